/*
 * Retrofit request-body converter whose constructor ignores both the Gson and adapter arguments
 * and whose convert throws a RuntimeException for every value.
 */
package com.beltaza.app.api.plug;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Converter;

final class ZipRequestBodyConverter<T> implements Converter<T, RequestBody> {

    ZipRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {

    }

    @Override
    public RequestBody convert(T value) throws IOException {
        throw new RuntimeException();
    }
}
