/*
 * Lays out and draws reader pages. A singleton built once from a Context measures the screen,
 * margins and text metrics, and works out how many lines fit on a page. getPageInfo and readLines
 * pull characters from TextLoader starting at an offset and wrap them by measured width into at
 * most linesPerPage lines. jumpTo stores the result as the shared pageInfo, and updatePages draws
 * it into the PageWidget's bitmaps. drawPage paints the background bitmap, the text, and status
 * items: progress percent, clock, battery gauge, book name and chapter title. drawPage and
 * findChapterIndex read pageInfo, so jumpTo must run before them.
 */
package com.yr.readerlibrary.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.yr.readerlibrary.PageStyleManager;
import com.yr.readerlibrary.R;
import com.yr.readerlibrary.db.Chapter;
import com.yr.readerlibrary.view.PageWidget;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PageFactory {

    /**
     * Context
     */
    private Context context;
    // 设置
    private PageStyleManager settings;
    /**
     * 文字加载
     */
    private TextLoader textLoader;
    /**
     * 当前页信息
     */
     private PageInfo pageInfo;

    // 书籍绘制区域宽高
    private int screenWidth;    // 指手机屏幕的宽度
    private int screenHeight;   // 指手机屏幕的高度
    private float marginWidth; // 横向页边距
    private float marginHeight; // 纵向页边距
    private float statusMarginBottom; // 状态栏下边距
    /**
     * Left edge for every text line, set by computeTextStartX so the leftover width is split
     * evenly on both sides.
     */
    private float textStartX;   // 正文绘制起点 x 坐标
    private float contentWidth; //可绘制文字的区域宽度
    private float contentHeight;  //可绘制文字的区域高度


    private float textSize;       // 绘制字体的大小
    private Typeface typeface;          // 字体
    private int textColor = Color.rgb(50, 65, 78);  // 绘制字体的颜色
    private float lineSpacing;    // 行之间的间距
    private float paragraphSpacing; // 段落间距
    private int paperColor = 0xFFFF9E85;


    /**
     * Set by computeLinesPerPage from contentHeight and the text line pitch; readLines stops at
     * this count.
     */
    private int linesPerPage;  // 每页可以显示的行数

    /**
     * Background drawn under every page; initBackground and changeTheme replace it.
     */
    private Bitmap pageBitmap = null;


    // 绘制文字的组件
    private Paint textPaint;
    private Paint maxTextPaint;
    /**
     * 电池绘图区域
     */
    private RectF batteryRect = new RectF();
    private RectF batteryFillRect = new RectF();
    private float batteryBorderWidth;
    private Paint batteryPaint;
    private float batteryTextSize;


    // 时间相关
    private SimpleDateFormat timeFormat;
    private String currentTime;
    private DecimalFormat percentFormat;    // 阅读进度百分比格式

    // 电池相关
    private Intent batteryIntent;
    private int batteryLevel = 0;
    private float batteryRatio;

    // 文章基本信息
    private String subtitle = "";
    private String bookName = "";  // 文章的标题
    private int chapterIndex = 0;  // 当前章节

    /**
     * Fraction from 0 to 1: the page's start offset divided by the total text length.
     */
    private float readProgress; //阅读进度

    private PageWidget pageWidget;

     ContentValues contentValues = new ContentValues();

    public static Status getStatus() {
        return status;
    }

    /**
     * 解析状态
     */
    private static Status status = Status.OPENING;

    /**
     * 供外部回调使用
     */
    private ProgressListener progressListener;

    private static PageFactory instance;

    /**
     * Returns null until getInstance(Context) has created the singleton.
     */
    public static synchronized PageFactory getInstance() {
        return instance;
    }

    /**
     * Builds the instance only on the first call; later calls ignore the context they pass.
     */
    public static synchronized PageFactory getInstance(Context context) {
        if (instance == null) {
            instance = new PageFactory(context);
        }
        return instance;
    }

    private PageFactory(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no reference to
        // an Activity.
        this.context = context.getApplicationContext();
        textLoader = new TextLoader();
        settings = PageStyleManager.getInstance();

        // 获取屏幕的宽高
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        // getRealMetrics reports the full display, system bars included, so page bitmaps and
        // layout use the whole screen size.
        display.getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        timeFormat = new SimpleDateFormat("HH:mm");
        currentTime = timeFormat.format(new Date());
        percentFormat = new DecimalFormat("#0.0");

        marginWidth = this.context.getResources().getDimension(
                R.dimen.readingMarginWidth);
        marginHeight = this.context.getResources().getDimension(
                R.dimen.readingMarginHeight);
        statusMarginBottom = this.context.getResources().getDimension(
                R.dimen.reading_status_margin_bottom);

        // 初始化画笔
        lineSpacing = context.getResources().getDimension(
                R.dimen.reading_line_spacing);
        paragraphSpacing = context.getResources().getDimension(
                R.dimen.reading_paragraph_spacing);

        contentWidth = screenWidth - (marginWidth * 2);
        contentHeight = screenHeight - marginHeight * 2;

        typeface = settings.getTypeface(); // 字体
        textSize = settings.getTextSize(); //字体大小

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        textPaint.setSubpixelText(true); // 设置该项为true，将有助于文本在LCD屏幕上的显示效果

        maxTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maxTextPaint.setTextAlign(Paint.Align.LEFT);
        maxTextPaint.setTextSize(this.context.getResources().getDimension(R.dimen.reading_max_text_size));
        maxTextPaint.setColor(textColor);
        maxTextPaint.setTypeface(typeface);
        maxTextPaint.setSubpixelText(true); // 设置该项为true，将有助于文本在LCD屏幕上的显示效果


        // 每页屏幕可以显示的行数
        computeLinesPerPage();

        batteryBorderWidth = this.context.getResources().getDimension(R.dimen.reading_board_battery_border_width);

        batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        batteryTextSize = TextUtil.spToPx(context, 16);
        batteryPaint.setTextSize(batteryTextSize);
        batteryPaint.setTypeface(typeface);
        batteryPaint.setTextAlign(Paint.Align.LEFT);
        batteryPaint.setColor(textColor);

        // A null receiver returns the current sticky battery intent without registering.
        // drawPage reads it again for each page.
        batteryIntent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        initBackground(settings.isNightMode());
        // Runs after textPaint has its size and typeface, because it measures a character with
        // that paint.
        computeTextStartX();
    }


    /**
     * 计算首字母 X 坐标，使文字在视觉上水平居中
     */
    private void computeTextStartX() {
        // The width of one full-width space serves as the cell width of a CJK character.
        float fullWidthCharWidth = textPaint.measureText("　");
        // Splits the space that no whole cell fits into. With contentWidth 1000 and cells 48 wide,
        // 1000 % 48 = 40, so text starts 20px inside the margin.
        float leftoverWidth = contentWidth % fullWidthCharWidth;
        textStartX = (leftoverWidth / 2) + marginWidth;
    }

    /**
     * 初始化背景 bitmap
     *
     * @param isNightMode 是否为夜间模式
     */
    private void initBackground(Boolean isNightMode) {
        // Night mode uses a solid black screen-sized bitmap, grey text and a black widget
        // background instead of the stored background bitmap.
        if (isNightMode) {
            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            setPageBitmap(bitmap);
            setTextColor(Color.rgb(128, 128, 128));
            setBackgroundColor(Color.BLACK);
        } else {
            setPageBitmap(settings.getBackgroundBitmap());
        }
    }


    /**
     * 计算每页显示的行数
     */
    private void computeLinesPerPage() {
        // The cast truncates. For example, contentHeight 1800 with textSize 48 and lineSpacing 12
        // gives 1800 / 60 = 30 lines.
        linesPerPage = (int) (contentHeight / (textSize + lineSpacing));
    }


    public void drawPage(Bitmap bitmap, List<String> strings, Boolean updateChapter) {
        // chapterIndex is recomputed only on request and when chapters exist; otherwise the
        // previous index supplies the chapter title.
        if (getChapters().size() > 0 && updateChapter) {
            // 当前显示的章节
            chapterIndex = findChapterIndex();
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(getPageBitmap(), 0, 0, null);

        // The paints are refreshed from the current fields on every draw, so theme and color
        // changes apply without rebuilding them.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getTextColor());
        batteryPaint.setColor(getTextColor());

        // An empty page gets only the background; the status items are skipped too.
        if (strings.size() == 0) {
            return;
        }

        // 绘制正文
        if (strings.size() > 0) {
            // y is a baseline. It advances before each draw, so the first line sits at
            // marginHeight + textSize + lineSpacing.
            float y = marginHeight; /// 首行 Y 坐标
            for (String line : strings) {
                y += textSize + lineSpacing;
                canvas.drawText(line, textStartX, y, textPaint);
            }
        }


        // The clock and the battery are read again for each page.
        currentTime = timeFormat.format(new Date());
        batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // The clock's width plus one border width decides where the battery gauge starts, just
        // right of the clock.
        int maxTextWidth = (int) (batteryPaint.measureText(currentTime) + batteryBorderWidth);

        // 阅读进度
        readProgress = (float) (pageInfo.getStartOffset() * 1.0 / textLoader.getTextLength());
        if (progressListener != null) {
            progressListener.onProgress(readProgress);
        }
        // 画阅读进度的百分比
        String percentText =  percentFormat.format(readProgress * 100) + "%";
        // Positions the percent by the widest expected string, "999.9%", so its left edge stays
        // put as the digits change.
        int percentWidth = (int) batteryPaint.measureText("999.9%") + 1;
        canvas.drawText(percentText, this.screenWidth - percentWidth, screenHeight - statusMarginBottom, batteryPaint);

        // 画当时阅读时间
        canvas.drawText(currentTime, marginWidth, screenHeight - statusMarginBottom, batteryPaint);

        // 画电池外框
        batteryLevel = batteryIntent.getIntExtra("level", 0);
        int scale = batteryIntent.getIntExtra("scale", 100);
        batteryRatio = (float) batteryLevel / scale;


        // The gauge starts after the clock, with a gap equal to statusMarginBottom.
        float batteryLeft = marginWidth  + maxTextWidth + statusMarginBottom;
        float batteryWidth = TextUtil.dpToPx(context, 20) - batteryBorderWidth;
        float batteryHeight = TextUtil.dpToPx(context, 10);

        // The outline's bottom is aligned with the status text baseline, and the inner rect is
        // inset by one border width on every side.
        batteryRect.set(batteryLeft, screenHeight - batteryHeight - statusMarginBottom, batteryLeft + batteryWidth, screenHeight - statusMarginBottom);
        batteryFillRect.set(batteryLeft + batteryBorderWidth, screenHeight - batteryHeight + batteryBorderWidth - statusMarginBottom, batteryLeft + batteryWidth - batteryBorderWidth, screenHeight - batteryBorderWidth - statusMarginBottom);

        canvas.save(Canvas.CLIP_SAVE_FLAG);
        // Clipping out the inner rect before filling the outer one leaves only a frame one border
        // width thick.
        canvas.clipRect(batteryFillRect, Region.Op.DIFFERENCE);
        canvas.drawRect(batteryRect, batteryPaint);
        canvas.restore();

        // 电池
        batteryFillRect.left += batteryBorderWidth;
        batteryFillRect.right -= batteryBorderWidth;
        batteryFillRect.right = batteryFillRect.left + batteryFillRect.width()
                * batteryRatio;
        batteryFillRect.top += batteryBorderWidth;
        batteryFillRect.bottom -= batteryBorderWidth;
        canvas.drawRect(batteryFillRect, batteryPaint);

        // 电池帽
        int capSpan = (int) (TextUtil.dpToPx(context, 10)) / 2;
        // The cap is a stub one border width wide, right of the outline, trimmed by capSpan / 4 at
        // top and bottom. If dpToPx returns 20, then capSpan = 10 and the trim is 2 (integer
        // division).
        batteryFillRect.left = batteryRect.right;
        batteryFillRect.top += capSpan / 4;
        batteryFillRect.right = batteryRect.right + batteryBorderWidth;
        batteryFillRect.bottom -= capSpan / 4;
        canvas.drawRect(batteryFillRect, batteryPaint);

        // The book name at the top left and the chapter title at the top right share the baseline
        // statusMarginBottom + batteryTextSize.
        canvas.drawText(TextUtil.truncate(bookName, 16), marginWidth, statusMarginBottom + batteryTextSize, batteryPaint);

        if (getChapters().size() > 0) {
            String chapterName = TextUtil.truncate(getChapters().get(chapterIndex).getTitle(), 12);
            int chapterWidth = (int) batteryPaint.measureText(chapterName) + 1;
            // The title's measured width places its right end at the right margin.
            canvas.drawText(chapterName, this.screenWidth - marginWidth - chapterWidth, statusMarginBottom + batteryTextSize, batteryPaint);
        }

        //更新bitmap
        pageWidget.postInvalidate();
    }

    /**
     * 读取指定位置的页面内容
     */
    public PageInfo getPageInfo(long offset) {
        // The loader is set to offset - 1 before reading, and the page's end offset is wherever
        // readLines leaves the loader.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setStartOffset(offset);
        textLoader.seek(offset - 1);
        pageInfo.setLines(readLines());
        long end = textLoader.getOffset();
        pageInfo.setEndOffset(end);
        return pageInfo;
    }



    /**
     * 读取 Lines
     */
    public List<String> readLines() {
        List<String> lines = new ArrayList<String>();
        String line = "";
        float width = 0;
        // Runs until read(true) returns -1; each character itself comes from read(false).
        while (textLoader.read(true) != -1) {
            char ch = (char) textLoader.read(false);
            // A newline ends the current line, and blank lines are skipped, so runs of newlines
            // never produce empty lines.
            if (("" + ch).equals("\n")) {
                if (line.isEmpty()) {
                    continue;
                } else {
                    lines.add(line);
                }
                line = "";
                width = 0;
            } else {
                float chWidth = textPaint.measureText("" + ch);
                width += chWidth;
                // When the next character would overflow, the line is closed and that character
                // starts the next one. For example, with contentWidth 1000, width 990 plus a 20px
                // character is 1010, so the new line starts at width 20.
                if (width > contentWidth) {
                    lines.add(line);
                    line = "" + ch;
                    width = chWidth;
                } else {
                    line += ch;
                }
            }
            // The page fills only when a line has just been added. At that moment the pending text
            // is empty (after a newline) or the single character that overflowed, so stepping back
            // one offset leaves that character for the next page.
            if (lines.size() == linesPerPage) {
                if (!line.isEmpty()) {
                    textLoader.seek(textLoader.getOffset() - 1);
                }
                break;
            }
        }


        // Text left at the end of input becomes the last line if the page still has room.
        if (!line.isEmpty() && lines.size() < linesPerPage) {
            lines.add(line);
        }

        return lines;
    }


    /**
     * 获取当前章节下标
     */
    public int findChapterIndex() {
        // Picks the last chapter whose start is not after the page's end offset. With chapters at
        // 0, 3000 and 8000 and a page ending at 5000, the result is index 1. No chapters gives 0.
        int index = 0;
        for (int i = 0; i < getChapters().size(); i++) {
            Chapter chapter = getChapters().get(i);
            if (pageInfo.getEndOffset() < chapter.getOffset()) {
                break;
            }
            index = i;
        }

        return index;
    }


    /**
     * 刷新页面 包括当前页和下一页
     */
    public void updatePages(Boolean updateChapter) {
        // Draws the same current page lines into both the widget's current and next bitmaps.
        drawPage(pageWidget.getCurPage(), pageInfo.getLines(), updateChapter);
        drawPage(pageWidget.getNextPage(), pageInfo.getLines(), updateChapter);
    }

    /**
     * 跳转到指定进度
     *
     * @param offset 偏移量
     */
    public void jumpTo(long offset) {
        // Replaces the shared pageInfo, then redraws with the chapter index recomputed.
        pageInfo = getPageInfo(offset);
        updatePages(true);
    }

    public void changeTheme(int themePosition) {
        // 修改页面背景
        Bitmap themeBitmap = null;
        Canvas canvas = null;
        int textColor = 0;
        // Themes 1 to 4 paint a color into a bitmap of half the screen size, scaled up 2x by the
        // matrix. On a 1080x2340 screen, 540x1170 becomes 1080x2340.
        if (themePosition != 0) {
            themeBitmap = Bitmap.createBitmap(screenWidth / 2, screenHeight / 2,
                    Bitmap.Config.RGB_565);
            Matrix matrix = new Matrix();
            matrix.postScale(2f, 2f); // 长和宽放大缩小的比例
            themeBitmap = Bitmap.createBitmap(themeBitmap, 0, 0, screenWidth / 2,
                    screenHeight / 2, matrix, true);
            canvas = new Canvas(themeBitmap);
        }

        // Positions above 4 match no case, so they leave the blank scaled bitmap and a text color
        // of 0.
        switch (themePosition) {
            case 0:
                if (getPageBitmap() != null) {
                    // The old background is recycled before the paper drawable is loaded at screen
                    // size.
                    getPageBitmap().recycle();
                }
                themeBitmap = BitmapLoader.loadBitmap(context.getResources(),
                        R.drawable.paper, screenWidth, screenHeight);
                textColor = context.getResources().getColor(R.color.read_font_default);
                setBackgroundColor(context.getResources().getColor(R.color.read_bg_default));
                break;
            case 1:
                canvas
                        .drawColor(context.getResources().getColor(R.color.read_bg_1));
                textColor = context.getResources().getColor(R.color.read_font_1);
                setBackgroundColor(context.getResources().getColor(R.color.read_bg_1));
                break;
            case 2:
                canvas
                        .drawColor(context.getResources().getColor(R.color.read_bg_2));
                textColor = context.getResources().getColor(R.color.read_font_2);
                setBackgroundColor(context.getResources().getColor(R.color.read_bg_2));
                break;
            case 3:
                canvas
                        .drawColor(context.getResources().getColor(R.color.read_bg_3));
                textColor = context.getResources().getColor(R.color.read_font_3);
                if (pageWidget != null) {
                    pageWidget.setBgColor(context.getResources().getColor(R.color.read_bg_3));
                }
                break;
            case 4:

                canvas
                        .drawColor(context.getResources().getColor(R.color.read_bg_4));
                textColor = context.getResources().getColor(R.color.read_font_4);
                setBackgroundColor(context.getResources().getColor(R.color.read_bg_4));
                break;
        }
        // The new background and text color are only stored; they show on the next drawPage.
        setPageBitmap(themeBitmap);
        setTextColor(textColor);
    }

    /**
     * Does nothing when no PageWidget is attached.
     */
    public void setBackgroundColor(int color) {
        if (pageWidget != null) {
            pageWidget.setBgColor(color);
        }
    }

    // 进度监听
    public interface ProgressListener {
        void onProgress(float progress);
    }
    /**
     * 解析小说文件的状态
     */
    public enum Status {
        OPENING, FINISH, FAIL
    }

    public long getTextLength() {
        return textLoader.getTextLength();
    }

    public List<Chapter> getChapters() {
        return textLoader.getChapters();
    }




    public void setPageBitmap(Bitmap bitmap) {
        this.pageBitmap = bitmap;
    }

    public Bitmap getPageBitmap() {
        return pageBitmap;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
