/*
 * Calls onLoadMore when a list that was last scrolled toward its end comes to rest with its final
 * item fully visible. onScrolled records the direction of the latest scroll step, and
 * onScrollStateChanged reads that flag only once scrolling goes idle. The layout manager is cast
 * to LinearLayoutManager, so any other manager type throws a ClassCastException.
 */
package com.fenrolin.jiejing.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 需要使用LinearLayoutManager
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Written on every scroll step, so it reflects only the last step before the list stopped.
     */
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个完全显示的ItemPosition
            int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = manager.getItemCount();

            // 当滑动到最后一项，并且在上拉时才触发加载
            if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 大于0表示正在向上滑动，小于等于0表示停止或向下滑动
        isSlidingUpward = dy > 0;
    }

    /**
     * Called on the UI scroll callback each time the idle check passes, so it can fire again on
     * every later upward fling that ends at the bottom.
     */
    public abstract void onLoadMore();
}
