/*
 * Reads a row class's table name and its column-mapped fields by reflection, and caches the result
 * per class so later lookups skip reflection. getTableInfo is the entry point. Callers then walk
 * getFields and ask getColumnName for each field to build or read a row.
 */
package cn.obnotra.iov.app.data.content.util;

import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Column mapping of a TableContent class, read once from its @Table/@Column annotations and kept
 * in Cache. The row id field mId maps to the table's idColumnName.
 */
public final class TableInfo {

    private final String mTableName;
    private final List<Field> mFields = new ArrayList<>();
    private final Map<Field, String> mColumnNames = new HashMap<>();

    private TableInfo(Class<? extends TableContent> contentClass) {
        Table table = contentClass.getAnnotation(Table.class);
        // Table is @Inherited, so a subclass without its own annotation takes its parent's. With
        // no annotation at all, the table name is null and the id column falls back to _id.
        mTableName = table != null ? table.tableName() : null;
        String idColumnName = table != null ? table.idColumnName() : "_id";

        // Walks from the class up to, but not including, Object, so fields of TableContent and any
        // middle classes are mapped too. Subclass fields come first in mFields.
        for (Class<?> cls = contentClass; cls != null && cls != Object.class;
             cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                // A field gets its column from @Column, or from the table's id column name if it
                // is the id field declared in TableContent. Any other field is skipped, and so is
                // an empty name.
                String name = null;
                if (column != null) {
                    name = column.name();
                } else if (cls == TableContent.class
                        && TableContent.ID_COLUMN_FIELD_NAME.equals(field.getName())) {
                    name = idColumnName;
                }
                if (name != null && !name.isEmpty()) {
                    // This is what lets private mapped fields, such as KPlayerConfig's, be read
                    // and written.
                    field.setAccessible(true);
                    mFields.add(field);
                    mColumnNames.put(field, name);
                }
            }
        }
    }

    public static TableInfo getTableInfo(Class<? extends TableContent> contentClass) {
        // The info is built only on a cache miss, then stored for the next call.
        TableInfo tableInfo = Cache.getTableInfo(contentClass);
        if (tableInfo == null) {
            tableInfo = new TableInfo(contentClass);
            Cache.putTableInfo(contentClass, tableInfo);
        }
        return tableInfo;
    }

    public String getTableName() {
        return mTableName;
    }

    public List<Field> getFields() {
        // Callers get a read-only view; the list is filled only in the constructor.
        return Collections.unmodifiableList(mFields);
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }
}
