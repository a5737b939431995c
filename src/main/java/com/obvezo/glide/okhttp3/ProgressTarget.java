/*
 * Wraps another Glide target, forwarding every Target call to it while turning download bytes into
 * progress callbacks. onLoadStarted records this target in a static map keyed by the model's
 * toString(); Glide then fetches through Fetcher, whose CountingStream reports each read by url to
 * progress(), which finds the target and posts callbacks to the main thread. Finishing, failing or
 * clearing the load removes the entry. Progress only reaches a target when its model's toString()
 * equals the fetcher's toStringUrl().
 */
package com.obvezo.glide.okhttp3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.obvezo.appbase.app.BaseApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A Glide target that wraps another and reports the download of its url on the main thread:
 * onConnecting, onDownloading(bytesRead, expectedLength), onDownloaded, then onDelivered when the
 * wrapped target got the resource. Glide's network loads go through OkHttp for this (registered
 * when the first ProgressTarget is made).
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {

    /**
     * One target per url; a second load of the same url takes over the entry.
     */
    private static final Map<String, ProgressTarget<?, ?>> sListeners = new ConcurrentHashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the synchronized register, so Glide gets the loader factory once per process.
     */
    private static boolean sRegistered;

    private final T mModel;
    private final Target<Z> mTarget;

    public ProgressTarget(T model, Target<Z> target) {
        mModel = model;
        mTarget = target;
        // Called on every construction; only the first with a non-null context has an effect.
        register(BaseApp.Instance());
    }

    protected abstract void onConnecting();

    protected abstract void onDownloading(long bytesRead, long expectedLength);

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    public T getModel() {
        return mModel;
    }

    private String url() {
        return mModel == null ? null : mModel.toString();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        String url = url();
        if (url != null) {
            // Recorded before the download starts, so the first bytes already find this target.
            sListeners.put(url, this);
        }
        onConnecting();
        mTarget.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Each end of the load removes the entry first, so late progress for this url is dropped
        // before the wrapped target sees the outcome.
        forget();
        mTarget.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        forget();
        mTarget.onResourceReady(resource, glideAnimation);
        // Runs after the wrapped target has taken the resource.
        onDelivered();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        forget();
        mTarget.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        mTarget.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        mTarget.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return mTarget.getRequest();
    }

    @Override
    public void onStart() {
        mTarget.onStart();
    }

    @Override
    public void onStop() {
        mTarget.onStop();
    }

    @Override
    public void onDestroy() {
        mTarget.onDestroy();
    }

    private void forget() {
        String url = url();
        // Only removes the entry if it still points here, so a newer target for the same url keeps
        // its progress.
        if (url != null && sListeners.get(url) == this) {
            sListeners.remove(url);
        }
    }

    private static void progress(final String url, final long bytesRead, final long expectedLength) {
        // Looked up on the reading thread; callbacks then run on the main thread.
        final ProgressTarget<?, ?> target = sListeners.get(url);
        if (target == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onDownloading(bytesRead, expectedLength);
                // With a known length of 1000, reads of 400 then 600 report 400/1000, then
                // 1000/1000 followed by onDownloaded.
                if (expectedLength > 0 && bytesRead >= expectedLength) {
                    target.onDownloaded();
                }
            }
        });
    }

    private static synchronized void register(Context context) {
        if (sRegistered || context == null) {
            return;
        }
        sRegistered = true;
        // Glide's url-to-stream loads now go through this factory and one shared OkHttpClient.
        Glide.get(context).register(GlideUrl.class, InputStream.class, new LoaderFactory(new OkHttpClient()));
    }

    private static class LoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient mClient;

        LoaderFactory(OkHttpClient client) {
            mClient = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new StreamModelLoader<GlideUrl>() {
                @Override
                public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                    // Width and height are not used; every load becomes a plain GET of the url.
                    return new Fetcher(mClient, model);
                }
            };
        }

        @Override
        public void teardown() {
        }
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final OkHttpClient mClient;
        private final GlideUrl mUrl;
        /**
         * Volatile because cancel can come from a thread other than the one running loadData.
         */
        private volatile Call mCall;
        private ResponseBody mBody;
        private InputStream mStream;

        Fetcher(OkHttpClient client, GlideUrl url) {
            mClient = client;
            mUrl = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(mUrl.toStringUrl());
            // Carries over the headers attached to the GlideUrl.
            for (Map.Entry<String, String> header : mUrl.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            mCall = mClient.newCall(builder.build());
            Response response = mCall.execute();
            mBody = response.body();
            // A non-success status or missing body fails the load with the status code, which
            // reaches onLoadFailed.
            if (!response.isSuccessful() || mBody == null) {
                throw new IOException("Request failed with code: " + response.code());
            }
            // contentLength is -1 when the server sends no length; CountingStream handles that
            // case on end of stream.
            mStream = new CountingStream(mBody.byteStream(), mUrl.toStringUrl(), mBody.contentLength());
            return mStream;
        }

        @Override
        public void cleanup() {
            // Closes the counting stream, then the body; close errors are ignored since the data
            // is already consumed or abandoned.
            try {
                if (mStream != null) {
                    mStream.close();
                }
            } catch (IOException ignore) {
            }
            if (mBody != null) {
                mBody.close();
            }
        }

        @Override
        public String getId() {
            return mUrl.getCacheKey();
        }

        @Override
        public void cancel() {
            // Read once into a local so the null check and cancel use the same call.
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * Counts bytes as Glide reads them; read(byte[]) goes through the three-argument read, so both
     * read paths are counted.
     */
    private static class CountingStream extends java.io.FilterInputStream {
        private final String mUrl;
        private final long mLength;
        private long mRead;
        private boolean mDone;

        CountingStream(InputStream in, String url, long length) {
            super(in);
            mUrl = url;
            mLength = length;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // A single-byte read counts 1, or signals end of stream with -1.
            count(b == -1 ? -1 : 1);
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int count = super.read(buffer, offset, length);
            count(count);
            return count;
        }

        private void count(int count) {
            if (count > 0) {
                mRead += count;
            } else if (count < 0) {
                // With an unknown length, end of stream reports the total as both read and
                // expected, once, so onDownloaded still fires.
                if (mLength <= 0 && !mDone) {
                    mDone = true;
                    progress(mUrl, mRead, mRead);
                }
                return;
            }
            // Each successful read reports the running total against the declared length.
            progress(mUrl, mRead, mLength);
        }
    }
}
