/*
 * Streams an image file as an OkHttp request body. When a size limit is given, the file is first
 * compressed once into a temporary JPEG. Both the reported length and the written bytes come from
 * that one cached file, so they agree.
 */
package com.obvezo.appbase.http;

import com.obvezo.utils.BitmapUtils;
import com.obvezo.utils.Size;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A request body with an image file, scaled down to the size limit (if any) before it is sent.
 */
public class ImageBody extends RequestBody {

    private final MediaType mContentType;
    private final File mFile;
    private final Size mLimit;
    private File mCompressed;

    public ImageBody(MediaType contentType, File file, Size limit) {
        mContentType = contentType;
        mFile = file;
        mLimit = limit;
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() throws IOException {
        return source().length();
    }

    /**
     * Synchronized and cached so that contentLength and writeTo, even if called more than once or
     * from different threads, share one compressed copy. Without a limit the original file is used
     * unchanged.
     */
    private synchronized File source() throws IOException {
        if (mLimit == null) {
            return mFile;
        }
        if (mCompressed == null) {
            File dest = File.createTempFile("upload", ".jpg");
            // The temporary copy is deleted only when the VM exits, not after the upload finishes.
            dest.deleteOnExit();
            BitmapUtils.compress(mFile.getAbsolutePath(), dest, mLimit);
            mCompressed = dest;
        }
        return mCompressed;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(source());
            sink.writeAll(source);
        } finally {
            // The file source is closed even if writing fails midway; the sink is left open for
            // OkHttp to handle.
            if (source != null) {
                source.close();
            }
        }
    }
}
