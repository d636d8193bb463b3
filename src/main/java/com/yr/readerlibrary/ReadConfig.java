package com.yr.readerlibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's settings, kept across runs: brightness (0-255, or the system's), night mode, font
 * size in px, theme and page-turn mode.
 */
public class ReadConfig {

    public static final int PAGE_MODE_SIMULATION = 0;
    public static final int PAGE_MODE_COVER = 1;
    public static final int PAGE_MODE_SLIDE = 2;
    public static final int PAGE_MODE_NONE = 3;

    private static ReadConfig instance;

    private final SharedPreferences prefs;
    private final float defaultFontSize;

    private ReadConfig(Context context) {
        prefs = context.getSharedPreferences("read_config", Context.MODE_PRIVATE);
        defaultFontSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ReadConfig(context.getApplicationContext());
        }
    }

    /**
     * Null until init.
     */
    public static ReadConfig getInstance() {
        return instance;
    }

    public boolean isSystemBrightness() {
        return prefs.getBoolean("system_brightness", true);
    }

    public void setSystemBrightness(boolean systemBrightness) {
        prefs.edit().putBoolean("system_brightness", systemBrightness).apply();
    }

    public float getBrightness() {
        return prefs.getFloat("brightness", 128f);
    }

    public void setBrightness(float brightness) {
        prefs.edit().putFloat("brightness", brightness).apply();
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        prefs.edit().putBoolean("night_mode", nightMode).apply();
    }

    public int getFontSize() {
        return prefs.getInt("font_size", Math.round(defaultFontSize));
    }

    public void setFontSize(int fontSize) {
        prefs.edit().putInt("font_size", fontSize).apply();
    }

    public int getTheme() {
        return prefs.getInt("theme", 0);
    }

    public void setTheme(int theme) {
        prefs.edit().putInt("theme", theme).apply();
    }

    public int getPageMode() {
        return prefs.getInt("page_mode", PAGE_MODE_COVER);
    }

    public void setPageMode(int pageMode) {
        prefs.edit().putInt("page_mode", pageMode).apply();
    }
}
