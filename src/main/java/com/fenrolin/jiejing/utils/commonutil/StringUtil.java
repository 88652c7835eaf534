/*
 * Static string helpers for truncating, number formatting, Chinese detection, clipboard copy,
 * joining and null handling.
 */
package com.fenrolin.jiejing.utils.commonutil;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 判断字符串的长度,超出范围的进行截取
     * @param str
     * @param length
     * @return 返回截取之后符合长度的字符串
     */
    public static String jieQu(String str,int length){
        if(ExampleUtil.isEmpty(str)){
            return "";
        }
        // A negative length reaches substring(0, length) and throws
        // StringIndexOutOfBoundsException, so length must be zero or more.
        if(str.length()>length){
            return str.substring(0,length);
        }else{
            return str;
        }
    }

    /**
     * 格式化数字，每三位加个逗号
     * @param i 数字
     * @return
     */
    public static String separatorStr(int i){
        String pattern = "#,###";

        // 字符串格式化对象
        DecimalFormat decimalFormat = new DecimalFormat();

        decimalFormat.applyPattern(pattern);

        // Uses the default locale's grouping symbol; under a comma locale, 1234567 gives
        // "1,234,567" and -1234 gives "-1,234".
        return decimalFormat.format(i);
    }
    /**
     * 判断是否含有中文
     */

    public static boolean isContainChinese(String str) {
        // The range covers the CJK Unified Ideographs from U+4E00 to U+9FA5, so one such character
        // anywhere makes find() succeed; null input throws.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 复制字符串
     * @param activity
     * @param str
     */

    public static void copyStr(Activity activity, String str) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(str);
    }

    /**
     * 将id集合转化为字符串
     */
    public static String listToStringId(List<String> ids, String split) {
        StringBuilder activityBuilder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {// 这里可用for循环得到字符串集合中的字符串数据。
            activityBuilder.append(ids.get(i));
            // The separator goes only between items: ["a","b","c"] with "," gives "a,b,c", and an
            // empty list gives "".
            if (i < ids.size() - 1) {
                // 当每次i不是总数-1时，加分隔符好区分
                activityBuilder.append(split);
            }
        }
        return activityBuilder.toString();// 转换成string类型
    }

    /**
     * 将null转化为“”
     */
    public static String toVoidNull(String str) {
        return str == null ? "" : str;
    }
}
