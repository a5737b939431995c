package com.beltaza.app.api.json;

import com.beltaza.app.utils.Actions;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.obvezo.appbase.http.BaseModel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Reads the envelope. Code 2 means the token is no longer valid (the account signed in
 * elsewhere or was signed out by the server): a signed-in user is shown the ban dialog, which
 * signs out locally. The model is still handed to the caller unchanged.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    static final int CODE_TOKEN_INVALID = 2;

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            if (result instanceof BaseModel && ((BaseModel) result).getCode() == CODE_TOKEN_INVALID) {
                Actions.ban();
            }
            return result;
        } finally {
            value.close();
        }
    }
}
