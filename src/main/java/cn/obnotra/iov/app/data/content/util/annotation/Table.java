/*
 * Marks a row class with its table and id column. Runtime retention lets TableInfo read it, and
 * @Inherited passes it on to subclasses.
 */
package cn.obnotra.iov.app.data.content.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table a TableContent class maps to and the column that holds its row id.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String tableName() default "";

    String idColumnName() default "_id";
}
