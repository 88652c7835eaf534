/*
 * Converts amounts between two currencies chosen elsewhere and stored in SharePManager, using one
 * rate string fetched from the server. On create the first field starts at 100 and a rate request
 * converts it once the rate arrives. After that, the focused field drives the other: its
 * TextWatcher tidies the input with judge and posts a message to mHandler, whose handler calls
 * setHuiLv to write the converted amount into the opposite field. Tapping a currency label opens
 * CountryActivity and records the side in type, so onResume can reset that side to 100 and refetch
 * the rate once.
 */
package com.fenrolin.jiejing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.HuoBi;
import com.fenrolin.jiejing.utils.commonutil.ArithmeticUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;

import java.util.HashMap;
import java.util.Map;

public class HuiLvActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView backiv;
    private TextView bizhongTv1,bizhongTv2,bizhongTvname1,bizhongTvname2;
    private EditText bizhongEt1,bizhongEt2;

    /**
     * Rate exactly as the server returned it; "0" means no usable rate is held, and setHuiLv then
     * skips conversion. A failing status sets it back to "0".
     */
    private String huiLv="0";
    /**
     * Side whose currency label was tapped last: 1 or 2, or 0 when onResume has nothing to
     * refresh. The parameter of getHuiLv shadows it.
     */
    private int type;
    /**
     * Each watcher acts only while its own field has focus. The setText that setHuiLv does on the
     * other field therefore does not convert back and start a loop.
     */
    private boolean hasFocus1,hasFocus2;
    private RxManager rxManager = new RxManager();

    /**
     * Handles conversions on the main thread after the current edit's TextWatcher callbacks have
     * returned, so setHuiLv reads the text judge has already tidied. what 1 converts from the
     * first field and 2 from the second; an empty source field leaves the other untouched.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1==msg.what) {
                if (!ExampleUtil.isEmpty(bizhongEt1.getText().toString())) {
                    setHuiLv(bizhongEt1.getText().toString(), huiLv, 1);
                }
            }
            else if (2==msg.what){
                if (!ExampleUtil.isEmpty(bizhongEt2.getText().toString())) {
                    setHuiLv(bizhongEt2.getText().toString(), huiLv, 2);
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null!=mHandler){
            // Drops conversions still queued so none runs after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        rxManager.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huilv);
        initView();
    }

    private void initView() {
        backiv=findViewById(R.id.back_iv);
        bizhongTv1=findViewById(R.id.bizhong_tv1);
        bizhongTvname1=findViewById(R.id.bizhong_tvname1);
        bizhongTv2=findViewById(R.id.bizhong_tv2);
        bizhongTvname2=findViewById(R.id.bizhong_tvname2);
        bizhongEt1=findViewById(R.id.bizhong_et1);
        bizhongEt2=findViewById(R.id.bizhong_et2);

        backiv.setOnClickListener(this);
        bizhongTv1.setOnClickListener(this);
        bizhongTv2.setOnClickListener(this);

        bizhongEt1.setOnFocusChangeListener(this);
        bizhongEt2.setOnFocusChangeListener(this);

        bizhongTv1.setText(SharePManager.getHUO_BIEN1());
        bizhongTv2.setText(SharePManager.getHUO_BIEN2());
        bizhongTvname1.setText(SharePManager.getHUO_BI1());
        bizhongTvname2.setText(SharePManager.getHUO_BI2());

        // The watchers are only added at the end of initView, so this starting text triggers no
        // conversion; getHuiLv(1) converts it when the rate arrives.
        bizhongEt1.setText("100");
        bizhongEt1.setSelection(3);

        getHuiLv(1);

        setOnTextChange();
    }

    private void setOnTextChange() {
        bizhongEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus1) {
                    // A cleared field becomes "0" with the cursor after it, so the conversion
                    // still gets a number instead of being skipped.
                    if (ExampleUtil.isEmpty(s.toString().trim())) {
                        bizhongEt1.setText("0");
                        bizhongEt1.setSelection(1);
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An edit made by judge calls this watcher again, so judge repeats until the text
                // passes every check.
                if (hasFocus1) {
                    judge(s);
                }
            }
        });
        bizhongEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus2) {
                    if (ExampleUtil.isEmpty(s.toString().trim())) {
                        bizhongEt2.setText("0");
                        bizhongEt2.setSelection(1);
                    }
                    mHandler.sendEmptyMessage(2);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (hasFocus2) {
                    judge(s);
                }
            }
        });
    }

    /**
     * Normalises the amount in place with at most one edit per call, and relies on the watcher to
     * call it again on the result. Examples: ".5" becomes "0.5"; "00" becomes "0"; "05" becomes
     * "5" while "0.5" stays; "12.345" has posDot 2 and three decimals, so index 5 is removed and
     * "12.34" remains.
     */
    private void judge(Editable s) {
        String etstring=s.toString();
        int posDot = etstring.indexOf(".");
        if (posDot == 0) {
            s.insert(0,"0");
            return;
        }

        if (etstring.equals("00")){
            s.delete(1,2);
            return;
        }

        // A leading zero survives only directly before the dot; "01.5" has posDot 2, so it loses
        // its zero and becomes "1.5".
        if (etstring.startsWith("0")&&etstring.length()>1){
            if (posDot==-1||posDot>1) {
                s.delete(0, 1);
                return;
            }
        }

        if (posDot < 0) return;
        // Removes the character at posDot + 3, the third decimal, so at most two decimals remain.
        if (etstring.length() - posDot - 1 > 2) {
            s.delete(posDot + 2 + 1, posDot + 2 + 2);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.bizhong_et1:
                if (hasFocus){
                    bizhongEt1.setTextColor(getResources().getColor(R.color.yel_my));
                    bizhongEt2.setTextColor(getResources().getColor(R.color.black));
                    hasFocus1=true;
                }else{
                    bizhongEt1.setTextColor(getResources().getColor(R.color.black));
                    hasFocus1=false;
                }
                break;
            case R.id.bizhong_et2:
                if (hasFocus){
                    bizhongEt2.setTextColor(getResources().getColor(R.color.yel_my));
                    bizhongEt1.setTextColor(getResources().getColor(R.color.black));
                    hasFocus2=true;
                }else{
                    bizhongEt2.setTextColor(getResources().getColor(R.color.black));
                    hasFocus2=false;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.bizhong_tv1:
                // Remembered so that onResume, which runs when the picker returns, refreshes only
                // this side.
                type=1;
                toIntent(1);
                break;
            case R.id.bizhong_tv2:
                type=2;
                toIntent(2);
                break;
        }
    }


    /**
     * Asks for the rate from the stored first currency code to the stored second, sending channel
     * and version strings as well. The base URL is set on the shared RetrofitManagers instance
     * before the call. type names the field to convert from once the rate arrives.
     */
    private void getHuiLv(final int type) {
        Map<String, String> map = new HashMap<>();
        map.put("fromCode", SharePManager.getHUO_BIEN1());
        map.put("toCode", SharePManager.getHUO_BIEN2());
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getResources().getString(R.string.update_version));
        LogUtil.log(SharePManager.getHUO_BIEN1() + "第二" + SharePManager.getHUO_BIEN2());
        RetrofitManagers manager = RetrofitManagers.getInstance();
        manager.setHEADER_URL("https://service.example/jingdian/");
        rxManager.addObserver(manager.doRequest(manager.getRequestService().getHuiLv(map), new RxObserverListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (!ExampleUtil.isEmpty(response)){
                    // Kept for the conversions that typing triggers later; an empty response keeps
                    // the previous rate.
                    huiLv=response;
                    if (type==1){
                        setHuiLv(bizhongEt1.getText().toString(),response,1);
                    }else{
                        setHuiLv(bizhongEt2.getText().toString(),response,2);
                    }
                }
            }

            @Override
            public void onStatus(ErrorBean bean) {
                // Status "1001" is ignored here. Any other status drops the rate and blanks the
                // field that would show the result, which is the second field when converting from
                // the first.
                if (!"1001".equals(bean.getStatus())){
                    //汇率获取失败：提示，且不再用旧汇率换算
                    huiLv="0";
                    (type==1 ? bizhongEt2 : bizhongEt1).setText("");
                    ToastHelper.showCenterToast(bean.getMessage());
                }
            }
        }));
    }

    private void setHuiLv(String price, String huiLv, int i) {
        // i names the source field. With 1, the second field gets strDiv of amount and rate; with
        // 2, the first field gets mulStr of them. Both calls pass 2 as the last argument.
        if (!ExampleUtil.isEmpty(price) && !"0".equals(huiLv)){//还没有汇率时不换算
            if (i==1){
                bizhongEt2.setText(ArithmeticUtil.strDiv(price,huiLv,2));
            }else{
                bizhongEt1.setText(ArithmeticUtil.mulStr(price,huiLv,2));
            }
        }
    }

    /**
     * Passes the tapped side as "index" together with a HuoBi holding that side's current name and
     * code from SharePManager.
     */
    private void toIntent(int index) {
        HuoBi huoBi=new HuoBi();
        Intent intent = new Intent(this, CountryActivity.class);
        intent.putExtra("index",index);
        if (index==1){
            huoBi.setName(SharePManager.getHUO_BI1());
            huoBi.setFlag(SharePManager.getHUO_BIEN1());
        }else{
            huoBi.setName(SharePManager.getHUO_BI2());
            huoBi.setFlag(SharePManager.getHUO_BIEN2());
        }
        intent.putExtra("huobi",huoBi);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On return from the picker, reloads the tapped side's labels and focuses that field so
        // its watcher is active. It then resets the field to 100 and refetches the rate to convert
        // from it. After onCreate, type is 0, so the first resume does nothing here.
        if (type==1) {
            bizhongTv1.setText(SharePManager.getHUO_BIEN1());
            bizhongTvname1.setText(SharePManager.getHUO_BI1());
            bizhongEt1.setFocusable(true);
            bizhongEt1.setFocusableInTouchMode(true);
            bizhongEt1.requestFocus();
            bizhongEt1.setText("100");
            bizhongEt1.setSelection(3);
            getHuiLv(1);
        }else if (type==2){
            bizhongTv2.setText(SharePManager.getHUO_BIEN2());
            bizhongTvname2.setText(SharePManager.getHUO_BI2());
            bizhongEt2.setFocusable(true);
            bizhongEt2.setFocusableInTouchMode(true);
            bizhongEt2.requestFocus();
            bizhongEt2.setText("100");
            bizhongEt2.setSelection(3);
            getHuiLv(2);
        }
        type=0;//只在选了货币回来时刷新一次
    }
}
