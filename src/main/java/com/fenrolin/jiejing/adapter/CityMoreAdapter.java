/*
 * Binds each VRBean to a grid cell showing its cover image and name, and opens VRH5Activity with
 * the spot's name and URL when the cell is tapped. The list is held by reference, so the caller
 * must notify the adapter after changing it.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.activity.VRH5Activity;
import com.fenrolin.jiejing.bean.VRBean;
import com.fenrolin.jiejing.utils.imageutil.ImageUtil;

import java.util.List;

/**
 * 景点网格，点击进入景点VR
 */
public class CityMoreAdapter extends RecyclerView.Adapter<CityMoreAdapter.ViewHolder> {

    /**
     * Used for image loading and to start the VR page, so it must be an Activity that is still
     * alive.
     */
    private Activity mContext;
    private List<VRBean> data;

    public CityMoreAdapter(Activity context, List<VRBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_citymore_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler captures this binding's bean rather than reading the list at
        // tap time.
        final VRBean bean = data.get(position);
        ImageUtil.loadImg(mContext, bean.getCover_url(), holder.coverIv);
        holder.nameTv.setText(bean.getJingdian_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VRH5Activity.class);
                // Passes the spot name as the page title and its URL as the page address, under
                // the keys "title" and "url".
                intent.putExtra("title", bean.getJingdian_name());
                intent.putExtra("url", bean.getJingdian_url());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is the cell count.
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.citymore_iv);
            nameTv = itemView.findViewById(R.id.citymore_name_tv);
        }
    }
}
