/*
 * Hosts the app's main screen: a MainsView driven by MainsController, opened on item 2. A static
 * instance lets other code reach the activity and call setCurrent to switch items. On each resume
 * it hides the navigation bar when one is present and, for a user with a cached id, refreshes VIP
 * data into SharePManager. Back is replaced by a non-cancelable exit dialog whose exit button ends
 * the whole process, and activity results are forwarded to FirstFragment.
 */
package com.fenrolin.jiejing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.base.BaseActivity;
import com.fenrolin.jiejing.base.ScreenTools;
import com.fenrolin.jiejing.bean.VipBean;
import com.fenrolin.jiejing.fragment.FirstFragment;
import com.fenrolin.jiejing.mvc.MainsController;
import com.fenrolin.jiejing.mvc.MainsView;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private MainsView mainView;
    private MainsController mainsController;
    /**
     * Set in onCreate. It is cleared in onDestroy only when it still points at this object, so a
     * newer instance created before the old one is destroyed keeps its reference.
     */
    public static MainActivity instance;
    private Activity activity;
    /**
     * Holds the most recent exit dialog so the shared click listener can dismiss it.
     */
    Dialog dialogs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        // Lets the layout extend under the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_main);
        AppUtil.setBarTextColor(MainActivity.this, true);

        // When recreated from saved state, pops every restored back-stack entry so the screen
        // starts without stacked fragments.
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        instance = this;

        activity = this;

        mainView = findViewById(R.id.main_view);
        // The view's modules are set up before the controller is built on it.
        mainView.initModule();
        mainsController = new MainsController(mainView, this);
        // Opens on item index 2.
        mainsController.setCurrentItem(2);
    }
    public void setCurrent(int item){
        mainsController.setCurrentItem(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the bottom bar again on every resume, since it may have reappeared while the
        // activity was in the background.
        if (ScreenTools.hasNavBar(MainActivity.this)) {
            ScreenTools.hideBottomUIMenu(MainActivity.this);
        }
        // VIP data is refreshed only for a user with a non-empty cached id; the response is
        // written into SharePManager.
        if (!ExampleUtil.isEmpty(SharePManager.getCachedUserid())) {
            getIsVip();
        }
    }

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



    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the user must choose in the exit dialog.
        showExit();
    }
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.exit_user_app:
                    dialogs.dismiss();
                    // Ends the whole process rather than finishing only this activity.
                    System.exit(0);
                    break;
                case R.id.know_user_app:
                    dialogs.dismiss();
                    break;
            }
        }
    };

    private void showExit() {
        View view;
        dialogs = new Dialog(activity, R.style.Dialog);
        view = View.inflate(activity, R.layout.dialog_exit_lay, null);
        TextView tv1 = view.findViewById(R.id.exit_user_app);
        TextView tv2 = view.findViewById(R.id.know_user_app);
        tv1.setOnClickListener(click);
        tv2.setOnClickListener(click);
        // Not cancelable, so back or an outside tap cannot close it; one of the two buttons must
        // be pressed.
        dialogs.setCancelable(false);
        dialogs.setContentView(view);
        dialogs.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the FirstFragment instance.
        FirstFragment.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
