/*
 * Tracks how long the app stays alive by writing start and end timestamps to shared preferences
 * from a background handler thread, and reports each finished span as a statistics event. init
 * must run before getInstance. scheduleTask or resumeTask then reports any stored span, resets
 * both timestamps to now, and starts a heartbeat in which the handler reruns itself every period
 * and moves the end time forward on each tick.
 */
package cn.obnotra.iov.app.util.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

public class AppSurvivalManager {
    private static volatile AppSurvivalManager sInstance;
    private HandlerThread mThread;
    private MyHandler mHandler;
    private Context mContext;
    //消息中存放时间间隔的key
    private final String PERIOD = "period";

    AppSurvivalManager(Context context){
        this.mContext = context;
        // All heartbeat work runs on this dedicated thread's looper, not on the caller's thread.
        mThread = new HandlerThread("AppSurvivalManager");
        mThread.start();
        mHandler = new MyHandler(mThread.getLooper());
    }

    /**
     * Description: 初始化类
     * @param context ApplicationContext上下文对象
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton holds no activity, and later init
            // calls keep the first instance.
            sInstance = new AppSurvivalManager(context.getApplicationContext());
        }
    }

    /**
     * Description:得到本类对象实例
     * @return AppSurvivalManager 类实例
     */
    public static synchronized AppSurvivalManager getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Description:开始启动存活时间计时
     * @param period 设置时间间隔
     */
    public void scheduleTask(long period) {
        startRecordTime();
        sendStartMessage(period);
    }

    public void resumeTask(){
        resumeRecordTime();
        // Cancels only a pending heartbeat runnable and posts it to run at once, and the stored
        // period is kept.
        mHandler.removeCallBack();
        mHandler.post(mHandler);
    }

    private void sendStartMessage(long periodMillis){
        Message msg = mHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putLong(PERIOD,periodMillis);
        msg.what = 1;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }
    /**
     * Description: APP存活时间记录基础数据初始化
     */
    private void startRecordTime() {

        long startTime = SharedPreferencesUtils.getAppSurvivalStartTime(mContext);
        long endTime = SharedPreferencesUtils.getAppSurvivalEndTime(mContext);
        // A previous span is reported only if it has a start and its end has moved past it. Times
        // are stored in milliseconds and sent in seconds (start 1000000, end 1030000 → 1000,
        // 1030).
        if (startTime > 0 && startTime < endTime) {

            PeldenoStatsCommonAgent.onEndTimeEvent(mContext, "2810", startTime/1000, endTime/1000);

        }
        long currentTime = System.currentTimeMillis();
        // Setting both timestamps to now marks a span with no length yet, which the report check
        // skips until a heartbeat advances the end time.
        SharedPreferencesUtils.setAppSurvivalStartTime(mContext, currentTime);
        SharedPreferencesUtils.setAppSurvivalEndTime(mContext, currentTime);
    }

    private void resumeRecordTime() {
        long startTime = SharedPreferencesUtils.getAppSurvivalStartTime(mContext);
        long endTime = SharedPreferencesUtils.getAppSurvivalEndTime(mContext);
        if (startTime > 0 && startTime < endTime) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mContext, "2810", startTime / 1000, endTime / 1000);
        }
        long currentTime = System.currentTimeMillis();
        SharedPreferencesUtils.setAppSurvivalStartTime(mContext, currentTime);
        SharedPreferencesUtils.setAppSurvivalEndTime(mContext, currentTime);
    }
    /**
     * Description: 存活时间记录
     */
    private void deal() {
        long startTime = SharedPreferencesUtils.getAppSurvivalStartTime(mContext);
        long currentTime = System.currentTimeMillis();
        // A zero start means no span has begun, so this tick starts one; otherwise only the end
        // time moves.
        if (startTime == 0) {
            SharedPreferencesUtils.setAppSurvivalStartTime(mContext, currentTime);
        }
        SharedPreferencesUtils.setAppSurvivalEndTime(mContext, currentTime);
    }
    /**
     * Acts as both the message handler and the repeating task: each run sends an empty message,
     * and handling that message posts the next run after the current period.
     */
    private class MyHandler extends Handler implements Runnable{
        private int time;
        private long period = 30 * 1000;
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries a new period from sendStartMessage, and any other message reuses
            // the last period, which is 30000 ms by default.
            if(msg.what == 1 && msg.getData() != null){
                period = msg.getData().getLong(PERIOD);
                this.postDelayed(this, period);
            }else {
                this.postDelayed(this, period);
            }

        }

        public void removeCallBack(){
            this.removeCallbacks(this);
        }
        @Override
        public void run() {
            // time only counts ticks for this log line.
            Log.i("app存活时间计时","存活时间："+(time++));
            deal();
            Message msg = mHandler.obtainMessage();
            sendMessage(msg);
        }
    }
}
