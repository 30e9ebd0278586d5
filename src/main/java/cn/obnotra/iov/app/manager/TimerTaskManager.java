/*
 * Runs delayed and repeating TimerTasks on one shared java.util.Timer. It keeps the latest task
 * for each task class name, so scheduling a task cancels any earlier one of the same class.
 * clearAllTimer cancels everything and discards the Timer; the next schedule call creates a fresh
 * one.
 */
package cn.obnotra.iov.app.manager;

import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskManager {

    private static volatile TimerTaskManager mInstance;
    /**
     * Keyed by class name, so instances of the same class share one slot, while each anonymous
     * class has its own name.
     */
    private HashMap<String, TimerTask> taskMap;//把每个启用的任务放到hash表里面
    private Timer taskTimer = null;

    private TimerTaskManager() {
        taskMap = new HashMap<>();
        taskTimer = new Timer();
    }

    /**
     * 获取唯一实例
     * @return 实例
     */
    public static synchronized TimerTaskManager getInstance() {
        if (mInstance == null) {
            mInstance = new TimerTaskManager();
        }
        return mInstance;
    }

    /**
     * 加入一个定时任务
     *
     * @param task  要执行的任务
     * @param delay 延迟执行时间
     */
    public void schedule(TimerTask task, long delay) {
        schedule(task, delay, 0);
    }

    /**
     * 加入一个定时任务
     *
     * @param task    要执行的任务
     * @param delay   延迟执行时间
     * @param miteval 重复时间，0表示只执行一次
     */
    public void schedule(TimerTask task, long delay, long miteval) {
        // Example: scheduling a second task of class RefreshTask cancels the first one before the
        // new one is queued.
        TimerTask newTask = taskMap.get(task.getClass().getName());
        if (newTask != null) {
            newTask.cancel();
            taskMap.remove(task.getClass().getName());
            Log.d("Timer", task.getClass().getName() + " more than one ,remove it!");
        }

        // Needed after clearAllTimer, because a cancelled Timer rejects any new schedule call.
        if (taskTimer == null) {
            taskTimer = new Timer();
        }

        // Zero means one run only; any other value repeats with that period after each run.
        if (miteval == 0) {
            // Timer rejects a TimerTask instance that was already scheduled or cancelled, so
            // callers must pass a new instance each time.
            taskTimer.schedule(task, delay);
        } else {
            taskTimer.schedule(task, delay, miteval);
        }

        taskMap.put(task.getClass().getName(), task);
    }

    /**
     * 取消所有定时任务
     */
    public void clearAllTimer() {
        for (String key : taskMap.keySet()) {
            TimerTask task = taskMap.get(key);

            if (task != null) {
                task.cancel();
            }
        }

        taskMap.clear();

        // Cancelling stops the Timer's thread; setting the field to null lets schedule build a
        // replacement.
        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }
    }

    /**
     * 退出某个定时任务
     * @param task 任务
     */
    public void clearTimer(TimerTask task) {
        // Cancels the stored task of the same class, which need not be the instance passed in.
        TimerTask newTask = taskMap.get(task.getClass().getName());
        if (newTask != null) {
            newTask.cancel();
            taskMap.remove(task.getClass().getName());
            Log.d("Timer", task.getClass().getName() + " more than one ,remove it!");
        }
    }

}
