/*
 * Offers two dialogs that share one dialog field, and each call replaces the stored dialog.
 * showWarn is non-cancelable: its close text dismisses it, and its member text opens VipActivity
 * and then dismisses it. showWarnqx is cancelable and passes its confirm and cancel taps to the
 * CallListener without dismissing. The listener must therefore be set first, and the dialog stays
 * open after either tap unless the back key closes it.
 */
package com.fenrolin.jiejing.utils.dialogutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.activity.VipActivity;

public class WarnDialogUtil {
    private Activity activity;
    private Dialog dialog;
    private CallListener callListener;
    public WarnDialogUtil(Activity activity){
        this.activity = activity;
    }
    public void  setCallListener(CallListener callListener){
        this.callListener = callListener;
    }
    public void showWarn(){
        dialog = new Dialog(activity,R.style.Dialog);
        View view = View.inflate(activity, R.layout.dialog_warn_lay,null);
        TextView close = view.findViewById(R.id.close_tv);
        TextView huiyuan_warn = view.findViewById(R.id.huiyuan_tv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        huiyuan_warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VipActivity is started before the dialog is dismissed.
                Intent intent = new Intent(activity, VipActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }
    public void showWarnqx(){
        dialog = new Dialog(activity,R.style.Dialog);
        View view = View.inflate(activity, R.layout.dialog_warnqx_lay,null);
        TextView queren = view.findViewById(R.id.queren_warn_tv);
        TextView cancle = view.findViewById(R.id.cancle_btn);
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callListener.onInit();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callListener.onExit();
            }
        });
        // Unlike showWarn, this dialog can be closed with the back key.
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
    }
    public interface CallListener{
        void onInit();
        void onExit();
    }
}
