/*
 * Runs a worker thread that pulls spot package paths from Packages, downloads each through the
 * plug zip API, stores the returned spots and signals an update. A path is finished after success
 * or after a non-IO error. After an IO error it stays held, so the next take returns it and the
 * download is retried after a five second pause. quit stops the loop with a flag and an interrupt.
 */
package com.beltaza.app.push;

import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.utils.JsonConfig;

import java.io.IOException;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlugDownloadThread extends Thread {
    /**
     * Volatile so the flag set by quit is seen by the worker when its blocking take is
     * interrupted.
     */
    private volatile boolean mQuit = false;
    private static final String TAG = "站点下载";
    private Packages mSpotPackages;//站点包

    public PlugDownloadThread(Packages packages) {
        setName("PlugDownload");
        this.mSpotPackages = packages;
    }

    private static void test() {
        new Thread() {
            @Override
            public void run() {
                Api.getPlugZipApi().getPlugZip(Constants.HOST_API + "/assets/downloads/spotPackagebustil/operate")
                        .subscribeOn(Schedulers.immediate())
                        .subscribe(new Action1<List<Spot>>() {
                            @Override
                            public void call(List<Spot> spots) {
                                if (spots != null && spots.size() != 0) {
                                    AndroidUtils.checkNotMain();
                                    JsonConfig.insertOrUpdate(App.Instance(), spots);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Ln.e(throwable);
                                try {
                                    Thread.sleep(5 * 1000L);
                                } catch (InterruptedException e1) {
                                }
                            }
                        });

            }
        }.start();
    }

    public void quit() {
        // The flag is set before the interrupt, so the catch in run sees it and returns instead of
        // looping.
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {

        while (true) {
            final String url;
            try {
                url = mSpotPackages.take();
            } catch (InterruptedException e) {
                // An interrupt without quit only wakes the blocking take, and the loop goes back
                // to waiting.
                if (mQuit) return;
                else continue;
            }

            // Adds a leading slash where one is missing, e.g. "spot/a" becomes "/spot/a", before
            // it is appended to the host.
            final String s = url.startsWith("/") ? url : "/" + url;
            Ln.e(String.format("[mqtt] [%s] %s%s", TAG, Constants.HOST_API, s));
            // Schedulers.immediate() subscribes on this worker thread rather than on a pool
            // thread.
            Api.getPlugZipApi().getPlugZip(Constants.HOST_API + s)
                    .subscribeOn(Schedulers.immediate())
                    .subscribe(new Action1<List<Spot>>() {
                        @Override
                        public void call(List<Spot> spots) {
                            insertOrUpdateSpots2DB(spots);
                            mSpotPackages.finish(s);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Ln.e(String.format("[mqtt] [%s] %s", TAG, throwable.getMessage()));
                            //遇到网络异常的情况，不进行移除，等待网络恢复进行重试
                            if (!(throwable instanceof IOException)) {
                                mSpotPackages.finish(s);
                            }
                            // The pause spaces out retries of a held path; an interrupt here is
                            // swallowed, and the quit flag is checked after subscribe returns.
                            try {
                                Thread.sleep(5 * 1000L);
                            } catch (InterruptedException e) {
                            }
                        }
                    });

            if (mQuit) return;
        }
    }

    private void insertOrUpdateSpots2DB(List<Spot> spots) {
        // A null or empty list stores nothing and posts no event, but the caller still finishes
        // the path.
        if (spots != null && spots.size() != 0) {
            AndroidUtils.checkNotMain();
            JsonConfig.insertOrUpdate(App.Instance(), spots);
            EventBus.bus().post(new NotifyType(NotifyType.TYPE_SPOT_UPDATE));
        }
    }

}
