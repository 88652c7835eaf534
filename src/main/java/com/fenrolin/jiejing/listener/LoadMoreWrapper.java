/*
 * Wraps another RecyclerView adapter and adds one footer row after its items. Positions below the
 * wrapped item count are delegated unchanged, and the position equal to that count is the footer,
 * whose look follows loadState and page as set through setLoadState. The wrapped adapter is not
 * observed, so its data changes reach the list only when this wrapper is notified. On a
 * GridLayoutManager the footer spans the full row.
 */
package com.fenrolin.jiejing.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolin.jiejing.R;

/**
 * 给RecyclerView的Adapter加上“加载更多”的底部一行
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING = 1;//正在加载
    public static final int LOADING_COMPLETE = 2;//加载完成
    public static final int LOADING_END = 3;//加载到底

    /**
     * A view type the wrapped adapter must not use, or its rows would be treated as the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private final RecyclerView.Adapter adapter;
    /**
     * Starts in LOADING, so the footer shows the spinner until the first setLoadState.
     */
    private int loadState = LOADING;
    private int page = 1;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    //page：加载的第几页，第一页就到底表示没有数据
    public void setLoadState(int loadState, int page) {
        this.loadState = loadState;
        this.page = page;
        // Rebinds every row, wrapped ones included.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 wrapped items, positions 0 to 9 go to the wrapped adapter and position 10 is the
        // footer.
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more_footer, parent, false));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder foot = (FootViewHolder) holder;
            // LOADING_COMPLETE hides the footer but keeps its space; only LOADING shows the
            // progress bar.
            foot.itemView.setVisibility(loadState == LOADING_COMPLETE ? View.INVISIBLE : View.VISIBLE);
            foot.progressBar.setVisibility(loadState == LOADING ? View.VISIBLE : View.GONE);
            if (loadState == LOADING_END) {
                // LOADING_END with page 1 shows "暂无数据", and with page 2 or later shows "没有更多了";
                // LOADING and LOADING_COMPLETE show the loading text.
                foot.loadTv.setText(page == 1 ? "暂无数据" : "没有更多了");
            } else {
                foot.loadTv.setText("正在加载...");
            }
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the wrapped count, so an empty list still shows the footer.
        return adapter.getItemCount() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid managers need this; in a linear list the footer already fills the width.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Replaces any span lookup set before attaching; every wrapped row gets one span.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //底部一行占满整行
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadTv;

        FootViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.load_more_pb);
            loadTv = itemView.findViewById(R.id.load_more_tv);
        }
    }
}
