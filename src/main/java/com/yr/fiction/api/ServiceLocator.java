/*
 * One shared holder that gives out a single implementation for each API interface. Each
 * implementation is created on its first request, and that same object is returned afterwards.
 * Callers see only the interfaces.
 */
package com.yr.fiction.api;

import com.yr.fiction.api.impl.BookApiImpl;
import com.yr.fiction.api.impl.ChapterApiImpl;
import com.yr.fiction.api.impl.ConfigApiImpl;
import com.yr.fiction.api.impl.StatApiImpl;
import com.yr.fiction.remote.rx.BookApi;
import com.yr.fiction.api.rx.ChapterApi;
import com.yr.fiction.api.rx.ConfigApi;
import com.yr.fiction.api.rx.LogApi;

public class ServiceLocator {
    /**
     * Created when the class loads, so getInstance needs no check or lazy creation.
     */
    private static final ServiceLocator instance = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    private BookApi bookApi;

    public BookApi getBookApi() {
        if (bookApi == null) {
            // BookApiImpl is created only on the first call, and later calls reuse it.
            bookApi = new BookApiImpl();
        }
        return bookApi;
    }

    private ChapterApi chapterApi;

    public ChapterApi getChapterApi() {
        if (chapterApi==null){
            chapterApi = new ChapterApiImpl();
        }
        return chapterApi;
    }

    private ConfigApi configApi;

    public ConfigApi getConfigApi() {
        if (configApi==null){
            configApi = new ConfigApiImpl();
        }
        return configApi;
    }

    /**
     * Backed by StatApiImpl.
     */
    private LogApi logApi;
    public LogApi getLogApi(){
        if(logApi==null){
            logApi= new StatApiImpl();
        }
        return logApi;
    }

}
