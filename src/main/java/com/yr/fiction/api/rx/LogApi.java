/*
 * Logging contract whose methods all return void, so callers get no reply or result back.
 */
package com.yr.fiction.api.rx;

public interface LogApi {

    void report(int oCode);

    void recordReading(String novelId, int from, int chapterIndex);

    void recordFeedback(String logContent);

    void saveSearchKeyword(String keywords);

}
