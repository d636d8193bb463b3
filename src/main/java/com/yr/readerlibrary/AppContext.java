package com.yr.readerlibrary;

import android.content.Context;

/**
 * The reader library's handle on the application, set by the app at start.
 */
public class AppContext {
    public static Context context;
}
