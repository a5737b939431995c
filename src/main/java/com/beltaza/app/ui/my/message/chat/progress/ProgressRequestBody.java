/*
 * Wraps an OkHttp request body so each chunk written to the network sink is counted and reported
 * to a UIProgressListener together with the total length. contentType and contentLength come
 * straight from the wrapped body. writeTo puts a counting ForwardingSink between the wrapped body
 * and the real sink.
 */
package com.beltaza.app.ui.my.message.chat.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written so far to a UIProgressListener.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final UIProgressListener mListener;

    public ProgressRequestBody(RequestBody requestBody, UIProgressListener listener) {
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing. If the wrapped body reports -1 for an unknown length, written
        // never equals it, so done is never reported as true.
        final long contentLength = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded before they are counted, so a write that throws reports no
                // progress for that chunk.
                super.write(source, byteCount);
                written += byteCount;
                if (mListener != null) {
                    mListener.onProgress(written, contentLength, written == contentLength);
                }
            }
        });
        mRequestBody.writeTo(bufferedSink);
        // The flush pushes the buffered tail through the counting sink. Without it the last bytes,
        // and the done=true report, might never reach the listener.
        bufferedSink.flush();
    }
}
