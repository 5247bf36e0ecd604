package com.mk.game.union.sdk.common.utils_base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 参数工具
 */
public class ParameterUtil {

    /**
     * The decoded query parameters of a URL as String values; an empty map (never null) when the
     * url is null or has no query. Example: "http://h/p?openId=u1&ts=17" gives {openId=u1, ts=17}.
     */
    public static HashMap<String, Object> getQueryParameterMap(String url) {
        HashMap<String, Object> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        // Everything after the first '?' is the query, and a '#' fragment is cut off.
        String query = url.substring(start + 1);
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            // Splits at the first '=' only, so "a=b=c" gives a → "b=c". A name without '=' gets
            // "", and a repeated name keeps its last value.
            int index = pair.indexOf('=');
            String name = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    /**
     * Also turns '+' into a space. A malformed escape such as "%zz" leaves the text undecoded.
     */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
