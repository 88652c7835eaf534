/*
 * Lists street views with a cover, a name and a like button whose text and background come from
 * the bean. Taps on a row or on the like button are only reported by position to the OnItemClick
 * listener. The adapter changes no data itself, so the caller updates the bean and notifies the
 * adapter to redraw the like state.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.JiejingBean;
import com.fenrolin.jiejing.utils.imageutil.ImageUtil;

import java.util.List;

/**
 * 街景列表：点击查看，点赞
 */
public class HomeViewAdapter extends RecyclerView.Adapter<HomeViewAdapter.ViewHolder> {

    private Activity mContext;
    private List<JiejingBean> data;
    /**
     * Called with no null check, so setOnItemClick must run before the user can tap a row.
     */
    private OnItemClick clickListener;

    public interface OnItemClick {
        void onItemClick(int position);

        void onZanClick(int position);
    }

    public HomeViewAdapter(Activity context, List<JiejingBean> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setOnItemClick(OnItemClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeview_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        JiejingBean bean = data.get(position);
        ImageUtil.loadImg(mContext, bean.getCover_url(), holder.coverIv);
        holder.nameTv.setText(bean.getJiejing_name());
        // is_shoucang 0 shows "点赞 N" on the plain background, and any other value shows "已赞 N" on
        // the liked one; for example, 1 with 12 likes gives "已赞 12".
        if (bean.getIs_shoucang() == 0) {
            holder.zanTv.setText("点赞 " + bean.getZan_count());
            holder.zanTv.setBackgroundResource(R.drawable.circule_shoucang10_solid);
        } else {
            holder.zanTv.setText("已赞 " + bean.getZan_count());
            holder.zanTv.setBackgroundResource(R.drawable.circule_shoucangy10_solid);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one at bind time, and it is the index into data that the
                // caller receives.
                clickListener.onItemClick(position);
            }
        });
        // The like view takes its own click, so tapping it reports onZanClick and not onItemClick.
        holder.zanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onZanClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView nameTv, zanTv;

        ViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.homeview_iv);
            nameTv = itemView.findViewById(R.id.homeview_name_tv);
            zanTv = itemView.findViewById(R.id.homeview_zan_tv);
        }
    }
}
