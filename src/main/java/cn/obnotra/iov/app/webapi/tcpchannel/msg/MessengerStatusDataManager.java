/*
 * Singleton that gathers status reports about the app: whether its UI is up and in the background,
 * the battery percentage, the network type and Wi-Fi level, and the app's running processes with
 * their start times. Each process is expected to call onProcessStart once it starts. That call
 * stores its start time in shared preferences under a short process name. getProcessInfo later
 * reads those times back for every live process of the package, and a process that never made the
 * call reports 0. Battery level arrives asynchronously through a receiver registered in the
 * constructor and is cached in a field.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.tcpchannel.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MessengerStatusDataManager {
    private static final String TAG = MessengerStatusDataManager.class.getSimpleName();

    private final String mAppPkgName;
    private final Context mAppContext;
    private final String mActivityProcessName;
    /**
     * Set only by onProcessStart and stays null until then.
     */
    private String mProcessName;

    private static final String MAIN_PROCESS_SHORT_NAME = "m";

    public void onProcessStart() {
        // If this pid isn't found among the running processes, the name is "" and the time is
        // stored under a key with an empty suffix.
        mProcessName = getMyProcessName();
        SharedPreferencesUtils.setProcessStartTime(mAppContext, mProcessName,
                System.currentTimeMillis());
        Log.i(TAG, "onProcessStart name:" + mProcessName);
    }

    public Map<String, ProcessInfo> getProcessInfo() {
        return getRunningProcessList();
    }

    private long getProcessStartTime(String processName) {
        return SharedPreferencesUtils.getProcessStartTime(mAppContext, processName);
    }

    public AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        // 1 = yes, 2 = no
        appInfo.run = hasActivityRunning() && isActivityProcessRunning() ? 1 : 2;
        appInfo.bg = AppHelper.getInstance().isAppInBackground() ? 1 : 2;
        // Holds 0 until the battery receiver has delivered a non-negative percentage.
        appInfo.bt = mBatteryPct;
        return appInfo;
    }

    public NetworkInfo getNetworkInfo() {
        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.typ = NetworkUtils.getNetworkType(mAppContext);
        networkInfo.wlv = NetworkUtils.getWifiSignalStrengthLevel(mAppContext);
        return networkInfo;
    }

    /**
     * Finds this process by matching its pid in the running-process list, then shortens the name
     * with getShortProcessName.
     */
    private String getMyProcessName() {
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager)
                    mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : activityManager
                    .getRunningAppProcesses()) {
                if (info.pid == pid) {
                    processName = getShortProcessName(info.processName);
                    break;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return processName;
    }

    /**
     * Keys the result by short process name. Each value carries the start time that process
     * stored, or 0 if it never called onProcessStart.
     */
    private Map<String, ProcessInfo> getRunningProcessList() {
        Map<String, ProcessInfo> map = new HashMap<>();

        try {
            ActivityManager activityManager = (ActivityManager)
                    mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list =
                    activityManager.getRunningAppProcesses();
            if (list == null) {
                return map;
            }

            for (ActivityManager.RunningAppProcessInfo info : list) {
                // A process may host several packages, so its pkgList is scanned. The break stops
                // once this app's package is found, which adds that process only once.
                for (String pkgName : info.pkgList) {
                    if (mAppPkgName.equals(pkgName)) {
                        String name = getShortProcessName(info.processName);
                        ProcessInfo processInfo = new ProcessInfo();
                        processInfo.t = getProcessStartTime(name);
                        map.put(name, processInfo);
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return map;
    }

    // The main process is reported as "m", other processes by the part after ':'
    private String getShortProcessName(String processName) {
        if (processName == null) {
            return "";
        }
        if (processName.equals(mAppPkgName)) {
            return MAIN_PROCESS_SHORT_NAME;
        }
        // Example: "com.app:push" gives "push". With more than one colon only the second segment
        // is kept, so "a:b:c" gives "b".
        if (processName.contains(":")) {
            String[] list = processName.split(":");
            return list[1];
        }

        return processName;
    }

    private boolean hasActivityRunning() {
        boolean running = false;
        try {
            ActivityManager activityManager = (ActivityManager)
                    mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the 20 most recent tasks are checked. An exception from a task entry ends the
            // search and returns false.
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(20);
            if (list != null) {
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (mAppPkgName.equals(info.baseActivity.getPackageName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return running;
    }

    private boolean isActivityProcessRunning() {
        boolean running = false;
        try {
            ActivityManager activityManager = (ActivityManager)
                    mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list =
                    activityManager.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (mActivityProcessName.equals(info.processName)) {
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return running;
    }

    private MessengerStatusDataManager(Context context) {
        mAppContext = context.getApplicationContext();
        mAppPkgName = mAppContext.getPackageName();
        // The activity process is taken to be the main process, whose name equals the package
        // name.
        mActivityProcessName = mAppPkgName;
        // The receiver field is initialised before this constructor body runs, so it is non-null
        // here. ACTION_BATTERY_CHANGED is a sticky broadcast, which lets the current level arrive
        // soon after registration.
        mAppContext.registerReceiver(mBatteryChangeReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private BroadcastReceiver mBatteryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // The level is scaled to 0–100, for example level 45 on scale 50 gives 90.
                // Negative results are ignored by the check below.
                int percentage = Math.round(((float) level / scale) * 100.0f);
                if (percentage >= 0 && mBatteryPct != percentage) {
                    mBatteryPct = percentage;
                }
            }
        }
    };

    private int mBatteryPct;

    private static volatile MessengerStatusDataManager ourInstance;

    public static class NetworkInfo {
        public int typ;
        public int wlv;
    }

    public static class AppInfo {
        public int run;
        public int bg;
        public int bt;
    }

    public static class ProcessInfo {
        public long t;
    }

    /**
     * Lazily creates the single instance under the class lock. The context of the first call is
     * the one kept, and later arguments are ignored.
     */
    public static synchronized MessengerStatusDataManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new MessengerStatusDataManager(context);
        }
        return ourInstance;
    }
}
