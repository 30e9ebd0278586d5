/*
 * Sorts lists in place with a comparator; the segmented form also regroups the items by the keys a
 * Segmentor supplies. The segmented sort first sorts the whole list. It then walks the list once
 * per key to collect each segment in key order, adds the items whose keys are unlisted, and
 * replaces the list's contents. Each segment therefore keeps the comparator's order. Pinyin
 * comparison is handed to PinyinCompareUtils.
 */
package cn.obnotra.iov.app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * In-place list sorting, optionally in segments.
 */
public final class ListSortUtils {

    /**
     * Splits items into segments by key; segments follow the order of getSegmentKeyValues().
     */
    public interface Segmentor<D, K> {
        K[] getSegmentKeyValues();

        K getSegmentKeyValue(D data);
    }

    private ListSortUtils() {
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        // Lists of zero or one item are left as they are; otherwise the list must allow changes,
        // since Collections.sort sets its elements.
        if (list != null && list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    /**
     * Sorts each segment with the comparator and puts the segments in key order; items whose key
     * is not listed keep their sorted order at the end.
     */
    public static <T, K> void sort(List<T> list, Comparator<? super T> comparator, Segmentor<? super T, K> segmentor) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Sorting first means every segment collected below already has the comparator's order.
        sort(list, comparator);
        K[] keys = segmentor.getSegmentKeyValues();
        List<T> result = new ArrayList<>(list.size());
        // Trace: keys {"B", "A"} and the sorted list [a1(A), b1(B), c1(C), a2(A)] give [b1, a1,
        // a2] here. c1 is added by the next loop, so the result is [b1, a1, a2, c1].
        // getSegmentKeyValue is called once per key for each item.
        for (K key : keys) {
            for (T item : list) {
                K itemKey = segmentor.getSegmentKeyValue(item);
                // A null key collects the items whose key is null.
                if (key == null ? itemKey == null : key.equals(itemKey)) {
                    result.add(item);
                }
            }
        }
        for (T item : list) {
            if (!contains(keys, segmentor.getSegmentKeyValue(item))) {
                result.add(item);
            }
        }
        // The contents are replaced, not the list object, so the caller's reference shows the new
        // order.
        list.clear();
        list.addAll(result);
    }

    /**
     * Compares by equals, and null matches null, as in the segment loop.
     */
    private static <K> boolean contains(K[] keys, K key) {
        for (K k : keys) {
            if (k == null ? key == null : k.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** Ascending by pinyin; see PinyinCompareUtils. */
    public static int compareStringChineseAsc(String lhs, String rhs) {
        return PinyinCompareUtils.compare(lhs, rhs);
    }
}
