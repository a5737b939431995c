package com.beltaza.app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.beltaza.app.App;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.push.Packages;
import com.beltaza.app.push.PlugDownloadThread;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.charging.Cluster;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.ui.charging.map.BlockAggregation;
import com.beltaza.app.utils.JsonConfig;
import com.obvezo.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The spot zip: the download worker fetches the server's spot package (encrypted zip),
 * stores its spots in plugs.db, and the map's queries read them back through SpotDaoImp.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotDaoTest {

    @Test
    public void downloadedPackageIsStoredAndQueried() {
        TestBackend.start();
        final SpotDao dao = DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao();
        dao.deleteAll();
        // the package list a push announced: every spot
        Packages packages = new Packages();
        packages.update("spot/getSpotPackage/", 0L, new String[]{"all"});
        PlugDownloadThread worker = new PlugDownloadThread(packages);
        worker.start();
        try {
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    return dao.getCount(false) == 10;
                }
            });
        } finally {
            worker.quit();
            DBUtils.delete(DBKeys.SPOTS_PACKAGES);
            DBUtils.delete(DBKeys.SPOTS_TIME);
        }

        // the encrypted address and city code came out readable; the city code filled the regions
        Spot wangjing = dao.getSpotById("1001");
        assertEquals("朝阳区望京街10号", wangjing.getAddress());
        assertEquals(39.9965, wangjing.getLatitude(), 1e-9);
        assertEquals("110000", wangjing.getProvince());
        assertEquals("110100", wangjing.getCity());
        assertEquals(",1,2,3,", wangjing.getCodeBitList());
        assertNull(dao.getSpotById("no-such-spot"));

        // a status pushed for Wangjing: it no longer passes the "free" (STATUS 0) filter
        FilterItem keyword = new FilterItem();
        keyword.setKeyWord("望京");
        keyword.setParkFree(1);
        assertEquals(1, dao.queryAllSpots(keyword, false).size());
        dao.modifySpotStatusById("1001", 1);
        assertEquals(0, dao.queryAllSpots(keyword, false).size());
        assertEquals(1, dao.getSpotById("1001").getStatus());

        // 500 m around Guomao: only the Guomao spot
        List<Spot> near = dao.query500NearSpots(new LatLng(39.9090, 116.4600), false);
        assertEquals(1, near.size());
        assertEquals("1002", near.get(0).getId());

        // filters: operator "other" in Beijing (province code) -> Xidan and the airport
        FilterItem filter = new FilterItem();
        filter.setOperatorTypes("other");
        filter.setCityCode(110000);
        List<Spot> other = dao.queryAllSpots(filter, false);
        assertEquals(2, other.size());

        // clustered by city: Beijing's five spots form one cluster, the single spots stay spots
        BlockAggregation.Result.Data byCity = dao.query(SpotDaoImp.sMarkerLevelCity, new FilterItem(), false);
        Map<String, Integer> clusters = new HashMap<>();
        for (Cluster c : byCity.getClusters()) {
            clusters.put(c.getName(), c.getCount());
        }
        assertEquals(Integer.valueOf(5), clusters.get("110100"));
        assertEquals(10, sum(byCity));

        // clustered by province: Henan's spots of two cities form one cluster
        BlockAggregation.Result.Data byProvince = dao.query(SpotDaoImp.sMarkerLevelProvince, new FilterItem(), false);
        clusters.clear();
        for (Cluster c : byProvince.getClusters()) {
            clusters.put(c.getName(), c.getCount());
        }
        assertEquals(Integer.valueOf(2), clusters.get("410000"));
        assertEquals(10, sum(byProvince));

        // the whole country in 10-degree cells
        BlockAggregation.Result.Data grid = dao.queryProvince(10f, new FilterItem(), false);
        assertEquals(10, sum(grid));
        assertTrue(grid.getClusters().size() >= 1);

        // "clear cache": the spots and the package bookkeeping go
        final boolean[] cleared = new boolean[1];
        JsonConfig.clearSpotCache(new Action1() {
            @Override
            public void call(Object o) {
                cleared[0] = true;
            }
        });
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return cleared[0];
            }
        });
        assertEquals(0, dao.getCount(false));
        assertNull(DBUtils.read(DBKeys.SPOTS_TIME));
    }

    private static int sum(BlockAggregation.Result.Data data) {
        int n = data.getSpots().size();
        for (Cluster c : data.getClusters()) {
            n += c.getCount();
        }
        return n;
    }
}
