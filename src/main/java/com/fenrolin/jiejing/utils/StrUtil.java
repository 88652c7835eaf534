package com.fenrolin.jiejing.utils;

import com.fenrolin.jiejing.utils.commonutil.StringUtil;

public class StrUtil {

    /** null 转 "" */
    public static String toVoidNull(String str) {
        // Only delegates to StringUtil.toVoidNull, so both return the same result.
        return StringUtil.toVoidNull(str);
    }
}
