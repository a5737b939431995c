/*
 * Reads Integer fields given as plain integer text or as Base64 text encrypted with the Tea
 * default key, and writes them back as plain numbers. read turns JSON null and empty text into
 * null, and decodeData parses directly first, falling back to decrypting and parsing the result.
 */
package com.beltaza.app.json;

import android.util.Base64;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.obvezo.xxtea.Tea;

import java.io.IOException;

/**
 * Integer 类型适配器
 */
public class TeaIntegerAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            String intStr = in.nextString();
            // An empty string maps to null instead of failing the parse.
            if ("".equals(intStr)) {
                return null;
            }
            return decodeData(intStr);
        } catch (NumberFormatException e) {
            // Only NumberFormatException becomes JsonSyntaxException; Base64 or decryption errors
            // propagate as thrown.
            throw new JsonSyntaxException(e);
        }
    }

    private int decodeData(String numStr) {
        int result;
        try {
            // "42" returns here directly, while "4.2" or text beyond int range also fails and is
            // then handled as encrypted text.
            result = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            final byte[] bytes = Tea.decryptByDefaultKey(Base64.decode(numStr, Base64.DEFAULT));
            numStr = new String(bytes);
            // The decrypted text must be an integer; otherwise NumberFormatException reaches read
            // and becomes JsonSyntaxException.
            result = Integer.parseInt(numStr);
        }
        return result;
    }
}
