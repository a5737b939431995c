/*
 * Registers two listeners with the shared LocationProvider and waits for the first to receive a
 * real position. A listener added after that is called once, during registration itself, with the
 * same latitude the first one last heard. Both are unregistered at the end.
 */
package com.beltaza.app.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.beltaza.app.App;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Several screens share one location client; each registered listener hears the position,
 * and one that registers later gets the last known position at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

    @Test
    public void everyRegisteredListenerHearsThePosition() {
        final List<AMapLocation> first = new ArrayList<>();
        final List<AMapLocation> second = new ArrayList<>();
        AMapLocationListener a = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                first.add(location);
            }
        };
        AMapLocationListener b = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                second.add(location);
            }
        };
        LocationProvider provider = LocationProvider.getInstance(App.Instance());
        provider.register(a);
        // Blocks until the first update arrives, so the provider has a last position to hand on.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return !first.isEmpty();
            }
        });
        provider.register(b);
        // Checked right after register returns, so the replay has to be synchronous; a delta of 0
        // demands exactly equal latitudes.
        assertEquals(1, second.size());
        assertEquals(first.get(first.size() - 1).getLatitude(), second.get(0).getLatitude(), 0);
        provider.unregister(a);
        provider.unregister(b);
    }
}
