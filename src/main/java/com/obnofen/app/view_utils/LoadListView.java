/*
 * ListView that asks for the next page when scrolling stops at the bottom. The view is its own
 * scroll listener. A load fires only when loading was enabled, a listener is set, the list has
 * items and its last item is visible. mPullLoading then blocks further requests until the caller
 * calls stopLoadMore. Nothing in this class calls onRefresh.
 */
package com.obnofen.app.view_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** 滑到底部时加载更多的ListView */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private boolean mEnablePullLoad;
    /**
     * Set when onLoadMore fires and cleared only by stopLoadMore; until the caller clears it, no
     * further page is requested.
     */
    private boolean mPullLoading;

    public LoadListView(Context context) {
        super(context);
        // The list listens to itself; a caller that sets its own scroll listener replaces this one
        // and loading stops.
        setOnScrollListener(this);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /** 加载结束后由调用方调用 */
    public void stopLoadMore() {
        mPullLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling comes to rest. For example, with 20 rows, last visible
        // position 19 equals getCount() - 1 and triggers a load, while 18 does not. An empty list
        // never triggers.
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading && mListener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            mPullLoading = true;
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
