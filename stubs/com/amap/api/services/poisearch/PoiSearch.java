// Replacement of AMap's POI search (com.amap.api.services.poisearch.PoiSearch; AMap's search is its
// server and the SDK does not run on a JVM): finds the places of places.csv whose name, address or type
// holds the keyword, in the query's city, within the bound if one is set (nearest first), one page at a time.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private Query mQuery;
    private SearchBound mBound;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public PoiResult searchPOI() throws AMapException {
        if (mQuery == null || mQuery.keyword == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException", 1101);
        }
        LatLonPoint centre = mBound == null ? null : mBound.centre;
        int radius = mBound == null ? 0 : mBound.radius;
        List<Places.Place> found = Places.search(mQuery.keyword, mQuery.city, centre, radius);
        int size = Math.max(1, mQuery.pageSize);
        int from = Math.min(found.size(), mQuery.pageNum * size);
        int to = Math.min(found.size(), from + size);
        ArrayList<PoiItem> items = new ArrayList<>();
        for (Places.Place place : found.subList(from, to)) {
            items.add(place.toPoiItem(centre));
        }
        return new PoiResult(items);
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint centre;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint centre, int radiusInMeters, boolean isDistanceSort) {
            this.centre = centre;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }
}
