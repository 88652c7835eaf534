/*
 * Lists PayBean price options, each showing a discounted price, an option name and an original
 * price. Positions 0, 1 and 2 each get their own background image and text colours, and every
 * later position reuses the look of position 1 without its tvBiaott label. A separate selection
 * index, set by setSelect, decides which row's outer layout gets a highlight drawable chosen by
 * setColor. All other rows get the default drawable.
 */
package com.fenrolin.jiejing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.PayBean;
import com.fenrolin.jiejing.view.MyTextView;

import java.util.List;

public class PayGuiGeAdapter extends BaseAdapter {

    private Context context;
    private List<PayBean> list;

    public PayGuiGeAdapter(Context context, List<PayBean> list) {
        this.list = list;
        this.context = context;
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_paybean_menu, null);

            // Looked up once per inflated row and kept in the ViewHolder tag for later reuse.
            holder.tvShiji = (TextView) view.findViewById(R.id.shiji_jiage);
            holder.tvShuoM = (TextView) view.findViewById(R.id.shuoming_jiage);
            holder.bgLay = (RelativeLayout) view.findViewById(R.id.pay_guige_lay);
            holder.bjLay = (RelativeLayout) view.findViewById(R.id.wai_lay);
            holder.mt_original_price = (MyTextView) view.findViewById(R.id.mt_original_price);
            holder.tvBiao = (TextView) view.findViewById(R.id.shiji_biao);
            holder.tvBiaott = (TextView) view.findViewById(R.id.biao);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PayBean bean;
        bean = list.get(position);

        holder.tvShiji.setText(bean.getZhekou_money());
        holder.tvShuoM.setText(bean.getGuige_name());
        // The original price is shown after a fixed prefix. MyTextView also gets setColor with the
        // same value as its text colour in each style branch below.
        holder.mt_original_price.setText("原价" + bean.getOriginal_money());

        // Style depends only on position, never on the bean. Position 3 or higher matches position
        // 1 except that tvBiaott stays INVISIBLE. Each branch sets every styled property, so a
        // reused row never keeps styling from the position it showed before.
        if (position == 0) {
            holder.tvBiaott.setVisibility(View.INVISIBLE);
            holder.bgLay.setBackgroundResource(R.mipmap.ic_vip_huangbg);
            holder.tvShiji.setTextColor(Color.parseColor("#5e3203"));
            holder.tvShuoM.setTextColor(Color.parseColor("#5e3203"));
            holder.tvBiao.setTextColor(Color.parseColor("#5e3203"));
            holder.mt_original_price.setTextColor(Color.parseColor("#946521"));
            holder.mt_original_price.setColor("#946521");
        } else if (position == 1) {
            holder.tvBiaott.setVisibility(View.VISIBLE);
            holder.bgLay.setBackgroundResource(R.mipmap.ic_vip_heibg);
            holder.tvShiji.setTextColor(Color.parseColor("#fdd3a3"));
            holder.tvShuoM.setTextColor(Color.parseColor("#e9c7a4"));
            holder.tvBiao.setTextColor(Color.parseColor("#fdd3a3"));
            holder.mt_original_price.setTextColor(Color.parseColor("#e9c7a4"));
            holder.mt_original_price.setColor("#e9c7a4");
        } else if (position == 2) {
            holder.tvBiaott.setVisibility(View.INVISIBLE);
            holder.bgLay.setBackgroundResource(R.mipmap.ic_vip_huibg);
            holder.tvShiji.setTextColor(Color.parseColor("#ffffff"));
            holder.tvShuoM.setTextColor(Color.parseColor("#ffffff"));
            holder.tvBiao.setTextColor(Color.parseColor("#ffffff"));
            holder.mt_original_price.setTextColor(Color.parseColor("#D1DCE2"));
            holder.mt_original_price.setColor("#D1DCE2");
        } else {
            holder.tvBiaott.setVisibility(View.INVISIBLE);
            holder.bgLay.setBackgroundResource(R.mipmap.ic_vip_heibg);
            holder.tvShiji.setTextColor(Color.parseColor("#fdd3a3"));
            holder.tvShuoM.setTextColor(Color.parseColor("#e9c7a4"));
            holder.tvBiao.setTextColor(Color.parseColor("#fdd3a3"));
            holder.mt_original_price.setTextColor(Color.parseColor("#e9c7a4"));
            holder.mt_original_price.setColor("#e9c7a4");
        }

        // At most one row, the one whose position equals select, gets a highlight. The else branch
        // resets the background so a reused view does not keep an old highlight.
        if (select == position) {
            setColor(holder, position);
        } else {
            holder.bjLay.setBackground(context.getDrawable(R.drawable.circule_def10_solid));
        }

        return view;
    }

    /**
     * Picks the highlight drawable by position. Position 0 and any position above 2 both use
     * circule_year10_solid, 1 uses circule_ji10_solid and 2 uses circule_yue10_solid.
     */
    private void setColor(ViewHolder holder, int position) {
        if (position == 0) {
            holder.bjLay.setBackground(context.getDrawable(R.drawable.circule_year10_solid));
        } else if (position == 1) {
            holder.bjLay.setBackground(context.getDrawable(R.drawable.circule_ji10_solid));
        } else if (position == 2) {
            holder.bjLay.setBackground(context.getDrawable(R.drawable.circule_yue10_solid));
        } else {
            holder.bjLay.setBackground(context.getDrawable(R.drawable.circule_year10_solid));
        }
    }

    /**
     * Starts at 999, a position no row has unless the list reaches that size, so at first no row
     * is highlighted.
     */
    private int select = 999;

    /**
     * Only stores the index. The new highlight appears the next time getView runs, so callers need
     * to refresh the list after calling this.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    static class ViewHolder {
        private TextView tvShiji, tvShuoM, tvBiao, tvBiaott;
        private RelativeLayout bgLay, bjLay;
        private MyTextView mt_original_price;
    }
}
