/*
 * Static map helpers cover several jobs: straight-line distance between two points, readable
 * duration text, and a dialog offering three ways to navigate to a destination. They also convert
 * a coordinate for the external app launched from that dialog and give the fixed zoom for each
 * search radius step. getZoom is the table DestPlugsMapFragment uses for its camera, keyed by the
 * same six distances.
 */
package com.beltaza.app.ui.charging.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.navi.model.NaviLatLng;
import com.obvezo.appbase.app.Activities;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.ui.charging.nav.NaviActivity;
import com.beltaza.app.ui.dialog.SelectNaviDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.Locale;

public class MapUtils {
    /**
     * 返回两个地理坐标之间的直线距离。
     *
     * @param startPoint - 起点地理坐标{@link LatLng}
     * @param endPoint   - 终点地理坐标{@link LatLng}
     */
    public static double calculateLineDistance(LatLng startPoint, LatLng endPoint) {
        // Delegates to AMapUtils.
        return AMapUtils.calculateLineDistance(startPoint, endPoint);
    }

    /**
     * 计算两个经纬度之间的direct距离
     */
    public static float calculateLineDistance(NaviLatLng start, NaviLatLng end) {
        double lon1 = start.getLongitude();
        double lat1 = start.getLatitude();
        double lon2 = end.getLongitude();
        double lat2 = end.getLatitude();
        float result;
        // Identical points return 0 at once, skipping the trigonometry.
        if (lon1 == lon2 && lat1 == lat2) {
            result = 0;
        } else {
            // 角度转弧度
            lon1 *= 0.01745329251994329;
            lat1 *= 0.01745329251994329;
            lon2 *= 0.01745329251994329;
            lat2 *= 0.01745329251994329;
            double sinLon1 = Math.sin(lon1);
            double sinLat1 = Math.sin(lat1);
            double cosLon1 = Math.cos(lon1);
            double cosLat1 = Math.cos(lat1);
            double sinLon2 = Math.sin(lon2);
            double sinLat2 = Math.sin(lat2);
            double cosLon2 = Math.cos(lon2);
            double cosLat2 = Math.cos(lat2);
            // 单位球面上的直角坐标
            double[] p1 = new double[3];
            double[] p2 = new double[3];
            // Each point becomes a unit vector on a sphere, and temp is the squared chord between
            // the two vectors.
            p1[0] = cosLat1 * cosLon1;
            p1[1] = cosLat1 * sinLon1;
            p1[2] = sinLat1;
            p2[0] = cosLat2 * cosLon2;
            p2[1] = cosLat2 * sinLon2;
            p2[2] = sinLat2;
            double temp = (p1[0] - p2[0]) * (p1[0] - p2[0])
                    + (p1[1] - p2[1]) * (p1[1] - p2[1])
                    + (p1[2] - p2[2]) * (p1[2] - p2[2]);
            // The asin of half the chord is half the central angle, which the constant scales to
            // the returned length.
            result = (float) (Math.asin(Math.sqrt(temp) / 2.0) * 1.27420015798544E07);
        }
        return result;
    }

    /**
     * 根据秒数获取友好的显示文本
     */
    public static String getFriendlyTime(int second) {
        String time;
        // Strictly more than 3600 seconds uses hours and minutes and drops leftover seconds; e.g.
        // 3725 gives 1小时2分钟. Exactly 3600 falls to the next branch and gives 60分钟, and under 60
        // shows seconds only.
        if (second > 3600) {
            int hour = second / 3600;
            int minute = (second % 3600) / 60;
            time = hour + "小时" + minute + "分钟";
        } else if (second >= 60) {
            int minute = second / 60;
            time = minute + "分钟";
        } else {
            time = second + "秒";
        }
        return time;
    }

    /**
     * 选择是否进行导航
     *
     * @param address  目的地地址
     */
    public static void naviSelectDialog(final Activity activity, final LatLng start, final LatLng end, String address) {
        // The chosen list position decides the route: 0 opens the in-app navigation screen, 1 uses
        // AMap navigation, and 2 launches an external map app by intent URI.
        SelectNaviDialog.create(activity, address, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                switch (position) {
                    case 0: {
                        Bundle bundle = new Bundle();

                        // A null start leaves the start keys out of the bundle. The end point is
                        // read unconditionally, so it must not be null.
                        if (start != null) {
                            bundle.putDouble("startlnt", start.latitude);
                            bundle.putDouble("startlng", start.longitude);
                        }

                        bundle.putDouble("endlnt", end.latitude);
                        bundle.putDouble("endlng", end.longitude);

                        Intent intent = new Intent(activity, NaviActivity.class);
                        intent.putExtras(bundle);

                        Activities.startActivity(activity, intent);
                        break;
                    }

                    case 1:
                        try {
                            NaviPara para = new NaviPara();
                            para.setTargetPoint(end);
                            AMapUtils.openAMapNavi(para, activity);
                        } catch (AMapException e) {
                            AndroidUtils.market(activity, "com.autonavi.minimap");
                        }
                        break;

                    case 2: {
                        String bdPckName = "com.baidu.BaiduMap";
                        // The intent is launched only when the package in bdPckName is installed;
                        // otherwise its market page opens.
                        boolean install = AndroidUtils.isPackageInstall(activity, bdPckName);
                        if (install) {
                            LatLng startll = null;
                            // A null start becomes (0, 0) without conversion; a real start is
                            // converted the same way as the end.
                            if (null == start) {
                                startll = new LatLng(0, 0);
                            } else {
                                startll = gdTobdEncrypt(start);
                            }

                            LatLng endl = gdTobdEncrypt(end);

                            Intent intent = null;
                            try {
                                // Coordinates go into the URI as latitude,longitude pairs.
                                // Locale.US keeps the decimal separator a dot whatever the device
                                // locale.
                                intent = Intent.parseUri(
                                        String.format(Locale.US, "intent://map/direction?origin=%f,%f&destination=%f,%f&mode=driving&src=%s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                                                startll.latitude, startll.longitude,
                                                endl.latitude, endl.longitude,
                                                "chargerlink"),
                                        0);
                            } catch (URISyntaxException e) {
                                Ln.w(e);
                            }

                            activity.startActivity(intent);
                        } else {
                            AndroidUtils.market(activity, bdPckName);
                        }
                        break;
                    }
                }
            }
        });
    }

    // 高德坐标系转百度
    public static LatLng gdTobdEncrypt(LatLng latlng) {
        double x_pi = 52.35987755982988;
        double x = latlng.longitude;
        double y = latlng.latitude;
        // Works through polar form: radius z and angle theta each get a small sine or cosine term,
        // then fixed offsets are added in Cartesian form. x is longitude and y is latitude, so the
        // result is built as (latitude, longitude).
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lon);
    }

    /**
     * 获取地图显示的zoom
     */
    public static float getZoom(int distance) {
        // Any distance outside the six steps keeps zoom 0; e.g. 3 gives 13.3 and 7 gives 0. Larger
        // distances map to lower zoom levels.
        float zoom = 0;

        switch (distance) {
            case 1:
                zoom = 14.8f;
                break;
            case 3:
                zoom = 13.3f;
                break;
            case 10:
                zoom = 11.6f;
                break;
            case 30:
                zoom = 10.0f;
                break;
            case 50:
                zoom = 9.3f;
                break;
            case 100:
                zoom = 8.3f;
                break;
        }

        return zoom;
    }

}
