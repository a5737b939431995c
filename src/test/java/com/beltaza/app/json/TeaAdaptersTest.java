/*
 * Checks that the Gson from App.getGson turns fields sent as Base64 of XXTEA-encrypted UTF-8 text
 * back into typed bean values, and leaves plain or undecodable values as sent. Each test builds
 * JSON that mixes encrypted and plain fields, parses it into a bean, and compares the getters.
 */
package com.beltaza.app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.beltaza.app.App;
import com.beltaza.app.bean.ChargingParkingSpot;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.UserAccountInfo;
import com.beltaza.app.order.OrderApi;
import com.obvezo.xxtea.Tea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;

/**
 * The fields the server sends as Base64(XXTEA(text)) are decoded by the @JsonAdapter classes
 * while the app's Gson (BaseApp.getGson) reads the beans; plain values still read as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class TeaAdaptersTest {

    private static String tea(String text) {
        // Encrypts with the default key, which the adapters must also use to decrypt; NO_WRAP
        // keeps the Base64 on one line with no newline, so it can sit inside a JSON string literal
        // as is.
        return Base64.encodeToString(Tea.encryptByDefaultKey(text.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
    }

    @Test
    public void encryptedSpotFieldsDecode() {
        // Covers each case in one object: encrypted latitude, plain numeric longitude, a plain
        // string "6" for an int, and an empty string for feeMin.
        String json = "{\"id\":\"1001\",\"latitude\":\"" + tea("39.9965") + "\",\"longitude\":116.4805,"
                + "\"address\":\"" + tea("朝阳区望京街10号") + "\",\"cityCode\":\"" + tea("110105") + "\","
                + "\"quantity\":\"6\",\"feeMin\":\"\"}";
        Spot spot = App.getGson().fromJson(json, Spot.class);
        assertEquals(39.9965, spot.getLatitude(), 1e-9);
        assertEquals(116.4805, spot.getLongitude(), 1e-9);
        assertEquals("朝阳区望京街10号", spot.getAddress());
        assertEquals("110105", spot.getCityCode());
        assertEquals(6, spot.getQuantity());
        // The empty feeMin string reads as 0 rather than failing the parse.
        assertEquals(0d, spot.getFeeMin(), 0);
    }

    @Test
    public void phoneChargerStatusAndOfflineOrderDecode() {
        UserAccountInfo account = App.getGson().fromJson("{\"bindingPhone\":\"" + tea("13800000001") + "\"}",
                UserAccountInfo.class);
        assertEquals("13800000001", account.getBindingPhone());

        // The encrypted "2" becomes the int status 2, while the plain lockStatus beside it is read
        // unchanged.
        ChargingParkingSpot charger = App.getGson().fromJson("{\"status\":\"" + tea("2") + "\",\"lockStatus\":1}",
                ChargingParkingSpot.class);
        assertEquals(2, charger.getStatus());
        assertEquals(1, charger.getLockStatus());

        // The whole order object is encrypted as one string, so the data field must be decrypted
        // first and then parsed as a nested object.
        String order = "{\"transactionId\":\"t9\",\"status\":1,\"user_id\":\"10001\",\"startTime\":1700000000}";
        OrderApi.OfflineOrder offline = App.getGson().fromJson("{\"code\":0,\"data\":\"" + tea(order) + "\"}",
                OrderApi.OfflineOrder.class);
        assertEquals("t9", offline.getData().getTransactionId());
        // The numeric startTime in the decrypted JSON reads as a Long.
        assertEquals(Long.valueOf(1700000000L), offline.getData().getStartTime());
    }

    @Test
    public void textThatIsNotEncryptedIsKept() {
        // not Base64 at all, and Base64 that is no XXTEA block of the key: both stay as sent
        Spot spot = App.getGson().fromJson("{\"address\":\"望京街\",\"cityCode\":\"MTEwMTA1\",\"latitude\":null}",
                Spot.class);
        assertEquals("望京街", spot.getAddress());
        assertEquals("MTEwMTA1", spot.getCityCode());
        // A null latitude leaves 0, and a null bindingPhone stays null instead of being handed to
        // the decryption.
        assertEquals(0d, spot.getLatitude(), 0);
        assertNull(App.getGson().fromJson("{\"bindingPhone\":null}", UserAccountInfo.class).getBindingPhone());
    }
}
