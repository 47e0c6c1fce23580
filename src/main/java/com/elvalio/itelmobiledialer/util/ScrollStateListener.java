/*
 * Scroll listener that holds back an adapter refresh until a fling stops, and remembers the latest
 * scroll state for getScrollState.
 */
package com.elvalio.itelmobiledialer.util;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public final class ScrollStateListener implements AbsListView.OnScrollListener {

    private AdapterHost.ListDataAdapter adapter;
    private boolean pendingRefresh = false;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public ScrollStateListener(AdapterHost.ListDataAdapter adapter) {
        this.adapter = adapter;
    }

    public int getScrollState(){
        return scrollState;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Refresh the adapter once a fling has come to rest
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            pendingRefresh = true;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            if (pendingRefresh) {
                pendingRefresh = false;
                adapter.notifyDataSetChanged();
            }
        }

        // Stored after the checks, because the IDLE branch compares against the previous state.
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
