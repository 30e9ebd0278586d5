/*
 * Copies every pair of a Parameter map onto the given object through its setParameter method, in
 * the map's insertion order. A null target, null map or empty map makes no calls.
 */
package cn.obnotra.iov.app.messages.voice.msc.util;

import com.iflytek.thirdparty.y;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 属于MSC的工具类
 */

public class SpeechUtil<T extends y> {

    public void buildParameters(T t, Parameter parameters) {
        if (t == null || parameters == null || parameters.isEmpty()) {
            return;
        }
        Set<String> keys = parameters.keySet();
        Collection<String> values = parameters.values();
        // The i-th key is paired with the i-th value, which holds because a LinkedHashMap's keySet
        // and values follow the same insertion order.
        List<String> keyList = new ArrayList<>(keys);
        List<String> valueList = new ArrayList<>(values);
        int count = keys.size();
        for (int i = 0; i < count; i++) {
            t.setParameter(keyList.get(i), valueList.get(i));
        }
    }
}
