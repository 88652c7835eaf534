/*
 * Shows a full-screen popup that lists scenic spots from a list of MyJDBean and reports the tapped
 * row to the registered OnItemClick. getPopupWindow builds the list, creates and shows the popup,
 * and keeps it in popupWindow. The shared click listener and the row handler both use that field
 * to close it. Tapping a row calls back with its index and then closes the popup, while the close
 * icon or the backdrop layout only close it.
 */
package com.fenrolin.jiejing.utils.dialogutil;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.EarthJDAdapter;
import com.fenrolin.jiejing.bean.MyJDBean;

import java.util.List;

/*
 * 景点列表 弹出窗工具类
 */
public class CityUtils {

    PopupWindow popupWindow;
    private Activity activity;
    public CityUtils(Activity activity){
        this.activity = activity;
    }
    /**
     * Must be set through setOnItemClick before a row is tapped, because the row handler calls it
     * directly.
     */
    public OnItemClick itemClick;

    public void setOnItemClick(OnItemClick itemClick){
        this.itemClick = itemClick;
    }
    public interface OnItemClick{
        void onItemClick(int position);
    }
    public void getPopupWindow(Activity context, List<MyJDBean> data) {
        final View main = View.inflate(context, R.layout.activity_main, null);
        final View contentView = View.inflate(context, R.layout.pop_city_lay, null);
        final RelativeLayout mylay = contentView.findViewById(R.id.dialog_lay);
        final ListView earth_jdlist = contentView.findViewById(R.id.city_poplist);
        ImageView close = contentView.findViewById(R.id.close_list_data);
        close.setOnClickListener(click);
        earth_jdlist.setAdapter(new EarthJDAdapter(context,data));
        earth_jdlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into the data list passed to getPopupWindow. The
                // callback runs before the popup is dismissed.
                itemClick.onItemClick(position);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popWindow弹出窗体可点击
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        final DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height is reset to the full display height in pixels, for example 1920 on a
        // 1080x1920 screen. Math.round on an int leaves the value unchanged.
        final int popupwindowHeight = dm.heightPixels;
        popupWindow.setHeight(Math.round(popupwindowHeight));
        popupWindow.setAnimationStyle(R.style.pop_shop_anim);
        popupWindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
        mylay.setOnClickListener(click);
    }
    /**
     * Handles both the close icon and the backdrop layout; any other view id is ignored.
     */
    View.OnClickListener click = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_list_data:
                case R.id.dialog_lay:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

}
