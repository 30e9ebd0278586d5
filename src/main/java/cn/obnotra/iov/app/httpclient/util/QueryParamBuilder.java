/*
 * A self-typed builder: each put returns this cast to B, so a subclass's own methods stay
 * chainable after put.
 */
package cn.obnotra.iov.app.httpclient.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects query params as strings. Null values are left out. B is the concrete builder, so
 * chained calls keep its own methods.
 */
public class QueryParamBuilder<B extends QueryParamBuilder<B>> {
    /**
     * A HashMap, so the order in which params were put is not kept.
     */
    private final Map<String, String> mParams = new HashMap<String, String>();

    @SuppressWarnings("unchecked")
    public B put(String key, Object value) {
        if (key != null && value != null) {
            // String.valueOf gives the text form, so put("page", 2) stores "2"; a repeated key
            // overwrites the earlier value.
            mParams.put(key, String.valueOf(value));
        }
        // The unchecked cast holds only when B is the class of this object.
        return (B) this;
    }

    public B put(String key1, Object value1, String key2, Object value2) {
        put(key1, value1);
        return put(key2, value2);
    }

    /**
     * Returns a new map each time, which the caller may change.
     */
    public Map<String, String> build() {
        return new HashMap<String, String>(mParams);
    }
}
