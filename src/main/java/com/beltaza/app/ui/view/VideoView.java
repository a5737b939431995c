/*
 * A RelativeLayout that shows a video's preview image with play, loading and error overlays, and
 * plays the clip in place. Construction inflates the layout, binds the child views and registers
 * player callbacks. An initViewHolder overload must then supply the fragment, the shared
 * VideoPlayerManager and the VideoUrl that click handling relies on. Tapping play or the error
 * icon downloads the file through Glide, shows progress on the round bar and hands the local path
 * to the manager. Tapping the playing video stops it and opens MediaPlayerFragment, and all
 * overlay visibility goes through setStatus.
 */
package com.beltaza.app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.view.RoundProgressBar;
import com.obvezo.glide.okhttp3.ProgressTarget;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.VideoUrl;
import com.beltaza.app.ui.my.mainpage.DynamicImageAdapter;
import com.beltaza.app.ui.other.MediaPlayerFragment;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class VideoView extends RelativeLayout {

    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.video_loding_error)
    ImageView mVideoError;
    @Bind(R.id.video_play)
    ImageView mVideoPlay;
    @Bind(R.id.video_loading)
    RoundProgressBar mVideoLoading;
    @Bind(R.id.video_play_view)
    VideoPlayerView mVideoPlayer;
    /**
     * Static, so shared by every instance: each construction overwrites both with 240dp converted
     * to pixels, and they are passed to setImageLayout along with the media size.
     */
    private static int mVideoWidth = 240;
    private static int mVideoHeight = 240;

    /**
     * onClick dereferences these three fields, so initViewHolder must run before any click reaches
     * the built-in handling.
     */
    private VideoPlayerManager mVideoPlayerManager;

    private Fragment mFragment;
    private VideoUrl mVideo;
    /**
     * When set, it replaces the built-in click handling entirely, so clicks start no download or
     * playback.
     */
    private View.OnClickListener listener;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context) {
        this(context, null);
    }

    /**
     * Copies the image URL, size and video URL from the message's media object into a new VideoUrl
     * so chat messages share the same layout path; resID is the mask drawable for the preview.
     */
    public void initViewHolder(Fragment fragment, VideoPlayerManager videoPlayerManager, UserChatMessage userChatMessage, @DrawableRes int resID) {
        VideoUrl videoUrl = new VideoUrl();
        videoUrl.setImageUrl(userChatMessage.getMediaObj().getImageUrl());
        videoUrl.setWidth(userChatMessage.getMediaObj().getWidth());
        videoUrl.setHeight(userChatMessage.getMediaObj().getHeight());
        videoUrl.setVideoUrl(userChatMessage.getMediaObj().getVideoUrl());
        initViewHolder(fragment, videoPlayerManager, videoUrl, resID);
    }

    public void initViewHolder(Fragment fragment, VideoPlayerManager videoPlayerManager, List<VideoUrl> videoUrls) {
        // A null or empty list hides the whole view; otherwise only the first entry is shown.
        if (videoUrls == null || videoUrls.size() == 0) {
            setVisibility(GONE);
        } else {
            initViewHolder(fragment, videoPlayerManager, videoUrls.get(0));
        }
    }

    public void initViewHolder(Fragment fragment, VideoPlayerManager videoPlayerManager, VideoUrl videoUrl) {
        // Passing 0 for resID leaves the preview unmasked, since the mask is added only for ids
        // above zero.
        initViewHolder(fragment, videoPlayerManager, videoUrl, 0);
    }

    private void initViewHolder(Fragment fragment, VideoPlayerManager videoPlayerManager, VideoUrl videoUrl, @DrawableRes int resID) {
        // The fields are stored before the null check, so a null videoUrl still clears mVideo and
        // hides the view.
        mVideo = videoUrl;
        mFragment = fragment;
        mVideoPlayerManager = videoPlayerManager;
        if (videoUrl == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setStatus(Status.Init);
            // The stored width and height are doubled first. The returned Point serves as both the
            // Glide decode size and the player's layout size, so preview and video occupy the same
            // area.
            Point point = DynamicImageAdapter.setImageLayout(videoUrl.getWidth() * 2, videoUrl.getHeight() * 2, mVideoWidth, mVideoHeight, mImage);

            List<Transformation<Bitmap>> trans = new ArrayList<>();
            // CenterCrop comes first so the optional mask applies to the already cropped bitmap.
            trans.add(new CenterCrop(fragment.getActivity()));
            if (resID > 0) trans.add(new MaskTransformation(fragment.getContext(), resID));
            Glide.with(fragment).load(videoUrl.getImageUrl()).bitmapTransform(trans.toArray(new Transformation[trans.size()])).override(point.x, point.y).into(mImage);

            // 修改视频播放区域的大小
            ViewGroup.LayoutParams lp = mVideoPlayer.getLayoutParams();
            lp.width = point.x;
            lp.height = point.y;
            mVideoPlayer.setLayoutParams(lp);
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.image, R.id.video_loding_error, R.id.video_play, R.id.video_loading, R.id.video_play_view})
    public void onClick(View v) {
        if (listener != null)
            listener.onClick(v);
        else {
            switch (v.getId()) {
                case R.id.video_play:
                case R.id.video_loding_error:
                    // Loading resets the bar to zero and hides the other overlays. Any current
                    // playback on the shared manager is stopped before the download starts.
                    setStatus(Status.Loading);
                    mVideoPlayerManager.stopAnyPlayback();
                    // The URL is captured now so the result can be checked on arrival, since the
                    // view may be rebound to other data while the download runs.
                    final String requestedUrl = mVideo.getVideoUrl();
                    SimpleTarget<File> videoLoadTarget = new SimpleTarget<File>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            setStatus(Status.Error);
                        }

                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            // If the view was cleared or rebound to another video before the file
                            // arrived, the file is not played.
                            if (mVideo == null || !TextUtils.equals(requestedUrl, mVideo.getVideoUrl())) return;
                            // Success is reported through the listeners from
                            // addMediaPlayerListener, which switch to Playing once the video is
                            // prepared.
                            mVideoPlayerManager.playNewVideo(null, mVideoPlayer, resource.getAbsolutePath());
                        }
                    };
                    ProgressTarget<String, File> mVideoTranget = new ProgressTarget<String, File>(mVideo.getVideoUrl(), videoLoadTarget) {
                        int preProgress;

                        @Override
                        protected void onConnecting() {
                        }

                        @Override
                        protected void onDownloading(long bytesRead, long expectedLength) {
                            // An unknown or non-positive length is skipped rather than divided by.
                            if (expectedLength <= 0) return;
                            // Example: 512 of 2048 bytes gives 0.25 × 100 = 25. The double
                            // division keeps the fraction until the final truncation to int.
                            int currentProgress = (int) ((double) bytesRead / expectedLength * 100);
                            // The bar is updated only when the whole percentage changes, so many
                            // small reads within one percent cause no redraw.
                            if (currentProgress != preProgress) {
                                preProgress = currentProgress;
                                mVideoLoading.setProgress(currentProgress);
                            }
                        }

                        @Override
                        protected void onDownloaded() {

                        }

                        @Override
                        protected void onDelivered() {

                        }
                    };
                    // downloadOnly fetches the raw file into Glide's cache and delivers a File to
                    // the target instead of a decoded image.
                    Glide.with(mFragment).load(mVideo.getVideoUrl()).downloadOnly(mVideoTranget);
                    break;
                case R.id.video_play_view:
                    // Stops inline playback, then opens the full player with the URL and size
                    // under the keys data, width and height.
                    mVideoPlayerManager.stopAnyPlayback();
                    setStatus(Status.Stopped);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", mVideo.getVideoUrl());
                    bundle.putInt("width", mVideo.getWidth());
                    bundle.putInt("height", mVideo.getHeight());
                    Activities.startActivity(mFragment, MediaPlayerFragment.class, bundle);
                    break;
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes. mVideoPlayerManager is null until
        // initViewHolder runs, so earlier hide events are ignored.
        if ((visibility == GONE || visibility == INVISIBLE) && mVideoPlayerManager != null) {
            mVideoPlayerManager.stopAnyPlayback();
            setStatus(Status.Stopped);
        }
    }

    private void initView() {
        mVideoWidth = AndroidUtils.dp2px(getContext(), 240);
        mVideoHeight = AndroidUtils.dp2px(getContext(), 240);
        // Inflation must precede binding, and binding must precede addMediaPlayerListener, which
        // uses mVideoPlayer.
        inflate(getContext(), R.layout.common_vide_info, this);
        ButterKnife.bind(VideoView.this);
        addMediaPlayerListener();
    }

    private void addMediaPlayerListener() {
        // This SingleVideoPlayerManager is registered only as a listener whose item-change
        // callback resets the view to Stopped. It is separate from the manager given to
        // initViewHolder.
        mVideoPlayer.addMediaPlayerListener(new SingleVideoPlayerManager(new PlayerItemChangeListener() {
            @Override
            public void onPlayerItemChanged(MetaData metaData) {
                setStatus(Status.Stopped);
            }
        }));

        mVideoPlayer.addMediaPlayerListener(new SimpleMainThreadMediaPlayerListener() {
            @Override
            public void onVideoPreparedMainThread() {
                setStatus(Status.Playing);
            }

            @Override
            public void onVideoStoppedMainThread() {
                setStatus(Status.Stopped);
            }

            @Override
            public void onVideoCompletionMainThread() {
                setStatus(Status.Finished);
            }
        });
    }

    private void setStatus(Status status) {
        // Each state sets all five children explicitly, so the result never depends on the
        // previous state. Outside Playing the player is INVISIBLE rather than GONE, so it keeps
        // the size set in initViewHolder.
        switch (status) {
            case Loading:
                mImage.setVisibility(VISIBLE);
                mVideoPlay.setVisibility(GONE);
                mVideoError.setVisibility(GONE);
                mVideoLoading.setVisibility(VISIBLE);
                mVideoPlayer.setVisibility(INVISIBLE);
                mVideoLoading.setProgress(0);
                break;
            case Error:
                mImage.setVisibility(VISIBLE);
                mVideoError.setVisibility(VISIBLE);
                mVideoPlay.setVisibility(GONE);
                mVideoLoading.setVisibility(GONE);
                mVideoPlayer.setVisibility(INVISIBLE);
                break;
            case Playing:
                mImage.setVisibility(GONE);
                mVideoPlay.setVisibility(GONE);
                mVideoError.setVisibility(GONE);
                mVideoLoading.setVisibility(GONE);
                mVideoPlayer.setVisibility(VISIBLE);
                break;
            // Init, Stopped and Finished look the same: the preview with the play button.
            case Init:
            case Stopped:
            case Finished:
                mImage.setVisibility(VISIBLE);
                mVideoPlay.setVisibility(VISIBLE);
                mVideoError.setVisibility(GONE);
                mVideoLoading.setVisibility(GONE);
                mVideoPlayer.setVisibility(INVISIBLE);
                break;
        }
    }

    private enum Status {
        Loading,
        Error,
        Playing,
        Stopped,
        Finished,
        Init
    }


}
