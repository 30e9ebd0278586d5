/*
 * Gives the app one place to read and write car report data. Most calls pass straight to
 * DbHelperReportInfo, keyed by user and car, while medal settings and holidays are read from
 * SharedPreferencesUtils. An older file cache stores a CarReportCache as JSON, one file per user,
 * and works out which date range still has to be fetched. clearCache resets both the database rows
 * and the per-car preference values for a user.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.data.database.DbHelperReportInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.bean.ReportHolidayData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public final class CarReportData {
    private static final String TAG = CarReportData.class.getSimpleName();

    public static final TimeZone START_TIME_TIMEZONE;
    public static final int START_TIME_YEAR = 2013;
    public static final int START_TIME_MONTH = 1;
    public static final int START_TIME_DAY = 1;
    /**
     * Computed once when the class loads, in GMT, from the START_TIME fields and converted to
     * seconds. It becomes the query start when the cache holds no day data.
     */
    private static final long DEFAULT_START_TIME_SEC;
    static {
        START_TIME_TIMEZONE = TimeZone.getTimeZone("GMT");
        Calendar c = Calendar.getInstance(START_TIME_TIMEZONE);
        c.set(START_TIME_YEAR, START_TIME_MONTH, START_TIME_DAY);
        DEFAULT_START_TIME_SEC = c.getTime().getTime() / 1000;
    }

    private final Context mContext;

    /**
     * getInstance is synchronized, so only one instance is ever built. It keeps the application
     * context, so holding it does not keep an Activity alive.
     */
    private volatile static CarReportData sInstance;

    public static synchronized CarReportData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CarReportData(context.getApplicationContext());
        }
        return sInstance;
    }

    private CarReportData(Context context) {
        mContext = context;
    }

    /**
     * Never returns null. A missing, unreadable or unparsable file gives an empty CarReportCache,
     * because getCarReportCacheFromDisc catches every exception and returns null.
     */
    public CarReportCache getCarReportCacheFromFile(String userId) {
        CarReportCache carReportCache = getCarReportCacheFromDisc(mContext, userId);
        if (carReportCache == null) {
            carReportCache = new CarReportCache();
        }
        return carReportCache;
    }

    //peldeno:从db获取report data
    public List<ReportDataInfo> getCarReportCacheFromDB(String userId, String carId) {
        return DbHelperReportInfo.getReportData(userId, carId);
    }

    @Deprecated
    public boolean appendCarReportCache(String userId, long timeSeconds,
                                         List<CalendarDay> newCalendarDays) {
        // Only a timeSeconds below 1 is rejected; any other value leads to the write.
        if (timeSeconds < 1) {
            Log.w(TAG, "addCarReportCache: param invalid, return false");
            return false;
        }

        // The cache is built new rather than read from disk, so the file is overwritten and
        // afterwards holds only newCalendarDays, or an empty day list when newCalendarDays is
        // null.
        CarReportCache carReportCache = new CarReportCache();
        if (carReportCache.calendarDays == null) {
            carReportCache.calendarDays = new ArrayList<>();
        }

        if (newCalendarDays != null) {
            carReportCache.calendarDays.addAll(newCalendarDays);
        }
        return saveCarReportCacheToDisc(mContext, userId, carReportCache);
    }

    public boolean saveReportBeanToDB(String carId, boolean isBanTask,
                                       List<ReportDataInfo> listBean) {
        // A null list returns false. Null entries are skipped, so an all-null list still reaches
        // the save as an empty batch.
        if (listBean == null) return false;

        ArrayList<ContentValues> list = new ArrayList<>();
        for (ReportDataInfo di : listBean) {
            if (di == null) continue;
            list.add(di.toCustomContentValues());
        }
        // The user comes from AppHelper's current session, not from a parameter, so this only
        // writes under the logged-in user.
        return DbHelperReportInfo.saveReportData(AppHelper.getInstance().getUserId(), carId, isBanTask, list);
    }

    public boolean saveReportTipToDB(String carId, List<ReportDataInfo> listBean) {
        //just insert tip info
        ArrayList<ContentValues> list = new ArrayList<>();
        for (ReportDataInfo di : listBean) {
            if (di == null) continue;
            list.add(di.toTipContentValues());
        }
        // Rows are built with toTipContentValues and the flag is always passed as true, whatever
        // the caller intends.
        return DbHelperReportInfo.saveReportData(AppHelper.getInstance().getUserId(), carId, true, list);
    }

    public List<Event> getEventSFromDB(String userId, String carId) {
        return DbHelperReportInfo.getCarEvents(userId, carId);
    }

    public List<ReportDataBean.DayData> getRptDataFromDB(String userId, String carId, long localDate) {
        return DbHelperReportInfo.getRptDataList(userId, carId, localDate);
    }

    public List<ReportDataBean.CommonMedal> getDayMedalsFromDB(String userId, String carId) {
        return DbHelperReportInfo.getCarDayMedals(userId, carId);
    }

    /**
     * The result goes to the callback, not a return value. The callback gets null when no medal
     * config is stored or the config has no data. Otherwise it gets the medals sorted by priority,
     * highest first.
     */
    public void getConfigMedals(Action1<List<ReportConfigData.ReportMedal.Medal>> action) {
        ReportConfigData.ReportMedal configData = (ReportConfigData.ReportMedal)
                SharedPreferencesUtils.getPeldenoReportData(mContext,ReportConfigData.ReportMedal.class);
        if (configData == null || !(configData instanceof ReportConfigData.ReportMedal)) {
            action.call(null);
            return;
        } else if (configData.data == null) {
            action.call(null);
            return;
        }
        // Without a scheduler the sort and the subscribe call to action both run on the calling
        // thread before this method returns.
        Observable.from(configData.data).toSortedList(new Func2<ReportConfigData.ReportMedal.Medal, ReportConfigData.ReportMedal.Medal, Integer>() {
            @Override
            public Integer call(ReportConfigData.ReportMedal.Medal medal1, ReportConfigData.ReportMedal.Medal medal2) {
                // A null medal compares equal to any other medal, so it stays wherever the sort
                // places it rather than causing a NullPointerException.
                if (medal2 == null || medal1 == null) return 0;
                // Returning 1 when medal2 has the higher priority puts it first. For example,
                // priorities 3 and 7 end up ordered 7, 3.
                if (medal2.priority > medal1.priority) {
                    return 1;
                } else if (medal2.priority < medal1.priority) {
                    return -1;
                }
                return 0;
            }
        }).subscribe(action);
    }

    public List<ReportDataBean.CommonMedal> getMonthMedalsFromDB(String userId, String carId) {
        return DbHelperReportInfo.getCarMonthMedals(userId, carId);
    }

    public List<ReportHolidayData.ReportHoliday.Holiday> getHolidays() {
        ReportHolidayData holidays = SharedPreferencesUtils.getPeldenoReportHolidayData(AppHelper.getInstance().getContext());
        // Returns null when nothing is stored or the holiday wrapper is missing, so callers must
        // check for null.
        if (holidays != null && holidays.holiday != null)  return holidays.holiday.data;
        return null;
    }

    @Deprecated
    private static boolean saveCarReportCacheToDisc(Context context, String userId,
                                                    CarReportCache carReportCache) {
        boolean result = false;

        try {
            String jsonString = MyJsonUtils.beanToJson(carReportCache);
            String filePath = getCarReportCacheFilePath(context, userId);
            // Any serialization or write exception is caught and printed, and the method returns
            // false.
            result = FileUtils.writeString(filePath, jsonString, CACHE_DATA_CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static CarReportCache getCarReportCacheFromDisc(Context context,
                                                            String userId) {
        CarReportCache carReportCache = null;

        try {
            String filePath = getCarReportCacheFilePath(context, userId);
            String jsonString = FileUtils.readString(filePath, CACHE_DATA_CHARSET_NAME);
            carReportCache = MyJsonUtils.jsonToBean(
                    jsonString, CarReportCache.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return carReportCache;
    }

    @Deprecated
    private static String getCarReportCacheDirPath(Context context) {
        String result = "";

        try {
            // On failure the directory becomes an empty string, so the joined file path no longer
            // points under the cache directory.
            result = FileUtils.joinPath(context.getCacheDir().getAbsolutePath(), "carreport");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Deprecated
    private static String getCarReportCacheFilename(String userId) {
        return userId + ".json";
    }

    @Deprecated
    private static String getCarReportCacheFilePath(Context context,
                                                    String userId) {
        // The file is cacheDir/carreport/<userId>.json, read and written as UTF-8.
        return FileUtils.joinPath(getCarReportCacheDirPath(context),
                getCarReportCacheFilename(userId));
    }

    /**
     * Clears the user's report rows in the database, then resets each of the user's cars in
     * preferences: mileage to 0.0, welfare number and request parameter to empty strings, and the
     * warning to a fresh ReportTipData. It returns true whatever happens.
     */
    public static boolean clearCache(Context context, String userId) {
        DbHelperReportInfo.clearReportCache(userId);
        for (CarInfo carInfo : CarData.getInstance(context).getMyCarList(userId)) {
            SharedPreferencesUtils.putReportCurrentMile(context, carInfo.carId, 0.0);
            SharedPreferencesUtils.putReportWelfareNumber(context, carInfo.carId, "");
            SharedPreferencesUtils.putReportRequestParam(context, carInfo.carId, "");
            SharedPreferencesUtils.savePeldenoRePortWarn(context, new ReportTipData(), carInfo.carId);
        }
        return true;
    }

    @Deprecated
    public static class CarReportCache implements Serializable {
        public ArrayList<CalendarDay> calendarDays;
        public ArrayList<ReportDayBean> data;

        public long queryStartTime;
        public long queryEndTime;

        public static class QueryTime {
            public long startTime;
            public long endTime;
        }

        /**
         * 当缓存无数据、或缓存的最后一天比今天早至少两天时，更新缓存，也就是说，今天和昨天的都不缓存
         */
        public boolean needUpdate() {
            ReportDayBean lastDayData = getLastDayData();
            if (lastDayData != null) {
                long startMillis = lastDayData.day * 1000L;

                // Only an offset of 2 or more triggers an update. With an offset of 1 or 0 the
                // cached data is current enough, so yesterday and today are never fetched into the
                // cache.
                int offset = TimeUtils.getBeforeOrAfterDays(startMillis);
                //大于0说明最后一天比今天早
                return offset > 1;
            } else {
                return true;
            }
        }

        private ReportDayBean getLastDayData() {
            if (data != null && data.size() >= 1) {
                return data.get(data.size() - 1);
            }
            return null;
        }

        /**
         * @return 返回null说明没有不确定的时间段，非null则返回起始时间（含这天）和结束时间信息
         */
        @Deprecated
        public static QueryTime getUpdateQueryTime(CarReportCache carReportCache) {
            if (carReportCache == null) {
                return null;
            }

            // Null means nothing has to be fetched, either because there is no cache or because
            // needUpdate is false.
            if (!carReportCache.needUpdate()) {
                return null;
            }

            ReportDayBean lastDayData = carReportCache.getLastDayData();
            QueryTime queryTime = new QueryTime();
            if (lastDayData != null) {
                // Starts one day after the last cached day. For example, a last day of 1000000
                // seconds gives 1000000 * 1000 + 86400000 ms, which is 1086400 seconds.
                queryTime.startTime = new Date(lastDayData.day * 1000L + 24 * 60 * 60 * 1000).getTime() / 1000;
            } else {
                queryTime.startTime = DEFAULT_START_TIME_SEC;
            }

            // Ends 24 hours before the current moment, in seconds, so the window stops short of
            // today.
            queryTime.endTime = (new Date().getTime() - 24 * 60 * 60 * 1000) / 1000;

            return queryTime;
        }

        /**
         * @return true不确定（当天天数是否大于0,小于结束时间的天数,前天或以前的才能确定）,false确定
         */
        public boolean isDayDataUncertain(long day) {
            int dayNum = TimeUtils.getBeforeOrAfterDays(day);
            // queryEndTime is in seconds and is scaled to milliseconds here. day is passed through
            // unchanged, so callers must pass it in milliseconds for the two counts to be
            // comparable.
            int endTimeNum = TimeUtils.getBeforeOrAfterDays(queryEndTime * 1000);
            // A day is uncertain only when its count is above 0 and below the end time's count. If
            // endTimeNum is 1 or less, no day can be uncertain.
            if (dayNum < endTimeNum && dayNum > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    private static final String CACHE_DATA_CHARSET_NAME = "UTF-8";
}
