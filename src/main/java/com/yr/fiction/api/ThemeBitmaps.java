/*
 * Builds a full-screen reader background bitmap for a theme number. Themes 0 to 2, 4 and 5 fill a
 * screen-sized ARGB bitmap with one colour resource. Theme 3 uses a decoded image.
 */
package com.yr.fiction.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.utils.ScreenUtils;

public class ThemeBitmaps {

    public static Bitmap createThemeBackground(int theme) {
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);

        switch (theme) {
            case 0:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_white));
                break;
            case 1:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_yellow));
                break;
            case 2:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_green));
                break;
            case 3:
                // Theme 3 replaces the screen-sized bitmap with the drawable decoded at its own
                // size, so the result may not match the screen.
                bitmap = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.theme_leather_bg);
                break;
            case 4:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_gray));
                break;
            case 5:
                bitmap.eraseColor(ContextCompat.getColor(AppContext.getInstance(), R.color.read_theme_night));
                break;
        }
        return bitmap;
    }
}
