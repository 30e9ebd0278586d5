/*
 * Stores and reads per-user records of downloaded audio items in the kplay_download_info table of
 * the user database returned by OpenHelperUserData for the given userId. Writes go through
 * DbUtils.updateOrInsertOneRow keyed on audio_id, and rows are turned into KPlayDownloadInfo
 * objects by their restore method. Query failures are caught and printed, so callers get an empty
 * list, false or null instead of an exception.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.KPlayDownloadInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperKPlayerDownload {

    /**
     * Returns false when values is null, without opening the database; otherwise the row whose
     * audio_id equals audioId is updated, or a new one inserted, and the result is true unless
     * DbUtils reports failure.
     */
    public static boolean saveKPlayDownloadInfo(String userId, String audioId, ContentValues values) {
        if (values == null) {
            return false;
        }
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);

        return !DbUtils.updateOrInsertOneRow(db, "kplay_download_info",
                values, "audio_id=?", new String[]{audioId}).isFail();

    }

    /**
     * Builds the list in two passes: channel ids first, ordered by type and download time, then
     * every row of each channel in position order. For channels A then B, all of A's rows come
     * before any of B's.
     */
    public static ArrayList<KPlayDownloadInfo> getKPlayDownloadData(final String userId) {
        ArrayList<KPlayDownloadInfo> downloadInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);

            // First collect the channels ordered by type and earliest download, then load each channel's items
            cursor = db.rawQuery("select channel_id from kplay_download_info group by channel_id having min(download_time) = download_time order by type,download_time",
                    null);
            // Kept separate from the result list because its objects only carry channelId into the
            // second query.
            ArrayList<KPlayDownloadInfo> downloadInfos2 = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    KPlayDownloadInfo downloadInfo = new KPlayDownloadInfo();
                    downloadInfo.restore(cursor);
                    downloadInfos2.add(downloadInfo);
                }
                cursor.close();
            }
            for (KPlayDownloadInfo info : downloadInfos2) {
                if (info == null) {
                    continue;
                }
                // The same cursor variable is reused for each channel so the finally block can
                // close whichever cursor is open when an exception stops the loop.
                cursor = db.rawQuery("select * from kplay_download_info where channel_id = ? order by position",
                        new String[]{info.channelId});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        KPlayDownloadInfo downloadInfo = new KPlayDownloadInfo();
                        downloadInfo.restore(cursor);
                        downloadInfos.add(downloadInfo);
                    }
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return downloadInfos;
    }

    /**
     * Returns every row whose status is not 1, including rows with no status, newest _id first.
     */
    public static ArrayList<KPlayDownloadInfo> getKPlayDownloadingData(final String userId) {
        ArrayList<KPlayDownloadInfo> downloadInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("select * from kplay_download_info where (status <> 1 or  status is null) order by _id desc",
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    KPlayDownloadInfo downloadInfo = new KPlayDownloadInfo();
                    downloadInfo.restore(cursor);
                    downloadInfos.add(downloadInfo);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return downloadInfos;
    }

    /**
     * An empty audioId returns false without querying; otherwise true when at least one row has
     * that audio_id.
     */
    public static boolean isHasInfo(String userId, String audioId) {
        if (MyTextUtils.isEmpty(audioId)) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("select count(*)  from kplay_download_info where audio_id = ?",
                    new String[]{audioId});
            int count = 0;
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return false;

    }

    /**
     * True when any row in the table has status 1, whatever its audio_id or channel.
     */
    public static boolean isHasDataLoadedSuc(String userId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("select count(*)  from kplay_download_info where status = 1",
                    null);
            int count = 0;
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return false;

    }

    /**
     * Returns null for an empty audioId, when no row matches, or on an exception; if several rows
     * match, only the first is restored.
     */
    public static KPlayDownloadInfo getKPlayDownloadInfo(final String userId, String audioId) {
        if (MyTextUtils.isEmpty(audioId)) {
            return null;
        }
        Cursor cursor = null;
        KPlayDownloadInfo downloadInfo = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("select *  from kplay_download_info where audio_id = ?",
                    new String[]{audioId});
            if (cursor != null && cursor.moveToNext()) {
                downloadInfo = new KPlayDownloadInfo();
                downloadInfo.restore(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return downloadInfo;

    }

    /**
     * SQLiteDatabase.delete returns the number of rows removed, so this is true whenever no
     * exception is thrown, even if no row matched audioId.
     */
    public static boolean delete(String userId, String audioId) {
        if (MyTextUtils.isEmpty(audioId)) {
            return false;
        }
        boolean ret = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            int delete = db.delete("kplay_download_info",
                    "audio_id = ?", new String[]{audioId});
            if (delete > -1) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
