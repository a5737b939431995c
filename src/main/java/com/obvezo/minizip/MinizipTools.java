package com.obvezo.minizip;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.IOException;

/**
 * Extracts password-protected zips (traditional PKWARE "ZipCrypto" encryption, as the spot
 * packages use; unencrypted entries are extracted as they are).
 */
public class MinizipTools {

    /**
     * The password of the spot packages; the server that builds them uses the same one.
     */
    public static final String DEFAULT_PASSWORD = "obvezo-spots";

    private MinizipTools() {
    }

    public static void extractZipByDefaultPassword(String zipPath, String destDir) throws IOException {
        extractZip(zipPath, destDir, DEFAULT_PASSWORD);
    }

    public static void extractZip(String zipPath, String destDir, String password) throws IOException {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        ZipFile zipFile = new ZipFile(zipPath, password == null ? null : password.toCharArray());
        try {
            zipFile.extractAll(destDir);
        } finally {
            zipFile.close();
        }
    }
}
