/*
 * Turns a query-parameter object into a string map by reflection. Fields marked with @QueryParam,
 * on the class and on its superclasses, are found once per class and their keys cached in a shared
 * map. Each non-null field value is then written under its key with String.valueOf. A Map argument
 * is copied instead, and null gives an empty map.
 */
package cn.obnotra.iov.httpclient.util;

import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class QueryParamsInfo implements Serializable {

    public static Map<String, String> getQueryParams(Object queryParamObject) {
        try {
            if (queryParamObject == null) {
                return new HashMap<>();
            }
            if (queryParamObject instanceof Map) {
                // The map is copied with an unchecked cast, so its entries are assumed to be
                // strings; callers can change the result without affecting their own map.
                return new HashMap<>((Map<String, String>) queryParamObject);
            }

            QueryParamsInfo paramsInfo = create(queryParamObject.getClass());
            Collection<Field> fields = paramsInfo.getFields();
            if (fields == null || fields.isEmpty()) {
                return new HashMap<>();
            }

            Map<String, String> queryMap = new HashMap<>();
            for (Field field : fields) {
                String key = paramsInfo.getKey(field);
                // An inaccessible field makes this throw IllegalAccessException, which is rethrown
                // below as an unchecked RuntimeException.
                Object value = field.get(queryParamObject);
                if (key != null && value != null) {
                    queryMap.put(key, String.valueOf(value));
                }
            }
            return queryMap;

        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    private final static Map<Class<?>, QueryParamsInfo> CACHE = new HashMap<>();

    /**
     * Synchronized because CACHE is a plain HashMap shared by all callers; each class is scanned
     * only once.
     */
    public synchronized static QueryParamsInfo create(Class<?> type) {

        QueryParamsInfo info = CACHE.get(type);
        if (info == null) {
            info = new QueryParamsInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private Class<?> mType;
    private final Map<Field, String> mParamKeys = new HashMap<Field, String>();

    public QueryParamsInfo(Class<?> type) {
        mType = type;

        // Every field returned here carries QueryParam, so the annotation below is never null.
        for (Field field : getDeclaredQueryParamFields(type)) {
            QueryParam annotation = field.getAnnotation(QueryParam.class);
            mParamKeys.put(field, annotation.key());
        }
    }

    public static Set<Field> getDeclaredQueryParamFields(Class<?> type) {
        Set<Field> fieldList = new LinkedHashSet<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(QueryParam.class)) {
                fieldList.add(field);
            }
        }

        Class<?> superType = type.getSuperclass();
        if (superType != null) {
            // The recursion climbs the superclass chain until getSuperclass returns null, so
            // inherited annotated fields are included.
            fieldList.addAll(getDeclaredQueryParamFields(superType));
        }
        return fieldList;
    }

    public Class<?> getType() {
        return mType;
    }

    public Collection<Field> getFields() {
        // This returns the key set of a HashMap, so the fields do not come back in declaration
        // order.
        return mParamKeys.keySet();
    }

    public String getKey(Field field) {
        return mParamKeys.get(field);
    }
}
