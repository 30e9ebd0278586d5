/*
 * Drives a car usage report screen. It builds a calendar for the registration year, loads day
 * reports from the local database and from the server, merges them into the calendar and pushes
 * the result to an IReportView. Each asynchronous step ORs a bit into requestCode and then calls
 * endRequest, which acts only when the mask equals one of its listed combinations, so the steps
 * may finish in any order. Server results are converted to per-day beans for display and written
 * back to the database, and the server's parms string is saved so later loads can pass it back.
 * Tip data pushed on the global event bus, plus share and quote requests, reuse the same car id
 * and view.
 */
package cn.obnotra.iov.app.report.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.share.data.SendDriveReportMsg;
import cn.obnotra.iov.app.share.listener.DriveReportShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTask;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarReportTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class ReportPresenter extends BasePresenter {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Used for strings, preferences, dialogs and the liveness check in every acceptResp;
     * getReportQuote also casts it to Activity.
     */
    private Context mContext;
    private IReportView mIReportView;

    /**
     * Assigned only in onSave, and every server, database and preference call below is keyed by
     * it.
     */
    private String mCarId;
    /**
     * Calendar for the registration year, created by createCalendarDays and then replaced by each
     * grouping pass that fills it with day reports.
     */
    private ArrayList<CalendarDay> mCalendarDayList;
    /**
     * Latest server results: set to null when a request succeeds with an empty reply, and left
     * unchanged when the request fails.
     */
    private ReportDataBean mReportDataBean;
    private ReportTipData mReportTipData;

    /**
     * Week-start value handed to ReportService.createCalendarService.
     */
    public static final int FIRST_DAY_OF_WEEK = 1;

    private final int REQUEST_DATA = 0x01;// 用车报告标志位
    private final int REQUEST_TIP = 0x02;// 用车报告告警标志位
    private final int REQUEST_DATA_FAILURE = 0x10;// 用车报告失败标志位
    private final int REQUEST_TIP_FAILURE = 0x20;// 用车报告告警失败标志位
    private final int REQUEST_CALENDAR = 0x04;// 日历标志位
    private final int REQUEST_DB = 0x08;// db
    /**
     * 0x01|0x02|0x04 = 0x07: data, tip and calendar done with no database read, as after
     * obtainAllData or refreshReportData.
     */
    private final int DATA_ALL = REQUEST_DATA | REQUEST_TIP | REQUEST_CALENDAR;
    /**
     * 0x04|0x08 = 0x0C: calendar built and database read, the point where obtainAddData decides
     * what to request from the server.
     */
    private final int DB_ALL = REQUEST_CALENDAR | REQUEST_DB;
    /**
     * 0x0F: the database path finished with both server replies successful.
     */
    private final int ALL_ALL = REQUEST_DATA | REQUEST_TIP | REQUEST_CALENDAR | REQUEST_DB;
    /**
     * Bitmask of finished steps, reset at the start of each load and read only by endRequest; a
     * request's success and failure flags are separate bits, and each reply sets exactly one of
     * them.
     */
    private int requestCode = 0x00;

    /**
     * Set by initTime; the month is 1-based.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private int mYesterday;

    /**
     * Day reports read by getReportDayFromDB and consumed when the mask reaches DB_ALL.
     */
    private List<ReportDayBean> mReportDayList;


    public ReportPresenter(Context context, IReportView reportView) {
        mContext = context;
        mIReportView = reportView;

    }

    @Override
    public void onCreate() {
        // Lets the bus deliver ReportTipData to onEventMainThread; it must be paired with the
        // unregister in onDestroy.
        EventBusManager.global().register(this);
    }

    @Override
    public void onSave(@NonNull Bundle outState) {
        // Reads the carId entry of the bundle into mCarId; a missing key gives null, which every
        // later request then uses.
        mCarId = outState.getString("carId");
    }

    @Override
    public void onDestroy() {
        EventBusManager.global().unregister(this);
    }

    /**
     * 初始化时间
     *
     * @param registerTime
     */
    public void initTime(long registerTime) {
        // 获取到用户注册日期,默认当前时间
        Calendar dbTime = Calendar.getInstance();
        // A time of zero or less counts as unknown, so the date stays at the current time.
        if (registerTime > 0) {
            dbTime.setTime(new Date(registerTime));
        }
        mCurrentYear = dbTime.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives, for example, 3 for March.
        mCurrentMonth = dbTime.get(Calendar.MONTH) + 1;
        mCurrentDay = dbTime.get(Calendar.DAY_OF_MONTH);
        mIReportView.initDate(mCurrentYear, mCurrentMonth, mCurrentDay);
    }

    /**
     * 获取注册时间,默认2013-01-01
     *
     * @param userId
     * @return
     */
    public long getRegisterTime(String userId) {
        // The stored and default values are in seconds; the return multiplies by 1000, turning the
        // default into 1356969600000 ms for use with Date.
        long registerTime = 1356969600;
        UserInfo userInfoDB = getAppHelper().getUserInfoData().getMyInfo(
                userId);

        // A stored time of zero or less is treated as missing, and the default is kept.
        if (userInfoDB != null && userInfoDB.getRegisterTime() > 0) {
            registerTime = userInfoDB.getRegisterTime();
        }
        return registerTime * 1000;
    }

    /**
     * 获取请求参数
     *
     * @return
     */
    public String getRequestParams() {
        // Returns the parms string that endRequest saves after a successful database write; full
        // loads pass null instead.
        return SharedPreferencesUtils.getReportRequestParam(mContext, mCarId);
    }

    /**
     * 请求所有数据
     */
    public void obtainAllData(long registerTime) {
        // Resetting the mask first keeps flags from an earlier load from matching a case too soon.
        // Calendar, day data and tip data then run in parallel and meet in endRequest at DATA_ALL
        // (0x07) or at one of the failure combinations.
        requestCode = 0;
        mIReportView.showLoading(mContext.getString(R.string.common_text_loading_wait));
        // 创建日历数据
        createCalendarDays(registerTime);
        requestReportData(null, null);
    }

    /**
     * 请求增量数据
     */
    public void obtainAddData(long registerTime, String userId) {
        // On this path the calendar and the database read run first; at DB_ALL (0x0C) endRequest
        // starts the server requests, so the load ends at ALL_ALL or at a failure combination that
        // includes the database bit.
        requestCode = 0;
        // 弹出对话框
        mIReportView.showLoading(mContext.getString(R.string.loading));
        // 创建日历数据
        createCalendarDays(registerTime);
        // 从数据库获取原始数据转换
        getReportDayFromDB();
    }

    /**
     * 刷新用车报告数据
     */
    public void refreshReportData() {
        requestCode = 0;
        // The calendar already exists, so its bit is set up front; the two server replies then
        // complete DATA_ALL (0x07) without rebuilding it.
        requestCode |= REQUEST_CALENDAR;
        // 请求用车报告数据
        requestReportData(getRequestParams(), null);
    }

    /**
     * 创建注册年份的日历数据
     *
     * @param registerTime
     */
    private void createCalendarDays(long registerTime) {
        // The year comes from the registration time formatted as yyyy and parsed to an int, so
        // only that one year is built.
        ReportService.createCalendarService(Integer.parseInt(TimeUtils.getYYYY(registerTime)), FIRST_DAY_OF_WEEK,
                new Action1<ArrayList<CalendarDay>>() {
                    @Override
                    public void call(ArrayList<CalendarDay> calendarDays) {
                        if (calendarDays == null || calendarDays.isEmpty()) {
                            Log.i(TAG, ":创建日历数据失败！");
                        } else {
                            Log.i(TAG, ":创建日历数据成功!");
                            // 分发日历数据给界面
                            mCalendarDayList = calendarDays;
                            mIReportView.updateCalendarData(mCalendarDayList);
                            mIReportView.refreshFragment();
                        }
                        // The flag is set even when creation failed, so endRequest can still
                        // complete; the view then keeps whatever calendar it had.
                        requestCode |= REQUEST_CALENDAR;
                        endRequest();
                    }
                });
    }

    /**
     * 请求用车报告天报告数据
     *
     * @param rptparams
     */
    public void requestReportData(String rptparams, List<CarNewReportTask.RptData> rptData) {
        // 请求用车报告数据
        requestReportDayData(rptparams, rptData);
        // Both requests go out at once, and each reports into requestCode on its own.
        requestReportTipData();
    }

    private void requestReportDayData(String rptparams, List<CarNewReportTask.RptData> rptData) {
        CarWebService.getInstance().getCarReport(true, mCarId, rptparams, rptData,
                new MyAppServerTaskCallback<CarNewReportTask.QueryParams, CarNewReportTask.Body, CarNewReportTask.ResJO>() {
                    @Override
                    public void onSuccess(CarNewReportTask.QueryParams queryParams, CarNewReportTask.Body body,
                                          CarNewReportTask.ResJO resJO) {
                        Log.i(TAG, ":请求用车报告成功！" + (resJO != null ? resJO.result : null));
                        // An empty reply still counts as REQUEST_DATA, with a null bean; the
                        // DATA_ALL case in endRequest handles both beans being null.
                        if (resJO == null || resJO.result == null) {
                            mReportDataBean = null;
                        } else {
                            mReportDataBean = resJO.result;
                            // On every non-empty reply, the current mileage and the welfare number
                            // are cached per car in preferences.
                            SharedPreferencesUtils.putReportCurrentMile(mContext, mCarId, mReportDataBean.currentmile);
                            SharedPreferencesUtils.putReportWelfareNumber(mContext, mCarId, mReportDataBean.welfare);
                        }
                        requestCode = requestCode | REQUEST_DATA;
                        endRequest();
                    }

                    @Override
                    public void onFailure(CarNewReportTask.QueryParams queryParams, CarNewReportTask.Body body,
                                          CarNewReportTask.ResJO resJO) {
                        // Failure and error set a separate bit, so with tip and calendar done the
                        // mask becomes 0x10|0x02|0x04 = 0x16, which is a warning case.
                        requestCode = requestCode | REQUEST_DATA_FAILURE;
                        endRequest();
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestCode = requestCode | REQUEST_DATA_FAILURE;
                        endRequest();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies are refused once the hosting BaseActivity is destroyed; any
                        // other Context always accepts them.
                        if (mContext instanceof BaseActivity) {
                            return !((BaseActivity) mContext).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }

    private void requestReportTipData() {
        CarWebService.getInstance().getCarReportTipData(true, mCarId,
                new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {

                    @Override
                    public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void body,
                                          CarNewReportTipTask.ResJO resJO) {

                        // As with day data, an empty reply clears the tip data but still sets
                        // REQUEST_TIP.
                        if (resJO == null || resJO.result == null) {
                            mReportTipData = null;
                        } else {
                            mReportTipData = resJO.result;
                        }
                        requestCode = requestCode | REQUEST_TIP;
                        endRequest();
                    }

                    @Override
                    public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void body,
                                          CarNewReportTipTask.ResJO resJO) {
                        requestCode = requestCode | REQUEST_TIP_FAILURE;
                        endRequest();
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestCode = requestCode | REQUEST_TIP_FAILURE;
                        endRequest();
                    }

                    @Override
                    public boolean acceptResp() {

                        if (mContext instanceof BaseActivity) {
                            return !((BaseActivity) mContext).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }

    /**
     * 检测是否请求到了全部的
     */
    private void endRequest() {
        // Only exact masks match. A partial mask such as 0x05 (data and calendar done, tip
        // pending) matches no case and does nothing, and the step that completes a combination
        // triggers it. For example, a full load whose tip request fails ends at 0x01|0x20|0x04 =
        // 0x25, the second case.
        switch (requestCode) {
            case REQUEST_DATA_FAILURE | REQUEST_TIP | REQUEST_CALENDAR:
            case REQUEST_DATA | REQUEST_TIP_FAILURE | REQUEST_CALENDAR:
            case REQUEST_DATA_FAILURE | REQUEST_TIP_FAILURE | REQUEST_CALENDAR:
                // On the full-load path, with no database bit, any failure hides the loading state
                // and shows the initial warning.
                mIReportView.disLoading();
                mIReportView.showInitWarnDialog();
                break;
            case REQUEST_DATA_FAILURE | REQUEST_TIP | DB_ALL:
            case REQUEST_DATA | REQUEST_TIP_FAILURE | DB_ALL:
            case REQUEST_DATA_FAILURE | REQUEST_TIP_FAILURE | DB_ALL:
                // With the database bit set, a different loading warning is shown.
                mIReportView.disLoading();
                mIReportView.showLoadingWarnDialog();
                break;
            case DB_ALL:
                // Nothing is cached for this car, so a full request with null params follows; its
                // replies add to 0x0C and reach ALL_ALL or a failure case.
                if (mReportDayList == null || mReportDayList.isEmpty()) {
                    requestReportData(null, null);
                } else {
                    // 1.设置日历数据
                    groupCalendarData(mReportDayList);
                    // 2.数据库找到RptData，updateTimestamp
                    ReportService.obtainRptDataList(mCarId, new Action1<List<CarNewReportTask.RptData>>() {
                        // Cached days are grouped into the calendar before this callback runs. The
                        // RptData list read from the database is then sent with the stored params,
                        // and the replies set the data and tip bits on top of DB_ALL.
                        @Override
                        public void call(List<CarNewReportTask.RptData> rptDatas) {
                            // 3.请求服务器，传rptParams和updateTimestamp请求天报数据
                            requestReportData(getRequestParams(), rptDatas);
                        }
                    });
                }
                break;
            // Reached when all three steps succeeded, even with empty replies. If both beans are
            // null, the warning is shown and the case breaks; otherwise control falls through into
            // ALL_ALL with no break.
            case DATA_ALL:
                // 两项数据都为空时提示，否则按全部数据处理
                if (mReportDataBean == null && mReportTipData == null) {
                    mIReportView.disLoading();
                    mIReportView.showInitWarnDialog();
                    break;
                }
            // Conversion for display and the database write are separate ReportService calls, each
            // with its own callback, so the view refresh and the write finish independently.
            case ALL_ALL:
                // 取消loading
                mIReportView.disLoading();
                // 1.转换
                transformBean(mCarId, mReportDataBean, mReportTipData);
                //2写入数据库
                ReportService.writeReportBeanToDB(mCarId, mReportDataBean, mReportTipData,
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean writeSuccess) {
                                Log.i("ReportPresenter", ":转换并且存储服务器数据到DB"
                                        + (writeSuccess ? ":成功" : ":失败"));
                                // 写入数据库成功，存取参数
                                if (mReportDataBean != null
                                        && MyTextUtils.isNotBlank(mReportDataBean.parms)
                                        && writeSuccess) {
                                    // The params are saved only when a day bean with non-blank
                                    // parms was written successfully, so a failed write leaves the
                                    // earlier params in place for getRequestParams.
                                    SharedPreferencesUtils.putReportRequestParam(mContext,
                                            mCarId, mReportDataBean.parms);
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Receives ReportTipData posted on the global bus once onCreate has registered this presenter;
     * null events are ignored.
     */
    public void onEventMainThread(ReportTipData reportTipData) {
        if (reportTipData == null) {
            return;
        }
        // Takes the tip data from the event and sets the mask to tip plus calendar (0x06), which
        // matches no case, so only day data is requested again. Its reply adds 0x01 to reach
        // DATA_ALL, or 0x10 to give 0x16, the warning case.
        if (reportTipData.isRefreshDayData) {
            mReportTipData = reportTipData;
            // 清除信息
            requestCode = 0;
            requestCode = REQUEST_TIP | REQUEST_CALENDAR;
            endRequest();
            // 2.重新请求天报数据
            requestReportDayData(getRequestParams(), null);
        } else if (reportTipData != null) {
            // Otherwise the tip data alone is converted and written with a null day bean, with no
            // loading state and no change to requestCode.
            mReportTipData = reportTipData;
            transformBean(mCarId, null, mReportTipData);
            //2写入数据库
            ReportService.writeReportBeanToDB(mCarId, null, mReportTipData,
                    new Action1<Boolean>() {
                        @Override
                        public void call(Boolean writeSuccess) {
                            Log.i("ReportPresenter", ":转换并且存储服务器数据到DB"
                                    + (writeSuccess ? ":成功" : ":失败"));
                        }
                    });
        }
    }

    /**
     * 转数据并且刷新fragment
     *
     * @param reportDataBean
     */
    private void transformBean(String carId, ReportDataBean reportDataBean,
                               ReportTipData reportTipData) {
        // The converted day list is grouped into mCalendarDayList as it stands when the conversion
        // finishes, and the view is refreshed after that.
        ReportService.transformDataToView(carId, reportDataBean, reportTipData,
                new Action1<List<ReportDayBean>>() {
                    @Override
                    public void call(List<ReportDayBean> reportDays) {
                        groupCalendarData(reportDays);
                    }
                });
    }

    private void groupCalendarData(List<ReportDayBean> reportDays) {
        // Merges day reports into the current calendar, then replaces the field with the returned
        // list before pushing it to the view; used for both cached days and fresh server data.
        ReportService.groupCalendarData(reportDays, mCalendarDayList,
                new Action1<List<CalendarDay>>() {
                    @Override
                    public void call(List<CalendarDay> calendarDays) {
                        mCalendarDayList = (ArrayList<CalendarDay>) calendarDays;
                        // 更新日历数据
                        mIReportView.updateCalendarData(mCalendarDayList);
                        // 更新界面
                        mIReportView.refreshFragment();
                    }
                });

    }

    private void getReportDayFromDB() {
        // Whatever list comes back, even null or empty, is stored and REQUEST_DB is set;
        // endRequest decides at DB_ALL whether the list is usable.
        ReportService.readCalendarFromDB(mCarId, new Action1<List<ReportDayBean>>() {
            @Override
            public void call(List<ReportDayBean> reportDayBeans) {
                mReportDayList = reportDayBeans;
                requestCode = requestCode | REQUEST_DB;
                endRequest();
            }
        });
    }

    /**
     * 从服务器获取分享数据
     *
     * @param beginTime
     * @param button
     * @param view
     */
    public void getReportShare(final long beginTime, final int button, final View view) {
        // A blocking dialog stays up until the reply, and each callback closes it.
        final BlockDialog mb = new BlockDialog(this.mContext);
        mb.show();
        CarWebService.getInstance().getCarReportShare(true, mCarId, beginTime, button,
                new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
                    @Override
                    public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO,
                                          CarReportShareTask.ResJO resJO) {
                        mb.cancel();
                        if (resJO == null || resJO.result == null) {
                            ToastUtils.showFailure(mContext, mContext.getString(R.string.common_text_no_data_share));
                        } else {
                            // result.url is passed as assessTxt and result.id as the message's url
                            // argument, next to the title, content, SMS text and picture.
                            String assessTxt = resJO.result.url;
                            String imgUrl = resJO.result.pic;
                            String mTitle = resJO.result.title;
                            String mContent = resJO.result.content;
                            String mSmsContent = resJO.result.smscontent;
                            String mUrl = resJO.result.id;
                            SendDriveReportMsg shareMsg = new SendDriveReportMsg(button, mCarId, assessTxt,
                                    mSmsContent, mTitle, imgUrl, mContent, beginTime, mUrl, view);
                            DriveReportShareListener shareListener = new DriveReportShareListener(
                                    mContext, shareMsg);
                            // The share listener built from the message goes to the platform
                            // picker dialog, along with the report share title.
                            ShareUtils.showSharePlatformDialog(mContext, 200,
                                    shareListener, mContext.getString(R.string.car_report_share_title), null);
                        }
                    }

                    @Override
                    public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO,
                                          CarReportShareTask.ResJO resJO) {
                        ToastUtils.showFailure(mContext, resJO);
                        mb.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mContext);
                        mb.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {

                        if (mContext instanceof BaseActivity) {
                            return !((BaseActivity) mContext).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }

    /**
     * 用车报告引用事件
     *
     * @param beginTime
     * @param cutView
     */
    public void getReportQuote(final long beginTime, final View cutView) {
        QuoteCarReportTask.Data data = new QuoteCarReportTask.Data();
        data.cid = mCarId;
        data.type = "1";
        data.start = beginTime;
        final BlockDialog mb = new BlockDialog(this.mContext);
        mb.show();

        // Calls the share endpoint with button value 1, and only the returned url is used, as the
        // quote link.
        CarWebService.getInstance().getCarReportShare(true, mCarId, beginTime, 1,
                new MyAppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO>() {
                    @Override
                    public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO,
                                          CarReportShareTask.ResJO resJO) {
                        mb.dismiss();
                        if (resJO == null || resJO.result == null) {
                            ToastUtils.show(mContext, mContext.getString(R.string.common_text_no_data_quote));
                        } else {
                            // The view is captured to the temporary quote image before its path is
                            // put into quoteData and before the activity finishes.
                            captureImg(cutView);
                            CommentQuoteData quoteData = new CommentQuoteData();
                            quoteData.des = mContext.getString(R.string.common_text_my_report);
                            quoteData.type = "view";
                            quoteData.img = ImageUtils.getQuoteImageTempFilePath(mContext);
                            quoteData.data.type = "report";
                            quoteData.data.url = resJO.result.url;

                            // The quote goes back to the calling activity as the data extra with
                            // RESULT_OK; mContext must be an Activity here, or the casts below
                            // fail.
                            Intent intent = new Intent();
                            intent.putExtra("data", quoteData);
                            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                            ((Activity) mContext).finish();
                        }
                    }

                    @Override
                    public void onFailure(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO,
                                          CarReportShareTask.ResJO resJO) {
                        ToastUtils.showFailure(mContext, resJO);
                        mb.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mContext);
                        mb.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {

                        if (mContext instanceof BaseActivity) {
                            return !((BaseActivity) mContext).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }

    /**
     * 给评论截图
     *
     * @param view
     */
    private void captureImg(View view) {
        Bitmap bitmap = null;
        // Renders the view at its current width and height and hands the bitmap to ImageUtils to
        // save as the temporary quote image.
        bitmap = ViewUtils.getBitmapFromView(view, view.getWidth(), view.getHeight());
        ImageUtils.saveQuoteImageTempFilePath(mContext, bitmap);
    }


}
