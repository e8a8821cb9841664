// Stand-in for com.lzj.sidebar (not served): only the members the app calls.
package com.lzj.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/** A vertical strip of the letters in mList; touching one selects it. */
public class SideBarSortView extends View {

    public static String[] mList = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    interface OnIndexChangedListener {
        void onLetter(String word);

        void onRelease();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = -1;
    private OnIndexChangedListener listener;

    public SideBarSortView(Context context) {
        this(context, null);
    }

    public SideBarSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    void onItemScrollUpdateText(String word) {
        for (int i = 0; i < mList.length; i++) {
            if (mList[i].equals(word) && selected != i) {
                selected = i;
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mList.length == 0) return;
        float itemHeight = (float) getHeight() / mList.length;
        for (int i = 0; i < mList.length; i++) {
            paint.setColor(i == selected ? Color.RED : Color.GRAY);
            canvas.drawText(mList[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mList.length == 0) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) listener.onRelease();
            return true;
        }
        int index = Math.max(0, Math.min(mList.length - 1, (int) (event.getY() / getHeight() * mList.length)));
        if (index != selected || action == MotionEvent.ACTION_DOWN) {
            selected = index;
            invalidate();
            if (listener != null) listener.onLetter(mList[index]);
        }
        return true;
    }
}
