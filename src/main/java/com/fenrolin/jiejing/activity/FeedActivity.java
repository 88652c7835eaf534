/*
 * Collects free-text feedback, keeps it to allowed characters and at most 200 of them, and posts
 * it to a server. Every text change runs stringFilter, rewrites the field if anything was removed,
 * and sends message 1 to mHandler, which truncates past 200 characters and updates the counter.
 * The submit tap rejects blank input and calls feed, whose request is added to rxManager so
 * onDestroy can clear it along with the handler's pending messages.
 */
package com.fenrolin.jiejing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.IsAvailable;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FeedActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private RelativeLayout backLay;
    private EditText etFeed;
    private TextView tvCommit;
    private TextView tvCount;
    private RxManager rxManager = new RxManager();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        activity = this;
        AppUtil.setBarTextColor(this, true);
        backLay = findViewById(R.id.back_lay);
        etFeed = findViewById(R.id.feed_edit);
        tvCommit = findViewById(R.id.tijiao_feed);
        tvCount = findViewById(R.id.editcount_feed_tv);
        backLay.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        controlContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lay:
                finish();
                break;
            case R.id.tijiao_feed:
                if (IsAvailable.isNotFastClick()) {
                    // Spaces are stripped only for this emptiness test; feed sends the field text
                    // as it stands.
                    if (ExampleUtil.isEmpty(etFeed.getText().toString().replace(" ", ""))) {
                        ToastHelper.showCenterToast("反馈内容不能为空");
                    } else {
                        feed();
                    }
                }
                break;
        }
    }

    private void controlContent() {
        //输入框输入内容监听
        etFeed.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = etFeed.getText().toString();
                String inputKey = stringFilter(inputStr);
                // setText re-enters this watcher; on that second pass the text already equals its
                // filtered form, so the rewrite stops after one round.
                if (!inputStr.equals(inputKey)) {
                    etFeed.setText(inputKey);
                    // setText resets the cursor, so it is moved back to the end.
                    etFeed.setSelection(inputKey.length());
                    ToastHelper.showToast("只能输入汉字字母数字及常用标点");
                    // Both branches post the same message, so the counter is refreshed after every
                    // change, filtered or not.
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!ExampleUtil.isEmpty(etFeed.getText().toString())) {
                        // Example: pasting 205 allowed characters keeps the first 200 and sets the
                        // counter to 200; the setText call re-runs the watcher, which posts
                        // message 1 again and finds exactly 200.
                        if (etFeed.getText().toString().length() > 200) {
                            ToastHelper.showCenterToast("输入内容不能超过200字");
                            String s = etFeed.getText().toString().substring(0, 200);
                            etFeed.setText(s);
                            etFeed.setSelection(200);

                            tvCount.setText("200");
                        } else {
                            String s = String.valueOf(etFeed.getText().toString().length());
                            tvCount.setText(s);
                        }
                    } else {
                        // Empty text shows 0 directly instead of going through the length branch.
                        tvCount.setText("0");
                    }
                    break;
            }
        }
    };


    /**
     * 只允许字母、数字、汉字和常用标点
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        // The leading ^ negates the class, so every character outside ASCII letters, digits, the
        // CJK range 4E00 to 9FA5 and the listed punctuation is dropped; spaces and newlines are
        // not listed. Example: "ab @12" becomes "ab12".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5，。“”,./<>?？!！（）();；‘：:’《》……]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("").trim();
    }

    private void feed() {
        Map<String, String> params = new HashMap<>();
        // phone is always sent as an empty string; the user is identified only by the cached id.
        params.put("phone", "");
        params.put("id_user", SharePManager.getCachedUserid());
        params.put("versions", getString(R.string.update_version));
        params.put("comments", etFeed.getText().toString());
        RetrofitManagers retrofitManager = RetrofitManagers.getInstance();
        // Sets the base address on the shared RetrofitManagers instance before the request service
        // is fetched for this call.
        retrofitManager.setHEADER_URL("https://api.example/jingdian/");
        rxManager.addObserver(
                retrofitManager.doRequest(retrofitManager.getRequestService().feed(params), new RxObserverListener<String>() {
                    @Override
                    public void onStatus(ErrorBean errorBean) {
                        // Status 1001 counts as success and clears the field, which through the
                        // watcher resets the counter to 0.
                        if ("1001".equals(errorBean.getStatus())) {
                            ToastHelper.showCenterToast("提交成功");
                            etFeed.setText("");
                        } else {
                            // Falls back to a fixed failure message when the server gives none.
                            if (ExampleUtil.isEmpty(errorBean.getMessage())) {
                                ToastHelper.showCenterToast("提交反馈失败");
                            } else {
                                ToastHelper.showCenterToast(errorBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                    }
                }));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the observers added in feed before the activity goes away.
        rxManager.clear();
        if (mHandler != null) {
            // Removes queued counter messages before dropping the handler, so none of them runs
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
