/*
 * Retrofit response converter that reads a zip body and returns the object parsed from its
 * spots.json entry. The body is copied to a temporary file under the cache directory and extracted
 * into a temporary directory with MinizipTools' default password. The JSON file is then parsed
 * with the supplied Gson and TypeAdapter, and the temporary files are removed afterwards.
 */
package com.beltaza.app.api.plug;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.obvezo.minizip.MinizipTools;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ZipResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * 8192-byte copy buffer kept per instance and reused by writeToFile.
     */
    private byte[] mBuffer = new byte[1024 * 8];

    ZipResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }


    @Override
    public T convert(ResponseBody value) throws IOException {
        File baseDir = App.Instance().getCacheDir();
        Reader reader = null;
        File zipPath = AndroidUtils.getTmpFile(baseDir, null);
        File destPathDir = AndroidUtils.getTmpDir(baseDir, null);


        try {
            writeToFile(value.byteStream(), zipPath);
            MinizipTools.extractZipByDefaultPassword(zipPath.getAbsolutePath(), destPathDir.getAbsolutePath());
            // Only this entry is read; any other extracted files are discarded with the temporary
            // directory.
            reader = new FileReader(new File(destPathDir, "spots.json"));

            // json parse
            JsonReader jsonReader = gson.newJsonReader(reader);
            return adapter.read(jsonReader);

        } finally {
            // Runs after adapter.read has produced the result, so the reader is closed and the
            // temporary files deleted whether parsing returns or throws.
            value.close();
            IoUtils.safeClose(reader);
            zipPath.delete();
            AndroidUtils.deleteFile(destPathDir);
        }
    }

    private void writeToFile(final InputStream ins, final File file) throws IOException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int bytesRead = 0;
            // Copies until read reports end of stream with -1.
            while ((bytesRead = ins.read(mBuffer)) != -1) {
                os.write(mBuffer, 0, bytesRead);
            }
        } finally {
            IoUtils.safeClose(os);
        }
    }
}
