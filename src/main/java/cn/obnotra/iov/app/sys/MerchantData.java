/*
 * Singleton that returns one merchant record for a user by forwarding to DbHelperMerchantInfo.
 * getInstance creates it once, under a lock, from the application context, so a passed Activity is
 * not retained.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.database.DbHelperMerchantInfo;

public final class MerchantData {
    private final Context mContext;

    public MerchantInfo getMerchantInfo(String userId, String merchantId) {
        return DbHelperMerchantInfo.getMerchantInfo(userId, merchantId);
    }

    private MerchantData(Context context) {
        mContext = context;
    }

    private static volatile MerchantData sInstance;

    public static synchronized MerchantData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MerchantData(context.getApplicationContext());
        }
        return sInstance;
    }
}
