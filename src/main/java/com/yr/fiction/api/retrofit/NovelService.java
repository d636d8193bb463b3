/*
 * Retrofit POST calls resolved against the base URL, each choosing a backend service through the
 * service query parameter. They cover the mall index, rankings, category lists, chapter lists,
 * novel info, bookshelf loading and update checks, search and feedback. Every call that takes
 * arguments is form-encoded, so each @Field becomes a form key whose name can differ from the Java
 * parameter, as with category sent as sex. Most replies are wrapped in NovelResponse; only search
 * and sendFeedback use BaseResult instead.
 */
package com.yr.fiction.api.retrofit;

import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.bean.result.NovelInfoResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NovelService {

    /**
     * 加载书城首页
     *
     * @return MallResult
     */
    @POST("?service=Free.Novel.Index")
    Observable<NovelResponse<MallResult>> loadIndex();

    /**
     * 加载排行榜小说列表
     *
     * @param type     0热门 1飙升 2新书
     * @param pageSize 单页数据条目
     * @return List<BookInfo>
     */
    @POST("?service=Free.Novel.Ranking")
    @FormUrlEncoded
    Observable<NovelResponse<List<BookInfo>>> loadRanking(
            @Field("type") int type,
            @Field("size") int pageSize,
            @Field("page") int pageIndex,
            @Field("sex") int category);

    /**
     * Posts to the same Ranking service as loadRanking but sends type as a String, with only type
     * and size and no page or sex.
     */
    @POST("?service=Free.Novel.Ranking")
    @FormUrlEncoded
    Observable<NovelResponse<List<BookInfo>>> loadRankingOfType(
            @Field("type") String typeId,
            @Field("size") int pageSize);

    /**
     * 加载分类小说列表
     *
     * @param tag       类型
     * @param final_val 完结状态
     * @param pageIndex 页码
     * @param pageSize  单页数据条目
     * @return List<BookInfo>
     */
    @POST("?service=Free.Novel.NovelList")
    @FormUrlEncoded
    Observable<NovelResponse<List<BookInfo>>> loadNovelList(
            @Field("type_id") String tag,
            @Field("process") String final_val,
            @Field("page") int pageIndex,
            @Field("size") int pageSize);

    /**
     * 加载目录
     *
     * @param novelId 小说ID
     * @return ChapterInfo
     */
    @POST("?service=Free.Chapter.ChapterList")
    @FormUrlEncoded
    Observable<NovelResponse<List<ChapterInfo>>> loadChapterList(
            @Field("novel_id") String novelId);

    /**
     * 加载小说基础信息及目录
     *
     * @param novelId 小说ID
     * @return NovelInfoResult
     */
    @POST("?service=Free.Novel.NovelInfo")
    @FormUrlEncoded
    Observable<NovelResponse<NovelInfoResult>> loadNovelInfo(
            @Field("id") int novelId);

    /**
     * 初次加载书架小说
     *
     * @return List<BookInfo>
     */
    @POST("?service=Free.Novel.FirstBookshelf")
    Observable<NovelResponse<List<BookInfo>>> loadFirstBookshelf();

    /**
     * The whole set of ids travels as one string field named ids.
     */
    @POST("?service=Free.Novel.CheckUpdateBookshelf")
    @FormUrlEncoded
    Observable<NovelResponse<List<BookInfo>>> loadBookshelfUpdates(
            @Field("ids") String ids);

    /**
     * Search carries its own page and size, like loadNovelList, but unlike the other list calls it
     * returns a BaseResult.
     */
    @POST("?service=Free.Novel.Search")
    @FormUrlEncoded
    Observable<BaseResult<List<BookInfo>>> search(
            @Field("keyword") String keyword,
            @Field("type") int searchType,
            @Field("page") int pageIndex,
            @Field("size") int pageSize);

    /**
     * The novel and chapter ids are sent as ints here, while loadChapterList sends novel_id as a
     * String.
     */
    @POST("?service=Free.User.Feedback")
    @FormUrlEncoded
    Observable<BaseResult<Integer>> sendFeedback(
            @Field("type") int feedbackType,
            @Field("novel_id") int novelId,
            @Field("chapter_id") int chapterId,
            @Field("content") String feedbackContent);

}
