package com.yr.fiction.api.rx;

/**
 * Every method returns void, so callers receive no result back.
 */
public interface LogApi {

    void logOrigin(int oCode);

    void logNovel(String novelId, int chapterIndex, int intervalSeconds);

    void logFeedback(String logContent);

    void logSearch(String keywords);

}
