/*
 * Sets up the main screen: it builds the tab fragments, asks an update server whether a newer
 * build exists and, if one is offered, shows a non-cancelable dialog whose progress label starts a
 * download and then opens the system installer. The constructor runs the whole setup, so the
 * fragment list is filled before setCurrentItem hands it to FragmentTabsAdapter. The isDown flag
 * is shared by the version callback, the click handler, the permission callbacks and the download
 * callbacks; it is cleared when a download starts and set again on a successful version check, a
 * denied permission or a failed download, so taps during a download start nothing. mProgress and
 * mPro exist only after showUpdateTan has built the dialog.
 */
package com.fenrolin.jiejing.mvc;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.activity.MainActivity;
import com.fenrolin.jiejing.adapter.FragmentTabsAdapter;
import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.base.MyFileProvider;
import com.fenrolin.jiejing.bean.UpdateBean;
import com.fenrolin.jiejing.fragment.FirstFragment;
import com.fenrolin.jiejing.fragment.FouthFragment;
import com.fenrolin.jiejing.fragment.MiddleFragment;
import com.fenrolin.jiejing.fragment.SecondFragment;
import com.fenrolin.jiejing.fragment.ThirdFragment;
import com.fenrolin.jiejing.fragment.ThreeFragment;
import com.fenrolin.jiejing.utils.StringValue;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.download.DownloadListener;
import com.fenrolin.jiejing.utils.download.DownloadUtil;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.fenrolin.jiejing.utils.permissutil.KbPermission;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionListener;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainsController {

    private MainsView mMainView;
    private MainActivity mContext;
    private boolean isDown;
    private ProgressBar mProgress;
    private TextView mPro;
    /**
     * Add order fixes each fragment's index; the middle task click passes 2, the position of
     * MiddleFragment here.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * Starts as the download_url resource and is replaced by the server's download_url when the
     * version check returns data; downloadFile reads it.
     */
    private String Update_URL;
    /**
     * update() looks for the package at this path only; DownloadUtil is not given it, and update()
     * returns without doing anything if no file exists there.
     */
    private String saveFileName = MyApp.getContext().getExternalFilesDir(null) + "/download/" + "3DUpdate.apk";

    public MainsController(MainsView mainView, MainActivity context) {
        this.mMainView = mainView;
        this.mContext = context;
        Update_URL = StringValue.getVal(mContext, R.string.download_url);
        initLayout();
    }

    private void initLayout() {
        setLayout();
        setUpdate();
    }

    private void setLayout() {
        FirstFragment first = new FirstFragment();
        SecondFragment second = new SecondFragment();
        MiddleFragment mid = new MiddleFragment();
        ThirdFragment third = new ThirdFragment();
        FouthFragment four = new FouthFragment();
        list.add(first);
        list.add(second);
        list.add(mid);
        list.add(third);
        list.add(new ThreeFragment());
        list.add(four);

    }

    private void setUpdate() {
        //检查App更新
        Map<String, String> map = new HashMap<>();
        map.put("versions", mContext.getString(R.string.update_version));//当前版本
        // The version string comes from the update_version resource and goes out under the key
        // versions.
        getVersionData(map);
    }

    private void getVersionData(Map<String, String> map) {
        RxManager mManage = new RxManager();
        RetrofitManagers retrofitManagers = RetrofitManagers.getInstance();
        // The update host is set as the base URL before the request service and its call are
        // obtained.
        retrofitManagers.setHEADER_URL("https://update.example/jingdian/");
        mManage.addObserver(retrofitManagers.doRequest(retrofitManagers.getRequestService().getUpdateUrl(map), new RxObserverListener<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean data) {
                // Any non-null reply enables downloading and replaces the default URL; the dialog
                // appears only when AppUtil.isDismiss(mContext) returns true.
                if (data != null) {
                    Update_URL = data.getDownload_url();
                    isDown = true;
                    if (AppUtil.isDismiss(mContext)) {
                        showUpdateTan(data.getMsg());
                    }
                }
            }

            // Error statuses are ignored, so isDown stays false and the update label does nothing.
            @Override
            public void onStatus(ErrorBean errorBean) {

            }
        }));
    }

    /**
     * 修改底部page
     */
    public void setCurrentItem(int current) {
        // A new FragmentTabsAdapter is built on every call with the full fragment list, the
        // tab_content container and the view; current picks the tab to show.
        if (AppUtil.isDismiss(mContext)) {
            new FragmentTabsAdapter(mContext, list, R.id.tab_content, mMainView, current).setOnRgsExtraCheckedChangedListener(new FragmentTabsAdapter.OnRgsExtraCheckedChangedListener() {
                @Override
                public void OnRgsExtraCheckedChanged(RadioGroup group, int checkedId, int index) {
                    super.OnRgsExtraCheckedChanged(group, checkedId, index);
                }
            });
        }
    }

    /**
     * Keeps the progress bar and label in fields so the download callbacks can update them; the
     * label doubles as the download button, and the dialog cannot be closed by back or outside
     * touches.
     */
    private void showUpdateTan(String msg) {
        Dialog dialog = new Dialog(mContext, R.style.Dialog);
        View view = View.inflate(mContext, R.layout.dialog_update_lay, null);
        mProgress = view.findViewById(R.id.update_progress);
        mPro = view.findViewById(R.id.update_progress_info);
        TextView info = view.findViewById(R.id.update_info);
        info.setText(msg);
        mPro.setOnClickListener(click);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shared click handler: the middle task icon switches to index 2, and the update label starts
     * a download only while isDown is true.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.middle_task_iv:
                    setCurrentItem(2);
                    break;
                case R.id.update_progress_info:

                    if (isDown) {
                        requestDown();
                    }
                    break;
            }
        }
    };

    /**
     * Asks for external-storage write access with request code 100 when KbPermissionUtils says a
     * request is needed, otherwise downloads at once. Both paths clear isDown before downloadFile,
     * and a refusal sets it back to true so the label can be tapped again.
     */
    private void requestDown() {
        if (KbPermissionUtils.needRequestPermission()) {
            KbPermission.with(mContext)
                    .requestCode(100)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callBack(new KbPermissionListener() {
                        @Override
                        public void onPermit(int requestCode, String... permission) {
                            if (isDown) {
                                isDown = false;
                                downloadFile();
                            }
                        }

                        @Override
                        public void onCancel(int requestCode, String... permission) {
                            isDown = true;
                        }
                    })
                    .send();
        } else {
            if (isDown) {
                isDown = false;
                downloadFile();
            }
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile() {
        DownloadUtil downloadUtil = new DownloadUtil();
        // Each callback posts its work through runOnUiThread, since it touches views or shows a
        // toast; onStart posts an empty task.
        downloadUtil.downloadFile(Update_URL, new DownloadListener() {
            @Override
            public void onStart() {
                // 开始下载
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(final int currentLength) {
                // 下载进度
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // currentLength is treated as a percentage: 73 sets the bar to 73, colors
                        // the label white and shows "73%", while 40 gives red text "40%".
                        mProgress.setProgress(currentLength);
                        if (currentLength > 50) {
                            mPro.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            mPro.setTextColor(Color.parseColor("#f71a1a"));
                        }
                        mPro.setText(currentLength + "%");
                    }
                });
            }

            @Override
            public void onFinish(String destinationFile) {
                // 下载完成
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Installation starts only after the download reports its finished file.
                        update();
                    }
                });
            }

            @Override
            public void onFailure(final String erroInfo) {
                // 下载异常
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables the label so the user can retry after the error toast.
                        isDown = true;
                        Toast.makeText(mContext, erroInfo, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Opens the system package installer for the downloaded file. From Android N on, a content URI
     * from the file provider with read permission is used, since file URIs passed to other apps
     * are rejected there; the authority must match the provider declared in the manifest. Older
     * versions receive a plain file URI.
     */
    private void update() {
        File file = new File(saveFileName);
        if (!file.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = MyFileProvider.getUriForFile(mContext, "com.fenrolin.jiejing.myfileprovider", new File(MyApp.getContext().getExternalFilesDir(null) + "/download/", "3DUpdate.apk"));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            mContext.startActivity(install);
        }
    }
}
