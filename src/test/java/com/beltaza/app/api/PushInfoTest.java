package com.beltaza.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltaza.app.App;
import com.beltaza.app.push.protobuf.PushInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The push schema (src/main/proto/PushInfo.proto, shared with the backend replacement): a spot
 * status broadcast wrapped in its Base envelope survives the trip to bytes and back, and the MQTT
 * receiver can log it with the app's Gson as it does for every message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushInfoTest {

    @Test
    public void spotStatusBroadcastRoundTrips() throws Exception {
        PushInfo.SpotStatusChange change = PushInfo.SpotStatusChange.newBuilder()
                .setReq(PushInfo.SpotStatusChange.Request.newBuilder().setSpotId(1001L).setStatus(1))
                .build();
        byte[] wire = PushInfo.Base.newBuilder().setCmd(11).setDevId("device-1").setTimestamp(1700000000)
                .setPayload(change.toByteString()).build().toByteArray();

        PushInfo.Base base = PushInfo.Base.parseFrom(wire);
        assertEquals(11, base.getCmd());
        assertEquals("device-1", base.getDevId());
        assertEquals(1700000000, base.getTimestamp());
        PushInfo.SpotStatusChange read = PushInfo.SpotStatusChange.parseFrom(base.getPayload());
        assertEquals(1001L, read.getReq().getSpotId());
        assertEquals(1, read.getReq().getStatus());
        assertTrue(App.getGson().toJson(read).length() > 0);
    }
}
