/*
 * Gson adapter that reads integer fields which may arrive as numbers or as quoted strings, and
 * writes numbers unchanged.
 */
package com.obvezo.appbase.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerAdapter extends TypeAdapter<Number> {

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Number read(JsonReader in) throws IOException {
        Integer value = null;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            String str = null;
            try {
                // nextString accepts both 12 and "12"; an empty string yields null, and text like
                // "1.5" or "abc" fails parseInt and is rethrown as JsonSyntaxException.
                str = in.nextString();
                if (!"".equals(str)) {
                    value = Integer.parseInt(str);
                }
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return value;
    }
}
