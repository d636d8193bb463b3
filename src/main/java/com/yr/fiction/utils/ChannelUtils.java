/*
 * Hashes a file's bytes with MD5, so a downloaded package can be compared against an expected
 * checksum string.
 */
package com.yr.fiction.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks of a downloaded package.
 */
public class ChannelUtils {

    /**
     * The MD5 of the file as 32 lower-case hex digits, or "" when it cannot be read.
     */
    public static String getFileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // Reads in 8 KB blocks, so large packages are never held whole in memory, and
                // hashes only the bytes each read returned.
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                // Closed in finally, so a read error still releases the file.
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking to 0..255 keeps negative bytes from printing as ffffff..; %02x pads, so
                // byte 0x0a gives "0a" and the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing file and a read failure both give "", which never equals a real 32-digit
            // digest.
            return "";
        }
    }
}
