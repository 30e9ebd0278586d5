/*
 * Marks a field with its column name. Runtime retention lets TableInfo read it by reflection.
 */
package cn.obnotra.iov.app.data.content.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a TableContent field to a table column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
}
