/*
 * Keeps followed accounts in the merchant_info and public_info tables of the per-user database.
 * savePublicListFollowed replaces the followed state of both tables with the given lists.
 * getPublicListFollowed reads back the rows with follow_status "1" from both tables. The other
 * methods read, update or delete one public_info row by merchant_id.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperPublicInfo {

    /**
     * delete returns the count of removed rows, so any run without an exception returns true, even
     * when no row matched.
     */
    public static boolean deletePublicInfo(String ownerUid, String merchantId){
        boolean ret = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerUid);

            int r = db.delete("public_info",
                    "merchant_id=?;", new String[]{merchantId});
            if (r > -1) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds one list from both tables: merchant rows first, tagged 2, then public_info rows,
     * tagged 1. A row is kept only when no query word is given or matchKeyword accepts it.
     */
    public static ArrayList<PublicListItemData> getPublicListFollowed(String ownerUid,
                                                                      String queryWordLowerCaseOrNull){
        ArrayList<PublicListItemData> list = new ArrayList<PublicListItemData>();

        final boolean hasQueryWord = MyTextUtils.isNotBlank(queryWordLowerCaseOrNull);

        Cursor c = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(ownerUid);
            c = db.rawQuery("select * from merchant_info"
                    + " where follow_status=?" + ";", new String[]{
                    "1"});
            if (c != null) {
                while (c.moveToNext()) {
                    MerchantInfo data = new MerchantInfo();
                    data.restore(c);
                    if (!hasQueryWord || data.matchKeyword(queryWordLowerCaseOrNull)) {
                        list.add(new PublicListItemData(2, data));
                    }
                }
                // The first cursor is closed here because c is reassigned below; the finally
                // closes only the last one.
                c.close();
            }

            c = db.rawQuery("select * from public_info"
                    + " where follow_status=?" + ";", new String[]{
                    "1"});
            if (c != null) {
                while (c.moveToNext()) {
                    PublicInfo data = new PublicInfo();
                    data.restore(c);
                    if (!hasQueryWord || data.matchKeyword(queryWordLowerCaseOrNull)) {
                        list.add(new PublicListItemData(1, data));
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(c);
        }
        return list;
    }

    public static PublicInfo getPublicInfo(String ownerUid, String msgSendByUid){
        return DbUtils.queryTableContent(ownerUid, PublicInfo.class, "public_info",
                                "merchant_id=?", new String[]{msgSendByUid});
    }

    public static boolean updatePublicInfo(String ownerUid, @NonNull String merchantId, ContentValues data){
        boolean ret = false;

        // Adds a load status of "1" to the caller's values before the row is updated; exceptions
        // are not caught in this method.
        ContentValues values = new PublicInfoTable.ContentValuesBuilder(data)
                .dataLoadStatus("1")
                .build();

        SQLiteDatabase db = OpenHelperUserData.getWritableDb(ownerUid);
        ret = DbUtils.update(db, "public_info", values, "merchant_id=?",
                        new String[]{merchantId});

        return ret;
    }

    /**
     * 完全同步关注公众列表，两张表中follow返回的数据保存
     */
    public static boolean savePublicListFollowed(String ownerUid, ArrayList<ContentValues> merchantFollow,
                                                 ArrayList<ContentValues> helperFollow) {
        boolean ret = false;
        // Both lists are required. An empty list is allowed and leaves that table with no followed
        // rows.
        if (merchantFollow == null || helperFollow == null) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(ownerUid);
            // Both tables change inside one transaction, so the whole sync is committed or none of
            // it is.
            db.beginTransaction();

            // Every followed merchant is first reset to "0", then each given entry is updated or
            // inserted with "1". If A and B are followed locally and the list is B, C, then A ends
            // at "0", B stays "1", and C is inserted with "1".
            ContentValues values = new MerchantInfoTable.ContentValuesBuilder().followStatus(
                    "0").build();
            db.update("merchant_info", values,
                    "follow_status=?", new String[]{"1"});

            for (ContentValues v : merchantFollow) {
                if (v == null) {
                    continue;
                }

                String id = v.getAsString("merchant_id");
                values = new MerchantInfoTable.ContentValuesBuilder(v).followStatus(
                        "1").build();

                ret = !DbUtils.updateOrInsertOneRow(db, "merchant_info", values,
                            "merchant_id=?", new String[]{id}).isFail();
                if (!ret) {
                    // Returning here skips setTransactionSuccessful, so the finally ends the
                    // transaction without committing the reset or the earlier rows.
                    return false;
                }
            }
            values = new PublicInfoTable.ContentValuesBuilder().followStatus(
                    "0").build();
            db.update("public_info", values,
                    "follow_status=?", new String[]{"1"});

            // Set here so that an empty helper list still counts as success.
            ret = true;

            for (ContentValues v : helperFollow) {
                if (v == null) {
                    continue;
                }
                String id = v.getAsString("merchant_id");
                values = new PublicInfoTable.ContentValuesBuilder(v).followStatus(
                        "1").build();

                ret = !DbUtils.updateOrInsertOneRow(db, "public_info", values,
                        "merchant_id=?", new String[]{id}).isFail();
                if (!ret) {
                    // break leaves ret false, so the check below does not commit.
                    break;
                }
            }

            if (ret) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception also makes the sync fail without committing.
            ret = false;
        } finally {
            DbUtils.endTransaction(db);
        }


        return ret;
    }

}
