/*
 * Reads status codes as int, accepting plain integer text or Base64 text encrypted with the Tea
 * default key whose decrypted form starts with the number before a "|". Null, empty or undecodable
 * input all read as -1, so read never returns null; write emits nothing.
 */
package com.beltaza.app.json;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obvezo.xxtea.Tea;

import java.io.IOException;

/**
 * STATUS 类型适配器
 */
public class TeaStatusAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {

    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        // -1 is the result for every case that does not produce a decoded number.
        int status = -1;
        if (in.peek() == JsonToken.NULL) {
            // JSON null is consumed so the reader advances, leaving status at -1.
            in.nextNull();
        } else {
            String statusStr = in.nextString();
            if (TextUtils.isEmpty(statusStr)) {
                status = -1;
            } else {
                try {
                    status = decodeData(statusStr);
                } catch (Exception ignored) {
                    status = -1;
                }
            }
        }
        return status;
    }

    private int decodeData(String statusStr) {
        int status;
        try {
            status = Integer.parseInt(statusStr);
        } catch (NumberFormatException e) {
            final byte[] bytes = Tea.decryptByDefaultKey(Base64.decode(statusStr, Base64.DEFAULT));
            String contentStatus = new String(bytes);
            // Decrypted text "3|xyz" yields 3; text without "|" must be an integer on its own.
            contentStatus = contentStatus.split("\\|")[0];
            status = Integer.parseInt(contentStatus);
        }
        return status;
    }
}
