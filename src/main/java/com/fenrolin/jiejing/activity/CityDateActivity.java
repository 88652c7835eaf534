/*
 * Shows the plate-number driving restrictions for a city picked from a spinner. onCreate binds the
 * views and calls getCityList. Its success handler fills the spinner and loads the first city
 * through selectCity, and every later spinner pick also goes through selectCity. selectCity
 * compares the pick against the stored position, so a city already shown is not requested twice;
 * getCarNum then writes the result into the three text views. Both requests go through the shared
 * RetrofitManagers instance and are registered with rxManager, which onDestroy clears.
 */
package com.fenrolin.jiejing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.StringSpinnerAdapter;
import com.fenrolin.jiejing.bean.CarBean;
import com.fenrolin.jiejing.bean.CityBean;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 尾号限行：选择城市，显示该城市今天的限行
 */
public class CityDateActivity extends AppCompatActivity {
    private Spinner citySpinner;
    private TextView dateTv, weihaoTv, ruleTv;
    private List<CityBean> cityList;
    /**
     * -1 means no city has been requested yet, so the first selectCity(0) always passes the check.
     */
    private int selected = -1;
    private RxManager rxManager = new RxManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_date);
        AppUtil.setBarTextColor(this, true);
        citySpinner = findViewById(R.id.xianxing_city_spinner);
        dateTv = findViewById(R.id.xianxing_date_tv);
        weihaoTv = findViewById(R.id.xianxing_weihao_tv);
        ruleTv = findViewById(R.id.xianxing_rule_tv);
        findViewById(R.id.xianxing_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getCityList();
    }

    /**
     * Returns a new map on each call holding the channel and version strings, so getCarNum can add
     * its own keys without touching other requests.
     */
    private Map<String, String> baseParams() {
        Map<String, String> map = new HashMap<>();
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));
        return map;
    }

    private void getCityList() {
        RetrofitManagers rm = RetrofitManagers.getInstance();
        // The base URL is set on the shared singleton just before its request service is used;
        // getCarNum does the same.
        rm.setHEADER_URL("https://app-api.example/jingdian/");
        rxManager.addObserver(rm.doRequest(rm.getRequestService().getCityList(baseParams()), new RxObserverListener<List<CityBean>>() {
            @Override
            public void onSuccess(List<CityBean> list) {
                // On a null or empty list the spinner gets no adapter and cityList stays null, so
                // no city request is made.
                if (list != null && !list.isEmpty()) {
                    cityList = list;
                    List<String> names = new ArrayList<>();
                    for (CityBean bean : list) {
                        names.add(bean.getName());
                    }
                    citySpinner.setAdapter(new StringSpinnerAdapter(CityDateActivity.this, names));
                    // Loads the first city directly; when the spinner then reports position 0, the
                    // check in selectCity skips it.
                    selectCity(0);
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                // Any status other than "1001" puts the server message in the plate-number view;
                // for "1001" the views are left as they are.
                if (!"1001".equals(errorBean.getStatus())) {
                    weihaoTv.setText(errorBean.getMessage());
                }
            }
        }));
    }

    private void selectCity(int position) {
        // Picking position 3 twice in a row sends one request. cityList is set before the spinner
        // gets its adapter, so a position from the spinner always indexes a loaded list.
        if (position != selected) {
            selected = position;
            getCarNum(cityList.get(position));
        }
    }

    private void getCarNum(CityBean city) {
        Map<String, String> map = baseParams();
        // Adds the city id and name to the base channel and version params.
        map.put("id_city", city.getId());
        map.put("city_name", city.getName());
        RetrofitManagers rm = RetrofitManagers.getInstance();
        rm.setHEADER_URL("https://app-api.example/jingdian/");
        rxManager.addObserver(rm.doRequest(rm.getRequestService().getCarNum(map), new RxObserverListener<CarBean>() {
            @Override
            public void onSuccess(CarBean bean) {
                if (bean != null) {
                    // Renders as the city name, two spaces, the date, one space, then the weekday.
                    dateTv.setText(bean.getCity_name() + "  " + bean.getDate() + " " + bean.getWeek());
                    weihaoTv.setText("限行尾号：" + bean.getWeihao());
                    ruleTv.setText(bean.getRule());
                }
            }

            @Override
            public void onStatus(ErrorBean errorBean) {
                if (!"1001".equals(errorBean.getStatus())) {
                    // Clears the date and rule so they don't show an earlier city's data beside
                    // the error.
                    dateTv.setText("");
                    weihaoTv.setText(errorBean.getMessage());
                    ruleTv.setText("");
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every pending request so no callback writes to views after the activity is
        // gone.
        rxManager.clear();
    }
}
