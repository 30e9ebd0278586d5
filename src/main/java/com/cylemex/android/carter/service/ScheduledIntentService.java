/*
 * Runs a subclass's periodic work as a chain of alarms: a DO_WORK intent arms a watchdog alarm,
 * runs doWork, and the subclass then calls onDoWorkComplete to arm the next alarm or stop. Each
 * alarm broadcasts to the subclass's StartServiceBroadcastReceiver, which starts the service again
 * with DO_WORK. Static helpers let other code ask for an immediate run or a cancel. keepAlive
 * compares a last-run time kept in SharedPreferences with a limit and restarts a stalled cycle.
 */
package com.cylemex.android.carter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;

import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.util.LogUtils;

import java.util.Date;
import java.util.HashMap;

public abstract class ScheduledIntentService extends IgnoreDuplicateIntentService {

    private static final String ACTION_DO_WORK =
            "com.cylemex.android.carter.service.intent.action.ACTION_DO_WORK";
    private static final String ACTION_CANCEL =
            "com.cylemex.android.carter.service.intent.action.ACTION_CANCEL";
    private static final String ACTION_RESCHEDULE =
            "com.cylemex.android.carter.service.intent.action.ACTION_RESCHEDULE";
    private static final String EXTRA_DEBUG_WATCHDOG =
            "com.cylemex.android.carter.service.intent.extra.WATCHDOG";

    private static final boolean DEBUG = true;

    protected abstract String getDebugTag();

    protected abstract Class<? extends StartServiceBroadcastReceiver> getStartServiceBroadcastReceiverClass();

    protected abstract Class<?> getServiceClass();

    protected abstract void doWork(Intent intent);

    /**
     * Values of zero or below fall back to WATCHDOG_DELAY_DEFAULT (60000 ms) in setWatchdog.
     */
    protected abstract long getWatchdogDelay();

    /** 服务取消后回调 */
    protected abstract void onCanceled();

    public ScheduledIntentService(String name) {
        super(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (DEBUG) {
            Log.d(getDebugTag(), "***\n【onHandleIntent】");
        }

        if (ACTION_DO_WORK.equals(action)) {
            if (DEBUG) {
                Log.d(getDebugTag(), "action: doWork");
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The watchdog is armed before doWork, so the alarm still fires after the watchdog
            // delay and starts another run if doWork hangs or returns without calling
            // onDoWorkComplete.
            setWatchdog(alarmManager);

            try {
                doWork(intent);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.d(getDebugTag(), "doWork error", e);
                }
                // Only onDoWorkComplete replaces the watchdog; a thrown exception reschedules
                // after SCHEDULE_DELAY_DEFAULT (5000 ms).
                onDoWorkComplete(true, SCHEDULE_DELAY_DEFAULT);
            }
        } else if (ACTION_CANCEL.equals(action)) {
            cancelService();
        } else if (ACTION_RESCHEDULE.equals(action)) {
            if (DEBUG) {
                Log.d(getDebugTag(), "action: reschedule");
            }
            // Sends the broadcast the alarm would send straight to the receiver, so work starts at
            // once and any pending alarm is left alone.
            sendBroadcast(getRescheduleIntent(false));
        }
    }

    /**
     * With doReschedule false the alarm is cleared and onCanceled runs; with true, a delay of 0 or
     * below becomes 5000 ms.
     */
    protected void onDoWorkComplete(boolean doReschedule, long delay) {
        if (DEBUG) {
            Log.d(getDebugTag(), "work complete, schedule next:" + doReschedule);
        }
        if (doReschedule) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            reschedule(alarmManager, delay);
        } else {
            cancelService();
        }
    }

    private void setWatchdog(final AlarmManager alarmManager) {
        long watchdogDelay = getWatchdogDelay();
        if (watchdogDelay <= 0) {
            watchdogDelay = WATCHDOG_DELAY_DEFAULT;
        }

        // ELAPSED_REALTIME counts from boot, including sleep, and does not wake the device.
        // Example: a 60000 ms delay at elapsedRealtime 1000000 sets the alarm for 1060000.
        final long alarmTime = SystemClock.elapsedRealtime() + watchdogDelay;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, alarmTime,
                createAlarmIntent(true));
        if(DEBUG) {
            Log.d(getDebugTag(), "setWatchdog: alarm set at " + alarmTime);
        }
    }

    private void reschedule(final AlarmManager alarmManager, long delay) {
        final long alarmTime = SystemClock.elapsedRealtime() + (delay > 0 ? delay : SCHEDULE_DELAY_DEFAULT);
        if (delay <= 0 && DEBUG) {
            Log.d(getDebugTag(), "reschedule: use SCHEDULE_DELAY_DEFAULT");
        }
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, alarmTime,
                createAlarmIntent(false));
        if(DEBUG) {
            Log.d(getDebugTag(), "reschedule: alarm set at " + new Date(alarmTime));
        }
    }

    private Intent getRescheduleIntent(boolean isWatchdog) {
        Intent intent = new Intent();
        intent.setClass(this, getStartServiceBroadcastReceiverClass());
        intent.putExtra(StartServiceBroadcastReceiver.EXTRA_SERVICE_CLASS_NAME, getServiceClass().getCanonicalName());
        intent.putExtra(StartServiceBroadcastReceiver.EXTRA_SERVICE_ACTION, ACTION_DO_WORK);
        if (isWatchdog) {
            intent.putExtra(EXTRA_DEBUG_WATCHDOG, true);
        }
        return intent;
    }

    private PendingIntent createAlarmIntent(boolean isWatchdog) {
        // Watchdog and regular intents differ only in an extra and both use request code 0, so
        // they resolve to the same PendingIntent. Arming one replaces the other's pending alarm,
        // and cancel() clears whichever is set.
        return PendingIntent.getBroadcast(this, 0,
                getRescheduleIntent(isWatchdog), PendingIntent.FLAG_ONE_SHOT);
    }

    private void cancelService() {
        if (DEBUG) {
            Log.d(getDebugTag(), "action: cancel");
        }
        cancel();
    }

    private void cancel() {
        final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Only the alarm is cleared; a run already in progress goes on, then the subclass hook
        // runs.
        alarmManager.cancel(createAlarmIntent(false));
        onCanceled();
    }

    /**
     * ACTION_RESCHEDULE makes onHandleIntent broadcast a DO_WORK start at once. RuntimeExceptions
     * from startService are dropped, so callers get no result either way.
     */
    protected static void actionReschedule(Context ctxt, Class<?> userLocationServiceClass) {
        try {
            Intent intent = new Intent();
            intent.setClass(ctxt, userLocationServiceClass);
            intent.setAction(ACTION_RESCHEDULE);
            ctxt.startService(intent);
        } catch (RuntimeException e) {
            // Never Mind
        }
    }

    /**
     * ACTION_CANCEL clears the pending alarm and calls onCanceled; failures are dropped as in
     * actionReschedule.
     */
    protected static void actionCancel(Context ctxt, Class<?> userLocationServiceClass) {
        try {
            Intent intent = new Intent();
            intent.setClass(ctxt, userLocationServiceClass);
            intent.setAction(ACTION_CANCEL);
            ctxt.startService(intent);
        } catch (RuntimeException e) {
            // Never Mind
        }
    }

    private static final long WATCHDOG_DELAY_DEFAULT = 60000L;
    private static final long SCHEDULE_DELAY_DEFAULT = 5000L;
    private static final String PREF_NAME_SERVICE_SETTING = "ServiceSetting";
    private static final HashMap<Class<?>, String> PREF_KEYS_LASTEXECTIME = new HashMap<>();
    private static final String PREF_KEY_SUFFIX_LASTEXECTIME = "_LastExecTime";

    protected static void keepAlive(Context context, String tag, Class<?> userLocationServiceClass, long rescheduleTime) {
        if (DEBUG) {
            Log.d(tag, "***\n【keepAlive】");
        }
        // Only triggers a run when the last recorded run is too old; recording runs is left to
        // updateLastExecTime.
        if(isTimeout(context, tag, userLocationServiceClass, rescheduleTime)) {
            actionReschedule(context, userLocationServiceClass);
            Log.d(tag , ":服务超时未执行，重新启动服务");
            LogUtils.writeServicesLog(tag, ":服务超时未执行，重新启动服务");
        }
    }

    private static boolean isTimeout(Context context, String tag, Class<?> userLocationServiceClass, long rescheduleTime) {
        final long lastExecTime = getLastExecTime(context, userLocationServiceClass);
        final long now = SystemClock.elapsedRealtime();
        // Times are elapsedRealtime values, which restart at boot. A stored time above now
        // therefore comes from before a reboot and counts as never executed, as does the 0 default
        // for a missing key.
        final boolean neverExec = lastExecTime <= 0 || lastExecTime > now;
        if (DEBUG) {
            Log.d(tag, "isNeverExecuted:" + neverExec);
        }
        // Example: lastExecTime 100000, now 140000 and rescheduleTime 30000 give timePassed 40000
        // > 30000, so it times out; with rescheduleTime 50000 it does not.
        final long timePassed = now - lastExecTime;
        if (DEBUG) {
            Log.d(tag, "timePassed:" + timePassed);
        }
        return neverExec || timePassed > rescheduleTime;
    }

    public static void updateLastExecTime(Context context, Class<?> userLocationServiceClass) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME_SERVICE_SETTING, Context.MODE_PRIVATE).edit();
            final String key = getPreferenceKeyForLastExecuteTime(userLocationServiceClass);
            // Stores boot-relative time to match isTimeout; commit writes synchronously, and any
            // failure is only printed.
            final long value = SystemClock.elapsedRealtime();
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getLastExecTime(Context context, Class<?> userLocationServiceClass) {
        long lastExecTime = 0L;
        try {
            final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_SERVICE_SETTING, Context.MODE_PRIVATE);
            final String key = getPreferenceKeyForLastExecuteTime(userLocationServiceClass);
            lastExecTime = prefs.getLong(key, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastExecTime;
    }

    private static String getPreferenceKeyForLastExecuteTime(Class<?> userLocationServiceClass) {
        synchronized (PREF_KEYS_LASTEXECTIME) {
            String key = PREF_KEYS_LASTEXECTIME.get(userLocationServiceClass);
            if (key == null) {
                // Class.toString prefixes "class " or "interface ", so the key is that text, the
                // fully qualified name and "_LastExecTime".
                key = userLocationServiceClass + PREF_KEY_SUFFIX_LASTEXECTIME;
                PREF_KEYS_LASTEXECTIME.put(userLocationServiceClass, key);
            }
            return key;
        }
    }
}
