/*
 * Stand-in for Umeng push's com.umeng.message.UmengMessageService (not served on Maven Central): the
 * app's push service base. Started with the message JSON in the "body" extra, as the SDK hands a
 * message on, it passes the intent to onMessage on its worker thread.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}
