/*
 * Reads Double fields that arrive either as plain numeric text or as Base64 text encrypted with
 * the Tea library's default key, and writes them back as plain unencrypted numbers. read handles
 * null and empty input, then decodeData tries a direct parse before falling back to decrypting and
 * parsing.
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
 * Double 类型适配器
 */
public class TeaDoubleAdapter extends TypeAdapter<Double> {
    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            String doubleStr = in.nextString();
            // An empty string maps to null instead of failing the parse.
            if ("".equals(doubleStr)) {
                return null;
            }
            return decodeData(doubleStr);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    private double decodeData(String value) {
        double d;
        try {
            // Plain text such as "12.5" returns here directly; only unparseable text is treated as
            // encrypted.
            d = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            final byte[] bytes = Tea.decryptByDefaultKey(Base64.decode(value, Base64.DEFAULT));
            String doubleStr = new String(bytes);
            // The decrypted bytes must themselves be numeric text, otherwise this throws
            // NumberFormatException back to read.
            d = Double.parseDouble(doubleStr);
        }
        return d;
    }
}
