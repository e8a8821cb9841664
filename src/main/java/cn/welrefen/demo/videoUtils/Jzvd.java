/*
 * Base view for the video players: a full-size SurfaceView plus a MediaPlayer made anew on each
 * start. setState records every transition, and subclasses override it to redraw their controls.
 * The static CURRENT_JZVD is the player last started, and the static helpers act on it. The
 * surface and the player can become ready in either order, so whichever comes second attaches the
 * display.
 */
package cn.welrefen.demo.videoUtils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Video player base: a surface and a MediaPlayer. Only one player plays at a time (CURRENT_JZVD).
 */
public abstract class Jzvd extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * IDLE means setUp has not run yet. reset leaves that state as it is instead of moving to
     * NORMAL.
     */
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    public static Jzvd CURRENT_JZVD;

    public int state = STATE_IDLE;
    protected String url;
    protected String title;
    protected SurfaceView surfaceView;
    protected MediaPlayer mediaPlayer;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
        setState(STATE_NORMAL);
    }

    public void startVideo() {
        if (url == null) return;
        // Starting this player releases whichever other player was current, so only one holds a
        // MediaPlayer.
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) CURRENT_JZVD.reset();
        CURRENT_JZVD = this;
        // Releases this view's own earlier MediaPlayer before making a new one, so a restart never
        // keeps two.
        reset();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                setState(STATE_PLAYING);
            });
            mediaPlayer.setOnCompletionListener(mp -> setState(STATE_AUTO_COMPLETE));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
            // If the surface is not ready yet, surfaceCreated attaches it later.
            if (surfaceView.getHolder().getSurface().isValid()) mediaPlayer.setDisplay(surfaceView.getHolder());
            setState(STATE_PREPARING);
            // Preparation runs in the background; the prepared listener then starts playback and
            // moves to PLAYING.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        // Only a playing player pauses. A call in any other state is ignored, and resume likewise
        // acts only on PAUSE.
        if (state == STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            setState(STATE_PAUSE);
        }
    }

    public void resume() {
        if (state == STATE_PAUSE && mediaPlayer != null) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // After a release the view returns to NORMAL, so a later startVideo can begin again.
        if (state != STATE_IDLE) setState(STATE_NORMAL);
    }

    /** Subclasses update their controls here. */
    protected void setState(int state) {
        this.state = state;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the display is dropped when the surface goes away; playback is not paused here.
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }

    /** Back key: true when a player consumed it (this player has no full screen, so never). */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            // Clearing CURRENT_JZVD too means the next startVideo has no other player to reset.
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }
}
