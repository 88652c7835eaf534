/*
 * Masks or trims strings for display, returning the input unchanged whenever the arguments fall
 * outside the accepted ranges.
 */
package com.fenrolin.jiejing.utils.commonutil;

/**
 * 改变字符串的工具类
 */
public class StringReplaceUtil {
    /**
     * 从start开始，保留末尾end个字符，中间的字符都被*替换；
     */
    public static String replace(String str, int start, int end) {
        if (str == null || str.trim().isEmpty()) {
            return str;
        }
        int len = str.length();
        if (start >= len || start < 0) {
            return str;
        }
        if (end >= len || end < 0) {
            return str;
        }
        // At least one character must remain between the kept head and tail. For example,
        // "13812345678" with start 3 and end 4 has len 11, masks indices 3 to 6 and returns
        // "138****5678".
        if (start + end >= len) {
            return str;
        }
        end = len - end;
        char[] cs = str.toCharArray();
        for (int i = start; i < end; i++) {
            cs[i] = '*';
        }
        return new String(cs);
    }

    public static String replaceDot(String str,int position){
        if (str == null || str.trim().isEmpty()) {
            return str;
        }
        if(position>=str.length()||position<0){
            return str;
        }
        // Appends exactly four asterisks however much was cut, so "abcdef" with position 2 becomes
        // "ab****".
        return str.substring(0, position)+"****";
    }
    public static String replaceLast(String str){
        int num = -1;
        if(str.contains("省")){
            num = str.indexOf("省");
        }else if(str.contains("区")){
            num = str.indexOf("区");
        }
        // With neither marker present, num stays -1 and substring(0) returns the whole string; str
        // must be non-null.
        return str.substring(num+1);
    }
}
