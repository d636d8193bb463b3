package com.yr.fiction.api;

import com.yr.fiction.api.impl.BookApiImpl;
import com.yr.fiction.api.impl.ChapterApiImpl;
import com.yr.fiction.api.impl.ConfigApiImpl;
import com.yr.fiction.api.impl.StatApiImpl;
import com.yr.fiction.remote.rx.BookApi;
import com.yr.fiction.api.rx.ChapterApi;
import com.yr.fiction.api.rx.ConfigApi;
import com.yr.fiction.api.rx.LogApi;

/**
 * Eager singleton. Each API implementation is created on its first request and reused afterwards.
 */
public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    private BookApi bookApi;

    public BookApi getBookApi() {
        if (bookApi == null) {
            bookApi = new BookApiImpl();
        }
        return bookApi;
    }

    /**
     * This field holds a ChapterApi, which getNovelInfoApi returns.
     */
    private ChapterApi novelInfoApi;

    public ChapterApi getNovelInfoApi() {
        if (novelInfoApi==null){
            novelInfoApi = new ChapterApiImpl();
        }
        return novelInfoApi;
    }

    /**
     * This field holds a ConfigApi, which getMallApi returns.
     */
    private ConfigApi mallApi;

    public ConfigApi getMallApi() {
        if (mallApi==null){
            mallApi = new ConfigApiImpl();
        }
        return mallApi;
    }

    /**
     * This field holds a LogApi, backed by StatApiImpl.
     */
    private LogApi readerApi;
    public LogApi getReaderApi(){
        if(readerApi==null){
            readerApi= new StatApiImpl();
        }
        return readerApi;
    }

}
