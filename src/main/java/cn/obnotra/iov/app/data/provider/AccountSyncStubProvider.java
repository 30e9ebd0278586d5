/*
 * A content provider that answers every call with nothing, so the authority exists without any
 * storage behind it.
 */
package cn.obnotra.iov.app.data.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The content authority (package name) the system account's sync adapter is bound to. The sync
 * moves no data, so the provider holds none.
 */
public class AccountSyncStubProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; there is nothing to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Every query yields a null cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert returns no URI, so no row is ever reported as created.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update always report zero rows changed.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
