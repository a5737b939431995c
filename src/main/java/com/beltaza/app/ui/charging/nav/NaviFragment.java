/*
 * Runs a turn-by-turn driving navigation screen. It reads start and end coordinates from its
 * arguments, asks the shared AMapNavi instance to plan a drive route, and starts guidance once
 * planning succeeds. The fragment listens to both the navigator's events and the map view's
 * events, and sends spoken guidance and status messages to a TTSController. mIsStart links
 * planning to the event bus: it stays false until a route succeeds, so a network-alive notice
 * retries planning only while no route is running. Each fragment lifecycle callback passes on to
 * the matching map view call.
 */
package com.beltaza.app.ui.charging.nav;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.eventbus.Notify;
import com.beltaza.app.R;
import com.beltaza.app.eventbus.NotifyType;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class NaviFragment extends BaseFragment implements
        AMapNaviViewListener, AMapNaviListener {

    @Bind(R.id.navi_view)
    AMapNaviView mNaviView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.wait_gps)
    LinearLayout mWaitGps;
    @Bind(R.id.progressBar1)
    ProgressBar mProgressBar1;
    @Bind(R.id.route_layout)
    LinearLayout mRouteLayout;
    @Bind(R.id.map_container)
    FrameLayout mMapContainer;

    /**
     * 导航核心类
     */
    private AMapNavi mNavi;

    /**
     * 以下字段用于设置导航视图选项
     */
    private boolean mDayNightFlag = false; // 导航的昼夜模式
    /**
     * setAmapNaviViewOptions is the only place these flags are read, and they are never changed,
     * so a default set here is what the map view always gets.
     */
    private boolean mDeviationFlag = true; // 是否需要偏航重新计算路径
    private boolean mJamFlag = true; // 是否需要交通拥堵重新计算路径
    private boolean mTrafficFlag = true; // 开启自动请求路况
    private boolean mCameraFlag = true; // 开启电子眼提示
    private boolean mScreenFlag = true; // 开启屏幕常亮标志
    /**
     * 起点和终点
     */
    private double mEndLat, mEndLng;
    /**
     * Filled from the fragment arguments in onCreate and left at 0 when there are no arguments; a
     * start with a zero coordinate makes startDriveRoute omit the start point.
     */
    private double mStartLat, mStartLng;
    /**
     * Set true only in onCalculateRouteSuccess and reset to false whenever planning begins;
     * onNotify reads it to decide whether a reconnect should retry planning.
     */
    private boolean mIsStart;

    private TTSController mTtsController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These steps run before super.onCreate: the host window gets translucent status and
        // keep-screen-on, and the coordinate fields are filled before any later callback reads
        // them.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEndLat = bundle.getDouble("endlnt");
            mEndLng = bundle.getDouble("endlng");
            mStartLat = bundle.getDouble("startlnt");
            mStartLng = bundle.getDouble("startlng");
        }
        super.onCreate(savedInstanceState);
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mTtsController = TTSController.getInstance(getActivity());
        mTtsController.init();
        // The navigator is a shared instance. Registering this fragment means route results and
        // guidance text arrive through the callbacks below, which use the speech controller set up
        // just above.
        mNavi = AMapNavi.getInstance(getActivity());
        mNavi.addAMapNaviListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mNaviView.onResume();
    }

    @Override
    public void onPause() {
        mNaviView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Runs after onDestroyView has already stopped navigation; speech is halted before the
        // controller and the navigator are released and their references cleared.
        mTtsController.stopSpeaking();
        mTtsController.destroy();
        mTtsController = null;
        mNavi.destroy();
        mNavi = null;
        super.onDestroy();
    }

    @Override
    protected String getName() {
        return "语音导航";
    }

    @Subscribe
    @Override
    public void onNotify(Notify type) {
        super.onNotify(type);
        // The base handling runs first. A network-alive notice then re-plans only while no route
        // has succeeded yet, for example after planning failed offline.
        if (type.getType() == NotifyType.TYPE_NETWORK_ALIVE && !mIsStart) {
            startDriveRoute();
        }
    }

    //规划路线
    private void startDriveRoute() {
        // Clears the started flag so network notices can retry until onCalculateRouteSuccess sets
        // it again, and shows the route layout while planning is pending.
        mIsStart = false;
        mRouteLayout.setVisibility(View.VISIBLE);
        NaviLatLng from = new NaviLatLng(mStartLat, mStartLng);
        NaviLatLng to = new NaviLatLng(mEndLat, mEndLng);
        List<NaviLatLng> start = new ArrayList<>();
        // A start point is added only when both coordinates are non-zero; for example, start (0,
        // 116.4) leaves the list empty, so the navigator gets no explicit origin.
        if (mStartLat != 0 && mStartLng != 0) {
            start.add(from);
        }
        List<NaviLatLng> ends = new ArrayList<>();
        ends.add(to);
        // Passes one destination and an empty waypoint list; the result comes back later through
        // onCalculateRouteSuccess or onCalculateRouteFailure.
        mNavi.calculateDriveRoute(start, ends, new ArrayList<NaviLatLng>(), 4);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_navi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the toolbar and pads the content by the status bar height, so the map sits below
        // the translucent status bar set up in onCreate.
        getStatusBar().setBackgroundColor(0xFF303441);
        getToolBarContainer().setVisibility(View.GONE);
        getContentContainer().setPadding(0, getStatusBarHeight(), 0, 0);
        // The map view must receive onCreate, with any state from onSaveInstanceState, before its
        // listener and options are set and before a route is requested.
        mNaviView.onCreate(savedInstanceState);
        mNaviView.setAMapNaviViewListener(this);
        setAmapNaviViewOptions();
        startDriveRoute();
    }

    private void setAmapNaviViewOptions() {
        // Builds a new options object from the fixed flags and hands it to the map view in a
        // single call.
        AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
        viewOptions.setNaviNight(mDayNightFlag);
        viewOptions.setReCalculateRouteForYaw(mDeviationFlag);
        viewOptions.setReCalculateRouteForTrafficJam(mJamFlag);
        viewOptions.setTrafficInfoUpdateEnabled(mTrafficFlag);
        viewOptions.setCameraInfoUpdateEnabled(mCameraFlag);
        viewOptions.setScreenAlwaysBright(mScreenFlag);
        mNaviView.setViewOptions(viewOptions);
    }

    @Override
    public void onDestroyView() {
        // The view is detached from its parent before it is destroyed. Guidance is then stopped
        // while the navigator still exists, since onDestroy releases it later.
        ViewGroup parent = (ViewGroup) mNaviView.getParent();
        if (parent != null) {
            parent.removeView(mNaviView);
        }
        mNaviView.onDestroy();
        mNavi.stopNavi();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its state, which onViewCreated passes back to it when the
        // fragment is recreated.
        mNaviView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onGetNavigationText(int type, String s) {
        // Each guidance text from the navigator is spoken as it comes; the type argument is
        // ignored.
        mTtsController.playText(s);
    }

    @Override
    public void onEndEmulatorNavi() {
        mTtsController.playText("导航结束");
    }

    @Override
    public void onArriveDestination() {
        // The listener declares three arrival overloads, and each one speaks the same arrival
        // message.
        mTtsController.playText("到达目的地");
    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
        mTtsController.playText("到达目的地");
    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo) {
        mTtsController.playText("到达目的地");
    }

    @Override
    public void onCalculateRouteSuccess() {
        // Marks the route as started so later network notices do not re-plan, hides the planning
        // layout, and begins guidance with mode value 1.
        mIsStart = true;
        mRouteLayout.setVisibility(View.GONE);
        mNavi.startNavi(1);
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // A failure only speaks a message; mIsStart stays false, so the next network-alive notice
        // retries planning.
        mTtsController.playText("路径计算失败，请检查网络或输入参数");
    }

    @Override
    public void onReCalculateRouteForYaw() {
        mTtsController.playText("您已偏航");
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        mTtsController.playText("前方路线拥堵，路线重新规划");
    }

    /**
     * No waypoints are ever passed to planning. This callback, like the other empty callbacks
     * below, leaves its event with no effect on this screen.
     */
    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {
        // Cancelling from the navigation view closes the whole host activity, not just this
        // fragment.
        getActivity().finish();
    }

    @Override
    public boolean onNaviBackClick() {
        // Back from the navigation view asks for confirmation. Cancel only dismisses the dialog;
        // confirm dismisses it and finishes the host activity.
        CenterDialog.create(getActivity(), "提示", "确定退出导航?", "取消", new IDialog.OnClickListener
                () {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        }).show();
        // Returns true once the dialog is shown, reporting the back click as handled here.
        return true;
    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onInitNaviFailure() {
        // Only a failed navigator start is announced; success needs no action, because
        // onViewCreated already requests the route.
        mTtsController.playText("导航初始化失败");
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }
}
