/*
 * Shows a full-screen share popup and sends a webpage link to WeChat, either to a chat or to the
 * timeline. The constructor registers the app with WeChat using the app id from resources, so api
 * is ready before any share is sent. getPopupWindow stores the title and content, shows the popup,
 * and wires its buttons to the shared click listener. That listener dismisses the popup and then
 * calls shareFriend or shareCircle. Both share methods build the same message and differ only in
 * the target scene.
 */
package com.fenrolin.jiejing.utils.dialogutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.utils.ResourceUtil;
import com.fenrolin.jiejing.utils.Util;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/*
 * 微信分享 弹出窗工具类
 */
public class ShareUtils {

    PopupWindow popupWindow;
    private IWXAPI api;
    private Activity activity;
    private String titles,contents;
    public ShareUtils(Activity activity){
        this.activity = activity;
        regToWx();
    }
    /**
     * createWXAPI gets the WeChat client with signature checking turned on, and registerApp
     * registers the same app id with WeChat.
     */
    private void regToWx(){
        //通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(activity, ResourceUtil.getVal(activity,R.string.wx_id), true);

        //将应用的appId注册到微信
        api.registerApp(ResourceUtil.getVal(activity,R.string.wx_id));

    }
    // 发送到聊天界面 —— WXSceneSession
    // 发送到朋友圈 —— WXSceneTimeline
    private int mTargetScenef = SendMessageToWX.Req.WXSceneSession;
    private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * Sends the link to a WeChat chat, using the share_url resource as the link. The title and
     * description fall back to built-in text while titles or contents are empty, which is the case
     * until getPopupWindow has supplied them.
     */
    public void shareFriend(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ResourceUtil.getVal(activity,R.string.share_url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (ExampleUtil.isEmpty(titles))
            msg.title = "3D世界景点-看看家乡 看看世界";
        else
            msg.title = titles;
        if (ExampleUtil.isEmpty(contents))
            msg.description = "720°全景地图看家乡 看世界";
        else
            msg.description = contents;
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo);
        // The logo is scaled to a 150x150 thumbnail, and the full-size bitmap is recycled right
        // after because only the scaled copy is used.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // mTargetScenef is the chat scene. shareCircle sends an otherwise identical request with
        // mTargetScene, the timeline.
        req.scene = mTargetScenef;
        api.sendReq(req);
    }
    public void shareCircle(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ResourceUtil.getVal(activity,R.string.share_url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (ExampleUtil.isEmpty(titles))
            msg.title = "3D世界景点-看看家乡 看看世界";
        else
            msg.title = titles;
        if (ExampleUtil.isEmpty(contents))
            msg.description = "720°全景地图看家乡 看世界";
        else
            msg.description = contents;
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }
    /**
     * Builds a transaction id from the type followed by the current time in milliseconds; for
     * example, "webpage" and 1234 give "webpage1234". A null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    public void getPopupWindow(Activity context, String title, String content) {
        // Kept in fields because the share methods read them later, when a button is tapped.
        titles = title;contents = content;
        final View main = View.inflate(context, R.layout.activity_main, null);
        final View contentView = View.inflate(context, R.layout.pop_share_lay, null);
        final RelativeLayout mylay = contentView.findViewById(R.id.dialog_lay);
        TextView share_friend_tv = contentView.findViewById(R.id.share_friend_tv);
        TextView share_ciycle_tv = contentView.findViewById(R.id.share_ciycle_tv);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popWindow弹出窗体可点击
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        final DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int popupwindowHeight = dm.heightPixels;
        popupWindow.setHeight(Math.round(popupwindowHeight));
        popupWindow.setAnimationStyle(R.style.pop_shop_anim);
        popupWindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
        share_friend_tv.setOnClickListener(click);
        share_ciycle_tv.setOnClickListener(click);
        mylay.setOnClickListener(click);
    }
    /**
     * Each branch dismisses the popup first. The two share buttons then send the request for their
     * own scene.
     */
    View.OnClickListener click = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_lay:
                    popupWindow.dismiss();
                    break;
                case R.id.share_ciycle_tv:
                    popupWindow.dismiss();
                    shareCircle();
                    break;
                case R.id.share_friend_tv:
                    popupWindow.dismiss();
                    shareFriend();
                    break;
            }
        }
    };

}
