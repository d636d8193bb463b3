package com.yr.readerlibrary.util;

import java.util.List;

/**
 * One page of a chapter: its character range in the chapter text and its lines.
 */
public class PageInfo {

    private final long startPos;
    private final long endPos;
    private final List<String> lines;

    public PageInfo(long startPos, long endPos, List<String> lines) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.lines = lines;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public List<String> getLines() {
        return lines;
    }
}
