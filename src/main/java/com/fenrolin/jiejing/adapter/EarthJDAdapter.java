package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.MyJDBean;
import com.fenrolin.jiejing.utils.imageutil.ImageUtil;

import java.util.List;

/**
 * 地球页景点列表弹窗
 */
public class EarthJDAdapter extends BaseAdapter {

    private Activity context;
    private List<MyJDBean> list;

    public EarthJDAdapter(Activity context, List<MyJDBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_earthjd_lay, null);
            holder.coverIv = (ImageView) view.findViewById(R.id.earthjd_iv);
            holder.nameTv = (TextView) view.findViewById(R.id.earthjd_name_tv);
            holder.descTv = (TextView) view.findViewById(R.id.earthjd_desc_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyJDBean bean = list.get(position);
        ImageUtil.loadImg(context, bean.getCover_url(), holder.coverIv);
        holder.nameTv.setText(bean.getJingdian_name());
        holder.descTv.setText(bean.getJingdian_desc());
        return view;
    }

    static class ViewHolder {
        ImageView coverIv;
        TextView nameTv, descTv;
    }
}
