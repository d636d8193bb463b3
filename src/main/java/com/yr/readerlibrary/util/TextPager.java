/*
 * Splits a chapter of plain text into lines and pages for a reader, and links chapter pagers into
 * a chain. Text from a file or string is stored with its line breaks removed, and each line is
 * kept as a character range. wrapLines splits these ranges to a pixel width with the Paint, and
 * paginate groups the wrapped lines into pages of line indices. setPageSize and setTextSize redo
 * both steps from the unwrapped lines once a text is loaded and all sizes are positive. linkAll
 * builds the chain, and loadNeighbors walks it to hand up to two pagers on each side to callbacks
 * and reset the next one out.
 */
package com.yr.readerlibrary.util;

import android.graphics.Paint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class TextPager<D> {
    /**
     * Every instance returns this shared list for an out-of-range page, so callers must not add to
     * it.
     */
    private static final ArrayList<String> EMPTY_LINES = new ArrayList<>(0);

    /**
     * All lines joined with their line breaks removed; every Line, and through it every page,
     * refers to offsets in this string.
     */
    private String text = "";
    /**
     * Current lines, split further once wrapLines has run; pages index into this list.
     */
    private ArrayList<Line> lines = new ArrayList<>();
    /**
     * The unwrapped lines as loaded, kept so restoreLines can undo wrapping without rereading the
     * text.
     */
    private ArrayList<Line> originalLines = new ArrayList<>();
    private ArrayList<Page> pages = new ArrayList<>();
    private boolean loaded = false;
    private boolean wrapped = false;
    private boolean paged = false;
    /**
     * Position of this pager in the chain built by linkAll; loadNeighbors counts its steps
     * relative to it.
     */
    private final int index;
    private D data;

    private TextPager<D> prev;
    private TextPager<D> next;
    private PageCallback<D> prevCallback;
    private PageCallback<D> nextCallback;

    private String name;

    /**
     * Space between lines, as a share of the font's own line spacing.
     */
    private static final float LINE_SPACING = 1.4f;
    /**
     * Used by layoutPages both to wrap lines and to size them; its text size comes from
     * setTextSize.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageWidth;
    private int pageHeight;
    private boolean loading;

    public TextPager() {
        this.index = 0;
    }

    public TextPager(int index, D data) {
        this.index = index;
        this.data = data;
    }

    /**
     * Makes one pager per data item, gives each the same callback for both directions, inserts it
     * into sources at the item's position, then links each pager to its neighbours. For three
     * items, 0.next is 1, item 1 links both ways and 2.prev is 1; a single item gets no links.
     * Nothing is done if either list is null.
     */
    public static <D> void linkAll(List<TextPager<D>> sources, List<D> datas, PageCallback<D> callback) {
        if(sources == null || datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            TextPager<D> pager = new TextPager<>(i, datas.get(i));
            pager.setNextCallback(callback).setPrevCallback(callback);
            sources.add(i, pager);
        }
        for(int i = 0; i < sources.size(); i++) {
            if (i == 0 && i < sources.size() - 1) {
                sources.get(i).setNext(sources.get(i + 1));
            } else if(i == sources.size() - 1 && i > 0) {
                sources.get(i).setPrev(sources.get(i - 1));
            } else {
                if(i < sources.size() - 1) {
                    sources.get(i).setNext(sources.get(i + 1));
                }
                if(i > 0) {
                    sources.get(i).setPrev(sources.get(i - 1));
                }
            }
        }
    }

    public synchronized void loadFile(String path) throws IOException {
        loadFileWithCharset(path, Charset.forName("UTF-8"));
    }

    public synchronized void loadFileWithCharset(String path, Charset charset) throws IOException {
        if (charset == null) {
            charset = Charset.forName("UTF-8");
        }

        File file = new File(path);
        InputStreamReader isr = new InputStreamReader(new FileInputStream(file), charset);
        BufferedReader reader = new BufferedReader(isr);
        // readLine drops each line terminator, so lines are appended with no separator and each
        // Line records its range in the joined text: "ab" then "cde" give text "abcde" with lines
        // (0,2) and (2,5).
        LinkedList<Line> loadedLines = new LinkedList<>();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        try {
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                loadedLines.addLast(new Line(i, i + line.length()));
                i += line.length();
                line = reader.readLine();
            }
        } finally {
            // Closing the BufferedReader also closes the reader and file stream it wraps, even
            // when a read fails.
            reader.close();
        }
        // The lists are replaced only after the whole file is read, so a failed read leaves the
        // previous text in place.
        lines.clear();
        lines.addAll(loadedLines);
        originalLines.clear();
        originalLines.addAll(lines);
        text = sb.toString();
        loaded = true;
    }

    public synchronized void setText(String text) {
        if (text != null) {
            LinkedList<Line> loadedLines = new LinkedList<>();
            int i = 0;
            StringBuilder sb = new StringBuilder();
            // split drops trailing empty strings, so blank lines at the end are lost, while an
            // inner empty line gives an empty range: "a\n\nb" yields text "ab" and lines (0,1),
            // (1,1), (1,2). A carriage return before a newline stays in the text.
            for (String line : text.split("\n")) {
                sb.append(line);
                loadedLines.addLast(new Line(i, i + line.length()));
                i += line.length();
            }
            lines.clear();
            lines.addAll(loadedLines);
            originalLines.clear();
            originalLines.addAll(lines);
            this.text = sb.toString();
            loaded = true;
        }
    }

    public Line getLine(int index) {
        // An index at or past the end returns an empty line at offset 0 instead of throwing.
        if (index < lines.size()) {
            return lines.get(index);
        } else {
            return new Line(0, 0);
        }
    }

    public int getLength() {
        return text.length();
    }

    public Page getPage(int index) {
        if (index < 0 || index >= pages.size()) {
            return new Page(0, 0);
        }
        return pages.get(index);
    }

    public List<String> readPageLines(Page page) {
        LinkedList<String> pageLines = new LinkedList<>();
        // Page ends are inclusive line indices; the loop also stops at the last line so it never
        // reads past the list.
        for (int i = page.start; i <= page.end && i < lines.size(); i++) {
            Line line = lines.get(i);
            pageLines.addLast(text.substring(line.start, line.end));
        }
        return pageLines;
    }

    public List<String> getPageLines(int index) {
        if (index < 0 || index >= pages.size()) {
            return EMPTY_LINES;
        }
        return readPageLines(pages.get(index));
    }

    // Binary search for the page whose character range contains the given text position.
    public int findPageIndex(int position) {
        // The key holds a character position in both fields, not line indices.
        Page key = new Page(position, position);
        // Collections.binarySearch passes the list element first, so page is a stored page (line
        // indices) and position the key (character positions). A negative result means no page
        // matched. Pages must have been built from the current lines.
        return Collections.binarySearch(pages, key, new Comparator<Page>() {
            @Override
            public int compare(Page page, Page position) {
                return compareRange(page, position);
            }

            public int compareRange(Page page, Page position) {
                int difference;
                // A page whose line indices fall outside the current lines compares as equal.
                if (page.start >= lines.size() || page.end >= lines.size()) {
                    difference = 0;
                } else {
                    // The page's first and last lines give its character range [firstLine.start,
                    // lastLine.end). For a page spanning 100 to 250, position 120 returns 0,
                    // position 40 returns 60 (page after the key) and position 300 returns -51
                    // (page before it).
                    Line firstLine = lines.get(page.start);
                    Line lastLine = lines.get(page.end);
                    if (firstLine.start <= position.start && lastLine.end > position.end) {
                        difference = 0;
                    } else if (firstLine.start > position.end) {
                        difference = firstLine.start - position.end;
                    } else {
                        // The page ends at or before the position, its end being exclusive.
                        difference = lastLine.end - position.start - 1;
                    }
                }
                return difference;
            }
        });
    }

    /**
     * Running this on lines that are already wrapped splits them further but never joins them,
     * which is why layoutPages restores the original lines first.
     */
    public synchronized void wrapLines(Paint paint, float width) {
        LinkedList<Line> wrappedLines = new LinkedList<>();
        for (Line line : lines) {
            char[] chars = text.substring(line.start, line.end).toCharArray();
            int start = 0;
            // breakText returns how many chars from start fit in width; the loop cuts full pieces
            // until the rest fits.
            int count = paint.breakText(chars, start, chars.length - start, width, null);
            while (count < chars.length - start) {
                wrappedLines.add(new Line(line.start + start, line.start + start + count));
                start += count;
                count = paint.breakText(chars, start, chars.length - start, width, null);
            }
            // The remainder, or the whole line if it already fit, ends at the line's own end, so
            // an empty line stays a single empty line.
            wrappedLines.add(new Line(line.start + start, line.end));
        }
        lines.clear();
        lines.addAll(wrappedLines);
        wrapped = true;
    }

    /**
     * Groups the current lines into pages with inclusive end indices, the last page taking what
     * remains: 10 lines at 4 per page give (0,3), (4,7), (8,9). No lines give no pages;
     * layoutPages always passes at least 1.
     */
    public void paginate(int linesPerPage) {
        LinkedList<Page> pagedPages = new LinkedList<>();
        for (int i = 0; i < lines.size(); i += linesPerPage) {
            if (i + linesPerPage < lines.size()) {
                pagedPages.addLast(new Page(i, i + linesPerPage - 1));
            } else {
                pagedPages.addLast(new Page(i, lines.size() - 1));
            }
        }
        pages.clear();
        pages.addAll(pagedPages);
        paged = true;
    }

    public int getPageCount() {
        return pages.size();
    }

    public TextPager<D> getPrev() {
        return prev;
    }

    public void setPrev(TextPager<D> prev) {
        this.prev = prev;
    }

    public TextPager<D> getNext() {
        return next;
    }

    public void setNext(TextPager<D> next) {
        this.next =next;
    }

    public D getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PageCallback<D> getPrevCallback() {
        return prevCallback;
    }

    public TextPager<D> setPrevCallback(PageCallback<D> prevCallback) {
        this.prevCallback = prevCallback;
        return this;
    }

    public PageCallback<D> getNextCallback() {
        return nextCallback;
    }

    public TextPager<D> setNextCallback(PageCallback<D> nextCallback) {
        this.nextCallback = nextCallback;
        return this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public boolean isPaged() {
        return paged;
    }

    public int getIndex() {
        return index;
    }

    // Prepares up to two neighbours on each side and resets the first one beyond that range.
    public void loadNeighbors(boolean renew) {
        TextPager<D> neighbor = getNext();
        TextPager<D> nearer = this;
        // step counts pagers walked from this one, so at most two are prepared, each through the
        // callback of the pager next to it on the side nearer this one.
        int step = index;
        while (step < index + 2 && neighbor != null) {
            if (nearer.getNextCallback() != null) {
                // restoreLines clears the neighbour's pages, so with renew the callback runs for
                // it again even if it was already paged.
                if (renew) {
                    neighbor.restoreLines();
                }
                if(!neighbor.isPaged()) {
                    nearer.getNextCallback().onPageReady(neighbor);
                }
                nearer = neighbor;
                neighbor = neighbor.getNext();
                step++;
            } else {
                break;
            }
        }
        // neighbor is now the third pager out, or the first one reached through a pager without a
        // callback; reset drops its lines and pages.
        if (neighbor != null) {
            neighbor.reset();
        }

        // The same walk runs toward earlier pagers, using the prev links and prev callbacks.
        neighbor = getPrev();
        nearer = this;
        step = index;
        while (step > index - 2 && neighbor != null) {
            if (nearer.getPrevCallback() != null) {
                if (renew) {
                    neighbor.restoreLines();
                }
                if(!neighbor.isPaged()) {
                    nearer.getPrevCallback().onPageReady(neighbor);
                }
                nearer = neighbor;
                neighbor = neighbor.getPrev();
                step--;
            } else {
                break;
            }
        }
        if (neighbor != null) {
            neighbor.reset();
        }
    }

    /**
     * Undoes wrapping and paging but keeps the loaded text, so the pager can be laid out again
     * without reading it again.
     */
    public void restoreLines() {
        lines.clear();
        pages.clear();
        lines.addAll(originalLines);
        wrapped = false;
        paged = false;
    }

    /**
     * Marks the pager not loaded and drops its lines and pages; text is kept, so getLength still
     * reports its length, but no page can be read until a text is loaded again.
     */
    public void reset() {
        lines.clear();
        pages.clear();
        originalLines.clear();
        loaded = false;
        wrapped = false;
        paged = false;
    }

    /**
     * The text area of a page in px; a loaded text is wrapped and paged again to fit it.
     */
    public synchronized void setPageSize(int width, int height) {
        pageWidth = width;
        pageHeight = height;
        layoutPages();
    }

    /**
     * Laying out again rebuilds the pages, so a page index held by a caller may refer to other
     * text afterwards.
     */
    public synchronized void setTextSize(float size) {
        paint.setTextSize(size);
        layoutPages();
    }

    public Paint getPaint() {
        return paint;
    }

    public float getLineHeight() {
        // A font spacing of 40 px gives a line height of 56 px.
        return paint.getFontSpacing() * LINE_SPACING;
    }

    /**
     * loadFile and setText do not call this, so a text loaded after the sizes are set stays
     * unwrapped until setPageSize or setTextSize runs again. With a height of 1000 px and a line
     * height of 56 px, (int)(1000 / 56.0) gives 17 lines per page; a page shorter than one line
     * still holds 1.
     */
    private void layoutPages() {
        if (!loaded || pageWidth <= 0 || pageHeight <= 0 || paint.getTextSize() <= 0) {
            return;
        }
        restoreLines();
        wrapLines(paint, pageWidth);
        paginate(Math.max(1, (int) (pageHeight / getLineHeight())));
    }

    /**
     * Set while the chapter's text is being fetched.
     */
    public void setLoading(boolean loading) {
        // The flag is only stored and returned; nothing else in this class acts on it.
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * A half-open range [start, end) of character offsets into the joined text; an empty line has
     * start equal to end.
     */
    public static class Line {
        public final int start;
        public final int end;

        Line(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * An inclusive range of indices into the current lines, from the page's first to last line;
     * findPageIndex also uses it to carry a character position as its search key.
     */
    public static class Page {
        public final int start;
        public final int end;

        Page(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * loadNeighbors calls this with a nearby pager that has no pages yet, so the callback can lay
     * it out ahead of use.
     */
    public interface PageCallback<D> {
        void onPageReady(TextPager<D> pager);
    }
}
