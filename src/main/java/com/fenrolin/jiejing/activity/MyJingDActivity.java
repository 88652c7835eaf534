/*
 * Lists the spots the user has saved, optionally with distances from the user's current position.
 * onCreate shows a loading dialog and, if GPS is on and location access isn't ignored, starts AMap
 * location updates every 2000 ms. Each fix or failure calls setManager, which resets dataList and
 * reloads the saved list, and a response to that request stops the updates. Without GPS or
 * permission the list loads at once with isShow 0. Tapping an item opens its VR page, the navigate
 * button plans a driving route from the user to the spot, and the save button unsaves it or sends
 * a guest to login.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.MyJingDAdapter;
import com.fenrolin.jiejing.bean.MyJDBean;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.loaddialog.LoadingDialog;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我收藏的景点
 */

public class MyJingDActivity extends AppCompatActivity implements AMapLocationListener {
    private ListView mView;
    private Activity activity;
    private List<MyJDBean> dataList;
    private MyJingDAdapter wrapperAdapter;
    private TextView mEmptyTv;
    /**
     * Results of checkOp for fine location, compared with MODE_IGNORED at startup and again before
     * navigation.
     */
    int checkResult;
    int checkResult2;
    /**
     * User's position from the last successful fix. It stays null when location was not started or
     * no fix succeeded.
     */
    private LatLng latLng;
    private LoadingDialog dialog;
    private int isShow;//是否显示距离  0不显示 1显示
    private LocationManager lm;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Place name from the last successful fix, used as the start name for navigation.
     */
    private String address="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myjingd);
        AppUtil.setBarTextColor(MyJingDActivity.this, true);
        activity = this;
        lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        SharePManager.setCome_ShouCang("1");
        init();
        checkResult = AppUtil.checkOp(activity, AppOpsManager.OPSTR_FINE_LOCATION);
        checkResult2 = AppUtil.checkOp(activity, AppOpsManager.OPSTR_FINE_LOCATION);
        // Location starts only when GPS is enabled and neither check is MODE_IGNORED; otherwise
        // the list loads without a position.
        if(isGpsAble(lm)){
            if (AppOpsManager.MODE_IGNORED != checkResult && AppOpsManager.MODE_IGNORED != checkResult2) {
                initLocation();
                isShow=1;
            }else{
                setManager();
                isShow=0;
            }
        }else{
            setManager();
            isShow=0;
        }
    }
    private boolean isGpsAble(LocationManager lm) {
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    private void init() {
        mView= findViewById(R.id.my_jingd_list);
        mEmptyTv= findViewById(R.id.empty_tv);
        RelativeLayout mBackLay= findViewById(R.id.back_lay);
        mBackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The loading dialog stays up until the list request reports a status.
        dialog = new LoadingDialog(activity);
        dialog.show();
    }

    private void setManager() {
        // Each call starts a fresh list and request; with location on, this runs once per fix
        // until a response stops the updates.
        dataList=new ArrayList<>();
        getMyJD();
    }
    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(activity);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a fix every 2000 ms until stopLocation runs in getMyJD's callback or the client
        // is destroyed.
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        //启动定位
        mlocationClient.startLocation();
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Every outcome loads the list. Only a fix with error code 0 records latLng and address,
        // so after a failure the list is built without the user's position.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                latLng=new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
                address=amapLocation.getPoiName();
                setManager();
            } else {
                setManager();
            }
        } else {
            setManager();
        }
    }

    private void setAdapter() {
        // The adapter receives the user's position and isShow, which decides whether distances are
        // shown.
        wrapperAdapter = new MyJingDAdapter(activity, dataList, latLng,isShow);
        mView.setAdapter(wrapperAdapter);
        wrapperAdapter.setOnItemClick(new MyJingDAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // position indexes dataList, the list the adapter was built from.
                toVr(dataList.get(position));
            }

            @Override
            public void onDHangClick(int position) {
                String address = dataList.get(position).getJingdian_name();
                LatLng latLng = new LatLng(dataList.get(position).getLatitude(), dataList.get(position).getLongitude());
                // Navigation needs GPS enabled and both startup checks passed; each failing case
                // shows its own toast.
                if(isGpsAble(lm)){
                    if (AppOpsManager.MODE_IGNORED != checkResult && AppOpsManager.MODE_IGNORED != checkResult2) {
                        setDhang(address,latLng);
                    }else{
                        ToastHelper.showCenterToast("未开启定位权限，无法使用该功能");
                    }
                }else{
                    ToastHelper.showCenterToast("未开启定位服务，无法使用该功能");
                }
            }

            @Override
            public void onSaveClick(int position) {
                // Guests are sent to login instead of calling the save endpoint.
                if(ExampleUtil.isEmpty(SharePManager.getCachedUserid())){
                    Intent intent=new Intent(activity,VideoLoginActivity.class);
                    startActivity(intent);
                }else{
                    saveJingd(position);
                }
            }
        });
    }

    /**
     * Plans a driving route from the last known place to the chosen spot. The parameters shadow
     * the fields: this.address and this.latLng are the start, and the parameters are the
     * destination. When no fix was stored, a fixed named point is written into the fields and used
     * as the start, so later calls reuse it.
     */
    private void setDhang(String address, LatLng latLng) {
        if (ExampleUtil.isEmpty(this.address)) {
            this.address = "北京市天安门";
        }
        if (this.latLng == null) {
            this.latLng = new LatLng(39.913939, 116.404125);
        }

        Poi start = new Poi(this.address, this.latLng, "");
        Poi end = new Poi(address, latLng, "");

        // null is passed for the via points, so the route goes straight from start to end.
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE);

        //设置可以自动进行缩放
        params.setScaleAutoChangeEnable(activity, true);
        //设置是否用内置语音播报
        params.setUseInnerVoice(true);

        AmapNaviPage.getInstance().showRouteActivity(activity, params, null);
    }


    /**
     * 收藏或取消收藏
     * @param position  position
     */
    private void saveJingd(final int position) {
        Map<String,String> map=new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("id_jingdian", dataList.get(position).getUuid());
        map.put("versions", getString(R.string.update_version));
        map.put("qudao", getString(R.string.youmeng_channel));

        RxManager rxManager = new RxManager();
        RetrofitManagers retrofitManagers =RetrofitManagers.getInstance();
        retrofitManagers.setHEADER_URL("https://api.service.example/jingdian/");
        rxManager.addObserver(retrofitManagers.doRequest(retrofitManagers.getRequestService().saveJingd(map), new RxObserverListener<String>() {

            @Override
            public void onSuccess(String resultBean) {

            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                // Only status "1001" is treated as a removal: the row at the clicked position is
                // dropped and, once none remain, the list is swapped for the empty text. Any other
                // status shows the server's message.
                if("1001".equals(errorBean.getStatus())){
                    ToastHelper.showCenterToast("取消收藏");
                    dataList.remove(position);
                    wrapperAdapter.notifyDataSetChanged();
                    if(dataList.size()==0){
                        mView.setVisibility(View.GONE);
                        mEmptyTv.setVisibility(View.VISIBLE);
                    }
                }else{
                    ToastHelper.showCenterToast(errorBean.getMessage());
                }
            }
        }));
    }

    /**
     * Opens the spot's VR page, passing its url and name as extras.
     */
    private void toVr(MyJDBean bean) {
        Intent intent=new Intent(activity,VRH5Activity.class);
        intent.putExtra("url",bean.getJingdian_url());
        intent.putExtra("title",bean.getJingdian_name());
        startActivity(intent);
    }


    /**
     * 获取我的景点数据
     */
    private void getMyJD(){
        Map<String,String> map=new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("versions", getString(R.string.update_version));
        map.put("qudao", getString(R.string.youmeng_channel));

        RxManager rxManager = new RxManager();
        RetrofitManagers retrofitManagers =RetrofitManagers.getInstance();
        retrofitManagers.setHEADER_URL("https://api.service.example/jingdian/");
        rxManager.addObserver(retrofitManagers.doRequest(retrofitManagers.getRequestService().myJingd(map), new RxObserverListener<List<MyJDBean>>() {

            @Override
            public void onSuccess(List<MyJDBean> resultBean) {
                // A non-empty result replaces dataList and builds a new adapter; a null or empty
                // one shows the empty text. Either way location updates stop, since the list has
                // now been loaded.
                if(resultBean!=null && !resultBean.isEmpty()){
                    mView.setVisibility(View.VISIBLE);
                    mEmptyTv.setVisibility(View.GONE);
                    dataList=resultBean;
                    setAdapter();
                    if(mlocationClient!=null){
                        mlocationClient.stopLocation();
                    }
                }else{
                    mView.setVisibility(View.GONE);
                    mEmptyTv.setVisibility(View.VISIBLE);
                    if(mlocationClient!=null){
                        mlocationClient.stopLocation();
                    }
                }

            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                // The loading dialog closes here, in the status callback. Status "1002" shows the
                // empty text, like an empty result.
                dialog.close();
                if ("1002".equals(errorBean.getStatus())){
                    mView.setVisibility(View.GONE);
                    mEmptyTv.setVisibility(View.VISIBLE);
                }

            }
        }));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client exists only if location was started; otherwise it is still null
        // here.
        if(mlocationClient!=null){
            mlocationClient.onDestroy();
        }
    }
}
