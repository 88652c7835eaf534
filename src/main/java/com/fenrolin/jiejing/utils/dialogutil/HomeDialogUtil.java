/*
 * Shows a non-cancelable dialog with a grid of scenic spots and a trial button. Tapping a grid
 * cell opens VRH5Activity for that spot and leaves the dialog open, while the close icon only
 * dismisses it. The trial button sends the user to VideoLoginActivity when no user id is cached,
 * or to HomeViewActivity otherwise, and then dismisses the dialog. Each call to showHomeWarn
 * builds a new Dialog and replaces the stored one.
 */
package com.fenrolin.jiejing.utils.dialogutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.activity.HomeViewActivity;
import com.fenrolin.jiejing.activity.VRH5Activity;
import com.fenrolin.jiejing.activity.VideoLoginActivity;
import com.fenrolin.jiejing.adapter.HomeJDAdapter;
import com.fenrolin.jiejing.bean.MyJDBean;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;

import java.util.List;

public class HomeDialogUtil {
    private Activity activity;
    private Dialog dialog;

    public HomeDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void showHomeWarn(List<MyJDBean> data) {
        dialog = new Dialog(activity, R.style.Dialog);
        View view = View.inflate(activity, R.layout.dialog_home_lay, null);
        ImageView close = view.findViewById(R.id.home_tan_close);
        GridView grid = view.findViewById(R.id.home_tan_grid);
        TextView vip = view.findViewById(R.id.home_tan_tiyan);

        grid.setAdapter(new HomeJDAdapter(activity,data));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, VRH5Activity.class);
                // The "url" and "title" extras are read from the same position in data that the
                // grid cell shows.
                intent.putExtra("url", data.get(position).getJingdian_url());
                intent.putExtra("title", data.get(position).getJingdian_name());
                activity.startActivity(intent);

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An empty cached user id is treated as not logged in.
                if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())){
                    intent.setClass(activity, VideoLoginActivity.class);
                }else {
                    intent.setClass(activity, HomeViewActivity.class);

                }

                activity.startActivity(intent);
                dialog.dismiss();
            }
        });

        // The back key does not close this dialog, so the close icon and the trial button are the
        // only ways out.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }
}
