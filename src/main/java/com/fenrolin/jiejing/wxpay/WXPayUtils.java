/*
 * Builds a WeChat PayReq from a prepay id and nonce, plus the app id, merchant id and key read
 * through SharePManager, then signs it and sends it to WeChat. The signature is the upper-case hex
 * MD5 of the request fields joined in name order, with the key appended.
 */
package com.fenrolin.jiejing.wxpay;

import com.fenrolin.jiejing.base.MyApp;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 微信支付：用 VipActivity 保存的 AppId、商户号、支付密钥签名后调起微信
 */
public class WXPayUtils {

    public void Pay(String prepayId, String nonceStr) {
        PayReq req = new PayReq();
        req.appId = SharePManager.getWX_APP_ID();
        req.partnerId = SharePManager.getWX_SHANGHU_ID();
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        // Seconds since the epoch: the milliseconds are divided by 1000 and truncated.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 参数按参数名排序后拼接密钥
        req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + SharePManager.getWX_ZHIFU_KEY());
        IWXAPI api = WXAPIFactory.createWXAPI(MyApp.getContext(), req.appId, false);
        // The app id is registered on every payment, before sendReq runs.
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each digest byte becomes two upper-case hex digits, giving a 32-character
                // signature.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
