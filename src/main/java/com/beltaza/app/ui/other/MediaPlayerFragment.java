/*
 * Downloads a video from a URL passed in the arguments and plays it full screen, showing download
 * progress in a round progress bar. onCreate reads the URL and the video's width and height.
 * onViewCreated sizes the video view to the screen by aspect ratio and starts a Glide
 * download-only request. When the file is ready it is handed to a single-player manager. A media
 * listener hides the overlays once playback is prepared and restarts playback when it completes.
 * The manager's playback is stopped when the view is destroyed or back is pressed.
 */
package com.beltaza.app.ui.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.view.RoundProgressBar;
import com.obvezo.glide.okhttp3.ProgressTarget;
import com.beltaza.app.R;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.io.File;

public class MediaPlayerFragment extends BaseFragment {

    /**
     * Argument keys for the video URL and its pixel width and height.
     */
    public static final String DATA = "data";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    @Bind(R.id.video_loding_error)
    ImageView mVideoError;
    @Bind(R.id.video_play)
    ImageView mVideoPlay;
    @Bind(R.id.video_loading)
    RoundProgressBar mVideoLoding;
    @Bind(R.id.video_view)
    VideoPlayerView mVideoView;
    @Bind(R.id.root)
    View root;
    @Bind(R.id.tips)
    TextView tips;
    private String url;
    /**
     * Defaults of 1 give an aspect ratio of 1 when no arguments are supplied.
     */
    private int width = 1, height = 1;
    // our Video Player
    private VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString(DATA, "");
            // getInt yields 0 when a key is missing from a bundle that does exist.
            width = bundle.getInt(WIDTH);
            height = bundle.getInt(HEIGHT);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent.
        return inflater.inflate(R.layout.content_media_player, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the download starts, so the progress bar is visible and the view sized
        // before any progress callback arrives.
        initVideoView();

        SimpleTarget<File> simpleTarget = new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // On failure only the error icon and the video view stay visible.
                mVideoPlay.setVisibility(View.GONE);
                mVideoError.setVisibility(View.VISIBLE);
                mVideoLoding.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // Glide delivers the downloaded local file, and its absolute path is played in
                // mVideoView.
                mVideoPlayerManager.playNewVideo(null, mVideoView, resource.getAbsolutePath());
            }
        };

        // Wraps simpleTarget so download progress is reported here while the final file still goes
        // to simpleTarget.
        ProgressTarget<String, File> trget = new ProgressTarget<String, File>(url, simpleTarget) {

            int preProgress = 0;

            @Override
            protected void onConnecting() {
            }

            @Override
            protected void onDownloading(long bytesRead, long expectedLength) {
                // An unknown or empty content length yields no percentage, so progress is left
                // unchanged.
                if (expectedLength <= 0) return;
                // Integer percent, e.g. 512 of 2048 bytes gives 25. The bar is updated only when
                // this value changes, which skips redundant redraws.
                int progress = (int) ((double) bytesRead / (double) expectedLength * 100);
                if (progress != preProgress) {
                    preProgress = progress;
                    mVideoLoding.setProgress(progress);
                }
            }

            @Override
            protected void onDelivered() {
            }

            @Override
            protected void onDownloaded() {
            }

        };

        // Starts the download through Glide's pipeline rather than loading an image.
        Glide.with(getActivity()).load(url).downloadOnly(trget);

        mVideoView.addMediaPlayerListener(new SimpleMainThreadMediaPlayerListener() {
            @Override
            public void onVideoPreparedMainThread() {
                // The view may have been destroyed before playback is prepared, so the views are
                // touched only while isViewCreated() reports true.
                if (isViewCreated()) {
                    mVideoPlay.setVisibility(View.GONE);
                    mVideoError.setVisibility(View.GONE);
                    mVideoLoding.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideoStoppedMainThread() {
            }

            @Override
            public void onVideoCompletionMainThread() {
                if (isViewCreated()) {
                    // Completion restarts playback, so the video loops, and the tips text is shown
                    // from then on.
                    mVideoView.start();
                    tips.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void initVideoView() {
        mVideoPlay.setVisibility(View.GONE);
        mVideoError.setVisibility(View.GONE);
        mVideoLoding.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth;
        int mScreenHeight;

        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        int videoWidth, videoHeight;
        // fit the video into the screen while keeping its aspect ratio
        double videoRatio = (double) width / (double) height;
        double radio = (double) mScreenWidth / (double) mScreenHeight;
        if (videoRatio > radio) {
            videoWidth = mScreenWidth;
            videoHeight = (int) (videoWidth / videoRatio);
        } else {
            videoHeight = mScreenHeight;
            videoWidth = (int) (videoHeight * videoRatio);
        }
        ViewGroup.LayoutParams videoLayoutParams = mVideoView.getLayoutParams();
        mVideoView.setLayoutParams(videoLayoutParams);
        videoLayoutParams.width = videoWidth;
        videoLayoutParams.height = videoHeight;
        mVideoView.setLayoutParams(videoLayoutParams);
    }

    /**
     * Only taps on the video view or the root act: they navigate back. Taps on the error and play
     * icons match no case and do nothing.
     */
    @OnClick({R.id.video_loding_error, R.id.video_play, R.id.video_view, R.id.root})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_view:
            case R.id.root:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the player before the views are released.
        mVideoPlayerManager.stopAnyPlayback();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Playback is stopped before the base class handles back, and its result is returned
        // unchanged.
        mVideoPlayerManager.stopAnyPlayback();
        return super.onBackPressed();
    }

    @Override
    protected String getName() {
        return "视频播放界面";
    }
}
