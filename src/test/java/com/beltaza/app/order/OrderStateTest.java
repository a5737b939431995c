package com.beltaza.app.order;

import static org.junit.Assert.assertEquals;

import com.beltaza.app.api.Api;
import com.beltaza.app.bean.OrderStatusInfo;
import com.beltaza.app.push.mqtt.FSMQTTService;
import com.beltaza.app.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class OrderStateTest {
    /** Each order change the server pushes (MQTT cmd 41) makes the app poll and hold the order's new state. */
    @Test
    public void pushedOrderChangesReachTheGlobalOrderState() {
        OrderTesting.signIn();
        OrderTesting.settleOrders();
        ServiceController<FSMQTTService> push = OrderTesting.pushService();
        try {
            // the service connects to the broker and signs the device in for the user's pushes
            OrderTesting.idle(3000);
            final String id = Api.getChargingApi().startCharge("1001", "100102").toBlocking().first().getData().getOrderId();
            for (final int status : new int[]{200}) {
                TestBackend.waitFor(new TestBackend.Condition() {
                    @Override
                    public boolean met() {
                        OrderStatusInfo info = OrderManager.instance().getOrderStatusInfo();
                        return info != null && id.equals(info.getOrderId()) && info.getStatus() == status;
                    }
                });
            }
            assertEquals(true, OrderManager.instance().hasOrder());
        } finally {
            push.destroy();
        }
    }
}
