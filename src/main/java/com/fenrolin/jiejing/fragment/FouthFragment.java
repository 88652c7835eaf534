/*
 * Shows the account tab: the user's name, avatar and membership state, read from values cached in
 * SharePManager, plus rows that open login, membership, feedback, support chat, settings,
 * favorites or a share popup. Views are looked up through the host activity once it exists. An
 * empty cached user id counts as logged out, and most rows then send the user to the login screen.
 * Each time the fragment is shown, membership is fetched from the server, written back to the
 * cache and redrawn from there. Requests are held in one RxManager and cleared in onDestroy.
 */
package com.fenrolin.jiejing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.activity.MyJingDActivity;
import com.fenrolin.jiejing.activity.ServiceUserActivity;
import com.fenrolin.jiejing.activity.SetActivity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.activity.VipActivity;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.dialogutil.ShareUtils;
import com.fenrolin.jiejing.utils.dialogutil.WarnDialogUtil;
import com.fenrolin.jiejing.utils.imageutil.ImageUtil;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class FouthFragment extends Fragment implements View.OnClickListener {
    private ImageView ivHead;
    private ImageView ivVip;
    private TextView tvAccount;
    private TextView tvVipDate;
    private ImageView ivBtn;
    private Activity activity;
    private String phone = "";
    private String name = "";
    private String email = "";
    /**
     * Fallback avatar URL passed to the support SDK when no cached head image exists.
     */
    String photo="https://avatar.scenic.example/default/132";
    /**
     * Holds the subscriptions created by getIsVip so that onDestroy can release them together.
     */
    private RxManager mRxManager = new RxManager();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.afragment_fouth, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity rather than the fragment's own root, so initview
        // can only run once the activity is created and this fragment's layout is attached to it.
        activity = getActivity();
        initview();
    }

    private void initview() {
        RelativeLayout layout = activity.findViewById(R.id.top_lay);
        LinearLayout dmylay = activity.findViewById(R.id.dingyue_my_lay);
        LinearLayout shareLay = activity.findViewById(R.id.share_my_lay);
        LinearLayout kefuLay = activity.findViewById(R.id.kefu_my_lay);
        LinearLayout shezhiLay = activity.findViewById(R.id.shezhi_my_lay);
        tvAccount = activity.findViewById(R.id.tv_account);
        ivVip = activity.findViewById(R.id.iv_vip_biao);
        ivHead = activity.findViewById(R.id.iv_head);
        RelativeLayout vipservicelay = activity.findViewById(R.id.vip_service_lay);
        tvVipDate = activity.findViewById(R.id.user_vip_date);
        LinearLayout fankuimylay = activity.findViewById(R.id.fankui_my_lay);
        ivBtn = activity.findViewById(R.id.vip_btn_iv);
        LinearLayout shoucangLay = activity.findViewById(R.id.shoucang_my_lay);

        // An empty cached user id shows the login prompt and the not-member state. setVipInfo
        // still runs afterwards and may overwrite the date text and button from cached membership
        // values.
        if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
            tvAccount.setText("点击登录");
            tvVipDate.setText("未充值会员");
            ivBtn.setImageResource(R.mipmap.ic_kaitong_btn);
        } else {
            setVipText();
        }
        setVipInfo();

        layout.setOnClickListener(this);
        vipservicelay.setOnClickListener(this);
        dmylay.setOnClickListener(this);
        shareLay.setOnClickListener(this);
        kefuLay.setOnClickListener(this);
        shezhiLay.setOnClickListener(this);
        shoucangLay.setOnClickListener(this);
        fankuimylay.setOnClickListener(this);

    }

    /**
     * Draws membership from cache only. Vip flag 1 with type 1 means lifetime and hides the
     * button. Vip flag 1 with any other type shows the cached end date plus the expiry suffix, so
     * an end value such as 2030-01-01 is shown as that date followed by "到期". Any other flag shows
     * the not-member state. It runs at init and after each successful getIsVip.
     */
    private void setVipInfo() {
        if (SharePManager.getCachedVip() == 1) {
            ivVip.setImageResource(R.mipmap.ic_vipbiao_select);
            if(SharePManager.getCACHED_VIP_TYPE()==1){
                tvVipDate.setText("终身会员");
                ivBtn.setVisibility(View.GONE);
            }else {
                ivBtn.setImageResource(R.mipmap.ic_xufei_btn);
                String date=SharePManager.getCACHED_VIP_END();
                tvVipDate.setText(date+"到期");
            }
        }else {
            ivBtn.setImageResource(R.mipmap.ic_kaitong_btn);
            ivVip.setImageResource(R.mipmap.ic_vipbiao_normal);
            tvVipDate.setText("未充值会员");
        }

        // The avatar is reloaded only when a cached head URL exists; otherwise the current image
        // is left as it is.
        if(!ExampleUtil.isEmpty(SharePManager.getCachedUserHead())){
            ImageUtil.loadRoundImg(activity,SharePManager.getCachedUserHead(),ivHead);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch except share and settings first checks the cached user id and opens the
        // login screen when it is empty.
        switch (v.getId()) {
            case R.id.top_lay:
                // The header row only acts when logged out; a tap while logged in does nothing.
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    toIntent(VideoLoginActivity.class);
                }
                break;
            case R.id.dingyue_my_lay:
            case R.id.vip_service_lay:
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    toIntent(VideoLoginActivity.class);
                } else {
                    toIntent(VipActivity.class);
                }
                break;
            case R.id.fankui_my_lay:
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    toIntent(VideoLoginActivity.class);
                } else {
                    // Members always reach the feedback screen. For non-members, the channel
                    // string resource is compared with the literal below; a match opens the
                    // screen, and any other channel shows the warning dialog.
                    if(SharePManager.getCachedVip()==1){
                        toIntent(ServiceUserActivity.class);
                    }else {
                        String huawei=activity.getResources().getString(R.string.youmeng_channel);
                        if("huawei".equals(huawei)){
                            toIntent(ServiceUserActivity.class);
                        } else {
                            new WarnDialogUtil(activity).showWarn();
                        }
                    }
                }
                break;
            case R.id.kefu_my_lay:
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    toIntent(VideoLoginActivity.class);
                } else {
                    tokefu();
                }
                break;
            case R.id.share_my_lay:
                // The share popup is given a fixed title and description.
                new ShareUtils(activity).getPopupWindow(activity,"3D世界景点-足不出户看家乡 看世界","720°全景展示，仿真人导游讲解");
                break;
            case R.id.shezhi_my_lay:
                toIntent(SetActivity.class);
                break;
            case R.id.shoucang_my_lay:
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    toIntent(VideoLoginActivity.class);
                } else {
                    toIntent(MyJingDActivity.class);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Encodes the string to UTF-8 bytes and decodes them with the same charset. If the charset is
     * reported unsupported, the trace is printed and the empty string is returned.
     */
    private String unicodeToUtf8(String theString) {
        String string = "";
        try {
            byte ptext[] = theString.getBytes("utf-8");
            string = new String(ptext, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Passes the user to the Unicorn customer service SDK and opens the service page on success.
     * data is a JSON array of {"key":..., "value":...} entries (real_name, mobile_phone, email, avatar).
     */
    private void tokefu() {
        // The email field carries the app name with "_android" appended, so an app named X is sent
        // as "X_android".
        email = unicodeToUtf8(getString(R.string.app_name) + "_android");
        name = SharePManager.getCachedUsername();
        String hPhoto;
        // The cached head URL is used when present; otherwise the photo field's default URL is
        // used.
        if(!ExampleUtil.isEmpty(SharePManager.getCachedUserHead())){
            hPhoto= SharePManager.getCachedUserHead();
        }else {
            hPhoto=photo;
        }

        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = SharePManager.getCachedUserid();
        // Only the name goes through JSONObject.quote, which escapes it and supplies its
        // surrounding quotes. The phone, email and avatar values are placed between literal quote
        // characters in the string.
        userInfo.data = "[{\"key\":\"real_name\",\"value\":" + JSONObject.quote(name) + "},{\"key\":\"mobile_phone\",\"value\":\"" + phone
                + "\"},{\"key\":\"email\",\"value\":\"" + email + "\"},{\"key\":\"avatar\",\"value\":\"" + hPhoto + "\"}]";

        // The service page opens only after the SDK accepts the user info. Failure codes and
        // exceptions both show the same retry toast.
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                startKeFu();
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showCenterToast("客服连接失败，请稍后再试");
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showCenterToast("客服连接失败，请稍后再试");
            }
        });

    }

    private void startKeFu() {
        // The consult source carries a fixed source id, the title of this tab and a custom field.
        ConsultSource source = new ConsultSource("main_five", "我的", "customg");
        Unicorn.openServiceActivity(activity, "在线咨询", source);
    }

    /**
     * Starts the given activity from the host activity with no extras.
     */
    private void toIntent(Class cls) {
        startActivity(new Intent(activity, cls));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding to onHiddenChanged lets a return from another activity refresh the display
        // the same way a show/hide switch does. The isVisible check skips fragments that are
        // currently hidden.
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // tvAccount is still null until initview has run, so a call that arrives earlier
            // changes nothing.
            if (tvAccount == null) {
            } else {
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    // When logged out, the label differs from the one initview sets, and the
                    // avatar is reset to the default image.
                    tvAccount.setText("游客登录");
                    ivVip.setImageResource(R.mipmap.ic_vipbiao_normal);
                    ivBtn.setImageResource(R.mipmap.ic_kaitong_btn);
                    tvVipDate.setText("未充值会员");
                    ImageUtil.loadImg(activity,R.mipmap.ic_default_avatar,ivHead);
                } else {
                    // getIsVip is asynchronous. setVipText draws the name and avatar at once,
                    // while setVipInfo redraws membership only when the response arrives.
                    getIsVip();
                    setVipText();
                }
            }
        }
    }

    /**
     * Draws the cached username and the avatar, falling back to the bundled default image when no
     * head URL is cached.
     */
    private void setVipText() {
        tvAccount.setText(SharePManager.getCachedUsername());
        if(!ExampleUtil.isEmpty(SharePManager.getCachedUserHead())){
            ImageUtil.loadRoundImg(activity,SharePManager.getCachedUserHead(),ivHead);
        }else {
            ImageUtil.loadImg(activity,R.mipmap.ic_default_avatar,ivHead);
        }
    }

    /**
     * Sends the user id, channel and version string resources. The base URL is set on the shared
     * RetrofitManagers instance before the request service is obtained.
     */
    private void getIsVip(){
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));
        LogUtil.log(map.toString());
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL("https://api.scenic.example/jingdian/");
        mRxManager.addObserver(managers.doRequest(managers.getRequestService().isVip(map),new RxObserverListener<VipBean>() {
            @Override
            public void onSuccess(VipBean bean) {
                // A null bean leaves both the cache and the display unchanged. Error statuses are
                // ignored, so the last cached state stays on screen.
                if(bean!=null) {
                    SharePManager.setCachedVip(bean.getIs_member());
                    SharePManager.setCACHED_VIP_END(bean.getTime_to());
                    SharePManager.setCACHED_VIP_TYPE(bean.getMember_type());
                    setVipInfo();
                }
            }

            @Override
            public void onStatus(ErrorBean er) {

            }
        }));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions that getIsVip added during the fragment's life.
        mRxManager.clear();
    }
}
