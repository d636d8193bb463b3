/*
 * Builds TextPager instances directly and feeds them repeated text with a fixed text size and page
 * area. It checks how lines and pages are counted, how a character is mapped to its page, and how
 * neighbours in a linked chain are prepared. Native graphics mode makes measureText return real
 * widths, so the wrapping checks depend on actual glyph sizes.
 */
package com.yr.readerlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paging a chapter's text into pages that fit the page area, and preparing neighbour chapters.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPagerTest {

    /**
     * Each paragraph ends in '\n' and starts with its index, so no two paragraphs are alike and
     * the length grows with count.
     */
    private static String paragraphs(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append("第").append(i).append("段：天色渐暗，少年推开了门，望向远方的山。").append('\n');
        }
        return text.toString();
    }

    @Test
    public void textIsWrappedAndPagedToFitThePage() {
        TextPager<String> pager = new TextPager<>();
        pager.setText(paragraphs(30));
        pager.setTextSize(20);
        int linesPerPage = 8;
        // The height is 8 line heights plus one pixel, so exactly 8 lines fit; the extra pixel
        // keeps rounding from leaving room for only 7.
        pager.setPageSize(200, (int) (pager.getLineHeight() * linesPerPage) + 1);

        assertTrue(pager.isPaged());
        int lines = 0;
        for (int i = 0; i < pager.getPageCount(); i++) {
            List<String> page = pager.getPageLines(i);
            assertTrue(page.size() <= linesPerPage);
            for (String line : page) {
                assertTrue("a line wider than the page: " + line, pager.getPaint().measureText(line) <= 200);
            }
            lines += page.size();
        }
        assertTrue("paragraphs are wrapped into more lines", lines > 30);
        // Every page holds 8 lines except the last, so the count is lines divided by 8, rounded
        // up. For example, 45 lines give (45 + 7) / 8 = 6 pages.
        assertEquals((lines + linesPerPage - 1) / linesPerPage, pager.getPageCount());

        // The last character of the text is on the last page, the first on the first.
        assertEquals(pager.getPageCount() - 1, pager.findPageIndex(pager.getLength() - 1));
        assertEquals(0, pager.findPageIndex(1));
        // The first character of a page is on it, not on the page that ends there.
        int page = (pager.getPageCount() - 1) / 2 + 1;
        // getPage gives the index of a page's first line, and getLine that line's first character
        // offset. With 6 pages, page is (6 - 1) / 2 + 1 = 3.
        assertEquals(page, pager.findPageIndex(pager.getLine(pager.getPage(page).start).start));
        // A new page size pages the same text again.
        pager.setPageSize(200, (int) (pager.getLineHeight() * 4) + 1);
        // The line count stays the same at 4 lines per page, so 45 lines would give (45 + 3) / 4 =
        // 12 pages.
        assertEquals((lines + 3) / 4, pager.getPageCount());
    }

    @Test
    public void aLoadedFileIsReadAndClosed() throws Exception {
        File file = File.createTempFile("chapter", ".txt");
        Files.write(file.toPath(), paragraphs(3).getBytes(StandardCharsets.UTF_8));
        TextPager<String> pager = new TextPager<>();
        // Counts the process's open descriptors through /proc/self/fd, which Linux provides,
        // before 50 loads of the same file.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            pager.loadFile(file.getPath());
        }
        // The loaded length leaves out the newlines, so line breaks are not counted as characters.
        assertEquals(paragraphs(3).replace("\n", "").length(), pager.getLength());
        // Ten descriptors of slack allow for unrelated ones; fifty loads that each left the file
        // open would exceed it.
        assertTrue("files left open", new File("/proc/self/fd").list().length < open + 10);
    }

    @Test
    public void neighboursUpToTwoAwayArePreparedAndTheThirdIsReleased() {
        List<TextPager<String>> pagers = new ArrayList<>();
        List<String> prepared = new ArrayList<>();
        // linkAll adds one pager per data item to pagers. The callback prepares a pager and
        // records its data, so prepared shows the order of preparation.
        TextPager.linkAll(pagers, Arrays.asList("1", "2", "3", "4", "5", "6"), p -> {
            prepared.add(p.getData());
            p.setText(paragraphs(3));
            p.setTextSize(20);
            p.setPageSize(300, 600);
        });
        TextPager<String> third = pagers.get(2);
        // Index 5 is three away from index 2. It is given text first so that its release can be
        // seen in isLoaded.
        pagers.get(5).setText("released");
        third.loadNeighbors(false);

        // The next two pagers (indices 3 and 4) are prepared before the previous two (indices 1
        // and 0), nearest first on each side.
        assertEquals(Arrays.asList("4", "5", "2", "1"), prepared);
        assertTrue(pagers.get(3).isPaged());
        assertFalse("the third one away is released", pagers.get(5).isLoaded());
    }
}
