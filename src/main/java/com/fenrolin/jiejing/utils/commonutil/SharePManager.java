/*
 * Persists the app's small user, device, membership, WeChat, currency and counter settings as
 * key-value pairs in one private SharedPreferences file, which is held in a static field that init
 * sets. Each public accessor is a static pair: the setter writes one key with apply(), and the
 * getter reads it back with a fixed fallback. Both sides check that init has run. Before it,
 * setters discard their value silently and getters return the same fallback as for an absent key,
 * except getCachedUsername, which returns null. clearCache resets the login-related subset by
 * reusing the setters.
 */
package com.fenrolin.jiejing.utils.commonutil;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePManager {

    /**
     * Key names are the identifiers stored in the file, so renaming any constant makes previously
     * saved values unreachable. Each key must also keep one value type, because reading it with a
     * different typed getter than the one that wrote it throws ClassCastException.
     */
    private static final String CACHED_WX_INFO = "CachedWxInfo";
    private static final String CACHED_WX_OPPENID = "CachedWxOpenId";
    private static final String CACHED_WX_UNIONID = "CachedWxUnionid";



    private static final String WX_APP_ID = "WX_APP_ID";//微信AppId
    private static final String WX_SHANGHU_ID = "WX_SHANGHU_ID";//商户号
    private static final String WX_ZHIFU_KEY = "WX_ZHIFU_KEY";//支付密钥
    private static final String CACHE_XIAN_COUNT = "CACHE_XIAN_COUNT";//限行记录

    private static final String DEVICE_ID = "cached_deviceid";//默认的DeviceId
    private static final String USER_MAC = "USER_MAC";//mac地址
    private static final String USER_IMEI = "cached_imei";//IMEI
    private static final String USER_OAID = "USER_OAID";//OAID值
    private static final String USER_IMEI1 = "cached_imei1";//IMEI1
    private static final String USER_ANDROID = "USER_ANDROID";
    private static final String USER_MODEL = "USER_MODEL";//手机型号

    private static final String HUO_BI1 = "HUO_BI1";//币种1
    private static final String HUO_BI2 = "HUO_BI2";//币种2
    private static final String HUO_BIEN1 = "HUO_BIEN1";//币种英文1
    private static final String HUO_BIEN2 = "HUO_BIEN2";//币种英文2

    private static final String IS_READ_XIEYI = "IS_READ_XIEYI";//是否已阅读协议

    private static final String CACHED_VIP_END = "CACHED_VIP_END";//会员到期时间
    private static final String CACHED_VIP_TYPE = "CACHED_VIP_TYPE";//会员级别

    private static final String Cache_QuanXian = "Cache_QuanXian";//APP权限

    private static final String Cache_UserProvice = "Cache_UserProvice";//用户省份
    private static final String Cache_UserCity = "Cache_UserCity";//用户城市

    /**
     * Shared by every accessor and null until init runs. If init is called again with another
     * name, this is replaced and all later reads and writes go to that new file.
     */
    private static SharedPreferences sp;
    private static final String KEY_CACHED_USERNAME = "cached_username";
    private static final String KEY_CACHED_USERID = "cached_userid";
    private static final String KEY_CACHED_USERPHONE = "cached_userphone";
    private static final String KEY_CACHED_USERHEAD = "cached_userhead";
    private static final String KEY_CACHED_VIP = "cached_vip";

    private static final String Come_ShouCang = "Come_ShouCang";

    private static final String Cache_Scan = "Cache_Scan";
    private static final String Cache_Bug = "Cache_Bug";
    private static final String Come_Click = "Come_Click";




    /**
     * 初始化指定名称的preference，设置为私有模式
     *
     * @param context 上下文
     * @param key     preference的名称
     */
    public static void init(Context context , String key) {
        // Must run before any accessor has an effect; each later call rebinds sp to the named
        // file.
        sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static void setCome_ShouCang(String comeShouCang) {
        if (sp != null) {
            // apply() updates the in-memory map at once, so a getter called right after sees the
            // new value, while the disk write happens in the background.
            sp.edit().putString(Come_ShouCang, comeShouCang).apply();
        }
    }
    public static String getCome_ShouCang() {
        // An absent key yields the string "0", so callers see the same value whether nothing was
        // stored or init has not run.
        return sp != null ? sp.getString(Come_ShouCang, "0") : "0";
    }

    public static void setCache_QuanXian(int cacheQuanXian) {
        if (sp != null) {
            sp.edit().putInt(Cache_QuanXian, cacheQuanXian).apply();
        }
    }
    public static int getCache_QuanXian() {
        return sp != null ? sp.getInt(Cache_QuanXian, 0) : 0;
    }

    public static void setCachedUsername(String username) {
        if (sp != null) {
            sp.edit().putString(KEY_CACHED_USERNAME, username).apply();//保存用户名称
        }
    }
    public static String getCachedUsername() {
        // When init has not run this returns null, while the other String getters return ""; after
        // init, an absent name gives "".
        return sp != null ? sp.getString(KEY_CACHED_USERNAME, "") : null;//获取用户名称
    }
    public static void setCachedUserid(String userid) {
        if (sp != null) {
            sp.edit().putString(KEY_CACHED_USERID, userid).apply();//保存用户ID
        }
    }
    public static String getCachedUserid() {
        return sp != null ? sp.getString(KEY_CACHED_USERID, "") : "";//获取用户ID
    }
    public static void setCachedUserHead(String userHead) {
        if (sp != null) {
            sp.edit().putString(KEY_CACHED_USERHEAD, userHead).apply();//保存头像地址
        }
    }
    public static String getCachedUserHead() {
        return sp != null ? sp.getString(KEY_CACHED_USERHEAD, "") : "";//获取头像地址
    }

    public static void setCache_UserProvice(String province) {
        if (sp != null) {
            sp.edit().putString(Cache_UserProvice, province).apply();//保存省份
        }
    }
    public static String getCache_UserProvice() {
        // The province fallback applies only when the key is absent; a stored empty string is
        // returned as is, so saving "" does not restore the default.
        return sp != null ? sp.getString(Cache_UserProvice, "北京") : "北京";//获取省份
    }
    public static void setCache_UserCity(String city) {
        if (sp != null) {
            sp.edit().putString(Cache_UserCity, city).apply();//保存城市
        }
    }
    public static String getCache_UserCity() {
        return sp != null ? sp.getString(Cache_UserCity, "北京") : "北京";//获取城市
    }

    public static void setCachedUserphone(String userphone) {
        if (sp != null) {
            sp.edit().putString(KEY_CACHED_USERPHONE, userphone).apply();//保存用户手机
        }
    }
    public static String getCachedUserphone() {
        return sp != null ? sp.getString(KEY_CACHED_USERPHONE, "") : "";//获取用户手机
    }

    public static void setCachedDeviceID(String deviceId) {
        if (sp != null) {
            sp.edit().putString(DEVICE_ID, deviceId).apply();//保存DeviceId
        }
    }
    /**
     * Java evaluates the fallback argument before getString runs, so UUIDUtils.getUUID(15) is
     * called on every read, even when an ID is stored. The generated fallback is never written
     * back, so it persists only if the caller passes it to setCachedDeviceID.
     */
    public static String getCachedDeviceID() {
        return sp != null ? sp.getString(DEVICE_ID, UUIDUtils.getUUID(15)) : UUIDUtils.getUUID(15);//获取DeviceId
    }


    public static void setUSER_IMEI(String imei) {
        if (sp != null) {
            sp.edit().putString(USER_IMEI, imei).apply();//保存IMEI
        }
    }
    public static String getUSER_IMEI() {
        // Same fallback pattern as getCachedDeviceID, and it is repeated by the IMEI1, MAC and
        // Android ID getters below: the generated value is computed on each call and not saved.
        return sp != null ? sp.getString(USER_IMEI, UUIDUtils.getUUID(15)) : UUIDUtils.getUUID(15);//获取IMEI
    }

    public static void setUSER_IMEI1(String imei1) {
        if (sp != null) {
            sp.edit().putString(USER_IMEI1, imei1).apply();//保存IMEI1
        }
    }
    public static String getUSER_IMEI1() {
        return sp != null ? sp.getString(USER_IMEI1, UUIDUtils.getUUID(15)) : UUIDUtils.getUUID(15);//获取IMEI1
    }

    public static void setUSER_MAC(String mac) {
        if (sp != null) {
            sp.edit().putString(USER_MAC, mac).apply();//保存mac地址
        }
    }
    public static String getUSER_MAC() {
        return sp != null ? sp.getString(USER_MAC, UUIDUtils.getUUID(15)) : UUIDUtils.getUUID(15);//获取mac地址
    }

    public static void setUSER_ANDROID(String androidId) {
        if (sp != null) {
            sp.edit().putString(USER_ANDROID, androidId).apply();
        }
    }
    public static String getUSER_ANDROID() {
        return sp != null ? sp.getString(USER_ANDROID, UUIDUtils.getUUID(15)) : UUIDUtils.getUUID(15);
    }

    public static void setUSER_MODEL(String model) {
        if (sp != null) {
            sp.edit().putString(USER_MODEL, model).apply();//保存手机型号
        }
    }
    public static String getUSER_MODEL() {
        return sp != null ? sp.getString(USER_MODEL, "") : "";//获取手机型号
    }

    public static void setUSER_OAID(String oaid) {
        if (sp != null) {
            sp.edit().putString(USER_OAID, oaid).apply();//保存OAID
        }
    }
    public static String getUSER_OAID() {
        return sp != null ? sp.getString(USER_OAID, "") : "";//获取OAID
    }

    /**
     * Stored under cached_vip, a key separate from CACHED_VIP_TYPE; clearCache resets only this
     * one to 0.
     */
    public static void setCachedVip(int s) {
        if (sp != null) {
            sp.edit().putInt(KEY_CACHED_VIP, s).apply();//保存vip
        }
    }
    public static int getCachedVip() {
        return sp != null ? sp.getInt(KEY_CACHED_VIP, 0) : 0;//获取vip
    }

    public static void setIS_READ_XIEYI(boolean s) {
        if (sp != null) {
            sp.edit().putBoolean(IS_READ_XIEYI, s).apply();//保存是否已阅读协议
        }
    }
    public static boolean getIS_READ_XIEYI() {
        // Reads false when nothing was stored and also when init has not run.
        return sp != null ? sp.getBoolean(IS_READ_XIEYI, false) : false;//获取是否已阅读协议
    }

    public static void setCACHED_VIP_END(String s) {
        if (sp != null) {
            sp.edit().putString(CACHED_VIP_END, s).apply();//保存会员到期时间
        }
    }
    public static String getCACHED_VIP_END() {
        return sp != null ? sp.getString(CACHED_VIP_END, "") : "";//获取会员到期时间
    }

    //会员等级
    public static void setCACHED_VIP_TYPE(int s) {
        if (sp != null) {
            sp.edit().putInt(CACHED_VIP_TYPE, s).apply();
        }
    }
    public static int getCACHED_VIP_TYPE() {
        return sp != null ? sp.getInt(CACHED_VIP_TYPE, 0) : 0;
    }




    //微信的一些信息
    public static void setWX_APP_ID(String s) {
        if (sp != null) {
            sp.edit().putString(WX_APP_ID, s).apply();//保存微信AppId
        }
    }
    public static String getWX_APP_ID() {
        // With nothing stored, this returns a fixed built-in string instead of an empty one, so an
        // unset value cannot be detected by checking for emptiness.
        return sp != null ? sp.getString(WX_APP_ID, "YOUR_WX_APP_ID") : "YOUR_WX_APP_ID";//获取微信AppId
    }

    public static void setWX_SHANGHU_ID(String s) {
        if (sp != null) {
            sp.edit().putString(WX_SHANGHU_ID, s).apply();//保存商户号
        }
    }
    public static String getWX_SHANGHU_ID() {
        return sp != null ? sp.getString(WX_SHANGHU_ID, "YOUR_WX_MCH_ID") : "YOUR_WX_MCH_ID";//获取商户号
    }


    public static void setWX_ZHIFU_KEY(String s) {
        if (sp != null) {
            sp.edit().putString(WX_ZHIFU_KEY, s).apply();//保存支付密钥
        }
    }
    public static String getWX_ZHIFU_KEY() {
        return sp != null ? sp.getString(WX_ZHIFU_KEY, "YOUR_WX_PAY_KEY") : "YOUR_WX_PAY_KEY";//获取支付密钥
    }


    public static void setCACHED_WX_INFO(String s) {
        if (sp != null) {
            sp.edit().putString(CACHED_WX_INFO,s).apply();//保存用户微信信息
        }
    }
    public static String getCACHED_WX_INFO() {
        return sp != null ? sp.getString(CACHED_WX_INFO,"") : "";//获取用户微信信息
    }

    public static void setCACHED_WX_OPPENID(String s) {
        if (sp != null) {
            sp.edit().putString(CACHED_WX_OPPENID,s).apply();//保存用户微信openid
        }
    }
    public static String getCACHED_WX_OPPENID() {
        return sp != null ? sp.getString(CACHED_WX_OPPENID,"") : "";//获取用户微信openid
    }

    public static void setCACHED_WX_UNIONID(String s) {
        if (sp != null) {
            sp.edit().putString(CACHED_WX_UNIONID,s).apply();//保存用户微信unionid
        }
    }
    public static String getCACHED_WX_UNIONID() {
        return sp != null ? sp.getString(CACHED_WX_UNIONID,"") : "";//获取用户微信unionid
    }

    //币种方面的
    public static void setHUO_BI1(String s) {
        if (sp != null) {
            sp.edit().putString(HUO_BI1,s).apply();//保存币种1
        }
    }
    /**
     * The two currency slots read fixed display names and the codes CNY and USD when absent. Name
     * and code keys are stored independently, so setting one does not update its partner.
     */
    public static String getHUO_BI1() {
        return sp != null ? sp.getString(HUO_BI1,"人民币") : "人民币";//获取币种1
    }

    public static void setHUO_BI2(String s) {
        if (sp != null) {
            sp.edit().putString(HUO_BI2,s).apply();//保存币种2
        }
    }
    public static String getHUO_BI2() {
        return sp != null ? sp.getString(HUO_BI2,"美元") : "美元";//获取币种2
    }

    public static void setHUO_BIEN1(String s) {
        if (sp != null) {
            sp.edit().putString(HUO_BIEN1,s).apply();//保存币种英文1
        }
    }
    public static String getHUO_BIEN1() {
        return sp != null ? sp.getString(HUO_BIEN1,"CNY") : "CNY";//获取币种英文1
    }

    public static void setHUO_BIEN2(String s) {
        if (sp != null) {
            sp.edit().putString(HUO_BIEN2,s).apply();//保存币种英文2
        }
    }
    public static String getHUO_BIEN2() {
        return sp != null ? sp.getString(HUO_BIEN2,"USD") : "USD";//获取币种英文2
    }

    /**
     * This setter and getCACHED_XIANXING below share the CACHE_XIAN_COUNT key despite their
     * differing names.
     */
    public static void setCache_xingcount(int s) {
        if (sp != null) {
            sp.edit().putInt(CACHE_XIAN_COUNT,s).apply();//保存限行记录
        }
    }
    public static int getCACHED_XIANXING() {
        return sp != null ? sp.getInt(CACHE_XIAN_COUNT,0) : 0;//获取限行记录
    }

    /**
     * Stores the given value outright, overwriting any previous count; the Bug and Click counters
     * below behave the same way.
     */
    public static void setCache_Scan(int s) {
        if (sp != null) {
            sp.edit().putInt(Cache_Scan,s).apply();
        }
    }
    public static int getCache_Scan() {
        return sp != null ? sp.getInt(Cache_Scan,0) : 0;
    }

    public static void setCache_Bug(int s) {
        if (sp != null) {
            sp.edit().putInt(Cache_Bug,s).apply();
        }
    }
    public static int getCache_Bug() {
        return sp != null ? sp.getInt(Cache_Bug,0) : 0;
    }

    public static void setCome_Click(int s) {
        if (sp != null) {
            sp.edit().putInt(Come_Click,s).apply();
        }
    }
    public static int getCome_Click() {
        return sp != null ? sp.getInt(Come_Click,0) : 0;
    }



    /**
     * 此法慎用，用于清除用户登录信息
     */
    public static void clearCache() {
        // Resets phone, name, ID, avatar, WeChat info and the VIP flag by overwriting them with ""
        // or 0 rather than removing the keys. The openid, unionid, VIP end date and type, device
        // identifiers and every other key keep their values. Each setter issues its own apply(),
        // so this makes six separate edits, not one.
        if (sp != null) {
            setCachedUserphone("");
            setCachedUsername("");
            setCachedUserid("");
            setCachedUserHead("");
            setCACHED_WX_INFO("");
            setCachedVip(0);
        }
    }
}
