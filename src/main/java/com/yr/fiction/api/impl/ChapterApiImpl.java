/*
 * Forwards the chapter text and chapter list requests to ChapterService, taking the service from
 * ApiManager on each call and returning the Observable unsubscribed. Both replies come in the
 * BaseResult envelope, so checkParams tells whether the chapter data arrived.
 */
package com.yr.fiction.api.impl;

import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.retrofit.ChapterService;
import com.yr.fiction.api.rx.ChapterApi;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChapterInfo;

import java.util.List;

import io.reactivex.Observable;

/**
 * ChapterApi over ChapterService.
 */
public class ChapterApiImpl implements ChapterApi {

    @Override
    public Observable<BaseResult<ChapterInfo>> getChapterContent(String chapterId) {
        // The chapter id travels here as a String, while ChapterInfo holds it as an int.
        return ApiManager.getInstance().create(ChapterService.class).loadChapter(chapterId);
    }

    @Override
    public Observable<BaseResult<List<ChapterInfo>>> getChapterList(String novelId) {
        return ApiManager.getInstance().create(ChapterService.class).loadChapterList(novelId);
    }
}
