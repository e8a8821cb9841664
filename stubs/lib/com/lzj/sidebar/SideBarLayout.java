// Stand-in for com.lzj.sidebar (not served): only the members the app calls.
package com.lzj.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The letter strip on the right, plus the touched letter shown large in the middle. */
public class SideBarLayout extends FrameLayout {

    private final SideBarSortView sortView;
    private final TextView letterView;
    private OnSideBarLayoutListener listener;

    public SideBarLayout(Context context) {
        this(context, null);
    }

    public SideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        letterView = new TextView(context);
        letterView.setTextSize(30);
        letterView.setTextColor(Color.WHITE);
        letterView.setGravity(Gravity.CENTER);
        letterView.setBackgroundColor(0x99000000);
        letterView.setVisibility(GONE);
        addView(letterView, new LayoutParams((int) (60 * dp), (int) (60 * dp), Gravity.CENTER));
        sortView = new SideBarSortView(context);
        addView(sortView, new LayoutParams((int) (24 * dp), LayoutParams.MATCH_PARENT, Gravity.END));
        sortView.setOnIndexChangedListener(new SideBarSortView.OnIndexChangedListener() {
            @Override
            public void onLetter(String word) {
                letterView.setText(word);
                letterView.setVisibility(VISIBLE);
                if (listener != null) listener.onSideBarScrollUpdateItem(word);
            }

            @Override
            public void onRelease() {
                letterView.setVisibility(GONE);
            }
        });
    }

    public void setSideBarLayout(OnSideBarLayoutListener listener) {
        this.listener = listener;
    }

    /** Marks the letter of the list's first visible item. */
    public void OnItemScrollUpdateText(String word) {
        sortView.onItemScrollUpdateText(word);
    }

    public interface OnSideBarLayoutListener {
        void onSideBarScrollUpdateItem(String word);
    }
}
