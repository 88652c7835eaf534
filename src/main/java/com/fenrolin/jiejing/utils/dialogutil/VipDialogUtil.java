/*
 * Shows a non-cancelable VIP prompt pinned to the bottom of the screen and reports the user's
 * choice through CallListener. setCallListener must run before either button in showWarn is
 * tapped, because both handlers call the listener. The VIP button calls toVip and leaves the
 * dialog open, so the caller closes it with dismiss. The close button calls onFinish and then
 * dismisses the dialog.
 */
package com.fenrolin.jiejing.utils.dialogutil;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrolin.jiejing.R;

public class VipDialogUtil {
    private Activity activity;
    private Dialog dialog;
    private CallListener callListener;

    public VipDialogUtil(Activity activity) {
        this.activity = activity;
    }
    public void setCallListener(CallListener callListener){
        this.callListener = callListener;
    }
    /**
     * Does nothing if showWarn has not yet created a dialog.
     */
    public void dismiss(){
        if (dialog!=null)
            dialog.dismiss();
    }
    public void showWarn() {
        dialog = new Dialog(activity, R.style.Dialog);
        View view = View.inflate(activity, R.layout.dialog_vip_lay, null);
        ImageView close = view.findViewById(R.id.close_dialog_iv);
        ImageView click_tovip = view.findViewById(R.id.click_tovip);
        click_tovip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callListener.toVip();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callListener.onFinish();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Adds 20 px of padding on each side of the window content. The window then fills the
        // screen width and height and sits at the bottom.
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        dialog.show();
    }

    public interface CallListener {
        void toVip();
        void onFinish();
    }
}
