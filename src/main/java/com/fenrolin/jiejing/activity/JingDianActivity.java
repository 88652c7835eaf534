/*
 * Shows the scenic spots of one city, given by the "uuid" and "name" extras, as a two-column grid
 * that loads 20 items per page from the server. getGridData sends the current page number. Its
 * callback appends the results to dataList and tells LoadMoreWrapper whether more pages may
 * follow. Pull-to-refresh clears the list and restarts at page 1, while reaching the end of the
 * grid raises current and fetches the next page, so current is the state both paths share. On each
 * resume the user's VIP details are fetched again and cached.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.CityMoreAdapter;
import com.fenrolin.jiejing.base.BaseActivity;
import com.fenrolin.jiejing.bean.VRBean;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.listener.EndlessRecyclerOnScrollListener;
import com.fenrolin.jiejing.listener.LoadMoreWrapper;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据城市展示景点页面
 */

public class JingDianActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreWrapper loadMoreWrapper;
    private Activity activity;
    private List<VRBean> dataList = new ArrayList<>();
    /**
     * Page number sent as "page". It starts at 1, is raised by load-more, is reset to 1 on
     * refresh, and is lowered again when a later page fails.
     */
    private int current=1;
    private String uuid,name;
    private TextView titleTv;
    private ImageView fanhuiIv;
    private RecyclerView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jing_dian);
        AppUtil.setBarTextColor(JingDianActivity.this, true);
        activity = this;
        initView();
    }

    private void initView() {
        uuid=getIntent().getStringExtra("uuid");
        name=getIntent().getStringExtra("name");
        refreshLayout= findViewById(R.id.city_refresh_layout);
        mView= findViewById(R.id.city_list);
        titleTv= findViewById(R.id.h5_nametv);
        fanhuiIv= findViewById(R.id.back_iv);
        titleTv.setText(name);
        fanhuiIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setManager();
    }

    private void setManager() {
        // The first page request starts here, before loadMoreWrapper is assigned, which is why the
        // callbacks null-check the wrapper.
        getGridData();
        GridLayoutManager layoutManager = new GridLayoutManager(activity,2);
        mView.setLayoutManager(layoutManager);
        // The adapter is passed dataList, the same list the request callbacks append to and the
        // refresh listener clears.
        CityMoreAdapter adapter = new CityMoreAdapter(activity, dataList);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        mView.setAdapter(loadMoreWrapper);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the grid notified before the page is reset, so page 1 is
                // not appended after stale rows.
                dataList.clear();
                loadMoreWrapper.notifyDataSetChanged();
                current=1;
                getGridData();
            }
        });
        mView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                current++;
                // current has just been raised. If this request fails, onError lowers it again so
                // the next scroll asks for the same page.
                getGridData();
            }
        });
    }

    private void getGridData() {
        Map<String, String> param = new HashMap<>();
        param.put("id_user", SharePManager.getCachedUserid());
        param.put("name_city",name);
        param.put("jingdian_name","");
        // Page size 20 with page = current; for example, current 3 asks for the third page of 20.
        param.put("rows","20");
        param.put("page",String.valueOf(current));
        param.put("id_city",uuid);
        param.put("versions", activity.getResources().getString(R.string.update_version));
        param.put("qudao", activity.getResources().getString(R.string.youmeng_channel));

        RxManager rxManager = new RxManager();
        RetrofitManagers retrofitManagers =RetrofitManagers.getInstance();
        // Sets the base address on the shared RetrofitManagers instance before the request service
        // is taken from it.
        retrofitManagers.setHEADER_URL("https://api.service.example/jingdian/");
        rxManager.addObserver(retrofitManagers.doRequest(retrofitManagers.getRequestService().getListJing(param), new RxObserverListener<List<VRBean>>() {

            @Override
            public void onSuccess(List<VRBean> resultBean) {
                // A non-empty page is appended and marks loading complete. A null or empty page
                // means no more data and sets LOADING_END.
                if (resultBean != null && !resultBean.isEmpty()) {
                    dataList.addAll(resultBean);
                    if (loadMoreWrapper != null) {
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE,current);
                    }
                } else {
                    if (loadMoreWrapper != null) {
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END,current);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Page 1 is never lowered, so a failed first load or refresh retries page 1. A
                // failure on page 4 sets current back to 3, and the next load-more asks for 4
                // again.
                if (current > 1) {
                    current--;//加载失败，下次重新加载这一页
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                if (refreshLayout!=null && refreshLayout.isRefreshing()) {//下拉刷新结束（有无数据或失败）
                    refreshLayout.setRefreshing(false);
                }
                // Status "1002" also ends paging, the same as an empty result.
                if("1002".equals(errorBean.getStatus())){
                    if (loadMoreWrapper != null) {
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END,current);
                    }
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The VIP check runs only when a cached user id is non-empty.
        if (!ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
            getIsVip();
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the whole Glide memory cache is dropped; at every level Glide also
        // trims by that level.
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

    /**
     * Asks the server for the user's membership and stores its flag, end time and type in
     * SharePManager; the status callback does nothing.
     */
    private void getIsVip() {
        Map<String,String> map=new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));

        RxManager rxManager = new RxManager();
        RetrofitManagers retrofitManagers =RetrofitManagers.getInstance();
        retrofitManagers.setHEADER_URL("https://api.service.example/jingdian/");
        rxManager.addObserver(retrofitManagers.doRequest(retrofitManagers.getRequestService().isVip(map), new RxObserverListener<VipBean>() {

            @Override
            public void onSuccess(VipBean resultBean) {
                if(resultBean!=null){
                    SharePManager.setCachedVip(resultBean.getIs_member());
                    SharePManager.setCACHED_VIP_END(resultBean.getTime_to());
                    SharePManager.setCACHED_VIP_TYPE(resultBean.getMember_type());
                }

            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));

    }


}
