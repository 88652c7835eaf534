/*
 * Lists PoiItem search results, each row showing a title, a subtitle built from city, district and
 * snippet, and a distance. setData swaps in a new list together with the LatLng used as the
 * distance origin. getView reuses rows through a ViewHolder tag and hands filling to bindView,
 * which reads the adapter's current data. The first row shows only its title, and the selected
 * position is just stored and returned for callers.
 */
package com.fenrolin.jiejing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.utils.commonutil.ArithmeticUtil;
import com.fenrolin.jiejing.utils.maputil.AmapDistanceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图获取弹窗地址适配器
 */
public class SearchPoiAdapter extends BaseAdapter {

    /**
     * setData replaces this list wholesale. It starts empty, so getCount is 0 before any data
     * arrives.
     */
    private List<PoiItem> data;//poi列表
    private Context context;
    private int selectedPosition = 0;//选中position

    /**
     * The origin for items that carry no distance. It is needed whenever an item after the first
     * reports a negative distance.
     */
    private LatLng latLng;

    public SearchPoiAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the given list reference without notifying the view, so the caller must refresh the
     * list afterwards.
     */
    public void setData(List<PoiItem> data, LatLng latLng) {
        this.data = data;
        this.latLng = latLng;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_searchpoi_menu, viewGroup,false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.bindView(i);

        return view;
    }

    class ViewHolder{
        TextView textTitle, textSubTitle, textDistance;
        ImageView imgLeft;

        public ViewHolder(View convertView) {
            textTitle = convertView.findViewById(R.id.text_title);
            textSubTitle = convertView.findViewById(R.id.text_title_sub);
            textDistance = convertView.findViewById(R.id.text_distance_sub);
            imgLeft = convertView.findViewById(R.id.left_iv_loc);
        }

        public void bindView(int position) {
            //过滤越界问题
            if (position >= data.size()) {
                return;
            }
            PoiItem item = data.get(position);
            textTitle.setText(item.getTitle());
            // The three parts are joined with no separator between them.
            textSubTitle.setText(item.getCityName() + item.getAdName() + item.getSnippet());

            if (position == 0) {
                //第一个Item只显示标题
                imgLeft.setVisibility(View.GONE);
                textSubTitle.setVisibility(View.GONE);
                textDistance.setVisibility(View.GONE);
            } else {
                imgLeft.setVisibility(View.VISIBLE);
                textSubTitle.setVisibility(View.VISIBLE);
                textDistance.setVisibility(View.VISIBLE);
                // getDistance is read as metres. Values from 0 to 999 are shown as they are, and
                // 1000 or more is divided by 1000.0, so 2500 gives round(2.5, 2) with km. A
                // negative value means no distance was given, so it is computed from latLng to the
                // item's point.
                if (item.getDistance() < 1000) {
                    if (item.getDistance() >= 0) {
                        textDistance.setText("距离" + item.getDistance() + "m");
                    } else {
                        // Longitude is passed before latitude, matching the other distance calls.
                        double distance = AmapDistanceUtils.getDistance(latLng.longitude, latLng.latitude, item.getLatLonPoint().getLongitude(), item.getLatLonPoint().getLatitude());
                        if (distance > 1000) {
                            textDistance.setText("距离" + ArithmeticUtil.round(distance / 1000, 2) + "km");
                        } else {
                            textDistance.setText("距离" + ArithmeticUtil.round(distance, 0) + "m");
                        }
                    }
                } else {
                    textDistance.setText("距离" + ArithmeticUtil.round(item.getDistance() / 1000.0, 2) + "km");
                }
            }
        }

    }
}
