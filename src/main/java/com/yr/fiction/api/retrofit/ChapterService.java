/*
 * Retrofit GET calls that pick the server service through a query parameter: one chapter by its
 * id, or the chapter list of a novel.
 */
package com.yr.fiction.api.retrofit;

import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChapterInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChapterService {

    @GET("?service=Free.Chapter.ChapterInfo")
    Observable<BaseResult<ChapterInfo>> loadChapter(
            @Query("id") String chapterId);

    /**
     * This is the same service that NovelService.loadChapterList posts as a form field; here
     * novel_id goes in the query and the reply is wrapped in BaseResult.
     */
    @GET("?service=Free.Chapter.ChapterList")
    Observable<BaseResult<List<ChapterInfo>>> loadChapterList(
            @Query("novel_id") String novelId);

}
