/*
 * Calls the app's network API against the stub server in two ways: through NovelApi helpers that
 * take an observer, and through ServiceLocator's service interfaces, wrapped by call. Both paths
 * deliver into Result, which records the last value or the error and then sets done. Its await
 * keeps going until done, so the assertions read a finished call. The server holds fixed data, so
 * the counts, ids and names asserted here are that data's content. The last test stops the server
 * to check that a failed call ends in onError.
 */
package com.yr.fiction.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yr.fiction.StubServerRule;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.observer.EmptyObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's own API calls against the stand-in server, through RxJava to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelApiTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Collects what an observer gets; the main looper runs until the call ends. */
    static class Result<T> extends EmptyObserver<T> {
        /**
         * Only the last onNext item is kept; an earlier one would be overwritten.
         */
        T value;
        Throwable error;
        boolean done;

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            // An error ends the call as well, so await returns and the test can read error instead
            // of value.
            done = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }

        Result<T> await() throws Exception {
            // Waits until onError or onComplete sets done, so value or error is final when the
            // caller reads it.
            StubServerRule.await("no answer", () -> done);
            return this;
        }
    }

    private static <T> Result<T> call(Observable<T> observable) throws Exception {
        Result<T> result = new Result<>();
        // The work runs on an IO thread while the callbacks are posted to the main thread, so done
        // only changes on the thread that await drives.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        return result.await();
    }

    @Test
    public void mallIndexHasBannerCategoriesAndGroups() throws Exception {
        Result<NovelResponse<MallResult>> result = new Result<>();
        // loadMallItems subscribes the given observer itself, so only await is needed here, not
        // call.
        NovelApi.loadMallItems(result);
        MallResult mall = result.await().value.getData();
        // The NovelResponse envelope carries its status in ret. The BaseResult calls below use
        // getCode and checkParams instead.
        assertEquals(200, result.value.getRet());
        assertEquals(3, mall.getBanner().size());
        assertNotNull(mall.getBanner().get(0).getRecImg());
        assertEquals(4, mall.getType().size());
        assertEquals("1", mall.getMale().getStyle());
        assertTrue(mall.getEnd().getData().size() > 0);
    }

    @Test
    public void rankingAndCategoryListsAreFilteredAndPaged() throws Exception {
        // -1 is the male list: ranking type 4 (best rated) for sex 1.
        Result<NovelResponse<List<BookInfo>>> male = new Result<>();
        NovelApi.loadBookList(-1, 0, 1, 20, male);
        List<BookInfo> books = male.await().value.getData();
        assertEquals(4, books.size());
        assertEquals("星河剑主", books.get(0).getName());

        Result<NovelResponse<List<BookInfo>>> category = new Result<>();
        // The third argument is the page. Category 3 has two books, both on page 1, so page 2
        // returns an empty list rather than an error.
        NovelApi.loadBookList(3, 0, 1, 20, category);
        assertEquals(2, category.await().value.getData().size());
        Result<NovelResponse<List<BookInfo>>> secondPage = new Result<>();
        NovelApi.loadBookList(3, 0, 2, 20, secondPage);
        assertEquals(0, secondPage.await().value.getData().size());
    }

    @Test
    public void searchFindsByNameAndTagAndNothingElse() throws Exception {
        BaseResult<List<BookInfo>> byName = call(ServiceLocator.getInstance().getBookApi().searchBooks("剑", 1, 1, 10)).value;
        assertTrue(byName.checkParams());
        assertEquals("1", byName.getData().get(0).getId());
        assertEquals(1, byName.getData().size());
        assertEquals("7", call(ServiceLocator.getInstance().getBookApi().searchBooks("宫斗", 2, 1, 10)).value.getData().get(0).getId());
        // A query that matches nothing still returns a list, an empty one, so getData is not null
        // here.
        assertEquals(0, call(ServiceLocator.getInstance().getBookApi().searchBooks("不存在的书", 1, 1, 10)).value.getData().size());
    }

    @Test
    public void chapterListAndChapterText() throws Exception {
        Result<NovelResponse<List<ChapterInfo>>> list = new Result<>();
        NovelApi.loadChapterList("4", list);
        List<ChapterInfo> chapters = list.await().value.getData();
        assertEquals(6, chapters.size());
        BaseResult<ChapterInfo> text = call(ServiceLocator.getInstance().getChapterApi()
                .getChapterContent(String.valueOf(chapters.get(1).getChapterID()))).value;
        assertTrue(text.checkParams());
        assertEquals(chapters.get(1).getChapterName(), text.getData().getChapterName());
        assertTrue(text.getData().getContent().length() > 20);
    }

    @Test
    public void configNamesTheUpdateAndTheAdSlots() throws Exception {
        BaseResult<ConfigInfo> config = call(ServiceLocator.getInstance().getConfigApi().getConfigInfo()).value;
        assertTrue(config.checkParams());
        assertEquals(2, config.getData().getUpdateInfo().getVersionCode());
        // The config's download URL begins with the stub server's address, so the update it names
        // is fetched from the same server.
        assertTrue(config.getData().getUpdateInfo().getDownloadUrl().startsWith(stub.server.url()));
        assertEquals(2, config.getData().getAdConfigInfo().getSplash().getFrom());
        assertEquals(2, config.getData().getRecharges().size());
    }

    @Test
    public void unknownBookAndServerDown() throws Exception {
        BaseResult<List<ChapterInfo>> unknown = call(ServiceLocator.getInstance().getChapterApi().getChapterList("99")).value;
        // An unknown book comes back as a response with code 404 rather than as onError, and
        // checkParams returns false for it.
        assertEquals(404, unknown.getCode());
        assertTrue(!unknown.checkParams());

        // With the server stopped, the request fails at the connection and the observer gets
        // onError. That also sets done, so await returns.
        stub.server.stop();
        Result<NovelResponse<MallResult>> down = new Result<>();
        NovelApi.loadMallItems(down);
        assertNotNull(down.await().error);
    }
}
