/*
 * Feeds a RecyclerView with timeline notices, one row per notice, plus a trailing load-more row
 * whenever mMore.canShow() is true. onBindViewHolder sends each notice to setData, which fills the
 * author header and then picks a setter from the root model's type and the notice's action type.
 * Those setters switch between an article-style panel and a spot panel, and setArticleData,
 * setPlugContent or the used-car setters fill that panel and attach the click that opens the
 * related screen. Holders are recycled, so each bind sets visibility, text and click listeners
 * explicitly instead of relying on what the layout starts with. The adapter also provides the
 * divider drawable and its size for DrawableDivider.
 */
package com.beltaza.app.ui.my.message.center;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.SocialModelSummary;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.TimelineNotice;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.ui.activities.UsedCarFragment;
import com.beltaza.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.beltaza.app.ui.common.postDetail.PostDetailFragment;
import com.beltaza.app.ui.my.followandfans.UserFriendsFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * mActivity, mInflater and mMore are not declared here; they are read from BaseRecyclerAdapter,
 * which receives the activity, the list and the more-callback in the constructor.
 */
public class MessageDynamicAdapter extends BaseRecyclerAdapter<TimelineNotice, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {

    /**
     * The only two view types getItemViewType returns; onCreateViewHolder and onBindViewHolder
     * switch on the same values.
     */
    private static final int TYPE_DATA = 1;
    private static final int TYPE_MORE = 2;
    /**
     * Host fragment: screens opened from a row are started from it, and its Activity is used for
     * the spot DAO and marker icons.
     */
    private MessageDynamicFragment mFragment;

    /**
     * The same list handed to the superclass; onBindViewHolder indexes it directly by adapter
     * position.
     */
    private List<TimelineNotice> mData;

    /**
     * One drawable and one size shared by every divider, computed once in the constructor.
     */
    private Drawable mDividerDrawable;
    private int mDividerSize;

    public MessageDynamicAdapter(@NonNull MessageDynamicFragment fragment, @NonNull List<TimelineNotice> data, EndlessScrollListener.IMore more) {
        super(fragment.getActivity(), data, more);
        mFragment = fragment;
        mData = data;
        // Converts 10 dp to pixels for the current screen density, so the divider gap has the same
        // physical size on every device.
        mDividerSize = AndroidUtils.dp2px(fragment.getActivity(), 10.0F);
        // Loads a drawable from a color resource using the activity's theme.
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if a view type other than TYPE_DATA or TYPE_MORE ever arrives.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATA:
                holder = new DataHolder(mInflater.inflate(R.layout.item_message_dynamic, parent, false));
                break;
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                // Gives the footer row a different background from the notice rows.
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses getItemViewType rather than the holder's class, so the footer position is decided
        // the same way at create and bind time.
        switch (getItemViewType(position)) {
            case TYPE_DATA:
                // The index is safe because TYPE_DATA is never returned for the extra footer
                // position, which lies past the end of mData.
                setData((DataHolder) holder, mData.get(position));
                break;
            case TYPE_MORE:
                updateStatus(holder);
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With 5 notices and canShow() true, getItemCount() is 6, so position 5 is the footer and
        // positions 0 to 4 are data rows; with canShow() false every position is data.
        boolean hasMore = mMore.canShow();
        return hasMore && position == getItemCount() - 1 ? TYPE_MORE : TYPE_DATA;
    }

    private void setData(DataHolder holder, final TimelineNotice item) {
        // Reads the root model, author and the author's image and nickname once; the click
        // listener below captures the author.
        final SocialModelSummary summary = item.getRootModel();
        final AccountUser user = item.getAuthor();
        final String imgUrl = user.getImage();
        final String name = user.getNickname();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's page with the author object and this adapter's caller marker,
                // as a started-for-result call with request code 16 through the fragment.
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                bundle.putString("action", UserFriendsFragment.class.getSimpleName());
                Activities.startActivity(mFragment, UserPageFragment.class, bundle, 16);
            }
        };
        // The avatar, name, date and description all share one listener, so tapping anywhere in
        // the header opens the author's page.
        holder.mIcon.setOnClickListener(clickListener);
        holder.mName.setOnClickListener(clickListener);
        holder.mDate.setOnClickListener(clickListener);
        holder.mDes.setOnClickListener(clickListener);
        // The avatar is cropped to a circle, and the default head image shows until it loads or if
        // the load fails.
        Glide.with(mActivity).load(imgUrl).placeholder(R.drawable.ic_head_default).bitmapTransform(new CropCircleTransformation(mActivity)).into(holder.mIcon);
        holder.mName.setText(name);
        // getCtime() is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms, which would overflow an int
        // multiplication.
        holder.mDate.setText(Formatter.formatTime(new Date(item.getCtime() * 1000L)));
        // The row layout is chosen from the root model's type and then the notice's action type;
        // types 10 to 13 share one spot setter that checks the action type itself.
        switch (summary.modelType) {
            case 2:
                if (item.getActionType() == 1) {
                    // 文本评论文章
                    setArticleComment(item, holder);
                } else if (item.getActionType() == 2) {
                    // 赞
                    setLike(item, holder);
                }
                break;
            case 3:
                if (item.getActionType() == 1) {
                    setArticleCommentReplay(item, holder);
                }
                break;
            case 4:
                // 回复二手车
                if (item.getActionType() == 1) {
                    setUsedCarReplay(item, holder);
                }
                // 点赞
                if (item.getActionType() == 2) {
                    setUsedCarLike(item, holder);
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                setPlugCommentReplay(item, holder);
                break;
        }
    }

    private void setArticleComment(TimelineNotice addon, DataHolder holder) {
        holder.mDes.setText(addon.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.VISIBLE);
        holder.mLikeImage.setVisibility(View.GONE);
        SocialModel model = addon.getActionModel();
        // The comment text is wrapped in spaced curly quotes before emoji are applied, so the
        // quote marks are part of the spannable.
        Spannable content = new SpannableStringBuilder(" \u201c " + model.content
                + " \u201d ");
        // Emoji are sized from the content view's text size so they line up with the surrounding
        // text.
        EmojiconHandler.addEmojis(mActivity, content,
                (int)holder.mContent.getTextSize(), 1, (int)  holder.mContent.getTextSize());
        holder.mContent.setText(content);
        // setArticleData runs last so that, when the root is deleted, it can hide mContent even
        // though it was made visible above.
        setArticleData(addon, holder);
    }

    private void setLike(TimelineNotice addon, DataHolder holder) {
        holder.mDes.setText(addon.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        // A like has no text to quote, so the content line is hidden and the like icon shown in
        // its place.
        holder.mContent.setVisibility(View.GONE);
        holder.mLikeImage.setVisibility(View.VISIBLE);
        setArticleData(addon, holder);
    }

    private void setUsedCarReplay(TimelineNotice addon, DataHolder holder) {
        holder.mDes.setText(addon.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.VISIBLE);
        holder.mLikeImage.setVisibility(View.GONE);
        SocialModel model = addon.getActionModel();
        Spannable content = new SpannableStringBuilder(" \u201c " + model.content
                + " \u201d ");
        EmojiconHandler.addEmojis(mActivity, content,
                (int)holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
        holder.mContent.setText(content);
        final SocialModelSummary rootModel = addon.getRootModel();
        // A root-deleted value of 0 means the used car is shown; any other value takes the else
        // branch with the removal text.
        if(addon.getRootDeleted()==0){
            holder.mArticleImage.setVisibility(View.VISIBLE);
            holder.mVideoImage.setVisibility(View.GONE);
            holder.mImageCount.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the int count into text, e.g. 4 becomes
            // "4".
            holder.mImageCount.setText(""+rootModel.imageCount);
            Spannable mAriContent = new SpannableStringBuilder(rootModel.title);
            EmojiconHandler.addEmojis(mActivity, mAriContent,
                    (int)holder.mArticleContent.getTextSize(), 1, (int) holder.mArticleContent.getTextSize());
            holder.mArticleContent.setText(mAriContent);
            Glide.with(mActivity)
                    .load(rootModel.image)
                    .bitmapTransform(new CenterCrop(mActivity))
                    .placeholder(R.drawable.ic_default_image)
                    .into(holder.mArticleImage);
        }else{
            // With the root removed, only the removal message remains visible in the article
            // panel; image, video badge and count are hidden.
            holder.mArticleContent.setText("该二手车已经被删除");
            holder.mImageCount.setVisibility(View.GONE);
            holder.mArticleImage.setVisibility(View.GONE);
            holder.mVideoImage.setVisibility(View.GONE);
        }

        // The same behaviour is set on both the whole item and mRoot, so a tap opens the used-car
        // screen or shows the removal toast wherever it lands.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addon.getRootDeleted()==1){
                    Toost.message("相关二手车已删除");
                }else{
                    Bundle mArgs = new Bundle();
                    String id = rootModel.modelId;
                    UsedCarFragment.start(mFragment,id,rootModel.url);
                }


            }
        });
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addon.getRootDeleted()==1){
                    Toost.message("相关二手车已删除");
                }else{
                    Bundle mArgs = new Bundle();
                    String id = rootModel.modelId;
                    UsedCarFragment.start(mFragment,id,rootModel.url);
                }
            }
        });

    }

    private void setUsedCarLike(TimelineNotice addon, DataHolder holder) {
        holder.mDes.setText(addon.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.GONE);
        holder.mLikeImage.setVisibility(View.VISIBLE);
        final SocialModelSummary model = addon.getRootModel();
        // Unlike setUsedCarReplay, a null root model is handled here too and gets the removal
        // message.
        if(addon.getRootDeleted()==0&&model!=null){
            holder.mArticleImage.setVisibility(View.VISIBLE);
            holder.mVideoImage.setVisibility(View.GONE);
            holder.mImageCount.setVisibility(View.VISIBLE);
            holder.mImageCount.setText(""+model.imageCount);
            Spannable content = new SpannableStringBuilder(model.title);
            EmojiconHandler.addEmojis(mActivity, content,
                    (int)holder.mArticleContent.getTextSize(), 1, (int) holder.mArticleContent.getTextSize());
            holder.mArticleContent.setText(content);
            Glide.with(mActivity)
                    .load(model.image)
                    .bitmapTransform(new CenterCrop(mActivity))
                    .placeholder(R.drawable.ic_default_image)
                    .into(holder.mArticleImage);
        }else{
            holder.mArticleContent.setText("该二手车已经被删除");
            holder.mImageCount.setVisibility(View.GONE);
            holder.mArticleImage.setVisibility(View.GONE);
            holder.mVideoImage.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addon.getRootDeleted()==1){
                    Toost.message("相关二手车已删除");
                }else{
                    Bundle mArgs = new Bundle();
                    String id = model.modelId;
                    UsedCarFragment.start(mFragment,id,model.url);
                }
            }
        });
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addon.getRootDeleted()==1){
                    Toost.message("相关二手车已删除");
                }else{
                    Bundle mArgs = new Bundle();
                    String id = model.modelId;
                    UsedCarFragment.start(mFragment,id,model.url);
                }
            }
        });
    }

    private void setArticleCommentReplay(TimelineNotice addon, DataHolder holder) {
        holder.mDes.setText(addon.getNoticeContent());
        holder.mMessagePlugLayout.setVisibility(View.GONE);
        holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.VISIBLE);
        holder.mLikeImage.setVisibility(View.GONE);
        SocialModel model = addon.getActionModel();
        // A reply quotes the content of the comment being replied to (rawComment) rather than the
        // action model's own content.
        Spannable content = new SpannableStringBuilder(" \u201c " + model.rawComment.content
                + " \u201d ");
        EmojiconHandler.addEmojis(mActivity, content,
                (int)holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());
        holder.mContent.setText(content);
        setArticleData(addon, holder);
    }

    private void setPlugCommentReplay(TimelineNotice addon, DataHolder holder) {

        // Action 1 quotes the comment in the spot panel; action 2 shows the like icon instead. The
        // spot panel is made visible here, but setPlugContent may switch back to the article
        // panel.
        if (addon.getActionType() == 1) {
            // 充电点、会议活动、文章、二手车评论回复详情、
            holder.mDes.setText(addon.getNoticeContent());
            holder.mMessageArticleLayout.setVisibility(View.GONE);
            holder.mMessagePlugLayout.setVisibility(View.VISIBLE);
            holder.mLikeImage.setVisibility(View.GONE);
            SocialModel model = addon.getActionModel();
            Spannable content = new SpannableStringBuilder(" \u201c " + model.content
                    + " \u201d ");
            EmojiconHandler.addEmojis(mActivity, content,
                    (int)holder.mContent.getTextSize(), 1, (int) holder.mContent.getTextSize());

            holder.mContent.setText(content);
            holder.mContent.setVisibility(View.VISIBLE);
        } else if (addon.getActionType() == 2) {
            // 点赞
            holder.mDes.setText(addon.getNoticeContent());
            holder.mMessagePlugLayout.setVisibility(View.VISIBLE);
            holder.mMessageArticleLayout.setVisibility(View.GONE);
            holder.mContent.setVisibility(View.GONE);
            holder.mLikeImage.setVisibility(View.VISIBLE);
        }
        // Fills the spot details and click behaviour, and may override the panel visibility set
        // above.
        setPlugContent(addon, holder);
    }

    private void setArticleData(TimelineNotice addon, DataHolder holder) {
        // The root model supplies the preview image or video, the author line and the modelId that
        // the click opens.
        final SocialModelSummary article = addon.getRootModel();
        if(addon.getRootDeleted()==0){
            // Preview priority: the first image if there are any, otherwise the first video's
            // preview image with the video badge, otherwise a fixed text-article icon.
            if (article.images != null && article.images.size() > 0) {
                Glide.with(mActivity)
                        .load(article.images.get(0).getImageUrl())
                        .bitmapTransform(new CenterCrop(mActivity))
                        .placeholder(R.drawable.ic_default_image)
                        .into(holder.mArticleImage);
                holder.mArticleImage.setVisibility(View.VISIBLE);
                holder.mVideoImage.setVisibility(View.GONE);
                holder.mImageCount.setVisibility(View.VISIBLE);
                // Shows the image count followed by a Chinese counter suffix, e.g. 3 images give
                // "3张"; Locale.CHINA keeps the digits ASCII.
                holder.mImageCount.setText(String.format(Locale.CHINA, "%d张", article.images.size()));
            } else if (article.videos != null && article.videos.size() > 0) {
                Glide.with(mActivity)
                        .load(article.videos.get(0).getImageUrl())
                        .bitmapTransform(new CenterCrop(mActivity))
                        .placeholder(R.drawable.ic_default_image)
                        .into(holder.mArticleImage);
                holder.mArticleImage.setVisibility(View.VISIBLE);
                holder.mVideoImage.setVisibility(View.VISIBLE);
                holder.mImageCount.setVisibility(View.GONE);
            } else {
                holder.mArticleImage.setVisibility(View.VISIBLE);
                holder.mArticleImage.setImageResource(R.drawable.ic_article_text_gary);
                holder.mVideoImage.setVisibility(View.GONE);
                holder.mImageCount.setVisibility(View.GONE);
            }
            final AccountUser author = article.author;
            // The author line is only rebuilt when the root has an author with a nickname;
            // otherwise mArticleContent is not set here.
            if (author != null && !TextUtils.isEmpty(author.getNickname())) {

                String linkStrPrefix = author.getNickname() + ":";
                // Builds "name: “ content ” ", e.g. nickname "Amy" gives "Amy: “ hello ” ", which
                // TopicLinkParser then parses.
                String linkStr = linkStrPrefix + " \u201c " + article.content + " \u201d ";
                TopicLinkParser topicLinkParser = new TopicLinkParser(linkStr);
                Spannable content = new SpannableStringBuilder(topicLinkParser.parser());
                // Colors the nickname and its colon, 0 to length+1, e.g. the first 4 characters
                // for "Amy"; this relies on the parser output still starting with the unchanged
                // prefix.
                content.setSpan(new ForegroundColorSpan(0xFF576B95), 0, author.getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                EmojiconHandler.addEmojis(mActivity, content,
                        (int)holder.mArticleContent.getTextSize(), 1, (int) holder.mArticleContent.getTextSize());
                holder.mArticleContent.setText(content);
            }
        }else{
            // For a deleted post the article panel shows only the removal message, and the quoted
            // comment line is hidden as well.
            holder.mArticleContent.setText("该帖子已经被删除");
            holder.mArticleImage.setVisibility(View.GONE);
            holder.mVideoImage.setVisibility(View.GONE);
            holder.mImageCount.setVisibility(View.GONE);
            holder.mContent.setVisibility(View.GONE);
        }


        // Clears any item click left from a used-car or spot binding of this recycled holder, so
        // only mRoot reacts to taps for article rows.
        holder.itemView.setOnClickListener(null);
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post detail by modelId when the root still exists; otherwise a toast
                // repeats the deleted message.
                if(addon.getRootDeleted()==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("topicModelId", article.modelId);
                    Activities.startActivity(mActivity, PostDetailFragment.class, bundle);
                }else{
                    Toost.message("该帖子已经被删除");
                }

            }
        });
    }

    /**
     * 设置充电点信息
     *
     * @param holder ViewHolder
     */
    private void setPlugContent(TimelineNotice addon,DataHolder holder) {
        final SocialModelSummary model = addon.getRootModel();
        // Removes an item click left from an earlier binding; the click is attached again below
        // only when a stored spot is found.
        holder.itemView.setOnClickListener(null);
        // Any non-zero root-deleted value switches the row to the article panel with the removal
        // text, and only that panel gets a toast click.
        if (addon.getRootDeleted()!=0){
            holder.mMessagePlugLayout.setVisibility(View.GONE);
            holder.mMessageArticleLayout.setVisibility(View.VISIBLE);
            holder.mArticleContent.setText("该充电点已经被删除");
            holder.mArticleImage.setVisibility(View.GONE);
            holder.mVideoImage.setVisibility(View.GONE);
            holder.mImageCount.setVisibility(View.GONE);
            holder.mMessageArticleLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Toost.message("该充电点已被删除");
                }
            });

        }else {
            // The spot is read by the root model's spotId from the local database; a missing
            // record goes to the else branch.
            Spot plug = DaoHelper.Instance(mFragment.getActivity()).getDaoSession().getSpotDao().getSpotById(model.spotId);
        if (plug != null) {
            // Marker icon, name, type, operator and status text are all derived from the stored
            // Spot by JsonConfig.
            holder.mPlugTypeImage.setImageBitmap(JsonConfig.getMarkerIcon(mFragment.getActivity(), plug));
            holder.mPlugName.setText(plug.getName());
            holder.mPlugType.setText(JsonConfig.getTypeName(plug));
            holder.mOperatorType.setText(JsonConfig.getOperatorType(plug));
            holder.mPlugState.setText(JsonConfig.getStatusText(plug));
            // A service code of 0 shows the inner-service icon and a status of -9999 shows the
            // maintenance icon; the service-code check wins when both hold, and in any other case
            // the icon is hidden.
            boolean isInnerService = plug.getServiceCode() == 0;
            if (isInnerService || plug.getStatus() == -9999) {
                holder.mPlugStateIcon.setImageResource(
                        isInnerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
                holder.mPlugStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mPlugStateIcon.setVisibility(View.GONE);
            }

            // Opens the spot comment detail with the root model's id and type, so the detail
            // screen can tell which of the model types the notice refers to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addon.getRootDeleted()!=0){
                        Toost.message("该充电点已被删除");
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("topicModelId", model.modelId);
                        bundle.putInt("topicModelType", model.modelType);
                        Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle);
                    }

                }
            });
        } else {
            // With no stored spot the spot panel is hidden, and no item click is set because it
            // was cleared above.
            holder.mMessagePlugLayout.setVisibility(View.GONE);
        }
        }

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Returns 0 at position 0 and at position equal to getItemCount(), and the 10 dp size for
        // every other position.
        return (position == 0 || position == getItemCount()) ? 0 : mDividerSize;
    }

    @Override
    public TimelineNotice getItem(int position) {
        // Returns null for the footer position, so callers must handle a null item when the more
        // row is shown.
        boolean hasMore = mMore.canShow();
        return hasMore && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer when canShow() is true, e.g. 5 notices give 6.
        return (mMore.canShow() ? 1 : 0) + super.getItemCount();
    }

    /**
     * Holds every view of a notice row; the setters toggle these views between the article-style
     * and the spot layouts.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        /**
         * The row container that carries the main click handler for article and used-car rows.
         */
        @Bind(R.id.root)
        View mRoot;

        @Bind(R.id.icon)
        ImageView mIcon;

        @Bind(R.id.name)
        TextView mName;

        @Bind(R.id.date)
        TextView mDate;

        @Bind(R.id.des)
        TextView mDes;

        @Bind(R.id.content_layout)
        FrameLayout mContentLayout;

        @Bind(R.id.article_layout)
        FrameLayout mArticleLayout;

        @Bind(R.id.like_image)
        ImageView mLikeImage;

        @Bind(R.id.content)
        TextView mContent;

        @Bind(R.id.article_image)
        ImageView mArticleImage;

        @Bind(R.id.video_image)
        ImageView mVideoImage;

        @Bind(R.id.image_count)
        TextView mImageCount;

        @Bind(R.id.article_content)
        TextView mArticleContent;

        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;

        @Bind(R.id.plug_name)
        TextView mPlugName;

        @Bind(R.id.plug_type)
        TextView mPlugType;

        @Bind(R.id.operator_type)
        TextView mOperatorType;

        @Bind(R.id.plug_size)
        TextView mPlugSize;

        @Bind(R.id.plug_state)
        TextView mPlugState;

        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;

        /**
         * The spot panel and the article panel are the two alternatives the setters switch between
         * with visibility.
         */
        @Bind(R.id.message_plug_layout)
        View mMessagePlugLayout;

        @Bind(R.id.message_article_layout)
        View mMessageArticleLayout;

        public DataHolder(View view) {
            super(view);
            // Fills all @Bind fields through the matching ViewBinder, so they are set by the time
            // the constructor returns.
            ButterKnife.bind(this, view);
        }

    }

}
