package com.beltaza.app.ui.charging;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.amap.api.maps.model.Marker;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.map.PlugsMapFragment;
import com.beltaza.app.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargingMapTest {
    @Test
    public void mapShowsSpotMarkers() {
        ShadowLog.stream = System.out;
        TestBackend.start();
        System.setProperty("amap.location", "39.9087,116.4605");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Robolectric.buildService(FSMQTTService.class).create().startCommand(0, 1);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ChargingFragment charging = findFragment(main.getSupportFragmentManager().getFragments(), ChargingFragment.class);
        final PlugsMapFragment map = (PlugsMapFragment) charging.getCurrentFragment();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return map.mAMap.getMapScreenMarkers().size() > 1;
            }
        });
        List<Marker> markers = map.mAMap.getMapScreenMarkers();
        System.out.println("MARKERS " + markers.size());
        for (Marker m : markers) System.out.println("M " + m.getObject() + " " + m.getPosition());
    }

    static <T> T findFragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
