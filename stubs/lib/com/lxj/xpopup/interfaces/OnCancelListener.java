// Stand-in for XPopup 2.0.x (not served): only the members the app calls.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
