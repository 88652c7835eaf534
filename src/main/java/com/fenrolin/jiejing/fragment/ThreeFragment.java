/*
 * Runs a home screen fragment that shows an AMap map, takes one location fix to cache the user's
 * city and province and draw a pulsing marker, and offers a set of entries that open web pages,
 * activities or the AMap route page. onActivityCreated binds the views and click handlers, sets up
 * the map and location, and asks the server whether the translate entry should be shown. Two
 * entries are gated by the cached membership value: members open the target directly, while others
 * first watch a reward video. The ad's close or error callback then opens the page recorded in
 * adType. Membership is fetched again whenever the fragment is shown or resumed while visible, and
 * the MapView receives the fragment's lifecycle calls.
 */
package com.fenrolin.jiejing.fragment;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.activity.CityDateActivity;
import com.fenrolin.jiejing.activity.HuiLvActivity;
import com.fenrolin.jiejing.activity.MapActivity;
import com.fenrolin.jiejing.activity.PoiActivity;
import com.fenrolin.jiejing.activity.TianQiActivity;
import com.fenrolin.jiejing.activity.X5WebActivity;
import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.utils.ad.IRewardVideoAd;
import com.fenrolin.jiejing.utils.ad.TTAdManagerHolder;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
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

/**
 * 页面 jieping3
 */
public class ThreeFragment extends Fragment implements View.OnClickListener, AMapLocationListener, IRewardVideoAd {

    /**
     * Created on the first successful fix and then reused, so a later fix restarts the animation
     * on the same marker rather than adding another.
     */
    private Marker breatheMarker;
    private MapView mapView;    //mapview
    private AMap mAMap;      //地图类
    private LocationManager lm;       // 定位管理器
    private LinearLayout searchLay,eleLay,meituanLay,yiyuanLay,weihaoLay,tianqiLay,fanyiLay,huobiLay,cesuoLay;     //搜索按钮,饿了么,美团,一元购,限行,天气,翻译,外汇,厕所
    int checkResult, checkResult2;          //定位权限检查结果
    //定位相关
    public AMapLocationClient mlocationClient;
    /**
     * Both location fields stay null unless setMap's GPS and permission checks pass and init runs,
     * which is why onDestroy null-checks the client.
     */
    public AMapLocationClientOption mLocationOption = null;
    //位置标志参数
    private Double latitude, longitude;
    /**
     * Null until getShowFY gets a non-empty reply; toOther(Class) passes it as the "url" extra
     * whatever the target is.
     */
    private String fanyiurl;

    private Activity activity;

    /**
     * Created on each onActivityCreated from the shared ad manager; loadRewardAd loads reward
     * videos through it.
     */
    private TTAdNative mTTAdNative;
    /**
     * Reset to 0 by toOtherPage, so an ad callback with no pending choice opens nothing.
     */
    private int adType;         //广告结束后跳转的页面类型     2一元购    3限行

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.afragment_three, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity rather than the fragment's own view, so the
        // inflated layout must already be attached when this runs.
        activity = getActivity();
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        // Only when AppUtil.isDismiss returns true are the views, listeners, map and translate
        // request set up. Otherwise mapView stays null and the lifecycle overrides skip it.
        if (AppUtil.isDismiss(activity)) {
            iniView();
            setListener();
            // MapView needs its onCreate before setMap reads the map from it.
            mapView.onCreate(savedInstanceState);
            lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            setMap();
            getShowFY();
        }
    }

    private void iniView() {
        mapView = activity.findViewById(R.id.shouye_map);
        searchLay = activity.findViewById(R.id.search_inputt_lay);
        eleLay = activity.findViewById(R.id.eleme_lay);
        meituanLay = activity.findViewById(R.id.meituan_lay);
        yiyuanLay = activity.findViewById(R.id.yiyuan_lay);
        weihaoLay = activity.findViewById(R.id.xianxing_lay);
        tianqiLay = activity.findViewById(R.id.shishi_tianqi);
        fanyiLay = activity.findViewById(R.id.jishi_fanyi);
        huobiLay = activity.findViewById(R.id.huobi_duihuan);
        cesuoLay = activity.findViewById(R.id.fujin_cesuo);
    }

    private void setListener() {
        tianqiLay.setOnClickListener(this);
        huobiLay.setOnClickListener(this);
        fanyiLay.setOnClickListener(this);
        cesuoLay.setOnClickListener(this);
        searchLay.setOnClickListener(this);
        eleLay.setOnClickListener(this);
        meituanLay.setOnClickListener(this);
        yiyuanLay.setOnClickListener(this);
        weihaoLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case maps a layout id to an action. Ids not listed are ignored.
        switch (v.getId()){
            case R.id.search_inputt_lay:  //搜索
                // The search entry opens the AMap driving route page, not a search screen.
                toOther();
                break;
            case R.id.eleme_lay:    //饿了么
                toIntent(getString(R.string.eleme_title),"https://fc.ele.me/a/dGIuZWxlLm1lL3dvdy96L2VsZS1hZC9zc3IvbmV3LWRnei0wMS0wNjEw?wh_biz=tm?&es=YOUR_ES_TOKEN&ali_trackid=YOUR_TRACK_ID&e=YOUR_AFFILIATE_TOKEN&union_lens=YOUR_UNION_LENS");
                break;
            case R.id.meituan_lay:  //美团
                toIntent(getString(R.string.meituan_title),"https://dpurl.cn/YOUR_SHORT_CODE");
                break;
            case R.id.jishi_fanyi:  //翻译
                // The translate entry opens MapActivity, carrying fanyiurl as its "url" extra.
                toOther(MapActivity.class);
                break;
            case R.id.yiyuan_lay:   //一元购
                // The choice is stored before the ad loads because the ad callbacks only call
                // toOtherPage, which reads adType to decide where to go.
                adType = 2;
                // Reads the cached membership value, which getIsVip refreshes when the fragment is
                // shown. A cached 1 skips the ad.
                if (SharePManager.getCachedVip() == 1) {
                    toOtherPage();
                } else {
                    ToastHelper.showCenterToast("\u89c6\u9891\u7ed3\u675f\u5373\u53ef\u4eab\u53d7\u4f18\u60e0");
                    loadRewardAd();
                }
                break;
            case R.id.xianxing_lay: //限行
                adType = 3;
                if (SharePManager.getCachedVip() == 1) {
                    toOtherPage();
                } else {
                    ToastHelper.showCenterToast("\u89c6\u9891\u7ed3\u675f\u5373\u53ef\u67e5\u8be2\u9650\u884c\u653f\u7b56");
                    loadRewardAd();
                }
                break;
            case R.id.shishi_tianqi:    //天气
                toOther(TianQiActivity.class);
                break;
            case R.id.huobi_duihuan:   //汇率
                toOther(HuiLvActivity.class);
                break;
            case R.id.fujin_cesuo: //厕所
                toOther(PoiActivity.class);
                break;
        }
    }

    /**
     * Every target receives the same "url" extra. It may be null if getShowFY has not returned
     * yet.
     */
    private void toOther(Class cls) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("url", fanyiurl);
        startActivity(intent);
    }

    private void getShowFY() {
        Map<String, String> map = new HashMap<>();
        map.put("versions", activity.getResources().getString(R.string.update_version));
        map.put("qudao", activity.getResources().getString(R.string.youmeng_channel));
        RxManager rxManager = new RxManager();
        RetrofitManagers rmInstance = RetrofitManagers.getInstance();
        // Sets the base URL on the shared RetrofitManagers instance before building the request,
        // so it applies to this call and any later ones made through that instance.
        rmInstance.setHEADER_URL("https://app-api.example/jingdian/");
        rxManager.addObserver(rmInstance.doRequest(rmInstance.getRequestService().getFanYi(map), new RxObserverListener<String>() {
            @Override
            public void onSuccess(String o) {
                // An empty reply hides the translate entry. Otherwise the reply is kept as the
                // page address and the entry is shown.
                if (ExampleUtil.isEmpty(o)) {
                    fanyiLay.setVisibility(View.GONE);
                } else {
                    fanyiurl = o;
                    fanyiLay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                // Only status "1002" hides the entry. Any other status leaves its visibility as it
                // was.
                if ("1002".equals(errorBean.getStatus())) {
                    fanyiLay.setVisibility(View.GONE);
                }
            }
        }));
    }

    @Override
    public void onAdClose() {
        // Closing the ad opens the chosen page whether or not the video was watched to the end.
        toOtherPage();
    }

    @Override
    public void onError() {
        // A failed load also opens the page, so a missing ad does not block the user.
        toOtherPage();
    }

    /**
     * 加载激励视频，看完或没有广告时进入页面
     */
    private void loadRewardAd() {
        // Builds the request from the reward code id in resources, with a 1080×1920 image size and
        // the preload load type.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getString(R.string.jili_ad_code_id))
                .setImageAcceptedSize(1080, 1920)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ThreeFragment.this.onError();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The close listener is attached before showRewardVideoAd so the close event is
                // not missed.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        ThreeFragment.this.onAdClose();
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * An adType of 2 opens an in-app web page titled by yiyuangou_title, and 3 opens
     * CityDateActivity. Any other value opens nothing.
     */
    private void toOtherPage() {
        if (adType == 2) {
            toIntent(getString(R.string.yiyuangou_title),"https://mo.m.taobao.com/union/yyg?ali_trackid=YOUR_TRACK_ID&union_lens=YOUR_UNION_LENS&bxsign=YOUR_BXSIGN");
        } else if (adType == 3) {
            startActivity(new Intent(activity, CityDateActivity.class));
        }
        adType = 0;
    }

    private void toIntent(String title, String url) {
        // All external web entries go through X5WebActivity, which gets its title and address as
        // extras.
        Intent intent = new Intent(activity, X5WebActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    /**
     * 进入其他页面
     */
    private void toOther() {
        // The start, via-point and end arguments are all null, so the route page opens in driving
        // mode with no preset points.
        AmapNaviParams params = new AmapNaviParams(null, null, null,
                AmapNaviType.DRIVER, AmapPageType.ROUTE);
        // Turns on automatic map scaling and built-in voice prompts for the route page.
        params.setScaleAutoChangeEnable(activity, true);
        params.setUseInnerVoice(true);
        AmapNaviPage.getInstance().showRouteActivity(activity, params, null);
    }

    /**
     * 页面可见
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // onHiddenChanged is only called on show/hide, so calling it here also refreshes
        // membership on every resume while the fragment is visible.
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // Releases the map, and the location client if init created one.
            mapView.onDestroy();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 地图页面可见
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible, membership is fetched again so that
            // onClick's gating uses a fresh value.
            getIsVip();
        }
    }

    private void setMap() {
        // The mAMap null check keeps the map from being configured more than once. The mapView
        // check skips setup when the views were never bound.
        if (mAMap == null && mapView != null) {
            mAMap = mapView.getMap();
            // Starts at zoom level 13 before any fix arrives.
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            mAMap.getUiSettings().setZoomControlsEnabled(false);                  //隐藏缩放按钮
            mAMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            //初始化定位蓝点样式类
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // 600000 ms is ten minutes between blue-dot updates.
            myLocationStyle.interval(600000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            // Zero alpha on both the stroke and the fill makes the accuracy circle invisible.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点精度圆形的边框颜色的方法。
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点精度圆形的填充颜色的方法。
            //设置小蓝点的图标
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_position_start));
            //连续定位、且将视角移动到地图中心点，蓝点跟随设备移动
            myLocationStyle.myLocationType(2);
            mAMap.setMyLocationStyle(myLocationStyle);
            checkResult = AppUtil.checkOp(activity, AppOpsManager.OPSTR_FINE_LOCATION);
            checkResult2 = AppUtil.checkOp(activity, AppOpsManager.OPSTR_FINE_LOCATION);
            // The location client starts only if the GPS provider is on and neither op check
            // returned MODE_IGNORED. Otherwise no fix arrives, nothing is cached and no pulsing
            // marker is drawn.
            if (isGpsAble(lm) && AppOpsManager.MODE_IGNORED != checkResult && AppOpsManager.MODE_IGNORED != checkResult2) {
                init();
            }
        }
    }

    /**
     * GPS是否打开
     */
    private boolean isGpsAble(LocationManager lm) {
        // Checks only the GPS provider. Network location being on does not count.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void init() {
        // The client is built on the application context from MyApp rather than on the activity.
        mlocationClient = new AMapLocationClient(MyApp.getContext());
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A 2000 ms repeat interval is set, but onLocationChanged stops the client after its first
        // callback, so each start gives one result.
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * 定位结果
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Every branch calls stopLocation, so a single callback, whether a success, an error or
        // null, ends locating.
        if (null != amapLocation) {
            int errorCode = amapLocation.getErrorCode();
            if (errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                String cityName = amapLocation.getCity();
                String proviceName = amapLocation.getProvince();
                // The city is cached only when it is non-empty.
                if (!ExampleUtil.isEmpty(cityName)) {
                    SharePManager.setCache_UserCity(cityName);
                }
                // If the province name contains either of the two given characters, its last
                // character is dropped, for example a three-character name becomes two. Otherwise
                // a name of two or more characters is cut to its first two, for example five
                // characters become two.
                if (proviceName.contains("\u7701") || proviceName.contains("\u5e02")) {
                    proviceName = proviceName.substring(0, proviceName.length() - 1);
                } else {
                    if (proviceName.length() >= 2) {
                        proviceName = proviceName.substring(0, 2);
                    }
                }
                // Writes the province only when it is non-empty and differs from the cached value,
                // which avoids needless writes.
                if (!ExampleUtil.isEmpty(proviceName) && !proviceName.equals(SharePManager.getCache_UserProvice())) {
                    SharePManager.setCache_UserProvice(proviceName);
                }
                mlocationClient.stopLocation();
                // The marker is drawn only after a successful fix, because it needs latitude and
                // longitude.
                setHuXi();
            } else {
                mlocationClient.stopLocation();
                LogUtil.log("\u5b9a\u4f4d\u9519\u8bef\u4fe1\u606f" + amapLocation.getErrorInfo());
            }
        } else {
            mlocationClient.stopLocation();
            LogUtil.log("\u5b9a\u4f4dlocation\u4e3a\u7a7a");
        }
    }

    private void setHuXi() {
        // The marker is placed at the first fix and never moved, since later calls skip creation.
        if (breatheMarker == null) {
            LatLng latlng = new LatLng(latitude, longitude);
            // The anchor at 0.5/0.5 centres the circle icon on the position, and zIndex 1 raises
            // it above default-level overlays.
            MarkerOptions breatheOption = new MarkerOptions().position(latlng).zIndex(1.0f)
                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.marker_circle_64));
            breatheMarker = mAMap.addMarker(breatheOption);
        }
        // Alpha runs from 0.5 to 0 while scale runs from 1 to 3.5 on both axes, each over 2000 ms
        // and repeated forever with a linear interpolator. Every two seconds the circle grows to
        // 3.5 times its size while fading out, which gives the breathing effect.
        AnimationSet animSet = new AnimationSet(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 0f);
        alphaAnim.setDuration(2000);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 3.5f, 1, 3.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        animSet.addAnimation(alphaAnim);
        animSet.addAnimation(scaleAnimation);
        animSet.setInterpolator(new LinearInterpolator());
        breatheMarker.setAnimation(animSet);
        breatheMarker.startAnimation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // MapView needs its state saved together with the fragment's.
            mapView.onSaveInstanceState(outState);
        }
    }


    private void getIsVip() {
        Map<String, String> map = new HashMap<>();
        // Sends the cached user id along with the channel and version strings from resources.
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));
        RxManager rxManager = new RxManager();
        RetrofitManagers rmInstance = RetrofitManagers.getInstance();
        rmInstance.setHEADER_URL("https://app-api.example/jingdian/");
        rxManager.addObserver(rmInstance.doRequest(rmInstance.getRequestService().isVip(map), new RxObserverListener<VipBean>() {
            @Override
            public void onSuccess(VipBean vipBean) {
                // Stores the membership flag, end time and type. onClick reads the flag and treats
                // 1 as a member.
                if (null != vipBean) {
                    SharePManager.setCachedVip(vipBean.getIs_member());
                    SharePManager.setCACHED_VIP_END(vipBean.getTime_to());
                    SharePManager.setCACHED_VIP_TYPE(vipBean.getMember_type());
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }
}
