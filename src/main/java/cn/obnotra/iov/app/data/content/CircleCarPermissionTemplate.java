/*
 * Holds one circle car permission template: its id, name and type, plus eleven permission flags
 * kept as strings and compared with VALUE_PERMISSION_ON. getAllContentValues passes every field to
 * the builder inherited from the table class, which produces the values to write. restore hands a
 * cursor to the table class, which fills this object. Every field starts as "", so a fresh object
 * reports each permission as off.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;
import android.database.Cursor;

import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTable;

public final class CircleCarPermissionTemplate extends TableContent {

    /**
     * Only an exact "1" counts as on; null, "", "0" and any other text all give false.
     */
    public static boolean isPermissionOn(String flag) {
        return VALUE_PERMISSION_ON.equals(flag);
    }

    /**
     * 模板ID
     */
    public String templateId = "";

    /**
     * 模板名称
     */
    public String templateName = "";

    /**
     * Candidate values for templateType; the field itself starts as "", which matches neither.
     */
    public static final String VALUE_TEMPLATE_TYPE_DEFAULT = "1";
    public static final String VALUE_TEMPLATE_TYPE_CUSTOM = "2";
    /**
     * 模板类型 （1：默认, 2：自定义）
     */
    public String templateType = "";

    public static final String VALUE_PERMISSION_ON = "1";
    public static final String VALUE_PERMISSION_OFF = "0";
    /**
     * Each flag below starts as "", which isPermissionOn treats as off until a value is assigned
     * or restored.
     */
    public String permissionCarStatus = "";
    public String permissionCarPosition = "";
    public String permissionFuel = "";
    public String permissionMile = "";
    public String permissionFire = "";
    public String permissionHit = "";
    public String permissionViolation = "";
    public String permissionMaintain = "";
    public String permissionReview = "";
    public String permissionState = "";
    public String permissionAtViolation = "";

    /**
     * A new builder is filled from the fields' current values on each call, so later field changes
     * need another call.
     */
    public ContentValues getAllContentValues() {
        return new ContentValuesBuilder()
                .templatetId(templateId)
                .templateName(templateName)
                .templateType(templateType)
                .permissionCarStatus(permissionCarStatus)
                .permissionCarPosition(permissionCarPosition)
                .permissionFuel(permissionFuel)
                .permissionMile(permissionMile)
                .permissionFire(permissionFire)
                .permissionHit(permissionHit)
                .permissionViolation(permissionViolation)
                .permissionMaintain(permissionMaintain)
                .permissionReview(permissionReview)
                .permissionState(permissionState)
                .permissionAtViolation(permissionAtViolation)
                .build();
    }

    @Override
    public void restore(Cursor c) {
        // The column-to-field mapping lives in the table class, so adding a field here also needs
        // a change there.
        CircleCarPermissionTemplateTable.restore(c, this);
    }

    /**
     * Empty subclass that exposes the table's builder under this class's name, as used by
     * getAllContentValues.
     */
    public static class ContentValuesBuilder extends CircleCarPermissionTemplateTable.ContentValuesBuilder {
    }
}
