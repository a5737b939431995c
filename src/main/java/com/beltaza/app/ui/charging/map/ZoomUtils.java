/*
 * Converts between map zoom levels and scale distances in metres, using a table for whole zooms 3
 * to 19. It also maps a fixed set of nearby-search distances to zoom levels. getRatio reads the
 * table with a scaling for fractional zooms, getZoom interpolates linearly between adjacent table
 * values, and main prints sample getZoom results. All methods are static; they share only the
 * table, which is filled once in the static block and only read after that.
 */
package com.beltaza.app.ui.charging.map;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ZoomUtils {

    /**
     * Scale distance in metres for each whole zoom from 3 to 19. These match ScaleView's
     * scaleSteps at the same indices.
     */
    private static final Map<Integer, Integer> MAP_ZOOM;

    static {
        MAP_ZOOM = new HashMap<>(17);

        MAP_ZOOM.put(3, 1000000);
        MAP_ZOOM.put(4, 500000);
        MAP_ZOOM.put(5, 200000);
        MAP_ZOOM.put(6, 100000);
        MAP_ZOOM.put(7, 50000);
        MAP_ZOOM.put(8, 30000);
        MAP_ZOOM.put(9, 20000);
        MAP_ZOOM.put(10, 10000);
        MAP_ZOOM.put(11, 5000);
        MAP_ZOOM.put(12, 2000);
        MAP_ZOOM.put(13, 1000);
        MAP_ZOOM.put(14, 500);
        MAP_ZOOM.put(15, 200);
        MAP_ZOOM.put(16, 100);
        MAP_ZOOM.put(17, 50);
        MAP_ZOOM.put(18, 25);
        MAP_ZOOM.put(19, 10);
    }

    /**
     * 根据放大等级获取地图的比例尺
     *
     * @param zoom 放大等级
     */
    public static int getRatio(float zoom) {
        int ratio = 0;
        // Zooms from 3 up to, but not including, 19 scale a table entry. Zooms from 19 to below 20
        // return the fixed 10, and any zoom whose integer part is below 3 or 20 and up returns 0.
        switch ((int) zoom) {
            case 16:
            case 17:
            case 18:
            case 15:
            case 14:
            case 13:
            case 12:
            case 11:
            case 10:
            case 9:
            case 8:
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
                // The factor is 2 minus the fractional part, applied to the entry for the next
                // whole zoom. For example, 12.5 uses 1000 × 1.5 = 1500, while a whole zoom such as
                // 12.0 uses its own entry unscaled, 2000.
                final float i = zoom % 1 == 0 ? 1 : 1 + (1 - zoom % 1);
                // Math.ceil picks the next whole zoom. So 18.5 reads entry 19 and gives 15, and
                // 3.5 reads entry 4 and gives 750000.
                ratio = (int) (MAP_ZOOM.get((int) Math.ceil(zoom)) * i);
                break;
            case 19:
                ratio = MAP_ZOOM.get(19);
                break;
        }
        return ratio;
    }

    /**
     * 根据距离获取放大等级
     *
     * @param distance 距离
     */
    public static float getZoomByNearbyDistance(int distance) {
        // Only the listed distances match exactly; any other value, such as 2999, keeps the
        // default zoom 3.
        float zoom = 3;
        switch (distance) {
            case 1000:
                zoom = 15.1f;
                break;
            case 3000:
                zoom = 13.7f;
                break;
            case 10000:
                zoom = 11.8f;
                break;
            case 20000:
                zoom = 10.8f;
                break;
            case 30000:
                zoom = 10.2f;
                break;
            case 50000:
                zoom = 9.5f;
                break;
            case 100000:
                zoom = 8.5f;
                break;
            case 150000:
                zoom = 7.8f;
                break;
            case 250000:
                zoom = 7.1f;
                break;
            case 350000:
                zoom = 6.7f;
                break;
            case 500000:
                zoom = 6.15f;
                break;
        }
        return zoom;
    }

    /**
     * Prints getZoom for sample distances, formatted with the China locale; the other methods do
     * not depend on it.
     */
    public static void main(String[] argv) {
        System.out.println(String.format(Locale.CHINA, "  10000m --> %f", getZoom(10000)));
        System.out.println(String.format(Locale.CHINA, "   2500m --> %f", getZoom(2500)));
        System.out.println(String.format(Locale.CHINA, "    625m --> %f", getZoom(625)));
        System.out.println(String.format(Locale.CHINA, "    160m --> %f", getZoom(160)));
        System.out.println(String.format(Locale.CHINA, "     40m --> %f", getZoom(40)));
        System.out.println(String.format(Locale.CHINA, "     10m --> %f", getZoom(10)));
        System.out.println(String.format(Locale.CHINA, "  40000m --> %f", getZoom(40000)));
        System.out.println(String.format(Locale.CHINA, " 100000m --> %f", getZoom(100000)));
        System.out.println(String.format(Locale.CHINA, " 200000m --> %f", getZoom(200000)));
        System.out.println(String.format(Locale.CHINA, " 300000m --> %f", getZoom(300000)));
        System.out.println(String.format(Locale.CHINA, " 500000m --> %f", getZoom(500000)));
        System.out.println(String.format(Locale.CHINA, " 700000m --> %f", getZoom(700000)));
        System.out.println(String.format(Locale.CHINA, "1000000m --> %f", getZoom(1000000)));
    }

    /**
     * 根据比例尺xx米换算的zoom
     *
     * @param ratio 比例尺xx米的米数
     */
    public static float getZoom(final float ratio) {
        // Each band between adjacent table values maps linearly onto one zoom step: zoom = lower
        // level + (upper value − ratio) / (upper value − lower value). For 2500, the 5000-to-2000
        // band gives (5000 − 2500) / 3000 + 11 ≈ 11.83, and 1500 gives 12.5.
        float zoom = 0f;
        if (ratio <= 1000000 && ratio > 500000) {
            zoom = (1000000 - ratio) / 500000 + 3;
        } else if (ratio <= 500000 && ratio > 200000) {
            zoom = (500000 - ratio) / 300000 + 4;
        } else if (ratio <= 200000 && ratio > 100000) {
            zoom = (200000 - ratio) / 100000 + 5;
        } else if (ratio <= 100000 && ratio > 50000) {
            zoom = (100000 - ratio) / 50000 + 6;
        } else if (ratio <= 50000 && ratio > 30000) {
            zoom = (50000 - ratio) / 20000 + 7;
        } else if (ratio <= 30000 && ratio > 20000) {
            zoom = (30000 - ratio) / 10000 + 8;
        } else if (ratio <= 20000 && ratio > 10000) {
            zoom = (20000 - ratio) / 10000 + 9;
        } else if (ratio <= 10000 && ratio > 5000) {
            zoom = (10000 - ratio) / 5000 + 10;
        } else if (ratio <= 5000 && ratio > 2000) {
            zoom = (5000 - ratio) / 3000 + 11;
        } else if (ratio <= 2000 && ratio > 1000) {
            zoom = (2000 - ratio) / 1000 + 12;
        } else if (ratio <= 1000 && ratio > 500) {
            zoom = (1000 - ratio) / 500 + 13;
        } else if (ratio <= 500 && ratio > 200) {
            zoom = (500 - ratio) / 300 + 14;
        } else if (ratio <= 200 && ratio > 100) {
            zoom = (200 - ratio) / 100 + 15;
        } else if (ratio <= 100 && ratio > 50) {
            zoom = (100 - ratio) / 50 + 16;
        } else if (ratio <= 50 && ratio > 25) {
            zoom = (50 - ratio) / 25 + 17;
        } else if (ratio <= 25 && ratio > 10) {
            zoom = (25 - ratio) / 15 + 18;
        } else if (ratio == 10) {
            zoom = 19;
        }
        return zoom;
    }
}
