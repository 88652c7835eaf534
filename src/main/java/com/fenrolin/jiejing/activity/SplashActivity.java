/*
 * Launch screen that collects device identifiers, sends an activation request, shows a splash ad,
 * then opens the login or main screen. Control runs in a chain: onCreate calls initquanxian, which
 * asks for phone-state permission and then calls getDeviceInfo (which ends in toJiHuo) and
 * initLocation. initLocation asks for location and then calls loadSplashAd, whose error, timeout,
 * skip and time-over callbacks all end in goToMainActivity. The youmeng_channel string changes
 * behaviour on denial: with "huawei", identifiers are not read and a location denial skips the ad.
 * showData reports ad display as "0" and ad click as "1".
 */
package com.fenrolin.jiejing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.base.ScreenTools;
import com.fenrolin.jiejing.utils.ad.TTAdManagerHolder;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.LogUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.commonutil.StringUtil;
import com.fenrolin.jiejing.utils.commonutil.UUIDUtils;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.fenrolin.jiejing.utils.permissutil.KbPermission;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionListener;
import com.fenrolin.jiejing.utils.permissutil.KbPermissionUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

	/**
	 * Ad slot id, read from the kaiping_ad_code_id resource and passed to the AdSlot builder.
	 */
	private String mCodeId;
	private String deviceid;
	private TTAdNative mTTAdNative;
	private FrameLayout mSplashContainer;
	private Activity activity;
	/**
	 * These identifier fields are filled only by getDeviceInfo when readDeviceIds is true.
	 */
	private String imei0;
	private String imei1;
	String macinterl;
	String androididl;
	String oaidl;
	String model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The navigation menu is hidden only when ScreenTools reports that a navigation bar is
		// present.
		if (ScreenTools.hasNavBar(this)){
			ScreenTools.hideUIMenu(this);
		}
		activity = this;
		mCodeId = getString(R.string.kaiping_ad_code_id);
		mSplashContainer = findViewById(R.id.splash_container);
		//创建TTAdNative对象,用于调用广告请求接口
		mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
		initquanxian();
	}

	private void initquanxian() {
		// When no runtime prompt is needed, identifiers are read at once and the location step
		// follows directly.
		if (KbPermissionUtils.needRequestPermission()) {
			KbPermission.with(SplashActivity.this).requestCode(100)
					.permission(Manifest.permission.READ_PHONE_STATE)
					.callBack(new KbPermissionListener() {
						@Override
						public void onPermit(int requestCode, String... permission) {
							getDeviceInfo(true);
							initLocation();
						}

						@Override
						public void onCancel(int requestCode, String... permission) {
							// After a denial, identifiers are still read on every channel except
							// "huawei"; the location step runs either way.
							getDeviceInfo(!"huawei".equals(getString(R.string.youmeng_channel)));
							initLocation();
						}
					}).send();
		}else {
			getDeviceInfo(true);
			initLocation();
		}
	}

	private void initLocation() {
		if (KbPermissionUtils.needRequestPermission()) {
			KbPermission.with(SplashActivity.this).requestCode(100)
					.permission(Manifest.permission.ACCESS_FINE_LOCATION)
					.callBack(new KbPermissionListener() {
						@Override
						public void onPermit(int requestCode, String... permission) {
							loadSplashAd();
						}

						@Override
						public void onCancel(int requestCode, String... permission) {
							// Only the "huawei" channel skips the ad when location is denied;
							// other channels still load it.
							if ("huawei".equals(getString(R.string.youmeng_channel))){
								goToMainActivity();
							}else {
								loadSplashAd();
							}
						}
					}).send();
		}else{
			loadSplashAd();
		}
	}

	/**
	 * 获取设备码
	 */
	private void getDeviceInfo(boolean readDeviceIds) {
		// A stored OAID is preferred. Otherwise MyApp.getOaid is used, and an empty result becomes
		// "" so later code never stores null here.
		if (ExampleUtil.isEmpty(SharePManager.getUSER_OAID())){
			oaidl = MyApp.getOaid();
			if (ExampleUtil.isEmpty(oaidl)){
				oaidl = "";
			}
		}else {
			oaidl = SharePManager.getUSER_OAID();
		}
		// With false, only oaidl is worked out and nothing is saved, so toJiHuo sends whatever
		// earlier launches cached.
		if(readDeviceIds) {
			 model = StringUtil.toVoidNull(UUIDUtils.getDeviceBrand())
					+ StringUtil.toVoidNull(UUIDUtils.getSystemModel());
			 macinterl = UUIDUtils.getMac(this);
			 androididl = UUIDUtils.getAndroidId(this);
			SharePManager.setUSER_ANDROID(androididl);
			SharePManager.setUSER_MODEL(model);
			SharePManager.setUSER_OAID(oaidl);
			SharePManager.setUSER_MAC(macinterl);
			// deviceid and imei0 both come from slot 0; imei1 comes from slot 1.
			deviceid = UUIDUtils.getIMEI(activity,0);
			imei0 = UUIDUtils.getIMEI(activity, 0);
			imei1 = UUIDUtils.getIMEI(activity, 1);
			SharePManager.setCachedDeviceID(deviceid);
			SharePManager.setUSER_IMEI(imei0);
			SharePManager.setUSER_IMEI1(imei1);
		}
		// Activation is sent in both branches, and toJiHuo reads its values from SharePManager
		// rather than from these fields.
		toJiHuo();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to KbPermission so the onPermit or onCancel listeners registered
		// above fire.
		KbPermission.onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	/**
	 * Returns true as soon as any entry is PERMISSION_DENIED; an empty array returns false.
	 */
	public boolean hasDenied(int[] arr){
		for (int i : arr) {//外层是遍历数组
			if (i == PackageManager.PERMISSION_DENIED){
				return true;
			}
		}
		return false;
	}

	/**
	 * 加载开屏广告
	 */
	private void loadSplashAd() {
		//mCodeId为广告位id
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(mCodeId)
				.setImageAcceptedSize(1080, 1920)
				.setAdLoadType(TTAdLoadType.PRELOAD)
				.setDownloadType(0)
				.setSplashButtonType(1)
				.build();
		//请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			// onError and onTimeout both move on. The 3500 passed as the last argument of
			// loadSplashAd is the load timeout.
			@Override
			public void onError(int code, String message) {
			goToMainActivity();
			}

			@Override
			public void onTimeout() {
				goToMainActivity();
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ad) {
				// A null ad returns without navigating and without reporting a display.
				if (ad == null) {
					return;
				}
				//获取SplashView
				View splashView = ad.getSplashView();
				// The ad view is attached and reported as shown ("0") only while the activity is
				// alive and the container exists; otherwise the app goes straight on.
				if (splashView != null && mSplashContainer != null && !isFinishing()) {
					mSplashContainer.removeAllViews();
					//把SplashView 添加到ViewGroup中
					mSplashContainer.addView(splashView);
					showData("0");
				} else {
					goToMainActivity();
				}
				// Skip and countdown end both leave the splash screen; a click reports "1".
				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						showData("1");

					}

					@Override
					public void onAdShow(View view, int type) {

					}

					@Override
					public void onAdSkip() {
						goToMainActivity();
					}

					@Override
					public void onAdTimeOver() {
						goToMainActivity();
					}
				});
				//下载类广告
				if (ad.getInteractionType() == 4) {
					ad.setDownloadListener(new TTAppDownloadListener() {
						boolean hasShow = false;
						@Override
						public void onIdle() {

						}

						@Override
						public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
							if (!hasShow) {
								hasShow = true;
							}
						}

						@Override
						public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
						}

						@Override
						public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
						}

						@Override
						public void onDownloadFinished(long totalBytes, String fileName, String appName) {
						}

						@Override
						public void onInstalled(String fileName, String appName) {
						}
					});
				}
			}
		}, 3500);
	}

	/**
	 * 跳过开屏页面，进入主页面
	 */
	private void goToMainActivity() {
		// Users without a cached id go to VideoLoginActivity, the rest to MainActivity. finish()
		// keeps the splash screen out of the back stack.
		Intent intent = new Intent();
		if (ExampleUtil.isEmpty(SharePManager.getCachedUserid())){
			intent.setClass(SplashActivity.this, VideoLoginActivity.class);
		}else {
			intent.setClass(SplashActivity.this, MainActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * onDestroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the ad view when the screen is destroyed.
		if (null != mSplashContainer) {
			mSplashContainer.removeAllViews();
		}
	}

	/**
	 * 激活
	 */
	private void toJiHuo() {
		// Sends the cached user id, identifiers, channel and version. Both callbacks are empty, so
		// the launch flow never waits on this result.
		RxManager mRxManager = new RxManager();
		String cachedUserid = SharePManager.getCachedUserid();
		Map<String, String> map = new HashMap<>();
		map.put("id_user", cachedUserid);
		map.put("oaid", SharePManager.getUSER_OAID());
		map.put("mac", SharePManager.getUSER_MAC());
		map.put("imei", SharePManager.getUSER_IMEI());
		map.put("imei1", SharePManager.getUSER_IMEI1());
		map.put("device", SharePManager.getUSER_MODEL());
		map.put("androidid", SharePManager.getUSER_ANDROID());
		map.put("device_id", SharePManager.getCachedDeviceID());
		map.put("qudao", getResources().getString(R.string.youmeng_channel));
		map.put("versions",getResources().getString(R.string.update_version));
		LogUtil.log("激活参数"+map.toString());
		RetrofitManagers manager = RetrofitManagers.getInstance();
		manager.setHEADER_URL("https://backend.example/jingdian/");
		mRxManager.addObserver(manager.doRequest(manager.getRequestService().toJihuo(map), new RxObserverListener<String>() {
			@Override
			public void onSuccess(String mBean) {
				//请求成功时调用
			}

			@Override
			public void onStatus(ErrorBean errorBean) {
			}
		}));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home key events are consumed, so neither closes the splash screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 展示广告
	 */
	private void showData(String type){
		// Records an ad event: "0" for display and "1" for click, together with the channel and
		// version.
		Map<String,String> map = new HashMap<>();
		map.put("shijian_type",type);
		map.put("qudao",getString(R.string.youmeng_channel));
		map.put("versions",getString(R.string.update_version));
		RxManager mRxManager = new RxManager();
		RetrofitManagers manager = RetrofitManagers.getInstance();
		manager.setHEADER_URL("https://backend.example/jingdian/");
		mRxManager.addObserver(manager.doRequest(manager.getRequestService().showClick(map),new RxObserverListener<String>(){
			@Override
			public void onSuccess(String mBean) {
				//请求成功时调用

			}

			@Override
			public void onStatus(ErrorBean errorBean) {

			}
		}));
	}
}
