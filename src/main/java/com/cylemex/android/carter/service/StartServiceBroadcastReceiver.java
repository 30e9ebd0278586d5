/*
 * Turns a scheduling broadcast back into a service start. It reads the target service class name
 * and action from the intent's extras, then starts that class with that action and all of the
 * broadcast's extras.
 */
package com.cylemex.android.carter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.util.Log;

public abstract class StartServiceBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = StartServiceBroadcastReceiver.class.getSimpleName();

    public static final String EXTRA_SERVICE_CLASS_NAME = StartServiceBroadcastReceiver.class.getName() + ".EXTRA_SERVICE_CLASS_NAME";
    public static final String EXTRA_SERVICE_ACTION = StartServiceBroadcastReceiver.class.getName() + ".EXTRA_SERVICE_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, String.format("onReceive intent:%s", intent == null ? "null" : intent.toString()));
        if (intent == null) {
            return;
        }
        try {
            // Waits 200 ms on the receiver's thread before starting. A missing or unknown class
            // name makes Class.forName throw; that failure, like any other, is only printed.
            Thread.sleep(200);
            Log.i(TAG, "onReceive " + intent.getStringExtra(EXTRA_SERVICE_CLASS_NAME));
            Log.i(TAG, "onReceive " + intent.getStringExtra(EXTRA_SERVICE_ACTION));
            Intent i = new Intent();
            i.setClass(context, Class.forName(intent.getStringExtra(EXTRA_SERVICE_CLASS_NAME)));
            i.setAction(intent.getStringExtra(EXTRA_SERVICE_ACTION));
            i.putExtras(intent);
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
