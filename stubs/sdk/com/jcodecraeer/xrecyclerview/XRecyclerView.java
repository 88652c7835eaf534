// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), not served here.
// A working RecyclerView: header views shown before the adapter's items (the adapter is wrapped), refresh()
// calls onRefresh(), reaching the last item by scrolling calls onLoadMore() once until loadMoreComplete(),
// never after setNoMore(true); refreshComplete() clears no-more. No indicator is drawn, whatever its style.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, there is no pull-down gesture, so a refresh starts only from refresh(),
 * which calls onRefresh at once and shows nothing. The load-more check runs on every scroll step
 * and whenever scrolling stops.
 */
public class XRecyclerView extends RecyclerView {
    private static final int HEADER_TYPE = -1000;   // header i has view type HEADER_TYPE - i
    private final List<View> headerViews = new ArrayList<>();
    private LoadingListener loadingListener;
    private boolean loadingMore;
    private boolean noMore;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (super.getAdapter() != null) {
            super.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refresh() {
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    // the last item is on screen and the list is longer than the screen (so it was reached by scrolling)
    private void checkLoadMore() {
        // A layout manager that is not a LinearLayoutManager, such as a
        // StaggeredGridLayoutManager, makes this cast throw, while the library also handles
        // staggered grids.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        if (loadingListener == null || loadingMore || noMore || lm == null || lm.getChildCount() == 0
                || lm.findLastVisibleItemPosition() < lm.getItemCount() - 1 || lm.getItemCount() <= lm.getChildCount()) {
            return;
        }
        loadingMore = true;
        loadingListener.onLoadMore();
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter inner) {
            adapter = inner;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + headerViews.size(), to + headerViews.size());
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            return position < headers ? HEADER_TYPE - position : adapter.getItemViewType(position - headers);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int header = HEADER_TYPE - viewType;
            if (header >= 0 && header < headerViews.size()) {
                View view = headerViews.get(header);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(view) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headerViews.size()) {
                adapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }
    }
}
