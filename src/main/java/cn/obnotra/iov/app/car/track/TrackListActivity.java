/*
 * Hosts three track lists (all, merged and collected) as fragments already placed in the layout.
 * It switches between them by hiding two and showing one, and it offers a search panel that
 * filters by keyword and date range, plus a "more" sheet for merging or deleting tracks. onCreate
 * reads car, group, start type and report time from the launching intent, and initView passes
 * these to every fragment before the first showFragment call. mFragmentType is the shared state
 * that tab clicks, the more sheet, onStop timing and onActivityResult all read to know which list
 * is active. Results from the merge picker (2065), the delete screen (2062) and the keyword search
 * (2066) return through onActivityResult, which first forwards every result to all three
 * fragments.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.track.data.TrackDetailData;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.honey.PeldenoHoneyStatistics;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TrackListActivity extends BaseActivity {

    @BindView(R.id.car_track_all)
    TextView mAllText;

    @BindView(R.id.car_track_merge)
    TextView mMergeText;

    @BindView(R.id.car_track_collect)
    TextView mCollectText;

    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;

    @BindView(R.id.track_search_key)
    TextView mKeyWord;

    @BindView(R.id.track_search_start_time)
    TextView mStartTimeTv;

    @BindView(R.id.track_search_end_time)
    TextView mEndTimeTv;

    @BindView(R.id.submit)
    Button mButton;

    @BindView(R.id.track_operate_layout)
    LinearLayout mTrackOperateLayout;

    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private long mReportTime;
    private TrackListFragment mAllTrackListFragment;
    private TrackListFragment mMergeTrackListFragment;
    private TrackListFragment mCollectTrackListFragment;
    /**
     * Filled from TrackDetailData.queryData() when the intent is read; a successful merge adds the
     * new trace id as both key and value.
     */
    public Map<String, Object> mTraceIdMap;
    private DateActionSheetDialog mDateActionSheet;
    private CommonActionDialog mSheetDialog;
    private StartType mStartType;
    private SuggestionResult mSuggestionResult = null;
    /**
     * ALL, MERGE and COLLECT are tab indexes used by showFragment and setSelectTitleStatus, and
     * are passed as the list type to setData and startDeleteTrackActivity; onStop compares against
     * the literals 0, 1 and 2, which equal these.
     */
    public static final int ALL = 0;
    public static final int MERGE = 1;
    public static final int COLLECT = 2;
    private int mFragmentType = ALL;
    public static final String MERGED_TRACK_ID_KEY = "merged_track_id_key";
    /**
     * Parallel to mList: row i of the more sheet shows mFontColors[i] and runs the action code
     * mList[i]; both are rebuilt on every showMoreAction call.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();

    public enum StartType {
        CHAT_PERSON,
        CHAT_CIRCLE,
        CHAT_CAR,
        CHAT_CAR_LIST,
        DIRECTING_WAY,
        QUOTATION,
        DAY_REPORT,
        PREVIEW_QUOTATION,
        MERGE_PREVIEW,
    }

    /**
     * Search bounds passed to the search result screen; search() resets both to 0, and submit sets
     * them to 0 again when no date is entered.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Action codes stored in mList so that a sheet row position maps to an action even when the
     * delete row is absent.
     */
    private final int TYPE_MERGE_TRACK = 1;
    private final int TYPE_DELETE_TRACK = 2;
    private List<Integer> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_list_act);//包括了标题头BaseActivity
        bindHeaderView();
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        // Must run before initView, which hands the intent values to the fragments.
        getIntentExtra();
        initView();
        PeldenoHoneyStatistics.receiveTask(5);
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mReportTime = IntentExtra.getTraceStartTime(intent);
        mTraceIdMap = TrackDetailData.queryData();
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightSubIcon(R.drawable.track_search_icon_bg);
        setRightIcon(R.drawable.friend_home_more_btn);
        FragmentManager manager = getFragmentManager();
        mAllTrackListFragment = (TrackListFragment) manager.findFragmentById(R.id.all_fragment);
        // The all list gets the report time from the intent, while the merged and collected lists
        // get the current time in seconds.
        mAllTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, mReportTime, ALL);
        mMergeTrackListFragment = (TrackListFragment) manager.findFragmentById(R.id.merge_fragment);
        mMergeTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, System.currentTimeMillis() / 1000, MERGE);
        mCollectTrackListFragment = (TrackListFragment) manager.findFragmentById(R.id.collect_fragment);
        mCollectTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, System.currentTimeMillis() / 1000, COLLECT);
        // mFragmentType starts as ALL, so the first screen shows the all tab and starts its timing
        // event.
        showFragment(mFragmentType);
    }

    /**
     * Clears the previous keyword, dates and suggestion, and disables submit until a date or
     * keyword is chosen again, then opens the panel if it is hidden.
     */
    @OnClick(R.id.header_right_sub_icon)
    void search() {
        mKeyWord.setText("");
        mStartTimeTv.setText("");
        mEndTimeTv.setText("");
        mSuggestionResult = null;
        mStartTime = 0;
        mEndTime = 0;
        mButton.setEnabled(false);
        if (!ViewUtils.isVisible(mSearchLayout)) {//过滤蒙版用mSearchLayout，暂不做用户点击透传
            ViewUtils.visible(mSearchLayout);
            mSearchLayout.setClickable(false);
        }
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001001");
    }

    /**
     * Hides the panel without clearing its fields; the next search() call clears them.
     */
    @OnClick(R.id.search_other)
    void display() {
        ViewUtils.gone(mSearchLayout);
    }

    /**
     * Reads the dates back from the text views; a null parse result counts as no date. When both
     * dates are set, no branch runs and the values stored by the picker are used as they are.
     */
    @OnClick(R.id.submit)
    void submit() {
        String startTime = mStartTimeTv.getText().toString();
        String endTime = mEndTimeTv.getText().toString();
        Date start = TimeUtils.StringToDate(startTime, "yyyy-MM-dd");
        Date end = TimeUtils.StringToDate(endTime, "yyyy-MM-dd");
        if (start == null && end == null) {
            mStartTime = 0;
            mEndTime = 0;
        } else if (start != null && end == null) {
            mEndTime = System.currentTimeMillis() / 1000;
        } else if (start == null && end != null) {//只选结束时间时，向前筛选三个月
            // Calendar.add clamps the day, so an end on the 31st of a month whose date three
            // months earlier has only 30 days gives a start on the 30th; MONTH is zero-based,
            // hence the +1.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(end);
            calendar.add(Calendar.MONTH, -3);
            mStartTime = TrackDetailUtils.setStartTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        }
        ActivityNavCar.getInstance().SearchResultActivity(
                mActivity, mCid, mGroupId, mGroupType, mStartType, mStartTime, mEndTime, mSuggestionResult);
        // The panel hides only after the search screen is launched; the fields keep their values.
        ViewUtils.gone(mSearchLayout);
    }

    @OnClick(R.id.track_search_key)
    void editKeyWord() {
        // Request code 2066 brings the chosen suggestion back to onActivityResult.
        ActivityNavCar.getInstance().startTrackKeySearch(mActivity, getPageInfo(), 2066);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the timing event only for the tab on screen; showFragment already ended the other
        // two when it switched.
        if (mFragmentType == 0) {
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "010311");
        } else if (mFragmentType == 1) {
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "010312");
        } else if (mFragmentType == 2) {
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "010313");
        }
    }

    @OnClick(R.id.track_search_start_time)
    void editStartTime() {
        setTimePicker(mStartTimeTv, true);
    }

    @OnClick(R.id.track_search_end_time)
    void editEndTime() {
        setTimePicker(mEndTimeTv, false);
    }

    /**
     * Pre-selects the date already shown in the field, or today when the field is empty or
     * unparsable. The dialog is created once, but its listener is replaced on every call, so
     * isStartTime always comes from the field last tapped.
     */
    private void setTimePicker(TextView tv, final boolean isStartTime) {
        Calendar calendar = Calendar.getInstance();
        Date date = TimeUtils.StringToDate(tv.getText().toString(), "yyyy-MM-dd");
        if (date != null) {
            calendar.setTimeInMillis(date.getTime());
        }
        if (mDateActionSheet == null) {
            mDateActionSheet = new DateActionSheetDialog(mActivity);
        }
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // Any picked date is enough to allow a search.
                mButton.setEnabled(true);
                // Written without zero padding; submit later parses this text back with the
                // yyyy-MM-dd pattern.
                String settingTime = year + "-" + month + "-" + day;
                if (isStartTime) {
                    mStartTimeTv.setText(settingTime);
                    mStartTime = TrackDetailUtils.setStartTime(year, month, day);
                } else {
                    mEndTimeTv.setText(settingTime);
                    mEndTime = TrackDetailUtils.setEndTime(year, month, day);
                }
            }
        });
        // Calendar.MONTH is zero-based, so +1 gives the 1 to 12 month the picker returns in onDone
        // and that TrackDetailUtils receives.
        mDateActionSheet.setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        mDateActionSheet.show();
    }

    @OnClick(R.id.car_track_all)
    void selectAll() {
        // The fragment switches only when another tab was active, but the title colours are
        // reapplied and the click is logged on every tap.
        if (mFragmentType != ALL) {
            showFragment(ALL);
            mFragmentType = ALL;
        }
        setSelectTitleStatus();
        PeldenoStatsCommonAgent.onEvent(mActivity, "010305");
    }

    @OnClick(R.id.car_track_merge)
    void selectMerge() {
        if (mFragmentType != MERGE) {
            showFragment(MERGE);
            mFragmentType = MERGE;
        }
        setSelectTitleStatus();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001003");
    }

    @OnClick(R.id.car_track_collect)
    void selectCollect() {
        if (mFragmentType != COLLECT) {
            showFragment(COLLECT);
            mFragmentType = COLLECT;
        }
        setSelectTitleStatus();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001004");
    }

    @OnClick(R.id.header_right_icon)
    void more() {
        showMoreAction();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001002");
    }

    /**
     * Rebuilds the sheet rows on every call: merge is always offered, and delete is added only
     * when the car's device is not an enterprise type.
     */
    private void showMoreAction() {
        mFontColors.clear();
        mList.clear();
        boolean isVisibleDelete;
        isVisibleDelete = !getAppHelper()//企业用户设备隐藏删除轨迹功能
                .getCarData().getCarInfo(getUserId_2(), mCid).isCarDeviceTypeEnterprise();
        mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.merge_track)));
        mList.add(TYPE_MERGE_TRACK);
        if (isVisibleDelete){
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.delete_track), R.color.action_dialog_btn_tx));
            mList.add(TYPE_DELETE_TRACK);
        }

        // The dialog and its click listener are created once; the listener reads mList and
        // mFragmentType at click time, so it follows the rows and tab current at that moment.
        if (mSheetDialog == null) {
            mSheetDialog = new CommonActionDialog(mActivity);
            mSheetDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int itemPosition) {
                    mSheetDialog.dismiss();
                    switch (mList.get(itemPosition)) {
                        case TYPE_MERGE_TRACK:
                            // The merge picker starts from the all list's first item time, and its
                            // result returns as request 2065.
                            ActivityNavCar.getInstance().startSelectTrackListForResult(
                                    mActivity, mCid, mAllTrackListFragment.setFirstItemTime(), 2065,
                                    getPageInfo());
                            PeldenoStatsCommonAgent.onEvent(mActivity, "01030801");
                            break;
                        case TYPE_DELETE_TRACK:
                            // The delete screen gets the active tab type and the same time that
                            // tab's fragment received in initView: the report time for all, and
                            // the current seconds otherwise.
                            switch (mFragmentType) {
                                case ALL:
                                    ActivityNavCar.getInstance().startDeleteTrackActivity(
                                            mActivity, mCid, mStartType, mFragmentType, mReportTime, 2062);
                                    break;
                                case MERGE:
                                    ActivityNavCar.getInstance().startDeleteTrackActivity(
                                            mActivity, mCid, mStartType, mFragmentType, System.currentTimeMillis() / 1000, 2062);
                                    break;
                                case COLLECT:
                                    ActivityNavCar.getInstance().startDeleteTrackActivity(
                                            mActivity, mCid, mStartType, mFragmentType, System.currentTimeMillis() / 1000, 2062);
                                    break;
                                default:
                                    break;
                            }
                            PeldenoStatsCommonAgent.onEvent(mActivity, "01030802");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Replaces the dialog content with the rows just built before showing it.
        mSheetDialog.addDialogContent(mFontColors);
        mSheetDialog.show();
    }

    /**
     * Resets all three labels to white, then marks only the active tab in black_33 and swaps the
     * tab bar background to match.
     */
    private void setSelectTitleStatus() {
        setTextColorDefault();
        switch (mFragmentType) {
            case ALL:
                mAllText.setTextColor(getResources().getColor(R.color.black_33));
                mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_all);
                break;
            case MERGE:
                mMergeText.setTextColor(getResources().getColor(R.color.black_33));
                mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_merge);
                break;
            case COLLECT:
                mCollectText.setTextColor(getResources().getColor(R.color.black_33));
                mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_collect);
                break;
            default:
                break;
        }
    }

    private void setTextColorDefault() {
        mAllText.setTextColor(getResources().getColor(R.color.white));
        mMergeText.setTextColor(getResources().getColor(R.color.white));
        mCollectText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Shows the chosen fragment and hides the other two in one transaction, starts that tab's
     * timing event and ends the other two, then refreshes only the chosen list. It does not change
     * mFragmentType, so callers set it themselves. An index outside 0 to 2 commits an empty
     * transaction and refreshes nothing.
     */
    private void showFragment(int index) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (index) {
            case ALL:
                transaction.hide(mMergeTrackListFragment).hide(mCollectTrackListFragment).show(mAllTrackListFragment);
                PeldenoStatsCommonAgent.onStartTimeEvent("010311");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010312");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010313");
                break;
            case MERGE:
                transaction.hide(mAllTrackListFragment).hide(mCollectTrackListFragment).show(mMergeTrackListFragment);
                PeldenoStatsCommonAgent.onStartTimeEvent("010312");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010311");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010313");
                break;
            case COLLECT:
                transaction.hide(mAllTrackListFragment).hide(mMergeTrackListFragment).show(mCollectTrackListFragment);
                PeldenoStatsCommonAgent.onStartTimeEvent("010313");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010311");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010312");
                break;
            default:
                break;
        }
        transaction.commit();
        switch (index) {
            case ALL:
                mAllTrackListFragment.refreshData();
                break;
            case MERGE:
                mMergeTrackListFragment.refreshData();
                break;
            case COLLECT:
                mCollectTrackListFragment.refreshData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragments get every result, including cancelled ones, before the RESULT_OK check
        // below.
        mAllTrackListFragment.onActivityResult(requestCode, resultCode, data);
        mMergeTrackListFragment.onActivityResult(requestCode, resultCode, data);
        mCollectTrackListFragment.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // merge track selection
            case 2065:
                // A missing intent skips recording the trace id, but the merged tab is still
                // shown.
                if (data != null) {
                    String traceId = data.getStringExtra(MERGED_TRACK_ID_KEY);
                    mMergeTrackListFragment.setTraceId(traceId);
                    mTraceIdMap.put(traceId, traceId);
                }
                // Forces the merged tab whatever tab was active when the merge started.
                mFragmentType = MERGE;
                setSelectTitleStatus();
                showFragment(mFragmentType);
                mMergeTrackListFragment.showListSuccessData();
                break;
            // delete track
            case 2062:
                // Redisplays the current tab so its list is reloaded after a deletion.
                setSelectTitleStatus();
                showFragment(mFragmentType);
                break;
            // keyword search
            case 2066:
                // The keyword text view and submit button are updated only while the view is still
                // bound.
                mSuggestionResult = IntentExtra.getSearchSuggestion(data);
                if (mKeyWord != null) {
                    mKeyWord.setText(mSuggestionResult.getKey());
                    mButton.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }
}
