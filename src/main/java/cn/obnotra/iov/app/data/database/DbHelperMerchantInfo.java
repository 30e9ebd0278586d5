/*
 * Loads one merchant's stored details by merchant id from the user's merchant_info table, always
 * returning a MerchantInfo object.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class DbHelperMerchantInfo {

    /**
     * Never returns null: a blank merchantId, no matching row, or a query exception all yield the
     * freshly created MerchantInfo without restored data. When several rows match, only the first
     * is restored into it.
     */
    public static MerchantInfo getMerchantInfo(final String userId, final String merchantId) {
        MerchantInfo merchantInfo = new MerchantInfo();
        if (MyTextUtils.isBlank(merchantId)) {
            return merchantInfo;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
            cursor = db.rawQuery("select * from merchant_info where merchant_id=?;",
                    new String[]{merchantId});
            if (cursor != null && cursor.moveToNext()) {
                merchantInfo.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return merchantInfo;
    }
}
