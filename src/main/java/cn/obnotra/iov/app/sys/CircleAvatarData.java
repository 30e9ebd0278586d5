/*
 * Stores and reads per-user circle avatar records through DbHelperCircleAvatar, behind a singleton
 * holding the application context.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CircleAvatar;
import cn.obnotra.iov.app.data.database.DbHelperCircleAvatar;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;

public final class CircleAvatarData {
    private final Context mContext;

    private volatile static CircleAvatarData sInstance;

    public static synchronized CircleAvatarData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CircleAvatarData(context.getApplicationContext());
        }
        return sInstance;
    }

    private CircleAvatarData(Context context) {
        mContext = context;

    }

    public CircleAvatar getCircleAvatar(String userId, String avatarId) {
        return DbHelperCircleAvatar.getCircleAvatar(userId, avatarId);
    }

    /**
     * The ContentValues carry only the imageStatus column. The row is keyed by userId and
     * avatarName, while reads are keyed by avatarId.
     */
    public boolean saveImageStatus(String userId, String avatarName, String imageStatus) {
        ContentValues values = new CircleAvatarTable.ContentValuesBuilder()
                .imageStatus(imageStatus).build();

        return DbHelperCircleAvatar.saveCircleAvatar(userId, avatarName, values);
    }


}
