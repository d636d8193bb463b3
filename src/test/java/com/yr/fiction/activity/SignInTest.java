/*
 * Walks the phone sign-in under Robolectric. LoginActivity takes the number and asks for a code,
 * VerificationActivity takes four digits, and the StubServerRule server both reports the code it
 * sent and judges the code typed. requestCode and type are the shared steps, and each test builds
 * the verification screen from the intent that the sign-in screen starts. After a good code, the
 * account screen and its two record screens are opened from their rows and must show their empty
 * messages. The other tests cover wrong codes, a refused number and a cancelled platform sign-in.
 */
package com.yr.fiction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in by a phone code against the stand-in, other platforms through the sign-in stand-in, and
 * the account with its record screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Eleven digits, of which the first ten are too short to enable sign-in; the signed-in name
     * below ends with its last four digits, 8000.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Types the phone on the sign-in screen and asks for a code; the next screen's intent. */
    private static Intent requestCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.tv_btn_login);
        EditText phone = login.findViewById(R.id.tv_phone_num);
        // Ten digits leave the button unclickable and the full eleven make it clickable, so the
        // length rule is checked before any request is sent.
        phone.setText(PHONE.substring(0, 10));
        assertFalse(button.isClickable());
        phone.setText(PHONE);
        assertTrue(button.isClickable());
        button.performClick();
        // The sign-in screen finishes once the code request is answered, and its next started
        // intent opens the code screen.
        StubServerRule.await("the code sent", () -> login.isFinishing());
        assertEquals("验证码已发送", StubServerRule.toast());
        return shadowOf(login).getNextStartedActivity();
    }

    private static void type(VerificationActivity verify, String code) throws Exception {
        // Each of the four boxes gets one character of code, in order, so code needs at least four
        // characters; the settle after the last box leaves time for the answer.
        for (int i = 0; i < 4; i++) {
            int id = new int[]{R.id.et_verify_code1, R.id.et_verify_code2, R.id.et_verify_code3, R.id.et_verify_code4}[i];
            ((EditText) verify.findViewById(id)).setText(code.substring(i, i + 1));
        }
        StubServerRule.settle(1000);
    }

    @Test
    public void theCodeSentToThePhoneSignsInAndTheAccountShowsTheUser() throws Exception {
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, requestCode()).setup().get();
        assertEquals(PHONE, ((TextView) verify.findViewById(R.id.tv_phone_num)).getText().toString());
        StubServerRule.settle(1000);
        // After about a second the countdown reads between 50s and 59s.
        assertTrue(((TextView) verify.findViewById(R.id.tv_time_count)).getText().toString().matches("5[0-9]s"));
        // The code the server recorded for PHONE is typed, so the check passes and the user is
        // stored.
        type(verify, stub.server.getSentCode(PHONE));
        assertEquals("登录成功", StubServerRule.toast());
        assertTrue(verify.isFinishing());
        assertEquals("用户8000", AppContext.getInstance().getUserInfo().getUserName());

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("0", ((TextView) account.findViewById(R.id.tv_balance)).getText().toString());
        account.findViewById(R.id.layout_recharge_item).performClick();
        RechargeHistoryActivity recharges = Robolectric.buildActivity(RechargeHistoryActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        // emptyText gives null until the empty view exists, so await keeps polling while the
        // records load instead of failing at once.
        StubServerRule.await("no recharges", () -> "暂时没有充值记录".equals(emptyText(recharges.findViewById(R.id.recycler_view))));
        StubServerRule.settle(300);
        account.findViewById(R.id.layout_expense_item).performClick();
        ExpenseHistoryActivity expenses = Robolectric.buildActivity(ExpenseHistoryActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        ViewPager tabs = expenses.findViewById(R.id.view_pager);
        // The expense screen has two pager pages, for chapter and whole-book purchases; the second
        // is selected before its empty message is awaited.
        StubServerRule.await("no chapter purchases", () -> "暂时没有消费记录".equals(emptyText(tabs.getChildAt(0))));
        tabs.setCurrentItem(1);
        StubServerRule.await("no whole-book purchases", () -> "暂时没有消费记录".equals(emptyText(tabs.getChildAt(1))));
    }

    private static String emptyText(View root) {
        View text = root.findViewById(R.id.tv_text);
        // null means the tree has no tv_text yet, which the equals checks above treat as not
        // ready.
        return text == null ? null : ((TextView) text).getText().toString();
    }

    @Test
    public void wrongCodesShowTheirMessageAndTheSixthGoesBackToSignIn() throws Exception {
        VerificationActivity verify = Robolectric.buildActivity(VerificationActivity.class, requestCode()).setup().get();
        // The wrong code is whichever of 1111 and 2222 differs from the sent code, so it can never
        // be right by chance.
        String wrong = stub.server.getSentCode(PHONE).equals("1111") ? "2222" : "1111";
        // Five wrong codes each show the retry message; the sixth goes past the limit, finishes
        // the screen and starts LoginActivity again.
        for (int i = 0; i < 5; i++) {
            type(verify, wrong);
            assertEquals("验证码错误，请重新输入", StubServerRule.toast());
        }
        type(verify, wrong);
        assertEquals("失败次数超限，请重新获取验证码", StubServerRule.toast());
        assertTrue(verify.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNumberOutsideThePrefixesAndOtherPlatformsAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tv_phone_num)).setText("12000000000");
        // 12000000000 has eleven digits but a prefix that is refused, so the click shows the
        // wrong-number toast and the screen stays open.
        login.findViewById(R.id.tv_btn_login).performClick();
        assertEquals("您输入的手机号码不正确，请重新输入", StubServerRule.toast());
        StubServerRule.settle(300);
        // The platform sign-in button ends in the cancelled toast, and the screen must not finish.
        login.findViewById(R.id.iv_login_qq).performClick();
        StubServerRule.settle(300);
        assertEquals("授权已取消", StubServerRule.toast());
        assertFalse(login.isFinishing());
    }
}
