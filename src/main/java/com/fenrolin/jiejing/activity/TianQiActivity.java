/*
 * Shows a weather screen for one city: the title, today's temperature, condition, wind and advice
 * text, a background image, and a horizontal list of forecast entries. When the device's location
 * service is on, an AMap client reports positions every two seconds, and each report sets the city
 * and triggers a weather request. A response with a non-empty list stops further reports. Without
 * location, or when a fix fails, the request uses the city already held, falling back to "北京". The
 * location client and request observers are released in onDestroy.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.WeatherAdapter;
import com.fenrolin.jiejing.bean.CityWerther;
import com.fenrolin.jiejing.bean.WeatherBean;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.StringUtil;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.fenrolin.jiejing.utils.permissutil.KbPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TianQiActivity extends CheckPermissionsActivity implements AMapLocationListener {

    private Activity activity;
    private TextView tvTitle;
    private RecyclerView mView;
    private WeatherAdapter weatherAdapter;
    private LinearLayoutManager layoutManager;
    private TextView wenduTv, statusTv, fengliTv, descTv;
    /**
     * City sent with each weather request. It is set from a location fix or the cached city, and
     * getWeather sets it to "北京" whenever it is still empty.
     */
    private String user_city;
    private ImageView ivBg;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Collects the weather request subscriptions so onDestroy can clear them together.
     */
    private RxManager rxManager = new RxManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window lay out beyond the screen decorations, so the top image can extend under
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_tianqi);
        AppUtil.setBarTextColor(this, true);
        activity = this;
        initView();
    }


    private void initView() {
        ImageView backIv = findViewById(R.id.tian_back_iv);
        tvTitle = findViewById(R.id.tianqi_nametv);
        ivBg = findViewById(R.id.top_image);
        mView = findViewById(R.id.tianqi_view);
        wenduTv = findViewById(R.id.today_wedu_tv);
        statusTv = findViewById(R.id.today_status_tv);
        fengliTv = findViewById(R.id.text_fengli_desc);
        descTv = findViewById(R.id.text_tianqi_desc);


        // Requests issued here use the city held now, which is empty at first and therefore
        // becomes "北京". A later location fix replaces it and triggers a fresh request.
        setPermission();
        setGLayoutManager();
        getWeather();
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void setPermission() {
        // With the location service off, no client is created and the weather is loaded at once
        // for the current city.
        boolean locSwitchEnable = AppUtil.isLocServiceEnable(activity);
        if (locSwitchEnable) {
            init();
        } else {
            getWeather();
        }
    }

    private void init() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Every branch ends in getWeather, so a null or failed fix still loads weather; only an
        // error code of 0 replaces user_city.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                user_city = amapLocation.getCity();
                LogUtil.log("定位城市" + user_city);
                // An empty city from a successful fix falls back to the cached user city; if that
                // is empty too, getWeather uses "北京".
                if (ExampleUtil.isEmpty(user_city)) {
                    user_city = SharePManager.getCache_UserCity();
                }
                getWeather();
            } else {
                //定位失败
                LogUtil.log(amapLocation.getErrorInfo());
                getWeather();
            }
        } else {
            getWeather();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to KbPermission as well as to the superclass handler.
        KbPermission.onRequestPermissionResult(requestCode, permissions, grantResults);
    }


    private void setGLayoutManager() {
        // Forecast entries scroll horizontally. Animations, nested scrolling and focus are turned
        // off, and setHasFixedSize tells the RecyclerView that adapter changes do not alter its
        // own size.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mView.setLayoutManager(layoutManager);
        mView.setItemAnimator(null);
        mView.setNestedScrollingEnabled(false);
        mView.setHasFixedSize(true);
        mView.setFocusable(false);
    }


    private void getWeather() {
        if (ExampleUtil.isEmpty(user_city)) {
            user_city = "北京";
        }
        // The title shows the requested city before the response arrives, even if the request then
        // fails.
        tvTitle.setText(user_city);
        Map<String, String> map = new HashMap<>();
        map.put("city_name", StringUtil.toVoidNull(user_city));
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));
        RetrofitManagers rm = RetrofitManagers.getInstance();
        // The base URL is set on the RetrofitManagers instance before getRequestService builds the
        // call, so the weather request goes to this service.
        rm.setHEADER_URL("https://service.example/jingdian/");
        rxManager.addObserver(rm.doRequest(rm.getRequestService().getWeather(map),
                new RxObserverListener<WeatherBean>() {
                    @Override
                    public void onSuccess(WeatherBean weatherBean) {
                        if (null != weatherBean) {
                            CityWerther today = weatherBean.getToday();
                            if (today != null) {
                                wenduTv.setText(today.getWendu() + "℃");
                                statusTv.setText(today.getType());
                                fengliTv.setText(today.getFengli());
                                descTv.setText(today.getGanmao());
                                // The background depends only on type_desc: exactly "1" picks
                                // ic_qingtian_bg, and any other value, including null, picks
                                // ic_yintian_bg.
                                if ("1".equals(today.getType_desc())) {
                                    ivBg.setImageResource(R.mipmap.ic_qingtian_bg);
                                } else {
                                    ivBg.setImageResource(R.mipmap.ic_yintian_bg);
                                }
                            }

                            List<CityWerther> list = weatherBean.getList();
                            // Location updates stop only after a non-empty forecast list arrives;
                            // an empty or missing list leaves the client reporting and requesting
                            // again. Each success builds a new adapter rather than updating the
                            // old one.
                            if (null != list && !list.isEmpty()) {
                                weatherAdapter = new WeatherAdapter(activity, list);
                                mView.setAdapter(weatherAdapter);
                                if (mlocationClient != null) {
                                    mlocationClient.stopLocation();
                                }
                            }

                        }
                    }

                    @Override
                    public void onStatus(ErrorBean errorBean) {
                        // Errors whose status is "1001" produce no toast; any other status shows
                        // its message in a centered toast.
                        if (!"1001".equals(errorBean.getStatus())) {
                            ToastHelper.showCenterToast(errorBean.getMessage());
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mlocationClient is null when the location service was off at start, hence the check.
        // Clearing rxManager afterwards drops any weather request still in flight.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        rxManager.clear();
    }
}
