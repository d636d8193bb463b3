/*
 * Stores per-book reading state through AppContext's key-value helpers: font size, last read
 * position and bookmarks. Each value sits under a key made of the book id plus a fixed suffix. The
 * reader theme is kept globally, and night mode takes precedence over it. A read position is three
 * ints, saved together and returned together.
 */
package com.yr.fiction.api;

import com.yr.fiction.AppContext;
import com.yr.fiction.bean.BookMark;

import java.util.ArrayList;
import java.util.List;

public class ReadSettings {

    private static volatile ReadSettings instance;

    /**
     * Creates the instance on the first call, and later calls return the same object.
     */
    public static ReadSettings getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new ReadSettings();
            return instance;
        }
    }

    public void saveFontSize(String bookId, int size) {
        AppContext.putInt(fontSizeKey(bookId), size);
    }

    public void saveDefaultFontSize(int size) {
        // The default size uses an empty book id, so it is stored under the key "-readFontSize".
        saveFontSize("", size);
    }

    private String fontSizeKey(String bookId) {
        return bookId + "-readFontSize";
    }

    /**
     * synchronized keeps two saves on this instance from mixing their chapter, start and end
     * values.
     */
    public synchronized void saveReadPosition(String bookId, int chapter, int startPos, int endPos) {
        AppContext.putInt(chapterKey(bookId), chapter);
        AppContext.putInt(startPosKey(bookId), startPos);
        AppContext.putInt(endPosKey(bookId), endPos);
    }

    public int[] getReadPosition(String bookId) {
        // The array holds chapter, startPos and endPos in that order. With nothing saved it is {1,
        // 0, 0}.
        return new int[]{
                AppContext.getInt(chapterKey(bookId), 1),
                AppContext.getInt(startPosKey(bookId), 0),
                AppContext.getInt(endPosKey(bookId), 0)
        };
    }

    private String chapterKey(String bookId) {
        return bookId + "-chapter";
    }

    private String startPosKey(String bookId) {
        return bookId + "-startPos";
    }

    private String endPosKey(String bookId) {
        return bookId + "-endPos";
    }

    public boolean addBookMark(String bookId, BookMark bookMark) {

        List<BookMark> bookMarks = AppContext.getObject(bookMarksKey(bookId),ArrayList.class);
        if (bookMarks!=null&&bookMarks.size()>0) {
            for (BookMark mark : bookMarks) {
                // A mark counts as a duplicate when chapter and startPos both match. The method
                // then returns false and stores nothing.
                if (mark.chapter == bookMark.chapter && mark.startPos == bookMark.startPos) {
                    return false;
                }
            }
            bookMarks.add(bookMark);
            AppContext.putObject(bookMarksKey(bookId), bookMarks);
            return true;
        }else {
            // A missing or empty stored list starts a new list that holds only this mark.
            bookMarks=new ArrayList<>();
            bookMarks.add(bookMark);
            AppContext.putObject(bookMarksKey(bookId), bookMarks);
            return true;
        }
    }

    public List<BookMark> getBookMarks(String id){
        return AppContext.getObject(bookMarksKey(id),ArrayList.class);
    }

    public void clearBookMarks(String bookId){
        AppContext.remove(bookMarksKey(bookId));
    }

    private String bookMarksKey(String bookId){
        return bookId+"-marks";
    }

    public void setReadTheme(int value){
        AppContext.putInt("readTheme",value);
    }

    public int getReadTheme(){
        // Returns 5 whenever "isNight" is true, otherwise the stored theme, which defaults to 3.
        // In ThemeBitmaps, 5 is the night colour and 3 is the leather image.
        return AppContext.getBoolean("isNight",false)?5: AppContext.getInt("readTheme",3);
    }
}
