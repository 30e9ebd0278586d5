/*
 * Reads and upserts a group's avatar row in the per-user circle_avatar table, keyed on group_id.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleAvatar;
import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class DbHelperCircleAvatar {

	/**
	 * DbUtils.queryTableContent runs the select and maps the result into a CircleAvatar.
	 */
	public static CircleAvatar getCircleAvatar(final String uid,
	                                           final String gid) {
		return DbUtils.queryTableContent(uid,
				CircleAvatar.class, "circle_avatar",
				"group_id=?", new String[]{gid});
	}

	/**
	 * cv is written as given, and gid only picks the row to update, so any stored group_id comes
	 * from cv itself. There is no try block, so exceptions reach the caller.
	 */
	public static boolean saveCircleAvatar(final String uid, final String gid,
	                                       final ContentValues cv) {
		boolean result = false;
		SQLiteDatabase db = OpenHelperUserData.getWritableDb(uid);
		if (!DbUtils.updateOrInsertOneRow(db, "circle_avatar", cv,
				"group_id=?", new String[]{gid}).isFail()) {
			result = true;
		}
		return result;
	}

}
