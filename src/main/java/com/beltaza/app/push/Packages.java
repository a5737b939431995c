/*
 * Holds a persisted list of spot package download paths and feeds them to a single consumer. The
 * constructor loads the saved JSON list, or a one-path default, into a blocking queue and a save
 * list. update appends paths and rewrites the list. finish drops a path from the saved list, so an
 * unfinished path is reloaded after a restart.
 */
package com.beltaza.app.push;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.obvezo.DBUtils;
import com.beltaza.app.App;
import com.beltaza.app.ui.DBKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class Packages {

    private BlockingQueue<String> urls;
    private List<String> urlsForSave;
    private String url;

    public Packages() {
        String tUrls = DBUtils.read(DBKeys.SPOTS_PACKAGES, "[\"/spot/getSpotPackage/\"]");
        if (tUrls != null) {
            urlsForSave = App.getGson().fromJson(tUrls, new TypeToken<List<String>>() {
            }.getType());
        }

        // Priority order means take yields the smallest path by string order, not the oldest one.
        urls = new PriorityBlockingQueue<>();
        if (urlsForSave == null) {
            urlsForSave = new ArrayList<>();
        } else {
            urls.addAll(urlsForSave);
        }
    }

    public int getSize() {
        return urls != null ? urls.size() : 0;
    }

    public synchronized void update(@NonNull String urlRoot, long time, @NonNull String[] packages) {
        DBUtils.write(DBKeys.SPOTS_TIME, time);
        for (String pkg : packages) {
            String s;
            // Example: root "spot/", pkg "a.zip", time 100 gives "/spot/a.zip?t=100"; a root
            // already starting with "/" is used as is.
            if (urlRoot.startsWith("/")) {
                s = urlRoot + pkg + "?t=" + time;
            } else {
                s = "/" + urlRoot + pkg + "?t=" + time;
            }
            urls.add(s);
            urlsForSave.add(s);
        }
        save();
    }

    private synchronized void save() {
        String packages = App.getGson().toJson(urlsForSave);
        DBUtils.write(DBKeys.SPOTS_PACKAGES, packages);
    }

    //阻塞
    String take() throws InterruptedException {
        String url;
        // A path taken but not yet finished is returned again without touching the queue, so a
        // failed download is retried.
        if (this.url != null) {
            url = this.url;
        } else {
            url = urls.take();
            this.url = url;
        }
        return url;
    }

    public synchronized void finish(String url) {
        this.url = null;
        urlsForSave.remove(url);
        save();
    }

    public long getTime() {
        return DBUtils.read(DBKeys.SPOTS_TIME, 0L);
    }
}
