/*
 * Builds OkHttp request pieces and RxJava 1 operators for the app's API calls. Text values become
 * text/plain RequestBody objects, and files or picked Resource items become multipart form parts
 * wrapped in ImageBody, with null standing for a part to leave out. For cached models,
 * getModelFromDB emits a stored model flagged as intermediate, filterNon and firstModel screen
 * emitted values, and saveModelToDB writes back only models without that flag, so data that came
 * from the store is not written again. timeoutRetry and discardError supply a retry predicate and
 * a no-op error handler.
 */
package com.obvezo.appbase.http;

import android.support.annotation.Nullable;

import com.obvezo.DBUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.Size;

import java.io.File;
import java.net.FileNameMap;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class ApiUtils {

    /**
     * Looks up the content type by the path's file name through the JDK's file name map; an
     * extension the map does not know falls back to application/octet-stream.
     */
    public static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    public static RequestBody body(@Nullable String description) {
        return description == null ? null :
                RequestBody.create(MediaType.parse("text/plain"), description);
    }

    /**
     * Handles non-String values such as numbers by sending their String.valueOf text, so 5 becomes
     * the body "5"; null still yields null.
     */
    public static RequestBody body(Object value) {
        return value == null ? null : body(String.valueOf(value));
    }

    public static MultipartBody.Part part(String name, File file) {
        return part(name, file, null);
    }

    public static MultipartBody.Part part(String name, File file, Size limit) {
        ImageBody body = new ImageBody(MediaType.parse("image/jpeg"), file, limit);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }

    /**
     * Only a Resource with a file path produces a part, and that part passes a 2048 by 2048 Size
     * limit to ImageBody; otherwise the result is null.
     */
    public static MultipartBody.Part part(String name, @Nullable Resource resource) {
        return resource != null && resource.getFilePath() != null
                ? part(name, new File(resource.getFilePath()), new Size(2048, 2048))
                : null;
    }

    /**
     * The form field is named from the index, so index 0 gives picture[0]. Any Throwable, such as
     * an index past the list's end, is swallowed and null is returned.
     */
    public static MultipartBody.Part part(@Nullable List<Resource> resources, int index) {
        MultipartBody.Part part = null;
        try {
            part = resources == null ? null : part(String
                    .format("picture[%s]", String.valueOf(index)), resources.get(index));
        } catch (Throwable ignore) {
        }
        return part;
    }

    public static <T extends BaseModel> Observable<T> getModelFromDB(final String key) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                AndroidUtils.checkNotMain();
                T data = DBUtils.read(key);
                // Null is still emitted when nothing is stored; the intermediate flag marks a
                // value read from the store so saveModelToDB skips it.
                if (data != null) {
                    data.setIntermediate(true);
                }
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        });
    }

    public static <T extends BaseModel> Action1<T> saveModelToDB(final String key) {
        return new Action1<T>() {
            @Override
            public void call(T t) {
                AndroidUtils.checkNotMain();
                if (t != null && !t.isIntermediate()) {
                    DBUtils.write(key, t);
                }
            }
        };
    }

    public static <T> Func1<T, Boolean> filterNon() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T data) {
                return data != null;
            }
        };
    }

    public static <T extends BaseModel> Func1<T, Boolean> firstModel() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T model) {
                return model != null && model.isSuccess();
            }
        };
    }

    /**
     * 这里做一个对超时请求自动发起重试
     */
    public static Func2<Integer, Throwable, Boolean> timeoutRetry() {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer attempt, Throwable error) {
                Ln.w(error);
                // Looks through an OnErrorThrowable wrapper to its cause and retries only for a
                // SocketTimeoutException; attempts 1 and 2 return true, attempt 3 returns false.
                Throwable cause = error instanceof OnErrorThrowable ? error.getCause() : error;
                return cause instanceof SocketTimeoutException && attempt < 3;
            }
        };
    }

    public static Action1<Throwable> discardError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        };
    }

}
