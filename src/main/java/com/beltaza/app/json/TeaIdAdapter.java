/*
 * Reads string identifiers that may be Base64 text encrypted with the Tea default key, keeping the
 * part of the decrypted text before the first "|"; write produces nothing. Empty text reads as
 * null, and any decoding failure falls back to the raw input.
 */
package com.beltaza.app.json;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obvezo.xxtea.Tea;

import java.io.IOException;

/**
 * ID 类型适配器
 */
public class TeaIdAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {

    }

    @Override
    public String read(JsonReader in) throws IOException {
        String id = in.nextString();
        try {
            if (TextUtils.isEmpty(id)) {
                return null;
            } else {
                return decodeData(id);
            }
        } catch (Exception ignored) {
            return id;
        }
    }

    private String decodeData(String idStr) {
        try {
            final byte[] bytes = Tea.decryptByDefaultKey(Base64.decode(idStr, Base64.DEFAULT));
            // For decrypted text "abc|xyz" the result is "abc"; text without "|" is returned
            // whole.
            return new String(bytes).split("\\|")[0];
        } catch (Exception ignored) {
            return idStr;
        }
    }
}
