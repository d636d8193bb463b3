/*
 * Rx contract for chapter data: one chapter's content by id and a novel's chapter list, both
 * returned as observables of BaseResult, the same types that ChapterService returns.
 */
package com.yr.fiction.api.rx;

import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChapterInfo;

import io.reactivex.Observable;

import java.util.List;

public interface ChapterApi {

    /**
     * 实时加载章节内容
     *
     * @return ChapterInfo
     */
    Observable<BaseResult<ChapterInfo>> getChapterContent(
            String chapterId);

    /**
     * 加载目录
     *
     * @param novelId 小说ID
     * @return ChapterInfo
     */
    Observable<BaseResult<List<ChapterInfo>>> getChapterList(
            String novelId);

}
