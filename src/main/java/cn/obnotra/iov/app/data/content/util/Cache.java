/*
 * Process-wide map from each TableContent subclass to its TableInfo. Both methods synchronize on
 * the Cache class, so lookups and stores from different threads share one consistent map.
 */
package cn.obnotra.iov.app.data.content.util;

import cn.obnotra.iov.app.data.content.TableContent;

import java.util.HashMap;
import java.util.Map;

public final class Cache {

    private static Map<Class<? extends TableContent>, TableInfo> sTableInfos = new HashMap<>();

    public static synchronized TableInfo getTableInfo(Class<? extends TableContent> contentClass) {
        return sTableInfos.get(contentClass);
    }

    public static synchronized void putTableInfo(Class<? extends TableContent> contentClass,
                                                 TableInfo tableInfo) {
        // A null TableInfo is ignored rather than stored, so it never removes an existing entry.
        if (null != tableInfo) {
            sTableInfos.put(contentClass, tableInfo);
        }
    }
}
