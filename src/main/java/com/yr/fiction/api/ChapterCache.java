/*
 * Keeps a book's chapter list as JSON in a disk cache and reads it back as ChapterInfo objects,
 * and writes and finds the text of single chapters in per-chapter files that FileUtils locates.
 * Saving and reading a list both use the key built by chapterListKey, so calls for the same book
 * id reach the same entry.
 */
package com.yr.fiction.api;

import com.google.gson.reflect.TypeToken;
import com.yr.fiction.AppConstants;
import com.yr.fiction.AppContext;
import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.utils.DiskCache;
import com.yr.fiction.utils.FileUtils;
import com.yr.fiction.utils.StringUtils;
import com.yr.fiction.utils.TextFormatter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class ChapterCache {

    private static ChapterCache instance;

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static ChapterCache getInstance() {
        if (instance==null){
            instance=new ChapterCache();
        }
        return instance;
    }

    public void saveChapterList(String bookId,List<ChapterInfo> chapterInfos){
        // An empty id or a null or empty list returns without writing, so any list already cached
        // for that book stays unchanged.
        if (StringUtils.isEmpty(bookId))return;
        if (chapterInfos==null||chapterInfos.size()<=0)return;

        // Creates the "data" directory under the cache directory when it is missing, before the
        // cache write.
        if (!new File(AppConstants.cacheDir,"data").exists()){
            FileUtils.createDir(new File(AppConstants.cacheDir,"data").getAbsolutePath());
        }

        DiskCache cache = DiskCache.getDefault(AppContext.getInstance());
        cache.write(chapterListKey(bookId),AppContext.getInstance().getGson().toJson(chapterInfos));
    }

    /**
     * Returns null when the id is empty, when nothing is cached, or when reading or parsing
     * throws. The exception is printed and not rethrown.
     */
    public List<ChapterInfo> getChapterList(String bookId){
        try {
            if (!StringUtils.isEmpty(bookId)){
                DiskCache cache = DiskCache.getDefault(AppContext.getInstance());
                String json = cache.read(chapterListKey(bookId));
                if (!StringUtils.isEmpty(json)){
                    // The TypeToken keeps the generic element type, so Gson builds ChapterInfo
                    // objects and not generic maps.
                    Type type=new TypeToken<List<ChapterInfo>>(){}.getType();
                    return AppContext.getInstance().getGson().fromJson(json,type);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private String chapterListKey(String bookId){
        // For example, book id "42" gives the key "42-bookToc".
        return bookId+"-bookToc";
    }

    // Files of 50 bytes or less count as not cached
    public File getChapterFile(String bookId,int chapter){
        File file=FileUtils.getCacheFile(bookId,chapter);
        if (file!=null&&file.length()>50){
            return file;
        }else {
            return null;
        }
    }

    public void saveChapterContent(String bookId,int chapter,ChapterInfo info){
        // The chapter content passes through TextFormatter.indentText before it is written to the
        // file that getChapterFile later checks.
        FileUtils.writeString(FileUtils.getCacheFile(bookId,chapter).getAbsolutePath(), TextFormatter.indentText(info.getContent()),false);
    }
}
