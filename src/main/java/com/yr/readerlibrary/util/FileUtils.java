package com.yr.readerlibrary.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finding book files on the storage.
 */
public class FileUtils {

    public interface ProgressListener {
        /**
         * @param progress 0 to 100
         */
        void onProgress(float progress);
    }

    /**
     * All files under root (its sub-folders too) whose name ends with suffix, in any case. Progress
     * goes up as each entry of root is done.
     */
    public static List<File> findFiles(String root, String suffix, ProgressListener listener) {
        List<File> found = new ArrayList<>();
        File[] entries = new File(root).listFiles();
        if (entries == null) {
            listener.onProgress(100f);
            return found;
        }
        String lowerSuffix = suffix.toLowerCase(Locale.ROOT);
        for (int i = 0; i < entries.length; i++) {
            collect(entries[i], lowerSuffix, found);
            listener.onProgress(100f * (i + 1) / entries.length);
        }
        if (entries.length == 0) {
            listener.onProgress(100f);
        }
        return found;
    }

    private static void collect(File file, String suffix, List<File> found) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collect(child, suffix, found);
                }
            }
        } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(suffix)) {
            found.add(file);
        }
    }
}
