/*
 * Turns plain text into indented paragraphs by stripping space-like characters, collapsing line
 * breaks and starting each line with two full-width spaces.
 */
package com.yr.fiction.utils;

import java.text.SimpleDateFormat;

public class TextFormatter {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat();

    public static String indentText(String originalText) {
        // Strips the characters in the class everywhere, not only at line starts, turns CRLF into
        // LF and collapses runs of newlines, so "a\n\n\nb" becomes "a\nb".
        originalText = originalText.replaceAll("[　*| *| *|\f]*", "").replace("\r\n", "\n").replaceAll("\n+", "\n");
        if (originalText.startsWith("\n")) {
            originalText = originalText.replaceFirst("\n", "");
        }
        if (originalText.endsWith("\n")) {
            // Trimming one leading and one trailing newline keeps the indent off an empty first or
            // last line.
            originalText = originalText.substring(0, originalText.length() - 1);
        }
        originalText = originalText.replace("\n", "\n" + getIndent());
        originalText = getIndent() + originalText;
        return originalText;
    }

    public static String getIndent() {
        return "　　";
    }
}
