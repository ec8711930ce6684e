// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (not served): a layout holding one content view.
// Dragging the content down (60dp or more) while it is at its top refreshes (onRefresh); dragging it up while it is at its
// end loads more (onLoadMore). Each stays busy until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean refreshing, loading;
    private float downY;
    private final int slop, trigger;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    private View content() {
        return getChildAt(0);
    }

    private float pull(MotionEvent e) {
        float dy = e.getY() - downY;
        View c = content();
        if (c == null || Math.abs(dy) <= slop) return 0;
        if (dy > 0 ? c.canScrollVertically(-1) : c.canScrollVertically(1)) return 0;
        return dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pull(e) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View c = content();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No header or footer view is shown, unlike the library. Only the content moves,
                // by half the finger's travel.
                if (c != null) c.setTranslationY(pull(e) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dy = pull(e);
                if (c != null) c.setTranslationY(0);
                if (e.getActionMasked() == MotionEvent.ACTION_CANCEL || Math.abs(dy) < trigger || listener == null || refreshing || loading) break;
                if (dy > 0) {
                    refreshing = true;
                    listener.onRefresh(this);
                } else if (dy < 0) {
                    loading = true;
                    listener.onLoadMore(this);
                }
        }
        return true;
    }
}
