/*
 * Builds the byte payloads the test backend serves. For the spot package it CRC-checks and
 * raw-deflates the data. The Keys state, first fed the password and then each plaintext byte,
 * encrypts a 12-byte random header whose last byte is the CRC's top byte, followed by the
 * compressed body. It also produces Base64 XXTEA text and a 1x1 PNG, which is empty if encoding
 * fails.
 */
package backend;

// Backend replacement for tests/start: the data formats the server writes for the app: the spot package
// (a ZIP holding spots.json, encrypted with the traditional PKWARE scheme under the package password that
// com.obvezo.minizip.MinizipTools extracts with) and Base64(XXTEA) text through com.obvezo.xxtea.Tea.

import com.obvezo.minizip.MinizipTools;
import com.obvezo.xxtea.Tea;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

final class Zips {
    static final byte[] PNG_1PX = png();

    private Zips() {
    }

    private static byte[] png() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB); // a plain picture that shows
            image.setRGB(0, 0, 0x4A90D9);
            ImageIO.write(image, "png", bo);
            return bo.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** The package password: -Dbackend.zip.password, else the app's MinizipTools default. */
    static String password() {
        return System.getProperty("backend.zip.password", MinizipTools.DEFAULT_PASSWORD);
    }

    /** Base64(XXTEA(text)) with the app's default key (com.obvezo.xxtea.Tea). */
    static byte[] teaBase64(String text) {
        return Base64.getEncoder().encode(Tea.encryptByDefaultKey(text.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] spotPackage(byte[] spotsJson) {
        return encryptedZip("spots.json", spotsJson, password());
    }

    // ---- a one-entry ZIP, deflated and encrypted with the traditional PKWARE (ZipCrypto) scheme ----

    private static final int[] CRC_TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            CRC_TABLE[n] = c;
        }
    }

    private static final class Keys {
        int k0 = 0x12345678, k1 = 0x23456789, k2 = 0x34567890;

        Keys(byte[] password) {
            for (byte b : password) update(b);
        }

        void update(byte b) {
            k0 = CRC_TABLE[(k0 ^ b) & 0xff] ^ (k0 >>> 8);
            k1 = (k1 + (k0 & 0xff)) * 134775813 + 1;
            k2 = CRC_TABLE[(k2 ^ (k1 >>> 24)) & 0xff] ^ (k2 >>> 8);
        }

        byte encrypt(byte p) {
            int t = (k2 | 2) & 0xffff;
            byte c = (byte) (p ^ ((t * (t ^ 1)) >>> 8));
            update(p);
            return c;
        }
    }

    static byte[] encryptedZip(String name, byte[] data, String password) {
        CRC32 crc = new CRC32();
        crc.update(data);
        int crcValue = (int) crc.getValue();
        Deflater d = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream comp = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) comp.write(buf, 0, d.deflate(buf));
        d.end();
        byte[] plain = comp.toByteArray();

        Keys keys = new Keys(password.getBytes(StandardCharsets.UTF_8));
        byte[] header = new byte[12];
        new SecureRandom().nextBytes(header);
        header[11] = (byte) (crcValue >>> 24);
        ByteArrayOutputStream enc = new ByteArrayOutputStream();
        for (byte b : header) enc.write(keys.encrypt(b));
        for (byte b : plain) enc.write(keys.encrypt(b));
        byte[] body = enc.toByteArray();

        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        int dosTime = 0, dosDate = (2020 - 1980) << 9 | 1 << 5 | 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        le32(out, 0x04034b50);
        le16(out, 20);
        le16(out, 0x0001);
        le16(out, ZipEntry.DEFLATED);
        le16(out, dosTime);
        le16(out, dosDate);
        le32(out, crcValue);
        le32(out, body.length);
        le32(out, data.length);
        le16(out, nameBytes.length);
        le16(out, 0);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(body, 0, body.length);
        int cdOffset = out.size();
        le32(out, 0x02014b50);
        le16(out, 20);
        le16(out, 20);
        le16(out, 0x0001);
        le16(out, ZipEntry.DEFLATED);
        le16(out, dosTime);
        le16(out, dosDate);
        le32(out, crcValue);
        le32(out, body.length);
        le32(out, data.length);
        le16(out, nameBytes.length);
        le16(out, 0);
        le16(out, 0);
        le16(out, 0);
        le16(out, 0);
        le32(out, 0);
        le32(out, 0);
        out.write(nameBytes, 0, nameBytes.length);
        int cdSize = out.size() - cdOffset;
        le32(out, 0x06054b50);
        le16(out, 0);
        le16(out, 0);
        le16(out, 1);
        le16(out, 1);
        le32(out, cdSize);
        le32(out, cdOffset);
        le16(out, 0);
        return out.toByteArray();
    }

    private static void le16(ByteArrayOutputStream o, int v) {
        o.write(v & 0xff);
        o.write((v >>> 8) & 0xff);
    }

    private static void le32(ByteArrayOutputStream o, int v) {
        le16(o, v & 0xffff);
        le16(o, (v >>> 16) & 0xffff);
    }
}
