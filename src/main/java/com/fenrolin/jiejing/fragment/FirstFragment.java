/*
 * Runs the home screen: a banner carousel and an auto-scrolling row of hot cities sit in the
 * header of a paged, pull-to-refresh list of scenic spots for one city. initView wires the views
 * and requests banners. It then either starts AMap location, whose callback picks the city and
 * calls setData, or calls setData straight away. setData creates dataList and fetches the first
 * page; the list adapter is only created once a non-empty page arrives. Search, the city picker
 * result and the favourites-return flag all re-query through isHavaData. The fields cityName,
 * cityId, jingDianName, current, showJuLi and latLng are shared state read by every list request
 * and by navigation.
 */
package com.fenrolin.jiejing.fragment;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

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
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.activity.BannerH5Activity;
import com.fenrolin.jiejing.activity.JingDianActivity;
import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.activity.ProviceActivity;
import com.fenrolin.jiejing.activity.VRH5Activity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.activity.X5WebActivity;
import com.fenrolin.jiejing.adapter.MyFirstAdapter;
import com.fenrolin.jiejing.adapter.SYRemenAdapter;
import com.fenrolin.jiejing.base.ScreenTools;
import com.fenrolin.jiejing.bean.BannerBean;
import com.fenrolin.jiejing.bean.HotCity;
import com.fenrolin.jiejing.bean.VRBean;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.KeybordS;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.fenrolin.jiejing.view.mybanner.BannerEntry;
import com.fenrolin.jiejing.view.mybanner.BannerView;
import com.fenrolin.jiejing.view.mybanner.CardPageTransformer;
import com.fenrolin.jiejing.view.mybanner.PointIndicatorView;
import com.fenrolin.jiejing.view.mybanner.TitleImageBannerEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 主页
 */
public class FirstFragment extends Fragment implements View.OnClickListener, AMapLocationListener {

    /**
     * Each request method below sets this as the header URL on the shared RetrofitManagers
     * instance right before issuing its call.
     */
    private static final String BASE_URL = "https://api.example/jingdian/";

    /**
     * Static slot filled by getInstance; nothing in this class clears it.
     */
    public static FirstFragment instance = null;

    private Activity activity;
    private View headView;
    private LinearLayout weiLay;
private ImageView searchIv;
private EditText searchEt;
private Button searchBtn;
    private TextView tvProvince;
    private XRecyclerView mView;//列表v
    private RecyclerView hotView;
    private List<VRBean> dataList;

    private MyFirstAdapter wrapperAdapter;
    private int current = 1;
    private List<HotCity> hotData;
    private Handler mHandler = new Handler();
    private LinearLayoutManager layoutManager;
    private RelativeLayout bannerLay;
    private PointIndicatorView indicatorView;
    private BannerView vp_view_pager;

    /**
     * Returns the cached instance, creating it on the first call only.
     */
    public static FirstFragment getInstance() {
        if (instance == null) {
            instance = new FirstFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.afragment_first, container, false);
    }

    /**
     * Setup needs a host activity, because views are looked up with activity.findViewById rather
     * than on the fragment's own root view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        if (activity != null) {
            initView();
        }

    }
    private LocationManager lm;
/**
 * Both results come from AppUtil.checkOp for fine location and are read again in the navigation
 * click handler, where the values from initView are reused rather than re-checked.
 */
int checkResult;
    int checkResult2;
    /**
     * Only the GPS provider is tested, so network-only location counts as off and the default-city
     * path is taken.
     */
    private boolean isGpsAble(LocationManager lm) {

        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    private void initView() {
        lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        searchIv=activity.findViewById(R.id.search_iv);
        searchEt=activity.findViewById(R.id.search_jingdian_et);
        searchBtn=activity.findViewById(R.id.search_jingd_btn);
        weiLay = activity.findViewById(R.id.weizhi_lay);
        tvProvince = activity.findViewById(R.id.shouye_weizhi_tv);
        mView = activity.findViewById(R.id.one_cityf_list);
        //BANNER头布局
        headView = LayoutInflater.from(activity).inflate(R.layout.lay_headview, null);
        // Banner pager, its container and its indicator all live in the header view, so they
        // scroll away together with the list.
        vp_view_pager = headView.findViewById(R.id.vp_view_pager);
       bannerLay= headView.findViewById(R.id.banner_lay);
        indicatorView = headView.findViewById(R.id.biv_indicator);
        //推荐布局
        hotView = headView.findViewById(R.id.remendi_view);
        TextView shoyeMoreTV = headView.findViewById(R.id.shoye_more_tv);
        // The header is attached before any adapter exists, so it is part of the list from the
        // first page on.
        mView.addHeaderView(headView);
        weiLay.setOnClickListener(this);
        searchIv.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        shoyeMoreTV.setOnClickListener(this);
        // The banner request is sent on both the location path and the default-city path.
        getBannerData();
      setEditListener();
        checkResult = AppUtil.checkOp(activity, AppOpsManager.OPSTR_FINE_LOCATION);
       checkResult2 = AppUtil.checkOp(activity, AppOpsManager.OPSTR_FINE_LOCATION);



        //判断是否开启了定位
if(isGpsAble(lm)) {
    // Location starts only when GPS is on and neither op result is MODE_IGNORED; showJuLi records
    // which branch ran and is later passed to the list adapter.
    if (AppOpsManager.MODE_IGNORED != checkResult && AppOpsManager.MODE_IGNORED != checkResult2){
        showJuLi = 1;
        init();
    } else {
        showJuLi = 0;
        setData();
    }
}else {
    showJuLi = 0;
    setData();
}
        // The hot-city row gets its horizontal layout manager before getHotData's response can
        // install an adapter.
        setGLayoutManager();
        getHotData();

    }
/**
 * 1 when location was started in initView, 0 otherwise; passed to MyFirstAdapter as isJuLi
 * whenever it is built.
 */
private int showJuLi;
    /**
     * These three strings are the filters sent with every list request; empty strings are sent as
     * they are.
     */
    private String cityName = "";
    private String cityId = "";
    private String jingDianName="";
    /**
     * Sets up the list. With no city it falls back to 北京 and caches it as the user city. It then
     * creates a new dataList and requests page current in mode 0 before configuring the list and
     * its pull-to-refresh and load-more listener.
     */
    private void setData() {
        if (ExampleUtil.isEmpty(cityName)) {
            cityName = "北京";
            SharePManager.setCache_UserCity("北京");
        }
        tvProvince.setText(cityName);
        // Once this runs, dataList is non-null; onActivityResult uses that to tell whether the
        // list has already been set up.
        dataList = new ArrayList<>();
        getJingdianData(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mView.setLayoutManager(linearLayoutManager);
        mView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        mView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        mView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Both callbacks reuse getJingdianData: refresh restarts at page 1 in mode 1, and load
        // more asks for the next page in mode 2.
        mView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                dataList.clear();
                current = 1;
                if (null != wrapperAdapter) {//首页还没有数据时适配器尚未创建
                    wrapperAdapter.notifyDataSetChanged();
                }
                getJingdianData(1);
            }

            @Override
            public void onLoadMore() {
                // The page counter moves before the request. For example, after the first page
                // (current 1), the first load-more asks for page 2.
                current++;
                getJingdianData(2);
            }
        });

    }

    /**
     * Builds the list adapter over dataList with the current latLng and distance flag. The click
     * callbacks below read items by position from this fragment's dataList.
     */
    private void setAdapter(int isJuLi) {
        wrapperAdapter = new MyFirstAdapter(activity, dataList, latLng,isJuLi);
        mView.setAdapter(wrapperAdapter);
        // The three callbacks open the VR page, start navigation and toggle a favourite for the
        // item at the given position.
        wrapperAdapter.setOnItemClick(new MyFirstAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
toVr(dataList.get(position).getJingdian_url(),dataList.get(position).getJingdian_name());
            }

            @Override
            public void onDHangClick(int position) {

                String name=dataList.get(position).getJingdian_name();
                // This local latLng is the destination and shadows the field; the field latLng
                // stays the start point used in setDhang.
                LatLng   latLng = new LatLng(dataList.get(position).getLatitude(),dataList.get(position).getLongitude());
                // Uses the same GPS and app-op conditions as initView, with a different toast for
                // each failing case.
                if(isGpsAble(lm)){
                    if (AppOpsManager.MODE_IGNORED != checkResult && AppOpsManager.MODE_IGNORED != checkResult2){
                        setDhang(name,latLng);
                    }else {
                        ToastHelper.showCenterToast("未开启定位权限，无法使用该功能");
                    }
                }else {
                    ToastHelper.showCenterToast("未开启定位服务，无法使用该功能");
                }
            }

            @Override
            public void onSaveClick(int position) {
                // Favouriting needs a login: an empty cached user id opens the login screen
                // instead of sending the request.
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    Intent intent = new Intent(activity, VideoLoginActivity.class);
                    startActivity(intent);
                } else {
                    saveJingd(position);
                }
            }
        });

    }

/**
 * Start-point name for navigation, filled from the POI name of a successful location fix.
 */
private String address="";
    /**
     * Opens the AMap route page for driving. The start Poi is address and latLng, there are no
     * waypoints (null), and the end Poi is the chosen spot. Missing start values are replaced by
     * defaults written into the fields, so they stay for later calls.
     */
    private void setDhang(String name,LatLng  endLatLng) {
if (ExampleUtil.isEmpty(address)){
    address="北京市天安门";
}
// latLng is still null when no location fix succeeded, for example when the default-city path was
// taken.
if(latLng==null){
    latLng = new LatLng(39.913939, 116.404125);
}
//  天安门  116.404125   39.913939
        AmapNaviParams params = new AmapNaviParams(new Poi(address, latLng, ""), null, new Poi(name, endLatLng, ""), AmapNaviType.DRIVER,AmapPageType.ROUTE);
        params.setScaleAutoChangeEnable(activity,true);
        params.setUseInnerVoice(true);
        AmapNaviPage.getInstance().showRouteActivity(activity, params, null);
    }
    /**
     * One-off fetch of hot cities at startup. A null response is ignored, while an empty list
     * still installs an adapter and starts the scroll loop.
     */
    private void getHotData() {
        Map<String, String> map = new HashMap<>();
        map.put("versions", activity.getResources().getString(R.string.update_version));
        map.put("qudao", activity.getResources().getString(R.string.youmeng_channel));
        RxManager rxManager = new RxManager();
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL(BASE_URL);
        // onStatus does nothing, so on a non-success status the row keeps no adapter and never
        // scrolls.
        rxManager.addObserver(managers.doRequest(managers.getRequestService().getHotCity(map), new RxObserverListener<List<HotCity>>() {
            @Override
            public void onSuccess(List<HotCity> response) {
                if (null != response) {
                    hotData = response;
                    setHotData();
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
            }
        }));
    }

    /**
     * The row sits inside the list header, so nested scrolling is turned off and it keeps out of
     * the vertical list's scrolling; the item animator is dropped too.
     */
    private void setGLayoutManager() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        hotView.setLayoutManager(layoutManager);
        hotView.setItemAnimator(null);
        hotView.setNestedScrollingEnabled(false);
        hotView.setHasFixedSize(true);
        hotView.setFocusable(false);
    }

    /**
     * Installs a new adapter on each call. Removing pending callbacks before posting keeps a
     * single scroll chain running.
     */
    private void setHotData() {
        SYRemenAdapter remenAdapter = new SYRemenAdapter(activity, hotData);
        hotView.setAdapter(remenAdapter);
        mHandler.removeCallbacks(scrollRunnable);
        mHandler.postDelayed(scrollRunnable, 10);
        remenAdapter.setOnItemClick(new SYRemenAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(activity, JingDianActivity.class);
                // The city uuid and name are passed under the keys "uuid" and "name".
                intent.putExtra("uuid", hotData.get(position).getUuid());
                intent.putExtra("name", hotData.get(position).getCity_name());
                startActivity(intent);
            }
        });
    }

    // 热门城市列表自动横向滚动
    Runnable scrollRunnable = new Runnable() {
        // Each tick scrolls the row 3 px to the right and reposts itself after 10 ms. At most that
        // is 100 ticks per second, or about 300 px per second. The chain stops when the fragment
        // is hidden or onPause removes it.
        @Override
        public void run() {
            if (isHidden()) {//切到别的页面时停止，再显示时由setHotLay重新开始
                return;
            }
            hotView.scrollBy(3, 0);
            mHandler.postDelayed(scrollRunnable, 10);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending tick so the row stops moving while the fragment is paused.
        mHandler.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the show path so that coming back to the foreground refreshes VIP data and
        // restarts scrolling, but only while the fragment is visible.
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mlocationClient exists only if init ran, that is, only on the location path.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The show work is skipped until the list adapter exists, meaning until a first non-empty
        // page arrived. Before that, scrolling is not restarted here.
        if (!hidden) {
            if (null != wrapperAdapter) {
                getIsVip();
                setHotLay();
                // The flag is reset to "0" before reloading, so a single return with "1" triggers
                // one silent page-1 reload in mode 2.
                if("1".equals(SharePManager.getCome_ShouCang())){
                    SharePManager.setCome_ShouCang("0");
                    isHavaData(2);
                }
            }
        }


    }

    /**
     * Refetches hot cities only to decide whether to restart the scroll loop. The response is not
     * given to the row's adapter, and an empty or failed response leaves the row still.
     */
    private void setHotLay() {
        Map<String, String> map = new HashMap<>();
        map.put("versions", activity.getResources().getString(R.string.update_version));
        map.put("qudao", activity.getResources().getString(R.string.youmeng_channel));
        RxManager rxManager = new RxManager();
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL(BASE_URL);
        rxManager.addObserver(managers.doRequest(managers.getRequestService().getHotCity(map), new RxObserverListener<List<HotCity>>() {
            @Override
            public void onSuccess(List<HotCity> response) {
                if (null != response) {
                    if (!response.isEmpty()) {
                        mHandler.removeCallbacks(scrollRunnable);//只保留一条滚动
                        mHandler.postDelayed(scrollRunnable, 10);
                    }
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weizhi_lay:
                Intent intent = new Intent(activity,ProviceActivity.class);
                // Request code 101 is the one onActivityResult checks for the picked city.
                startActivityForResult(intent, 101);
                break;
            case R.id.shoye_more_tv:
                // Relies on MainActivity's static instance being set whenever this fragment can be
                // clicked.
                MainActivity.instance.setCurrent(1);
                break;
            // The search icon and the search button run the same search.
            case R.id.search_iv:
            case R.id.search_jingd_btn:
        searchMethod();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (null != data) {
                jingDianName="";
                cityName = data.getStringExtra("name");
                cityId = data.getStringExtra("uuid");
                tvProvince.setText(cityName);
                current = 1;
                if (null == dataList) {//定位还没返回：停止定位，按所选城市加载
                    mlocationClient.stopLocation();
                    setData();
                } else {
                    dataList.clear();
                    if (null != wrapperAdapter) {
                        wrapperAdapter.notifyDataSetChanged();
                    }
                    // XRecyclerView's refresh goes through the onRefresh listener set in setData,
                    // which fetches page 1 in mode 1 for the new city.
                    mView.refresh();
                }
                // Clearing the text also fires onTextChanged with length 0, which hides the search
                // button.
                searchEt.setText("");
            }
        }
    }

    /**
     * Shows the banner area only for a non-empty list, sizing the indicator to the page count
     * first. On a status, it stays visible for "1001" and is hidden for any other value.
     */
    private void getBannerData() {
        Map<String, String> map = new HashMap<>();
        map.put("versions", activity.getResources().getString(R.string.update_version));
        map.put("qudao", activity.getResources().getString(R.string.youmeng_channel));
        RxManager rxManager = new RxManager();
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL(BASE_URL);
        rxManager.addObserver(managers.doRequest(managers.getRequestService().getBanner(map), new RxObserverListener<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> response) {
                if (null != response && !response.isEmpty()) {
                    bannerLay.setVisibility(View.VISIBLE);
                    indicatorView.setTotalPage(response.size());
                    vp_view_pager.setIndicatorView(indicatorView);
                    setGallery(response);
                } else {
                    bannerLay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                if ("1001".equals(errorBean.getStatus())) {
                    bannerLay.setVisibility(View.VISIBLE);
                } else {
                    bannerLay.setVisibility(View.GONE);
                }
            }
        }));
    }
    /**
     * 轮播区
     */
    public void setGallery(List<BannerBean> list) {
        // Entries are built from the list in order, so pager positions match indexes into list in
        // the click handler.
        List<TitleImageBannerEntry> datas = setBannerData(list);
        vp_view_pager.setPageTransformer(true, new CardPageTransformer());
        vp_view_pager.setEntries(datas);

        vp_view_pager.setOnPageClickListener(new BannerView.OnPageClickListener() {
            @Override
            public void onPageClick(BannerEntry entry, int position) {
                // banner_type "2" opens X5WebActivity and "3" opens BannerH5Activity. "1" and any
                // other value open the VR page. Every branch passes the banner's title and
                // content_url.
                if ("1".equals(list.get(position).getBanner_type())) {
                    toVr(list.get(position).getContent_url(), list.get(position).getTitle());
                } else if ("2".equals(list.get(position).getBanner_type())) {
                    Intent intent = new Intent(activity, X5WebActivity.class);
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("url", list.get(position).getContent_url());
                    startActivity(intent);
                } else if ("3".equals(list.get(position).getBanner_type())) {
                    Intent intent = new Intent(activity, BannerH5Activity.class);
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("url", list.get(position).getContent_url());
                    startActivity(intent);
                } else {
                    toVr(list.get(position).getContent_url(), list.get(position).getTitle());
                }
            }
        });
    }

    private void toVr(String url, String title) {
        Intent intent = new Intent(activity, VRH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * One entry per banner, built from its title and litpic, in list order.
     */
    private List<TitleImageBannerEntry> setBannerData(List<BannerBean> list) {
        List<TitleImageBannerEntry> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TitleImageBannerEntry imageEntry = new TitleImageBannerEntry(activity, list.get(i).getTitle(), list.get(i).getLitpic());
            datas.add(imageEntry);
        }
        return datas;
    }

    /**
     * Mode i is 0 for the first load, 1 for refresh and 2 for load more; each call asks for page
     * current with 20 rows and the current filters. Example: if refresh returns 20 items and the
     * next load-more returns an empty list, the empty branch calls setNoMore(true) and paging
     * stops.
     */
    private void getJingdianData(final int i) {//获取全部景点

        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("page", current + "");
        map.put("rows", "20");
        map.put("id_city", cityId);
        map.put("name_city", cityName);
        map.put("jingdian_name", jingDianName);
        map.put("versions", activity.getResources().getString(R.string.update_version));
        map.put("qudao", activity.getResources().getString(R.string.youmeng_channel));
        RxManager rxManager = new RxManager();
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL(BASE_URL);
        rxManager.addObserver(managers.doRequest(managers.getRequestService().getListJing(map), new RxObserverListener<List<VRBean>>() {
            @Override
            public void onSuccess(List<VRBean> response) {
                if (null != response && !response.isEmpty()) {

                    // Appends the page. For refresh, onRefresh has already cleared the list, so
                    // the result is the fresh first page.
                    dataList.addAll(response);
                    // Built over the already-filled list, so the first load needs no extra notify.
                    // A refresh or load-more that fills the list for the first time also builds it
                    // here.
                    if (i == 0 || null == wrapperAdapter) {//第一次有数据时创建适配器
                        setAdapter(showJuLi);
                    }
                    if(i==1){
                      mView.refreshComplete();
                      wrapperAdapter.notifyDataSetChanged();
                    }else if(i==2){
                        mView.loadMoreComplete();
                        wrapperAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (i == 1) {
                        mView.refreshComplete();
                    }
                    // Any empty or null page, the first one included, marks the list as having no
                    // more pages.
                    mView.setNoMore(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On an error only load-more is finished here, so its footer can be used again.
                if (i == 2) {
                    mView.loadMoreComplete();
                    wrapperAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                if (i == 1 && !"1001".equals(errorBean.getStatus())) {//刷新无数据或失败也结束刷新
                    mView.refreshComplete();
                }
                // Status "1002" stops paging in every mode.
                if ("1002".equals(errorBean.getStatus()) ) {
                    mView.setNoMore(true);
                }
            }
        }));
    }
    /**
     * Search wiring. The button is visible only while the box has text, and emptying the box
     * resets the keyword so later reloads are unfiltered. The IME send action or the Enter key
     * runs the search.
     */
    private void setEditListener() {
    searchEt.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
if(charSequence.toString().length()==0){
searchBtn.setVisibility(View.GONE);
jingDianName="";
}else {
    searchBtn.setVisibility(View.VISIBLE);
}
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    });
    searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // event is null for plain IME actions, hence the check. Returning true consumes the
            // action.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchMethod();
                return true;
            }
            return false;
        }
    });
    }

    /**
     * Hides the keyboard, and the navigation bar when present, then queries page 1 in mode 1. An
     * empty box searches with an empty keyword, which lists every spot for the city.
     */
    private void searchMethod() {
        KeybordS.closeKeybord(searchEt, activity);
        if (ScreenTools.hasNavBar(activity)) {
            ScreenTools.hideBottomUIMenu(activity);
        }
        if (ExampleUtil.isEmpty(searchEt.getText().toString())) {
            jingDianName = "";
        } else {
            jingDianName = searchEt.getText().toString();
        }
        isHavaData(1);
    }

    /**
     * Caches the member flag, end time and member type from the response in SharePManager; a
     * status result is ignored. It uses the fragment's getString, so it needs an attached
     * fragment.
     */
    private void getIsVip() {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id_user", SharePManager.getCachedUserid());
        parameterMap.put("qudao", getString(R.string.youmeng_channel));
        parameterMap.put("versions", getString(R.string.update_version));
        LogUtil.log(parameterMap.toString());
        RxManager rxManager = new RxManager();
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL(BASE_URL);
        rxManager.addObserver(managers.doRequest(managers.getRequestService().isVip(parameterMap), new RxObserverListener<VipBean>() {
            @Override
            public void onSuccess(VipBean vipBean) {
                if (null!=vipBean) {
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

    /**
     * Created only by init on the location path; the option asks for high-accuracy fixes every
     * 2000 ms.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Last successful fix. It is null until then and is used as the adapter's position and the
     * navigation start.
     */
    private LatLng latLng;
//定位初始化

    private void init() {
        //初始化定位
        mlocationClient = new AMapLocationClient(activity);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }
    /**
     * Handles one fix and stops. Success or not, location is stopped and setData runs. On success
     * the province is shortened into cityName, the fix position and POI name are kept, and a
     * non-empty city is cached as the user city.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            int errorCode = location.getErrorCode();
            if (errorCode == 0) {
                cityName = location.getProvince();
                latLng=new LatLng(location.getLatitude(),location.getLongitude());
                address=location.getPoiName();
                if(ExampleUtil.isEmpty(location.getCity())){

                }else {
                    SharePManager.setCache_UserCity(location.getCity());
                }

                mlocationClient.stopLocation();
                // Examples: "广东省" becomes "广东" and "北京市" becomes "北京", since one trailing
                // character is dropped. Any name containing neither character is cut to its first
                // two characters, so "新疆维吾尔自治区" becomes "新疆". A name shorter than two characters
                // stays as it is.
                if (cityName.contains("省") || cityName.contains("市")) {

                    jingDianName="";
                    cityName = cityName.substring(0, cityName.length() - 1);

                } else {
                    if (cityName.length() >= 2) {

                        jingDianName="";
                        cityName = cityName.substring(0, 2);
                    }else {
                        jingDianName="";
                    }
                }
                // An empty province falls back to the cached one; otherwise the cache is updated
                // whenever it differs.
                if (ExampleUtil.isEmpty(cityName)) {
                    cityName = SharePManager.getCache_UserProvice();
                } else if (!cityName.equals(SharePManager.getCache_UserProvice())) {
                    SharePManager.setCache_UserProvice(cityName);
                }
                setData();
            } else {
                mlocationClient.stopLocation();
                setData();
            }
        } else {
            mlocationClient.stopLocation();
            setData();
        }
    }

    /**
     * Always asks for page 1 with 20 rows. A non-empty result replaces the list, resets current
     * and re-enables load more, building the adapter if needed. Mode 1, search, toasts on an empty
     * result and clears the keyword; mode 2 stays silent.
     */
    private void isHavaData(final int i) {
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("page", 1 + "");
        map.put("rows", "20");
        map.put("id_city", cityId);
        map.put("name_city", cityName);
        map.put("jingdian_name", jingDianName);
        map.put("versions", activity.getResources().getString(R.string.update_version));
        map.put("qudao", activity.getResources().getString(R.string.youmeng_channel));
        RxManager rxManager = new RxManager();
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL(BASE_URL);
        rxManager.addObserver(managers.doRequest(managers.getRequestService().getListJing(map), new RxObserverListener<List<VRBean>>() {
            @Override
            public void onSuccess(List<VRBean> response) {
                if (null != response &&!response.isEmpty()) {
                    current=1;
                  dataList.clear();
                    dataList.addAll(response);
                    mView.setNoMore(false);
                    if (null == wrapperAdapter) {//首页还没有数据时适配器尚未创建
                        setAdapter(showJuLi);
                    }
                    wrapperAdapter.notifyDataSetChanged();
                }else {
                    if(i==1){
                        ToastHelper.showCenterToast("暂未收录该景点，请重新搜索");
                        jingDianName="";
                    }
                }

            }

            @Override
            public void onStatus(ErrorBean errorBean) {if ("1002".equals(errorBean.getStatus()) ) {
                if(i==1){
                    ToastHelper.showCenterToast("暂未收录该景点，请重新搜索");
                }

            }
            }
        }));
    }
    /**
     * Toggles the favourite of the item at position. The outcome is read only in onStatus: on
     * "1001" a flag of 0 becomes 1 and any other value becomes 0, each with its toast, and then
     * the list is redrawn.
     */
    private void saveJingd(int position) {//收藏/取消收藏景点
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("id_jingdian", dataList.get(position).getUuid());
        map.put("versions", getString(R.string.update_version));
        map.put("qudao", getString(R.string.youmeng_channel));
        RxManager rxManager = new RxManager();
        RetrofitManagers managers = RetrofitManagers.getInstance();
        managers.setHEADER_URL(BASE_URL);
        rxManager.addObserver(managers.doRequest(managers.getRequestService().saveJingd(map), new RxObserverListener<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                if ("1001".equals(errorBean.getStatus())) {
                    if (dataList.get(position).getIs_shoucang() == 0) {
                        ToastHelper.showCenterToast("收藏成功");
                        dataList.get(position).setIs_shoucang(1);
                    } else {
                        ToastHelper.showCenterToast("取消收藏");
                        dataList.get(position).setIs_shoucang(0);
                    }
                    wrapperAdapter.notifyDataSetChanged();
                }
            }
        }));

    }

}
