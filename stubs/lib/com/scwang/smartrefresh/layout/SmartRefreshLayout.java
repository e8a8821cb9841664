// Stand-in for SmartRefreshLayout 1.1.x (not served): only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps its content: pulling down past the top (or autoRefresh) refreshes, pulling up past the end
 * (or scrolling a RecyclerView content to its end) loads more; the header/footer show meanwhile.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;

    private int state = NONE;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** Header and footer views are recognised by type; the first other child is the content. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // With no header or footer child and no setter call, nothing is shown while refreshing or
        // loading, whereas the real layout creates a default header and footer.
        if (child instanceof RefreshHeader) {
            if (header == null) setRefreshHeader((RefreshHeader) child);
        } else if (child instanceof RefreshFooter) {
            if (footer == null) setRefreshFooter((RefreshFooter) child);
        } else if (content == null) {
            content = child;
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadMore();
                    }
                });
            }
        }
    }

    // ---- listeners and settings

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null && this.header.getView() != header.getView()) removeView(this.header.getView());
        this.header = header;
        placeIndicator(header.getView(), Gravity.TOP, state == REFRESHING);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null && this.footer.getView() != footer.getView()) removeView(this.footer.getView());
        this.footer = footer;
        placeIndicator(footer.getView(), Gravity.BOTTOM, state == LOADING);
        return this;
    }

    private void placeIndicator(View view, int gravity, boolean visible) {
        if (view.getParent() != this) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        } else {
            ((LayoutParams) view.getLayoutParams()).gravity = gravity;
        }
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        enableHeaderTranslationContent = enabled;
        return this;
    }

    // ---- refresh and load more

    /** Starts refreshing; the listeners are called from the message queue, as after the real animation. */
    @Override
    public boolean autoRefresh() {
        if (state != NONE || !enableRefresh) return false;
        startRefresh();
        return true;
    }

    private void startRefresh() {
        state = REFRESHING;
        if (header != null) header.getView().setVisibility(VISIBLE);
        if (enableHeaderTranslationContent && content != null && header != null) {
            View view = header.getView();
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            content.setTranslationY(view.getMeasuredHeight());
        }
        moveHeader(false, 1f, triggerDistance);
        post(() -> {
            if (state != REFRESHING) return;
            if (refreshListener != null) refreshListener.onRefresh(this);
            if (multiPurposeListener != null) multiPurposeListener.onRefresh(this);
        });
    }

    private void startLoadMore() {
        if (state != NONE || !enableLoadMore || noMoreData) return;
        state = LOADING;
        if (footer != null) footer.getView().setVisibility(VISIBLE);
        post(() -> {
            if (state != LOADING) return;
            if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
            if (multiPurposeListener != null) multiPurposeListener.onLoadMore(this);
        });
    }

    private void moveHeader(boolean isDragging, float percent, int offset) {
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderMoving(header, isDragging, percent, offset, triggerDistance, triggerDistance * 3);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) {
            state = NONE;
            if (header != null) header.getView().setVisibility(GONE);
            if (content != null) content.setTranslationY(0);
            moveHeader(false, 0f, 0);
        }
        noMoreData = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = NONE;
            if (footer != null) footer.getView().setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
        return this;
    }

    // ---- dragging the content

    private boolean canPullDown() {
        return enableRefresh && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return enableLoadMore && !noMoreData && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == NONE && Math.abs(dy) > touchSlop) {
                    dragging = dy > 0 ? canPullDown() : canPullUp();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && state == NONE && Math.abs(offset * 2) > touchSlop) {
                    dragging = offset > 0 ? canPullDown() : canPullUp();
                }
                if (dragging && content != null) {
                    content.setTranslationY(offset);
                    if (offset > 0) moveHeader(true, offset / triggerDistance, (int) offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The content snaps back at once. The real layout animates it back and, when a
                    // refresh starts, keeps the header open until finishRefresh.
                    if (content != null) content.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= triggerDistance) {
                        startRefresh();
                    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && -offset >= triggerDistance) {
                        startLoadMore();
                    } else if (offset > 0) {
                        moveHeader(false, 0f, 0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
