/*
 * Shows the community screen for one vehicle brand: a toolbar with a brand menu on the left and a
 * camera button on the right, tabs over a pager of child pages, and a floating post button. The
 * brand comes in through the arguments set by create and drives the title and the pager's adapter.
 * chosen replaces it when the user picks another brand in the brand popup; it also stores the new
 * brand and posts it on the event bus. Taps on the floating button or the camera start posting,
 * which asks for login first and then offers image or video. Scroll offset and the selected tab
 * together decide when the floating button shows.
 */
package com.beltaza.app.ui.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.post.PostResponse;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ReflectUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.community.post.PostFragment;
import com.beltaza.app.ui.community.post.PublishPost;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.SocialBrandSearch;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommunityFragment extends BaseFragment implements View.OnClickListener, IChoose {

    /**
     * onCreate reads the brand back under the "carBrand" key, so the fragment must be built here
     * rather than with its bare constructor.
     */
    public static Fragment create(@NonNull VehicleBrand brand) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("carBrand", brand);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Request code that onActivityResult matches for a video capture result.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 10;
    /**
     * Passed to the login screen; a successful login comes back to onActivityResult, which
     * restarts postArticle.
     */
    private static final int REQUEST_CODE_POST = 100;

    /**
     * These six fields are filled by CommunityFragment$$ViewBinder.bind and set back to null by
     * its unbind.
     */
    @Bind(R.id.tool_bar)
    Toolbar mToolBar;
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.bar_layout)
    AppBarLayout mBarLayout;
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.scrollable_layout)
    CoordinatorLayout mScrollableLayout;
    @Bind(R.id.fab)
    ImageButton mFab;

    /**
     * Brand currently shown; set from the arguments, then replaced by chosen.
     */
    private VehicleBrand mCarBrand;
    private TextView mTitle;
    private View mBrandCamera;
    /**
     * Non-null only while a popup exists, because its dismiss listener clears the field; each
     * opening after a dismissal therefore fetches the brand list again.
     */
    private BrandsChooseWindow mBrandsChooseWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mCarBrand = (VehicleBrand) getArguments().getSerializable("carBrand");
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "社区";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_community, container, false);
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        // The base toolbar container is hidden because mToolBar in this layout takes its place;
        // the top padding keeps content below the translucent status bar requested in onCreate.
        getToolBarContainer().setVisibility(View.GONE);
        getContentContainer().setPadding(0, getStatusBarHeight(), 0, 0);
        // Kept so chosen can change the title text when the brand changes.
        mTitle = UiUtils.setCenterTitle(getActivity(), mToolBar, mCarBrand.getName() + "社区");

        // onClick reaches toggleBrands only if this header's root view has the id R.id.menu.
        View brandMenu = LayoutInflater.from(getActivity()).inflate(R.layout.header_community_brand_menu,
                mToolBar, false);
        ((Toolbar.LayoutParams)brandMenu.getLayoutParams()).gravity =  Gravity.START | Gravity.CENTER_VERTICAL;
        mToolBar.addView(brandMenu);
        brandMenu.setOnClickListener(this);

        // The camera header must carry the id R.id.camera, which onClick, toggleBrands and
        // showBrandsWindow all rely on.
        mBrandCamera = LayoutInflater.from(getActivity()).inflate(R.layout.header_community_camera,
                mToolBar, false);
        ((Toolbar.LayoutParams) mBrandCamera.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mToolBar.addView(mBrandCamera);
        mBrandCamera.setOnClickListener(this);

        // Does nothing while the topic tab (position 1) is selected, so the button stays hidden
        // there. Fully collapsed means the absolute offset equals the scroll range, e.g. range 200
        // and offset -200; then a hidden button fades in. At offset 0 a visible button fades out.
        // Offsets in between change nothing, and the visibility checks make each change fire once
        // rather than on every callback.
        mBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mTab != null) {
                    if (mTab.getSelectedTabPosition() == 1) {
                        return;
                    }
                }

                if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)
                        && mFab.getVisibility() == View.GONE) {
                    // 社区，收起
                    mFab.setVisibility(View.VISIBLE);
                    mFab.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
                } else if (verticalOffset == 0 && mFab.getVisibility() == View.VISIBLE) {
                    // 社区，展开
                    mFab.setVisibility(View.GONE);
                    // Hiding the button also shows the host's tabs, which needs the host activity
                    // to be MainActivity or the cast fails.
                    mFab.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
                    ((MainActivity)getActivity()).showTab();
                }
            }
        });
        mTab.setTabMode(TabLayout.MODE_FIXED);
        // The tab strip is read by field name through reflection to add middle dividers with 13dp
        // padding; if the lookup fails, the error is only logged and the tabs show without
        // dividers.
        try {
            LinearLayout tabStrip = (LinearLayout) ReflectUtils.getFieldValue(mTab, "mTabStrip");
            tabStrip.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13));
            tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            Ln.e(e);
        } catch (IllegalAccessException e) {
            Ln.e(e);
        }
        // The adapter gets the brand once, when the view is created; chosen does not touch the
        // adapter and posts TYPE_COMMUNITY_BRAND_CHANGED instead.
        mPager.setAdapter(new CommunityAdapter(getChildFragmentManager(), getBrand()));
        mTab.setupWithViewPager(mPager);
        // Choosing tab 1 hides both the floating button and the camera. Any other tab brings the
        // camera back but leaves the button to the offset listener, so it reappears only after the
        // bar collapses again.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    // 切换的话题，隐藏悬浮按钮
                    mFab.setVisibility(View.GONE);
                    mBrandCamera.setVisibility(View.GONE);

                    Analysis.onEvent(getActivity(), "进入话题-社区");
                } else {
                    mBrandCamera.setVisibility(View.VISIBLE);

                    Analysis.onEvent(getActivity(), "进入动态-社区");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the first tab scrolls its page to the top, but only when that page
                // implements IScrollToTop.
                if (tab.getPosition() == 0 && getCurrentFragment() != null) {
                    // 返回顶部
                    if (getCurrentFragment() instanceof IScrollToTop) {
                        ((IScrollToTop) getCurrentFragment()).scrollToTop();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // 引用置空
        mPager.setAdapter(null);
        // The adapter is detached before the base teardown, while mPager still refers to the
        // pager.
        super.onDestroyView();
        mTitle = null;
    }

    @Override
    public boolean onBackPressed() {
        // 打开选择的BrandWindow时，返回键隐藏之
        if (mBrandsChooseWindow != null && mBrandsChooseWindow.isShowing()) {
            mBrandsChooseWindow.dismiss();
            // Returning true marks the back press as handled, so closing the popup does not also
            // leave the screen.
            return true;
        }
        return super.onBackPressed();
    }

    public VehicleBrand getBrand() {
        return mCarBrand;
    }

    @SuppressWarnings("ResourceType")
    @OnClick(R.id.fab)
    @Override
    public void onClick(View v) {
        // The floating button (bound through @OnClick) and the camera header share the posting
        // path. The menu header opens or closes the brand popup, and any other id is ignored.
        switch (v.getId()) {
            case R.id.fab:
            case R.id.camera:
                Analysis.onEvent(getActivity(), "发贴-社区");

                postArticle();
                break;

            case R.id.menu:
                toggleBrands();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results, such as a closed picker or an abandoned login, are dropped before data
        // is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 11: {
                // 相片库选择照片
                Bundle bundle = data.getExtras();
                // The picked resources come from the "select_result" extra and open the post
                // screen as an IMAGE post for the current brand.
                List<Resource> pictList = (ArrayList<Resource>) bundle.getSerializable("select_result");

                // 启动发贴
                bundle = new Bundle();
                bundle.putSerializable("brand", mCarBrand);
                bundle.putSerializable("resource", (ArrayList<Resource>) pictList);
                bundle.putInt("postType", MessageType.IMAGE);
                Activities.startActivity(this, PostFragment.class, bundle);
                break;
            }

            case REQUEST_VIDEO_CAPTURE:
                // 视频录制
                Uri videoUri = data.getData();
                Cursor cursor = getActivity().getContentResolver().query(videoUri, null, null, null, null);
                // The cursor is closed whether or not a row was found.
                if (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                if (cursor != null) {
                    cursor.close();
                }
                break;

            case REQUEST_CODE_POST:
                // 登录回调
                postArticle();
                break;
        }
    }

    @SuppressWarnings("ResourceType")
    @Subscribe
    @Override
    public void onNotify(final Notify type) {
        super.onNotify(type);
        // The event is handled on the fragment's handler. Only TYPE_POST_PUBLISH with status
        // POSTING acts: it moves the pager back to the first tab. isViewCreated and the null check
        // guard the case where the runnable runs after the view is gone.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (type.getType()) {
                    case NotifyType.TYPE_POST_PUBLISH:
                        PostResponse postResponse = (PostResponse) type.getExtra();
                        PublishPost bean = (PublishPost) postResponse.getBean();
                        switch (postResponse.getStatus()) {
                            case POSTING:
                                // 发布动态时，切换list到动态
                                if (mTab.getSelectedTabPosition() != 0) {
                                    if (isViewCreated() && mPager != null) {
                                        mPager.setCurrentItem(0);
                                    }
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }

    private void toggleBrands() {
        // With no popup, the brand list is fetched before one is shown. A showing popup is
        // dismissed, which clears the field through its listener. A popup that exists but is
        // hidden is shown again with the camera faded out.
        final View camera = mToolBar.findViewById(R.id.camera);
        if (mBrandsChooseWindow == null) {
            requestBrands();
        } else {
            if (mBrandsChooseWindow.isShowing()) {
                mBrandsChooseWindow.dismiss();
            } else {
                mBrandsChooseWindow.show(mToolBar);
                camera.setVisibility(View.GONE);
                camera.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            }
        }
    }

    private void requestBrands() {
        // The brand list loads on the io scheduler and is delivered on the fragment's handler. On
        // error the popup still opens with an empty list, so the menu always responds.
        Subscription s = SocialBrandSearch.getBrandList()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(
                        new Action1<List<VehicleBrand>>() {
                            @Override
                            public void call(List<VehicleBrand> vehicleBrands) {
                                showBrandsWindow(vehicleBrands);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showBrandsWindow(new ArrayList<VehicleBrand>());
                            }
                        }
                );
        addSubscription(s);
    }

    private void showBrandsWindow(List<VehicleBrand> brands) {
        final View camera = mToolBar.findViewById(R.id.camera);

        // The fragment is passed in as the IChoose callback, so a pick in the popup lands in
        // chosen. On dismiss the field is cleared and the camera fades back in; while the popup is
        // open the camera stays hidden.
        mBrandsChooseWindow = new BrandsChooseWindow(this, brands);
        mBrandsChooseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBrandsChooseWindow = null;

                camera.setVisibility(View.VISIBLE);
                camera.startAnimation(AnimationUtils.loadAnimation(App.Instance().getApplicationContext(),
                        android.R.anim.fade_in));
            }
        });
        mBrandsChooseWindow.show(mToolBar);
        camera.setVisibility(View.GONE);
        camera.startAnimation(AnimationUtils.loadAnimation(App.Instance().getApplicationContext(),
                android.R.anim.fade_out));
    }

    private void postArticle() {
        // A guest is sent to login with REQUEST_CODE_POST, and onActivityResult calls this method
        // again after success.
        if (!App.isLogin()) {
            Actions.login(this, REQUEST_CODE_POST);
        } else {
            PostDialog dialog = new PostDialog(getActivity(), new PostDialog.OnPostItemClickListener() {
                @Override
                public void onItemClick(Dialog dialog, int type) {
                    // Item 0 starts an image post and item 1 a video post; other positions do
                    // nothing.
                    switch (type) {
                        case 0:
                            sendPost(MessageType.IMAGE);
                            break;

                        case 1:
                            sendPost(MessageType.VIDEO);
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    private void sendPost(int type) {
        // Opens the post screen with the current brand under "carBrand" and the chosen MessageType
        // as "postType".
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBrand", mCarBrand);
        bundle.putInt("postType", type);
        Activities.startActivity(this, PostFragment.class, bundle);
    }

    @Override
    public void chosen(VehicleBrand brand) {
        mCarBrand = brand;
        DBUtils.write(DBKeys.CAR_BRAND, brand);

        // title设置
        mTitle.setText(String.format("%s社区", brand.getName()));

        // 发送品牌选择消息
        EventBus.bus().post(new NotifyType(NotifyType.TYPE_COMMUNITY_BRAND_CHANGED, brand));
    }

    public Fragment getCurrentFragment() {
        // Asks the adapter for the item at the current position; null is returned only when mPager
        // is null.
        return mPager != null ?
                (Fragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem()) :
                null;
    }
}
