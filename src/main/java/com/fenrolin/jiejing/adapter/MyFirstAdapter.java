/*
 * Shows a list of VRBean scenic spots in a RecyclerView, one item_shouyelist_lay row per bean,
 * with a cover image, name, description, collect button, a count and an optional distance from a
 * given location. The caller supplies the list, an Activity for image loading, a LatLng that may
 * be null and an isShow flag, then registers an OnItemClick. onBindViewHolder fills each row and
 * wires three click targets that report the bound position back through that interface.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.VRBean;
import com.fenrolin.jiejing.utils.commonutil.ArithmeticUtil;
import com.fenrolin.jiejing.utils.commonutil.RandomUntil;
import com.fenrolin.jiejing.utils.imageutil.ImageUtil;
import com.fenrolin.jiejing.utils.maputil.AmapDistanceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFirstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's own list reference, and getItemCount reads
     * that list's size.
     */
    private List<VRBean> data = new ArrayList<VRBean>();
    private Activity mContext;
    private LatLng dataLocation;
    /**
     * Only the value 1 makes the distance text visible. Every other value hides it with INVISIBLE,
     * which keeps its space in the row.
     */
    private int isShow = 0;

    public MyFirstAdapter(Activity activity, List<VRBean> listData, LatLng location, int isShow) {
        this.isShow = isShow;
        this.data = listData;
        this.mContext = activity;
        this.dataLocation = location;
    }

    /**
     * All three row click handlers call this without a null check, so it has to be set through
     * setOnItemClick before the user can tap a row.
     */
    public OnItemClick clickListener; //声明自定义的接口
    public void setOnItemClick(OnItemClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shouyelist_lay, parent, false);
        return new RecyclerViewHolder(view);
    }
    /**
     * Shared across binds and overwritten on every onBindViewHolder call, so it only refers to the
     * row being bound during that call. The click handlers use the position instead.
     */
    VRBean bean;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bean = data.get(position);
            RecyclerViewHolder viewHolder1 = (RecyclerViewHolder) viewHolder;
            // Marks the holder as not recyclable, so RecyclerView does not put it back into its
            // pool to reuse for another position.
            viewHolder1.setIsRecyclable(false);

            ImageUtil.loadImg(mContext, bean.getCover_url(), viewHolder1.cityIv);

            viewHolder1.nameTv.setText(bean.getJingdian_name());
            viewHolder1.descTv.setText(bean.getJingdian_desc());

            // Any is_shoucang value other than 0 counts as already collected and gets the second
            // label and background.
            if (bean.getIs_shoucang() == 0) {
                viewHolder1.shouBTv.setText("收藏");
                viewHolder1.shouBTv.setBackgroundResource(R.drawable.circule_shoucang10_solid);
            } else {
                viewHolder1.shouBTv.setText("已收藏");
                viewHolder1.shouBTv.setBackgroundResource(R.drawable.circule_shoucangy10_solid);
            }
            // The count comes from RandomUntil.getNum(100, 5000), called again on every bind
            // rather than read from the bean.
            viewHolder1.countTv.setText("" + RandomUntil.getNum(100, 5000));

            if (isShow == 1) {
                viewHolder1.juliTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder1.juliTv.setVisibility(View.INVISIBLE);
            }
            // With no location, the distance is neither computed nor set. Longitude is passed
            // before latitude for both points.
            if (dataLocation != null) {
                double distance = AmapDistanceUtils.getDistance(dataLocation.longitude, dataLocation.latitude, bean.getLongitude(), bean.getLatitude());
                // The result is treated as metres. For example, 2345.6 goes to round(2.3456, 2)
                // with a km suffix, while 800.4 goes to round(800.4, 0) with an m suffix.
                if (distance > 1000) {
                    viewHolder1.juliTv.setText(ArithmeticUtil.round(distance / 1000, 2) + "km");
                } else {
                    viewHolder1.juliTv.setText(ArithmeticUtil.round(distance, 0) + "m");
                }

            }
            // Each handler captures the position passed to this bind, so it reports that index
            // even if the list changes later without a rebind.
            viewHolder1.juliTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onDHangClick(position);
                }
            });
            viewHolder1.shouBTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onSaveClick(position);
                }
            });
            viewHolder1.itemLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(position);
                }
            });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLay;
        TextView nameTv, descTv, shouBTv, countTv, juliTv;
        ImageView cityIv;

        RecyclerViewHolder(final View itemView) {
            super(itemView);
            if (itemView == null) return;
            itemLay = itemView.findViewById(R.id.item_lay);

            nameTv = itemView.findViewById(R.id.jingdian_name_tv);
            descTv = itemView.findViewById(R.id.jingdian_desc_tv);

            shouBTv = itemView.findViewById(R.id.shoucang_btntv);
            countTv = itemView.findViewById(R.id.jingdian_shoucag_tv);
            juliTv = itemView.findViewById(R.id.juli_tv);

            cityIv = itemView.findViewById(R.id.item_re_image);

        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
        void onDHangClick(int position);
        void onSaveClick(int position);
    }
}
