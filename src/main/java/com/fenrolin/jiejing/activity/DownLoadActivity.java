/*
 * Shows a list of video addresses and a button that downloads one APK and hands it to the system
 * installer. A tap on the download view goes through requestDown, which may first ask for storage
 * permission, then downloadFile, whose listener pushes progress to the bar and on finish calls
 * update. update launches the install screen and then listenerInstall, which waits for a package
 * broadcast. The isDown flag is the shared gate: it is cleared when a download starts and set
 * again only on permission cancel or download failure, so taps are ignored while it is false.
 */
package com.fenrolin.jiejing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.adapter.VideoMoreAdapter;
import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.base.MyFileProvider;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
import com.fenrolin.jiejing.utils.download.DownloadListener;
import com.fenrolin.jiejing.utils.download.DownloadSelfUtil;
import com.fenrolin.jiejing.utils.permissutil.KbPermission;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionListener;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private ImageView ivBack;
    /**
     * Gate for starting a download; true means a tap may start one. Nothing sets it back after a
     * successful finish, so the button stays inert for the rest of this activity instance.
     */
    private boolean isDown = true;
    private TextView downTv;
    private ProgressBar mPro;
    private String url = "https://imtt.dd.qq.com/16891/apk/83171AFB3277EAA051E2B862F9839987.apk";
    private List<String> dataList = new ArrayList<>();
    private int current = 1;
    private ListView mView;
    private TextView titleTv;
    private String name = "yaoshi";
    /**
     * Path that update checks before installing; with name "yaoshi" it ends in
     * /download/yaoshi.apk under the app's external files directory. It is built during field
     * initialisation, so MyApp.getContext() must already return a context when the activity object
     * is constructed.
     */
    private String saveFileName =
            MyApp.getContext().getExternalFilesDir(null) + "/download/" + name + ".apk";
    /**
     * Set by listenerInstall and unregistered either by itself on the first matching broadcast or
     * in onDestroy.
     */
    private BroadcastReceiver installBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);
        activity = this;
        ivBack = findViewById(R.id.back_iv);
        mPro = activity.findViewById(R.id.down_progressbar);
        downTv = findViewById(R.id.down_app_tv);
        ivBack.setOnClickListener(this);
        downTv.setOnClickListener(this);
        mView = findViewById(R.id.video_list);
        // setManager fills dataList before creating the adapter, so the list has its rows when it
        // is first laid out.
        setManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.down_app_tv:
                // Ignores taps while a download is running or a permission request is pending.
                if (isDown) {
                    requestDown();
                }
                break;
        }
    }

    /**
     * Scroll snapshot written by onScroll and read by autoPlayVideo once scrolling settles.
     */
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;

    private void setManager() {
        setData();
        final VideoMoreAdapter adapter = new VideoMoreAdapter(activity, dataList);
        mView.setAdapter(adapter);
        mView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        //空闲状态
                        LogUtil.log("SCROLL_STATE_IDLE");
                        // Runs only when the list stops moving, using the counts last stored by
                        // onScroll.
                        autoPlayVideo(mView);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        //滚动
                        LogUtil.log("SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    case SCROLL_STATE_FLING:
                        //惯性状态
                        LogUtil.log("SCROLL_STATE_FLING");
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The counts are stored only when the first visible row changes; a scroll that
                // shows one more row while row 0 stays on top keeps the previous visibleCount.
                if (firstVisible == firstVisibleItem) {
                    return;
                }
                firstVisible = firstVisibleItem;
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
            }
        });

    }

    private void autoPlayVideo(AbsListView view) {
        LogUtil.log("firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount);
        // getChildAt indexes on-screen children, not adapter positions, and returns null past the
        // last child, which the null check skips.
        for (int i = 0; i < visibleCount; i++) {
            if (view != null && view.getChildAt(i) != null) {
                view.getChildAt(i).findViewById(R.id.video_desc_vr);
            }
        }

        LogUtil.log("======================releaseAllVideos=====================");
    }

    /**
     * Eighteen entries: three addresses repeated six times in the same order, so adapter positions
     * 0, 3, 6 and so on share the first address.
     */
    private void setData() {
        dataList.add("https://media.example/jingdian/video/gugong.mp4");
        dataList.add("https://media.example/jingdian/video/aolinpike.mp4");
        dataList.add("https://media.example/jingdian/video/lundunyan.mp4");
        dataList.add("https://media.example/jingdian/video/gugong.mp4");
        dataList.add("https://media.example/jingdian/video/aolinpike.mp4");
        dataList.add("https://media.example/jingdian/video/lundunyan.mp4");
        dataList.add("https://media.example/jingdian/video/gugong.mp4");
        dataList.add("https://media.example/jingdian/video/aolinpike.mp4");
        dataList.add("https://media.example/jingdian/video/lundunyan.mp4");
        dataList.add("https://media.example/jingdian/video/gugong.mp4");
        dataList.add("https://media.example/jingdian/video/aolinpike.mp4");
        dataList.add("https://media.example/jingdian/video/lundunyan.mp4");
        dataList.add("https://media.example/jingdian/video/gugong.mp4");
        dataList.add("https://media.example/jingdian/video/aolinpike.mp4");
        dataList.add("https://media.example/jingdian/video/lundunyan.mp4");
        dataList.add("https://media.example/jingdian/video/gugong.mp4");
        dataList.add("https://media.example/jingdian/video/aolinpike.mp4");
        dataList.add("https://media.example/jingdian/video/lundunyan.mp4");

    }

    private void requestDown() {
        // Asks at runtime only when KbPermissionUtils reports that permission is needed; otherwise
        // goes straight to the download.
        if (KbPermissionUtils.needRequestPermission()) {
            KbPermission.with(activity)
                    .requestCode(100)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callBack(new KbPermissionListener() {
                        @Override
                        public void onPermit(int requestCode, String... permission) {
                            // The flag is checked and cleared together so only one download starts
                            // per opening of the gate.
                            if (isDown) {
                                isDown = false;
                                downloadFile();
                            }
                        }

                        @Override
                        public void onCancel(int requestCode, String... permission) {
                            // A denied request reopens the gate so the user can tap again.
                            isDown = true;
                        }
                    }).send();

        } else {
            if (isDown) {
                isDown = false;
                downloadFile();
            }
        }
    }


    private void downloadFile() {
        DownloadSelfUtil utils = new DownloadSelfUtil();
        // Each callback posts its work to the UI thread, so views and isDown are touched on the
        // main thread whatever thread DownloadSelfUtil calls back on.
        utils.downloadFile(url, name, new DownloadListener() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(final int currentLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // currentLength is passed to the bar unchanged, so its scale must match
                        // the bar's maximum.
                        mPro.setProgress(currentLength);
                    }
                });
            }

            @Override
            public void onFinish(String localPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // localPath is ignored; update reads the fixed saveFileName instead.
                        update();
                    }
                });
            }

            @Override
            public void onFailure(final String erroInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reopens the gate so a failed download can be retried with another tap,
                        // then shows the error text.
                        isDown = true;
                        ToastHelper.showCenterToast(erroInfo);
                    }
                });
            }
        });
    }


    //安装app
    private void update() {
        File file = new File(saveFileName);
        // Returns without any message when the file is absent, so nothing visible happens after
        // onFinish if the download was saved elsewhere.
        if (!file.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //判读版本是否在7.0以上
            //参数1 上下文, 参数2 在AndroidManifest中的android:authorities值, 参数3  共享的文件
            Uri apkUri = MyFileProvider.getUriForFile(activity, "com.fenrolin.jiejing.myfileprovider", new File(MyApp.getContext().getExternalFilesDir(null) + "/download/", name + ".apk"));
            Intent install = new Intent(Intent.ACTION_VIEW);
            //由于没有在Activity环境下启动Activity,设置下面的标签
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
            // Registered after the installer is launched, so it only catches package broadcasts
            // sent from then on.
            listenerInstall();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            startActivity(intent);
            listenerInstall();
        }
    }

    private void listenerInstall() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package added and replaced broadcasts carry a package: data address, so without this
        // scheme the filter would match none of them.
        intentFilter.addDataScheme("package");
        installBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver removes itself on the first matching broadcast, which may be for
                // any package, not only the one just installed.
                unregisterReceiver(installBroadcastReceiver);
            }
        };
        registerReceiver(installBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver may already have removed itself; the override below absorbs the exception a
        // second unregister throws.
        if (installBroadcastReceiver != null) {
            unregisterReceiver(installBroadcastReceiver);
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Swallows every Throwable so unregistering twice, or a receiver that was never
        // registered, does not crash the activity.
        try {
            super.unregisterReceiver(receiver);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // Returns null instead of throwing when registration fails; listenerInstall ignores
            // the return value.
            return super.registerReceiver(receiver, filter);
        } catch (Throwable throwable) {
        }
        return null;
    }
}
