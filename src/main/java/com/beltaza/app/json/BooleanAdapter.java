/*
 * Converts JSON values to Boolean and back for Gson. It accepts real booleans, null, and strings
 * or numbers, where only "0" and any casing of "false" read as false.
 */
package com.beltaza.app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Boolean 类型适配器
 */
public class BooleanAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.booleanValue());
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        // JSON null is consumed so the reader advances, and null is returned rather than a
        // default.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (in.peek() == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        }
        // nextString also accepts number tokens, so a numeric 0 arrives here as "0". Any other
        // text, including "no" or "", yields true.
        String boolStr = in.nextString();
        if ("0".equals(boolStr)) {
            return false;
        }
        return "false".equals(boolStr.toLowerCase()) ? false : true;
    }
}
