/*
 * Returns the upper-case first letter of the first character's pinyin, using the first reading
 * pinyin4j gives. A character with no pinyin is returned upper-cased as it is, and null or empty
 * text gives "".
 */
package com.fenrolin.jiejing.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinYin {

    /** 首字拼音的大写首字母（非汉字取该字符本身），如 "人民币" → "R" */
    public static String getFirstSpell(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        char c = text.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = pinyin[0].charAt(0);
        }
        return String.valueOf(c).toUpperCase();
    }
}
