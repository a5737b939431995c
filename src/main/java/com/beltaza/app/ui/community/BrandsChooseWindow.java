/*
 * A drop-down popup shows the brand grid with the fragment's current brand highlighted over a
 * background that fades in. Picking a brand or tapping the background starts a slide-out animation
 * and a fade-out. The popup closes only when the slide-out ends, and then calls the fragment's
 * chosen only if a brand was picked and it differs from the fragment's current brand. The popup's
 * own dismiss callback is passed on to any listener set through setOnDismissListener.
 */
package com.beltaza.app.ui.community;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;

import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;

import java.util.List;

public class BrandsChooseWindow implements IChoose, PopupWindow.OnDismissListener {
    private final List<VehicleBrand> mData;
    private RecyclerView mList;
    private View mBg;
    private CommunityFragment mFragment;
    private PopupWindow mWindow;
    private Animator mBgInAnimator;
    private Animator mBgOutAnimator;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private VehicleBrand mBrand;
    /**
     * Closing the window here, after the slide-out ends, keeps the animation visible. Example: if
     * the current brand is A and the user taps A, the window closes and the fragment is not told;
     * if the user taps B, the fragment gets chosen(B). A background tap leaves mBrand null, so the
     * window only closes.
     */
    private Animation.AnimationListener mDismissListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mWindow.dismiss();
            if (mBrand != null && !mBrand.equals(mFragment.getBrand())) {
                mFragment.chosen(mBrand);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public BrandsChooseWindow(CommunityFragment fragment, List<VehicleBrand> data) {
        mFragment = fragment;
        mData = data;
        View rootView = fragment.getActivity().getLayoutInflater().inflate(R.layout.popup_community_brands_choose, null);
        mList = (RecyclerView) rootView.findViewById(R.id.list);
        mBg = rootView.findViewById(R.id.bg);

        mList.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 4));
        mList.addItemDecoration(new GridSpacingItemDecoration(4, AndroidUtils.dp2px(fragment.getActivity(), 15.0F), true));
        // The fragment's current brand is the one drawn selected in the grid.
        mList.setAdapter(new BrandsChooseAdapter(this, mData, fragment.getBrand()));
        mList.setBackgroundColor(Color.WHITE);

        mWindow = new PopupWindow(fragment.getActivity());
        // Style 0 turns off the window's own animation, so only the slide and fade run.
        mWindow.setAnimationStyle(0);
        // A transparent window background lets only the inflated content, including mBg, show.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setContentView(rootView);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window listens to its own dismissal so it can pass it on in onDismiss.
        mWindow.setOnDismissListener(this);

        mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Fades the background from invisible to opaque on show, and the reverse on dismiss with
        // deceleration.
        mBgInAnimator = ObjectAnimator.ofFloat(mBg, "alpha", 0, 1);
        mBgOutAnimator = ObjectAnimator.ofFloat(mBg, "alpha", 1, 0);
        mBgOutAnimator.setInterpolator(new DecelerateInterpolator());
    }

    public void show(View anchor) {
        // The window is shown first so the list and background are on screen before their
        // animations start.
        mWindow.showAsDropDown(anchor);
        mList.startAnimation(AnimationUtils.loadAnimation(mFragment.getActivity(), R.anim.slide_in_down));
        mBgInAnimator.start();
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    /**
     * Does not close the window right away; closing waits until mDismissListener sees the
     * slide-out end, so isShowing stays true during the animation.
     */
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(mFragment.getActivity(), R.anim.slide_out_up);
        animation.setAnimationListener(mDismissListener);
        mList.startAnimation(animation);
        mBgOutAnimator.start();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void chosen(VehicleBrand brand) {
        // Stored before dismiss so the animation-end listener can compare it with the fragment's
        // brand.
        mBrand = brand;
        dismiss();
    }

    @Override
    public void onDismiss() {
        // Passed on only when a listener has been set.
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss();
    }
}
