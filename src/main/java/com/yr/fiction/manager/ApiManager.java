/*
 * Holds one Retrofit client and hands out typed proxies of the server's form-posted endpoints,
 * each answering with an RxJava Observable. Every getter goes through create, which reads the base
 * URL setting on each call and rebuilds the client when that URL changed. Proxies made after a
 * switch therefore reach the new server, while proxies already held keep the old one. Callers
 * subscribe and choose schedulers themselves; only PositionApi subscribes on its own.
 */
package com.yr.fiction.manager;

import android.content.Context;

import com.yr.fiction.AppConstants;
import com.yr.fiction.R;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChapterPayResult;
import com.yr.fiction.bean.ChapterPrice;
import com.yr.fiction.bean.OrderInfo;
import com.yr.fiction.bean.RechargeInfo;
import com.yr.fiction.bean.UserInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.bean.result.FirstOpenResult;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.ToastUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The user, pay, record and mall-group services of the server, as Retrofit proxies against the
 * base URL setting.
 */
public class ApiManager {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ApiManager instance = new ApiManager();

    /**
     * Read and written only inside the synchronized create.
     */
    private Retrofit retrofit;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return instance;
    }

    /**
     * The context must be non-null, since the toast text is read from its resources.
     */
    public static void showRequestError(Context context) {
        ToastUtils.show(context, context.getString(R.string.network_error_pop));
    }

    /**
     * A proxy of the service against the server that the base URL setting names now.
     */
    public synchronized <T> T create(Class<T> service) {
        // Read on every call rather than cached, so a changed setting applies at the next proxy
        // request.
        String baseUrl = AppConstants.getBookApiUrl();
        // Compares the URL as Retrofit normalized it with the setting's raw text. Retrofit's
        // builder rejects a base URL not ending in '/'. If the text differs from its normalized
        // form, the client is rebuilt on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call makes a new proxy bound to the client of that moment.
        return retrofit.create(service);
    }

    public UserApi getUserApi() {
        return create(UserApi.class);
    }

    public PayService getPayService() {
        return create(PayService.class);
    }

    public ApiService getApiService() {
        return create(ApiService.class);
    }

    public BookService getBookService() {
        return create(BookService.class);
    }

    public RecordService getRecordService() {
        return create(RecordService.class);
    }

    public MallService getMallService() {
        return create(MallService.class);
    }

    /**
     * Wraps a fresh MallService proxy, so each PositionApi stays tied to the base URL current when
     * it was made.
     */
    public PositionApi getPositionApi() {
        return new PositionApi(create(MallService.class));
    }

    /**
     * Login, mission and first-run calls, each posting form fields and answering inside a
     * BaseResult envelope.
     */
    public interface UserApi {
        /**
         * Code 1 means the code was sent.
         */
        @POST("user/send_code")
        @FormUrlEncoded
        Observable<BaseResult<String>> sendVerifyCode(@Field("phone") String phone);

        @POST("user/login")
        @FormUrlEncoded
        Observable<BaseResult<UserInfo>> loginByCode(@Field("phone") String phone, @Field("code") String code);

        @POST("user/third_login")
        @FormUrlEncoded
        Observable<BaseResult<UserInfo>> thirdPartyLogin(@Field("openid") String openid, @Field("name") String name,
                                                         @Field("icon_url") String iconUrl, @Field("platform") String platform);

        @POST("user/mission")
        @FormUrlEncoded
        Observable<BaseResult<Integer>> updateMission(@Field("mission_id") int missionId, @Field("status") int status);

        /**
         * RequestExecutor sends here the value of the sex setting, 1 when unset.
         */
        @POST("user/first_open")
        @FormUrlEncoded
        Observable<BaseResult<FirstOpenResult>> firstOpen(@Field("sex") int sex);
    }

    /**
     * The Alipay calls return the order as a String and the WeChat calls return an OrderInfo, so
     * each pair differs in result type.
     */
    public interface PayService {
        @POST("pay/vip_ali")
        @FormUrlEncoded
        Observable<BaseResult<String>> getAliPayOrder(@Field("vip_id") String vipId, @Field("money") String money,
                                                      @Field("novel_name") String novelName);

        @POST("pay/vip_wx")
        @FormUrlEncoded
        Observable<BaseResult<OrderInfo>> getWxPayOrder(@Field("vip_id") String vipId, @Field("money") String money,
                                                        @Field("novel_name") String novelName);

        @POST("pay/recharge_ali")
        @FormUrlEncoded
        Observable<BaseResult<String>> createAliOrder(@Field("rule_id") int ruleId, @Field("money") String money);

        @POST("pay/recharge_wx")
        @FormUrlEncoded
        Observable<BaseResult<OrderInfo>> createWxOrder(@Field("rule_id") int ruleId, @Field("money") String money);

        /**
         * Answers with ChapterPayResult directly, not inside a BaseResult like the other pay
         * calls; chapter_ids is sent as one form string.
         */
        @POST("pay/buy_chapters")
        @FormUrlEncoded
        Observable<ChapterPayResult> buyChapters(@Field("chapter_ids") String chapterIds, @Field("price") int price,
                                                 @Field("uid") String uid, @Field("book_id") String bookId,
                                                 @Field("book_name") String bookName);
    }

    /**
     * Whole-book orders and the filtered book list; the list answers in a NovelResponse rather
     * than a BaseResult.
     */
    public interface ApiService {
        @POST("pay/book_ali")
        @FormUrlEncoded
        Observable<BaseResult<String>> createAlipayOrder(@Field("book_id") String bookId, @Field("pay_price") String payPrice,
                                                         @Field("book_name") String bookName);

        @POST("pay/book_wx")
        @FormUrlEncoded
        Observable<BaseResult<OrderInfo>> createWxPayOrder(@Field("book_id") String bookId, @Field("pay_price") String payPrice,
                                                           @Field("book_name") String bookName);

        /**
         * Retrofit sends vip as the text of the boolean, "true" or "false".
         */
        @POST("book/list")
        @FormUrlEncoded
        Observable<NovelResponse<List<BookInfo>>> getBookList(@Field("type_id") String typeId, @Field("process") String process,
                                                              @Field("vip") boolean vip, @Field("page") int page,
                                                              @Field("size") int size);
    }

    public interface BookService {
        @POST("book/chapter_price")
        @FormUrlEncoded
        Observable<BaseResult<ChapterPrice>> getChapterPrice(@Field("chapter_ids") String chapterIds);
    }

    /**
     * Both record calls page by the page field and return RechargeInfo lists.
     */
    public interface RecordService {
        @POST("record/expense")
        @FormUrlEncoded
        Observable<BaseResult<List<RechargeInfo>>> getExpenseRecords(@Field("page") int page, @Field("type") int type);

        @POST("record/recharge")
        @FormUrlEncoded
        Observable<BaseResult<List<RechargeInfo>>> getRechargeRecords(@Field("page") int page);
    }

    public interface MallService {
        @POST("mall/groups")
        @FormUrlEncoded
        Observable<BaseResult<MallResult>> getMallData(@Field("page") int page);

        @POST("mall/vip")
        Observable<BaseResult<MallResult>> getVipMall();

        @POST("mall/special")
        Observable<BaseResult<MallResult>> getSpecialPriceGroups();

        @POST("mall/position_click")
        @FormUrlEncoded
        Observable<BaseResult<String>> positionClick(@Field("position_id") int positionId);
    }

    /**
     * Reports a tap on a mall position; sent in the background, the answer ignored.
     */
    public static class PositionApi {
        private final MallService service;

        PositionApi(MallService service) {
            this.service = service;
        }

        public void onPositionClick(int positionId) {
            // Runs on the IO pool with no main-thread hop, since EmptyObserver only prints errors.
            // No Disposable is kept, so the request runs to its end even after the screen closes.
            service.positionClick(positionId).subscribeOn(Schedulers.io())
                    .subscribe(new EmptyObserver<BaseResult<String>>());
        }
    }
}
