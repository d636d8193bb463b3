/*
 * Static wrappers over the shared BookApi from ServiceLocator. Each builds an RxJava Observable
 * for one request, runs it on the io scheduler and delivers results on the Android main thread.
 * Each subscribes right away, so the request starts during the call. The passed Observer is the
 * only way results come back, and no method returns a Disposable. loadBookList maps its type and
 * subtype either to a preset list query or to a classify query.
 */
package com.yr.fiction.api;

import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.bean.result.NovelInfoResult;
import com.yr.fiction.remote.rx.BookApi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NovelApi {

    public static void loadBookList(int type,int subtype, int page, int size, Observer<NovelResponse<List<BookInfo>>> observer) {
        Observable<NovelResponse<List<BookInfo>>> observable = null;
        BookApi bookApi = ServiceLocator.getInstance().getBookApi();
        // Negative types map to preset list queries; other types are sent as classify ids
        switch (type){
            case -1:
                observable = bookApi.getBookList(4, page,1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                break;
            case -2:
                observable = bookApi.getBookList(4, page,2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                break;
            case -3:
                // A subtype of 0 falls back to 3. For example, type -3 with subtype 0 calls
                // getBookList(3, page, 1), and with subtype 5 it calls getBookList(5, page, 1).
                // The size argument is used only in the default branch.
                observable = bookApi.getBookList(subtype == 0 ? 3 : subtype, page,1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                break;
            case -4:
                // Same fallback as -3, written the other way round, but with 2 as the last
                // argument. For example, subtype 0 gives getBookList(3, page, 2).
                observable = bookApi.getBookList(subtype != 0 ? subtype : 3, page,2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                break;
            case -5:
                observable = bookApi.getBookList(3, page,1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                break;
            case -6:
                observable = bookApi.getBookList(3, page,2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                break;
            case -7:
                observable = bookApi.getBookList(7,page,1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                break;
            default:
                // Any type not listed above goes as a string classify id along with the subtype,
                // page and size. For example, type 12 with subtype 0 calls getClassifyBooks("12",
                // "0", page, size).
                observable = bookApi.getClassifyBooks(String.valueOf(type), String.valueOf(subtype), page, size).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        // The observer is optional. A null observer subscribes with none, so subscribe(observer)
        // never receives null. The methods below follow the same rule.
        if (observer != null) {
            observable.subscribe(observer);
        } else {
            // With no observer, subscribe() still starts the request and drops the result. In
            // RxJava 2 an error then goes to the global RxJavaPlugins error handler.
            observable.subscribe();
        }
    }

    public static void searchBooks(String keyword, Observer<NovelResponse<List<BookInfo>>> observer) {
        // The keyword is passed on unchanged, with no empty or null check here.
        Observable<NovelResponse<List<BookInfo>>> observable = ServiceLocator.getInstance().getBookApi().searchBooks(keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (observer != null) {
            observable.subscribe(observer);
        } else {
            observable.subscribe();
        }
    }

    public static void loadNovelInfo(int id, Observer<NovelResponse<NovelInfoResult>> observer) {
        Observable<NovelResponse<NovelInfoResult>> observable = ServiceLocator.getInstance().getBookApi().getNovelInfo(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (observer != null) {
            observable.subscribe(observer);
        } else {
            observable.subscribe();
        }
    }

    public static void loadRecommendBooks(Observer<NovelResponse<List<BookInfo>>> observer) {
        Observable<NovelResponse<List<BookInfo>>> observable = ServiceLocator.getInstance().getBookApi().getRecommendBooks().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (observer != null) {
            observable.subscribe(observer);
        } else {
            observable.subscribe();
        }
    }

    public static void loadMallItems(Observer<NovelResponse<MallResult>> observer) {
        Observable<NovelResponse<MallResult>> observable = ServiceLocator.getInstance().getBookApi().getMallData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (observer != null) {
            observable.subscribe(observer);
        } else {
            observable.subscribe();
        }
    }

    /**
     * The chapter list is fetched by resource URL. This method does not write it to ChapterCache,
     * so callers that want it kept must call saveChapterList.
     */
    public static void loadChapterList(String resourceUrl,Observer<NovelResponse<List<ChapterInfo>>> observer){
        Observable<NovelResponse<List<ChapterInfo>>> observable = ServiceLocator.getInstance().getBookApi().getChapterList(resourceUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (observer!=null){
            observable.subscribe(observer);
        }else {
            observable.subscribe();
        }
    }
}
