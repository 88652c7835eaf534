/*
 * Shows a two-column grid of street-view spots, loaded page by page from a remote list endpoint,
 * and an AMap keyword POI search whose results appear in a separate list. initView sends the first
 * list request with flag 1, and setManager is called only from that request's onStatus callback;
 * it attaches the grid adapter and the refresh and endless-scroll listeners. Later loads use flag
 * 2 and append to the shared dataList, with current tracking the page. Tapping a grid cell or a
 * POI result checks the cached user id and VIP flag, then opens login, VipActivity or
 * JiejingActivity with longitude and latitude extras. onResume refreshes the cached VIP flag, and
 * onDestroy clears the shared RxManager.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.HomeViewAdapter;
import com.fenrolin.jiejing.adapter.SearchJieAdapter;
import com.fenrolin.jiejing.base.BaseActivity;
import com.fenrolin.jiejing.bean.JiejingBean;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.listener.EndlessRecyclerOnScrollListener;
import com.fenrolin.jiejing.listener.LoadMoreWrapper;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//搜索后直接进入街景
public class HomeViewActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    /**
     * Grid of street-view spots; its layout manager and adapter are attached in setManager, not in
     * initView.
     */
    private RecyclerView mView;
    /**
     * Backs HomeViewAdapter. Each non-empty page is appended to it, and only pull-to-refresh
     * clears it. Click indices from the grid index into this list.
     */
    private List<JiejingBean> dataList = new ArrayList<>();
    private Activity activity;
    /**
     * Stays null until setManager runs after the first list response, which is why the getGridData
     * callbacks null-check it.
     */
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * 1-based page number sent as "page". onLoadMore increments it, refresh resets it to 1, and a
     * failed load decrements it when it is above 1.
     */
    private int current = 1;
    private ImageView fanhuiIv;

    private SwipeRefreshLayout refreshLayout;
    private EditText searchEt;//搜索地点
    private Button searchBtn;
    private ImageView searchIv;

    private PoiSearch poisearch;
    private ListView searchRview;
    private SearchJieAdapter jieAdapter;
    /**
     * Created in setViewData. It is cleared when the search text becomes empty and replaced in
     * place on each successful POI search.
     */
    private List<PoiItem> resultData;
    /**
     * Sent as the "content" filter on refresh and load-more. This class only ever assigns it the
     * empty string.
     */
    private String searchStr = "";
    private LinearLayout searchLay;
    /**
     * Inflated once and added to the POI list as a non-selectable footer at most once.
     */
    private View footView;
    /**
     * Holds the list and like subscriptions so onDestroy can clear them. getIsVip uses its own
     * local RxManager instead.
     */
    private RxManager manager = new RxManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeview);
        AppUtil.setBarTextColor(this, true);
        activity = this;
        // initView needs activity to be set first, because it inflates the footer and builds
        // adapters with it.
        initView();
    }

    private void initView() {

        refreshLayout = findViewById(R.id.home_refresh_layout);
        mView = findViewById(R.id.home_list);
        fanhuiIv = findViewById(R.id.back_iv);
        searchEt = findViewById(R.id.search_edittext);
        searchIv = findViewById(R.id.search_homeiv);
        searchBtn = findViewById(R.id.search_home_btn);
        searchRview = findViewById(R.id.search_view);
        searchLay = findViewById(R.id.search_lay);

        footView = LayoutInflater.from(activity).inflate(R.layout.layout_footer, null);

        searchIv.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        fanhuiIv.setOnClickListener(this);

        // Flag 1 makes the response's onStatus call setManager, so the grid is wired up whether
        // the first load succeeds or fails.
        getGridData(1, "");//初始数据

        // setViewData must run before setEditListener, because the text watcher clears resultData,
        // which setViewData creates.
        setViewData();

        setEditListener();
    }


    @Override
    public void onClick(View view) {
        // The search icon and the search button share one path: empty input shows a toast,
        // otherwise a POI search starts.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_homeiv:
            case R.id.search_home_btn://搜索地点
                if (ExampleUtil.isEmpty(searchEt.getText().toString())) {
                    ToastHelper.showCenter(activity, "请输入搜索内容");
                } else {
                    getPoi(searchEt.getText().toString());
                }
                break;
        }
    }

    private void setEditListener() {
        /**
         * 动态监听输入文字变化，输入为空时隐藏搜索按钮和搜索结果，不为空时显示搜索按钮
         */
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                /**
                 * 当输入的长度为0隐藏搜索按钮和结果
                 */
                if (s.toString().length() == 0) {
                    searchBtn.setVisibility(View.GONE);
                    searchLay.setVisibility(View.GONE);
                    searchStr = "";
                    resultData.clear();
                } else {
                    //当输入字符串长度不为0显示搜索按钮
                    searchBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 设置软键盘的按钮响应
         */
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /**
                 * 判断是否是发送键或回车键
                 */
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (ExampleUtil.isEmpty(searchEt.getText().toString())) {
                        ToastHelper.showCenter(activity, "请输入搜索内容");
                    } else {
                        getPoi(searchEt.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setManager() {
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        mView.setLayoutManager(manager);
        HomeViewAdapter homeViewAdapter = new HomeViewAdapter(activity, dataList);
        // The adapter is wrapped so the footer can show loading-complete or loading-end states
        // through setLoadState.
        loadMoreWrapper = new LoadMoreWrapper(homeViewAdapter);
        mView.setAdapter(loadMoreWrapper);
        homeViewAdapter.setOnItemClick(new HomeViewAdapter.OnItemClick() {
            @Override
            public void onItemClick(int i) {
                // Access gate: no cached user id sends the user to login, a cached VIP flag of 0
                // sends them to VipActivity, and any other value opens the street view at the
                // tapped spot's coordinates.
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    ToastHelper.showCenter(activity, "登录之后可以查看");
                    toIntent(VideoLoginActivity.class);
                } else {
                    if (SharePManager.getCachedVip() == 0) {
                        ToastHelper.showCenter(activity, "开通会员后可查看");
                        toIntent(VipActivity.class);
                    } else {
                        Intent intent = new Intent(activity, JiejingActivity.class);
                        intent.putExtra("jingd", dataList.get(i).getLongitude());
                        intent.putExtra("weid", dataList.get(i).getLatitude());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onZanClick(int i) {
                // Liking requires login only, not VIP.
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    toIntent(VideoLoginActivity.class);
                    ToastHelper.showCenter(activity, "登录之后可以点赞哦！");
                } else {
                    saveJingd(i);
                }
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before the request, so old rows
                // vanish at once; the page restarts at 1.
                dataList.clear();
                loadMoreWrapper.notifyDataSetChanged();
                current = 1;
                getGridData(2, searchStr);
            }
        });
        //上拉加载更多
        mView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and onError rolls it back if the load
                // fails.
                current++;
                getGridData(2, searchStr);
            }
        });
    }

    /**
     * 目的地搜索
     */
    private void getPoi(String str) {


        //keyWord表示搜索字符串，POI搜索类型和搜索区域传空字符串
        PoiSearch.Query query = new PoiSearch.Query(str, "", "");
        // Only the first page of at most 10 results is ever requested. The empty type and city
        // arguments leave the search unrestricted. Each search builds a new PoiSearch with this
        // activity as listener.
        query.setPageSize(10);//设置每页数量
        query.setPageNum(0);//默认第一页
        poisearch = new PoiSearch(this, query);
        poisearch.setOnPoiSearchListener(this);
        poisearch.searchPOIAsyn();//异步搜索
    }

    private void setViewData() {
        // Later code mutates this list in place and calls notifyDataSetChanged instead of giving
        // jieAdapter a new list.
        resultData = new ArrayList<>();
        jieAdapter = new SearchJieAdapter(activity);
        jieAdapter.setData(resultData);
        searchRview.setAdapter(jieAdapter);

        searchRview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same login and VIP gate as the grid. The POI's double coordinates are passed as
                // strings. Because the footer is non-selectable, position i indexes resultData.
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
                    ToastHelper.showCenter(activity, "登录之后可以查看");
                    toIntent(VideoLoginActivity.class);
                } else {
                    if (SharePManager.getCachedVip() == 0) {
                        ToastHelper.showCenter(activity, "开通会员后可查看");
                        toIntent(VipActivity.class);
                    } else {
                        Intent intent = new Intent(activity, JiejingActivity.class);
                        intent.putExtra("jingd", String.valueOf(resultData.get(i).getLatLonPoint().getLongitude()));
                        intent.putExtra("weid", String.valueOf(resultData.get(i).getLatLonPoint().getLatitude()));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 获取poi坐标
     */
    @Override
    public void onPoiSearched(PoiResult result, int i) {
        // On success with at least one POI, the old results are replaced, the panel is shown and
        // the footer is added once. The footer count check stops repeated searches from stacking
        // footers. An empty or failed search only shows a toast and leaves earlier results in
        // place.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPois().size() > 0) {
                resultData.clear();
                ArrayList<PoiItem> poiItems = result.getPois();
                resultData.addAll(poiItems);
                if (resultData != null && !resultData.isEmpty()) {
                    searchLay.setVisibility(View.VISIBLE);
                    if (searchRview.getFooterViewsCount() == 0) {
                        searchRview.addFooterView(footView, null, false);//底部提示行不可点击
                    }
                }
                jieAdapter.notifyDataSetChanged();
            } else {
                ToastHelper.showCenterToast("无搜索结果");
            }
        } else {
            ToastHelper.showCenterToast("无搜索结果");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private void toIntent(Class<?> cls) {
        startActivity(new Intent(activity, cls));
    }

    /**
     * 主页列表
     */
    private void getGridData(int flag, String content) {

        // Each page asks for 20 rows at page current, filtered by content and tagged with the app
        // version and channel strings from resources.
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("content", content);
        map.put("rows", "20");
        map.put("page", String.valueOf(current));
        map.put("versions", activity.getResources().getString(R.string.update_version));
        map.put("qudao", activity.getResources().getString(R.string.youmeng_channel));

        RetrofitManagers retrofitManagers = RetrofitManagers.getInstance();
        // The base URL is set on the shared RetrofitManagers instance before every request in this
        // class.
        retrofitManagers.setHEADER_URL("https://api.streetview.example/jingdian/");
        manager.addObserver(retrofitManagers.doRequest(retrofitManagers.getRequestService().getListHome(map), new RxObserverListener<List<JiejingBean>>() {
            @Override
            public void onSuccess(List<JiejingBean> object) {
                // A non-empty page is appended and marks loading complete. An empty page marks the
                // end and shows a non-VIP user a hint that membership unlocks more.
                if (object != null && !object.isEmpty()) {
                    dataList.addAll(object);
                    if (loadMoreWrapper != null) {
                        //加载完成
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE, current);
                    }
                } else {
                    if (loadMoreWrapper != null) {
                        if (SharePManager.getCachedVip() == 0) {
                            ToastHelper.showCenter(activity, "开通会员后可查看更多");
                        }
                        //加载到底
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END, current);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // For example, if loading page 3 fails, current drops back to 2, so the next
                // scroll requests page 3 again. Page 1 is never decremented.
                if (current > 1) {
                    current--;//加载失败，下次重新加载这一页
                }
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE, current);
                }
            }

            @Override
            public void onStatus(ErrorBean value) {
                // Runs for every response with its status. The first load attaches the grid, any
                // active refresh spinner is stopped, and status "1002" is treated like an empty
                // page (end state plus the non-VIP hint).
                if (flag == 1) {//初始数据无论成败都设置列表，之后可下拉刷新
                    setManager();
                }
                if (refreshLayout != null && refreshLayout.isRefreshing()) {//下拉刷新结束（有无数据或失败）
                    refreshLayout.setRefreshing(false);
                }
                if ("1002".equals(value.getStatus())) {
                    if (loadMoreWrapper != null) {
                        if (SharePManager.getCachedVip() == 0) {
                            ToastHelper.showCenter(activity, "开通会员后可查看更多");
                        }
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END, current);
                    }
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume for a logged-in user. Returning from VipActivity therefore updates
        // the cached VIP flag before the next tap is gated.
        if (!ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
            getIsVip();
        }
    }

    /**
     * 监听使用内存情况，清除图片占用的内存
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, Glide's memory cache is emptied completely. For any level, Glide
        // then trims itself by that level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    private void getIsVip() {
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));
        // This local manager is not the field, so onDestroy does not clear this subscription.
        RxManager manager = new RxManager();
        RetrofitManagers retrofitManagers = RetrofitManagers.getInstance();
        retrofitManagers.setHEADER_URL("https://api.streetview.example/jingdian/");
        manager.addObserver(retrofitManagers.doRequest(retrofitManagers.getRequestService().isVip(map), new RxObserverListener<VipBean>() {
            @Override
            public void onSuccess(VipBean object) {
                // Stores the member flag, end time and member type. The click gates read the flag
                // through getCachedVip.
                if (object != null) {
                    SharePManager.setCachedVip(object.getIs_member());
                    SharePManager.setCACHED_VIP_END(object.getTime_to());
                    SharePManager.setCACHED_VIP_TYPE(object.getMember_type());
                }
            }

            @Override
            public void onStatus(ErrorBean value) {

            }
        }));
    }


    /**
     * Toggles the like on the spot at grid index i, identified to the server by its uuid.
     */
    private void saveJingd(int i) {
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("id_jiejing", dataList.get(i).getUuid());
        map.put("versions", getString(R.string.update_version));
        map.put("qudao", getString(R.string.youmeng_channel));
        RetrofitManagers retrofitManagers = RetrofitManagers.getInstance();
        retrofitManagers.setHEADER_URL("https://api.streetview.example/jingdian/");
        manager.addObserver(retrofitManagers.doRequest(retrofitManagers.getRequestService().zanJingd(map), new RxObserverListener<String>() {
            @Override
            public void onSuccess(String object) {
            }

            @Override
            public void onStatus(ErrorBean value) {
                // Status "1001" flips local state by is_shoucang. From 0 it becomes 1 and the
                // count rises, for example 5 to 6. Otherwise it becomes 0 and the count drops by
                // one but is floored at 0. The whole wrapper is then redrawn.
                if ("1001".equals(value.getStatus())) {
                    if (dataList.get(i).getIs_shoucang() == 0) {
                        ToastHelper.showCenterToast("点赞成功");
                        int zanCount = dataList.get(i).getZan_count();
                        dataList.get(i).setIs_shoucang(1);
                        dataList.get(i).setZan_count(zanCount + 1);
                    } else {
                        ToastHelper.showCenterToast("取消成功");
                        int zanCount = dataList.get(i).getZan_count();
                        if (zanCount > 0) {
                            dataList.get(i).setZan_count(zanCount - 1);
                        } else {
                            dataList.get(i).setZan_count(0);
                        }
                        dataList.get(i).setIs_shoucang(0);
                    }
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list and like subscriptions held by the field manager.
        manager.clear();
    }
}
