/*
 * Shows a list of cities under a header grid of hot cities, both fetched from the network once the
 * activity exists, and opens JingDianActivity with the tapped city's uuid and name. Both requests
 * go through one shared RxManager, which is cleared in onDestroy. When the fragment is shown again
 * after the city list has loaded, both lists are fetched again only if SharePManager's come-click
 * flag is 1. Tapping a city in the list resets that flag to 0.
 */
package com.fenrolin.jiejing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.activity.JingDianActivity;
import com.fenrolin.jiejing.adapter.CityDataAdapter;
import com.fenrolin.jiejing.adapter.HotCityAdapter;
import com.fenrolin.jiejing.bean.AllJingBean;
import com.fenrolin.jiejing.bean.HotCity;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.fenrolin.jiejing.view.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第二个Fragment
 */

public class SecondFragment extends Fragment {
    private Activity activity;
    private List<HotCity> hotData;
    private List<AllJingBean> cityData;
    private MyGridView hotView;
    private ListView myView;
    /**
     * Stays null until the first city response succeeds, and onHiddenChanged reads it as the sign
     * that the initial load finished.
     */
    CityDataAdapter adapter;
    /**
     * One manager tracks both requests, so onDestroy can clear them together.
     */
    private RxManager manager = new RxManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.afragment_second, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // initView inflates through activity, so activity must be assigned first.
        initView();
    }

    //初始化view
    private void initView() {
        View header = LayoutInflater.from(activity).inflate(R.layout.sec_head_lay, null);

        // The list is looked up in the activity's view hierarchy, not the fragment's root, so this
        // only works once the fragment's layout is attached there.
        myView = activity.findViewById(R.id.jing_listview);
        hotView = header.findViewById(R.id.hotcity_gridview);

        getHotData();
        getCityData();

        // The header becomes row 0 of the list, which is why setCityData's click handler subtracts
        // one from the position.
        myView.addHeaderView(header);
    }

    //获取热门城市数据
    private void getHotData() {
        Map<String, String> data = new HashMap<>();
        data.put("versions", activity.getResources().getString(R.string.update_version));//版本号
        data.put("qudao", activity.getResources().getString(R.string.youmeng_channel));//渠道来源

        RetrofitManagers instance = RetrofitManagers.getInstance();
        // The base URL is set on the shared singleton right before each request is built, so this
        // request uses this host whatever an earlier caller set.
        instance.setHEADER_URL("https://api.example/jingdian/");
        manager.addObserver(instance.doRequest(instance.getRequestService().getHotCity(data), new RxObserverListener<List<HotCity>>() {
            @Override
            public void onSuccess(List<HotCity> result) {
                // A null result is ignored, and onStatus does nothing, so a failed reload leaves
                // the current grid as it was.
                if (result != null) {
                    hotData = result;
                    setHotData();
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }

    //适配数据
    private void setHotData() {
        // Each successful response builds a new adapter, so a reload replaces the grid's contents
        // rather than appending to them.
        HotCityAdapter adapter = new HotCityAdapter(activity, hotData);
        hotView.setAdapter(adapter);

        hotView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, JingDianActivity.class);
                // The grid has no header, so the position indexes hotData directly.
                intent.putExtra("uuid", hotData.get(position).getUuid());
                intent.putExtra("name", hotData.get(position).getCity_name());
                startActivity(intent);
            }
        });
    }

    //获取城市数据
    private void getCityData() {
        Map<String, String> data = new HashMap<>();
        data.put("versions", activity.getResources().getString(R.string.update_version));//版本号
        data.put("qudao", activity.getResources().getString(R.string.youmeng_channel));//渠道来源

        RetrofitManagers instance = RetrofitManagers.getInstance();
        instance.setHEADER_URL("https://api.example/jingdian/");
        manager.addObserver(instance.doRequest(instance.getRequestService().getListCity(data), new RxObserverListener<List<AllJingBean>>() {
            @Override
            public void onSuccess(List<AllJingBean> result) {
                if (result != null) {
                    cityData = result;
                    LogUtil.log("数组长度：" + cityData.size());

                    setCityData();
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }

    //适配城市数据
    private void setCityData() {
        adapter = new CityDataAdapter(activity, cityData);
        myView.setAdapter(adapter);

        myView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resetting the flag stops onHiddenChanged from refetching on return, until
                // something sets it to 1 again.
                SharePManager.setCome_Click(0);
                Intent intent = new Intent(activity, JingDianActivity.class);
                // Positions count the header as 0, so tapping position 1 reads cityData index 0.
                intent.putExtra("uuid", cityData.get(position - 1).getUuid());
                intent.putExtra("name", cityData.get(position - 1).getCity_name());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Routing through onHiddenChanged gives resume and re-show the same reload check.
        if (isVisible()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && adapter != null) {
            if (SharePManager.getCome_Click() == 1) {
                getHotData();
                getCityData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.clear();
    }
}
