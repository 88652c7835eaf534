/*
 * Feeds an endless carousel of HotCity items. For any non-empty list, getItemCount reports
 * Integer.MAX_VALUE, and every bind maps the adapter position back into the list with position %
 * size. Each item is one third of the width from DensityUtil.getPXWidth and shows the city name,
 * an optional description and a cover image or a fallback image. Taps report the real list index.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.HotCity;
import com.fenrolin.jiejing.utils.DensityUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.imageutil.ImageUtil;

import java.util.List;

/**
 * 首页热门城市
 * 轮询
 */
public class SYRemenAdapter extends RecyclerView.Adapter<SYRemenAdapter.ViewHolder> {
    /**
     * The click handler calls this without a null check, so it must be set before items can be
     * tapped.
     */
    public OnItemClick clickListener; //声明自定义的接口

    public void setOnItemClick(OnItemClick clickListener) {
        this.clickListener = clickListener;
    }

    public List<HotCity> mCityList;
    public Activity mContext;

    static public interface OnItemClick {
        void onItemClick(int p);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv, descTv;
        private RelativeLayout itemLay;
        private ImageView ivBg;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.sy_city_name);
            descTv = itemView.findViewById(R.id.city_desc);
            ivBg = itemView.findViewById(R.id.local_rm_bg);
            itemLay = itemView.findViewById(R.id.remen_items_lay);
        }
    }

    public SYRemenAdapter(Activity context, List<HotCity> cityList) {
        mContext = context;
        mCityList = cityList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_remen_layout, parent, false);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The width is set before the holder is created, so every item takes one third of the
        // value DensityUtil.getPXWidth(mContext) returns.
        lp.width = DensityUtil.getPXWidth(mContext) / 3;
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position,
                                 List payloads) {
        // A bind with a payload refreshes only the name. An empty payload list falls back to the
        // full bind below.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            viewHolder.nameTv.setText(mCityList.get(position % mCityList.size()).getCity_name());
        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // For example, with 4 cities, position 10 maps to 10 % 4 = 2, the third city.
        int pos = position % mCityList.size();
        HotCity cityInfo = mCityList.get(pos);
        viewHolder.nameTv.setText(cityInfo.getCity_name());
        // The tag keeps the list index, not the adapter position, so the click handler reports
        // which city was tapped.
        viewHolder.itemView.setTag(pos);
        if (ExampleUtil.isEmpty(cityInfo.getCity_desc())) {
            viewHolder.descTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.descTv.setVisibility(View.VISIBLE);
            viewHolder.descTv.setText(cityInfo.getCity_desc());
        }
        if (ExampleUtil.isEmpty(cityInfo.getCover_url())) {
            ImageUtil.loadKaImgs(mContext, R.mipmap.ic_beijing_redi, viewHolder.ivBg);
        } else {
            ImageUtil.loadImg(mContext, cityInfo.getCover_url(), viewHolder.ivBg);
        }
        viewHolder.itemLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick((int) viewHolder.itemView.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returning 0 for an empty list means no bind ever runs position % 0, which would throw
        // ArithmeticException.
        return mCityList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

}
