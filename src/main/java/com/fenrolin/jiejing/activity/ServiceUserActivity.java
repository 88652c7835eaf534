/*
 * Customer-service menu whose five rows all route to one onClick, which copies a fixed mail
 * address, opens FeedActivity, GongZhActivity or TuiKuanActivity, or closes the screen.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.StringUtil;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;

public class ServiceUserActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private RelativeLayout mBackLay;
    private LinearLayout fanKuiLay;
    private LinearLayout tuiKuanLay;
    private LinearLayout mailLay;
    private LinearLayout tousuLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_user);
        activity = this;
        AppUtil.setBarTextColor(this,true);
        initView();
    }

    private void initView() {
        mBackLay = findViewById(R.id.back_lay);
        fanKuiLay = findViewById(R.id.fankui_kefu_lay);
        tuiKuanLay = findViewById(R.id.tuikuan_kefu_lay);
        mailLay = findViewById(R.id.mail_kefu_lay);
        tousuLay = findViewById(R.id.tousu_lay);
        mailLay.setOnClickListener(this);
        fanKuiLay.setOnClickListener(this);
        tuiKuanLay.setOnClickListener(this);
        mBackLay.setOnClickListener(this);
        tousuLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mail_kefu_lay:
                // Copies the address with StringUtil.copyStr, then shows a toast; the screen stays
                // open.
                StringUtil.copyStr(activity,"service@contact.example");
                ToastHelper.showCenterToast("邮箱已复制成功！");
                break;
            case R.id.fankui_kefu_lay:
                toIntent(FeedActivity.class);
                break;
            // The tuikuan row opens GongZhActivity, while the tousu row below opens
            // TuiKuanActivity.
            case R.id.tuikuan_kefu_lay:
                toIntent(GongZhActivity.class);
                break;
            case R.id.back_lay:
                finish();
                break;
            case R.id.tousu_lay:
                toIntent(TuiKuanActivity.class);
                break;
        }
    }

    /**
     * Starts the given activity with no extras and does not finish, so back returns to this menu.
     */
    private void toIntent(Class clazz) {
        startActivity(new Intent(activity,clazz));
    }
}
