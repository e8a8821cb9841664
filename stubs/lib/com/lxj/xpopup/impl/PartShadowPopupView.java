// Stand-in for XPopup 2.0.x (not served): only the members the app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;

import com.lxj.xpopup.core.BasePopupView;

/** Drops down from the top of the window, shadowing what lies below it. */
public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
        // This stub always pins the content to the window top, whereas XPopup opens it just below
        // an anchor view and shades only the area under that view.
        getPopupContentView().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }
}
