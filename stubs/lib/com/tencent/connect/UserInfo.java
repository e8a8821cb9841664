// Stand-in for the QQ open SDK (not served): sign-in and share answer cancelled unless a test sets an answer.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    private static Object nextAnswer;

    public UserInfo(Context context, QQToken token) {
    }

    /** Sets the next profile answer (e.g. a JSONObject) or a UiError; without one the request is cancelled. */
    public static void setNextAnswer(Object answer) {
        nextAnswer = answer;
    }

    public void getUserInfo(IUiListener listener) {
        // No network request is made, unlike the QQ SDK; a preset answer is used once.
        Object answer = nextAnswer;
        nextAnswer = null;
        Tencent.deliver(listener, answer);
    }
}
