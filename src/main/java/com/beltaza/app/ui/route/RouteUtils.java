/*
 * Route helpers that turn a remaining battery range into distance marks along a planned AMap
 * driving path, find the path coordinates where the summed straight-line distance passes those
 * marks, and request and draw a drive route. getDistanceList produces the thresholds that
 * getSearchPointList walks the path against. calculateSearchPoint walks the path for a single
 * distance. drawRoute wraps calculateDriveRoute with a one-shot listener that either draws the
 * overlay or offers a retry dialog. Distances are metres inside the path walkers and kilometres in
 * the list and KM helpers, and the class holds no mutable state between calls.
 */
package com.beltaza.app.ui.route;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

class RouteUtils {

    private static final boolean ON = false;

    static int getSearchDistanceKM(double safeDistance, double currentBatteryLifeDistance, int index,
            int indexMax) {
        // The cast truncates the metre result toward zero, so 36000.0 m gives 36 and 35999.9 m
        // gives 35.
        return (int) (getSearchDistanceM(safeDistance, currentBatteryLifeDistance, index, indexMax) / 1000);
    }

    /**
     * @param safeDistance 安全距离 单位M(米)
     * @param currentBatteryLifeDistance 当前路线下，当前剩余电池可行驶距离 单位M(米)
     * @param index 当前推荐插座
     * @param indexMax 每次寻找了几个充电桩
     */
    private static double getSearchDistanceM(double safeDistance, double currentBatteryLifeDistance, int index,
            int indexMax) {
        double distance = Math.min(safeDistance, currentBatteryLifeDistance);
        // With integer division, indexModify rises by one per step up to indexMax / 2 and then
        // falls again; indexMax 4 gives 0, 1, 2, 1, 0 for index 0 to 4.
        int indexModify = indexMax / 2 - Math.abs(indexMax / 2 - index);
        // The range is split evenly by indexMax and grows by a factor of 1.2 per indexModify step.
        // For example, a range of 100000 m, indexMax 4 and index 2 give 25000 × 1.44 = 36000 m.
        double startDistance = (currentBatteryLifeDistance / indexMax) * Math.pow(1.2, indexModify);
        log("safe distance: " + distance + " result --> " + startDistance);
        return startDistance;
    }

    private static void log(String log) {
    }

    /**
     * @param mapNaviPath 驾车路线
     * @param currentBatteryLifeDistanceKM 当前电池可行驶里程 根据当前电量和电池容量及每公里耗电率计算出来
     */
    static List<LatLng> getSearchPointList(AMapNaviPath mapNaviPath, int currentBatteryLifeDistanceKM) {
        // Ascending kilometre thresholds, each at least one safe distance short of the battery
        // range.
        List<Integer> distanceList = getDistanceList(currentBatteryLifeDistanceKM);
        int size = distanceList.size();
        double distance = 0;
        List<LatLng> searchPointList = new ArrayList<>();
        // A range under two safe distances (under 60 km) yields no thresholds, so an empty list is
        // returned without reading the path.
        if (size != 0) {
            // searchPointList is still empty here, so this loads the first and smallest threshold,
            // converted to metres.
            double allDistance = distanceList.get(searchPointList.size()) * 1000;
            List<NaviLatLng> coordList = mapNaviPath.getCoordList();
            // 以路线起点作为起始点
            NaviLatLng lastNaviLatLng = mapNaviPath.getStartPoint();
            int count = 0;
            // The running distance is a sum of chords between every other coordinate, starting
            // from the path start point. It is never longer than the polyline through those same
            // points.
            for (NaviLatLng curNaviLatLng : coordList) {
                count++;
                // 隔点查找，只使用第偶数个点
                if (1 == count % 2) {
                    continue;
                }
                // 直接计算两点间距离
                double wayLength = MapUtils.calculateLineDistance(lastNaviLatLng, curNaviLatLng);
                lastNaviLatLng = curNaviLatLng;
                distance += wayLength;
                // At most one point is recorded per coordinate. Once a threshold is passed, the
                // next threshold is loaded and is only compared from the next kept coordinate on.
                if (distance > allDistance) {
                    searchPointList
                            .add(new LatLng(curNaviLatLng.getLatitude(), curNaviLatLng.getLongitude()));
                    // 位准备开启下一次充电桩的查找准备
                    if (searchPointList.size() != size) {
                        // searchPointList.size() now indexes the next unmet threshold. For a 195
                        // km range the thresholds 45, 75, 105, 135 and 165 km give up to five
                        // points.
                        allDistance = distanceList.get(searchPointList.size()) * 1000;
                    } else {
                        // The loop stops once every threshold has a point. If the path ends first,
                        // fewer points than thresholds are returned.
                        break;
                    }
                }
            }
        }
        return searchPointList;
    }

    /**
     * @param currentBatteryLifeDistanceKM 当前电池可行驶里程 根据当前电池剩余电量和容量以及每公里耗电率计算出来
     */
    private static List<Integer> getDistanceList(int currentBatteryLifeDistanceKM) {
        List<Integer> distanceList = new ArrayList<>();
        int safeDistanceKM = getSafeDistanceKM();
        // A range below the safe distance skips the loop and returns an empty list.
        if (currentBatteryLifeDistanceKM >= safeDistanceKM) {
            /**
             * current = 195
             * safe = 30
             * loop --> 195-30 165-30 135-30 105-30 75-30 45-30 (15 < 30 结束)
             */
            int minus = currentBatteryLifeDistanceKM;
            do {
                minus -= safeDistanceKM;
                // Inserting at index 0 keeps the list ascending, since each new value is smaller
                // than the last.
                distanceList.add(0, minus);
            } while (minus >= safeDistanceKM);
            // This removes the smallest value, the only one below the safe distance. For 195 the
            // loop builds [15, 45, 75, 105, 135, 165] and this leaves [45, 75, 105, 135, 165]. For
            // 60 it leaves [30], and for 30 to 59 it leaves an empty list.
            distanceList.remove(0);
        }
        return distanceList;
    }

    /**
     * @return 安全距离 KM
     */
    static int getSafeDistanceKM() {
        // 30000 m becomes 30 km.
        return (int) (getSafeDistanceM() / 1000);
    }

    /**
     * @return 安全距离 M
     */
    private static double getSafeDistanceM() {
        return 30000;
    }

    /**
     * 计算自车路线规划.
     *
     * @param AMapNavi AMapNavi实例对象
     * @param startLatLng 起点位置经纬度
     * @param endLatLng 终点位置经纬度
     * @param passByOnly4 途经点只包含4个
     * @param strategy 导航策略
     */
    public static void calculateDriveRoute(AMapNavi AMapNavi, LatLng startLatLng, LatLng endLatLng,
            List<NaviLatLng> passByOnly4, int strategy,
            AMapNaviListener aMapNaviListener) {
        // Start and end are wrapped in one-element lists because AMapNavi.calculateDriveRoute
        // takes lists of points.
        List<NaviLatLng> sList = new ArrayList<>(1);
        sList.add(new NaviLatLng(startLatLng.latitude, startLatLng.longitude));
        List<NaviLatLng> eList = new ArrayList<>(1);
        eList.add(new NaviLatLng(endLatLng.latitude, endLatLng.longitude));
        // The listener is set before the request so it is in place when the calculation reports
        // back. drawRoute removes it again in each callback.
        AMapNavi.setAMapNaviListener(aMapNaviListener);
        AMapNavi.calculateDriveRoute(sList, eList, passByOnly4, strategy);
    }

    /**
     * @param mapNaviPath 驾车路线
     * @param searchDistance 从指定点进行搜索指定距离M
     * @return 路线上累计距离超过指定距离的第一个导航点，没有则为 null
     */
    static LatLng calculateSearchPoint(AMapNaviPath mapNaviPath, double searchDistance) {
        double allLength = mapNaviPath.getAllLength();
        log("准备采用逐段路径导航点计算方式");
        // This delegates with accuracy 1, so every coordinate is summed. The result is null when
        // the summed path never exceeds searchDistance.
        return calculateSearchPointStepByStep(mapNaviPath, searchDistance, 1);
    }

    /**
     * 高效但不绝对准确的计算方式
     */
    private static LatLng calculateSearchPointEffectively(AMapNaviPath mapNaviPath, double searchDistance,
            double invalidRatio) {
        double curLength = 0;
        List<NaviLatLng> wayPointList = mapNaviPath.getCoordList();
        double totalLength = mapNaviPath.getAllLength();
        double totalWayPointCount = wayPointList.size();
        // The start index is estimated by assuming coordinates are spread evenly along the length.
        // For example, 30000 m on a 100000 m path of 500 points with invalidRatio 1 gives index
        // 150.
        double ratio = searchDistance * totalWayPointCount * invalidRatio / totalLength;
        // 按距离比例预估起始点的索引
        int curCount = (int) ratio;
        LatLng curLatLng = null;
        // An estimate at or past the second-to-last index returns null without walking the path.
        if (curCount >= totalWayPointCount - 1) {
            log("没有找到符合条件的导航点");
        } else {
            NaviLatLng lastNaviLatLng = wayPointList.get(curCount);
            // The length up to the estimate is approximated by the two-leg corner path from the
            // first coordinate to the estimated one, not by summing segments.
            curLength += getCurLength(wayPointList, curCount);
            // 判断实际计算的长度是否小于查找距离
            if (curLength < searchDistance) {
                log("开始进行高效路径导航点计算方式");
                // Walking resumes at the coordinate after the estimate and adds chord lengths
                // until searchDistance is passed.
                int curLineIndex = curCount + 1;
                for (int i = curLineIndex; i < totalWayPointCount; i++) {
                    NaviLatLng curNaviLatLng = wayPointList.get(i);
                    double wayLength = MapUtils.calculateLineDistance(lastNaviLatLng, curNaviLatLng);
                    lastNaviLatLng = curNaviLatLng;
                    curLength += wayLength;
                    if (curLength > searchDistance) {
                        log("找到符合条件的导航点");
                        curLatLng = new LatLng(curNaviLatLng.getLatitude(), curNaviLatLng.getLongitude());
                        break;
                    }
                }
                if (null == curLatLng) {
                    log("没有找到符合条件的导航点");
                }
            } else {
                log("预估超出了范围，重新开始进行高效路径导航点计算方式");
                // The estimate reached too far, so the whole search repeats with invalidRatio cut
                // by 10%, which moves the start index earlier. In the example above the index goes
                // 150, then 135, then 121.
                curLatLng = calculateSearchPointEffectively(mapNaviPath, searchDistance, 0.9 * invalidRatio);
            }
        }
        return curLatLng;
    }

    /**
     * @param distanceM 搜索距离 单位M(米)
     * @param accuracy 计算精度 每隔accuracy个点计算一次距离并累加，1最精确
     * @return 根据距离计算出符合条件的导航点
     */
    private static LatLng calculateSearchPointStepByStep(AMapNaviPath mapNaviPath, double distanceM,
            int accuracy) {
        double curLength = 0;
        List<NaviLatLng> wayPointList = mapNaviPath.getCoordList();
        // The first chord runs from the path start point to the accuracy-th coordinate.
        NaviLatLng lastNaviLatLng = mapNaviPath.getStartPoint();
        LatLng curLatLng = null;
        int count = 0;
        for (NaviLatLng curNaviLatLng : wayPointList) {
            count++;
            // With accuracy n, only every n-th coordinate is used; accuracy 1 keeps all of them.
            if (count % accuracy != 0) {
                continue;
            }
            double wayLength = MapUtils.calculateLineDistance(lastNaviLatLng, curNaviLatLng);
            lastNaviLatLng = curNaviLatLng;
            curLength += wayLength;
            // The comparison is strictly greater, so a summed length exactly equal to distanceM
            // does not end the walk.
            if (curLength > distanceM) {
                // 满足条件，终止寻找
                log("找到符合条件的导航点");
                curLatLng = new LatLng(curNaviLatLng.getLatitude(),
                        curNaviLatLng.getLongitude());
                break;
            }
        }
        if (null == curLatLng) {
            log("没有找到符合条件的导航点");
        }
        return curLatLng;
    }

    private static double getCurLength(List<NaviLatLng> wayPointList, int curCount) {
        // Copies coordinates 0 to curCount inclusive (curCount + 1 points) into a new list before
        // measuring.
        return getCurLengthUsingAngle(new ArrayList<>(wayPointList.subList(0, curCount + 1)));
    }

    /**
     * @param accuracy 精度 分段数n
     * @return 多段path加起来的和
     */
    private static double getCurLengthUsingLine(List<NaviLatLng> list, int accuracy) {
        int size = list.size();
        // The step is an integer. For example, size 10 and accuracy 3 give step 3 and chords 0–3,
        // 3–6 and 6–9.
        int stepLength = size / accuracy;
        double length = 0;
        for (int i = 0; i < accuracy; i++) {
            length += MapUtils
                    .calculateLineDistance(list.get(i * stepLength), list.get(
                            Math.min((i + 1) * stepLength,
                                    size - 1)));
        }
        return length;
    }

    /**
     * @return 起点经拐点到终点的两段直线长度之和
     */
    private static double getCurLengthUsingAngle(List<NaviLatLng> list) {
        // By the triangle inequality the two legs are never shorter than the direct line between
        // the ends. A one-point list gives start equal to end and a length of 0.
        double length = 0;
        NaviLatLng startPoint = list.get(0);
        NaviLatLng endPoint = list.get(list.size() - 1);
        NaviLatLng midPoint = getMidPoint(startPoint, endPoint);
        length += MapUtils.calculateLineDistance(startPoint, midPoint);
        length += MapUtils.calculateLineDistance(midPoint, endPoint);
        return length;
    }

    private static NaviLatLng getMidPoint(NaviLatLng startPoint, NaviLatLng endPoint) {
        NaviLatLng midPoint;
        // When latitude and longitude both rise or both fall from start to end, the corner is
        // (smaller latitude, larger longitude); otherwise it is (larger latitude, larger
        // longitude). For example, (30,120)→(31,121) gives (30,121), and (31,120)→(30,121) gives
        // (31,121).
        if ((startPoint.getLatitude() < endPoint.getLatitude() && startPoint.getLongitude() < endPoint
                .getLongitude()) || (startPoint.getLatitude() > endPoint.getLatitude()
                && startPoint.getLongitude() > endPoint.getLongitude())) {
            midPoint = new NaviLatLng(Math.min(startPoint.getLatitude(), endPoint.getLatitude()),
                    Math.max(startPoint.getLongitude(), endPoint.getLongitude()));
        } else {
            midPoint = new NaviLatLng(Math.max(startPoint.getLatitude(), endPoint.getLatitude()),
                    Math.max(startPoint.getLongitude(), endPoint.getLongitude()));
        }
        return midPoint;
    }

    /**
     * 计算经度变换量
     * 地球周长：赤道圆周=经线长度=4×(10^7)m   平均半径=6371km
     */
    public static double getLonByDistance(double distance) {
        // Linear conversion: 1000 m gives 0.01 degrees.
        return (distance / 1) * 0.00001;
    }

    /**
     * 计算纬度变换量
     * 地球周长：赤道圆周=经线长度=4×(10^7)m   平均半径=6371km
     */
    public static double getLatByDistance(double distance) {
        // Linear conversion with an extra division by 1.1: 1000 m gives about 0.00909 degrees.
        return (distance / 1.1) * 0.00001;
    }

    /**
     * Callback reporting the result of drawRoute to its caller.
     */
    interface IDrawRoute {

        /**
         * Receives the computed path, the overlay already added to the map, and the same start,
         * end and pass-by inputs that were requested.
         */
        void onDrawCompleted(AMapNaviPath mapNaviPath, RouteOverLay routeOverLay,
                LatLng startPoint, LatLng endPoint, List<NaviLatLng> passByPoints);

        void onCalculateFailure();
    }

    static void drawRoute(final Activity activity, final AMap aMap, final AMapNavi aMapNavi,
            final LatLng startPoint, final LatLng endPoint,
            final List<NaviLatLng> passByOnly4, final int strategy,
            final IDrawRoute iDrawRoute) {
        // Requests a route, then either draws it and reports through iDrawRoute or reports failure
        // and shows an exit-or-retry dialog.
        calculateDriveRoute(aMapNavi, startPoint, endPoint, passByOnly4, strategy,
                new AMapNaviListenerAbs() {
                    @Override
                    public void onCalculateRouteSuccess() {
                        // Removing this listener first makes it one-shot, so a later calculation
                        // on the same AMapNavi is not drawn again through it.
                        aMapNavi.removeAMapNaviListener(this);
                        AMapNaviPath mapNaviPath = aMapNavi.getNaviPath();
                        RouteOverlayOptions overlayOptions = new RouteOverlayOptions();
                        // The route line uses ic_nav_route_selected, while the start, end and
                        // waypoint markers get a transparent bitmap so only the line shows.
                        overlayOptions.setNormalRoute(
                                BitmapFactory
                                        .decodeResource(activity.getResources(), R.drawable.ic_nav_route_selected)
                        );
                        RouteOverLay mAMapNaviPathLay;
                        mAMapNaviPathLay = new RouteOverLay(aMap,
                                mapNaviPath, activity);
                        mAMapNaviPathLay.setRouteOverlayOptions(overlayOptions);
                        mAMapNaviPathLay.setAMapNaviPath(mapNaviPath);
                        mAMapNaviPathLay.setEndPointBitmap(
                                BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_transparent));
                        mAMapNaviPathLay.setStartPointBitmap(
                                BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_transparent));
                        mAMapNaviPathLay.setWayPointBitmap(
                                BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_transparent));
                        // 不显示路线路况
                        mAMapNaviPathLay.setTrafficLine(false);
                        // The overlay is added before the callback, so onDrawCompleted receives an
                        // overlay already on the map.
                        mAMapNaviPathLay.addToMap();
                        // iDrawRoute may be null, in which case drawing still happens and nothing
                        // is notified.
                        if (null != iDrawRoute) {
                            iDrawRoute.onDrawCompleted(mapNaviPath, mAMapNaviPathLay, startPoint, endPoint,
                                    passByOnly4);
                        }
                    }

                    @Override
                    public void onFailure() {
                        aMapNavi.removeAMapNaviListener(this);
                        if (null != iDrawRoute) {
                            // The caller is notified before the dialog is shown.
                            iDrawRoute.onCalculateFailure();
                        }
                        CenterDialog
                                .create(activity, false, "很遗憾！", "获取路径信息失败", "退出",
                                        new IDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogPlus dialog, View view) {
                                                dialog.dismiss();
                                                // Exit dismisses the dialog and runs the activity's
                                                // back handling.
                                                activity.onBackPressed();
                                            }
                                        },
                                        "重试", new IDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogPlus dialog, View view) {
                                                // Retry reissues the same request with a fresh
                                                // listener. The dialog is dismissed right after the
                                                // call, and the result arrives later through the
                                                // callbacks.
                                                drawRoute(activity, aMap, aMapNavi, startPoint, endPoint,
                                                        passByOnly4, strategy, iDrawRoute);
                                                dialog.dismiss();
                                            }
                                        })
                                .show();
                    }
                });
    }
}
