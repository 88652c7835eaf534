/*
 * Shows a two-column grid of spots, loaded a page at a time with fixed city parameters, with
 * pull-to-refresh and scroll-triggered loading of more. The page number current is shared by the
 * refresh listener, the load-more listener and the response callbacks. Responses append to
 * dataList, which the wrapped adapter displays. Each time the fragment is shown, it also fetches
 * the user's VIP status and caches it in SharePManager. Setup only happens when AppUtil.isDismiss
 * returns true for the activity.
 */
package com.fenrolin.jiejing.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.CityMoreAdapter;
import com.fenrolin.jiejing.bean.VRBean;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.listener.EndlessRecyclerOnScrollListener;
import com.fenrolin.jiejing.listener.LoadMoreWrapper;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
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
 * 第三个Fragment
 */

public class ThirdFragment extends Fragment {
    private Activity activity;
    private RecyclerView mView;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * The same list instance is handed to the adapter and is changed in place by refresh and by
     * responses.
     */
    private List<VRBean> dataList = new ArrayList<>();

    /**
     * One-based page number sent as "page". Load-more increments it, refresh resets it to 1, and
     * some failures step it back.
     */
    private int current = 1;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.afragment_third, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // When this check fails, no views or listeners are set up and loadMoreWrapper stays null,
        // which the response callbacks guard against.
        if (AppUtil.isDismiss(activity)) {
            iniView();
            setManager();
        }
    }

    //初始化View
    private void iniView() {
        refreshLayout = activity.findViewById(R.id.city_trefresh_layout);
        mView = activity.findViewById(R.id.city_third_list);
    }

    //设置LayoutManager
    private void setManager() {
        // The first request starts before the wrapper exists, so its callback may find
        // loadMoreWrapper null and skip setting the load state, though the items are still added
        // to dataList.
        getGridData();

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        mView.setLayoutManager(layoutManager);

        //适配数据
        CityMoreAdapter adapter = new CityMoreAdapter(activity, dataList);
        // The RecyclerView gets the wrapper, not the inner adapter, so change notifications and
        // load states go through the wrapper.
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        mView.setAdapter(loadMoreWrapper);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old items are cleared and the view notified before reloading, and current is
                // reset before getGridData reads it for the "page" value.
                dataList.clear();
                loadMoreWrapper.notifyDataSetChanged();
                current = 1;
                getGridData();
            }
        });

        mView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {//加载更多
                // The page is advanced before the request, and onStatus steps it back if loading
                // more fails.
                current++;
                getGridData();
            }
        });
    }

    //获取景点数据
    private void getGridData() {
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());//用户ID
        map.put("name_city", "海外");//城市名字
        map.put("jingdian_name", "");//搜索景点名字
        map.put("rows", "20");//一页加载的数量
        map.put("page", String.valueOf(current));//第几页
        map.put("id_city", "33");//景点属于的城市ID
        map.put("versions", activity.getResources().getString(R.string.update_version));//版本号
        map.put("qudao", activity.getResources().getString(R.string.youmeng_channel));//渠道来源

        // Each call creates its own local RxManager rather than sharing one field.
        RxManager manager = new RxManager();
        RetrofitManagers instance = RetrofitManagers.getInstance();
        instance.setHEADER_URL("https://api.example/jingdian/");
        manager.addObserver(instance.doRequest(instance.getRequestService().getListJing(map), new RxObserverListener<List<VRBean>>() {
            @Override
            public void onSuccess(List<VRBean> result) {
                // A non-empty page is appended and marks loading complete. A null or empty page
                // adds nothing and marks the end of the list at the current page.
                if (result != null && !result.isEmpty()) {
                    dataList.addAll(result);

                    if (loadMoreWrapper != null) {//有数据，加载完毕
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_COMPLETE, current);
                    }
                } else {//没有数据
                    if (loadMoreWrapper != null) {//加载至末端
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END, current);
                    }
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {//下拉刷新结束（有无数据或失败）
                    refreshLayout.setRefreshing(false);
                }
                // Status "1002" marks the end. Any other status except "1001" steps current back
                // when it is above 1. For example, a failed load of page 3 returns current to 2,
                // so the next scroll asks for page 3 again.
                if ("1002".equals(errorBean.getStatus())) {//上拉加载
                    if (loadMoreWrapper != null) {//加载至末端
                        loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING_END, current);
                    }
                } else if (!"1001".equals(errorBean.getStatus()) && current > 1) {//加载更多失败，退回页码
                    current--;
                }
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // VIP status is requested on every show, including onResume while the fragment is
            // visible.
            getIsVip();
        }
    }

    //获取用户是否VIP
    private void getIsVip() {
        Map<String, String> map = new HashMap<>();
        map.put("id_user", SharePManager.getCachedUserid());//用户ID
        // Unlike getGridData, this reads the strings through the fragment's own getString, which
        // needs the fragment to be attached.
        map.put("qudao", getString(R.string.youmeng_channel));//渠道来源
        map.put("versions", getString(R.string.update_version));//版本号

        RxManager manager = new RxManager();
        RetrofitManagers instance = RetrofitManagers.getInstance();
        instance.setHEADER_URL("https://api.example/jingdian/");
        manager.addObserver(instance.doRequest(instance.getRequestService().isVip(map), new RxObserverListener<VipBean>() {
            @Override
            public void onSuccess(VipBean result) {
                if (result != null) {
                    // Member flag, end time and member type are cached together. A null result
                    // leaves the previously cached values unchanged.
                    SharePManager.setCachedVip(result.getIs_member());
                    SharePManager.setCACHED_VIP_END(result.getTime_to());
                    SharePManager.setCACHED_VIP_TYPE(result.getMember_type());
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }
}
