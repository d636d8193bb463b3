/*
 * Exercises VIP purchase, coin recharge, whole-book and chapter purchase against StubServerRule's
 * server, which records each order request as a path string and answers payments as unpaid.
 * loadTheConfig fetches the config before every test, because the pay screens depend on it, as
 * badPayDataShowsTheRequestWindow shows by replacing it. PayTask.setResultStatusForTest switches
 * the payment result; tests that set "9000" restore PayTask.CANCELLED in a finally block, so later
 * tests start unpaid. signIn gets a code and logs in through the user API, storing the user in
 * AppContext for the chapter tests.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.pop.CommonPopWindow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * VIP, coins and purchases against the stand-in, whose payments answer unpaid unless the test says
 * otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static final String PHONE = "13800138000";

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void loadTheConfig() throws Exception {
        AppContext.getInstance().fetchConfig();
        StubServerRule.await("the config", () -> AppContext.getInstance().getConfigInfo() != null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The latest popup the application has seen, which may still be one shown earlier. Callers
     * therefore also check its type or isShowing.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Signs the phone's user in through the stand-in, as the code screen does. */
    private void signIn() throws Exception {
        // The code has to be sent first so the server has one to return from getSentCode. Logging
        // in with it returns the user that AppContext then holds.
        ApiManager.getInstance().getUserApi().sendVerifyCode(PHONE).blockingFirst();
        AppContext.getInstance().updateUserInfo(ApiManager.getInstance().getUserApi()
                .loginByCode(PHONE, stub.server.getSentCode(PHONE)).blockingFirst().getData());
    }

    private static Intent chapters(BookInfo book) {
        // Builds 25 chapter ids starting at book id × 1000 + 3, with start index 3. For book "2"
        // that gives 2003 to 2027, which is why the first paid chapter is reported as "2003".
        int[] ids = new int[25];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.parseInt(book.getId()) * 1000 + 3 + i;
        }
        return new Intent().putExtra("chapter_start_key", 3).putExtra("chapter_list_key", ids).putExtra("novel_id_key", book);
    }

    private static BookInfo book(String id) {
        // Blocks on the book API and takes the first book, so the id must exist on the server.
        return ServiceLocator.getInstance().getBookApi().getBooksByIds(id).blockingFirst().getData().get(0);
    }

    @Test
    public void vipRulesAreListedAndAPaymentStaysUnpaidUntilTheTestSaysPaid() throws Exception {
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        RecyclerView rules = vip.findViewById(R.id.recyclerView);
        // Three VIP rules are listed. Clicking the second sets the pay money to 40, and the order
        // then carries money=40.
        assertEquals(3, rules.getChildCount());
        assertEquals("季卡", text(rules.getChildAt(1), R.id.tv_title));
        rules.getChildAt(1).performClick();
        assertEquals("（40）", text(vip.getWindow().getDecorView(), R.id.tv_pay_money));

        StubServerRule.settle(300);
        vip.findViewById(R.id.layout_pay_money).performClick();
        StubServerRule.await("the order", () -> stub.server.getOrders().size() == 1);
        assertTrue(stub.server.getOrders().get(0).startsWith("pay/vip_ali"));
        assertTrue(stub.server.getOrders().get(0).contains("money=40"));
        StubServerRule.settle(500);
        // With the default status no CommonPopWindow appears, and no loading indicator is left
        // showing.
        assertFalse("unpaid: no result popup", popup() instanceof CommonPopWindow);
        assertFalse(vip.isLoadingShowing());

        // From here the payment answers paid. The finally block resets the status even if the
        // await fails, so no other test inherits it.
        PayTask.setResultStatusForTest("9000");
        try {
            StubServerRule.settle(300);
            vip.findViewById(R.id.layout_pay_money).performClick();
            StubServerRule.await("the paid popup", () -> popup() instanceof CommonPopWindow && popup().isShowing());
        } finally {
            PayTask.setResultStatusForTest(PayTask.CANCELLED);
        }
    }

    @Test
    public void theVipSheetAndRechargeOrderWithTheChosenWayToPay() throws Exception {
        VipPopCenterActivity sheet = Robolectric.buildActivity(VipPopCenterActivity.class,
                new Intent().putExtra("novel_name", "星河剑主")).setup().get();
        StubServerRule.settle(1000);
        assertEquals("立即支付（15元）", text(sheet.getWindow().getDecorView(), R.id.tv_pay));
        // Choosing WeChat switches the order path from vip_ali to vip_wx.
        sheet.findViewById(R.id.iv_wx_select).performClick();
        StubServerRule.settle(300);
        sheet.findViewById(R.id.tv_pay).performClick();
        StubServerRule.await("the WeChat order", () -> stub.server.getOrders().size() == 1);
        assertTrue(stub.server.getOrders().get(0).startsWith("pay/vip_wx"));

        RechargeCoinActivity recharge = Robolectric.buildActivity(RechargeCoinActivity.class).setup().get();
        RecyclerView tiers = recharge.findViewById(R.id.recyclerView);
        // The recharge screen lists two tiers. Paying without choosing a way to pay goes through
        // recharge_ali, which is the second order recorded on the server.
        assertEquals(2, tiers.getChildCount());
        assertEquals("30元", text(tiers.getChildAt(1), R.id.tv_real_money));
        recharge.findViewById(R.id.tv_pay).performClick();
        StubServerRule.await("the recharge order", () -> stub.server.getOrders().size() == 2);
        assertTrue(stub.server.getOrders().get(1).startsWith("pay/recharge_ali"));
    }

    @Test
    public void theVipSheetsPaidPopupShowsOnceForItsPayment() throws Exception {
        // The controller is kept so the activity can be paused and resumed after the popup has
        // been dismissed.
        ActivityController<VipPopCenterActivity> controller = Robolectric.buildActivity(VipPopCenterActivity.class,
                new Intent().putExtra("novel_name", "星河剑主")).setup();
        StubServerRule.settle(1000);
        PayTask.setResultStatusForTest("9000");
        try {
            controller.get().findViewById(R.id.tv_pay).performClick();
            StubServerRule.await("the paid popup", () -> popup() instanceof CommonPopWindow && popup().isShowing());
        } finally {
            PayTask.setResultStatusForTest(PayTask.CANCELLED);
        }
        PopupWindow paid = popup();
        paid.dismiss();
        // Pausing and resuming must not show the dismissed popup again for the same payment.
        controller.pause().resume();
        StubServerRule.settle(300);
        assertFalse(paid.isShowing());
    }

    @Test
    public void aWholeBookShowsItsPriceAndOrders() throws Exception {
        BookPayPopActivity pay = Robolectric.buildActivity(BookPayPopActivity.class,
                new Intent().putExtra("novel_INFO", book("2"))).setup().get();
        // The price is read before any settle, because the passed BookInfo already carries it.
        assertEquals("9.9元", text(pay.getWindow().getDecorView(), R.id.tv_book_price));
        StubServerRule.settle(1000);
        pay.findViewById(R.id.tv_pay).performClick();
        StubServerRule.await("the book order", () -> stub.server.getOrders().size() == 1);
        assertTrue(stub.server.getOrders().get(0).startsWith("pay/book_"));
        assertTrue(stub.server.getOrders().get(0).contains("book_id=2"));
    }

    @Test
    public void aReaderWithoutCoinsIsSentToRecharge() throws Exception {
        signIn();
        ChapterBuyActivity buy = Robolectric.buildActivity(ChapterBuyActivity.class, chapters(book("2"))).setup().get();
        View root = buy.getWindow().getDecorView();
        // The default purchase costs 5 coins. With a balance of 0, the pay button offers recharge
        // instead.
        StubServerRule.await("the price", () -> text(root, R.id.tv_book_price).equals("5书币"));
        assertEquals("0书币", text(root, R.id.tv_user_balance));
        assertEquals("余额不足，去充值", text(root, R.id.tv_pay));

        StubServerRule.settle(500);
        // Batch buy lists two rules, and choosing the second raises the price to 100 coins.
        buy.findViewById(R.id.tv_batch_buy).performClick();
        RecyclerView rules = buy.findViewById(R.id.rv_buy_rule);
        StubServerRule.settle(300);
        assertEquals(2, rules.getChildCount());
        rules.getChildAt(1).performClick();
        StubServerRule.settle(500);
        assertEquals("100书币", text(root, R.id.tv_book_price));

        // With too small a balance, pay starts RechargeCoinActivity and finishes the purchase
        // screen.
        buy.findViewById(R.id.tv_pay).performClick();
        assertEquals(RechargeCoinActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void creditedCoinsBuyAChapterWhoseRecordIsListed() throws Exception {
        // Coins are credited on the server before signing in, so the signed-in balance reads 12.
        stub.server.creditCoins("8000", 12);
        signIn();
        BookInfo book = book("2");
        ChapterBuyActivity buy = Robolectric.buildActivity(ChapterBuyActivity.class, chapters(book)).setup().get();
        View root = buy.getWindow().getDecorView();
        StubServerRule.await("the price", () -> text(root, R.id.tv_book_price).equals("5书币"));
        assertEquals("立即支付", text(root, R.id.tv_pay));
        assertEquals("12书币", text(root, R.id.tv_user_balance));
        buy.findViewById(R.id.tv_pay).performClick();
        StubServerRule.await("the purchase", buy::isFinishing);
        // After the 5-coin chapter is bought, the balance is 12 − 5 = 7. The result carries code
        // 4369 and chapter 2003 first, and the book is added to the shelf.
        assertEquals(4369, shadowOf(buy).getResultCode());
        assertEquals("2003", shadowOf(buy).getResultIntent().getStringArrayExtra("chapter_pay_result_key")[0]);
        assertEquals("7", AppContext.getInstance().getUserInfo().getSurplusCoinNum());
        assertTrue(BookInfoDatabaseHelper.getInstance().container("2"));

        ExpenseHistoryActivity records = Robolectric.buildActivity(ExpenseHistoryActivity.class).setup().get();
        ViewPager tabs = records.findViewById(R.id.view_pager);
        // Waits until the first tab has no empty-state text and has at least one record row.
        StubServerRule.await("the chapter purchase", () -> tabs.getChildAt(0) != null
                && tabs.getChildAt(0).findViewById(R.id.tv_text) == null
                && ((RecyclerView) tabs.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() > 0);
    }

    @Test
    public void badPayDataShowsTheRequestWindow() throws Exception {
        // Replaces the config with one holding only the pay switches. Paying then opens the error
        // popup, whose right button closes it.
        AppContext.getInstance().setConfigInfo(AppContext.getInstance().getGson()
                .fromJson("{\"pay_setting\":{\"is_weixin_pay\":1,\"is_ali_pay\":1,\"default_pay\":2}}", ConfigInfo.class));
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        vip.findViewById(R.id.layout_pay_money).performClick();
        StubServerRule.settle(300);
        PopupWindow window = popup();
        assertEquals("支付信息错误，请联系客服", text(window.getContentView(), R.id.custom_id_pop_text01));
        window.getContentView().findViewById(R.id.custom_id_pop_btn_right).performClick();
        assertFalse(window.isShowing());
    }
}
