// Stand-in for the QQ open SDK (not served): sign-in and share answer cancelled unless a test sets an answer.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
