/*
 * Gate screen shown before the splash: it offers links to the user agreement and privacy policy
 * and requests phone-state, fine-location and external-storage permissions, then moves on to
 * SplashActivity. toSplash writes a cached flag of 1, and later launches that see it skip the
 * prompt: they initialize the ad holder and QbSdk's X5 environment and forward at once. The screen
 * leaves only through that onCreate branch or through toSplash. Permission results are handled in
 * onRequestPermissionsResult, not in the empty KbPermission callbacks, and isAgree lets the
 * confirm button skip checks once handling is done.
 */
package com.fenrolin.jiejing.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.base.ScreenTools;
import com.fenrolin.jiejing.utils.ad.TTAdManagerHolder;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.dialogutil.WarnDialogUtil;
import com.fenrolin.jiejing.utils.permissutil.KbPermission;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionListener;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionUtils;
import com.tencent.smtt.sdk.QbSdk;

public class QuanXianActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    /**
     * True once no permission request is needed or all were granted, false after a denial;
     * confirm_btn goes straight to toSplash while it is true.
     */
    private boolean isAgree;
    private Dialog dialogs;
    private Dialog dialogb;
    private TextView yinsiTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanxian);
        activity = this;
        if (ScreenTools.hasNavBar(this)) {
            ScreenTools.hideUIMenu(this);
        }
        RelativeLayout allLay = findViewById(R.id.all_lay);
        RelativeLayout quanxianWarnLay = findViewById(R.id.quanxian_warn_lay);
        TextView confirmBtn = findViewById(R.id.confirm_btn);
        TextView cancelBtn = findViewById(R.id.cancle_btn);
        yinsiTv = findViewById(R.id.yinsi_warntv);
        // Needs yinsiTv to be assigned first, because it reads that view's current text.
        setAgreementLinks();
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Flag value 1 is written only by toSplash, so this branch runs on launches after the user
        // has once passed this screen.
        if (SharePManager.getCache_QuanXian()==1) {
            initCSJ();
            initX5();
            allLay.setVisibility(View.GONE);
            startActivity(new Intent(activity, SplashActivity.class));
            finish();
        }else {
            quanxianWarnLay.setVisibility(View.VISIBLE);
        }
    }

    private void showXieYi() {
        // dialogs is never reset, so after the first build any later call returns without showing
        // anything.
        if (dialogs!=null) {
            return;
        }
        dialogs = new Dialog(activity,R.style.MyDialog_progress);
        View inflate = View.inflate(activity, R.layout.dialog_xieyi_lay, null);
        TextView noTv = inflate.findViewById(R.id.no_tv);
        TextView yesTv = inflate.findViewById(R.id.yes_tv);
        TextView textView = inflate.findViewById(R.id.yonghu_check_tv);
        String string = "您可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。";
        // In this string, index 4 starts 《用户协议》 and the link spans 4 to 10; the second link spans
        // 11 to 17, covering 《隐私政策》 and skipping "和" at 10.
        setAgreementLinks(string,textView,4);
        noTv.setOnClickListener(this);
        yesTv.setOnClickListener(this);
        dialogs.setCancelable(false);
        dialogs.setContentView(inflate);
        // The dialog is shown only when AppUtil.isDismiss(activity) returns true; otherwise it is
        // built but not shown.
        if (AppUtil.isDismiss(activity)) {
            dialogs.show();
        }
    }

    /**
     * Unlike showXieYi, a new dialog is built on every call and replaces dialogb.
     */
    private void showButongyi() {
        dialogb = new Dialog(activity, R.style.MyDialog_progress);
        View inflate = View.inflate(activity, R.layout.dialog_tishi_lay, null);
        TextView haode = inflate.findViewById(R.id.haode_tv);
        haode.setOnClickListener(this);
        dialogb.setCancelable(false);
        dialogb.setContentView(inflate);
        if (AppUtil.isDismiss(activity)) {
            dialogb.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_tv:
                showButongyi();
                break;
            case R.id.yes_tv:
                SharePManager.setIS_READ_XIEYI(true);
                if (isAllow()) {
                    initCSJ();
                    toSplash();
                }else {
                    initquanxian();
                }
                // dialogs is non-null here because yes_tv exists only in the layout that showXieYi
                // inflates.
                dialogs.dismiss();
                break;
            case R.id.haode_tv:
                dialogb.dismiss();
                break;
            case R.id.confirm_btn:
                // Without isAgree it checks app ops first and only requests permissions when one
                // of them is not allowed.
                if (isAgree) {
                    toSplash();
                }else {
                    if (isAllow()) {
                        toSplash();
                    }else {
                        initquanxian();
                    }
                }
                break;
            case R.id.cancle_btn:
                // Cancelling still goes through toSplash, which also sets the cached flag, so the
                // prompt is not shown on later launches.
                toSplash();
                break;
        }
    }

    private void initCSJ() {
        TTAdManagerHolder.init(MyApp.getContext());
    }

    private boolean isAllow() {
        // Below API 23 no app-op check is done and the method returns true.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            int isrd = AppUtil.checkOp(activity,AppOpsManager.OPSTR_READ_PHONE_STATE);
            int isfine = AppUtil.checkOp(activity,AppOpsManager.OPSTR_FINE_LOCATION);
            int isstrage = AppUtil.checkOp(activity,AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE);
            LogUtil.log(isrd+"dds"+isfine+"kkk"+isstrage);
            // Returns false if any of the three operations is not MODE_ALLOWED.
            if (hasNotAllowed(new int[]{isrd, isfine,isstrage})) return false;

        }
        return true;
    }

    private void toSplash() {
        // The flag is written before leaving so that the next onCreate takes the skip branch.
        SharePManager.setCache_QuanXian(1);
        initX5();
        startActivity(new Intent(activity,SplashActivity.class));
        finish();
    }

    /**
     * Expects each link label to be 6 characters long with one character between the two labels,
     * starting at position.
     */
    private void setAgreementLinks(String sourceStr,TextView orgTv,int position) {
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceStr);
        //《用户协议》从position开始，共6个字符
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, NormalH5Activity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }
        }, position, position+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, NormalH5Activity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }
        }, position + 7, position + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orgTv.setHighlightColor(Color.TRANSPARENT);
        orgTv.setText(builder);
        orgTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * The fixed offsets 49 to 55 and 56 to 62 depend on the layout's text; if that text has fewer
     * than 62 characters, setSpan throws IndexOutOfBoundsException.
     */
    private void setAgreementLinks() {
        String sourceStr = yinsiTv.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceStr);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, NormalH5Activity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }
        }, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, NormalH5Activity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(true);
            }
        }, 56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yinsiTv.setHighlightColor(Color.TRANSPARENT);
        yinsiTv.setText(builder);
        yinsiTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initquanxian() {
        // Requests the same three permissions that isAllow checks, under request code 100; the
        // outcome arrives in onRequestPermissionsResult.
        if (KbPermissionUtils.needRequestPermission()) {
            KbPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callBack(new KbPermissionListener() {
                        @Override
                        public void onPermit(int requestCode, String... permission) {

                        }

                        @Override
                        public void onCancel(int requestCode, String... permission) {
                        }
                    }).send();
        } else {
            // When no request is needed, only isAgree is set, and the next confirm_btn tap leads
            // to toSplash.
            isAgree = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to KbPermission first, then decides here from grantResults.
        KbPermission.onRequestPermissionResult(requestCode, permissions, grantResults);
        // An empty result array has no denied entry, so it takes the granted branch.
        if (hasDenied(grantResults)) {
            isAgree = false;
            // The denial dialog appears only when isDismiss returns true; otherwise the screen
            // stays without moving on.
            if (AppUtil.isDismiss(activity)) {
                showJuJue();
            }
        }else {
            isAgree = true;
            initCSJ();
            toSplash();
        }
    }

    private void showJuJue() {
        // Both callbacks lead to toSplash, and onExit first shows a toast, so a denial still
        // reaches the splash once the dialog is answered.
        WarnDialogUtil util = new WarnDialogUtil(activity);
        util.showWarnqx();
        util.setCallListener(new WarnDialogUtil.CallListener() {
            @Override
            public void onExit() {
                ToastHelper.showCenterToast("拒绝必要权限将无法使用软件功能");
                toSplash();
            }

            @Override
            public void onInit() {
                toSplash();
            }
        });
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {
            }
        };
        // Both callbacks are empty, so nothing here waits on X5 initialization before the splash
        // starts.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    //只要有一个位-1就是拒绝
    public boolean hasDenied(int[] arr) {
        boolean a = false;
        // Stops at the first denied entry, e.g. {0, -1, 0} returns true at the second element.
        for (int i : arr) {
            if (i == PackageManager.PERMISSION_DENIED) {
                a = true;
                break;
            }
        }
        return a;
    }

    public boolean hasNotAllowed(int[] arr) {
        boolean b = false;
        for (int i : arr) {
            // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_ERRORED, counts as
            // not allowed.
            if (i != AppOpsManager.MODE_ALLOWED) {
                b = true;
                break;
            }
        }
        return b;
    }
}
