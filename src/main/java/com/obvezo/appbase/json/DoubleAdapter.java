/*
 * Gson adapter for numeric fields that may come as JSON numbers or as quoted strings. Reading
 * yields a Double or null; writing emits the number as given.
 */
package com.obvezo.appbase.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads doubles that may arrive as JSON strings. Both JSON null and an empty string give null.
 */
public class DoubleAdapter extends TypeAdapter<Number> {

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
        Double value = null;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            try {
                // nextString accepts both a JSON number and a JSON string, so 3.5 and "3.5" both
                // read as 3.5. Text that cannot be parsed becomes a JsonSyntaxException.
                String str = in.nextString();
                if (!"".equals(str)) {
                    value = Double.parseDouble(str);
                }
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return value;
    }
}
