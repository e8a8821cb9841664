/*
 * Adds one centred button that steps a Jzvd through play, pause and resume, and redraws its icon
 * on every state change. The static helpers let a page pause and resume whichever player is
 * current.
 */
package cn.welrefen.demo.videoUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/**
 * Player with a start button over the video.
 */
public class JzvdStd extends Jzvd {

    protected ImageView startButton;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            // Any state other than playing or paused, including error and completion, starts the
            // video afresh.
            if (state == STATE_PLAYING) pause();
            else if (state == STATE_PAUSE) resume();
            else startVideo();
        });
        // The button is added after the surface, so it draws above the video.
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Hidden while preparing. After an error or completion it shows the play icon again.
        startButton.setVisibility(state == STATE_PREPARING ? View.GONE : View.VISIBLE);
    }

    public static void goOnPlayOnResume() {
        if (CURRENT_JZVD != null) CURRENT_JZVD.resume();
    }

    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD != null) CURRENT_JZVD.pause();
    }
}
