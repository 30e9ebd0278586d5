/*
 * Shows one tab of a car's trip list and opens a trip's detail on click. The host must call
 * setData before refreshData, because the adapter is created there around the shared mList.
 * refreshData loads page 1, and pulling up at the end loads the next page: mPage and mParam
 * advance after every delivered page. For the all tab, mTime sets where the list starts. Results
 * from the name editor update list rows in place, and a quote picked from the detail is passed
 * back through the host activity.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * One tab of the track list (all, merged or collected trips), newest first. The all tab pages by
 * number from a time (seconds, 0 = now) that the date picker moves; the other tabs page by the
 * cursor ("param") the server returns.
 */
public class TrackListFragment extends BaseFragment {
    /**
     * Request code for the track-name editor result; handled in onActivityResult.
     */
    private static final int RESULT_EDIT = 2063;
    /**
     * Request code for a detail opened in quote mode.
     */
    private static final int RESULT_DETAIL = 2035;

    PullToRefreshListView mListView;
    TextView mDateText;
    FrameLayout mMainLayout;
    RelativeLayout mDataLayout;
    View mTimeLine;
    LinearLayout mDateLayout;

    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private TrackListActivity.StartType mStartType;
    /**
     * Start time in seconds; 0 means now. It is changed by the date picker and used for every page
     * request.
     */
    private long mTime;
    /**
     * Tab type, one of TrackListActivity.ALL or MERGE among others; it decides the adapter's merge
     * flag, the date bar and the edit flag.
     */
    private int mType;
    /**
     * Next page number to request; reset to 1 on a first load and increased after each delivered
     * page.
     */
    private int mPage;
    /**
     * Server cursor from the last page; null on a first load.
     */
    private String mParam;
    private String mTraceId;
    /**
     * Shared with the adapter, so every change must be followed by notifyDataSetChanged.
     */
    private final LinkedList<TrackListData> mList = new LinkedList<>();
    private TrackListAdapter mAdapter;
    private ViewTipModule mTipModule;
    private DateActionSheetDialog mDateDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_list, container, false);
        ButterKnife.bind(this, view);
        // Only pull-from-end is enabled, which loads the next page; a fresh load goes through
        // refreshData.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 is the list's header row.
                if (position >= 1 && position <= mList.size()) {
                    openDetail(mList.get(position - 1));
                }
            }
        });
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData();
            }
        });
        return view;
    }

    public void setData(String cid, String groupId, String groupType, TrackListActivity.StartType startType,
                        long time, int type) {
        mCid = cid;
        mGroupId = groupId;
        mGroupType = groupType;
        mStartType = startType;
        mTime = time;
        mType = type;
        // A new adapter is built on each call, but it wraps the same mList.
        mAdapter = new TrackListAdapter(mActivity, mCid, mList, false);
        mAdapter.setIsMergeTrace(type == TrackListActivity.MERGE);
        if (mActivity instanceof TrackListActivity) {
            // The adapter gets the host's trace id map only when the host is a TrackListActivity.
            mAdapter.setMap(((TrackListActivity) mActivity).mTraceIdMap);
        }
        mAdapter.setItemOnClick(new TrackListAdapter.ItemListener() {
            @Override
            public void onEditClick(TrackListData data, int position) {
                // Passes 1 for the merged tab and 0 otherwise, along with the row position and
                // current name.
                ActivityNavCar.getInstance().startEditTrackNameActivity(mActivity, data.traceid,
                        mType == TrackListActivity.MERGE ? 1 : 0, position, data.trackname);
            }

            @Override
            public void onDeleteClick(LinkedList<TrackListData> data, int position) {
            }
        });
        mListView.setAdapter(mAdapter);
        // The date bar is shown only on the all tab, which is the one paged from mTime.
        ViewUtils.setVisible(mDateLayout, type == TrackListActivity.ALL);
    }

    /** Loads the first page again. */
    public void refreshData() {
        // Calls made before setData are ignored.
        if (mAdapter == null) {
            return;
        }
        mTipModule.showLodingState();
        loadPage(true);
    }

    /** The merged track just made; it is scrolled to when the list arrives. */
    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    /** The time (seconds) the list starts from: the newest trip shown, else the list's time. */
    public long setFirstItemTime() {
        // eti is parsed as a number; a missing or empty eti on the first row falls back to mTime.
        if (!mList.isEmpty() && MyTextUtils.isNotEmpty(mList.getFirst().eti)) {
            return Long.valueOf(mList.getFirst().eti);
        }
        return mTime;
    }

    /** After a merge: tells the user and shows the merged tab's trips. */
    public void showListSuccessData() {
        // Only shows the success toast; reloading the list is left to refreshData.
        ToastUtils.showSuccess(mActivity, getString(R.string.merge_track_success));
    }

    void setDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // With mTime 0 the picker opens on today; otherwise seconds are turned into milliseconds
        // for the calendar.
        if (mTime > 0) {
            calendar.setTimeInMillis(mTime * 1000);
        }
        if (mDateDialog == null) {
            // The dialog and its listener are made once and reused; the listener writes mTime, so
            // every pick reloads from the new time.
            mDateDialog = new DateActionSheetDialog(mActivity);
            mDateDialog.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
                @Override
                public void onDone(int year, int month, int day) {
                    // The list then starts from the end of the picked day.
                    mTime = TrackDetailUtils.setStartTime(year, month, day) + 24 * 3600 - 1;
                    refreshData();
                }
            });
        }
        // Calendar months run 0–11, so 1 is added for the dialog.
        mDateDialog.setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        mDateDialog.show();
    }

    private void loadPage(final boolean first) {
        // A first load resets the paging state; mPage and mParam change only after a page arrives,
        // so a failed load can be retried with the same values.
        if (first) {
            mPage = 1;
            mParam = null;
        }
        TrackListLoader.load(mCid, mType, mTime, mPage, mParam, new TrackListLoader.Listener() {
            @Override
            public void onPage(List<TrackListData> page, String param, boolean hasMore) {
                // For example, a first load asks for page 1 and leaves mPage at 2 for the next
                // pull.
                mPage++;
                mParam = param;
                TrackListFragment.this.onPage(first, page, hasMore);
            }

            @Override
            public void onFailed(AppServerResJO failure) {
                TrackListFragment.this.onFailed(first, failure);
            }

            @Override
            public boolean isGone() {
                // The loader drops results once the fragment is destroyed.
                return isDestroyedCompat();
            }
        });
    }

    private void onPage(boolean first, List<TrackListData> page, boolean hasMore) {
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        if (first) {
            // A first load replaces the list; later pages append to it.
            mList.clear();
        }
        if (page != null) {
            mList.addAll(page);
        }
        mAdapter.notifyDataSetChanged();
        // Pulling stays enabled only while the server reports more pages.
        mListView.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
        if (mList.isEmpty()) {
            mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.car_trace_no_data));
            return;
        }
        mTipModule.showSuccessState();
        ViewUtils.visible(mTimeLine);
        // The date bar shows the day of the newest trip, from the first row's eti.
        mDateText.setText(TimeUtils.getTrackListDisplayTime(Long.valueOf(mList.getFirst().eti), TimeUtils.slashDateFormater));
        // Scrolls to the merged trip if it is in the loaded rows; row i sits at i + 1 because of
        // the header. mTraceId is cleared on a match so later pages don't scroll again.
        for (int i = 0; mTraceId != null && i < mList.size(); i++) {
            if (mTraceId.equals(mList.get(i).traceid)) {
                mListView.getRefreshListView().setSelection(i + 1);
                mTraceId = null;
            }
        }
    }

    /**
     * Failures always end the pull animation. Only a first-page failure replaces the list with the
     * failure view: "error_1" when the server replied and "error_2" when there is no reply.
     */
    private void onFailed(boolean first, AppServerResJO resJO) {
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        if (resJO != null) {
            ToastUtils.showFailure(mActivity, resJO);
        }
        if (first) {
            mTipModule.showFailState(resJO == null ? "error_2" : "error_1");
        }
    }

    private void openDetail(TrackListData data) {
        // sti and eti are parsed as numbers.
        long sti = Long.valueOf(data.sti);
        long eti = Long.valueOf(data.eti);
        BaseActivity activity = (BaseActivity) mActivity;
        // Chat picks open the detail with the group to send to; quote mode opens it for a result;
        // all other types open the plain detail.
        if (mStartType == TrackListActivity.StartType.CHAT_PERSON || mStartType == TrackListActivity.StartType.CHAT_CIRCLE) {
            ActivityNav.car().startTackDetail(activity, mCid, sti, eti, mGroupId, mGroupType, data.traceid,
                    mStartType, false, activity.getPageInfo());
        } else if (mStartType == TrackListActivity.StartType.QUOTATION) {
            ActivityNav.car().startTackDetailForResult(activity, mCid, sti, eti, data.traceid, mStartType,
                    false, RESULT_DETAIL, activity.getPageInfo());
        } else {
            ActivityNav.car().startTackDetail(activity, mCid, sti, eti, data.traceid, mStartType, false,
                    true, activity.getPageInfo());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == RESULT_EDIT) {
            String traceId = IntentExtra.getTraceId(data);
            // Every row with the edited trace id gets the new name, then the adapter redraws.
            for (TrackListData item : mList) {
                if (item.traceid.equals(traceId)) {
                    item.trackname = IntentExtra.getTrackName(data);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == RESULT_DETAIL && mType == TrackListActivity.ALL) {
            // A quote picked in the detail goes back to whoever opened the list.
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        }
    }
}
