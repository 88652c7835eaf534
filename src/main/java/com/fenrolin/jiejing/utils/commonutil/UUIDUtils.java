/*
 * Collects device identifiers and random strings. Each getter turns a missing value or a thrown
 * exception into an empty string rather than null. Brand and model come from Build, the MAC comes
 * from the wlan0 interface, the Android ID comes from secure settings, and the IMEI comes from
 * TelephonyManager through a call chosen by SDK level.
 */
package com.fenrolin.jiejing.utils.commonutil;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息；取不到时返回 ""
 */
public class UUIDUtils {

    /** 长度为 len 的随机串（UUID 去掉 "-"） */
    public static String getUUID(int len) {
        StringBuilder sb = new StringBuilder();
        // Each UUID adds 32 hex characters. For len 40 the loop appends two UUIDs and the result
        // is cut to 40 characters. For len 0 it returns "".
        while (sb.length() < len) {
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return sb.substring(0, len);
    }

    public static String getDeviceBrand() {
        return StringUtil.toVoidNull(Build.BRAND);
    }

    public static String getSystemModel() {
        return StringUtil.toVoidNull(Build.MODEL);
    }

    /** wlan0 的 MAC 地址 */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any letter case, is read. If there is no such
                // interface, the loop ends and "" is returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(":");
                    }
                    // Each byte becomes two upper-case hex digits, and the pairs are joined by
                    // colons.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtil.log("getMac " + e);
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        try {
            return StringUtil.toVoidNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /** 卡槽 slot 的 IMEI（无权限或系统不允许时为 ""） */
    public static String getIMEI(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei;
            // API 26 and later use getImei. API 23 to 25 use getDeviceId(slot). Older releases
            // have only the single-slot getDeviceId, so any slot other than 0 gives "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei(slot);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei = tm.getDeviceId(slot);
            } else {
                imei = slot == 0 ? tm.getDeviceId() : "";
            }
            return StringUtil.toVoidNull(imei);
        } catch (Exception e) {
            return "";
        }
    }
}
