/*
 * Holds a ContentValues that subclasses fill through mValues; build returns that same instance
 * rather than a copy.
 */
package cn.obnotra.iov.app.data.util;

import android.content.ContentValues;

public abstract class BaseContentValuesBuilder {

    protected final ContentValues mValues;

    public BaseContentValuesBuilder() {
        this(new ContentValues());
    }

    public BaseContentValuesBuilder(ContentValues values) {
        this.mValues = values;
    }

    public ContentValues build() {
        return this.mValues;
    }

}
