/*
 * Shows a static page with a back control and a row that copies a fixed account name. Both taps go
 * through the single onClick, which either finishes the activity or hands the text to
 * StringUtil.copyStr and confirms with a toast.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.StringUtil;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;

public class GongZhActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private RelativeLayout backLay;
    private LinearLayout copyLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongzh);
        activity = this;
        AppUtil.setStatusBarColor(this, R.color.white);
        AppUtil.setBarTextColor(this, true);
        backLay = findViewById(R.id.back_lay);
        copyLay = findViewById(R.id.copy_lay);
        copyLay.setOnClickListener(this);
        backLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lay:
               finish();
                break;
            case R.id.copy_lay:
                // The copied text is a fixed string, and the toast is shown without checking any
                // result from copyStr.
                StringUtil.copyStr(activity, "示例公众号");
                ToastHelper.showCenterToast("公众号已复制成功！");
                break;
        }
    }
}
