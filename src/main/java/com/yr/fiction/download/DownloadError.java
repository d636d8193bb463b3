package com.yr.fiction.download;

/**
 * Why a download failed.
 */
public enum DownloadError {
    /** The server could not be reached or did not answer 200. */
    NETWORK,
    /** The file could not be written. */
    FILE,
    /** The file arrived but its MD5 is not the expected one. */
    CHECKSUM
}
