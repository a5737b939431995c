/*
 * Reads a Spot object delivered as an encrypted string. read handles JSON null, decodeData turns
 * the Base64 text into bytes and decrypts them with the Tea default key, and byteToSpot parses the
 * resulting JSON with the app's shared Gson. Decoding failures are logged and yield null rather
 * than aborting the surrounding parse; write emits nothing.
 */
package com.beltaza.app.json;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obvezo.utils.Ln;
import com.obvezo.xxtea.Tea;
import com.beltaza.app.App;
import com.beltaza.app.bean.Spot;

import java.io.IOException;

/**
 * tea Spot 类型适配器
 */
public class TeaSpotAdapter extends TypeAdapter<Spot> {
    @Override
    public void write(JsonWriter out, Spot value) throws IOException {

    }

    @Override
    public Spot read(JsonReader in) throws IOException {
        Spot spot;
        // JSON null is consumed so the reader moves past the field.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            spot = null;
        } else {
            String encryptedStr = in.nextString();
            spot = decodeData(encryptedStr);
        }
        return spot;
    }

    private Spot decodeData(String encryptedStr) {
        Spot spot = null;
        try {
            spot = byteToSpot(Tea.decryptByDefaultKey(Base64.decode(encryptedStr, Base64.DEFAULT)));
        } catch (Exception e) {
            Ln.e(e);
        }
        return spot;
    }

    private Spot byteToSpot(byte[] data) {
        Gson gson = App.getGson();
        // Bytes become text with the platform default charset before parsing.
        String json = new String(data);
        return gson.fromJson(json, Spot.class);
    }
}
