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
 * 地球页弹窗：景点网格
 */
public class HomeJDAdapter extends BaseAdapter {

    private Activity context;
    private List<MyJDBean> list;

    public HomeJDAdapter(Activity context, List<MyJDBean> list) {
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
            view = View.inflate(context, R.layout.item_homejd_lay, null);
            holder.coverIv = (ImageView) view.findViewById(R.id.homejd_iv);
            holder.nameTv = (TextView) view.findViewById(R.id.homejd_name_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyJDBean bean = list.get(position);
        ImageUtil.loadImg(context, bean.getCover_url(), holder.coverIv);
        holder.nameTv.setText(bean.getJingdian_name());
        return view;
    }

    static class ViewHolder {
        ImageView coverIv;
        TextView nameTv;
    }
}
