/*
 * Stand-in for Huawei push's com.huawei.android.pushagent.PushManager (not served on Maven
 * Central): no push connection; requestToken answers at once by broadcasting a token, derived
 * from the package name and the device's ANDROID_ID (the same on every call), to the app's
 * PushEventReceiver (ACTION_REGISTRATION).
 */
package com.huawei.android.pushagent;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.android.pushagent.api.PushEventReceiver;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {

    public static void requestToken(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "hwpush:" + context.getPackageName() + ":" + androidId;
        // The token is a name-based UUID of the package name and ANDROID_ID with its dashes
        // removed; Huawei's push service issues its own token instead.
        String token = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        Intent intent = new Intent(PushEventReceiver.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushEventReceiver.EXTRA_DEVICE_TOKEN, token.getBytes(Charset.forName("UTF-8")));
        context.sendBroadcast(intent);
    }
}
