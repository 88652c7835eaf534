/*
 * Collects a phone number and a complaint text and checks them, then shows a waiting dialog and,
 * three seconds later, a success toast before closing. A TextWatcher strips disallowed characters
 * from the text as it is typed and sends message 1 to mHandler, which caps the text at 100
 * characters and updates the counter. Submission goes through setTimerCancle, whose Timer thread
 * sends message 101. mHandler then runs the dismiss, toast and finish on the thread that owns the
 * handler.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.base.BaseActivity;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.view.PhoneEditText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TuiKuanActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private PhoneEditText phoneEt;
    private EditText inputEt;
    private TextView commitTv, tvCount;
    private RelativeLayout backLay;
    private String phoneNum, inputStr;
    private ProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuikuan);
        AppUtil.setBarTextColor(this, true);
        activity = this;
        initView();
    }

    private void initView() {
        phoneEt = findViewById(R.id.phonenum_et);
        inputEt = findViewById(R.id.tuikuan_edit);
        backLay = findViewById(R.id.back_lay);
        tvCount = findViewById(R.id.editcount_tui_tv);
        commitTv = findViewById(R.id.commit_btn_tv);


        backLay.setOnClickListener(this);
        commitTv.setOnClickListener(this);

        controlContent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_lay) {
            finish();
        } else if (id == R.id.commit_btn_tv) {
            //提交信息
            phoneNum = phoneEt.getPhoneText();
            // Spaces are removed before the empty check, so a text made only of spaces is rejected
            // as empty.
            inputStr = inputEt.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(phoneNum)) {
                ToastHelper.showCenterToast("请输入手机号");
            } else if (phoneNum.replace(" ", "").length() != 11) {
                ToastHelper.showCenterToast("请输入正确的手机号");
            } else if (TextUtils.isEmpty(inputStr)) {
                ToastHelper.showCenterToast("请输入投诉理由");
            } else {
                showDialog();
                setTimerCancle();
            }
        }
    }

    /**
     * 3秒后提交成功,关闭当前页面
     */
    private Timer timerKill;

    private void setTimerCancle() {
        // Canceling the previous timer means repeated submit taps reschedule rather than stack, so
        // only the latest timer sends message 101.
        if (timerKill != null) {
            timerKill.cancel();
        }
        timerKill = new Timer();
        // The TimerTask runs on the Timer's background thread, so it only posts message 101 and
        // leaves all view work to mHandler.
        timerKill.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 101;
                mHandler.sendMessage(msg);
            }
        }, 3000);


    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it handles
     * messages on the main thread's looper, where the view and dialog calls inside are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes from the TextWatcher after every text change.
            if (1 == msg.what) {
                if (!ExampleUtil.isEmpty(inputEt.getText().toString())) {
                    // Text over 100 characters is cut to the first 100, and the cursor moves to
                    // the end. With 105 characters, characters 101 to 105 are dropped and the
                    // counter shows 100. The setText fires the watcher again, which queues another
                    // message 1 for the now valid text.
                    if (inputEt.getText().toString().length() > 100) {
                        ToastHelper.showCenterToast("输入内容不能超过100字");
                        String inputString = inputEt.getText().toString();
                        inputString = inputString.substring(0, 100);
                        inputEt.setText(inputString);
                        inputEt.setSelection(100);
                        tvCount.setText("100");
                    } else {
                        tvCount.setText(String.valueOf(inputEt.getText().toString().length()));
                    }
                } else {
                    tvCount.setText("0");
                }
            } else if (101 == msg.what) {
                // Message 101 arrives 3000 ms after a valid submit.
                dismissDialog();
                if (timerKill != null) {
                    timerKill.cancel();
                }
                ToastHelper.showCenterToast("提交成功，请耐心等待！");
                finish();
            }
        }
    };


    private void controlContent() {
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = inputEt.getText().toString();
                String str = stringFilter(editable);
                // When the filter changed the text, setText re-enters this callback. The second
                // pass finds the text already filtered, so the equality check stops the recursion.
                // The cursor is moved to the end because setText resets it.
                if (!editable.equals(str)) {
                    inputEt.setText(str);
                    inputEt.setSelection(str.length());
                    ToastHelper.showToast("只能输入汉字字母数字及常用标点");
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 自定义过滤条件
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        // The character class is negated, so replaceAll deletes every character other than ASCII
        // letters, digits, CJK ideographs U+4E00 to U+9FA5 and the listed punctuation. Spaces are
        // deleted too, e.g. "ab c#" becomes "abc".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5，。“”,./<>?？!！（）();；‘：:’《》……]";
        Pattern p = Pattern.compile(regEx);
        java.util.regex.Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    private synchronized void showDialog() {
        // Posts to the main looper so it may be called from any thread. The dialog is created once
        // and cannot be canceled by the user; it is shown only when not already showing and the
        // activity is not destroyed.
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog == null) {
                    waitingDialog = new ProgressDialog(activity);
                    waitingDialog.setIndeterminate(true);
                    waitingDialog.setCancelable(false);
                }
                if (waitingDialog != null && !waitingDialog.isShowing() && !activity.isDestroyed()) {
                    waitingDialog.show();
                }
            }
        });
    }

    private synchronized void dismissDialog() {
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the dialog is not showing or the activity is destroyed, so a late
                // message 101 does not touch a destroyed window.
                if (waitingDialog != null && waitingDialog.isShowing() && !activity.isDestroyed()) {
                    waitingDialog.dismiss();
                }
            }
        });
    }

}
