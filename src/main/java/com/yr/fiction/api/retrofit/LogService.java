/*
 * Retrofit form POSTs that send usage logs to index.php routes: an origin code, a reading record,
 * a search keyword and feedback text. Each call is answered with a BaseResult of String.
 */
package com.yr.fiction.api.retrofit;

import com.yr.fiction.bean.BaseResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogService {

    @POST("index.php?r=api/origin-log-add")
    @FormUrlEncoded
    Observable<BaseResult<String>> logOrigin(
            @Field("oid") int oCode);

    /**
     * The form keys differ from the Java names: chapterIndex is sent as chapter_num and
     * intervalSeconds as novel_num.
     */
    @POST("index.php?r=api/novel-log-add")
    @FormUrlEncoded
    Observable<BaseResult<String>> logNovel(
            @Field("novel_id") String novelId,
            @Field("oid") int oCode,
            @Field("chapter_num") int chapterIndex,
            @Field("novel_num") int intervalSeconds);

    @POST("index.php?r=api/search-log-add")
    @FormUrlEncoded
    Observable<BaseResult<String>> logSearch(
            @Field("keyword") String keywords);

    /**
     * The feedback text travels under the novel_id key.
     */
    @POST("index.php?r=api/feedback-log-add")
    @FormUrlEncoded
    Observable<BaseResult<String>> logFeedback(
            @Field("novel_id") String logContent);

}
