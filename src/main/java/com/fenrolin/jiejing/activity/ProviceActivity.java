/*
 * Lets the user pick a city for the main screen and shows the province the device is in. On create
 * it lays out the views, shows the cached province, and sends two requests: one for hot cities
 * shown in a grid, one for the full city list. Each successful request stores its list in a field
 * and binds an adapter, and that list's click handler reads from the same field. If location
 * service is on, a high-accuracy location client starts and is stopped on its first callback; the
 * province it reports is trimmed before display. A tap on either list returns uuid and name with
 * result code 102 and finishes.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.CityAllAdapter;
import com.fenrolin.jiejing.adapter.HotCityAdapter;
import com.fenrolin.jiejing.bean.AllJingBean;
import com.fenrolin.jiejing.bean.HotCity;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.fenrolin.jiejing.view.MyGridView;
import com.fenrolin.jiejing.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProviceActivity extends CheckPermissionsActivity implements AMapLocationListener {

    private Activity activity;
    private RelativeLayout backLay;
    private MyListView myView;
    private CityAllAdapter adapter;
    private MyGridView hotView;
    /**
     * Filled only by successful requests; the click handlers index these lists by adapter
     * position, so each must remain the list its adapter was built from.
     */
    private List<AllJingBean> cityData;
    private List<HotCity> hotData;
    private TextView currCityTv;

    /*定位*/
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provice);
        activity = this;
        AppUtil.setBarTextColor(this,true);
        initView();
        // With location service off, init never runs, mlocationClient stays null, and the cached
        // province set in initView remains on screen.
        if (AppUtil.isLocServiceEnable(activity)){
            init();
        }
    }

    private void initView() {
        backLay = findViewById(R.id.back_lay);
        currCityTv = findViewById(R.id.city_current_tv);
        myView = findViewById(R.id.all_city_view);
        hotView = findViewById(R.id.hotcity_choose_gridview);
        backLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cached value fills the label before a location fix, or permanently if no fix
        // arrives.
        currCityTv.setText(SharePManager.getCache_UserProvice());
        getHotData();
        getCityData();

    }

    private void init(){
        //初始化定位
        mlocationClient = new AMapLocationClient(activity);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if init ran, which onCreate allows only when location service is
        // enabled.
        if (mlocationClient!=null)
            mlocationClient.onDestroy();//销毁定位客户端
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                cityName = amapLocation.getProvince();
                // Stopping on this first successful reading, and in both failure branches below,
                // makes the lookup one-shot despite the 2000 ms interval.
                mlocationClient.stopLocation();
                // Drops the last character whenever either suffix appears, e.g. "浙江省" becomes "浙江"
                // and "北京市" becomes "北京".
                if (cityName.contains("省") || cityName.contains("市")) {
                    cityName = cityName.substring(0,cityName.length()-1);
                } else {
                    // Names with neither suffix are cut to their first two characters, e.g.
                    // "广西壮族自治区" becomes "广西"; names shorter than two characters are kept whole.
                    if (cityName.length()>=2) {
                        cityName = cityName.substring(0,2);
                    }
                }
                currCityTv.setText(cityName);
            }else {
                mlocationClient.stopLocation();
            }
        }else {
            mlocationClient.stopLocation();

        }
    }

    private void getHotData() {
        Map<String,String> map = new HashMap<>();
        map.put("versions",getResources().getString(R.string.update_version));
        map.put("qudao",getResources().getString(R.string.youmeng_channel));
        RxManager manager=new RxManager();
        RetrofitManagers instance = RetrofitManagers.getInstance();
        // The header address is set on the shared instance before getRequestService is called to
        // build the request.
        instance.setHEADER_URL("https://service.example/jingdian/");
        manager.addObserver(instance.doRequest(instance.getRequestService().getHotCity(map), new RxObserverListener<List<HotCity>>() {
            @Override
            public void onSuccess(List<HotCity> bean) {
                // A null body is ignored, and onStatus does nothing, so a failed request leaves
                // the grid with no adapter and no click handler.
                if (bean!=null) {
                    hotData = bean;
                    setHotData();
                }
            }

            @Override
            public void onStatus(ErrorBean error) {

            }
        }));
    }

    private void setHotData() {
        HotCityAdapter adapter = new HotCityAdapter(activity,hotData);
        hotView.setAdapter(adapter);
        hotView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("uuid",hotData.get(position).getUuid());
                intent.putExtra("name",hotData.get(position).getCity_name());
                setResult(102,intent);
                finish();
            }
        });
    }

    /**
     * Same request shape as getHotData, with version and channel strings from resources, but it
     * calls getListCity and fills the full list.
     */
    private void getCityData() {
        Map<String,String> map = new HashMap<>();
        map.put("versions",activity.getResources().getString(R.string.update_version));
        map.put("qudao",activity.getResources().getString(R.string.youmeng_channel));
        RxManager manager=new RxManager();
        RetrofitManagers instance = RetrofitManagers.getInstance();
        instance.setHEADER_URL("https://service.example/jingdian/");
        manager.addObserver(instance.doRequest(instance.getRequestService().getListCity(map), new RxObserverListener<List<AllJingBean>>() {
            @Override
            public void onSuccess(List<AllJingBean> bean) {
                if (bean!=null) {
                    cityData = bean;
                    setCityData();
                }
            }

            @Override
            public void onStatus(ErrorBean error) {

            }
        }));
    }

    private void setCityData() {
        adapter = new CityAllAdapter(activity,cityData);
        myView.setAdapter(adapter);
        myView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, MainActivity.class);
                // Position indexes cityData, the list CityAllAdapter was built from, so the
                // returned uuid and name match the tapped row.
                intent.putExtra("uuid",cityData.get(position).getUuid());
                intent.putExtra("name",cityData.get(position).getCity_name());
                setResult(102,intent);
                finish();
            }
        });
    }
}
