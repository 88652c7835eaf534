/*
 * Shows a non-cancelable VIP dialog in which both the close icon and the VIP image only dismiss
 * it. Because the back key is disabled, those two taps are the only way to close it.
 */
package com.fenrolin.jiejing.utils.dialogutil;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.fenrolin.jiejing.R;

public class VipExitDialogUtil {
    private Activity activity;
    private Dialog dialog;

    public VipExitDialogUtil(Activity activity) {
        this.activity = activity;
    }
    public void showHomeWarn() {
        dialog = new Dialog(activity, R.style.Dialog);
        View view = View.inflate(activity, R.layout.dialog_vipexit_lay, null);
        ImageView close = view.findViewById(R.id.vip_tan_close);
        ImageView vip = view.findViewById(R.id.all_vip_iv);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The VIP image does nothing beyond closing the dialog.
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }
}
