/*
 * Shows the same full-screen share layout as a popup, but every button in it only dismisses the
 * popup and shares nothing. getPopupWindow inflates pop_share_lay, creates a popup as tall as the
 * display, and shows it from the bottom with the pop_shop_anim animation. It then points the
 * backdrop and both share buttons at the click listener. The popup is kept in a field so the
 * listener can close it.
 */
package com.fenrolin.jiejing.utils.dialogutil;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolin.jiejing.R;

/*
 * 分享样式 弹出窗工具类，各项点击后仅关闭弹窗
 */
public class ThirdUtils {

    private PopupWindow popupWindow;
    private Activity activity;
    public ThirdUtils(Activity activity){
        this.activity = activity;
    }
    public void getPopupWindow(Activity context) {
        // main is inflated only to serve as the parent view passed to showAtLocation.
        final View main = View.inflate(context, R.layout.activity_main, null);
        final View contentView = View.inflate(context, R.layout.pop_share_lay, null);
        final RelativeLayout mylay = contentView.findViewById(R.id.dialog_lay);
        TextView share_friend_tv = contentView.findViewById(R.id.share_friend_tv);
        TextView share_ciycle_tv = contentView.findViewById(R.id.share_ciycle_tv);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popWindow弹出窗体可点击
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup is touchable, focusable and outside-touchable and has a background drawable,
        // so taps outside its content and the back key can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        final DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int popupwindowHeight = dm.heightPixels;
        popupWindow.setHeight(Math.round(popupwindowHeight));
        popupWindow.setAnimationStyle(R.style.pop_shop_anim);
        popupWindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
        share_friend_tv.setOnClickListener(click);
        share_ciycle_tv.setOnClickListener(click);
        mylay.setOnClickListener(click);
    }
    /**
     * All three ids lead only to dismiss; any other id is ignored.
     */
    View.OnClickListener click = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_lay:
                    popupWindow.dismiss();
                    break;
                case R.id.share_ciycle_tv:
                    popupWindow.dismiss();

                    break;
                case R.id.share_friend_tv:
                    popupWindow.dismiss();

                    break;
            }
        }
    };

}
