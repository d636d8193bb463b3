/*
 * Sends logging requests without waiting for them. Each method builds one LogService call and
 * passes it to send, which subscribes on the io scheduler with an EmptyObserver. The methods
 * return at once and report nothing back to the caller.
 */
package com.yr.fiction.api.impl;

import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.retrofit.LogService;
import com.yr.fiction.api.rx.LogApi;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.observer.EmptyObserver;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * LogApi over LogService. Each log is sent in the background and its answer is ignored.
 */
public class StatApiImpl implements LogApi {

    private LogService service() {
        return ApiManager.getInstance().create(LogService.class);
    }

    private static void send(Observable<BaseResult<String>> log) {
        // subscribeOn moves the request off the calling thread, so these methods do not block it.
        // The EmptyObserver is the only receiver of the reply and of any error.
        log.subscribeOn(Schedulers.io()).subscribe(new EmptyObserver<BaseResult<String>>());
    }

    @Override
    public void report(int oCode) {
        send(service().logOrigin(oCode));
    }

    /**
     * One book per record: chapter_num carries the chapters read, novel_num 1.
     */
    @Override
    public void recordReading(String novelId, int from, int chapterIndex) {
        // from and chapterIndex are passed unchanged, and the last argument is fixed at 1.
        send(service().logNovel(novelId, from, chapterIndex, 1));
    }

    @Override
    public void recordFeedback(String logContent) {
        send(service().logFeedback(logContent));
    }

    @Override
    public void saveSearchKeyword(String keywords) {
        send(service().logSearch(keywords));
    }
}
