/*
 * Reads a BtOrderBook sent as one JSON string of Base64 text encrypted with the Tea default key.
 * It decrypts the string and parses the plaintext as BtOrderBook JSON with the app's shared Gson;
 * write produces nothing.
 */
package com.beltaza.app.json;

import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obvezo.xxtea.Tea;
import com.beltaza.app.App;
import com.beltaza.app.bean.BtOrderBook;

import java.io.IOException;

/**
 * 离线订单类型适配器
 */
public class TeaOfflineOrderAdapter extends TypeAdapter<BtOrderBook> {
    @Override
    public void write(JsonWriter out, BtOrderBook value) throws IOException {
    }

    @Override
    public BtOrderBook read(JsonReader in) throws IOException {
        // Input must be a non-null string, and any decode or parse failure propagates to the
        // caller.
        byte[] bytes = Tea.decryptByDefaultKey(Base64.decode(in.nextString(), Base64.DEFAULT));
        String content = new String(bytes);
        return App.getGson().fromJson(content, BtOrderBook.class);
    }
}
