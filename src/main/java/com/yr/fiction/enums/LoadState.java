/*
 * Holds one empty nested annotation whose source retention means the compiler discards it.
 */
package com.yr.fiction.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadState {
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }
}
