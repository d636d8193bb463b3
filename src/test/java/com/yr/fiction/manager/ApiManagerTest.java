/*
 * Asks the stub server to send a code to one phone and reads that code back from the server. It
 * then signs in through ApiManager's observables, read with blockingFirst, with a wrong code, the
 * right code, and the right code again.
 */
package com.yr.fiction.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yr.fiction.StubServerRule;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in by phone code through the app's ApiManager: only the code sent to that phone signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void onlyTheCodeSentToThePhoneSignsIn() {
        ApiManager.UserApi users = ApiManager.getInstance().getUserApi();
        // sendVerifyCode reports success as code 1, while loginByCode results are judged with
        // checkParams.
        assertEquals(1, users.sendVerifyCode("13800000000").blockingFirst().getCode());
        String code = stub.server.getSentCode("13800000000");

        // The wrong code differs from the real one whichever of those two values the server chose.
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertFalse(users.loginByCode("13800000000", wrong).blockingFirst().checkParams());
        BaseResult<UserInfo> login = users.loginByCode("13800000000", code).blockingFirst();
        assertTrue(login.checkParams());
        assertEquals("用户0000", login.getData().getUserName());
        assertTrue("a code signs in once", !users.loginByCode("13800000000", code).blockingFirst().checkParams());
    }
}
