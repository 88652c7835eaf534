/*
 * Fills a BaseAdapter list of MyJDBean scenic spots with a cover image, name, description, a count
 * and, when isShow is 1 and a location exists, the distance. getView reuses a row when one is
 * passed in, keeping its child views in a ViewHolder stored as the view tag. Unlike the VRBean
 * list, it sets no collect label. Row taps go back to the caller through OnItemClick with the
 * row's position.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.MyJDBean;
import com.fenrolin.jiejing.utils.commonutil.ArithmeticUtil;
import com.fenrolin.jiejing.utils.commonutil.RandomUntil;
import com.fenrolin.jiejing.utils.imageutil.ImageUtil;
import com.fenrolin.jiejing.utils.maputil.AmapDistanceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyJingDAdapter extends BaseAdapter {

    private List<MyJDBean> data = new ArrayList<MyJDBean>();
    private Activity mContext;
    private LatLng dataLocation;
    private int isShow = 0;

    public MyJingDAdapter(Activity activity, List<MyJDBean> listData, LatLng location, int isShow) {
        this.isShow = isShow;
        this.data = listData;
        this.mContext = activity;
        this.dataLocation = location;
    }

    /**
     * The click handlers call this without a null check, so set it through setOnItemClick before
     * rows can be tapped.
     */
    public OnItemClick clickListener; //声明自定义的接口

    public void setOnItemClick(OnItemClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions, so they do not stay stable when the list changes.
        return i;
    }

    MyJDBean bean;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means there is no row to reuse, so a new one is inflated, its child views
        // are looked up once and they are stored in a ViewHolder on the tag. Otherwise, the tag
        // already holds that ViewHolder.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_myjingd_lay, null);

            holder.itemLay = view.findViewById(R.id.item_lay);

            holder.nameTv = view.findViewById(R.id.jingdian_name_tv);
            holder.descTv = view.findViewById(R.id.jingdian_desc_tv);

            holder.shouBTv = view.findViewById(R.id.shoucang_btntv);
            holder.countTv = view.findViewById(R.id.jingdian_shoucag_tv);
            holder.juliTv = view.findViewById(R.id.juli_tv);

            holder.cityIv = view.findViewById(R.id.item_re_image);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bean = data.get(position);

        ImageUtil.loadImg(mContext, bean.getCover_url(), holder.cityIv);
        holder.nameTv.setText(bean.getJingdian_name());
        holder.descTv.setText(bean.getJingdian_desc());

        // The count comes from RandomUntil.getNum(100, 5000), called again on each getView rather
        // than taken from the bean.
        holder.countTv.setText("" + RandomUntil.getNum(100, 5000));

        // The distance shows only when isShow is 1 and a location was given. Both other cases hide
        // it with INVISIBLE. For example, 1500.0 metres renders round(1.5, 2) with km, and exactly
        // 1000 falls into the metre branch.
        if (isShow == 1) {
            if (dataLocation == null) {
                holder.juliTv.setVisibility(View.INVISIBLE);
            } else {
                holder.juliTv.setVisibility(View.VISIBLE);
                double distance = AmapDistanceUtils.getDistance(dataLocation.longitude, dataLocation.latitude, bean.getLongitude(), bean.getLatitude());
                if (distance > 1000) {
                    holder.juliTv.setText(ArithmeticUtil.round(distance / 1000, 2) + "km");
                } else {
                    holder.juliTv.setText(ArithmeticUtil.round(distance, 0) + "m");
                }

                // The navigation callback is attached only in this branch, where the distance is
                // visible.
                holder.juliTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onDHangClick(position);
                    }
                });
            }
        } else {
            holder.juliTv.setVisibility(View.INVISIBLE);
        }
        holder.shouBTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onSaveClick(position);
            }
        });
        holder.itemLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(position);
            }
        });

        return view;
    }

    /**
     * Keeps one row's looked-up child views so a reused row skips findViewById.
     */
    static class ViewHolder {
        LinearLayout itemLay;
        TextView nameTv, descTv, shouBTv, countTv, juliTv;
        ImageView cityIv;
    }

    public interface OnItemClick {
        void onItemClick(int position);

        void onDHangClick(int position);

        void onSaveClick(int position);
    }
}
