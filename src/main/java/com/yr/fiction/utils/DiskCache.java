/*
 * Stores string values as files in one directory and keeps that directory under a byte limit and a
 * file-count limit by deleting the least recently used files. Instances are shared per directory
 * and process id through a static map, and each wraps a SizeLimiter that tracks total size, file
 * count and a last-use time per file. write replaces a key's file and then lets addFile evict old
 * files to make room. read refreshes the last-use time, drops a value whose expiry header has
 * passed, and strips a valid header before returning the text.
 */
package com.yr.fiction.utils;

import android.content.Context;

import com.yr.fiction.AppConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    /**
     * Keyed by absolute directory path plus process id, so each directory has one instance per
     * process.
     */
    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();
    private SizeLimiter store;

    public static DiskCache getDefault(Context ctx) {
        return getNamed(ctx, "data");
    }

    public static DiskCache getNamed(Context ctx, String name) {
        if (!new File(AppConstants.cacheDir).exists()) {
            FileUtils.createDir(AppConstants.cacheDir);
        }
        File dir = new File(AppConstants.cacheDir, name);
        // Named caches live under AppConstants.cacheDir with a 50,000,000-byte limit and no
        // practical file-count limit.
        return getForDirectory(dir, 50000000, Integer.MAX_VALUE);
    }

    public static DiskCache getForDirectory(File dir, long maxsize, int maxcount) {
        // When concatenated, getAbsoluteFile() becomes its absolute path, so this lookup key
        // matches the key stored below.
        String tag = dir.getAbsoluteFile() + pidSuffix();
        DiskCache cache = instances.get(tag);
        if (cache == null) {
            cache = new DiskCache(dir, maxsize, maxcount);
            instances.put(dir.getAbsolutePath() + pidSuffix(), cache);
        }
        return cache;

    }

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * Throws a RuntimeException when the directory neither exists nor can be created. SizeLimiter
     * starts its background disk scan here.
     */
    private DiskCache(File dir, long maxSize, int maxFileCount) {
        if (dir.exists() || dir.mkdirs()) {
            store = new SizeLimiter(dir, maxSize, maxFileCount);
        } else {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
    }

    public void write(String key, String candidate) {
        // An older value of the key goes first, with its share of the totals.
        store.removeFile(key);
        File file = store.fileFor(key);
        BufferedWriter out = null;
        try {
            // FileWriter truncates any existing file and the text is stored exactly as given.
            // write adds no expiry header, so read honours one only if candidate itself begins
            // with it.
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(candidate);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs even when writing failed, so the file is counted and may trigger eviction of
            // older files; a missing or empty file adds 0 bytes.
            store.addFile(file);
        }
    }

    public String read(String key) {
        // touchFile marks the key as just used before reading, which moves it to the back of the
        // eviction order.
        File file = store.touchFile(key);
        String result = null;
        if (file.exists()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(file));
                char[] chunk = new char[1024];
                int read;
                String total = "";
                // Read as it is, line breaks included.
                while ((read = in.read(chunk)) != -1)
                    total += new String(chunk, 0, read);

                // Example: the content "0000000001000-5 hello" has a recorded time of 1000 ms and
                // a TTL of 5 seconds, so it counts as expired once the clock passes 6000 ms.
                // Content without a valid header never expires.
                if (ExpiryHeader.isExpired(total)) {
                    // file is expired, evict, return null
                    if (in != null) {
                        try {
                            in.close();
                            in = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // in is closed before remove deletes the file, and setting it to null keeps
                    // the finally block from closing it a second time.
                    remove(key);
                    result = null;
                } else {
                    // Returns the text after the first space when the header is valid, and the
                    // whole content unchanged otherwise.
                    result = ExpiryHeader.stripHeader(total);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public boolean remove(String key) {
        return store.removeFile(key);
    }

    /**
     * Holds the totals and per-file last-use times that eviction is based on. The totals change in
     * the initial scan, addFile and removeFile, and evictOldest only picks and deletes a file.
     */
    public class SizeLimiter {

        /**
         * Values are last-use timestamps, not lastUseTimes; evictOldest removes the entry with the
         * smallest one.
         */
        private final Map<File, Long> lastUseTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File directory;
        private final long maxSize;
        private final int maxFiles;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private SizeLimiter(File directory, long maxSizeInBytes, int maxFileCount) {
            this.directory = directory;
            this.maxSize = maxSizeInBytes;
            this.maxFiles = maxFileCount;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            calculateCurrentSize();
        }

        /**
         * The scan runs on a new thread, so the constructor returns before it finishes. Until then
         * the totals read zero and lastUseTimes lacks files already on disk, and the final set
         * calls replace whatever the counters held.
         */
        private void calculateCurrentSize() {
            Runnable scan = new Runnable() {

                @Override
                public void run() {
                    int size = 0;
                    int fileCount = 0;
                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            size += sizeOf(file);
                            fileCount++;
                            // A file's modification time serves as its first last-use time, and
                            // addFile and touchFile later write the same value to both.
                            lastUseTimes.put(file, file.lastModified());
                        }
                        totalSize.set(size);
                        SizeLimiter.this.fileCount.set(fileCount);
                    }
                }
            };
            new Thread(scan).start();

        }

        private void addFile(File file) {
            int fileCount = this.fileCount.get();
            // Evicts oldest files until one more file fits under maxFiles. With the
            // Integer.MAX_VALUE from getNamed, this loop does not run in practice.
            while (fileCount + 1 > maxFiles) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                fileCount = this.fileCount.addAndGet(-1);
            }
            this.fileCount.addAndGet(1);
            long fileSize = sizeOf(file);
            long total = totalSize.get();
            // A file larger than the cache empties it and stops there.
            while (total + fileSize > maxSize && !lastUseTimes.isEmpty()) {
                // Example: with maxSize 100, a total of 90 and a new file of 30, the oldest files
                // are evicted until the total is at most 70.
                long size = evictOldest();
                total = totalSize.addAndGet(-size);
            }

            // The size is added only after room is made. The map entry is created last, and write
            // already removed the old entry, so the loops above do not pick this file.
            totalSize.addAndGet(fileSize);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastUseTimes.put(file, now);
        }

        /**
         * Refreshes both the file's modification time and its map entry so the two stay equal. A
         * missing file is returned untouched.
         */
        private File touchFile(String key) {
            File file = fileFor(key);
            if (file.exists()) {
                Long now = System.currentTimeMillis();
                file.setLastModified(now);
                lastUseTimes.put(file, now);
            }
            return file;
        }

        private File fileFor(String key) {
            // The file name is the key's String.hashCode in decimal; for example, key "a" becomes
            // file "97".
            return new File(directory, "" + key.hashCode());
        }

        private boolean removeFile(String key) {
            // touchFile adds a map entry for an existing file, so a file on disk that was not yet
            // tracked is still taken off the totals below.
            File file = touchFile(key);
            long size = sizeOf(file);
            boolean deleted = file.delete();
            // The entry and its share of the totals go with the file.
            if (deleted && lastUseTimes.remove(file) != null) {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * Finds the smallest last-use time by linear search while holding the map's own lock,
         * which Collections.synchronizedMap requires when walking its entry set. Returns the
         * evicted file's size, or 0 when the map is empty, and the callers subtract it from
         * totalSize.
         */
        private long evictOldest() {
            long fileSize = 0;
            if (lastUseTimes.isEmpty()) {
                return fileSize;
            }
            File oldestFile = null;
            Long oldestTime = null;
            Set<Map.Entry<File, Long>> entries = lastUseTimes.entrySet();
            synchronized (lastUseTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long storedTime = entry.getValue();
                        if (storedTime < oldestTime) {
                            oldestFile = entry.getKey();
                            oldestTime = storedTime;
                        }
                    }
                }

            }

            fileSize = sizeOf(oldestFile);
            // The map entry is dropped once the file is gone, deleted here or before.
            if (oldestFile.delete() || !oldestFile.exists()) {
                lastUseTimes.remove(oldestFile);
            }

            return fileSize;
        }

        private long sizeOf(File file) {
            // File.length gives 0 for a missing file, so absent files count as no bytes.
            return file.length();
        }

    }

    /**
     * Parses an optional prefix made of 13 digits for a recorded time in milliseconds, a '-', a
     * TTL in seconds and a space. The header is all ASCII, so byte positions match character
     * positions, and stripHeader can use String.indexOf on the same text.
     */
    private static class ExpiryHeader {
        private static boolean isExpired(String candidate) {
            return isHeaderExpired(candidate.getBytes());
        }

        private static boolean isHeaderExpired(byte[] candidate) {
            boolean result = false;
            String[] parsed = parseHeader(candidate);
            if (parsed != null && parsed.length == 2) {
                String string = parsed[0];
                // Leading zeros are removed before parsing; for example, "0000000001000" becomes
                // "1000".
                while (string.startsWith("0"))
                    string = string.substring(1, string.length());
                long recorded = Long.valueOf(string);
                long ttl = Long.valueOf(parsed[1]);
                long now = System.currentTimeMillis();
                // The value expires only strictly after recorded + ttl * 1000 ms, so at exactly
                // that moment it is still returned.
                if (now > recorded + (1000L * ttl))
                    result = true;
            }
            return result;

        }

        private static String stripHeader(String candidate) {
            String result = candidate;
            if (candidate != null && isValidHeader(candidate.getBytes()))
                result = candidate.substring(candidate.indexOf(' ') + 1, candidate.length());
            return result;

        }

        private static boolean isValidHeader(byte[] candidate) {
            boolean result = false;
            // A valid header needs more than 15 bytes, digits, '-' at index 13, and digits up to
            // the first space after index 14, so the TTL has at least one digit.
            if (candidate != null && candidate.length > 15)
                if (candidate[13] == '-' && indexOfChar(candidate, ' ') > 14)
                    result = isDigits(candidate, 0, 13) && isDigits(candidate, 14, indexOfChar(candidate, ' '));
            return result;

        }

        /**
         * Checks the half-open range [start, end); an empty range counts as all digits.
         */
        private static boolean isDigits(byte[] candidate, int start, int end) {
            for (int i = start; i < end; i++) {
                if (candidate[i] < '0' || candidate[i] > '9')
                    return false;
            }
            return true;
        }

        private static String[] parseHeader(byte[] candidate) {
            String result[] = null;
            if (isValidHeader(candidate))
                result = (new String[]{new String(copyRange(candidate, 0, 13)), new String(copyRange(candidate, 14, indexOfChar(candidate, ' ')))});
            return result;

        }

        private static int indexOfChar(byte[] candidate, char ch) {
            int result = -1;
            for (int i = 0; i < candidate.length; i++) {
                if (candidate[i] != ch)
                    continue;
                result = i;
                break;
            }

            return result;

        }

        /**
         * Copies from[start, to) into a new array of length to - start. If the source is shorter,
         * the tail stays zero.
         */
        private static byte[] copyRange(byte[] from, int start, int to) {
            int length = to - start;
            if (length < 0)
                throw new IllegalArgumentException(start + " > " + to);
            byte range[] = new byte[length];
            System.arraycopy(from, start, range, 0, Math.min(from.length - start, length));
            return range;

        }
    }

}
