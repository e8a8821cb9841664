// Stand-in for XPopup 2.0.x (not served): only the members the app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import com.lxj.xpopup.util.XPopupUtils;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
        // Unlike XPopup's bottom popup, the content here neither slides up nor can be dragged down
        // to dismiss.
        setContentGravity(LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
    }

    @Override
    protected int getMaxHeight() {
        return popupInfo.maxHeight == 0 ? (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f) : popupInfo.maxHeight;
    }
}
