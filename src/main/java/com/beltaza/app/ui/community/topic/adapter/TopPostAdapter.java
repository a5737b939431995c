/*
 * Shows top timeline posts as single-preview rows. Each post appears as text if it has content,
 * otherwise as its first image, otherwise as its videos in a lazily inflated player. The hosting
 * Fragment is kept only to pass to the video view, and the adapter also supplies a divider
 * drawable and size for each position.
 */
package com.beltaza.app.ui.community.topic.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.style.DynamicDrawableSpan;

import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.bean.VideoUrl;
import com.beltaza.app.ui.view.VideoView;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.util.List;

public class TopPostAdapter extends BaseRecyclerViewAdapter<TimelineModel> implements DrawableDivider.DrawableProvider {

    private Fragment mFragment;

    public TopPostAdapter(Fragment fragment, @NonNull List<TimelineModel> data) {
        super(R.layout.item_list_top_topic, data);
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimelineModel item) {
        TextView contentText = helper.getView(R.id.tv_top_topic_content);
        ImageView contentImg = helper.getView(R.id.img_top_topic_content);
        List<ImageURL> contentImgList = item.modelData.getImages();
        ViewStub videoView = helper.getView(R.id.stub_top_topic_video);
        List<VideoUrl> contentVideoList = item.modelData.getVideos();
        // The branches are checked in order, so content text wins over images and images win over
        // videos. Each branch hides the other views because holders are recycled.
        if (!TextUtils.isEmpty(item.modelData.content)) {
            contentText.setVisibility(View.VISIBLE);
            contentImg.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);

            contentText.setText(item.modelData.content);
            TopicLinkParser parser = new TopicLinkParser(item.modelData.content);
            // TopicLinkParser turns the raw content into the display text, and emoji spans are
            // then added at the TextView's text size, replacing the plain text set just above.
            SpannableStringBuilder contentBuilder = new SpannableStringBuilder(parser.parser());
            EmojiconHandler.addEmojis(mContext, contentBuilder,
                    (int) contentText.getTextSize(), DynamicDrawableSpan.ALIGN_BASELINE, (int) contentText.getTextSize());
            contentText.setText(contentBuilder);

        } else if (contentImgList != null && contentImgList.size() > 0) {
            contentText.setVisibility(View.GONE);
            contentImg.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);

            // Only the first image is previewed, with ic_default_image passed alongside its URL.
            ImageLoader.load(contentImg, R.drawable.ic_default_image, contentImgList.get(0).getImageUrl());
        } else if (contentVideoList != null && contentVideoList.size() > 0) {
            contentText.setVisibility(View.GONE);
            contentImg.setVisibility(View.GONE);
            // A ViewStub can be inflated only once, so the inflated VideoView is kept in the
            // stub's tag. On later binds the stub's setVisibility is forwarded to that view, which
            // shows it again after other branches hid it.
            VideoView inflate = (VideoView) videoView.getTag();
            if (inflate == null) {
                inflate = (VideoView) videoView.inflate();
                videoView.setTag(inflate);
            } else {
                videoView.setVisibility(View.VISIBLE);
            }
            // Every bind builds a fresh SingleVideoPlayerManager whose item-change callback does
            // nothing.
            inflate.initViewHolder(mFragment, new SingleVideoPlayerManager(new PlayerItemChangeListener() {
                @Override
                public void onPlayerItemChanged(MetaData metaData) {
                }
            }), contentVideoList);
        }
    }

    /**
     * Returns a null drawable, and dividerSize returns 1, for every position.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 1;
    }
}
