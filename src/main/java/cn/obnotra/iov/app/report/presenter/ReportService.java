/*
 * Moves car report data between server beans, the local database and calendar views, running each
 * job on an RxJava io thread and delivering results to a callback on the Android main thread.
 * Server results (ReportDataBean and ReportTipData) are merged by timestamp, either into
 * ReportDayBean lists for display (transformDataToView) or into ReportDataInfo rows for storage
 * (writeReportBeanToDB through the two transformDayData overloads). Stored rows come back as
 * ReportDayBeans through readCalendarFromDB. groupCalendarData then attaches those beans and
 * holiday names to a CalendarDay list, matching CalendarUtils.getSpecialTime keys against
 * CalendarDay.getKey. Other helpers build calendar lists, read medals, events and mileage from the
 * database, and look up Honey records in Realm.
 */
package cn.obnotra.iov.app.report.presenter;

import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.bean.Banner;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.CalendarUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.ReportHolidayData;
import cn.obnotra.iov.app.webapi.task.CarNewReportTask;
import cn.zenrenex.peldeno.app.model.Honey;
import cn.zenrenex.peldeno.app.utils.data.RealmDbUtils;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReportService {

    /**
     * Wraps the caller's OperaCall in an Observable whose body runs again for each subscriber; the
     * OperaCall decides what to emit and whether to complete, and no scheduler is set, so it runs
     * on the subscribing thread.
     */
    public static <T> Observable<T> createService(OperaCall<T> call) {
        return Observable.create(subscriber -> call.opera(subscriber));
    }

    /**
     * val[0] is the field name and val[1] the value to match, so at least two strings are required
     * and any extra ones are ignored; the result is the first matching object, or null from
     * Realm's findFirst when nothing matches.
     */
    private static <C extends RealmObject> C queryRealmObject(Class<C> clazz, String... val) {
        return RealmDbUtils.where(clazz).equalTo(val[0], val[1]).findFirst();
    }

    public static Honey getHoneyData(String carId) {
        // Finds the Honey record whose carId field equals the given id.
        return queryRealmObject(Honey.class, "carId", carId);
    }

    /**
     * Builds the CalendarDay list for the given start and week off the main thread, passing false
     * to the factory, and hands it to the action on the main thread; the source emits one list and
     * never calls onCompleted.
     */
    public static void createCalendarService(final int start, final int week, Action1<ArrayList<CalendarDay>> action) {
        Observable.create(new Observable.OnSubscribe<ArrayList<CalendarDay>>() {
            @Override
            public void call(Subscriber<? super ArrayList<CalendarDay>> subscriber) {
                subscriber.onNext(CalendarDateFactory.getCalendarDays(start, week, false));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * Derives the year, month and week groupings from the same days list, passing 1 to each
     * factory call. The three actions are called directly inside the io-thread body, not through
     * observeOn, so they run on the io thread in the order week, month, year.
     */
    public static void dealCalendarData(final ArrayList<CalendarDay> days,
                                        final Action1<ArrayList<CalendarWeek>> weekAction,
                                        final Action1<ArrayList<CalendarMonth>> monthAction,
                                        final Action1<ArrayList<CalendarYear>> yearAction) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ArrayList<CalendarYear> yearCalendars = CalendarDateFactory.getYearCalendar(days, 1, false);
                ArrayList<CalendarMonth> monthCalendar = CalendarDateFactory.getMonthCalendar(days, 1, false);
                ArrayList<CalendarWeek> weekCalendar = CalendarDateFactory.getWeekCalendar(days, 1);
                weekAction.call(weekCalendar);
                monthAction.call(monthCalendar);
                yearAction.call(yearCalendars);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            // This subscriber only starts the work: the body emits no Boolean, so results reach
            // callers only through the three actions.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
            }
        });
    }

    /**
     * Merges every dated item from both server beans into one ReportDayBean per timestamp, with
     * each source filling its own slot of the bean. When both beans are null, the action gets null
     * at once on the caller's thread and nothing is scheduled. The tip bean also has side effects
     * here: it saves tip data to preferences and writes or deletes the car's Honey record.
     */
    public static void transformDataToView(final String carId, final ReportDataBean dataBean, final ReportTipData tipBean, Action1<List<ReportDayBean>> action) {
        if (dataBean == null && tipBean == null) {
            action.call(null);
            return;
        }
        Observable.create(new Observable.OnSubscribe<Map<Long, ReportDayBean>>() {
            @Override
            public void call(Subscriber<? super Map<Long, ReportDayBean>> subscriber) {
                // Keyed by the item's time: the first source that meets a time creates the bean
                // and sets its day, and later sources only fill their own field. For example, a
                // month medal at time 1000 and a day entry at time 1000 end up in a single bean
                // with day 1000, monthMedal and dayData set.
                Map<Long, ReportDayBean> groupBeans = new HashMap<Long, ReportDayBean>();
                if (dataBean != null) {
                    //设置月勋章
                    if (dataBean.monmedals != null) {
                        for (ReportDataBean.CommonMedal bean : dataBean.monmedals) {
                            if (bean != null && bean.medal != null) {
                                // Entries with a null medal are skipped, so they never create a
                                // day bean.
                                ReportDayBean dayBean = groupBeans.get(bean.time);
                                if (dayBean == null) {
                                    dayBean = new ReportDayBean();
                                    dayBean.setMonthMedal(bean.medal);
                                    dayBean.setDay(bean.time);
                                    groupBeans.put(bean.time, dayBean);
                                } else {
                                    dayBean.setMonthMedal(bean.medal);
                                }
                            }
                        }
                    }
                    //设置大事记
                    if (dataBean.event != null) {
                        for (ReportDataBean.EventList bean : dataBean.event) {
                            if (bean != null && bean.lst != null) {
                                ReportDayBean dayBean = groupBeans.get(bean.time);
                                if (dayBean == null) {
                                    dayBean = new ReportDayBean();
                                    dayBean.setEvent(bean.lst);
                                    dayBean.setDay(bean.time);
                                    groupBeans.put(bean.time, dayBean);
                                } else {
                                    dayBean.setEvent(bean.lst);
                                }
                            }
                        }
                    }
                    //设置天勋章
                    if (dataBean.daymedals != null) {
                        for (ReportDataBean.CommonMedal bean : dataBean.daymedals) {
                            if (bean != null && bean.medal != null) {
                                ReportDayBean dayBean = groupBeans.get(bean.time);
                                if (dayBean == null) {
                                    dayBean = new ReportDayBean();
                                    dayBean.setDayMedal(bean.medal);
                                    dayBean.setDay(bean.time);
                                    groupBeans.put(bean.time, dayBean);
                                } else {
                                    dayBean.setDayMedal(bean.medal);
                                }
                            }
                        }
                    }
                    //设置日详情
                    if (dataBean.days != null) {
                        for (ReportDataBean.DayData bean : dataBean.days) {
                            // Unlike the medal and event loops, a day entry is kept whatever its
                            // fields hold; only null entries are skipped.
                            if (bean == null) continue;
                            ReportDayBean dayBean = groupBeans.get(bean.time);
                            if (dayBean == null) {//获取历史追加
                                dayBean = new ReportDayBean();
                                dayBean.setDayData(bean);
                                dayBean.setDay(bean.time);
                                groupBeans.put(bean.time, dayBean);
                            } else {
                                dayBean.setDayData(bean);
                            }
                        }
                    }

                }
                // Plans, banners, tip and caimi are read only from the tip bean, so a call with
                // only dataBean leaves preferences and the Honey table untouched.
                if (tipBean != null) {
                    if (tipBean.plan != null) {
                        for (ReportTipData.PlanList bean : tipBean.plan) {
                            if (bean != null && bean.lst != null) {
                                ReportDayBean dayBean = groupBeans.get(bean.time);
                                if (dayBean == null) {
                                    dayBean = new ReportDayBean();
                                    dayBean.setEventPlans(bean.lst);
                                    dayBean.setDay(bean.time);
                                    groupBeans.put(bean.time, dayBean);
                                } else {
                                    dayBean.setEventPlans(bean.lst);
                                }
                            }
                        }
                    }
                    if (tipBean.tip != null) {
                        // The whole tip bean is stored in shared preferences under this car id,
                        // but only when its tip field is present.
                        SharedPreferencesUtils.savePeldenoRePortWarn(AppHelper.getInstance().getContext(), tipBean, carId);
                    }
                    if (tipBean.banners != null) {
                        for (Banner banner : tipBean.banners) {
                            if (banner == null) continue;
                            // Banners share the map with day timestamps through getShowYear, so a
                            // banner whose show value equals a day's time merges into that day's
                            // bean.
                            ReportDayBean dayBean = groupBeans.get(banner.getShowYear());
                            if (dayBean == null) {//获取历史追加
                                dayBean = new ReportDayBean();
                                dayBean.setBanner(banner);
                                dayBean.setDay(banner.getShowYear());
                                groupBeans.put(banner.getShowYear(), dayBean);
                            } else {
                                dayBean.setBanner(banner);
                            }
                        }
                    }
                    // A fresh Honey holding only carId is filled by caimi and upserted, replacing
                    // any stored record for the car; without caimi, the car's stored record is
                    // deleted instead.
                    Honey honey = new Honey();
                    honey.carId = carId;
                    if (tipBean.caimi != null) {
                        tipBean.caimi.setData(honey);
                        RealmDbUtils.insertOrUpdate(honey);
                    } else {
                        RealmDbUtils.delete(Honey.getHoneyData(carId));
                    }
                }

                subscriber.onNext(groupBeans);
            }
        }).map(new Func1<Map<Long, ReportDayBean>, List<ReportDayBean>>() {
            @Override
            public List<ReportDayBean> call(Map<Long, ReportDayBean> map) {
                // The list is built from HashMap values, so its order doesn't follow the
                // timestamps.
                return new ArrayList(map.values());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * Null days gives the action null at once on the caller's thread. With no report beans, only
     * holiday names are attached; otherwise both holidays and report beans are applied to the
     * days.
     */
    public static void groupCalendarData(final List<ReportDayBean> dataBeans, final List<CalendarDay> days
            , Action1<List<CalendarDay>> action) {
        if (days == null) {
            action.call(null);
            return;
        }
        if (dataBeans == null || dataBeans.isEmpty()) {
            groupCalendarDataWithHoliday(days, action);
        } else {
            groupCalendarDataWithDatBean(dataBeans, days, action);
        }
    }

    private static void groupCalendarDataWithDatBean(final List<ReportDayBean> dataBeans, final List<CalendarDay> days
            , Action1<List<CalendarDay>> action) {
        // Beans are keyed by CalendarUtils.getSpecialTime of their day, and toMap keeps the last
        // bean when two days give the same key.
        Observable.from(dataBeans).toMap(new Func1<ReportDayBean, Integer>() {
            @Override
            public Integer call(ReportDayBean reportDayBean) {
                return CalendarUtils.getSpecialTime(reportDayBean.day);
            }
        }).flatMap(new Func1<Map<Integer, ReportDayBean>, Observable<CalendarDay>>() {
            @Override
            public Observable<CalendarDay> call(Map<Integer, ReportDayBean> groupBeans) {
                // Cutoff in seconds is now minus 86400, so holidays from about the last day onward
                // still apply; for example, at 1,700,086,400 s the cutoff is 1,700,000,000.
                final long TIME_EXPIRED = System.currentTimeMillis() / 1000 - (24 * 60 * 60);// 减去一天
                List<ReportHolidayData.ReportHoliday.Holiday> holidays = CarReportData.getInstance(AppHelper.getInstance()
                        .getContext()).getHolidays();
                for (CalendarDay day : days) {
                    if (day == null) continue;
                    if (holidays != null) {
                        for (ReportHolidayData.ReportHoliday.Holiday holiday : holidays) {
                            // Here a holiday matches only when its time equals day.getTimestamp()
                            // exactly and lies at or after the cutoff, whereas the holiday-only
                            // path matches through getSpecialTime keys and a strict comparison.
                            if (holiday != null && holiday.time >= TIME_EXPIRED) {
                                if (holiday != null) {
                                    if (holiday.time == day.getTimestamp()) {
                                        day.setFestivalName(holiday.info);
                                        day.setFestivalSign(holiday.sign);
                                    }
                                }
                            }
                        }
                    }
                    // Plans are cleared on every day before setReportDayBean runs, and that call
                    // receives null for days with no matching key.
                    day.clearEventPlans();
                    day.setReportDayBean(groupBeans.get(day.getKey()), AppHelper.getInstance().getContext());
                }
                // The CalendarDay objects are changed in place; toList then collects the same
                // objects into a new list for the action.
                return Observable.from(days);
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * Attaches the names and signs of recent holidays to matching days when there is no report
     * data; a missing holiday list is treated as empty, so the days are still delivered.
     */
    private static void groupCalendarDataWithHoliday(final List<CalendarDay> days
            , Action1<List<CalendarDay>> action) {
        final long TIME_EXPIRED = System.currentTimeMillis() / 1000 - (24 * 60 * 60);// 减去一天
        List<ReportHolidayData.ReportHoliday.Holiday> holidays = CarReportData.getInstance(AppHelper.getInstance()
                .getContext()).getHolidays();
        if (holidays == null) {
            holidays = new ArrayList<>();
        }
        Observable.from(holidays).filter(new Func1<ReportHolidayData.ReportHoliday.Holiday, Boolean>() {
            @Override
            public Boolean call(ReportHolidayData.ReportHoliday.Holiday holiday) {
                // Strictly after the cutoff, so a holiday whose time equals the cutoff is dropped
                // here but kept by the >= check in groupCalendarDataWithDatBean.
                if (holiday.time > TIME_EXPIRED) {
                    return true;
                }
                return false;
            }
        }).toMap(new Func1<ReportHolidayData.ReportHoliday.Holiday, Integer>() {
            @Override
            public Integer call(ReportHolidayData.ReportHoliday.Holiday holiday) {
                // Holidays are keyed by getSpecialTime of their time so they can be looked up by
                // day.getKey(); if two holidays give the same key, the later one wins.
                return CalendarUtils.getSpecialTime(holiday.time);
            }

        }).flatMap(new Func1<Map<Integer, ReportHolidayData.ReportHoliday.Holiday>, Observable<CalendarDay>>() {
            @Override
            public Observable<CalendarDay> call(Map<Integer, ReportHolidayData.ReportHoliday.Holiday> holidays) {

                for (CalendarDay day : days) {
                    if (day == null) continue;
                    int key = day.getKey();
                    // Days without a holiday keep whatever festival name and sign they already
                    // had, because nothing is cleared on this path.
                    if (holidays.containsKey(key)) {
                        ReportHolidayData.ReportHoliday.Holiday holiday = holidays.get(key);
                        day.setFestivalName(holiday.info);
                        day.setFestivalSign(holiday.sign);
                    }
                }
                return Observable.from(days);
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }


    @Deprecated
    public static void readCalendarFromFile(final String carId, Action1<List<CalendarDay>> action) {
        // Reads the cached CalendarDay list for this car from the file cache on the io thread and
        // hands it to the action on the main thread.
        Observable.create(new Observable.OnSubscribe<List<CalendarDay>>() {
            @Override
            public void call(Subscriber<? super List<CalendarDay>> subscriber) {
                subscriber.onNext(AppHelper.getInstance().getCarReportData()
                        .getCarReportCacheFromFile(carId).calendarDays);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * 从数据DB中获取历史数据
     */
    public static void readCalendarFromDB(final String carId, final Action1<List<ReportDayBean>> action) {
        // Loads the stored rows for the current user and car, wraps each row in its own
        // ReportDayBean through setDayInfo with no merging, and emits null when the query returns
        // null. The action is called only from onNext, so if the read throws, the action is never
        // called.
        Observable.create(new Observable.OnSubscribe<List<ReportDayBean>>() {
            @Override
            public void call(Subscriber<? super List<ReportDayBean>> subscriber) {
                AppHelper appHelper = AppHelper.getInstance();
                List<ReportDataInfo> dayDatas = appHelper.getCarReportData()
                        .getCarReportCacheFromDB(appHelper.getUserId(), carId);
                if (dayDatas == null) {
                    subscriber.onNext(null);
                } else {
                    List<ReportDayBean> dayBeans = new ArrayList<>();
                    //设置日详情
                    for (ReportDataInfo bean : dayDatas) {
                        ReportDayBean dayBean = new ReportDayBean();
                        dayBean.setDayInfo(bean);
                        dayBeans.add(dayBean);
                    }
                    subscriber.onNext(dayBeans);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ReportDayBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<ReportDayBean> reportDayBeen) {
                        action.call(reportDayBeen);
                    }
                });
    }

    /**
     * The time in seconds is taken when this method is called, before subscription, and passed to
     * the database query. Each stored day with a record becomes an RptData, with t set to the day
     * time and m set to record.mile. Days without a record are left out, so the action can get an
     * empty list; it gets null only when the query returns null.
     */
    public static void obtainRptDataList(final String carId, final Action1<List<CarNewReportTask.RptData>> action) {
        final long currentTimeMillis = System.currentTimeMillis() / 1000;
        Observable.create(new Observable.OnSubscribe<List<CarNewReportTask.RptData>>() {
            @Override
            public void call(Subscriber<? super List<CarNewReportTask.RptData>> subscriber) {
                //从数据库上获取每条数据
                List<ReportDataBean.DayData> dayDatas = AppHelper.getInstance().getCarReportData()
                        .getRptDataFromDB(AppHelper.getInstance().getUserId(), carId, currentTimeMillis);
                if (dayDatas == null) {
                    subscriber.onNext(null);
                } else {
                    List<CarNewReportTask.RptData> dataList = new ArrayList<>();
                    for (ReportDataBean.DayData dayData : dayDatas) {
                        if (dayData != null && dayData.record != null) {
                            CarNewReportTask.RptData dayData1 = new CarNewReportTask.RptData();
                            dayData1.t = dayData.time;
                            dayData1.m = dayData.record.mile;
                            dataList.add(dayData1);
                        }
                    }
                    subscriber.onNext(dataList);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    @Deprecated
    public static void writeCalendarToFile(final String carId, final List<CalendarDay> days) {
        // Appends the days to this car's file cache; the outcome is only logged and no caller is
        // told of it.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSuccess = AppHelper.getInstance().getCarReportData()
                        .appendCarReportCache(carId, 2L, days);
                subscriber.onNext(isSuccess);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                Log.i("ReportService", " 日历数据写入文件" + (aBoolean ? " 成功" : " 失败"));
            }
        });
    }

    /**
     * 转换网络数据到DB中
     */
    public static void writeReportBeanToDB(final String carId, final ReportDataBean dataBean,
                                           final ReportTipData tipBean, Action1<Boolean> action) {
        // Both beans null, or a blank carId, returns without scheduling anything and without ever
        // calling the action; the blank-id case also logs the failure.
        if (dataBean == null && tipBean == null) {
            return;
        }
        if (MyTextUtils.isBlank(carId)) {
            Log.i("ReportService", " 转换并且存储服务器数据到DB 失败");
            return;
        }
        final boolean isClearEventPlan;//是否清除掉EventPlan的数据
        // True whenever the tip bean has a plan list, even an empty one, and passed to
        // saveReportBeanToDB along with the rows.
        isClearEventPlan = tipBean != null && tipBean.plan != null;
        Observable.create(new Observable.OnSubscribe<Map<Long, ReportDataInfo>>() {
            @Override
            public void call(Subscriber<? super Map<Long, ReportDataInfo>> subscriber) {
                Map<Long, ReportDataInfo> diMap = new HashMap<>();
                // The data bean is converted first and the tip bean second, both into the same map
                // keyed by time, so items with the same time share one ReportDataInfo row with
                // several flags set.
                transformDayData(dataBean, diMap);
                transformDayData(tipBean, diMap);
                subscriber.onNext(diMap);
                subscriber.onCompleted();
            }
        }).map(new Func1<Map<Long, ReportDataInfo>, List<ReportDataInfo>>() {
            @Override
            public List<ReportDataInfo> call(Map<Long, ReportDataInfo> diMap) {
                return new ArrayList<>(diMap.values());
            }
        }).all(new Func1<List<ReportDataInfo>, Boolean>() {
            @Override
            public Boolean call(List<ReportDataInfo> dataList) {
                return CarReportData.getInstance(AppHelper.getInstance().getContext()).saveReportBeanToDB(carId, isClearEventPlan, dataList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * Turns each category of the data bean into JSON fields on a per-time ReportDataInfo and sets
     * that category's flag. For example, a day medal and a day entry both at time 500 produce one
     * row with dayTime 500, medals and dayDatas filled, and isDayMedal and isDay true.
     */
    private static void transformDayData(ReportDataBean dataBean, Map<Long, ReportDataInfo> diMap) {
        if (dataBean == null) return;
        //设置月勋章
        if (dataBean.monmedals != null) {
            for (ReportDataBean.CommonMedal bean : dataBean.monmedals) {
                if (bean == null) {
                    continue;
                }
                ReportDataInfo dataInfo = diMap.get(bean.time);
                if (dataInfo == null) {
                    dataInfo = new ReportDataInfo();
                    // The whole CommonMedal, time included, is serialized, and entries with a null
                    // medal are still stored, unlike in transformDataToView.
                    dataInfo.monthMedals = MyJsonUtils.beanToJson(bean);
                    dataInfo.dayTime = bean.time;
                    dataInfo.isMonth = true;
                    diMap.put(bean.time, dataInfo);
                } else {
                    dataInfo.monthMedals = MyJsonUtils.beanToJson(bean);
                    dataInfo.isMonth = true;
                }
            }
        }
        //设置大事记
        if (dataBean.event != null) {
            for (ReportDataBean.EventList bean : dataBean.event) {
                // Event entries with a null list are skipped, so they never create or change a
                // row.
                if (bean != null && bean.lst != null) {
                    ReportDataInfo dataInfo = diMap.get(bean.time);
                    if (dataInfo == null) {
                        dataInfo = new ReportDataInfo();
                        dataInfo.events = MyJsonUtils.beanToJson(bean.lst);
                        dataInfo.dayTime = bean.time;
                        dataInfo.isEvent = true;
                        diMap.put(bean.time, dataInfo);
                    } else {
                        dataInfo.events = MyJsonUtils.beanToJson(bean.lst);
                        dataInfo.isEvent = true;
                    }
                }
            }
        }
        //设置天勋章
        if (dataBean.daymedals != null) {
            for (ReportDataBean.CommonMedal bean : dataBean.daymedals) {
                if (bean == null) {
                    continue;
                }
                ReportDataInfo dataInfo = diMap.get(bean.time);
                if (dataInfo == null) {
                    dataInfo = new ReportDataInfo();
                    dataInfo.medals = MyJsonUtils.beanToJson(bean);
                    dataInfo.dayTime = bean.time;
                    dataInfo.isDayMedal = true;
                    diMap.put(bean.time, dataInfo);
                } else {
                    dataInfo.medals = MyJsonUtils.beanToJson(bean);
                    dataInfo.isDayMedal = true;
                }
            }
        }
        //设置日详情
        if (dataBean.days != null) {
            for (ReportDataBean.DayData bean : dataBean.days) {
                if (bean == null) {
                    continue;
                }
                ReportDataInfo dataInfo = diMap.get(bean.time);
                if (dataInfo == null) {
                    dataInfo = new ReportDataInfo();
                    dataInfo.dayDatas = MyJsonUtils.beanToJson(bean);
                    dataInfo.dayTime = bean.time;
                    dataInfo.isDay = true;
                    diMap.put(bean.time, dataInfo);
                } else {
                    dataInfo.dayDatas = MyJsonUtils.beanToJson(bean);
                    dataInfo.isDay = true;
                }
            }
        }

    }

    /**
     * Plans are keyed by their time and banners by getShowYear, both in the map shared with the
     * data bean's rows; the tip text and caimi data are not stored by this conversion.
     */
    private static void transformDayData(ReportTipData tipBean, Map<Long, ReportDataInfo> diMap) {
        if (tipBean == null) return;
        //设置小事记
        if (tipBean.plan != null) {
            for (ReportTipData.PlanList bean : tipBean.plan) {
                ReportDataInfo dataInfo = diMap.get(bean.time);
                if (dataInfo == null) {
                    dataInfo = new ReportDataInfo();
                    dataInfo.planData = MyJsonUtils.beanToJson(bean.lst);
                    dataInfo.dayTime = bean.time;
                    dataInfo.isEventPlan = true;
                    diMap.put(bean.time, dataInfo);
                } else {
                    dataInfo.planData = MyJsonUtils.beanToJson(bean.lst);
                    dataInfo.isEventPlan = true;
                }
            }
        }
        //banners
        if (tipBean.banners != null) {
            for (Banner bean : tipBean.banners) {
                ReportDataInfo dataInfo = diMap.get(bean.getShowYear());
                if (dataInfo == null) {
                    dataInfo = new ReportDataInfo();
                    dataInfo.bannerData = MyJsonUtils.beanToJson(bean);
                    dataInfo.dayTime = bean.getShowYear();
                    dataInfo.isBannerData = true;
                    diMap.put(bean.getShowYear(), dataInfo);
                } else {
                    dataInfo.bannerData = MyJsonUtils.beanToJson(bean);
                    dataInfo.isBannerData = true;
                }
            }
        }
    }

    /**
     * The user id and CarReportData are read on the caller's thread. When MyTextUtils.isAllBlank
     * rejects carId and userId, or there is no CarReportData, the action gets null at once;
     * otherwise the query runs on io, its size is logged, and the list is delivered on the main
     * thread.
     */
    public static void getDayMedalsFromDB(final String carId, final Action1<List<ReportDataBean.CommonMedal>> action) {
        final AppHelper appInstance = AppHelper.getInstance();
        final String userId = appInstance.getUserId();
        final CarReportData reportData = appInstance.getCarReportData();
        if (MyTextUtils.isAllBlank(carId, userId) || reportData == null) {
            action.call(null);
            return;
        }
        Observable.create(new Observable.OnSubscribe<List<ReportDataBean.CommonMedal>>() {
            @Override
            public void call(Subscriber<? super List<ReportDataBean.CommonMedal>> subscriber) {
                List<ReportDataBean.CommonMedal> medals = reportData.getDayMedalsFromDB(userId, carId);
                Log.i("ReportService", " 获取该车所有的日勋章数据medals=" + (medals != null ? medals.size() : null));
                subscriber.onNext(medals);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * Same flow as getDayMedalsFromDB, reading the month medals for this user and car.
     */
    public static void getMonthMedalsFromDB(final String carId, final Action1<List<ReportDataBean.CommonMedal>> action) {
        final AppHelper appInstance = AppHelper.getInstance();
        final String userId = appInstance.getUserId();
        final CarReportData reportData = appInstance.getCarReportData();
        if (MyTextUtils.isAllBlank(carId, userId) || reportData == null) {
            action.call(null);
            return;
        }
        Observable.create(new Observable.OnSubscribe<List<ReportDataBean.CommonMedal>>() {
            @Override
            public void call(Subscriber<? super List<ReportDataBean.CommonMedal>> subscriber) {
                List<ReportDataBean.CommonMedal> medals = reportData.getMonthMedalsFromDB(userId, carId);
                Log.i("ReportService", " 获取该车所有的月勋章数据medals=" + (medals != null ? medals.size() : null));
                subscriber.onNext(medals);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * Same flow as the medal readers, except that the guard returns without calling the action.
     */
    public static void getEventSFromDB(final String carId, final Action1<List<Event>> action) {
        final AppHelper appInstance = AppHelper.getInstance();
        final String userId = appInstance.getUserId();
        final CarReportData reportData = appInstance.getCarReportData();
        if (MyTextUtils.isAllBlank(carId, userId) || reportData == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<List<Event>>() {
            @Override
            public void call(Subscriber<? super List<Event>> subscriber) {
                List<Event> events = reportData.getEventSFromDB(userId, carId);
                Log.i("ReportService", " 获取该车所有的大事记数据 events=" + (events != null ? events.size() : null));
                subscriber.onNext(events);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /**
     * Callback body for createService; each implementation pushes its own items and completion to
     * the subscriber it is given.
     */
    public interface OperaCall<T> {
        void opera(Subscriber<? super T> subscriber);
    }
}
