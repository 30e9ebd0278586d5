/*
 * Stand-in for com.android.volley.ext.util.UrlUtils of the app's Volley fork (not served on Maven
 * Central): appends query params to a URL.
 */
package com.android.volley.ext.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class UrlUtils {

    /**
     * Appends "k=v" pairs (URL-encoded when encode is true) with '?' or '&'. Null values are left
     * out; a null or empty map gives the URL unchanged.
     */
    public static String getUrlWithQueryString(String url, boolean encode,
                                               Map<? extends String, ? extends String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<? extends String, ? extends String> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            sb.append(sep).append(encode ? encode(e.getKey()) : e.getKey())
                    .append('=').append(encode ? encode(e.getValue()) : e.getValue());
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private UrlUtils() {
    }
}
