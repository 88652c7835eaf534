/*
 * Helpers for parameter strings: a blank check, and a joiner that writes key=value pairs sorted by
 * key.
 */
package com.fenrolin.jiejing.utils.commonutil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExampleUtil {

    /** null、空串或只有空白 */
    public static boolean isEmpty(String s) {
        // "  " counts as empty because it is trimmed first.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 按 key 升序拼成 key=value&key=value
     *
     * @param urlEncode  value 是否 URL 编码（utf-8）
     * @param keyToLower key 是否转小写
     */
    public static String formatUrlMap(Map<String, String> map, boolean urlEncode, boolean keyToLower) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Keys are sorted before lowering, so uppercase keys come first: {"b":"x y","A":"1"} with
        // both flags true gives "a=1&b=x+y". Keys that differ only in case both appear after
        // lowering.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = StringUtil.toVoidNull(map.get(key));
            if (urlEncode) {
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 support is required of every Java platform, so this is not expected to
                    // run.
                    throw new IllegalStateException(e);
                }
            }
            // An empty map yields "".
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(keyToLower ? key.toLowerCase() : key).append("=").append(value);
        }
        return sb.toString();
    }
}
