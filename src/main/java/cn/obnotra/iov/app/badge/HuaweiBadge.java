/*
 * BaseBadge subclass tagged HuaweiBadge whose setBadgeCount override has an empty body, so calls
 * change nothing.
 */
package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.Context;

/**
 * @description 华为系统角标
 */
public class HuaweiBadge extends BaseBadge {
    public static final String TAG = "HuaweiBadge";

    @Override
    public void setBadgeCount(Context context, Notification notification, int badgeCount) {
    }
}
