/*
 * Runs the membership purchase screen: it loads the plan list, the user's membership state and
 * whether the payment-method row is shown, then starts a WeChat or Alipay payment for the chosen
 * plan. Every server call follows the same pattern: build a parameter map, set the base URL on the
 * shared RetrofitManagers singleton, and register the request on a new RxManager. The WeChat path
 * runs getWxConfig then toPayPre, and its result is read back from CacheShare in onResume. The
 * Alipay path runs buy_member_ai, pays on a worker thread and reports through mHandler.
 * chooseBean, payMethod and count carry the user's choices between these callbacks.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.PayGuiGeAdapter;
import com.fenrolin.jiejing.adapter.TiXingAdapter;
import com.fenrolin.jiejing.base.BaseActivity;
import com.fenrolin.jiejing.bean.PayBean;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.bean.WxPayBean;
import com.fenrolin.jiejing.utils.CacheShare;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.commonutil.UserInfoSp;
import com.fenrolin.jiejing.utils.dialogutil.VipExitDialogUtil;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.fenrolin.jiejing.view.MyGridView;
import com.fenrolin.jiejing.view.MyListView;
import com.fenrolin.jiejing.wxpay.PrepayIdInfo;
import com.fenrolin.jiejing.wxpay.WXPayUtils;
import com.fenrolin.jiejing.wxpay.WeiXinConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exiting needs two back attempts for non-members. The first shows a warning dialog and the second
 * closes the screen.
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {
    private MyGridView myView;
    private TextView tv_yonghuxieyi, tv_yinsizhengce, tv_select_buy, tvDesc;
    private MyListView listView;
    private Activity activity;
    private ImageView left_back;
    private ImageView ivWechat;
    private ImageView ivAliPay;
    private RelativeLayout wechatPay,aliPay;
    private LinearLayout hintLay, payLay;
    /**
     * Plan that the buy button pays for. It stays null until getPayGuiGe returns a non-empty list,
     * so onClick must check it before paying.
     */
    private PayBean chooseBean;
    /**
     * Back attempts, counted by both the system back key and the on-screen back arrow and never
     * reset, so one of each also closes the screen.
     */
    private int count;
    /**
     * Starts at Java's int default of 0, so the WeChat path runs unless the Alipay row has been
     * tapped.
     */
    private int payMethod;//0微信，1支付宝
    /**
     * Last order number, taken from the prepay reply on the WeChat path or from the whole order
     * string on the Alipay path.
     */
    private String orderNum = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the layout draw under the status bar. The following bar-text call sets the status
        // bar text color to match.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_vip);
        activity = this;
        AppUtil.setBarTextColor(activity, false);
        myView = (MyGridView) findViewById(R.id.pay_guige_list);
        RelativeLayout topLay = (RelativeLayout) findViewById(R.id.vip_top_lay);
        tv_yonghuxieyi = (TextView) findViewById(R.id.tv_yonghuxieyi);
        tv_yinsizhengce = (TextView) findViewById(R.id.tv_yinsizhengce);
        tv_select_buy = (TextView) findViewById(R.id.tv_select_buy);
        hintLay = (LinearLayout) findViewById(R.id.hinde_lay);
        left_back = (ImageView) findViewById(R.id.left_back);
        listView = (MyListView) findViewById(R.id.tixing_list);
        tvDesc = (TextView) findViewById(R.id.tv_vip_info);
        payLay = (LinearLayout) findViewById(R.id.pay_method_lay);
        wechatPay = (RelativeLayout) findViewById(R.id.weixin_lay);
        aliPay = (RelativeLayout) findViewById(R.id.zfb_lay);
        ivWechat = (ImageView) findViewById(R.id.wechat_select);
        ivAliPay = (ImageView) findViewById(R.id.ali_select);
        left_back.setOnClickListener(this);
        topLay.setOnClickListener(this);
        wechatPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        tv_yonghuxieyi.setOnClickListener(this);
        tv_yinsizhengce.setOnClickListener(this);
        tv_select_buy.setOnClickListener(this);
        // The three requests below run at the same time and fill in separate views, so their
        // replies can arrive in any order. getIsVip runs here even when no user is cached, and
        // onResume fires right after onCreate and repeats it for a logged-in user.
        setVipInfo();
        getPayMethod();
        getPayGuiGe();
        getIsVip();

    }

    /**
     * Keeps the two tick images and payMethod together. Any value other than 0 or 1 changes
     * nothing.
     */
    private void setSelectImage(int pos) {
        if (pos == 0) {
            payMethod = 0;
            ivWechat.setImageResource(R.mipmap.ic_pay_select);
            ivAliPay.setImageResource(R.mipmap.ic_pay_normal);
        } else if (pos == 1) {
            payMethod = 1;
            ivWechat.setImageResource(R.mipmap.ic_pay_normal);
            ivAliPay.setImageResource(R.mipmap.ic_pay_select);
        }
    }

    @Override
    public void onBackPressed() {
        // With a cached VIP flag of 1 the screen closes at once. Otherwise the first press gives
        // count 1 and shows the dialog, and the second gives count 2 and closes the screen.
        count++;
        if (SharePManager.getCachedVip() == 1 || count >= 2) {
            finish();
        } else {
            new VipExitDialogUtil(activity).showHomeWarn();
        }
    }


    /**
     * The header text shows one of three states: a login prompt when no user id is cached, or
     * member or normal user chosen by the cached VIP flag.
     */
    private void setVipInfo() {
        if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
            tvDesc.setText("立即登录");
        } else {
            if (SharePManager.getCachedVip() == 1) {
                tvDesc.setText("VIP用户");
            } else {
                tvDesc.setText("普通用户");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                count++;
                if (SharePManager.getCachedVip() == 1 || count >= 2) {
                    finish();
                } else {
                    new VipExitDialogUtil(activity).showHomeWarn();
                }
                break;
            // The header only reacts while logged out, when it opens the login screen.
            case R.id.vip_top_lay:
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    toIntent();
                }
                break;
            case R.id.tv_select_buy:
                // Login comes first. Without a cached user id neither payment path runs, because
                // both send that id to the server.
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    toIntent();
                    return;
                }
                if (chooseBean != null) {
                    // payMethod picks the flow: WeChat first fetches its app config, while Alipay
                    // asks straight away for a signed order for the plan name.
                    if (payMethod == 0) {
                        getWxConfig();
                    } else {
                        buy_member_ai(chooseBean.getGuige_name());
                    }
                } else {
                    ToastHelper.showCenterToast("请选择服务类型");
                }
                break;
            case R.id.tv_yinsizhengce:
                // The two text links open the same web page screen and differ only by the "type"
                // extra, which is "2" here and "1" below.
                toIntent("2");
                break;
            case R.id.tv_yonghuxieyi:
                toIntent("1");
                break;
            case R.id.weixin_lay:
                setSelectImage(0);
                break;
            case R.id.zfb_lay:
                setSelectImage(1);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the application context because the activity is not needed to start the web page
     * screen.
     */
    private void toIntent(String str) {
        Intent intent = new Intent(getApplicationContext(), NormalH5Activity.class);
        intent.putExtra("type", str);
        startActivity(intent);
    }

    //去登录页面
    private void toIntent() {
        Intent mIntent = new Intent(activity, VideoLoginActivity.class);
        startActivity(mIntent);
    }

    /**
     * First step of the WeChat flow. It stores the returned app id, merchant id and key through
     * SharePManager and then passes the config id to toPayPre.
     */
    private void getWxConfig() {
        String cachedUserid = SharePManager.getCachedUserid();
        Map<String, String> map = new HashMap<>();
        map.put("id_user", cachedUserid);
        map.put("versions", activity.getString(R.string.update_version));
        RxManager rxManager = new RxManager();
        RetrofitManagers mRetrofitManager = RetrofitManagers.getInstance();
        mRetrofitManager.setHEADER_URL("https://server.example/api/");
        rxManager.addObserver(mRetrofitManager.doRequest(mRetrofitManager.getRequestService().getWxConfig(map), new RxObserverListener<WeiXinConfig>() {
            @Override
            public void onSuccess(WeiXinConfig res) {
                if (res != null) {
                    SharePManager.setWX_APP_ID(res.getAppid());
                    SharePManager.setWX_SHANGHU_ID(res.getMchid());
                    SharePManager.setWX_ZHIFU_KEY(res.getKey());
                    toPayPre(res.getId_sys_wx_config());
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

                // On status "1002" the same request is sent again from inside its own callback.
                // Any other status ends the flow without a message to the user.
                if ("1002".equals(errorBean.getStatus())) {
                    getWxConfig();
                }
            }
        }));
    }


    /**
     * Second WeChat step. It sends the user, plan name, cached WeChat openid, config id and
     * channel to get prepay data, and reads chooseBean, so it must run after a plan is chosen.
     */
    private void toPayPre(String configId) {
        String cachedUserid = SharePManager.getCachedUserid();
        Map<String, String> map = new HashMap<>();
        map.put("id_user", cachedUserid);
        map.put("guige_name", chooseBean.getGuige_name());
        map.put("openid", SharePManager.getCACHED_WX_OPPENID());
        map.put("id_sys_wx_config", configId);
        map.put("qudao", activity.getString(R.string.youmeng_channel));
        map.put("device", "android");
        map.put("versions", activity.getString(R.string.update_version));
        RxManager rxManager = new RxManager();
        RetrofitManagers mRetrofitManager = RetrofitManagers.getInstance();
        mRetrofitManager.setHEADER_URL("https://server.example/api/");
        rxManager.addObserver(mRetrofitManager.doRequest(mRetrofitManager.getRequestService().toPrePay(map), new RxObserverListener<PrepayIdInfo>() {
            @Override
            public void onSuccess(PrepayIdInfo prepayId) {
                if (prepayId != null) {
                    // The order record is saved through UserInfoSp before payment starts, so it
                    // already exists when the result is handled after the user returns to this
                    // screen.
                    orderNum = prepayId.getOrderNo();
                    WxPayBean wxPayBean = new WxPayBean();//保存微信支付回调信息
                    wxPayBean.setUserid(SharePManager.getCachedUserid());
                    wxPayBean.setOrderid(orderNum);
                    // setAmount is called twice, so the saved amount ends up as the discounted
                    // price, not the plan name.
                    wxPayBean.setAmount(chooseBean.getGuige_name());
                    wxPayBean.setAmount(chooseBean.getZhekou_money());
                    UserInfoSp.putObject(activity, wxPayBean);
                    WXPayUtils mWXPayUtils = new WXPayUtils();
                    // WXPayUtils.Pay gets only the order number and nonce. The WeChat result is
                    // not delivered here; onResume picks it up from CacheShare.
                    mWXPayUtils.Pay(prepayId.getOrderNo(), prepayId.getNonce_str());
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the payment result that was stored under "payjing"/"payres", with "error" as the
        // default meaning no pending result. Each of the three known values shows a toast and is
        // reset to "error", so it is reported only once.
        String payRes = CacheShare.getValue(activity, "payjing", "payres", "error");
        if ("succesful".equals(payRes)) {
            ToastHelper.showCenterToast("支付成功");
            CacheShare.putValue(activity, "payjing", "payres", "error");
        } else if ("fail".equals(payRes)) {
            ToastHelper.showCenterToast("支付失败");
            CacheShare.putValue(activity, "payjing", "payres", "error");
        } else if ("cancle".equals(payRes)) {
            ToastHelper.showCenterToast("取消支付");
            CacheShare.putValue(activity, "payjing", "payres", "error");
        }
        // Refreshes membership on every return to the screen, so a WeChat payment that succeeded
        // updates the header text without a restart.
        if (!ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
            getIsVip();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any unread payment result so it cannot show a toast the next time this screen
        // opens.
        CacheShare.putValue(activity, "payjing", "payres", "error");
    }

    private void getPayGuiGe() {
        Map<String, String> map = new HashMap<>();
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));
        RxManager rxManager = new RxManager();
        RetrofitManagers mRetrofitManager = RetrofitManagers.getInstance();
        mRetrofitManager.setHEADER_URL("https://server.example/api/");
        // An empty or null plan list leaves the grid empty and chooseBean null, so the buy button
        // keeps showing its prompt toast.
        rxManager.addObserver(mRetrofitManager.doRequest(mRetrofitManager.getRequestService().getPayGuiGe(map), new RxObserverListener<List<PayBean>>() {
            @Override
            public void onSuccess(List<PayBean> list) {
                if (list != null && !list.isEmpty()) {
                    // At most three columns: with 2 plans the grid gets 2 columns, and with 5
                    // plans it gets 3 columns and a second row.
                    myView.setNumColumns(Math.min(list.size(), 3));
                    setData(list);
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }

    /**
     * Chooses the default plan and then keeps the adapter's selection, chooseBean, the price on
     * the button, the button style and the notice list in step on each tap. Example: for three
     * plans the default is index 1, so the button shows the second plan's discounted price.
     */
    private void setData(List<PayBean> list) {
        // 默认选中第二项，只有一项时选中第一项
        int defaultPos = list.size() > 1 ? 1 : 0;
        PayGuiGeAdapter mPayGuiGeAdapter = new PayGuiGeAdapter(activity, list);
        mPayGuiGeAdapter.setSelect(defaultPos);
        myView.setAdapter(mPayGuiGeAdapter);
        chooseBean = list.get(defaultPos);
        // The price comes from the plan's discounted amount, which is also what the WeChat order
        // record stores.
        tv_select_buy.setText("立即开通(￥" + chooseBean.getZhekou_money() + ")");
        setBtn(defaultPos);
        setWarnData(list.get(defaultPos).getTishiList());
        myView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // notifyDataSetChanged is needed here for the new selection to be redrawn. At
                // first setup the adapter is attached after setSelect, so no refresh is needed
                // there.
                mPayGuiGeAdapter.setSelect(i);
                mPayGuiGeAdapter.notifyDataSetChanged();
                chooseBean = list.get(i);
                tv_select_buy.setText("立即开通(￥" + list.get(i).getZhekou_money() + ")");
                setBtn(i);
                setWarnData(list.get(i).getTishiList());
            }
        });
    }

    /**
     * The button style follows the grid position, not the plan data. Positions 0, 1 and 2 each
     * have their own colors, and any later position reuses the style of position 1.
     */
    private void setBtn(int pos) {
        if (pos == 0) {
            tv_select_buy.setTextColor(Color.parseColor("#5e3203"));
            tv_select_buy.setBackground(getDrawable(R.drawable.vip_jidu30_solid));
        } else if (pos == 1) {
            tv_select_buy.setTextColor(Color.parseColor("#fdd3a3"));
            tv_select_buy.setBackground(getDrawable(R.drawable.vip_year30_solid));
        } else if (pos == 2) {
            tv_select_buy.setTextColor(Color.parseColor("#ffffff"));
            tv_select_buy.setBackground(getDrawable(R.drawable.vip_yue30_solid));
        } else {
            tv_select_buy.setTextColor(Color.parseColor("#fdd3a3"));
            tv_select_buy.setBackground(getDrawable(R.drawable.vip_year30_solid));
        }
    }

    /**
     * A null or empty notice list keeps the previous plan's notices on screen instead of clearing
     * them.
     */
    private void setWarnData(List<String> wlist) {
        if (wlist != null && !wlist.isEmpty()) {
            TiXingAdapter mTiXingAdapter = new TiXingAdapter(activity, wlist);
            listView.setAdapter(mTiXingAdapter);
        }
    }


    /**
     * Stores the member flag, end time and member type in SharePManager and then redraws the
     * header. Other screens and the back-key logic read that cached flag.
     */
    private void getIsVip() {
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("versions", activity.getString(R.string.update_version));
        LogUtil.log(map.toString());
        RxManager rxManager = new RxManager();
        RetrofitManagers mRetrofitManager = RetrofitManagers.getInstance();
        mRetrofitManager.setHEADER_URL("https://server.example/api/");
        rxManager.addObserver(mRetrofitManager.doRequest(mRetrofitManager.getRequestService().isVip(map), new RxObserverListener<VipBean>() {
            @Override
            public void onSuccess(VipBean vipBean) {
                if (vipBean != null) {
                    SharePManager.setCachedVip(vipBean.getIs_member());
                    SharePManager.setCACHED_VIP_END(vipBean.getTime_to());
                    SharePManager.setCACHED_VIP_TYPE(vipBean.getMember_type());
                    setVipInfo();
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }

    /**
     * 请求支付宝支付信息
     */
    private void buy_member_ai(String guiGe) {
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("openid", SharePManager.getCACHED_WX_OPPENID());
        map.put("guige_name", guiGe);
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));

        RxManager rxManager = new RxManager();
        RetrofitManagers mRetrofitManager = RetrofitManagers.getInstance();
        mRetrofitManager.setHEADER_URL("https://server.example/api/");
        // The reply string is the signed Alipay order. It is kept as orderNum and passed unchanged
        // to PayTask.
        rxManager.addObserver(mRetrofitManager.doRequest(mRetrofitManager.getRequestService().buy_member_ai(map), new RxObserverListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (!ExampleUtil.isEmpty(response)) {
                    orderNum = response;
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
                    // Its result goes back to the main thread through mHandler with what = 191.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(activity);
                            String result = alipay.pay(response, true);
                            if (!ExampleUtil.isEmpty(result)) {
                                // The Alipay result is a list of key={value} parts joined by ';'.
                                // The part holding resultStatus is reduced to its bare code, so
                                // "resultStatus={9000}" becomes "9000". If no part matches, the
                                // whole string is sent and counts as a failure below.
                                String[] splites = result.split(";");
                                if (splites != null && splites.length > 0) {
                                    for (int i = 0; i < splites.length; i++) {
                                        String split = splites[i];

                                        if (split.indexOf("resultStatus") != -1) {
                                            result = split;
                                            result = result.replace("resultStatus={", "");
                                            result = result.replace("}", "");
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // An empty result becomes "500", which no branch in mHandler
                                // matches, so it is reported as a failed payment.
                                result = "500";
                            }
                            Message msg = new Message();
                            msg.what = 191;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may update views and start getIsVip.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 191: {
                    String resultStatus = (String) msg.obj;
                    LogUtil.log("支付回调信息" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastHelper.showCenterToast("支付成功");
                        // Only a success triggers a membership refresh. "8000" leaves the state
                        // unchanged until the next onResume.
                        getIsVip();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastHelper.showCenterToast("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单取消支付
                        ToastHelper.showCenterToast("取消支付");
                    } else {
                        // 该笔订单支付失败
                        ToastHelper.showCenterToast("支付失败");
                    }
                }
                break;
                // Any message other than 191 is also reported as a failed payment.
                default: {
                    ToastHelper.showCenterToast("支付失败");
                    break;
                }
            }
        }
    };

    /**
     * A reply of 0 hides the payment-method row, and any other number shows it. The row only
     * changes how the two methods are picked; payMethod keeps its value either way.
     */
    private void getPayMethod() {
        Map<String, String> map = new HashMap<>();
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));
        RxManager rxManager = new RxManager();
        RetrofitManagers mRetrofitManager = RetrofitManagers.getInstance();
        mRetrofitManager.setHEADER_URL("https://server.example/api/");
        rxManager.addObserver(mRetrofitManager.doRequest(mRetrofitManager.getRequestService().getPayMethod(map), new RxObserverListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer == 0) {
                    payLay.setVisibility(View.GONE);
                } else {
                    payLay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }
}
