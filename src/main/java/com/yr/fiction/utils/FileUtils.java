/*
 * File-system helpers: per-chapter text cache paths, file and directory creation, size measuring
 * and formatting, deletion, copying, a device id kept in a hidden file at the external storage
 * root, and charset detection. getCacheFile builds its path with buildCachePath and relies on
 * createFile, which climbs through createDir for missing parents. writeDeviceId and readDeviceId
 * back DeviceUtils.getUniqueId. The I/O methods mostly print exceptions and swallow them rather
 * than throw.
 */
package com.yr.fiction.utils;

import android.os.Environment;
import android.os.StatFs;

import com.yr.fiction.AppConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * Creation failures are only printed, so the returned File may still not exist.
     */
    public static File getCacheFile(String bookId, int chapterNum) {
        File cacheFile = new File(buildCachePath(bookId, chapterNum));
        if (!cacheFile.exists()) {
            createFile(cacheFile);
        }
        return cacheFile;
    }

    public static String buildCachePath(String bookId, int chapterNum) {
        // txtDir is concatenated without a separator, so it must end with one for bookId to become
        // a subdirectory: book "42", chapter 3 gives txtDir + "42/3.txt" on Unix paths.
        return AppConstants.txtDir + bookId + File.separator + chapterNum + ".txt";
    }

    /**
     * Bytes come from the platform default charset; append chooses between adding to the file and
     * replacing it.
     */
    public static void writeString(String filename, String data, boolean append) {
        try {
            FileOutputStream fileOutput = new FileOutputStream(filename, append);
            fileOutput.write(data.getBytes());
            fileOutput.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Recurses up to the first existing parent, then makes each directory on the way back down.
     * Returns the absolute path only when the parent already existed; otherwise, or after an
     * exception such as a path with no parent, it returns the argument unchanged.
     */
    public static String createDir(String path) {
        try {
            File dir = new File(path);
            if (dir.getParentFile().exists()) {
                dir.mkdir();
                return dir.getAbsolutePath();
            } else {
                createDir(dir.getParentFile().getAbsolutePath());
                dir.mkdir();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return path;
    }

    /**
     * Returns the absolute path only when the parent already existed; when parents had to be made,
     * or on an exception, it returns an empty string whether or not the file now exists.
     */
    public static String createFile(File file) {
        try {
            if (file.getParentFile().exists()) {
                file.createNewFile();
                return file.getAbsolutePath();
            } else {
                createDir(file.getParentFile().getAbsolutePath());
                file.createNewFile();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static final String[] sizeUnits = new String[]{"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    /**
     * Picks the largest binary unit whose range holds size and formats the quotient with the
     * pattern, which defaults to "0.0": 1536 gives "1.5KB", and 0 or a negative size gives "0.0B".
     */
    public static String formatSize(long size, String format) {
        format = format == null ? "0.0" : format;
        DecimalFormat df = new DecimalFormat(format);
        if (size <= 0) {
            return df.format(0) + "B";
        } else if (size < (1024)) {
            return df.format(size * 1.0f / 1) + "B";
        } else if (size < (1024 * 1024)) {
            return df.format(size * 1.0f / 1024) + "KB";
        } else if (size < (1024 * 1024 * 1024)) {
            return df.format(size * 1.0f / (1024 * 1024)) + "MB";
        } else if (size < (1024L * 1024 * 1024 * 1024)) {
            return df.format(size * 1.0f / (1024 * 1024 * 1024)) + "GB";
        } else if (size < (1024L * 1024 * 1024 * 1024 * 1024)) {
            return df.format(size * 1.0f / (1024L * 1024 * 1024 * 1024)) + "TB";
        } else if (size < (1024L * 1024 * 1024 * 1024 * 1024 * 1024)) {
            return df.format(size * 1.0f / (1024L * 1024 * 1024 * 1024 * 1024)) + "PB";
        } else {
            return df.format(size / (1024L * 1024 * 1024 * 1024 * 1024 * 1024)) + "EB";
        }
    }

    public static String formatSize(long size) {
        return formatSize(size, null);
    }

    /**
     * Sums file lengths recursively. A null argument, a missing path or a directory that can't be
     * listed counts as 0.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file != null) {

            if (file.isFile()) {
                size = file.length();
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        size += getFolderSize(child);
                    }
                }
            }
        }

        return size;
    }

    /**
     * Free bytes on the data partition, computed as available blocks times block size.
     */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Deletes depth-first, so each directory is emptied before forceDelete removes it. Null,
     * missing or unwritable paths are left alone, and a skipped child leaves its parent non-empty.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.canWrite() && fileOrDirectory.exists()) {
            try {
                if (fileOrDirectory.isFile()) {
                    forceDelete(fileOrDirectory);
                }
                if (fileOrDirectory.isDirectory()) {
                    File[] list = fileOrDirectory.listFiles();
                    if (list != null && list.length != 0) {
                        for (File file : list) {
                            deleteRecursive(file);
                        }
                        forceDelete(fileOrDirectory);
                    } else {
                        forceDelete(fileOrDirectory);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the rename fails, the new path doesn't exist and the delete does nothing, so the file
     * stays under its old name.
     */
    private static void forceDelete(File file) {
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(to);
        to.delete();
    }

    /**
     * Returns targetFile on success and null otherwise. Both files must already exist as regular
     * files; the target is truncated before writing.
     */
    public static File copyFile(File sourceFile, File targetFile) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        File result = null;
        if (sourceFile == null || targetFile == null) {
            return result;
        }
        if (sourceFile.exists() && targetFile.getParentFile().exists()) {
            if (sourceFile.isFile() && targetFile.isFile()) {
                try {
                    fis = new FileInputStream(sourceFile);
                    fos = new FileOutputStream(targetFile);
                    inChannel = fis.getChannel();
                    outChannel = fos.getChannel();
                    long size = inChannel.size();
                    inChannel.transferTo(0, size, outChannel);
                    result = targetFile;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Channels close before their streams; an exception from one close skips the
                    // remaining closes.
                    try {
                        if (inChannel != null) {
                            inChannel.close();
                        }
                        if (outChannel != null) {
                            outChannel.close();
                        }

                        if (fis != null) {
                            fis.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Writes only when the file doesn't exist yet, so an id already stored there is never
     * overwritten.
     */
    public static void writeDeviceId(String devId) {
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(sdCardPath, ".dev_id.txt");
        if (file != null && !file.exists()) {
            OutputStreamWriter os = null;
            try {
                os = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
                try {
                    os.write(devId);
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Joins all lines without separators. Returns null when the storage root or the file is
     * missing or reading fails, which getUniqueId treats as empty.
     */
    public static String readDeviceId() {
        String str = null;
        try {
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File sdDir = new File(sdCardPath);
            File file = new File(sdDir, ".dev_id.txt");
            if (sdDir.exists()) {
                if (file.exists()) {
                    FileReader fr = new FileReader(file);
                    BufferedReader br = new BufferedReader(fr);

                    StringBuilder sb = new StringBuilder();
                    String text;
                    while ((text = br.readLine()) != null) {
                        sb.append(text);
                    }
                    str = sb.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * get encoding of a file.
     */
    public static String detectCharset(String path) {
        // GBK is the result whenever no byte-order mark or multibyte UTF-8 sequence decides
        // otherwise, including for empty or all-ASCII files.
        String charset = "GBK"; // The default encoding

        BufferedInputStream bis = null;
        try {
            byte[] first3Bytes = new byte[3];
            int len = 0;

            bis = new BufferedInputStream(new FileInputStream(path));

            boolean checked = false;
            bis.mark(0);
            len = bis.read(first3Bytes, 0, 3);
            if (len == -1) {
                return charset;
            }
            // A byte-order mark settles the charset and skips the scan below.
            if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
                charset = "UTF-16LE";
                checked = true;
            } else if (first3Bytes[0] == (byte) 0xFE && first3Bytes[1] == (byte) 0xFF) {
                charset = "UTF-16BE";
                checked = true;
            } else if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB && first3Bytes[2] == (byte) 0xBF) {
                charset = "UTF-8";
                checked = true;
            }

            bis.mark(0);
            // The scan starts after the bytes already read, since the stream is never reset. Bytes
            // below 0x80 are skipped; a byte of 0xF0 or more, or a stray 0x80 to 0xBF byte, ends
            // it with GBK.
            if (!checked) {
                while ((len = bis.read()) != -1) {
                    if (len >= 0xF0) {
                        break;
                    }
                    if (0x80 <= len && len <= 0xBF) {
                        break;
                    }
                    // A two-byte lead followed by a continuation byte keeps scanning; anything
                    // else stops with GBK.
                    if (0xC0 <= len && len <= 0xDF) {
                        len = bis.read();
                        if (0x80 <= len && len <= 0xBF) {
                            continue;
                        }
                        break;
                    } else if (0xE0 <= len && len <= 0xEF) {
                        len = bis.read();
                        if (0x80 <= len && len <= 0xBF) {
                            len = bis.read();
                            if (0x80 <= len && len <= 0xBF) {
                                charset = "UTF-8";
                            }
                        }
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return charset;
    }

}
