/*
 * Keeps one callback per request code and hands each returning result to the callback stored under
 * that code.
 */
package cn.welrefen.demo.utils.activityResult;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/**
 * 无界面的 Fragment，代替 Activity 接收 onActivityResult 并交给对应请求码的回调
 */
public class ActivityResultFragment extends Fragment {
    /**
     * A later start with the same request code replaces the earlier callback, so only the latest
     * one hears the result.
     */
    private final SparseArray<OnResult> callbacks = new SparseArray<>();

    public void startForResult(Intent intent, int requestCode, OnResult callback) {
        callbacks.put(requestCode, callback);
        // The fragment starts the activity itself, so the result comes back through this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnResult callback = callbacks.get(requestCode);
        // 先移除，回调里可以用同一个请求码再次启动
        callbacks.remove(requestCode);
        if (callback != null) {
            // 取消时没有 Intent，交一个空的，回调可以声明非空
            callback.onResult(requestCode, resultCode, data != null ? data : new Intent());
        }
    }

    public interface OnResult {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
