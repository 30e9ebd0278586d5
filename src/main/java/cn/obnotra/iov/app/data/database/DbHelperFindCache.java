/*
 * Caches discovery feed items in the find_cache table of the per-user database, keyed by
 * app_version, category and filter, where the filter argument is passed as city. Category 1 is the
 * life feed, read by getLifeCaches as one UNION ALL of four typed groups, and category 2 is the
 * carousel read by getCarloopers. insertFindCache bulk-inserts items inside one transaction,
 * deleteFindCaches clears one version/category/filter slice, and updateLifeCaches and
 * deleteLifeCaches target category-1 rows by data_id. Exceptions are printed and swallowed, so
 * callers get an empty list, null, or no change.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.data.content.FindCache;
import cn.obnotra.iov.app.data.database.table.FindCacheTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class DbHelperFindCache {

	/**
	 * 取得发现 乐活 每个分类的缓存数据   顺序如下
	 * 1.banner    按_id asc排序
         * 2.recommend 按_id asc排序
         * 3.localTopic  按_id desc排序
         * 4.topic、activity 混合，按_id asc排序
	 */
        public static List<FindCache> getLifeCaches(@NonNull String userId, @NonNull String appVersion,
			@NonNull String city){
		// Wrapping each ordered select in select * from (...) lets every part carry its own ORDER
		// BY, which SQLite otherwise accepts only at the end of a compound select.
		String sql_banner = "select * from (select * from find_cache where "
		                + "app_version = ? and "
		                + "category = '1' and "
                                + "filter = ? and "
		                + "type = 'banner' order by _id asc)";
		String sql_recommend = "select * from (select * from find_cache where "
                        + "app_version = ? and "
                        + "category = '1' and "
                        + "filter = ? and "
                        + "type = 'recommend' order by _id asc)";
		String sql_topic_desc = "select * from (select * from find_cache where "
                        + "app_version = ? and "
                        + "category = '1' and "
                        + "filter = ? and "
                        + "type = 'localTopic' order by _id desc)";
		String sql_topic_asc = "select * from (select * from find_cache where "
                        + "app_version = ? and "
                        + "category = '1' and "
                        + "filter = ? and ( "
                        + "type = 'topic' or "
                        + "type = 'activity' )"
                        + " order by _id asc)";
		String sql = sql_banner + " union all " + sql_recommend + " union all " + sql_topic_desc + " union all "  + sql_topic_asc ;
		// The (appVersion, city) pair repeats four times, one pair per part, in the order the
		// placeholders appear in the joined SQL.
		String[] args = new String[]{appVersion, city, appVersion, city, appVersion, city, appVersion, city};

		List<FindCache> list = new ArrayList<>();
		Cursor c = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
                        // With no database available the empty list is returned without querying.
                        if (db == null) {
                                return list;
                        }
                        
                        c = db.rawQuery(sql, args);
                        if (c != null) {
				while (c.moveToNext()) {
					// FindCache is built through its public no-argument constructor; a failure is
					// caught and the rows read so far are returned.
					FindCache t = FindCache.class.getConstructor().newInstance();
					t.restore(c);
					list.add(t);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(c);
		}

		return list;
	}

/**
	 * 取得发现轮播的缓存数据
	 */
        public static List<FindCache> getCarloopers(@NonNull String userId, @NonNull String appVersion, @NonNull String city){
        // Carousel entries are category "2"; on an exception null is returned instead of a list.
        try {
                return DbUtils.queryTableContents(userId, FindCache.class,
                                "find_cache",
                                "app_version=? and "
                                + "category=? and "
                                + "filter = ?",
                                new String[]{appVersion, "2", city});
        } catch (Exception e) {
                e.printStackTrace();
        }

        return null;
	}

        public static void insertFindCache(@NonNull String userId, @NonNull String appVersion, List<FindCache> data){
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
                if (db == null) {
                        return;
                }

                // All inserts run in one transaction, so the rows are written together rather than
                // one commit per row.
                db.beginTransaction();

                // A null data list throws inside the try, the exception is printed, and nothing is
                // inserted; an empty list inserts no rows.
                for (FindCache t : data) {
                        // category and filter come from each item, while appVersion is applied to
                        // every row.
                        FindCacheTable.ContentValuesBuilder builder = new FindCacheTable.ContentValuesBuilder();
                        builder.appVersion(appVersion);
                        builder.category(t.category);
                        builder.filter(t.filter);
                        builder.type(t.type);
                        builder.dataId(t.dataId);
                        builder.dataStr(t.dataStr);
                        builder.browseNumber(t.browseNumber);
                        builder.commentNumber(t.commentNumber);
                        builder.praisedNumber(t.praisedNumber);
                        builder.praiseState(t.praiseState);
                        db.insert("find_cache", null, builder.build());
                }
                // Marking the transaction successful before endTransaction is what commits it;
                // without this call endTransaction rolls the inserts back.
                db.setTransactionSuccessful();

                db.endTransaction();
            } catch (Exception e) {
               e.printStackTrace();
            }
        }

        public static void deleteFindCaches(@NonNull String userId, @NonNull String appVersion, int category, @NonNull String filter){
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
                if (db != null) {
                        // category is converted to a string to match the string argument array.
                        db.delete("find_cache", "app_version=? and "
                                + "category=? and "
                                + "filter =?", new String[]{appVersion, String.valueOf(category), filter});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Matches rows by app_version, category 1 and data_id equal to id, with no filter
         * condition, so every filter's copy of that item is rewritten. All listed columns are set
         * from t, including category and data_id, so a t with another category or dataId moves the
         * row out of this match. With CONFLICT_ABORT a constraint violation aborts the statement,
         * and its exception is caught here.
         */
        public static void updateLifeCaches(@NonNull String userId, @NonNull String appVersion, @NonNull String id, @NonNull FindCache t) {
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
                if (db != null) {

                    FindCacheTable.ContentValuesBuilder builder = new FindCacheTable.ContentValuesBuilder();
                    builder.appVersion(appVersion);
                    builder.category(t.category);
                    builder.filter(t.filter);
                    builder.type(t.type);
                    builder.dataId(t.dataId);
                    builder.dataStr(t.dataStr);
                    builder.browseNumber(t.browseNumber);
                    builder.commentNumber(t.commentNumber);
                    builder.praisedNumber(t.praisedNumber);
                    builder.praiseState(t.praiseState);
                    db.updateWithOnConflict("find_cache", builder.build(), "app_version=? and "
                            + "category=? and "
                            + "data_id =?",
                            new String[]{appVersion, String.valueOf(1), id}, SQLiteDatabase.CONFLICT_ABORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Deletes the category-1 rows with this data_id for the given app version across all
         * filters.
         */
        public static void deleteLifeCaches(@NonNull String userId, @NonNull String appVersion, @NonNull String dataid){
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
                if (db != null) {
                        db.delete("find_cache", "app_version=? and "
                                + "category=? and "
                                + "data_id =?", new String[]{appVersion, String.valueOf(1), dataid});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}
