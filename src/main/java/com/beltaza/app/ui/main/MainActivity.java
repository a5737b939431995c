/*
 * Hosts the app's main screen, which has a footer of four tabs (charging, community, service, my)
 * whose fragments a TabManager swaps inside the container view, and a slide-up info panel for a
 * selected spot. onCreate builds the tabs, then either restores the previous tab or opens
 * charging. It then starts background requests for search preferences, registered vehicles, user
 * info and pending route uploads, and handles a push URL on first launch. Footer taps go to
 * onClick, which switches tabs, scrolls a list to the top on a quick second tap, and shows each
 * stored full-screen notice once. PanelFragment drives show, onLocationChanged and dismiss, which
 * share the "info_panel" tag and mPanelManager; onBackPressed checks that panel before the tabs.
 */
package com.beltaza.app.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvezo.DBUtils;
import com.obvezo.app.TabManager;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.FullScreenDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.AppNotify;
import com.beltaza.app.bean.Message;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.UserVehicleRecord;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.ChargingFragment;
import com.beltaza.app.ui.charging.filter.FilterApi;
import com.beltaza.app.ui.charging.list.PlugsListFragment;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.community.CommunityContainerFragment;
import com.beltaza.app.ui.service.ServiceFragment;
import com.beltaza.app.ui.community.IScrollToTop;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.MyFragment;
import com.beltaza.app.ui.route.NavigationPlugSelectFragment;
import com.beltaza.app.ui.route.RouteInfo;
import com.beltaza.app.ui.welcome.WelcomeActivity;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements PanelFragment.IPanel {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and must not be read before that
     * call.
     */
    @Bind(R.id.container)
    FrameLayout mContainer;
    @Bind(R.id.charging)
    TextView mCharging;
    @Bind(R.id.community)
    TextView mCommunity;
    @Bind(R.id.service)
    TextView mService;
    @Bind(R.id.my_badge)
    ImageView mMyBadge;
    @Bind(R.id.my)
    FrameLayout mMy;
    @Bind(R.id.footer)
    LinearLayout mFooter;
    @Bind(R.id.plug_info_panel)
    FrameLayout mPlugInfoPanel;
    @Bind(R.id.root)
    RelativeLayout mRoot;
    /**
     * Tab ids passed to onTabChanged and returned by getCurrentTag are these four tag strings.
     */
    private TabManager mTabManager;
    private static final String CHARGING = "charging";
    private static final String COMMUNITY = "community";
    private static final String SERVICE = "service";
    private static final String MY = "my";

    /**
     * Lets other code reach the footer; showTab animates its vertical translation back to zero.
     */
    public LinearLayout getFooter() {
        return mFooter;
    }

    /**
     * Set in show and cleared in dismiss; onBackPressed uses it to close the panel when the panel
     * fragment does not consume back.
     */
    private PanelFragment.IPanelManager mPanelManager;

    /**
     * Runs only for a logged-in user whose account has no search filter yet. The callback runs
     * later on an IO thread, so it checks for null again before storing the server's filter and
     * will not overwrite one set in the meantime. Errors are dropped through discardError.
     */
    private static void prepareSearchPreference() {
        if (App.isLogin() && App.getAccountUser() != null
                && App.getAccountUser().getAccountInfo() != null
                && App.getAccountUser().getAccountInfo().getPlugSearchFilter() == null) {
            Api.getFilterApi().getPreferences()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<FilterApi.SpotSearchFilter>() {
                        @Override
                        public void call(FilterApi.SpotSearchFilter plugSearchFilter) {
                            if (plugSearchFilter.isSuccess() && App.getAccountUser() != null
                                    && App.getAccountUser().getAccountInfo().getPlugSearchFilter() == null) {
                                App.getAccountUser().getAccountInfo().setPlugSearchFilter(plugSearchFilter.getData());
                            }
                        }
                    }, ApiUtils.discardError());
        }

    }

    /**
     * Keeps only vehicles whose status is 1 and stores their brand ids as one string with a comma
     * at each end. Brands 7 and 12 give ",7,12,", so each id appears as ",id,", and no matching
     * vehicle gives ",".
     */
    private static void prepareCerCar() {
        if (App.isLogin()) {
            Api.getMyApi().getMyCar()
                    .subscribeOn(Schedulers.io())//在IO线程执行
                    .subscribe(new Action1<MyApi.MyCerCar>() {
                        @Override
                        public void call(MyApi.MyCerCar myCerCar) {
                            if (myCerCar.isSuccess() && App.getAccountUser() != null) {
                                List<UserVehicleRecord> userVehicleRecordList = new ArrayList<>();
                                String codeBitList = ",";
                                for (UserVehicleRecord userVehicleRecord : myCerCar.getData()) {
                                    if (1 == userVehicleRecord.getStatus()) {
                                        userVehicleRecordList.add(userVehicleRecord);
                                        codeBitList += (userVehicleRecord.getBrandId() + ",");
                                    }
                                }
                                App.getAccountUser().getAccountInfo().setCodeBitList(codeBitList);
                            }
                        }
                    }, ApiUtils.discardError());
        }
    }


    /**
     * elapsedRealtime, in milliseconds, of the last back press that showed the exit hint;
     * onBackPressed compares against it.
     */
    private long mBackTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestDisableSwipe();
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The TabManager places the tab fragments in R.id.container.
        mTabManager = new TabManager(this, getSupportFragmentManager(), R.id.container);
        Bundle bundle = new Bundle();
        bundle.putInt("data", 1);
        mTabManager.addTab(CHARGING, ChargingFragment.class, null)
                .addTab(COMMUNITY, CommunityContainerFragment.class, null)
                .addTab(SERVICE, ServiceFragment.class, null)
                .addTab(MY, MyFragment.class, null);
        mTabManager.addHideShowTab(CHARGING);
        // Keeps the footer's selected state in step with the tab the manager shows.
        mTabManager.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                MainActivity.this.onTabChanged(tabId);
            }
        });
        // On recreation, the manager restores the tab written by onSaveInstanceState instead of
        // forcing the charging tab.
        if (savedInstanceState != null) {
            mTabManager.restoreState(savedInstanceState);
        } else {
            mTabManager.changeTab(CHARGING);
        }
        // These requests run on every creation, including recreation after a configuration change.
        initServer();
        requestUserInfo();
        // The push link is handled only on first creation, so recreation does not open it again;
        // later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            handlerJPushIntent();
        }
    }

    @Override
    protected void executeCloseAnim() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Stops the MQTT service together with the main screen; the restart path in onNotify also
        // stops it.
        stopService(new Intent(this, FSMQTTService.class));
        super.onDestroy();
    }

    @Override
    protected String getName() {
        return "主页面";
    }

    /**
     * Selects the one footer view whose tag matches tabId; a tag that is not one of the four
     * constants leaves all of them unselected.
     */
    private void onTabChanged(String tabId) {
        mCharging.setSelected(tabId.equals(CHARGING));
        mCommunity.setSelected(tabId.equals(COMMUNITY));
        mService.setSelected(tabId.equals(SERVICE));
        mMy.setSelected(tabId.equals(MY));

    }

    private void initServer() {
        prepareSearchPreference();
        prepareCerCar();
        Actions.checkUpdate(true);
        JPushInterface.init(getApplicationContext());
        uploadRouteData();
    }

    /**
     * Reads the stored routes on an IO thread, converts each one to a PathPlan on the handler
     * scheduler, and posts the list as JSON. Only a successful reply deletes the stored list, so
     * routes from a failed upload stay stored and are sent again on the next onCreate. An empty
     * store still posts "[]".
     */
    private void uploadRouteData() {
        Observable.create(new Observable.OnSubscribe<List<RouteInfo>>() {
            @Override
            public void call(Subscriber<? super List<RouteInfo>> subscriber) {
                // The read falls back to an empty list when nothing is stored, and the copy gives
                // the map step its own list.
                List<RouteInfo> routeInfoList = new ArrayList<>(DBUtils.read(DBKeys.ROUTE_INFO_LIST, new ArrayList<RouteInfo>()));
                subscriber.onNext(routeInfoList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .map(new Func1<List<RouteInfo>, List<PathPlan>>() {
                    @Override
                    public List<PathPlan> call(List<RouteInfo> routeInfos) {
                        List<PathPlan> pathPlanList = new ArrayList<>();
                        for (RouteInfo routeInfo : routeInfos) {
                            // Divides the stored date by 1000 before upload; for example 123456000
                            // becomes 123456.
                            routeInfo.setDate(routeInfo.getDate() / 1000);
                            PathPlan pathPlan = NavigationPlugSelectFragment.convert(routeInfo, null, routeInfo.getAMapNaviPathList());
                            pathPlan.setType(2);
                            // The raw navigation paths are dropped once converted, and the route
                            // takes duration, distance and distance list from the plan. The route
                            // is then nested in its own plan as planData.
                            routeInfo.setAMapNaviPathList(null);
                            routeInfo.setDuration(pathPlan.getDuration());
                            routeInfo.setDistance(pathPlan.getDistance());
                            routeInfo.setDistansList(pathPlan.getDistansList());
                            pathPlan.setPlanData(routeInfo);
                            pathPlanList.add(pathPlan);
                        }
                        return pathPlanList;
                    }
                }).subscribe(new Action1<List<PathPlan>>() {
            @Override
            public void call(List<PathPlan> pathPlanList) {
                Api.getRouteApi().saveManualRoute(App.getGson().toJson(pathPlanList))
                        .subscribeOn(Schedulers.io())
                        .retry(ApiUtils.timeoutRetry())
                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                if (baseModel.isSuccess()){
                                   DBUtils.delete(DBKeys.ROUTE_INFO_LIST);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed upload only shows a network warning; the stored routes
                                // are kept.
                                Toost.networkWarning();
                            }
                        });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors while reading or converting routes are only logged.
                Ln.e(throwable);
            }
        });
    }

    /**
     * Refreshes the stored user for a logged-in session and replaces it only when the reply
     * succeeds with non-null data. The work happens in doOnNext, so the empty subscriber exists
     * only to start the request and pass errors to discardError.
     */
    private void requestUserInfo() {
        if (App.isLogin()) {
            Api.getMyApi().getUserInfo()
                    .subscribeOn(Schedulers.io())//在IO线程执行
                    .observeOn(PausedHandlerScheduler.from(getHandler()))//在主线程中执行
                    .doOnNext(new Action1<MyApi.Account>() {
                        @Override
                        public void call(MyApi.Account response) {
                            if (response.isSuccess()) {
                                AccountUser user = response.getData();
                                if (user != null) {
                                    App.setUser(user);
                                }
                            }
                        }
                    })
                    .subscribe(new Action1<MyApi.Account>() {
                        @Override
                        public void call(MyApi.Account response) {

                        }
                    }, ApiUtils.discardError());
        }
    }

    /**
     * Returns true only when the current intent has a non-empty "data" extra and Actions.parseUrl
     * reports that it handled it; otherwise it returns false and the caller may act on other
     * extras.
     */
    private boolean handlerJPushIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(url)) {
                return Actions.parseUrl(this, url, null, true);
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the badge each time the screen becomes visible: it shows when there is a new
        // notification or letter and is hidden when logged out.
        if (App.isLogin() && App.getAccountUser() != null) {
            mMyBadge.setVisibility(App.getUserNotify().hasNewNotify() || App.getUserNotify().hasLetter() ? View.VISIBLE : View.GONE);
        } else {
            mMyBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handlerJPushIntent read this new intent instead of the one that first
        // started the activity.
        setIntent(intent);
        if (!handlerJPushIntent()) {
            // Only TARGET_PAGE_SERVICE changes the tab here; other values, and -1 when the extra
            // is absent, leave the current tab.
            int targetPage = intent.getIntExtra("targetPage", -1);
            switch (targetPage) {
                case TARGET_PAGE_SERVICE:
                    mTabManager.changeTab(SERVICE);
                    break;
            }
            String targetAction = intent.getStringExtra("targetAction");
            if (!TextUtils.isEmpty(targetAction)) {
                // TARGET_ACTION_EXIT finishes the main screen.
                switch (targetAction) {
                    case TARGET_ACTION_EXIT:
                        finish();
                        break;
                    case TARGET_ACTION_LOGOUT:
                        break;
                }
            }
        }
    }

    public static final String TARGET_ACTION_EXIT = "target_action_exit";
    public static final String TARGET_ACTION_LOGOUT = "target_action_logout";

    /**
     * Values accepted in the "targetPage" intent extra.
     */
    public static final int TARGET_PAGE_LIST = 1;//列表页
    public static final int TARGET_PAGE_MAP = 2;//地图页
    public static final int TARGET_PAGE_COMMUNITY = 3;//社区页
    public static final int TARGET_PAGE_SERVICE = 4;//服务页
    public static final int TARGET_PAGE_MY = 5;//我的页

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab state is written into the same bundle that onCreate passes to restoreState.
        mTabManager.onSaveInstanceState(outState);
    }

    /**
     * Request code passed to Actions.login when a trip notice is tapped while logged out.
     */
    public static final int REQUEST_LOGIN = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (App.isLogin()) {
                }
                break;
        }
    }

    @OnClick({R.id.charging, R.id.community, R.id.service, R.id.my})
    public void onClick(View view) {
        // For charging and community, the first tap on the tab already shown records the time, and
        // a second tap within 300 ms scrolls the inner list to the top. That second tap resets the
        // time to 0, so a third quick tap starts a new pair. Taps at 1000 and 1200 ms differ by
        // 200, which counts as a double tap; taps at 1000 and 1400 do not.
        switch (view.getId()) {
            case R.id.charging:
                // The charging event is logged on every tap, including repeat taps on the tab
                // already shown.
                Analysis.onEvent(this, "充电-主页");
                if (CHARGING.equals(mTabManager.getCurrentTag())) {
                    long time = SystemClock.elapsedRealtime();
                    if (time - mChargingClickTime > 300) {
                        mChargingClickTime = time;
                    } else {//双击
                        mChargingClickTime = 0;
                        // Only a PlugsListFragment inside the charging tab scrolls; other inner
                        // fragments ignore the double tap.
                        if (mTabManager.getCurrentFragment() != null && mTabManager.getCurrentFragment() instanceof ChargingFragment) {
                            ChargingFragment chargingFragment = (ChargingFragment) mTabManager.getCurrentFragment();
                            Fragment fragment = chargingFragment.getCurrentFragment();
                            if (fragment != null && fragment instanceof PlugsListFragment)
                                ((PlugsListFragment) fragment).scrollToTop();
                        }
                    }
                } else {
                    mTabManager.changeTab(CHARGING);
                }
                break;
            case R.id.community:
                if (COMMUNITY.equals(mTabManager.getCurrentTag())) {
                    long time = SystemClock.elapsedRealtime();
                    if (time - mCommunityClickTime > 300) {
                        mCommunityClickTime = time;
                    } else {//双击
                        mCommunityClickTime = 0;
                        if (mTabManager.getCurrentFragment() != null && mTabManager.getCurrentFragment() instanceof CommunityContainerFragment) {
                            CommunityContainerFragment communityContainerFragment = (CommunityContainerFragment) mTabManager.getCurrentFragment();
                            Fragment fragment = communityContainerFragment.getCurrentFragment();
                            // Any inner community fragment that implements IScrollToTop can be
                            // scrolled to the top.
                            if (fragment != null && fragment instanceof IScrollToTop)
                                ((IScrollToTop) fragment).scrollToTop();
                        }
                    }
                } else {
                    // The event and notice for community fire only when switching to the tab, not
                    // on repeat taps.
                    Analysis.onEvent(this, "社区-主页");
                    mTabManager.changeTab(COMMUNITY);
                    showNotify("2");
                }
                break;
            case R.id.service:
                // Service and my have no double-tap check and call changeTab and showNotify even
                // when already shown. Launch type "3" belongs to service, "2" to community and "1"
                // to my; the charging tab shows no notice.
                Analysis.onEvent(this, "服务-主页");
                mTabManager.changeTab(SERVICE);
                showNotify("3");
                break;

            case R.id.my:
                Analysis.onEvent(this, "我的-主页");
                mTabManager.changeTab(MY);
                showNotify("1");
                break;
        }
    }

    /**
     * Time of the last single tap on the shown charging or community tab, as elapsedRealtime
     * milliseconds; set to 0 after a double tap.
     */
    private long mChargingClickTime;
    private long mCommunityClickTime;

    /**
     * Finds the first stored notice for launchType that has not been shown, marks it shown and
     * writes the whole list back before displaying it, so it is not picked again. A null or empty
     * store shows nothing.
     */
    public void showNotify(String launchType) {
        List<AppNotify> mAppNotifies = DBUtils.read(DBKeys.NOTIFY);
        if (mAppNotifies != null && mAppNotifies.size() > 0) {
            AppNotify mAppNotify;
            for (Iterator<AppNotify> iterator = mAppNotifies.iterator(); iterator.hasNext(); ) {
                mAppNotify = iterator.next();
                if (launchType.equals(mAppNotify.getLaunchType()) && !mAppNotify.getIsShow()) {
                    mAppNotify.setIsShow(true);
                    DBUtils.write(DBKeys.NOTIFY, mAppNotifies);
                    showNotifyDialog(mAppNotify);
                    // Assigned after showNotifyDialog, so during that call notify still holds the
                    // previously shown notice.
                    notify = mAppNotify;
                    break;
                }
            }
        }
    }

    /**
     * The notice most recently shown and its dialog; showNotifyDialog uses both to replace a
     * dialog that is still open.
     */
    AppNotify notify;
    FullScreenDialog fullScreenDialog;

    private void showNotifyDialog(final AppNotify mAppNotify) {
        // If an earlier notice is still on screen, it is dismissed and its stored flag is set back
        // to unshown, so it can appear again on a later tab visit. The stored entry is matched
        // with equals.
        if (fullScreenDialog != null && fullScreenDialog.getDialog() != null && fullScreenDialog.getDialog().isShowing()) {
            fullScreenDialog.getDialog().dismiss();
            if (notify != null) {
                // Read after the write in showNotify, so the list already marks the new notice as
                // shown.
                List<AppNotify> mAppNotifies = DBUtils.read(DBKeys.NOTIFY);
                AppNotify mAppNotify1;
                for (Iterator<AppNotify> iterator = mAppNotifies.iterator(); iterator.hasNext(); ) {
                    mAppNotify1 = iterator.next();
                    if (notify.equals(mAppNotify1)) {
                        mAppNotify1.setIsShow(false);
                        DBUtils.write(DBKeys.NOTIFY, mAppNotifies);
                        break;
                    }
                }
            }
        }
        fullScreenDialog = new FullScreenDialog.Builder(this)
                .contentLayoutRes(R.layout.content_module_notify)
                .build()
                .show();
        final DialogPlus dialog = fullScreenDialog.getDialog();
        final ImageView mImage = (ImageView) dialog.findViewById(R.id.image);
        final ImageView mClose = (ImageView) dialog.findViewById(R.id.close);
        // Loads the image from the local file, center-cropped with 8 dp rounded corners. The close
        // icon becomes visible only once the image is ready.
        Glide.with(this)
                .load(new File(mAppNotify.getFilePath()))
                .bitmapTransform(new CenterCrop(MainActivity.this), new RoundedCornersTransformation(MainActivity.this, AndroidUtils.dp2px(MainActivity.this, 8), 0))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mImage.setImageDrawable(resource);
                        mClose.setVisibility(View.VISIBLE);
                    }
                });
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A link with scheme "chargerlink" or "cl" and host "trip" opens route planning,
                // or the login screen first when logged out; any other URL opens as a banner page.
                // Both paths dismiss the dialog.
                Uri uri = Uri.parse(mAppNotify.getUrl());
                if (uri.getScheme() != null
                        && ("chargerlink".equals(uri.getScheme()) || "cl".equals(uri.getScheme()))
                        && "trip".equals(uri.getHost())) {
                    if (!App.isLogin()) {
                        Actions.login(MainActivity.this, REQUEST_LOGIN);
                    } else {
                        Actions.route(MainActivity.this);
                    }
                    dialog.dismiss();
                } else {
                    Actions.showBanner(MainActivity.this, mAppNotify.getUrl(), null);
                    dialog.dismiss();
                }
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open info panel gets the back press first; if it does not consume it and a panel
        // manager is set, the panel is dismissed. With no panel, the current tab fragment decides
        // next, and then a second press within 2000 ms exits. Presses at 10000 and 11500 ms exit;
        // at 10000 and 12500 ms the hint shows again.
        BaseFragment fragment = (PanelFragment) getSupportFragmentManager().findFragmentByTag("info_panel");
        if (fragment != null) {
            if (!fragment.onBackPressed() && mPanelManager != null) {
                mPanelManager.dismissPanel();
            }
        } else {
            BaseFragment currentFragment = (BaseFragment) mTabManager.getCurrentFragment();
            if (!currentFragment.onBackPressed()) {
                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - mBackTime > 2000) {
                    Toost.message(R.string.back_pressed_tips);
                    mBackTime = currentTime;
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void show(PanelFragment.IPanelManager panelManager, Spot spot) {
        mPanelManager = panelManager;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_bottom_panel, 0);
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (fragment == null) {
            fragment = new PanelFragment();
            ft.add(R.id.plug_info_panel, fragment, "info_panel");
        } else {
            ft.attach(fragment);
        }
        fragment.setPanelManager(panelManager);
        fragment.setSpot(spot);
        ft.commit();
    }

    @Override
    public void onLocationChanged() {
        PanelFragment fragment = (PanelFragment) getSupportFragmentManager().findFragmentByTag("info_panel");
        if (fragment != null) {
            fragment.onLocationChanged();
        }
    }

    @Override
    public void dismiss() {
        mPanelManager = null;
        FragmentManager fm = getSupportFragmentManager();
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
            ft.remove(fragment);
            ft.commit();
        }
    }

    @Subscribe
    public void onNotify(final NotifyType type) {
        switch (type.getType()) {
            case NotifyType.TYPE_MESSAGE_CENTER_UPDATE:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        Message appNotify = (Message) type.getExtra();
                        mMyBadge.setVisibility(appNotify.hasNewNotify() || appNotify.hasLetter() ? View.VISIBLE : View.GONE);
                    }
                });
                break;
            case NotifyType.TYPE_RESTART_APP:
                stopService(new Intent(this, FSMQTTService.class));
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //记录重启的时间戳
                        DBUtils.write(DBKeys.LATEST_APP_RESTART_TIMESTAMP, (new Date()).getTime());
                        //获取启动页面的Intent
                        Intent intent = new Intent(getBaseContext(), WelcomeActivity.class);
                        // CLEAR_TOP closes activities above an existing WelcomeActivity in the
                        // task instead of stacking a new one over them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }, 5000);
                break;
        }
    }

    public void showTab() {
        // Animates only when the footer has been moved, sliding it back to zero over 300 ms.
        if (mFooter.getTranslationY() != 0) {
            mFooter.animate()
                    .setDuration(300)
                    .translationY(0)
                    .start();
        }
    }
}
