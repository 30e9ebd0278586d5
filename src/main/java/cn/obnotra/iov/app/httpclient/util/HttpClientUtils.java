/*
 * Static helpers for building request URLs and for reading a generic superclass type argument at
 * runtime.
 */
package cn.obnotra.iov.app.httpclient.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.ParameterizedType;

public final class HttpClientUtils {

    public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url, RequestParams params) {
        return AsyncHttpClient.getUrlWithQueryString(shouldEncodeUrl, url, params);
    }

    /**
     * The index selects the type argument: for class Foo extends Base<A, B>, index 1 yields B. If
     * the direct superclass is not parameterized, the cast throws.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getParameterizedTypeClass(Object obj, int index) {
        Class<T> clazz = (Class<T>) ((ParameterizedType) obj.getClass().getGenericSuperclass())
                .getActualTypeArguments()[index];
        return clazz;
    }
}
