/*
 * Retrofit request-body converter whose convert throws a RuntimeException for every value, never
 * producing a body.
 */
package com.beltaza.app.api.plug;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Converter;

final class ConfigRequestBodyConverter<T> implements Converter<T, RequestBody> {

    @Override
    public RequestBody convert(T value) throws IOException {
        throw new RuntimeException();
    }
}
