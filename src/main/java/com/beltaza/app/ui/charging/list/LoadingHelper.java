/*
 * Drives an overlay that stands in for a content view while data loads or after a load fails. The
 * owning fragment builds it with the content view and an inflated overlay, then calls
 * showProgress, showError or showContent as its state changes. The reload button sends the
 * fragment a New request. Fade, slide and icon-height animations are built once in the constructor
 * and reused by every transition. showProgress undoes the icon growth that showError's animation
 * applies.
 */
package com.beltaza.app.ui.charging.list;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvezo.appbase.anim.HeightAnimation;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.ui.view.LoadingView;

public class LoadingHelper {
    /**
     * Milliseconds for the fades and the icon height change; the failure slide uses the same 400
     * but as a literal.
     */
    private static final int sDefaultDuration = 400;

    @Bind(R.id.loading_bg)
    ImageView mLoadingBg;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.failure_bg)
    ImageView mFailureBg;
    @Bind(R.id.icon_shadow)
    ImageView mIconShadow;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.failure_text)
    TextView mFailureText;
    @Bind(R.id.reload)
    TextView mReload;
    @Bind(R.id.loading_container)
    PercentRelativeLayout mLoadingContainer;
    private Animation mFadeOutAnimation;
    private View mContentView;
    private View mLoadingLayout;
    private Animation mFadeInAnimation;
    private final BasePlugsListFragment mFragment;
    private Animation mIconOutAnimation;
    private AnimationSet mFailureBgAnimation;
    private int mIconHeight;

    public LoadingHelper(BasePlugsListFragment fragment, View contentLayout, View loadingLayout) {
        this.mFragment = fragment;
        // Binding must come before the icon animation below, because HeightAnimation is handed
        // mIcon, which stays null until ButterKnife fills it.
        ButterKnife.bind(this, loadingLayout);
        this.mContentView = contentLayout;
        this.mLoadingLayout = loadingLayout;
        Context context = loadingLayout.getContext();
        mFadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        mFadeOutAnimation.setDuration(sDefaultDuration);
        mFadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        mFadeInAnimation.setDuration(sDefaultDuration);
        // The icon rests at 54dp and grows to 94dp in the error state; showProgress puts it back
        // to 54dp.
        mIconHeight = AndroidUtils.dp2px(context, 54);
        int iconOutHeight = AndroidUtils.dp2px(context, 94);
        mIconOutAnimation = new HeightAnimation(mIcon, mIconHeight, iconOutHeight);
        mIconOutAnimation.setDuration(sDefaultDuration);

        // Passing true makes the fade and the slide share one interpolator. The slide moves the
        // failure background from 48dp to the left into its laid-out position while it fades in.
        mFailureBgAnimation = new AnimationSet(true);
        mFailureBgAnimation.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        TranslateAnimation translateAnimation = new TranslateAnimation(AndroidUtils.dp2px(context, -48), 0,
                0, 0);
        translateAnimation.setDuration(400);
        mFailureBgAnimation.addAnimation(translateAnimation);
    }

    @OnClick({R.id.reload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload:
                // Reload asks the fragment for a New load, not a Refresh, so it goes through the
                // same path as a first load.
                mFragment.requestData(LoadType.New);
                break;
        }
    }

    public boolean isLoading() {
        // isShown is true only when the loading view and every ancestor are visible, so hiding the
        // overlay makes this false even though mLoadingView itself stays VISIBLE.
        return mLoadingView.isShown();
    }

    public void showProgress() {
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingBg.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mFailureBg.setVisibility(View.GONE);
        mIconShadow.setVisibility(View.GONE);
        mFailureText.setVisibility(View.GONE);
        mReload.setVisibility(View.GONE);
        // clearAnimation stops a height animation still running from showError. The height is then
        // reset to 54dp so an enlarged icon does not carry into the progress screen.
        mIcon.clearAnimation();
        mIcon.getLayoutParams().height = mIconHeight;
        mIcon.requestLayout();
    }

    public void showError() {
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        // Outgoing views get a fade-out and are hidden, incoming views get a fade-in and are
        // shown. The icon stays visible and only grows to its error height.
        mLoadingBg.startAnimation(mFadeOutAnimation);
        mLoadingBg.setVisibility(View.GONE);
        mLoadingView.startAnimation(mFadeOutAnimation);
        mLoadingView.setVisibility(View.GONE);
        mFailureBg.startAnimation(mFailureBgAnimation);
        mFailureBg.setVisibility(View.VISIBLE);
        mIconShadow.startAnimation(mFadeInAnimation);
        mIconShadow.setVisibility(View.VISIBLE);
        mFailureText.startAnimation(mFadeInAnimation);
        mFailureText.setVisibility(View.VISIBLE);
        mReload.startAnimation(mFadeInAnimation);
        mReload.setVisibility(View.VISIBLE);
        mIcon.startAnimation(mIconOutAnimation);
    }

    public void showContent() {
        // The content is made visible before its fade-in starts, and the overlay is hidden right
        // after its fade-out starts, so the two swap in one step.
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(mFadeInAnimation);
        mLoadingLayout.startAnimation(mFadeOutAnimation);
        mLoadingLayout.setVisibility(View.GONE);
    }

}
