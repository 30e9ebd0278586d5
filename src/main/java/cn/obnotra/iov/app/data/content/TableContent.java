/*
 * Base for rows mapped to SQLite tables. TableInfo gives the table name, field list and column
 * names, and restore uses them to copy a Cursor row into the fields by reflection. For joins,
 * createQueryColumnsStringWithAlias builds a select list that aliases each column as table_column,
 * and restore(cursor, true) looks columns up by that same alias, so the two go together. mId stays
 * -1 until a row id is set.
 */
package cn.obnotra.iov.app.data.content;

import android.database.Cursor;

import cn.obnotra.iov.app.data.content.util.TableInfo;
import cn.obnotra.iov.app.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class TableContent implements Serializable {

    public static final String ID_COLUMN_FIELD_NAME = "mId";
    private static final String TAG = TableContent.class.getSimpleName();
    /**
     * The -1 marks a row that was never stored or loaded; isEmptyContent tests for it.
     */
    private static final long ID_COLUMN_VALUE_NOT_SET = -1;
    private static final String COLUMN_ALIAS_SEPARATOR = "_";

    /**
     * Sentinel for numeric fields with no value yet, such as UserInfo's sex and is_friend, chosen
     * so it does not collide with real codes.
     */
    public static final int VALUE_NUM_NOT_SET = -3210;

    @SuppressWarnings("unused")
    protected long mId = ID_COLUMN_VALUE_NOT_SET;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public boolean isEmptyContent() {
        return mId == ID_COLUMN_VALUE_NOT_SET;
    }

    public void restore(final Cursor cursor) {
        restore(cursor, false);
    }

    public void restore(final Cursor cursor, boolean useTableNameInColumnAlias) {
        // A null or closed cursor leaves the object unchanged, without error.
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        TableInfo tableInfo = TableInfo.getTableInfo(this.getClass());
        String tableName = tableInfo.getTableName();
        // Alias mode needs the table name to build each prefix, so a missing one fails loudly
        // instead of matching no columns.
        if (useTableNameInColumnAlias && (tableName == null || tableName.isEmpty())) {
            throw new RuntimeException("tableName not exist");
        }

        // Copied into a List for indexOf; the order of getColumnNames is kept, so a list position
        // is the cursor's column index.
        List<String> columnNames = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        List<Field> fields = tableInfo.getFields();
        for (Field field : fields) {
            // With table public_info and column public_name, alias mode looks for
            // public_info_public_name, the name the alias builder below produces.
            String columnName = useTableNameInColumnAlias ?
                    (tableName + TableContent.COLUMN_ALIAS_SEPARATOR
                            + tableInfo.getColumnName(field))
                    : tableInfo.getColumnName(field);
            Class<?> fieldType = field.getType();

            int columnIndex = columnNames.indexOf(columnName);

            // Fields whose column is not in the cursor keep their current values, so a partial
            // projection only fills the columns it selects.
            if (columnIndex < 0) {
                continue;
            }

            // Needed because subclasses keep mapped fields protected, such as UserInfo's mUserId.
            field.setAccessible(true);

            try {
                Object obj = null;

                // SQL NULL leaves obj null, and the set below is skipped, so the field keeps its
                // default, for example "" for strings.
                if (cursor.isNull(columnIndex)) {
                    obj = null;

                } else if (fieldType.equals(Byte.class)
                        || fieldType.equals(byte.class)) {
                    obj = cursor.getInt(columnIndex);

                } else if (fieldType.equals(Short.class)
                        || fieldType.equals(short.class)) {
                    obj = cursor.getInt(columnIndex);

                } else if (fieldType.equals(Integer.class)
                        || fieldType.equals(int.class)) {
                    obj = cursor.getInt(columnIndex);

                } else if (fieldType.equals(Long.class)
                        || fieldType.equals(long.class)) {
                    obj = cursor.getLong(columnIndex);

                } else if (fieldType.equals(Float.class)
                        || fieldType.equals(float.class)) {
                    obj = cursor.getFloat(columnIndex);

                } else if (fieldType.equals(Double.class)
                        || fieldType.equals(double.class)) {
                    obj = cursor.getDouble(columnIndex);

                } else if (fieldType.equals(Boolean.class)
                        || fieldType.equals(boolean.class)) {

                    // Any nonzero stored value reads as true; stored 1 and 2 both give true.
                    obj = (cursor.getInt(columnIndex) == 0) ? false : true;

                } else if (fieldType.equals(Character.class)
                        || fieldType.equals(char.class)) {
                    // Only the first character of the stored text is kept.
                    obj = cursor.getString(columnIndex).charAt(0);


                } else if (fieldType.equals(String.class)) {

                    obj = cursor.getString(columnIndex);

                } else if (fieldType.equals(Byte[].class)
                        || fieldType.equals(byte[].class)) {
                    obj = cursor.getBlob(columnIndex);

                }

                // Field types not listed above also leave obj null, so those fields are never
                // written.
                if (obj != null) {
                    field.set(this, obj);
                }

            } catch (Exception e) {
                // A failure on one field is logged and the loop goes on with the next field.
                Log.e(TAG, "restore " + this + " error", e);
            }
        }
    }

    @Override
    public String toString() {
        // Lists every field by reflection; restore's error log uses this text.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * 解决多表字段重名，将 TABLE_NAME 和 COLUMN_NAME 结合在 ALIAS 中的方法。
     */
    public static String createQueryColumnsStringWithAlias(Class<? extends TableContent> clazz) {
        // Returns one select list for the class's mapped columns. For table user_info with columns
        // user_id and nickname it gives "user_info.user_id AS user_info_user_id,user_info.nickname
        // AS user_info_nickname". Fields without a column name are skipped.
        TableInfo tableInfo = TableInfo.getTableInfo(clazz);
        String tableName = tableInfo.getTableName();
        if (tableName == null || tableName.isEmpty()) {
            throw new RuntimeException("tableName not exist");
        }
        List<Field> fields = tableInfo.getFields();

        StringBuilder sb = new StringBuilder();
        // The flag puts a comma before every column except the first, so the list has no leading
        // comma.
        boolean isFirstColumn = true;
        for (Field field : fields) {
            String columnName = tableInfo.getColumnName(field);
            if (columnName == null || columnName.isEmpty()) {
                continue;
            }
            if (isFirstColumn) {
                isFirstColumn = false;
            } else {
                sb.append(',');
            }
            sb.append(tableName);
            sb.append('.');
            sb.append(columnName);
            sb.append(" AS ");
            sb.append(tableName);
            sb.append(COLUMN_ALIAS_SEPARATOR);
            sb.append(columnName);
        }
        return sb.toString();
    }
}
