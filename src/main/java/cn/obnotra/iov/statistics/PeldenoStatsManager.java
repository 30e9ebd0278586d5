/*
 * Appends one text line per stats event to a per-user log file under the app's cache directory,
 * and keeps sequence counters in shared preferences. The current file name is cached in a field
 * and replaced when the user changes or when updateUserEventCurrentLogFilename rotates it. Every
 * file in the directory except the current one counts as history ready for upload. Writes are
 * synchronized on the instance. The file name field has its own lock, so rotation and listing can
 * run while a write is in progress.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.os.Build;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.statistics.util.SharedPreferencesUtils;

import java.io.File;
import java.util.List;

public class PeldenoStatsManager {

    private static final String TAG = PeldenoStatsManager.class.getSimpleName();

    private final Context mAppContext;
    private final int mAppServerClientType;
    private final String mOSVerson;
    private final String mAppVerson;

    /**
     * Guards mUserEventCurrentLogFilename. All reads and writes of it in this class happen under
     * this lock, apart from the log message after the update.
     */
    private final Object mUserEventCurrentLogFilenameLock = new Object();
    private volatile String mUserEventCurrentLogFilename;

    private static volatile PeldenoStatsManager ourInstance;

    /**
     * 保存新版本的通用统计
     */
    public synchronized boolean saveNewCommonStatistics(String userId,
                                                        String eventId, String... businessData) {
        // A blank user or event id returns false before any counter moves or any file is touched.
        if (!MyTextUtils.isAllNotBlank(userId, eventId)) {
            return false;
        }
        String filePath = getUserEventLogDirPath();
        String filename = getOrCreateUserEventCurrentLogFilename(userId);
        // The log sequence is per user across all events, and the event sequence is per user and
        // event. Both are incremented and stored before the append, so a failed write still uses
        // up the numbers. Example: stored 4 and 1 give a line carrying 5 and 2.
        long logSeq = SharedPreferencesUtils.getKeyUserEventLogSeqNo(mAppContext, userId);
        logSeq++;
        long eventSeq = SharedPreferencesUtils.getKeyUserEventSeqNo(mAppContext, userId, eventId);
        eventSeq++;
        SharedPreferencesUtils.setKeyUserLogSeqNo(mAppContext, userId, eventId, logSeq, eventSeq);
        StatisticBuilder builder = new StatisticBuilder();
        // The builder places each field by slot number, so the call order here does not decide the
        // field order in the line.
        builder.buildBusinessData(businessData)
                .buildStatisticType(LogFileLineType.NEW_COMMON_STATS.getValue())
                .buildCommonData(mAppServerClientType, mOSVerson, mAppVerson, logSeq, eventSeq)
                .buildEventId(eventId)
                .buildTimeStamp(getCurrentTimestamp())
                .buildNewLine();
        Log.i(TAG, "onEvent id:" + eventId + "=============" + builder.build());
        return FileUtils.appendStringToFile(filePath, filename, builder.build());
    }

    /**
     * A blank user keeps the current name. Otherwise a new name is always created, even for the
     * same user, so the file written so far becomes history.
     */
    public void updateUserEventCurrentLogFilename(String userId) {
        if (MyTextUtils.isBlank(userId)) {
            return;
        }
        synchronized (mUserEventCurrentLogFilenameLock) {
            mUserEventCurrentLogFilename = createUserEventLogFilename(userId);
        }
        Log.i(TAG, "updateUserEventCurrentLogFilename, filename:" + mUserEventCurrentLogFilename);
    }

    /**
     * Removing the current file matches its path by string equality. While no current name exists,
     * every file is returned.
     */
    public List<String> getUserEventHistoryLogFilePaths() {
        List<String> filePaths = FileUtils.getFilePathsInDir(getUserEventLogDirPath());
        if (filePaths != null && filePaths.size() > 0) {
            String currFilePath = getUserEventCurrentLogFilePath();
            if (currFilePath != null) {
                filePaths.remove(currFilePath);
            }
        }
        return filePaths;
    }

    private String getUserEventCurrentLogFilePath() {
        synchronized (mUserEventCurrentLogFilenameLock) {
            if (mUserEventCurrentLogFilename != null) {
                return getUserEventLogDirPath() + File.separator + mUserEventCurrentLogFilename;
            } else {
                return null;
            }
        }
    }

    /**
     * 用户事件日志存放目录
     */
    private String getUserEventLogDirPath() {
        // Any exception yields an empty path instead of propagating.
        try {
            return FileUtils.joinPath(mAppContext.getCacheDir().getAbsolutePath(),
                    "kartorstats", "log", "userevent");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A new file is started when no name exists yet or when the cached name does not begin with
     * this user's package-and-user prefix.
     */
    private String getOrCreateUserEventCurrentLogFilename(String userId) {
        synchronized (mUserEventCurrentLogFilenameLock) {
            if (MyTextUtils.isBlank(mUserEventCurrentLogFilename) ||
                    !mUserEventCurrentLogFilename.startsWith(getUserEventLogFilenameSuffix(userId))) {
                mUserEventCurrentLogFilename = createUserEventLogFilename(userId);
            }
            return mUserEventCurrentLogFilename;
        }
    }

    /**
     * 用户事件日志文件名
     */
    private String createUserEventLogFilename(String userId) {
        // The per-user file counter is stored before the name is returned. Example: package "p",
        // user "u", time T, stored counter 2 gives "p_u_2_T_3.ktr".
        long logFileSeqNo = SharedPreferencesUtils.getKeyUserEventLogFileSeqNo(mAppContext, userId);
        logFileSeqNo++;
        SharedPreferencesUtils.setKeyUserEventLogFileSeqNo(mAppContext, userId, logFileSeqNo);
        return getUserEventLogFilenameSuffix(userId) + '_'
                + LogFileType.USER_EVENT.getValue() + '_'
                + getCurrentTimestamp() + '_'
                + logFileSeqNo + ".ktr";
    }

    /**
     * 用户事件日志文件名后缀，并不是最终文件名
     *
     * @return 用户事件日志文件名后缀
     */
    private String getUserEventLogFilenameSuffix(String userId) {
        // The returned value is used as the start of the file name and as the prefix that marks
        // which user a file belongs to.
        return AppHelper.getInstance().getPackageName() + '_' + userId;
    }

    /**
     * @return 当前 unix 时间戳
     */
    private long getCurrentTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * 构造器
     */
    private PeldenoStatsManager(Context context) {
        // The application context is kept, so the singleton does not hold the caller's context.
        this.mAppContext = context.getApplicationContext();
        // A fixed value that becomes the first part of the common-data field on every line.
        this.mAppServerClientType = 2;
        this.mOSVerson = Build.VERSION.RELEASE;
        this.mAppVerson = AppHelper.getInstance().getReleaseVersionName();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public synchronized static PeldenoStatsManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new PeldenoStatsManager(context);
        }
        return ourInstance;
    }

    private enum LogFileType {
        /**
         * The value 2 appears as the third part of each log file name.
         */
        USER_EVENT(2);
        private int mValue;

        LogFileType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }
    }

    /**
     * Only NEW_COMMON_STATS is written here. Its value 6 is the first field of each line.
     */
    private enum LogFileLineType {
        /**
         * 功能统计
         */
        FUNCTION_STATS(1),
        /**
         * 旧版的带时间的通用统计
         */
        SUSTAIN_TIME(2),
        /**
         * 推送提醒
         */
        NOTIFICATION_ARRIVED(3),
        /**
         * 推送点击
         */
        NOTIFICATION_CLICK(4),
        /**
         * 升级提示
         */
        UPGRADE_PROMPT_STATS(5),
        /**
         * 新版的通用统计
         */
        NEW_COMMON_STATS(6);

        private int mValue;

        LogFileLineType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }
    }

}
