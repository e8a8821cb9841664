// Stand-in for the QQ open SDK (not served): sign-in and share answer cancelled unless a test sets an answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private static Object nextAnswer;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Sets how the next login or share ends: a response (e.g. a JSONObject) completes it, a UiError
     * fails it; without an answer the user cancels.
     */
    public static void setNextAnswer(Object answer) {
        nextAnswer = answer;
    }

    /** Nothing is started for a result here, so no result is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // Unlike the QQ SDK, which opens QQ to sign in, no screen is shown here; the preset answer
        // is posted instead.
        deliver(listener, takeAnswer());
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        deliver(listener, takeAnswer());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        deliver(listener, takeAnswer());
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    private static Object takeAnswer() {
        Object answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    /** Answers on the main thread, as the SDK does when its screen returns. */
    public static void deliver(IUiListener listener, Object answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == null) {
                listener.onCancel();
            } else if (answer instanceof UiError) {
                listener.onError((UiError) answer);
            } else {
                listener.onComplete(answer);
            }
        });
    }
}
