/*
 * Reads strings that may be Base64 text encrypted with the Tea default key, returning the
 * decrypted text when that works and the original string otherwise; write passes values through
 * unencrypted. read handles null and empty input, and decodeData does the two-step decode.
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
 * String 类型适配器
 */
public class TeaStringAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        String result;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            result = null;
        } else {
            result = in.nextString();
            // Empty strings are returned as they are, with no decode attempt.
            if (!TextUtils.isEmpty(result)) {
                try {
                    result = decodeData(result);
                } catch (Exception ignored) {

                }
            }
        }
        return result;
    }

    private String decodeData(String str) {
        // Each step is skipped when Base64 or decryption yields nothing, leaving str unchanged in
        // those cases.
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        if (bytes != null && bytes.length != 0) {
            // Plain text that happens to be valid Base64 is still decrypted, and whatever
            // non-empty bytes come back replace the input.
            bytes = Tea.decryptByDefaultKey(bytes);
            if (bytes != null && bytes.length != 0) {
                str = new String(bytes);
            }
        }
        return str;
    }
}
