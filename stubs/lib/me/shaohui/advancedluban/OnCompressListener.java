// Stand-in for AdvancedLuban 1.3.x (not served): only the members the app calls.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
