/*
 * A loading dialog with a fixed style and layout that stays open when the user touches outside it.
 * close dismisses it only while it is showing, so repeated calls do nothing.
 */
package com.fenrolin.jiejing.utils.loaddialog;

import android.app.Dialog;
import android.content.Context;

import com.fenrolin.jiejing.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog_progress);
        setContentView(R.layout.dialog_loading_lay);
        setCanceledOnTouchOutside(false);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
