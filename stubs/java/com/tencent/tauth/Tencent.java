/*
 * Stand-in for QQ's com.tencent.tauth.Tencent (not served on Maven Central): no QQ can be reached
 * from here, so a share ends, on the main looper, in onError "not installed" when mobile QQ's
 * package is missing and in onCancel when it is there.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.utils.Util;

public class Tencent {

    private final Context context;

    private Tencent(Context context) {
        this.context = context;
    }

    /**
     * appId is ignored here; the QQ SDK keeps it to identify the app to QQ.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener);
    }

    private void answer(final IUiListener listener) {
        final boolean installed = Util.isMobileQQSupportShare(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) {
                listener.onCancel();
            } else {
                listener.onError(new UiError(-1, "mobile QQ not installed", null));
            }
        });
    }
}
