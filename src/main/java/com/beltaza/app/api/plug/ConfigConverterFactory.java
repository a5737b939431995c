/*
 * Converter factory that hands out the same pair of config converters for every type and every set
 * of annotations, so the declared return or parameter type has no influence on the conversion.
 */
package com.beltaza.app.api.plug;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter for the app config: a zip unpacked into the config cache. The converted value is
 * always null.
 */
public final class ConfigConverterFactory extends Converter.Factory {

    public static ConfigConverterFactory create() {
        return new ConfigConverterFactory();
    }

    /**
     * Private, so instances come only from create().
     */
    private ConfigConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The type and annotations are ignored; every call gets a new converter.
        return new ConfigResponseBodyConverter<>();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new ConfigRequestBodyConverter<>();
    }
}
