// Stand-in for Umeng social sign-in, which no registry serves. There is no sign-in service here:
// every attempt answers "not signed in" (cancelled), unless a test's own call gives an answer first.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> signedInUser;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests only: the user data the next sign-ins answer with; null means not signed in. */
    public static void setSignedInUserForTest(Map<String, String> user) {
        signedInUser = user;
    }

    /**
     * Calls back at once, before returning; Umeng's answers later, after the platform's app.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (signedInUser == null) {
            listener.onCancel(platform, 0);
        } else {
            listener.onComplete(platform, 0, signedInUser);
        }
    }

    /**
     * Calls no listener method.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }
}
