/*
 * Produces generated values for template columns.
 */
package cn.obnotra.iov.app.data.database.table;

import java.util.UUID;

/**
 * Values generated for circle_car_permission_template columns.
 */
public final class CircleCarPermissionTemplateTableColumnsValues {

    /**
     * A new unique template_id.
     */
    public static String getTemplateId() {
        // A random UUID's 36-character text minus its four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
