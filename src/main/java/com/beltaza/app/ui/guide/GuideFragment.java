/*
 * Shows a four-page onboarding pager in which every page element slides and fades as the user
 * swipes. onCreate records the screen width and height, and onViewCreated uses them to size the
 * motion of each bound image on each page. A scroll-state listener separately scales one ring
 * image on the second page up or down. Tapping the button on the last page stores false under
 * DBKeys.GUIDE_SHOW and closes the hosting activity. Back presses always return true.
 */
package com.beltaza.app.ui.guide;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.DBUtils;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.view.viewpager.SCAlphaAnimation;
import com.obvezo.appbase.view.viewpager.SCPositionAnimation;
import com.obvezo.appbase.view.viewpager.SCViewAnimation;
import com.obvezo.appbase.view.viewpager.SCViewPager;
import com.obvezo.appbase.view.viewpager.SCViewPagerAdapter;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.ui.DBKeys;

public class GuideFragment extends BaseFragment {

    /**
     * Page count given to the adapter; the animations below use page indices 0 to 3, which matches
     * this count.
     */
    private static final int NUM_PAGES = 4;

    /**
     * Each page has a background, a word image, a point image and a root PercentRelativeLayout,
     * plus decorative images; the suffix P1 to P4 groups them by page.
     */
    @Bind(R.id.word_p1)
    ImageView mWordP1;
    @Bind(R.id.bg_p1)
    ImageView mBgP1;
    @Bind(R.id.up2top_p1)
    ImageView mUp2topP1;
    @Bind(R.id.ring_point_super_p1)
    ImageView mRingPointSuperP1;
    @Bind(R.id.ring_point_slow_p1)
    ImageView mRingPointSlowP1;
    @Bind(R.id.ring_point_fast_p1)
    ImageView mRingPointFastP1;
    @Bind(R.id.point_p1)
    ImageView mPointP1;
    @Bind(R.id.guide_1)
    PercentRelativeLayout mGuide1;
    @Bind(R.id.word_p2)
    ImageView mWordP2;
    @Bind(R.id.bg_p2)
    ImageView mBgP2;
    @Bind(R.id.supper_p2)
    ImageView mSupperP2;
    @Bind(R.id.open_p2)
    ImageView mOpenP2;
    @Bind(R.id.free_p2)
    ImageView mFreeP2;
    @Bind(R.id.ring_point_super_big_p2)
    ImageView mRingPointSuperBigP2;
    @Bind(R.id.search_p2)
    ImageView mSearchP2;
    @Bind(R.id.point_p2)
    ImageView mPointP2;
    @Bind(R.id.guide_2)
    PercentRelativeLayout mGuide2;
    @Bind(R.id.word_p3)
    ImageView mWordP3;
    @Bind(R.id.bg_p3)
    ImageView mBgP3;
    @Bind(R.id.charger_p3)
    ImageView mChargerP3;
    @Bind(R.id.service_p3)
    ImageView mServiceP3;
    @Bind(R.id.cloud_p3)
    ImageView mCloudP3;
    @Bind(R.id.cloud1_p3)
    ImageView mCloud1P3;
    @Bind(R.id.point_p3)
    ImageView mPointP3;
    @Bind(R.id.guide_3)
    PercentRelativeLayout mGuide3;
    @Bind(R.id.word_p4)
    ImageView mWordP4;
    @Bind(R.id.cloud1_p4)
    ImageView mCloud1P4;
    @Bind(R.id.cloud2_p4)
    ImageView mCloud2P4;
    @Bind(R.id.bg_p4)
    ImageView mBgP4;
    @Bind(R.id.car_p4)
    ImageView mCarP4;
    @Bind(R.id.line_p4)
    ImageView mLineP4;
    @Bind(R.id.photograph_p4)
    ImageView mPhotographP4;
    @Bind(R.id.point_p4)
    ImageView mPointP4;
    @Bind(R.id.guide_4)
    PercentRelativeLayout mGuide4;
    /**
     * Custom pager that both pages through the fragments and drives the registered SCViewAnimation
     * objects.
     */
    @Bind(R.id.pager)
    SCViewPager mPager;

    /**
     * Screen width and height in pixels, captured once in onCreate; every animation offset in
     * onViewCreated is a multiple or fraction of them.
     */
    private int mWidth;
    private int mHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These must be set before onViewCreated builds the animations, otherwise every offset
        // would be computed from zero.
        mWidth = AndroidUtils.getWidth(getActivity());
        mHeight = AndroidUtils.getHeight(getActivity());
    }

    @Override
    protected String getName() {
        // Returns a fixed label for this screen instead of deriving one from the class.
        return "引导页";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the inflated content without adding it to
        // container, leaving the parent to attach it.
        return inflater.inflate(R.layout.content_guide, container, false);
    }

    /**
     * Only point_p4 is bound to this handler, so the switch has a single case and any other id
     * falls through with no effect.
     */
    @OnClick(R.id.point_p4)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.point_p4:
                // The flag is stored before finish so it is already written when the activity goes
                // away.
                DBUtils.write(DBKeys.GUIDE_SHOW, false);
                getActivity().finish();
                break;
        }

    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, whichever page is showing.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter uses the child fragment manager because the pages are fragments nested in
        // this one.
        SCViewPagerAdapter adapter = new SCViewPagerAdapter(getChildFragmentManager());
        adapter.setNumberOfPage(NUM_PAGES);
        // A color resource id is passed rather than a resolved color value.
        adapter.setFragmentBackgroundColor(R.color.white);
        mPager.setAdapter(adapter);
        // Only scroll-state changes are handled; the scrolled and selected callbacks are left
        // empty.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The settling state matches neither branch, so the ring keeps whatever scale it
                // had until the pager goes idle or a new drag starts.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mPager.getCurrentItem() == 1) {
                        // On returning to rest at index 1, the second page, the ring grows back to
                        // full size over 300 ms.
                        mRingPointSuperBigP2.animate().setDuration(300).scaleX(1).scaleY(1).start();
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mPager.getCurrentItem() == 1) {
                        // getCurrentItem still reports the page the drag began on, so the ring
                        // shrinks to 0.4 of its size as soon as the user starts swiping away from
                        // page two.
                        mRingPointSuperBigP2.animate().setDuration(300).scaleX(0.4f).scaleY(0.4f).start();
                    }
                }
            }
        });
        // Page-0 elements: every animation here starts with index 0, and the x values run from 0
        // to a negative multiple of the width, in step with swiping from page one to page two.
        SCViewAnimation wordP1 = new SCViewAnimation(mWordP1);
        // Integer division: with mHeight 1920, -mHeight / 3 is -640, and the paired alpha
        // animation runs from 1.0 to 0 on the same page.
        wordP1.addPageAnimation(new SCPositionAnimation(0, 0, -mWidth, 0, -mHeight / 3));
        wordP1.addPageAnimation(new SCAlphaAnimation(0, 1.0f, 0));
        mPager.addAnimation(wordP1);
        SCViewAnimation bgP1 = new SCViewAnimation(mBgP1);
        // The background uses twice the width, e.g. -2160 for a 1080 px screen, so it moves at
        // double the distance of the other page-one items.
        bgP1.addPageAnimation(new SCPositionAnimation(0, 0, -mWidth * 2, 0, 0));
        mPager.addAnimation(bgP1);
        SCViewAnimation pointP1 = new SCViewAnimation(mPointP1);
        pointP1.addPageAnimation(new SCPositionAnimation(0, 0, -mWidth, 0, 0));
        mPager.addAnimation(pointP1);
        SCViewAnimation up2topP1 = new SCViewAnimation(mUp2topP1);
        // up2top is the only page-one item with a positive vertical target, a full mHeight.
        up2topP1.addPageAnimation(new SCPositionAnimation(0, 0, -mWidth, 0, mHeight));
        mPager.addAnimation(up2topP1);
        SCViewAnimation ringPointSuperP1 = new SCViewAnimation(mRingPointSuperP1);
        ringPointSuperP1.addPageAnimation(new SCPositionAnimation(0, 0, -mWidth, 0, 0));
        mPager.addAnimation(ringPointSuperP1);
        SCViewAnimation ringPointFastP1 = new SCViewAnimation(mRingPointFastP1);
        ringPointFastP1.addPageAnimation(new SCPositionAnimation(0, 0, -mWidth, 0, 0));
        mPager.addAnimation(ringPointFastP1);
        SCViewAnimation ringPointSlowP1 = new SCViewAnimation(mRingPointSlowP1);
        ringPointSlowP1.addPageAnimation(new SCPositionAnimation(0, 0, -mWidth, 0, 0));
        mPager.addAnimation(ringPointSlowP1);

        // Page-1 elements carry two entries per property: an index-0 entry with values from mWidth
        // to 0 and alpha from 0 to 1, then an index-1 entry with values from 0 to -mWidth and
        // alpha from 1 to 0.
        SCViewAnimation wordP2 = new SCViewAnimation(mWordP2);
        wordP2.addPageAnimation(new SCPositionAnimation(0, mWidth, 0, -mHeight / 3, 0));
        wordP2.addPageAnimation(new SCAlphaAnimation(0, 0, 1.0f));
        wordP2.addPageAnimation(new SCPositionAnimation(1, 0, -mWidth, 0, -mHeight / 3));
        wordP2.addPageAnimation(new SCAlphaAnimation(1, 1.0f, 0));
        mPager.addAnimation(wordP2);
        SCViewAnimation bgP2 = new SCViewAnimation(mBgP2);
        bgP2.addPageAnimation(new SCPositionAnimation(0, mWidth, 0, 0, 0));
        bgP2.addPageAnimation(new SCAlphaAnimation(0, 0f, 1.0f));
        bgP2.addPageAnimation(new SCPositionAnimation(1, 0, -mWidth, 0, 0));
        bgP2.addPageAnimation(new SCAlphaAnimation(1, 1.0f, 0));
        mPager.addAnimation(bgP2);
        SCViewAnimation pointP2 = new SCViewAnimation(mPointP2);
        pointP2.addPageAnimation(new SCPositionAnimation(0, mWidth, 0, 0, 0));
        pointP2.addPageAnimation(new SCPositionAnimation(1, 0, -mWidth, 0, 0));
        mPager.addAnimation(pointP2);
        // Converted once and shared by the three word images so that their vertical offsets of
        // 100, 150 and 200 dp scale with screen density.
        int temp1 = AndroidUtils.dp2px(getActivity(), -100);
        int temp2 = AndroidUtils.dp2px(getActivity(), -150);
        int temp3 = AndroidUtils.dp2px(getActivity(), -200);
        SCViewAnimation supperP2 = new SCViewAnimation(mSupperP2);
        // The three images stagger: supper starts at temp1 and ends at temp3, free does the
        // reverse, and open uses temp2 on both sides, so their vertical offsets mirror each other.
        supperP2.addPageAnimation(new SCPositionAnimation(0, mWidth, 0, temp1, 0));
        supperP2.addPageAnimation(new SCAlphaAnimation(0, 0, 1.0f));
        supperP2.addPageAnimation(new SCPositionAnimation(1, 0, -mWidth, 0, temp3));
        supperP2.addPageAnimation(new SCAlphaAnimation(1, 1.0f, 0));
        mPager.addAnimation(supperP2);
        SCViewAnimation openP2 = new SCViewAnimation(mOpenP2);
        openP2.addPageAnimation(new SCPositionAnimation(0, mWidth, 0, temp2, 0));
        openP2.addPageAnimation(new SCAlphaAnimation(0, 0, 1.0f));
        openP2.addPageAnimation(new SCPositionAnimation(1, 0, -mWidth, 0, temp2));
        openP2.addPageAnimation(new SCAlphaAnimation(1, 1.0f, 0));
        mPager.addAnimation(openP2);
        SCViewAnimation freeP2 = new SCViewAnimation(mFreeP2);
        freeP2.addPageAnimation(new SCPositionAnimation(0, mWidth, 0, temp3, 0));
        freeP2.addPageAnimation(new SCAlphaAnimation(0, 0, 1.0f));
        freeP2.addPageAnimation(new SCPositionAnimation(1, 0, -mWidth, 0, temp1));
        freeP2.addPageAnimation(new SCAlphaAnimation(1, 1.0f, 0));
        mPager.addAnimation(freeP2);
        SCViewAnimation ringPointSuperBigP2 = new SCViewAnimation(mRingPointSuperBigP2);
        ringPointSuperBigP2.addPageAnimation(new SCPositionAnimation(0, mWidth, 0, 0, 0));
        ringPointSuperBigP2.addPageAnimation(new SCAlphaAnimation(0, 0, 1.0f));
        ringPointSuperBigP2.addPageAnimation(new SCPositionAnimation(1, 0, -mWidth, 0, 0));
        ringPointSuperBigP2.addPageAnimation(new SCAlphaAnimation(1, 1.0f, 0));
        mPager.addAnimation(ringPointSuperBigP2);
        SCViewAnimation searchP2 = new SCViewAnimation(mSearchP2);
        // searchP2 starts at twice the width, keeps alpha at 1.0 on index 0, and on index 1 has no
        // movement, only a fade from 1.0 to 0.
        searchP2.addPageAnimation(new SCPositionAnimation(0, mWidth * 2, 0, 0, 0));
        searchP2.addPageAnimation(new SCAlphaAnimation(0, 1.0f, 1.0f));
        searchP2.addPageAnimation(new SCPositionAnimation(1, 0, 0, 0, 0));
        searchP2.addPageAnimation(new SCAlphaAnimation(1, 1.0f, 0));
        mPager.addAnimation(searchP2);


        // Page-2 elements follow the same pattern shifted by one index: index 1 for values from
        // mWidth to 0, index 2 for values from 0 to -mWidth.
        SCViewAnimation wordP3 = new SCViewAnimation(mWordP3);
        wordP3.addPageAnimation(new SCPositionAnimation(1, mWidth, 0, -mHeight / 3, 0));
        wordP3.addPageAnimation(new SCAlphaAnimation(1, 0, 1.0f));
        wordP3.addPageAnimation(new SCPositionAnimation(2, 0, -mWidth, 0, -mHeight / 3));
        wordP3.addPageAnimation(new SCAlphaAnimation(2, 1.0f, 0));
        mPager.addAnimation(wordP3);
        SCViewAnimation bgP3 = new SCViewAnimation(mBgP3);
        bgP3.addPageAnimation(new SCPositionAnimation(1, mWidth, 0, 0, 0));
        bgP3.addPageAnimation(new SCAlphaAnimation(1, 0f, 1.0f));
        bgP3.addPageAnimation(new SCPositionAnimation(2, 0, -mWidth, 0, 0));
        bgP3.addPageAnimation(new SCAlphaAnimation(2, 1.0f, 0));
        mPager.addAnimation(bgP3);
        SCViewAnimation pointP3 = new SCViewAnimation(mPointP3);
        pointP3.addPageAnimation(new SCPositionAnimation(1, mWidth, 0, 0, 0));
        pointP3.addPageAnimation(new SCPositionAnimation(2, 0, -mWidth, 0, 0));
        mPager.addAnimation(pointP3);
        SCViewAnimation chargerP3 = new SCViewAnimation(mChargerP3);
        chargerP3.addPageAnimation(new SCPositionAnimation(1, mWidth * 2, 0, 0, 0));
        chargerP3.addPageAnimation(new SCAlphaAnimation(1, 0, 1.0f));
        // Charger and service use positive targets on index 2 (mWidth * 2 and 1.5 widths), the
        // opposite sign to the other page-three items.
        chargerP3.addPageAnimation(new SCPositionAnimation(2, 0, mWidth * 2, 0, 0));
        chargerP3.addPageAnimation(new SCAlphaAnimation(2, 1.0f, 0));
        mPager.addAnimation(chargerP3);
        SCViewAnimation serviceP3 = new SCViewAnimation(mServiceP3);
        // The float product is truncated to int, e.g. 1.5f * 1080 gives 1620.
        serviceP3.addPageAnimation(new SCPositionAnimation(1, (int) (1.5f * mWidth), 0, 0, 0));
        serviceP3.addPageAnimation(new SCAlphaAnimation(1, 0, 1.0f));
        serviceP3.addPageAnimation(new SCPositionAnimation(2, 0, (int) (1.5f * mWidth), 0, 0));
        serviceP3.addPageAnimation(new SCAlphaAnimation(2, 1.0f, 0));
        mPager.addAnimation(serviceP3);
        SCViewAnimation cloudP3 = new SCViewAnimation(mCloudP3);
        cloudP3.addPageAnimation(new SCPositionAnimation(1, mWidth * 2, 0, 0, 0));
        // The alpha stays at 1.0 on index 1, so this cloud has full opacity from the start and
        // only fades on index 2.
        cloudP3.addPageAnimation(new SCAlphaAnimation(1, 1.0f, 1.0f));
        cloudP3.addPageAnimation(new SCPositionAnimation(2, 0, 0, 0, 0));
        cloudP3.addPageAnimation(new SCAlphaAnimation(2, 1.0f, 0));
        mPager.addAnimation(cloudP3);
        SCViewAnimation cloud1P3 = new SCViewAnimation(mCloud1P3);
        // cloud1 has zero movement on index 1 and only fades in there, then moves by -2 widths on
        // index 2.
        cloud1P3.addPageAnimation(new SCPositionAnimation(1, 0, 0, 0, 0));
        cloud1P3.addPageAnimation(new SCAlphaAnimation(1, 0, 1.0f));
        cloud1P3.addPageAnimation(new SCPositionAnimation(2, 0, -mWidth * 2, 0, 0));
        cloud1P3.addPageAnimation(new SCAlphaAnimation(2, 1.0f, 0));
        mPager.addAnimation(cloud1P3);

        // Page-3 elements use indices 2 and 3; unlike the earlier pages, their index-3 targets are
        // positive mWidth values.
        SCViewAnimation wordP4 = new SCViewAnimation(mWordP4);
        wordP4.addPageAnimation(new SCPositionAnimation(2, mWidth, 0, -mHeight / 3, 0));
        wordP4.addPageAnimation(new SCAlphaAnimation(2, 0, 1.0f));
        wordP4.addPageAnimation(new SCPositionAnimation(3, 0, mWidth, 0, -mHeight / 3));
        wordP4.addPageAnimation(new SCAlphaAnimation(3, 1.0f, 0));
        mPager.addAnimation(wordP4);
        SCViewAnimation bgP4 = new SCViewAnimation(mBgP4);
        bgP4.addPageAnimation(new SCPositionAnimation(2, mWidth, 0, 0, 0));
        bgP4.addPageAnimation(new SCAlphaAnimation(2, 0, 1.0f));
        bgP4.addPageAnimation(new SCPositionAnimation(3, 0, mWidth, 0, 0));
        bgP4.addPageAnimation(new SCAlphaAnimation(3, 1.0f, 0));
        mPager.addAnimation(bgP4);
        SCViewAnimation pointP4 = new SCViewAnimation(mPointP4);
        // The vertical value is ten screen heights, e.g. 19200 px for a 1920 px screen, far beyond
        // every other offset in this method, and it appears again as the index-3 target.
        pointP4.addPageAnimation(new SCPositionAnimation(2, 0, 0, mHeight * 10, 0));
        pointP4.addPageAnimation(new SCPositionAnimation(3, 0, 0, 0, mHeight * 10));
        mPager.addAnimation(pointP4);
        SCViewAnimation carP4 = new SCViewAnimation(mCarP4);
        carP4.addPageAnimation(new SCPositionAnimation(2, mWidth * 2, 0, 0, 0));
        carP4.addPageAnimation(new SCPositionAnimation(3, 0, mWidth * 2, 0, 0));
        mPager.addAnimation(carP4);
        SCViewAnimation photographP4 = new SCViewAnimation(mPhotographP4);
        // With mWidth 1080, 0.05f gives 54, so the start value is -54, and the index-3 target uses
        // 0.1f, giving -108.
        photographP4.addPageAnimation(new SCPositionAnimation(2, mWidth, 0, -(int) (mWidth * 0.05f), 0));
        photographP4.addPageAnimation(new SCAlphaAnimation(2, 0, 1.0f));
        photographP4.addPageAnimation(new SCPositionAnimation(3, 0, mWidth, 0, -(int) (mWidth * 0.1f)));
        photographP4.addPageAnimation(new SCAlphaAnimation(3, 1.0f, 0));
        mPager.addAnimation(photographP4);
        SCViewAnimation lineP4 = new SCViewAnimation(mLineP4);
        lineP4.addPageAnimation(new SCPositionAnimation(2, mWidth * 3, 0, 0, 0));
        lineP4.addPageAnimation(new SCAlphaAnimation(2, 0, 1.0f));
        lineP4.addPageAnimation(new SCPositionAnimation(3, 0, mWidth * 3, 0, 0));
        lineP4.addPageAnimation(new SCAlphaAnimation(3, 1.0f, 0));
        mPager.addAnimation(lineP4);
        // cloud1P4 gets only alpha animations, so its position never changes as pages are swiped.
        SCViewAnimation cloud1P4 = new SCViewAnimation(mCloud1P4);
        cloud1P4.addPageAnimation(new SCAlphaAnimation(2, 0, 1.0f));
        cloud1P4.addPageAnimation(new SCAlphaAnimation(3, 1.0f, 0));
        mPager.addAnimation(cloud1P4);
        SCViewAnimation cloud2P4 = new SCViewAnimation(mCloud2P4);
        // cloud2 starts at -mWidth and returns to -mWidth on index 3, the only page-four item with
        // negative horizontal values.
        cloud2P4.addPageAnimation(new SCPositionAnimation(2, -mWidth, 0, 0, 0));
        cloud2P4.addPageAnimation(new SCAlphaAnimation(2, 0, 1.0f));
        cloud2P4.addPageAnimation(new SCPositionAnimation(3, 0, -mWidth, 0, 0));
        cloud2P4.addPageAnimation(new SCAlphaAnimation(3, 1.0f, 0));
        mPager.addAnimation(cloud2P4);
        // initialize is called last, after the adapter, the listener and every animation have been
        // registered on the pager.
        mPager.initialize();

    }
}
