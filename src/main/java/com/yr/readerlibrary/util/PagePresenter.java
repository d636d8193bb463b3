package com.yr.readerlibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;

import com.yr.readerlibrary.R;
import com.yr.readerlibrary.ReadConfig;
import com.yr.readerlibrary.view.PageWidget;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;

/**
 * Lays the current chapter (a TextPager linked to its neighbours) out into pages, draws them with
 * the chapter title, battery and time into the PageWidget, and turns pages and chapters.
 */
public class PagePresenter implements PageWidget.TouchListener {

    private static final int[] THEME_BACKGROUNDS = {R.color.read_bg_default, R.color.read_bg_1, R.color.read_bg_2,
            R.color.read_bg_3, R.color.read_bg_4};
    private static final int[] THEME_FONTS = {R.color.read_font_default, R.color.read_font_1, R.color.read_font_2,
            R.color.read_font_3, R.color.read_font_4};

    private static PagePresenter instance;

    private final Context context;
    private final int marginWidth;
    private final int marginHeight;
    private final Paint statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PageWidget pageWidget;
    private TextPager<?> current;
    private int pageIndex;
    private int chapterCount;
    private int battery = 100;

    private OnPageChangeListener onPageChangeListener;
    private OnChapterChangeListener onChapterChangeListener;
    private Runnable onChapterSwitch;
    private Runnable onMenuClick;
    private Runnable onPrevChapter;
    private Runnable onNextChapter;
    private Runnable onChapterLoaded;

    private PagePresenter(Context context) {
        this.context = context.getApplicationContext();
        marginWidth = this.context.getResources().getDimensionPixelSize(R.dimen.readingMarginWidth);
        marginHeight = this.context.getResources().getDimensionPixelSize(R.dimen.readingMarginHeight);
        statusPaint.setTextSize(12 * this.context.getResources().getDisplayMetrics().scaledDensity);
        ReadConfig.init(this.context);
    }

    public static synchronized PagePresenter getInstance(Context context) {
        if (instance == null) {
            instance = new PagePresenter(context);
        }
        return instance;
    }

    public interface OnPageChangeListener {
        void onPageChange(View view);
    }

    public interface OnChapterChangeListener {
        void onChapterChange(TextPager<?> page);
    }

    /**
     * A new widget starts a new reading: the chapter shown before is forgotten.
     */
    public void setPageWidget(PageWidget pageWidget) {
        this.pageWidget = pageWidget;
        current = null;
        pageWidget.setPageMode(ReadConfig.getInstance().getPageMode());
        pageWidget.setTouchListener(this);
        pageWidget.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                relayout();
            }
        });
    }

    public PageWidget getPageWidget() {
        return pageWidget;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setOnChapterChangeListener(OnChapterChangeListener listener) {
        onChapterChangeListener = listener;
    }

    public void setOnChapterSwitch(Runnable onChapterSwitch) {
        this.onChapterSwitch = onChapterSwitch;
    }

    public void setOnMenuClick(Runnable onMenuClick) {
        this.onMenuClick = onMenuClick;
    }

    public void setOnPrevChapter(Runnable onPrevChapter) {
        this.onPrevChapter = onPrevChapter;
    }

    public void setOnNextChapter(Runnable onNextChapter) {
        this.onNextChapter = onNextChapter;
    }

    /**
     * Runs each time a chapter has been opened, until it is set to null.
     */
    public void setOnChapterLoaded(Runnable onChapterLoaded) {
        this.onChapterLoaded = onChapterLoaded;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getPageWidth() {
        return Math.max(1, widgetWidth() - 2 * marginWidth);
    }

    public int getPageHeight() {
        return Math.max(1, widgetHeight() - 2 * marginHeight);
    }

    public float getTextSize() {
        return ReadConfig.getInstance().getFontSize();
    }

    private int widgetWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return pageWidget != null && pageWidget.getWidth() > 0 ? pageWidget.getWidth() : metrics.widthPixels;
    }

    private int widgetHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return pageWidget != null && pageWidget.getHeight() > 0 ? pageWidget.getHeight() : metrics.heightPixels;
    }

    /**
     * Opens a chapter at a position: 0 is its first page, otherwise the page holding that 1-based
     * character offset. A path names the file to load the text from when it is not loaded yet.
     * Opening another chapter than the one shown tells the chapter-switch listener, and a chapter
     * with text tells the page-change listener.
     */
    public void openChapter(TextPager<?> pager, long position, String path) {
        if (path != null && path.length() > 0 && !pager.isLoaded()) {
            try {
                pager.loadFile(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        layout(pager);
        boolean switched = current != null && current.getIndex() != pager.getIndex();
        current = pager;
        pageIndex = 0;
        if (position > 0) {
            pageIndex = Math.max(0, Math.min(pager.getPageCount() - 1, pager.findPageIndex((int) position)));
        }
        pager.loadNeighbors(false);
        if (switched && onChapterSwitch != null) {
            onChapterSwitch.run();
        }
        draw(null);
        // A chapter with text counts as a page change, so the reading position is kept from here.
        if (pager.getLength() > 0) {
            pageChanged();
        }
        if (onChapterLoaded != null) {
            onChapterLoaded.run();
        }
    }

    private void layout(TextPager<?> pager) {
        if (pager.isLoaded() && !pager.isPaged()) {
            pager.setTextSize(getTextSize());
            pager.setPageSize(getPageWidth(), getPageHeight());
        }
    }

    /**
     * Lays every prepared chapter out again (new size or font) and keeps the reading position.
     */
    private void relayout() {
        if (current == null) {
            return;
        }
        PageInfo page = getCurrentPage();
        current.restoreLines();
        layout(current);
        pageIndex = page.getStartPos() > 0 ? Math.max(0, current.findPageIndex((int) page.getStartPos() + 1)) : 0;
        current.loadNeighbors(true);
        draw(null);
    }

    public PageInfo getCurrentPage() {
        if (current == null || current.getPageCount() == 0) {
            return new PageInfo(0, 0, Collections.<String>emptyList());
        }
        TextPager.Page page = current.getPage(pageIndex);
        return new PageInfo(current.getLine(page.start).start, current.getLine(page.end).end,
                current.getPageLines(pageIndex));
    }

    public int getChapterIndex() {
        return current == null ? 0 : current.getIndex();
    }

    public void skipToProgress(float progress) {
        if (current != null && current.getPageCount() > 0) {
            pageIndex = Math.max(0, Math.min(current.getPageCount() - 1, (int) (progress * current.getPageCount())));
            draw(null);
            pageChanged();
        }
    }

    @Override
    public void onNextPage() {
        if (current == null) {
            return;
        }
        if (pageIndex < current.getPageCount() - 1) {
            pageIndex++;
            draw(Boolean.TRUE);
            pageChanged();
        } else if (current.getNext() != null && current.getNext().isPaged()) {
            switchChapter(current.getNext(), 0, true);
        } else if (onNextChapter != null) {
            onNextChapter.run();
        }
    }

    @Override
    public void onPrevPage() {
        if (current == null) {
            return;
        }
        if (pageIndex > 0) {
            pageIndex--;
            draw(Boolean.FALSE);
            pageChanged();
        } else if (current.getPrev() != null && current.getPrev().isPaged()) {
            switchChapter(current.getPrev(), current.getPrev().getPageCount() - 1, false);
        } else if (onPrevChapter != null) {
            onPrevChapter.run();
        }
    }

    @Override
    public void onCenterClick() {
        if (onMenuClick != null) {
            onMenuClick.run();
        }
    }

    private void switchChapter(TextPager<?> pager, int page, boolean forward) {
        current = pager;
        pageIndex = page;
        pager.loadNeighbors(false);
        draw(forward);
        if (onChapterChangeListener != null) {
            onChapterChangeListener.onChapterChange(pager);
        }
        pageChanged();
    }

    private void pageChanged() {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChange(pageWidget);
        }
    }

    public void setBattery(int battery) {
        this.battery = battery;
        draw(null);
    }

    public void updateTime() {
        draw(null);
    }

    public void setNightMode(boolean nightMode) {
        ReadConfig.getInstance().setNightMode(nightMode);
        draw(null);
    }

    public void setFontSize(int size) {
        ReadConfig.getInstance().setFontSize(size);
        relayout();
    }

    /** A picked theme ends night mode, so the page shows the theme. */
    public void setTheme(int theme) {
        ReadConfig.getInstance().setTheme(theme);
        ReadConfig.getInstance().setNightMode(false);
        draw(null);
    }

    /**
     * Draws the current page; forward true or false turns to it, null shows it at once.
     */
    private void draw(Boolean forward) {
        if (pageWidget == null) {
            return;
        }
        Bitmap bitmap = render();
        if (forward == null) {
            pageWidget.showPage(bitmap);
        } else {
            pageWidget.turnTo(bitmap, forward);
        }
    }

    private Bitmap render() {
        int width = widgetWidth();
        int height = widgetHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ReadConfig config = ReadConfig.getInstance();
        int theme = Math.max(0, Math.min(THEME_BACKGROUNDS.length - 1, config.getTheme()));
        canvas.drawColor(ContextCompat.getColor(context, config.isNightMode() ? R.color.read_bg_4 : THEME_BACKGROUNDS[theme]));
        int textColor = ContextCompat.getColor(context, config.isNightMode() ? R.color.read_font_4 : THEME_FONTS[theme]);
        statusPaint.setColor(textColor);
        if (current == null) {
            return bitmap;
        }
        if (current.getName() != null) {
            canvas.drawText(current.getName(), marginWidth, marginHeight * 0.7f, statusPaint);
        }
        Paint paint = current.getPaint();
        paint.setColor(textColor);
        float y = marginHeight - paint.ascent();
        for (String line : getCurrentPage().getLines()) {
            canvas.drawText(line, marginWidth, y, paint);
            y += current.getLineHeight();
        }
        String status = battery + "%  " + DateFormat.format("HH:mm", new Date());
        canvas.drawText(status, marginWidth, height - marginHeight * 0.3f, statusPaint);
        String pages = current.getPageCount() > 0 ? (pageIndex + 1) + "/" + current.getPageCount() : "";
        if (chapterCount > 0) {
            pages = pages + "  " + (current.getIndex() + 1) + "/" + chapterCount;
        }
        canvas.drawText(pages, width - marginWidth - statusPaint.measureText(pages), height - marginHeight * 0.3f, statusPaint);
        return bitmap;
    }
}
