package com.yr.fiction.api;

import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.bean.result.NovelInfoResult;
import com.yr.fiction.remote.rx.BookApi;

import io.reactivex.f;
import io.reactivex.h;

import java.util.List;

/**
 * Static helpers that build each BookApi request and hand it to the caller's observer. Nothing is
 * returned, so results arrive only through the observer.
 */
public class NovelApi {

    /**
     * Types -1 to -7 select fixed getBookList arguments, and size is ignored for them. Odd
     * negatives pass 1 as the last argument and even negatives pass 2.
     */
    public static void loadBookList(int type,int subtype, int page, int size, h<NovelResponse<List<BookInfo>>> observer) {
        f<NovelResponse<List<BookInfo>>> observable = null;
        BookApi bookApi = ServiceLocator.getInstance().getBookApi();
        // Negative types map to preset list queries; other types are sent as classify ids
        switch (type){
            case -1:
                observable = bookApi.getBookList(4, page,1).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
                break;
            case -2:
                observable = bookApi.getBookList(4, page,2).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
                break;
            // Subtype 0 falls back to 3. So type -3 with subtype 0 sends getBookList(3, page, 1),
            // the same request as -5.
            case -3:
                observable = bookApi.getBookList(subtype == 0 ? 3 : subtype, page,1).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
                break;
            case -4:
                observable = bookApi.getBookList(subtype != 0 ? subtype : 3, page,2).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
                break;
            case -5:
                observable = bookApi.getBookList(3, page,1).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
                break;
            case -6:
                observable = bookApi.getBookList(3, page,2).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
                break;
            case -7:
                observable = bookApi.getBookList(7,page,1).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
                break;
            // Every other type, including 0, positives and -8 or lower, is sent as classify ids in
            // text. For example, type 12 with subtype 0 sends "12" and "0".
            default:
                observable = bookApi.getClassifyBooks(String.valueOf(type), String.valueOf(subtype), page, size).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
        }

        // The observer is optional. A null observer takes the e() path, so a() never receives
        // null. The methods below follow the same rule.
        if (observer != null) {
            observable.a(observer);
        } else {
            observable.e();
        }
    }

    public static void searchBooks(String keyword, h<NovelResponse<List<BookInfo>>> observer) {
        f<NovelResponse<List<BookInfo>>> observable = ServiceLocator.getInstance().getBookApi().searchBooks(keyword).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
        if (observer != null) {
            observable.a(observer);
        } else {
            observable.e();
        }
    }

    public static void loadNovelInfo(int id, h<NovelResponse<NovelInfoResult>> observer) {
        f<NovelResponse<NovelInfoResult>> observable = ServiceLocator.getInstance().getBookApi().getNovelInfo(id).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
        if (observer != null) {
            observable.a(observer);
        } else {
            observable.e();
        }
    }

    public static void loadRecommendBooks(h<NovelResponse<List<BookInfo>>> observer) {
        f<NovelResponse<List<BookInfo>>> observable = ServiceLocator.getInstance().getBookApi().getRecommendBooks().b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
        if (observer != null) {
            observable.a(observer);
        } else {
            observable.e();
        }
    }

    public static void loadMallItems(h<NovelResponse<MallResult>> observer) {
        f<NovelResponse<MallResult>> observable = ServiceLocator.getInstance().getBookApi().getMallData().b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
        if (observer != null) {
            observable.a(observer);
        } else {
            observable.e();
        }
    }

    public static void loadChapterList(String resourceUrl,h<NovelResponse<List<ChapterInfo>>> observer){
        f<NovelResponse<List<ChapterInfo>>> observable = ServiceLocator.getInstance().getBookApi().getChapterList(resourceUrl).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a());
        if (observer!=null){
            observable.a(observer);
        }else {
            observable.e();
        }
    }
}
