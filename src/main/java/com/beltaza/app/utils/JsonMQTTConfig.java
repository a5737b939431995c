/*
 * Loads the MQTT connection settings (host, port, user name and password) from an encoded JSON
 * file. parse tries the cached mqttConfig.json in the shared config directory, then a bundled
 * asset chosen by Constants.isF(). read joins the file's lines, decode turns the Base64 and XXTEA
 * payload into JSON text, and Gson maps it onto MQTTConfig. A null result means neither source
 * produced a config.
 */
package com.beltaza.app.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvezo.utils.Ln;
import com.obvezo.xxtea.Tea;
import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.bean.BaseBean;

import de.greenrobot.common.io.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

public class JsonMQTTConfig {
    /**
     * Calling getCacheConfigDir during class initialization creates the shared directory and
     * initializes JsonConfig.
     */
    private static final File sCacheConfigFile = new File(getCacheConfigDir(), "mqttConfig.json");

    public static File getCacheConfigDir() {
        return JsonConfig.getCacheConfigDir();
    }

    public static File getCacheConfigFile() {
        return sCacheConfigFile;
    }

    public static MQTTConfig parse() {
        MQTTConfig config = null;
        try {
            // A cached file that exists but reads to null also falls through to the asset.
            if (sCacheConfigFile.exists()) {
                Reader reader = new FileReader(sCacheConfigFile);
                config = read(reader);
                IoUtils.safeClose(reader);
            }
            if (config == null) {
                Reader reader = new InputStreamReader(App.Instance().getAssets().open(Constants.isF()?"mqttConfig.json":"mqttConfigTest.json"));
                config = read(reader);
                IoUtils.safeClose(reader);
            }
        } catch (Exception e) {
            // Any failure here, such as a missing asset, is logged and leaves parse returning
            // null.
            Ln.e(e);
        }
        return config;
    }

    private static MQTTConfig read(Reader reader) {
        MQTTConfig config = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(reader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are trimmed and joined without separators, so a Base64 payload wrapped
                // over several lines becomes one string.
                stringBuilder.append(line.trim());
            }
            String content = decode(stringBuilder.toString());
            Ln.e("[mqtt] [config] loaded");

            TypeToken type = new TypeToken<MQTTConfig>() {
            };
            // A Base64 error thrown by decode lands in the catch below, so read returns null for
            // content that is not valid Base64.
            config = new Gson().fromJson(content, type.getType());
        } catch (Exception e) {
            Ln.d(e);
        } finally {
            IoUtils.safeClose(bufferedReader);
        }
        return config;
    }

    // Content is Base64 encoded and XXTEA encrypted; falls back to the raw text if decoding yields nothing.
    private static String decode(String content) {
        byte[] buffer = Base64.decode(content, Base64.DEFAULT);
        if (buffer != null && buffer.length != 0) {
            // Tea decrypts with its built-in default key; if that yields nothing, the Base64 text
            // itself is returned.
            buffer = Tea.decryptByDefaultKey(buffer);
            if (buffer != null && buffer.length != 0) {
                // new String uses the platform default charset, which is UTF-8 on Android.
                content = new String(buffer);
            }
        }
        return content;
    }

    /**
     * Gson fills these fields by name from the decrypted JSON; an absent port stays 0.
     */
    public static class MQTTConfig extends BaseBean {

        private String host;
        private int port;
        private String username;
        private String password;

        public MQTTConfig() {
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

    }
}
