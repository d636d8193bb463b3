/*
 * Maps each BookApi call one to one onto a NovelService request and takes the service from
 * ApiManager on every call. Each Observable is returned without being subscribed, so the caller's
 * subscription starts the request and picks its threads. Ranking lists always use PAGE_SIZE, while
 * classify lists and keyword search take the page size from the caller.
 */
package com.yr.fiction.api.impl;

import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.retrofit.NovelService;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.bean.result.NovelInfoResult;
import com.yr.fiction.remote.rx.BookApi;

import java.util.List;

import io.reactivex.Observable;

/**
 * BookApi over NovelService.
 */
public class BookApiImpl implements BookApi {

    /**
     * Rows of one list page; a page that comes back full means there may be more.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Asked for again on each call; no service is kept in a field.
     */
    private NovelService service() {
        return ApiManager.getInstance().create(NovelService.class);
    }

    @Override
    public Observable<NovelResponse<MallResult>> getMallData() {
        return service().loadIndex();
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getBookList(int type, int pageIndex, int sex) {
        // The argument order differs from this method's: the page size goes between type and
        // pageIndex.
        return service().loadRanking(type, PAGE_SIZE, pageIndex, sex);
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> searchBooks(String typeId) {
        // This overload sends only the type id and PAGE_SIZE, with no page index.
        return service().loadRankingOfType(typeId, PAGE_SIZE);
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getClassifyBooks(String tag, String final_val, int pageIndex, int pageSize) {
        // final_val and pageSize are passed through unchanged. PAGE_SIZE does not apply here.
        return service().loadNovelList(tag, final_val, pageIndex, pageSize);
    }

    @Override
    public Observable<NovelResponse<List<ChapterInfo>>> getChapterList(String novelId) {
        return service().loadChapterList(novelId);
    }

    @Override
    public Observable<NovelResponse<NovelInfoResult>> getNovelInfo(int novelId) {
        return service().loadNovelInfo(novelId);
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getRecommendBooks() {
        return service().loadFirstBookshelf();
    }

    @Override
    public Observable<NovelResponse<List<BookInfo>>> getBooksByIds(String argument) {
        return service().loadBookshelfUpdates(argument);
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>> searchBooks(String keyword, int searchType, int pageIndex, int pageSize) {
        // Unlike the NovelResponse calls above, this reply uses the BaseResult envelope, so its
        // success test is code 200 with data present.
        return service().search(keyword, searchType, pageIndex, pageSize);
    }

    @Override
    public Observable<BaseResult<Integer>> submitFeedback(int feedbackType, int novelId, int chapterId, String feedbackContent) {
        // Also a BaseResult reply; its Integer data is whatever the server returns for the
        // feedback.
        return service().sendFeedback(feedbackType, novelId, chapterId, feedbackContent);
    }
}
