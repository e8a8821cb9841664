// Stand-in for XPopup 2.0.x (not served): only the members the app calls.
package com.lxj.xpopup.core;

/** Settings of one popup, filled by XPopup.Builder. */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public Boolean autoOpenSoftInput = false;
    public int maxWidth;
    public int maxHeight;
}
