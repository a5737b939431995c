/*
 * Retrofit response converter that treats the body as a zip of configuration files and installs
 * them into the local config cache. The body is streamed to a temporary file under the app cache
 * directory and unpacked into a temporary directory. Each entry is then moved into place, the
 * config is reloaded and an update notification is posted on the event bus. A normal return yields
 * null, so callers get only the side effects. The temporary zip and directory are removed whether
 * the steps succeed or throw.
 */
package com.beltaza.app.api.plug;

import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.utils.JsonConfig;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ConfigResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "config";
    /**
     * 8192-byte (1024 * 8) copy buffer held by the instance and reused on every call to
     * writeToFile.
     */
    private byte[] mBuffer = new byte[1024 * 8];

    @Override
    public T convert(ResponseBody value) throws IOException {
        File baseDir = App.Instance().getCacheDir();
        Reader reader = null;
        File zipPath = AndroidUtils.getTmpFile(baseDir, null);
        File destPathDir = AndroidUtils.getTmpDir(baseDir, null);

        try {
            writeToFile(value.byteStream(), zipPath);
            AndroidUtils.unZip(zipPath.getAbsolutePath(), destPathDir.getAbsolutePath());
            File[] files = destPathDir.listFiles();
            // Top-level directories are treated as icon folders, and only their direct children
            // are moved; top-level files go to the JSON config directory.
            for (File file : files) {
                if (file.isDirectory()) {
                    //move icon files into the icon cache directory
                    File[] iconFiles = file.listFiles();
                    for (File iconFile : iconFiles) {
                        File to = new File(JsonConfig.getCacheConfigIconDir().getAbsolutePath() + File.separator + iconFile.getName());
                        // An existing file of the same name is deleted first, so renameTo can put
                        // the new one in its place.
                        if (to.exists()) {
                            to.delete();
                        }
                        iconFile.renameTo(to);
                    }
                } else {
                    File to = new File(JsonConfig.getCacheConfigDir().getAbsoluteFile() + File.separator + file.getName());
                    if (to.exists()) {
                        to.delete();
                    }
                    file.renameTo(to);
                }
            }
            // Lists what now sits in the config directory, icons and JSON files, after the moves.
            Ln.e(String.format("[%s] 本地配置", TAG));
            for (File file : JsonConfig.getCacheConfigDir().listFiles()) {
                if (file.isDirectory()) {
                    for (File iconFile : file.listFiles()) {
                        Ln.e(String.format("[%s] icon [%s]", TAG, iconFile.getName()));
                    }
                }else {
                    Ln.e(String.format("[%s] json [%s]", TAG, file.getName()));
                }
            }
            // The reload must follow the moves so it reads the new files, and the event is posted
            // only after the reload.
            JsonConfig.reloadPlugConfig();
            Ln.e(String.format("[%s] 配置文件已更新", TAG));
            EventBus.bus().post(new NotifyType(NotifyType.TYPE_SPOT_CONFIG_UPDATE));
        } finally {
            value.close();
            IoUtils.safeClose(reader);
            zipPath.delete();
            AndroidUtils.deleteFile(destPathDir);
        }
        return null;
    }

    private void writeToFile(final InputStream ins, final File file) throws IOException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int bytesRead = 0;
            while ((bytesRead = ins.read(mBuffer)) > 0) {
                os.write(mBuffer, 0, bytesRead);
            }
        } finally {
            IoUtils.safeClose(os);
        }
    }
}
