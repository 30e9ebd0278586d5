/*
 * Runs the car report screen, with a pager of day, month and year report fragments managed by
 * ReportFragmentImpl and driven by ReportPresenter through the IReportView callbacks. onCreate
 * builds the presenter and reads the intent extras before it builds the views, because initView
 * needs the register time and the quote flag. initDate stores the date it is given and requests
 * calendar data. That data reaches the fragments through updateCalendarData, and the first
 * refreshFragment then switches to the chosen page. A page reached later by a tab change is built
 * on its first visit. The last page shown is saved to preferences so that a later launch can
 * reopen it.
 */
package cn.obnotra.iov.app.report;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.presenter.IReportView;
import cn.obnotra.iov.app.report.presenter.ReportPresenter;
import cn.obnotra.iov.app.report.widget.ViewPagerNoScroll;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.honey.PeldenoHoneyStatistics;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity implements IReportView, BlockDialog.OnBackPressedListener {

    /**
     * Action code that share() passes with the share request.
     */
    public final int ACTION_QUOTE= 1;
    public final int ACTION_REPORT= 2;
    public final int ACTION_NO_SHARE= 3;

    /**
     * Page ids equal the tab position plus one, so tab 0 maps to DAY_VIEW (1) and tab 2 maps to
     * YEAR_VIEW (3).
     */
    public final int DAY_VIEW = 1;
    public final int MONTH_VIEW = 2;
    public final int YEAR_VIEW = 3;
    public final int YEAR_CUSTOM_VIEW = 6;

    private ReportFragmentImpl mReportImpl;
    private String mCarId;

    @BindView(R.id.report_pager)
    ViewPagerNoScroll mReportPager;

    private ReportPresenter mPresenter;
    private ViewTipModule mViewTipModule;

    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    /**
     * Register time taken from the presenter for the current user; it is handed to the fragments
     * and sent with every calendar data request.
     */
    private long mRTime = 0;
    private int currentView = DAY_VIEW;
    /**
     * Parameters fetched from the presenter in initDate; when they are blank the full calendar
     * data is requested, otherwise an added-data request is made with them.
     */
    private String mRequestParam;
    /**
     * Set once a page's fragment view has been switched in, whether by the first refresh or by a
     * tab change, so each page is built only on its first visit.
     */
    private boolean initDay, initMonth, initYear;
    private boolean isShowQuoteBtn;
    /**
     * The current page is saved on destroy only while this stays 0.
     */
    private int viewStatus = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the page shown last; initData reads it back when the intent names no page.
        if(viewStatus==0) {
            SharedPreferencesUtils.saveReportViewStatus(mActivity, currentView);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Recycles every cached report bitmap and drops the shared cache instance, so the next
        // report screen starts with a new, empty cache.
        ReportBitmapUtil.getInstance(mActivity).clearMap();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1250001010",String.valueOf(currentView));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report);
        bindHeaderView();
        // Binding runs after setContentView so that the pager and the header click targets already
        // exist.
        ButterKnife.bind(this);
        // initData must run before initView, because initView uses mRTime and isShowQuoteBtn,
        // which initData sets.
        initData();
        initView();
        setPushNotifyDialog(false);
        PeldenoHoneyStatistics.receiveTask(2);
    }

    private void initData() {
        setPageInfoTitle(getString(R.string.car_report));
        setPageInfoStatic();
        mPresenter = new ReportPresenter(mActivity, this);
        mPresenter.onCreate();
        mPresenter.onSave(getIntent().getExtras());
        long mEventTime = IntentExtra.getEventTime(getIntent());
        int revertView=IntentExtra.getViewStatus(getIntent());
        mBlockDialog = new BlockDialog(this);
        mBlockDialog.setOnBackPressedListener(this);

        // 未指定页面时恢复上次保存的页面
        currentView = revertView==0 ?SharedPreferencesUtils.getReportViewStatus(mActivity):revertView;
        // The register time must be known before initView builds ReportFragmentImpl with it.
        mRTime = mPresenter.getRegisterTime(getUserId_2());
        // Starts the presenter's date setup from the event time passed in the intent.
        mPresenter.initTime(mEventTime);
        isShowQuoteBtn = IntentExtra.getIsShowQuoteBtn(getIntent());
        UserWebService.getInstance().sendPointsGrowUp(2,"");
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();

        mCarId = IntentExtra.getCarId(getIntent());
        // Keeps up to three pages on each side of the current one in memory, so the report pages
        // are not rebuilt as the user swipes.
        mReportPager.setOffscreenPageLimit(3);

        mReportImpl = new ReportFragmentImpl(mActivity,mCarId,mRTime, mReportPager, getFragmentManager());

        // In quote mode the header shows a title and a quote text button, with no tabs and no
        // share icon; otherwise it shows tabs and a share icon.
        if (isShowQuoteBtn) {// 不显示Tab
            setHeaderTitle(getString(R.string.car_report));
            hiddenRightIcon();
            setRightTitle(getString(R.string.quote));
        } else {// 显示Tab导航
            hiddenRightTitle();
            setRightIcon(R.drawable.head_share_btn);

            SlidingTabLayout mSlidingTabLayout = new SlidingTabLayout(mActivity);
            mSlidingTabLayout.setViewPager(mReportPager);
            mSlidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
                @Override
                public void onPageChanged(int position) {
                    // Tab positions start at 0, so position 1 becomes MONTH_VIEW (2).
                    currentView = position + 1;

                    // A first visit through the tabs switches the fragment in with false, whereas
                    // the first data refresh uses true.
                    if(currentView == DAY_VIEW  && !initDay){
                        initDay = true;
                        mReportImpl.switchFragmentView(false, DAY_VIEW, mCurrentYear, mCurrentMonth, mCurrentDay);
                    }

                    if(currentView == MONTH_VIEW  && !initMonth){
                        initMonth = true;
                        mReportImpl.switchFragmentView(false, MONTH_VIEW, mCurrentYear, mCurrentMonth, mCurrentDay);
                    }

                    if(currentView == YEAR_VIEW  && !initYear){
                        initYear = true;
                        mReportImpl.switchFragmentView(false, YEAR_VIEW, mCurrentYear, mCurrentMonth, mCurrentDay);
                    }

                    // The share icon appears only on the day page.
                    if(currentView == DAY_VIEW){
                        findViewById(R.id.header_right_icon).setVisibility(View.VISIBLE);
                    }else{
                        hiddenRightIcon();
                    }
                }
            });
            mSlidingTabLayout.setBackgroundResource(R.drawable.sliding_tab_normal_bg);
            // The tab strip is placed in the header rather than in the content layout.
            mHeaderView.addHeaderLayoutView(mSlidingTabLayout);
        }
    }

    /**
     * Picks a full or an added-data request by looking at mRequestParam; both warning dialogs also
     * use it as their retry action.
     */
    private void obtainCalendarData() {
        if (MyTextUtils.isBlank(mRequestParam)) {
            mPresenter.obtainAllData(mRTime);
        } else {
            mPresenter.obtainAddData(mRTime, mRequestParam);
        }
    }

    @Override
    public void initDate(int year, int month, int day) {
        mCurrentYear = year;
        mCurrentMonth = month;
        mCurrentDay = day;
        // The parameters are fetched here so that obtainCalendarData can decide which kind of
        // request to make.
        mRequestParam = mPresenter.getRequestParams();
        obtainCalendarData();
    }

    @Override
    public void updateCalendarData(ArrayList<CalendarDay> data) {
        mReportImpl.setCalendarData(data);
    }

    /**
     * True until the first refreshFragment call, which marks the current page as built and
     * switches to it; later calls only refresh.
     */
    private boolean isFistRefresh = true;
    @Override
    public void refreshFragment() {
        mReportImpl.refreshFragment();

        if(isFistRefresh){
            isFistRefresh = false;
            if(currentView == DAY_VIEW){
                initDay = true;
            }

            if(currentView == MONTH_VIEW){
                initMonth = true;
            }

            if(currentView == YEAR_VIEW){
                initYear = true;
            }
            //首次加载数据调整正确的现实页面
            mReportImpl.switchFragmentView(true, currentView, mCurrentYear, mCurrentMonth, mCurrentDay);
        }
    }

    @Override
    public void showLoading(String message) {
        if (mBlockDialog != null) {
            mBlockDialog.setText(message);
            mBlockDialog.show();
        }
    }

    @Override
    public void disLoading() {
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
    }

    @Override
    public void showInitWarnDialog() {
        // Shown when the first load fails: the positive button closes the screen and the negative
        // button requests the data again, and the back key also closes the screen.
        DialogUtils.showAlertDialogChooseDisposeBackBtn(mActivity, getString(R.string.tip), getString(R.string.common_text_net_error_fail), getString(R.string.back), getString(R.string.tautology), true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    finish();
                } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                    obtainCalendarData();
                }
            }
        }, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    finish();
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    @Override
    public void showLoadingWarnDialog() {
        // Shown when a later load fails: the negative button retries, and the positive button only
        // dismisses the dialog and leaves the screen open.
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.common_text_net_error_fail_try), getString(R.string.cancel), getString(R.string.tautology), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {
                } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                    obtainCalendarData();
                }
            }
        });
    }

    @OnClick(R.id.header_right_icon)
    void share() {
        // A time of 0 is treated as having no current report, so both the share request and its
        // stats event are skipped.
        long requestTime = mReportImpl.getCurrentTime();
        if (requestTime != 0L) {
            mPresenter.getReportShare(mReportImpl.getCurrentTime(), ACTION_QUOTE,mReportPager);
            PeldenoStatsCommonAgent.onEvent(mActivity, "1250001009");
        }
    }

    @OnClick(R.id.header_right_title)
    void quoteReport() {
        long requestTime = mReportImpl.getCurrentTime();
        // As with sharing, no quote is requested while the current report time is 0.
        if (requestTime != 0L) {
            mPresenter.getReportQuote(mReportImpl.getCurrentTime(),mReportPager);// 询价接口
        }
    }

    @Override
    public void onDialogBackPressed() {
        // Pressing back while the loading dialog is showing closes both the dialog and the screen.
        if (mBlockDialog != null&&mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result for request code 2070 reloads the report data, but only when it came back
            // with RESULT_OK.
            case 2070:
                if(resultCode == RESULT_OK) {
                    mPresenter.refreshReportData();
                }
            break;
        }
    }
}
