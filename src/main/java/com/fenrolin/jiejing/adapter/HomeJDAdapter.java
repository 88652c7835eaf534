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
 * 地球页弹窗：景点网格（EarthJDAdapter 换用带简介的列表布局）
 */
public class HomeJDAdapter extends BaseAdapter {

    private Activity context;
    private List<MyJDBean> list;
    private int layout;

    public HomeJDAdapter(Activity context, List<MyJDBean> list) {
        this(context, list, R.layout.item_homejd_lay);
    }

    protected HomeJDAdapter(Activity context, List<MyJDBean> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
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
            view = View.inflate(context, layout, null);
            holder.coverIv = (ImageView) view.findViewById(R.id.jd_cover_iv);
            holder.nameTv = (TextView) view.findViewById(R.id.jd_name_tv);
            holder.descTv = (TextView) view.findViewById(R.id.jd_desc_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyJDBean bean = list.get(position);
        ImageUtil.loadImg(context, bean.getCover_url(), holder.coverIv);
        holder.nameTv.setText(bean.getJingdian_name());
        if (holder.descTv != null) {
            holder.descTv.setText(bean.getJingdian_desc());
        }
        return view;
    }

    static class ViewHolder {
        ImageView coverIv;
        TextView nameTv, descTv;
    }
}
