/*
 * Reads a whole asset into memory and decodes it as UTF-8; any read failure is logged and turned
 * into a null result.
 */
package com.coder.mario.android.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text files shipped under assets/.
 */
public class AssetUtils {

    /**
     * The whole asset as UTF-8 text, or null when it cannot be read.
     */
    public static String readAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Chunks of 4096 bytes are copied until read returns -1, so an asset of any size
                // is read in full.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } finally {
                // Runs after a successful read and after a failed one, so the asset stream is
                // always closed.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
