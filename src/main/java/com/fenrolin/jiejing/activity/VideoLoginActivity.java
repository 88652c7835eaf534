/*
 * Shows a looping background video with a WeChat login button and an agreement checkbox, then
 * signs the user in with the WeChat profile cached in SharePManager. The login button only sends a
 * WeChat authorization request after the checkbox is ticked. onResume finds a cached WeChat
 * profile JSON with no cached user id, stores its fields and calls toLogin. toLogin posts a signed
 * form to the server and caches the returned uuid. getIsVip then caches membership data and leaves
 * through toMain, which also handles cancel.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.base.AppManager;
import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.base.ScreenTools;
import com.fenrolin.jiejing.bean.UserBean;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.utils.StrUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.netutil.EncryDataUtils;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.fenrolin.jiejing.view.CustomerVideoView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLoginActivity extends AppCompatActivity implements View.OnClickListener {


    private CustomerVideoView videoView;
    /**
     * OAID sent with the login form; set in toLogin and never null there, falling back to an empty
     * string.
     */
    private String oaidl;
    private Activity activity;
    private ImageView ivSelect;
    /**
     * Agreement checkbox state, toggled on each tap of ivSelect; the login button does nothing but
     * show a toast while this is false.
     */
    private boolean isSelect = false;
    /**
     * Created lazily on the main thread by showDialog and shared with dismissDialog.
     */
    private ProgressDialog waitingDialog;
    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI api;
    /**
     * WeChat app id read from R.string.wx_id in onCreate, before regToWx uses it.
     */
    private String APPID;
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(activity, APPID, true);
        // 将应用的appId注册到微信
        api.registerApp(APPID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //窗口布局不受屏幕边界限制
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // FLAG_LAYOUT_NO_LIMITS is set before the content view so the video can be laid out under
        // the status and navigation bars.
        setContentView(R.layout.activity_videologin);
        activity = VideoLoginActivity.this;
        if (ScreenTools.hasNavBar(this)) {
            ScreenTools.hideBottomUIMenu(this);
        }
        videoView = findViewById(R.id.videoView);
        APPID = getResources().getString(R.string.wx_id);
        TextView wx_login_tv = findViewById(R.id.wx_login_tv);
        TextView wx_yonghuxieyi_tv = findViewById(R.id.wx_yonghuxieyi_tv);
        TextView wx_yinsizhengce_tv = findViewById(R.id.wx_yinsizhengce_tv);
        TextView wx_cancle_tv = findViewById(R.id.wx_cancle_tv);
        ivSelect = findViewById(R.id.wx_gouxuan_iv);
        wx_yonghuxieyi_tv.setOnClickListener(this);
        wx_yinsizhengce_tv.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        wx_cancle_tv.setOnClickListener(this);
        wx_login_tv.setOnClickListener(this);
        regToWx();
        // The video is addressed by package name plus raw resource id, so it always plays the
        // bundled R.raw.login_video.
        videoView.setVideoURI(Uri.parse("android.resource://com.fenrolin.jiejing/" + R.raw.login_video));
        videoView.requestFocus();
        // start may fail before the media is prepared; the exception is only printed so the screen
        // still opens.
        try {
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 播放结束后循环播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_cancle_tv:
                toMain();
                break;
            case R.id.wx_gouxuan_iv:
                isSelect = !isSelect;
                setImage();
                break;
            case R.id.wx_login_tv:
                if (isSelect) {
                    // Login needs the agreement ticked and the WeChat client installed; either
                    // failure only shows a toast and sends nothing.
                    if (!api.isWXAppInstalled()) {
                        //提醒用户没有安装微信
                        ToastHelper.showCenterToast("您的设备未安装微信客户端");
                    } else {
                        final SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo requests the user's profile, which onResume later reads
                        // from the cached nickname, headimgurl, openid and unionid fields.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        api.sendReq(req);
                    }
                } else {
                    ToastHelper.showCenterToast("请先勾选并同意用户协议");
                }
                break;
            case R.id.wx_yinsizhengce_tv:
                toOther("2");
                break;
            case R.id.wx_yonghuxieyi_tv:
                toOther("1");
                break;
        }
    }

    private void setImage() {
        if (isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_wx_select);
        } else {
            ivSelect.setImageResource(R.mipmap.ic_wx_normal);
        }
    }

    /**
     * Opens the H5 page with the extra "type": "1" for the user agreement and "2" for the privacy
     * policy, as chosen in onClick.
     */
    private void toOther(String type) {
        Intent intent = new Intent(activity, NormalH5Activity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void toLogin() {
        String UserModel = SharePManager.getUSER_MODEL();
        String UserMac = SharePManager.getUSER_MAC();
        String UserAndroid = SharePManager.getUSER_ANDROID();
        String UserIMEI = SharePManager.getUSER_IMEI();
        String UserIMEI1 = SharePManager.getUSER_IMEI1();
        // The dialog stays up until onError or onStatus dismisses it, or until toMain finishes the
        // activity.
        showDialog();
        // OAID comes from SharePManager first, then from MyApp, and becomes an empty string when
        // both are empty.
        if (ExampleUtil.isEmpty(SharePManager.getUSER_OAID())) {
            oaidl = MyApp.getOaid();
            if (ExampleUtil.isEmpty(oaidl)) {
                oaidl = "";
            }
        } else {
            oaidl = SharePManager.getUSER_OAID();
        }
        Map<String, String> map = new HashMap<>();
        map.put("unionid", SharePManager.getCACHED_WX_UNIONID());
        map.put("openid", SharePManager.getCACHED_WX_OPPENID());
        map.put("wechat_photo", SharePManager.getCachedUserHead());
        map.put("nick_name", SharePManager.getCachedUsername());
        map.put("versions", getString(R.string.update_version));
        // Seconds since the epoch, with integer division dropping the milliseconds; for example
        // 1234567 ms gives "1234".
        map.put("date_time", String.valueOf(System.currentTimeMillis() / 1000));
        // The signature covers only the six entries put so far. qudao, device, the device ids and
        // oaid are added after it, so changing them does not change key, while reordering these
        // lines would.
        String key = ExampleUtil.formatUrlMap(map, true, true);
        map.put("key", EncryDataUtils.encryData(key, "user_Login"));
        map.put("qudao", this.getString(R.string.youmeng_channel));
        map.put("device", "android");
        map.put("imei", StrUtil.toVoidNull(UserIMEI));
        map.put("imei1", StrUtil.toVoidNull(UserIMEI1));
        map.put("device_id", StrUtil.toVoidNull(UserIMEI));
        map.put("androidid", StrUtil.toVoidNull(UserAndroid));
        map.put("mac", StrUtil.toVoidNull(UserMac));
        map.put("phone_model", StrUtil.toVoidNull(UserModel));
        map.put("oaid", oaidl);
        LogUtil.log("登录参数" + map.toString());
        RxManager manager = new RxManager();
        RetrofitManagers retrofitManager = RetrofitManagers.getInstance();
        // The base URL is set on the shared RetrofitManagers instance before getRequestService, so
        // it affects every later request made through that singleton.
        retrofitManager.setHEADER_URL("https://api-host.example/jingdian/");
        manager.addObserver(retrofitManager.doRequest(retrofitManager.getRequestService().wxLogin(map), new RxObserverListener<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean) {
                // A non-null result caches the uuid first, because getIsVip reads it back from
                // SharePManager as id_user.
                if (userBean != null) {
                    SharePManager.setCachedUserid(userBean.getUuid());
                    getIsVip();
                } 
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissDialog();
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                dismissDialog();
                // Status "1001" is treated as success and shows a toast; any other status shows
                // the server message, or a generic failure text when that message is null.
                if ("1001".equals(errorBean.getStatus())) {
                    ToastHelper.showCenterToast("登录成功");
                } else {
                    ToastHelper.showCenterToast(errorBean.getMessage() == null ? "失败" : errorBean.getMessage());
                }
            }
        }));
    }

    /**
     * Queries membership for the cached user id and caches is_member, the end time and the member
     * type. It calls toMain whether or not a result arrives, so it is the normal exit after a
     * login.
     */
    private void getIsVip() {
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("versions", activity.getString(R.string.update_version));
        LogUtil.log(map.toString());
        RxManager manager = new RxManager();
        RetrofitManagers retrofitManager = RetrofitManagers.getInstance();
        retrofitManager.setHEADER_URL("https://api-host.example/jingdian/");
        manager.addObserver(retrofitManager.doRequest(retrofitManager.getRequestService().isVip(map), new RxObserverListener<VipBean>() {
            @Override
            public void onSuccess(VipBean vipBean) {
                if (vipBean != null) {
                    SharePManager.setCachedVip(vipBean.getIs_member());
                    SharePManager.setCACHED_VIP_END(vipBean.getTime_to());
                    SharePManager.setCACHED_VIP_TYPE(vipBean.getMember_type());
                    toMain();
                } else {
                    toMain();
                }

            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }

    /**
     * Posting to the main looper lets this be called from any thread. The dialog is indeterminate
     * and cannot be cancelled, and it is not shown once the activity is destroyed.
     */
    private synchronized void showDialog() {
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

    /**
     * Also posted to the main looper, so it runs after any show posted earlier; the isShowing
     * check makes repeated calls harmless.
     */
    private synchronized void dismissDialog() {
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null && waitingDialog.isShowing() && !activity.isDestroyed()) {
                    waitingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
        // An empty cached user id with a cached WeChat JSON means the profile has not yet been
        // exchanged for a server account. Any missing field throws JSONException, which skips the
        // login.
        String userid = SharePManager.getCachedUserid();
        if (ExampleUtil.isEmpty(userid)) {
            String userInfo = SharePManager.getCACHED_WX_INFO();
            if (!ExampleUtil.isEmpty(userInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(userInfo);
                    String nickName = jsonObject.getString("nickname");
                    String headImg = jsonObject.getString("headimgurl");
                    String openid = jsonObject.getString("openid");
                    String unionid = jsonObject.getString("unionid");
                    SharePManager.setCACHED_WX_OPPENID(openid);
                    SharePManager.setCACHED_WX_UNIONID(unionid);
                    SharePManager.setCachedUsername(nickName);
                    SharePManager.setCachedUserHead(headImg);
                    toLogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * MainActivity is started only when AppManager reports no live instance. This activity always
     * finishes, so the user returns to an existing main screen instead of opening a second one.
     */
    private void toMain() {
        boolean is_activity = AppManager.isActivityExist(MainActivity.instance);
        if (!is_activity) {
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returns false for every key without calling the superclass, so the activity's default key
     * handling, back navigation included, is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Audio service lookups go through the application context, so an AudioManager obtained
        // via this activity is bound to the application rather than to the activity; every other
        // service uses the normal context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }
}
