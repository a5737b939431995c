/*
 * Splits the visible map area into a grid of blocks, puts each spot into the block whose polygon
 * contains it, and turns each block into nothing, a single spot or one averaged cluster. The
 * constructor builds the grid and its polygons, and sort must then be called on that same
 * instance. Cell sizes and the polygon list are static and shared across instances: sizes are
 * recomputed only when the zoom changes, so grids at one zoom line up while panning. Result wraps
 * the sorted Data with a level.
 */
package com.beltaza.app.ui.charging.map;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.Cluster;

import java.util.ArrayList;
import java.util.List;

public class BlockAggregation {

    /**
     * 一个层级下有 (ROW + 1) * (COL + 1) 个区域
     */
    private static final int ROW = 5;
    /**
     * ROW and COL count gaps, so the grid has 6 rows and 5 columns, 30 blocks in total.
     */
    private static final int COL = 4;
    private static final int BLOCK_COUNT = (ROW + 1) * (COL + 1);
    /**
     * Static and shared, so building a new aggregation removes every polygon the previous one
     * added.
     */
    private static final List<Polygon> POLYGON_LIST = new ArrayList<>(BLOCK_COUNT);
    private List<Block> blocks = new ArrayList<>(BLOCK_COUNT);
    private static double sSizeCol = 0f;
    private static double sSizeRow = 0f;
    private static double sLatestZoom = 0f;
    public static final int LEVEL_UPPER = 0;
    public static final int LEVEL_BLOCK = 1;
    public static final int LEVEL_SPOTS = 2;
    private static final boolean ENABLE = true;

    @WorkerThread
    public BlockAggregation(AMap aMap, double wLng, double eLng, double sLat, double nLat, double zoom) {
        // Cell size is reset only on the first use or a zoom change; for example, wLng 116.0 and
        // eLng 116.4 give a column size of 0.1 degrees.
        if (0 == sSizeCol || zoom != sLatestZoom) {
            sSizeCol = (eLng - wLng) / COL;
        }
        if (0 == sSizeRow || zoom != sLatestZoom) {
            sSizeRow = (nLat - sLat) / ROW;
        }
        sLatestZoom = zoom;
        clearPolygonList();
        for (int i = 0; i <= ROW; i++) {
            for (int j = 0; j <= COL; j++) {
                Block block = new Block();
                // Snaps the west edge to a multiple of the cell size. For example, wLng 116.25
                // with size 0.1 truncates to 1162, giving 116.2, and the 5 columns then start at
                // 116.2 through 116.6. The int cast truncates toward zero, so negative longitudes
                // snap eastward.
                block.setWLng((int) (wLng / sSizeCol) * sSizeCol + j * sSizeCol);
                block.setELng(block.getWLng() + sSizeCol);
                // Row 0 is the northernmost row. For example, sLat 39.83 with size 0.05 snaps to
                // 39.80, so row 0 spans 40.05 to 40.10 and row 5 spans 39.80 to 39.85.
                block.setSLat((int) (sLat / sSizeRow) * sSizeRow + (ROW - i) * sSizeRow);
                block.setNLat(block.getSLat() + sSizeRow);
                // Zero alpha makes stroke and fill invisible; the polygons exist only for the
                // contains test in Block.
                Polygon polygon = aMap.addPolygon(new PolygonOptions().
                                add(new LatLng(block.getSLat(), block.getWLng()),
                                        new LatLng(block.getSLat(), block.getELng()),
                                        new LatLng(block.getNLat(), block.getELng()),
                                        new LatLng(block.getNLat(), block.getWLng()))
                                .strokeColor(Color.argb(0, 255, 0, 0))
                                .fillColor(Color.argb(0, 0, 0, 0))
                                .strokeWidth(1)
                );
                block.setPolygon(polygon);
                POLYGON_LIST.add(polygon);
                blocks.add(block);
            }
        }
    }

    private static void clearPolygonList() {
        for (Polygon polygon : POLYGON_LIST) {
            polygon.remove();
        }
        POLYGON_LIST.clear();
    }

    @WorkerThread
    public Result.Data sort(@NonNull List<Spot> spots, @NonNull List<Spot> independentSpots) {
        Result.Data data = new Result.Data();
        List<Cluster> resultClusters = new ArrayList<>(BLOCK_COUNT);
        List<Spot> resultSpots = new ArrayList<>(BLOCK_COUNT);
        List<Spot> resultIndependentSpots = new ArrayList<>(independentSpots.size());

        // 解析数据到各个区域
        for (Spot spot : spots) {
            // Independent spots are kept out of the grid, matched by List.contains, which means by
            // equals.
            if (!independentSpots.contains(spot)) {
                int index = index(spot);
                // A spot outside every block gets index -1 and is left out of the result.
                if (index >= 0 && index < blocks.size()) {
                    blocks.get(index).addSpot(spot);
                }
            }
        }

        // 按区域生成单点或聚合点
        clearPolygonList();
        for (int i = 0; i < BLOCK_COUNT; i++) {
            Block block = blocks.get(i);
            int count = block.getSpots().size();
            if (0 == count) {
                continue;
            } else if (1 == count) {
                resultSpots.add(block.getSpots().get(0));
            } else {
                double lat = 0;
                double lng = 0;
                Cluster cluster = new Cluster();
                cluster.setName("");
                cluster.setCount(count);
                for (int k = 0; k < count; k++) {
                    Spot spot = block.getSpots().get(k);
                    lat += spot.getLatitude();
                    lng += spot.getLongitude();
                }
                cluster.setLat(lat / count);
                cluster.setLng(lng / count);
                resultClusters.add(cluster);
            }
        }

        // Independent spots are returned unchanged, alongside the clustered output.
        resultIndependentSpots.addAll(independentSpots);

        data.setClusters(resultClusters);
        data.setSpots(resultSpots);
        data.setIndependentSpots(resultIndependentSpots);
        return data;
    }

    private int index(Spot spot) {
        // Linear scan over the 30 blocks; a spot that two polygons both contain goes to the first
        // one.
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i).contain(spot)) {
                return i;
            }
        }
        return -1;
    }

    public static class Result {

        public static class Data {

            private List<Cluster> clusters;
            private List<Spot> spots;
            private List<Spot> independentSpots;

            public List<Cluster> getClusters() {
                // The list getters never return null; when unset they give a new empty list.
                return clusters == null ? new ArrayList<Cluster>(0) : clusters;
            }

            public void setClusters(List<Cluster> clusters) {
                this.clusters = clusters;
            }

            public List<Spot> getSpots() {
                return spots == null ? new ArrayList<Spot>(0) : spots;
            }

            public void setSpots(List<Spot> spots) {
                this.spots = spots;
            }

            public List<Spot> getIndependentSpots() {
                return independentSpots == null ? new ArrayList<Spot>(0) : independentSpots;
            }

            public void setIndependentSpots(List<Spot> independentSpots) {
                this.independentSpots = independentSpots;
            }
        }

        /**
         * The level defaults to 0, the value of LEVEL_UPPER.
         */
        private int level;
        private Data data;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public Data getData() {
            // When no data was set, this returns a fresh Data that is not stored, so setters
            // called on it are lost.
            return data == null ? new Data() : data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

}
