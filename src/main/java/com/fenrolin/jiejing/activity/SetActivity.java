/*
 * Settings screen that shows the app version, checks for and installs an update, opens two H5
 * pages, and offers logout and account deletion behind confirmation dialogs. Update flow: tapping
 * the version row runs setUpdate and then getVersionData, whose success stores the download URL,
 * sets isDown and opens the update dialog. Tapping that dialog's progress text calls requestDown
 * and then downloadFile, and a finished download calls update to launch the installer. The
 * activity itself handles the screen rows and the deletion-dialog buttons, while the `click` field
 * handles the exit and update dialogs. mProgress and mPro exist only after showUpdateTan has run.
 */
package com.fenrolin.jiejing.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qiyukf.unicorn.api.Unicorn;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.base.BaseActivity;
import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.base.MyFileProvider;
import com.fenrolin.jiejing.bean.UpdateBean;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.RandomUntil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.ToastHelper;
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
import java.util.HashMap;
import java.util.Map;

public class SetActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set only in getVersionData's success callback, and read by downloadFile as the APK address.
	 */
	private String Update_URL;
	/**
	 * Gate for starting a download: set true when a version response arrives, cleared just before
	 * downloadFile, and set true again on download failure so the user can retry.
	 */
	private boolean isDown;
	private Activity activity;
	/**
	 * Account-deletion dialog, replaced on every showZhuxiaoTan call; zhuXiao's success path only
	 * dismisses it and finishes when it is non-null.
	 */
	private Dialog dialogZhu;
	private ImageView ivBack;
	private TextView tvBanben,tvCache,tvExit;
	private LinearLayout banbenLay,xieyiLay,yinsiLay,zhuxiaoLay;
    /**
     * Assigned only in showUpdateTan; the download progress callback writes into these two views.
     */
    private ProgressBar mProgress;
    private TextView mPro;
	private LinearLayout cleanLay;
	/**
	 * update() checks that this path exists before launching the installer, and it rebuilds the
	 * same path when it makes the content URI.
	 */
	private String saveFileName = MyApp.getContext().getExternalFilesDir(null) + "/download/3DUpdate.apk";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
        	activity = this;
		AppUtil.setBarTextColor(activity,true);
		ivBack = findViewById(R.id.back_iv);
		banbenLay = findViewById(R.id.banben_lay);
		tvExit = findViewById(R.id.exit_login);
		tvBanben = findViewById(R.id.banben_tv);
		tvCache = findViewById(R.id.clean_tv);
		xieyiLay = findViewById(R.id.xieyi_lay);
		yinsiLay = findViewById(R.id.yinsi_lay);
		cleanLay = findViewById(R.id.clean_lay);
		zhuxiaoLay = findViewById(R.id.zhuxiao_lay);
		zhuxiaoLay.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvExit.setOnClickListener(this);
		cleanLay.setOnClickListener(this);
		banbenLay.setOnClickListener(this);
		xieyiLay.setOnClickListener(this);
		yinsiLay.setOnClickListener(this);
		tvBanben.setText(getResources().getString(R.string.app_version));
		//随机显示一个缓存
		String value = String.valueOf(RandomUntil.getNum(120,800));
		tvCache.setText(value + "KB");
		// The logout text and the deletion row appear only when a user id is cached, so anonymous
		// users cannot reach either action.
		if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())){
			tvExit.setVisibility(View.GONE);
			zhuxiaoLay.setVisibility(View.GONE);
		}else {
			tvExit.setVisibility(View.VISIBLE);
			zhuxiaoLay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// Handles the screen's rows plus the two deletion-dialog buttons that showZhuxiaoTan
		// registers on this activity; the exit and update dialog buttons go to `click` instead.
		switch (view.getId()){
			case R.id.back_iv:
				finish();
				break;
			case R.id.banben_lay:
				setUpdate();
				break;
			case R.id.clean_lay:
				ToastHelper.showCenterToast("已清理");
				tvCache.setText("0.0KB");
				break;
			case R.id.exit_login:
				showExit();
				break;
			// The Unicorn logout runs before the deletion request is sent, so it happens whatever
			// the server answers.
			case R.id.queren_zhuxiao:
				Unicorn.logout();
				zhuXiao();
				break;
			case R.id.zaixiang_zhuxiao:
				dialogZhu.dismiss();
				break;
			case R.id.zhuxiao_lay:
				showZhuxiaoTan();
				break;
			case R.id.xieyi_lay:
				// NormalH5Activity gets the "type" extra "1" from the xieyi row and "2" from the
				// yinsi row.
				toIntent(NormalH5Activity.class,"1");
				break;
			case R.id.yinsi_lay:
				toIntent(NormalH5Activity.class,"2");
				break;
		}

	}

	private void toIntent(Class cls,String type){
		Intent intent = new Intent(activity, cls);
		intent.putExtra("type",type);
		startActivity(intent);
	}

	/**
	 * Sends the update_version string resource as "versions"; the server decides whether a newer
	 * build exists.
	 */
	private void setUpdate() {
		Map<String,String> map = new HashMap<>();
		map.put("versions",getString(R.string.update_version));
		getVersionData(map);
	}

	private void getVersionData(Map<String, String> map){
		RxManager mRxManager = new RxManager();
		RetrofitManagers manager = RetrofitManagers.getInstance();
		// Every request in these screens sets the same base URL on the instance from getInstance
		// before building its call.
		manager.setHEADER_URL("https://backend.example/jingdian/");
		mRxManager.addObserver(manager.doRequest(manager.getRequestService().getUpdateUrl(map),new RxObserverListener<UpdateBean>(){
			@Override
			public void onSuccess(UpdateBean mBean) {
				//请求成功时调用
				if (null != mBean){
					// A non-null bean arms the download, but the dialog opens only when
					// AppUtil.isDismiss(activity) returns true.
					Update_URL = mBean.getDownload_url();
					isDown = true;
					if (AppUtil.isDismiss(activity)){
						showUpdateTan(mBean.getMsg());
					}
				}
			}

			@Override
			public void onStatus(ErrorBean errorBean) {
				// Only status "1002" gives feedback ("already latest"); any other status is
				// silent.
				if ("1002".equals(errorBean.getStatus())){
					ToastHelper.showCenterToast("已是最新版本");
				}
			}
		}));
	}

	/**
	 * 删除账号操作
	 */
	private void zhuXiao(){
		// The request carries the cached user id and the app version; no request-side check is
		// made for an empty id.
		Map<String,String> map = new HashMap<>();
		map.put("id_user", SharePManager.getCachedUserid());
		map.put("versions",getString(R.string.update_version));
		RxManager mRxManager = new RxManager();
		RetrofitManagers manager = RetrofitManagers.getInstance();
		manager.setHEADER_URL("https://backend.example/jingdian/");
		mRxManager.addObserver(manager.doRequest(manager.getRequestService().zhuxiao(map),new RxObserverListener<String>(){
			@Override
			public void onSuccess(String mBean) {
				//请求成功时调用

			}

			@Override
			public void onStatus(ErrorBean errorBean) {
				// Status "1001" means success. The cache is cleared and the screen finished only
				// if dialogZhu exists; otherwise just the toast appears. Failures show the server
				// message, or a generic text when it is empty.
				if ("1001".equals(errorBean.getStatus())){
					ToastHelper.showCenterToast("注销成功");
						if (dialogZhu != null){
							dialogZhu.dismiss();
							SharePManager.clearCache();
							finish();
						}
				}else if(ExampleUtil.isEmpty(errorBean.getMessage())){
					ToastHelper.showCenterToast("注销失败");
				}else {
					ToastHelper.showCenterToast(errorBean.getMessage());
				}
			}
		}));
	}


	/**
	 * When needRequestPermission is true, asks for storage read and write first and downloads on
	 * grant. Cancel does nothing, so isDown stays true and another tap asks again. In both paths
	 * isDown is cleared before downloadFile, so only one download starts.
	 */
	private void requestDown() {
		if (KbPermissionUtils.needRequestPermission()) {
			KbPermission.with(activity).requestCode(100)
					.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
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

						}
					}).send();
		}else {
			if (isDown) {
				isDown = false;
				downloadFile();
			}
		}

	}

    /**
     * DownloadListener callbacks are posted to the UI thread with runOnUiThread because each one
     * touches views or shows a toast.
     */
    private void downloadFile(){
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.downloadFile(Update_URL,new DownloadListener(){
            @Override
            public void onStart() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //最好是说进度条显示
                    }
                });
            }
            @Override
            public void onProgress(final int currentLength) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //最好是设置进度显示
                        mProgress.setProgress(currentLength);
                        // The label colour flips at the halfway mark: 51 gives white (#ffffff), 50
                        // or less gives red (#f71a1a).
                        if (currentLength > 50) {
                            mPro.setTextColor(Color.parseColor("#ffffff"));
                        }else {
                            mPro.setTextColor(Color.parseColor("#f71a1a"));
                        }
                        // currentLength is shown directly as a percentage and used as the progress
                        // value.
                        mPro.setText(currentLength+"%");
                    }
                });
            }
            @Override
            public void onFinish(String destinationPath) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update();
                    }
                });
            }

            @Override
            public void onFailure(final String erroInfo) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-arms the gate so tapping the progress text again retries with the
                        // same Update_URL.
                        isDown = true;
                        Toast.makeText(activity, erroInfo, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

	private void update() {
		//开始安装
		File file = new File(saveFileName);
		// 如果文件不存在
		if (!file.exists()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The authority string must match the provider declared for MyFileProvider, or
			// getUriForFile fails to resolve the file.
			Uri uri = MyFileProvider.getUriForFile(activity, "com.fenrolin.jiejing.myfileprovider", new File(MyApp.getContext().getExternalFilesDir(null) + "/download/", "3DUpdate.apk"));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			// 创建 Intent
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}
    /**
     * The dialog cannot be cancelled, and the progress text is its only click target; it is routed
     * to `click`, which starts the download when isDown is set.
     */
    private void showUpdateTan(String info) {
        Dialog dialog = new Dialog(activity, R.style.Dialog);
        View view = View.inflate(activity, R.layout.dialog_update_lay, null);
        mProgress = view.findViewById(R.id.update_progress);
        mPro = view.findViewById(R.id.update_progress_info);
        TextView updateInfo = view.findViewById(R.id.update_info);
        updateInfo.setText(info);
        mPro.setOnClickListener(click);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

	/**
	 * Exit-confirmation dialog, created in showExit and dismissed by both of its buttons in
	 * `click`.
	 */
	Dialog dialogs;
	private void showZhuxiaoTan() {
		// A fresh dialog is built on every open and stored in dialogZhu, so onClick and zhuXiao
		// always act on the latest one.
		dialogZhu = new Dialog(activity, R.style.Dialog);
		View view = View.inflate(activity, R.layout.dialog_zhuxiao_lay, null);
		TextView zhuxiao = view.findViewById(R.id.queren_zhuxiao);
		TextView queding = view.findViewById(R.id.zaixiang_zhuxiao);
		zhuxiao.setOnClickListener(this);
		queding.setOnClickListener(this);
		dialogZhu.setCancelable(false);
		dialogZhu.setContentView(view);
		dialogZhu.show();
	}

	private void showExit() {
		// Each call replaces `dialogs`, which the `click` listener dismisses.
		dialogs = new Dialog(activity, R.style.Dialog);
		View view = View.inflate(activity, R.layout.dialog_exit_lay, null);
		TextView tvArrive = view.findViewById(R.id.exit_user_app);
		TextView tvCancle = view.findViewById(R.id.know_user_app);
		tvArrive.setOnClickListener(click);
		tvCancle.setOnClickListener(click);
		dialogs.setCancelable(false);
		dialogs.setContentView(view);
		dialogs.show();
	}
    /**
     * Shared listener for the exit and update dialogs. Confirming exit clears cached data, logs
     * out of Unicorn and finishes the screen. Cancelling only dismisses. The progress text starts
     * requestDown only while isDown is true.
     */
    private View.OnClickListener click = new View.OnClickListener(){

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.exit_user_app:
				dialogs.dismiss();
				SharePManager.clearCache();
				//七鱼账号登出
				Unicorn.logout();
				finish();

				break;
			case R.id.know_user_app:
				dialogs.dismiss();
				break;
                case R.id.update_progress_info:
                    if (isDown){
                        requestDown();
                    }
                    break;

			}
		}
	};

}
