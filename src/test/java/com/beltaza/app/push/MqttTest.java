package com.beltaza.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltaza.app.App;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.SpotDao;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.service.Screens;
import com.obvezo.DBUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MqttTest {
    private ServiceController<FSMQTTService> mService;

    static SpotDao spots() {
        return DaoHelper.Instance(App.Instance()).getDaoSession().getSpotDao();
    }

    static void waitLong(TestBackend.Condition c) {
        for (int i = 0; ; i++) {
            try {
                TestBackend.waitFor(c);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    ServiceController<FSMQTTService> startPush() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the sign-in event, before the service
        mService = Robolectric.buildService(FSMQTTService.class).create().startCommand(0, 1);
        return mService;
    }

    @After
    public void stopPush() {
        if (mService != null) mService.destroy();
    }

    /** A chat message from another user reaches this device as a push; the app polls the server and shows the unread letter. */
    @Test
    public void chatPushUpdatesTheUnreadCounts() throws Exception {
        Screens.signIn();
        startPush();
        waitLong(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return DBUtils.read(DBKeys.SPOTS_TIME, 0L) > 0; // connected, device reported
            }
        });
        assertEquals(false, App.getUserNotify().hasLetter());
        String login = Screens.post(null, "/account/login", "account=13800000002&password=123456");
        String token = new com.google.gson.JsonParser().parse(login).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("accountInfo").get("token").getAsString();
        Screens.post(token, "/chat/publishMessage", "targetUserId=10001&messageType=0&content=" + Screens.enc("你好"));
        waitLong(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return App.getUserNotify().hasLetter();
            }
        });
    }

    /**
     * Incremental: a spot's status push reaches the local spots; another driver starts charging
     * at a spot; the server's push makes the app fetch the changed spots, and the local DB shows the spot's
     * new count of free fast chargers.
     */
    @Test
    public void spotChangePushUpdatesTheLocalSpots() throws Exception {
        Screens.signIn();
        startPush();
        waitLong(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return DBUtils.read(DBKeys.SPOTS_TIME, 0L) > 0 && spots().load("1002") != null;
            }
        });
        final int before = spots().load("1002").getFastLeft();
        // the server's status push (cmd 11) for the spot the map has loaded: later reads see it
        // pushed again if a download of the spots still under way wrote over it
        for (int i = 0; ; i++) {
            serverPush("broadcast", 11, com.beltaza.app.push.protobuf.PushInfo.SpotStatusChange.newBuilder().setReq(
                    com.beltaza.app.push.protobuf.PushInfo.SpotStatusChange.Request.newBuilder().setSpotId(1002).setStatus(1)).build().toByteString());
            try {
                TestBackend.waitFor(new TestBackend.Condition() {
                    @Override
                    public boolean met() {
                        return spots().getSpotById("1002").getStatus() == 1;
                    }
                });
                break;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
        String login = Screens.post(null, "/account/login", "account=13800000003&password=123456");
        String token = new com.google.gson.JsonParser().parse(login).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("accountInfo").get("token").getAsString();
        String started = Screens.post(token, "/charging/startCharge", "chargerId=100203&spotId=1002");
        String orderId = new com.google.gson.JsonParser().parse(started).getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
        try {
            waitLong(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    spots().detachAll();
                    return spots().load("1002").getFastLeft() != before;
                }
            });
        } finally {
            Screens.post(token, "/charging/stopCharge", "orderId=" + orderId);
        }
    }

    /** Publishes a push as the server does (a PushInfo.Base on a topic, "broadcast" or the device's, of the backend's broker). */
    static void serverPush(String topic, int cmd, com.google.protobuf.ByteString payload) throws Exception {
        org.fusesource.mqtt.client.MQTT mqtt = new org.fusesource.mqtt.client.MQTT();
        mqtt.setHost(System.getProperty("app.host.mqtt"));
        mqtt.setClientId("test-server");
        org.fusesource.mqtt.client.BlockingConnection c = mqtt.blockingConnection();
        c.connect();
        com.beltaza.app.push.protobuf.PushInfo.Base base = com.beltaza.app.push.protobuf.PushInfo.Base.newBuilder().setCmd(cmd)
                .setDevId("server").setTimestamp((int) (System.currentTimeMillis() / 1000)).setPayload(payload).build();
        c.publish("/mobile:calnomex/" + topic, base.toByteArray(),
                org.fusesource.mqtt.client.QoS.AT_LEAST_ONCE, false);
        c.disconnect();
    }

    /** The server's remove-cache push clears the local spots ("清除完毕"); the app then loads them all again. */
    @Test
    public void removeCachePushClearsAndReloadsTheSpots() throws Exception {
        Screens.signIn();
        startPush();
        waitLong(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return DBUtils.read(DBKeys.SPOTS_TIME, 0L) > 0 && spots().count() >= 3;
            }
        });
        serverPush(com.beltaza.app.api.HttpUtils.getAndroidId() + "/sub", 1, com.beltaza.app.push.protobuf.PushInfo.RemoveCache.getDefaultInstance().toByteString());
        waitLong(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "清除完毕".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        waitLong(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return DBUtils.read(DBKeys.SPOTS_TIME, 0L) > 0 && spots().count() >= 3;
            }
        });
    }

    /** The push service connects to the broker, reports its spot time, and downloads the full spot package into the local DB. */
    @Test
    public void connectsAndDownloadsTheSpots() {
        Screens.signIn();
        assertEquals(0, spots().count());
        startPush();
        waitLong(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return DBUtils.read(DBKeys.SPOTS_TIME, 0L) > 0 && DBUtils.read(DBKeys.SPOTS_PACKAGES, "").equals("[]");
            }
        });
        assertEquals("望京科技园充电站", spots().load("1001").getName());
        assertTrue(spots().count() >= 3);
    }
}
