package com.yr.fiction.remote.rx;

import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.bean.result.NovelInfoResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * Rx-facing contract that mirrors NovelService; getBookList sends the page size itself.
 */
public interface BookApi {

    /**
     * 加载书城首页
     *
     * @return MallResult
     */
    Observable<NovelResponse<MallResult>> getMallData();

    /**
     * 加载排行榜小说列表
     *
     * @param type     0热门 1飙升 2新书
     * @param sex      1男 2女
     * @return List<BookInfo>
     */
    Observable<NovelResponse<List<BookInfo>>> getBookList(
            int type,
            int pageIndex,
            int sex);

    /**
     * The ranking of one type, as NovelService.loadRankingOfType.
     */
    Observable<NovelResponse<List<BookInfo>>> searchBooks(
            String typeId);

    /**
     * 加载分类小说列表
     *
     * @param tag       类型
     * @param final_val 完结状态
     * @param pageIndex 页码
     * @param pageSize  单页数据条目
     * @return List<BookInfo>
     */
    Observable<NovelResponse<List<BookInfo>>> getClassifyBooks(
            String tag,
            String final_val,
            int pageIndex,
            int pageSize);

    /**
     * 加载目录
     *
     * @param novelId 小说ID
     * @return ChapterInfo
     */
    Observable<NovelResponse<List<ChapterInfo>>> getChapterList(
            String novelId);


    /**
     * 加载小说基础信息及目录
     *
     * @return NovelInfoResult
     */
    Observable<NovelResponse<NovelInfoResult>> getNovelInfo(
            int novelId);

    /**
     * 初次加载书架小说
     *
     * @return List<BookInfo>
     */
    Observable<NovelResponse<List<BookInfo>>> getRecommendBooks();

    /**
     * NovelService sends this argument as the single ids form field of CheckUpdateBookshelf, so it
     * is one string, not a list.
     */
    Observable<NovelResponse<List<BookInfo>>> getBooksByIds(
            String argument);

    /**
     * Search and feedback are wrapped in BaseResult rather than NovelResponse, so their result
     * type differs from the other calls.
     */
    Observable<BaseResult<List<BookInfo>>> searchBooks(
            String keyword,
            int searchType,
            int pageIndex,
            int pageSize);

    /**
     * novelId is an int here, as in getNovelInfo, while getChapterList takes it as a String.
     */
    Observable<BaseResult<Integer>> submitFeedback(
            int feedbackType,
            int novelId,
            int chapterId,
            String feedbackContent);

}
