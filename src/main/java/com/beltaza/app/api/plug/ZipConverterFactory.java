/*
 * Converter factory for zipped payloads: it looks up the Gson adapter for the declared type and
 * hands it, together with the app's Gson from App.getGson(), to the zip request or response
 * converter.
 */
package com.beltaza.app.api.plug;

import com.beltaza.app.App;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter for the spot packages: a zipped spots.json, parsed with the app's Gson.
 */
public final class ZipConverterFactory extends Converter.Factory {

    public static ZipConverterFactory create() {
        // Uses the app-wide Gson, so any adapters registered there also apply to the zipped
        // content.
        return new ZipConverterFactory(App.getGson());
    }

    private final Gson gson;

    private ZipConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // An adapter is looked up for each requested type, so each endpoint is parsed into its own
        // declared type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ZipResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ZipRequestBodyConverter<>(gson, adapter);
    }
}
