/*
 * JzvdStd with an extra close button at the top end. The button's own visibility is the showClose
 * flag. Tapping it releases the player and then tells the listener.
 */
package cn.welrefen.demo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.welrefen.demo.videoUtils.JzvdStd;

/**
 * Player with a close button (shown when showClose is set) that reports to OnClose.
 */
public class MyJzvdStd extends JzvdStd {

    public interface OnClose {
        void close(int info);
    }

    private final ImageView closeButton;
    private OnClose onClose;

    public MyJzvdStd(Context context) {
        this(context, null);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(v -> {
            reset();
            // reset runs first, so info is the state after it: STATE_NORMAL (0) once setUp has
            // run, otherwise STATE_IDLE (-1). CURRENT_JZVD still points at this view afterwards.
            if (onClose != null) onClose.close(state);
        });
        // The close button is added last, so it draws above the video and the start button.
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setOnClose(OnClose onClose) {
        this.onClose = onClose;
    }

    public boolean getShowClose() {
        return closeButton.getVisibility() == View.VISIBLE;
    }

    public void setShowClose(boolean showClose) {
        closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }
}
