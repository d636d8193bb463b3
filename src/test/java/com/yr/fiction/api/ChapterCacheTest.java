/*
 * Checks what ChapterCache, DiskCache and ReadSettings keep on the device, under Robolectric. It
 * covers chapter lists and texts per book id, values written to a DiskCache in its own temp
 * directory, and read positions with bookmarks. chapter builds a ChapterInfo through Gson, so its
 * fields are filled by their JSON names.
 */
package com.yr.fiction.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.yr.fiction.bean.BookMark;
import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.utils.DiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * What the reader keeps on the device: chapter lists, chapter texts, positions and bookmarks.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterCacheTest {

    private static ChapterInfo chapter(int id, String name, String content) {
        // name and content go into the JSON as they are, so they must hold no quote; a \n in the
        // source becomes a JSON escape and reaches the chapter as a newline.
        return new Gson().fromJson(String.format("{\"chapter_id\":%d,\"chapter_name\":\"%s\",\"content\":\"%s\"}", id, name, content),
                ChapterInfo.class);
    }

    @Test
    public void chapterListAndTextAreKeptPerBook() throws Exception {
        ChapterCache cache = ChapterCache.getInstance();
        // Book 7 starts empty, and saving its list leaves book 8 empty, so lists are kept per book
        // id.
        assertNull(cache.getChapterList("7"));
        cache.saveChapterList("7", Arrays.asList(chapter(7001, "第1章", ""), chapter(7002, "第2章", "")));

        List<ChapterInfo> kept = cache.getChapterList("7");
        assertEquals(2, kept.size());
        assertEquals(7002, kept.get(1).getChapterID());
        assertNull(cache.getChapterList("8"));

        // Chapter files are found by book id and chapter number, here 2, not by the chapter id
        // 7002.
        assertNull("nothing kept yet", cache.getChapterFile("7", 2));
        cache.saveChapterContent("7", 2, chapter(7002, "第2章", "风从山谷吹来，少年握紧了手中的剑。\\n月光洒在院中，她轻轻叹了口气。"));
        File file = cache.getChapterFile("7", 2);
        assertNotNull(file);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("少年握紧了手中的剑"));
    }

    @Test
    public void theDiskCacheReadsValuesAsWrittenAndCountsARewrittenKeyOnce() throws Exception {
        DiskCache cache = DiskCache.getForDirectory(Files.createTempDirectory("cache").toFile(), 100, 10);
        Thread.sleep(200);
        cache.write("lines", "第一行\n第二行");
        assertEquals("第一行\n第二行", cache.read("lines"));
        Thread.sleep(5);
        cache.write("plain", "abcdefghijklm-n o");
        assertEquals("abcdefghijklm-n o", cache.read("plain"));
        // 36 bytes kept, and one 10-byte value written seven times: all fits in 100 bytes.
        for (int i = 0; i < 7; i++) {
            Thread.sleep(5);
            cache.write("again", "0123456789");
        }
        // The first value is still readable after the seven rewrites, which holds only if the
        // rewritten key counts once: counted seven times, 36 plus 70 bytes would exceed 100.
        assertEquals("第一行\n第二行", cache.read("lines"));
    }

    @Test
    public void positionAndBookmarksSurviveAsTheirOwnTypes() {
        ReadSettings settings = ReadSettings.getInstance();
        // A book with no saved position reports chapter 1 in the first slot.
        assertEquals(1, settings.getReadPosition("7")[0]);
        // The three ints come back in the order they were saved: chapter 3, then 120, then 480.
        settings.saveReadPosition("7", 3, 120, 480);
        assertEquals(Arrays.asList(3, 120, 480), Arrays.asList(settings.getReadPosition("7")[0],
                settings.getReadPosition("7")[1], settings.getReadPosition("7")[2]));

        BookMark mark = new BookMark();
        mark.chapter = 3;
        mark.startPos = 120;
        mark.title = "第3章";
        assertTrue(settings.addBookMark("7", mark));
        BookMark same = new BookMark();
        same.chapter = 3;
        same.startPos = 120;
        // The second mark has the same chapter and start position but no title and is refused, so
        // marks are matched by place; the list keeps only the first mark, with its title.
        assertTrue("a second mark at the same place is refused", !settings.addBookMark("7", same));
        List<BookMark> marks = settings.getBookMarks("7");
        assertEquals(1, marks.size());
        assertEquals("第3章", marks.get(0).title);
    }
}
