/*
 * Turns a JSON string and an action name into one encrypted string for the server, returning an
 * empty string if any step throws.
 */
package com.fenrolin.jiejing.utils.netutil;

import com.alibaba.fastjson.JSON;

/**
 * 加密数据工具类
 *
 */
public class EncryDataUtils {

    // 最终加密流程：数据RSA加密后包装为JSONEntry，再连同时间戳整体AES加密
    public static String encryData(String json, String act_name) {
        try {
            // Epoch seconds, taken by formatting the current time, parsing it back, and dividing
            // by 1000.
            String time = "" + DateUtils.getSysTime(DateUtils.getCurrentDateYymmddhhmmss()) / 1000;
            String data = RSAUtils.encryptByPublicKey(json);
            JSONEntry en = new JSONEntry(data, "APP", act_name, time);
            String eos_eny = JSON.toJSONString(en);
            return AESUtils.encryptData("your-16-byte-key", eos_eny + time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
