/*
 * Shows track search results for one car, filtered by an optional place picked from a suggestion
 * and an optional time range, all read from the launching intent. getTrackList sends the search
 * and appends each returned page to mTrackArrayList, which the list adapter shares. mParam keeps
 * the paging value from the last response: pulling up at the bottom of the list sends it back to
 * load the next page. An empty mParam also tells the code that no page has loaded yet, and only in
 * that state do errors and empty results replace the screen with a tip. Tapping a row opens the
 * track detail in one of three ways, chosen by the start type; a quotation-mode result is passed
 * back up to this screen's caller.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.track.data.Address;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetSearchTrackResultTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索轨迹，搜索结果页面
 */
public class SearchResultActivity extends BaseActivity {

    /**
     * Request code compared in onActivityResult to handle a rename result.
     */
    private static final int RESULT_EDIT = 2063;
    /**
     * Request code used for the quotation-mode detail screen and checked when its result comes
     * back.
     */
    private static final int RESULT_DETAIL = 2035;

    @BindView(R.id.track_rule_list)
    PullToRefreshListView mListView;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.item_vertical_line_v)
    View mTimeLine;

    TrackListAdapter mAdapter;
    // 当前停留页面的车的id
    private String mCid;
    /**
     * Paging value from the latest successful response; it is null or empty until the first page
     * arrives.
     */
    private String mParam;
    private String mGroupId;
    private String mGroupType;
    LinkedList<TrackListData> mTrackArrayList = new LinkedList<>();
    private ViewTipModule mViewTipModule;

    /**
     * Place chosen by the user; when it is null the search is sent with an empty Address.
     */
    private SuggestionResult suggestionResult;//返回的地点信息
    private Long mStartTime = null;
    private Long mEndTime = null;
    private TrackListActivity.StartType mStartType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_search_result);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentExtra();
        initListView();
        // Loads the first page with a null paging value.
        getTrackList(null);
        mBlockDialog = new BlockDialog(mActivity);
        // The tip module's retry callback reloads from the first page, again with a null paging
        // value.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTrackList(null);
            }
        });
    }

    private void getIntentExtra() {
        Intent intent = getIntent();

        mCid = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);
        suggestionResult = IntentExtra.getSearchSuggestion(intent);
        // A zero time from the intent becomes null, so the search carries no bound on that side.
        mStartTime = mStartTime == 0 ? null : mStartTime;
        mEndTime = mEndTime == 0 ? null : mEndTime;
    }

    private void initListView() {
        setLeftTitle();
        setHeader(null);
        // The adapter works on the same list that getTrackList appends to, so adding items and
        // calling notifyDataSetChanged is enough to show new rows.
        mAdapter = new TrackListAdapter(mActivity, mCid, mTrackArrayList, false);
        mListView.setAdapter(mAdapter);
        mAdapter.setItemOnClick(new TrackListAdapter.ItemListener() {
            @Override
            public void onEditClick(TrackListData trackListData, int position) {
                // Opens the rename screen with the track's id, its row position and its current
                // name.
                ActivityNavCar.getInstance().startEditTrackNameActivity(mActivity, trackListData.traceid,
                        0, position, trackListData.trackname);
            }

            @Override
            public void onDeleteClick(LinkedList<TrackListData> trackArrayList, int position) {

            }

        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats the click position as one ahead of the data index, so it
                // subtracts one before reading mTrackArrayList.
                TrackListData trackListData = mTrackArrayList.get(position - 1);
                if (trackListData == null) {
                    return;
                }
                TrackInfo trackInfo = new TrackInfo();
                trackInfo.mile = trackListData.mil;
                // duration must be a decimal integer string, because parseInt throws on anything
                // else.
                trackInfo.duration = Integer.parseInt(trackListData.duration);
                trackInfo.hfuel = trackListData.hfuel;
                trackInfo.speed = trackListData.asp;
                trackInfo.mspeed = trackListData.mspeed;
                trackInfo.cid = mCid;
                trackInfo.fuel = trackListData.oil;
                // Chat starts also pass the group id and type. Quotation starts use a result
                // request so the chosen quote can come back. Every other start type opens the
                // detail screen as a plain activity.
                if (mStartType == TrackListActivity.StartType.CHAT_PERSON || mStartType ==
                        TrackListActivity.StartType.CHAT_CIRCLE) {
                    ActivityNav.car().startTackDetail(mActivity, mCid, Long.valueOf(trackListData.sti), Long
                            .valueOf(trackListData.eti), mGroupId, mGroupType, trackListData.traceid, mStartType,
                            false, getPageInfo());
                } else if (mStartType == TrackListActivity.StartType.QUOTATION) {
                    ActivityNav.car().startTackDetailForResult(mActivity, mCid, Long.valueOf(trackListData.sti), Long
                            .valueOf(trackListData.eti), trackListData.traceid, mStartType, false, RESULT_DETAIL,
                            getPageInfo());
                } else {
                    ActivityNav.car().startTackDetail(mActivity, mCid, Long.valueOf(trackListData.sti), Long
                            .valueOf(trackListData.eti), trackListData.traceid, mStartType, false, false, getPageInfo());
                }
            }
        });

        // Only pulling up from the end is enabled, and that pull is how the next page gets loaded.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(mActivity.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                if (mTrackArrayList == null || mTrackArrayList.size() <= 0) {
                    mListView.onRefreshComplete();
                } else {
                    getTrackList(mParam);
                }
            }
        });

    }

    private void getTrackList(String param) {
        // Builds the place filter. For example, city "X" and district "Y" give a sub-address of
        // "XY". If no suggestion was picked, every field stays unset.
        Address address = new Address();
        if (suggestionResult != null) {
            address.setLat(suggestionResult.getLocation().lat);
            address.setLng(suggestionResult.getLocation().lng);
            address.setAddress(suggestionResult.getKey());
            address.setSub_address(suggestionResult.getCity() + suggestionResult.getDistrict());
        }
        CarWebService.getInstance().getSearchResultList(true, mCid, MyJsonUtils.beanToJson(address), mStartTime
                , mEndTime, param, new MyAppServerGetTaskCallback<GetSearchTrackResultTask
                        .QueryParams, GetSearchTrackResultTask.ResJO>() {
            @Override
            public void onSuccess(GetSearchTrackResultTask.QueryParams queryParams, Void resMeta, GetSearchTrackResultTask.ResJO resJo) {
                // Stops the pull spinner before handling the result, whatever the result turns out
                // to be.
                onViewRefreshComplete();
                if (resJo.result != null) {
                    mViewTipModule.showSuccessState();
                    mParam = resJo.result.param;
                    setHeader(resJo.result.total);
                    List<TrackListData> tracelist = resJo.result.tracelist;
                    // The size is taken before appending, so it is the index of the first new
                    // item. For example, with 20 rows loaded, selection 20 scrolls to the first
                    // row of the new page.
                    int position = mTrackArrayList.size();
                    // An empty page shows the no-data tip if nothing has loaded yet, or a "no
                    // more" toast otherwise. Either way pulling is then disabled, so no further
                    // page requests are made.
                    if (tracelist == null || tracelist.isEmpty()) {
                        if (mTrackArrayList.size() == 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getString(R.string.empty_data_suggest1));
                        } else {
                            ToastUtils.show(mActivity, getString(R.string.car_trace_no_more));
                        }
                        if (mListView != null) {
                            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        mTrackArrayList.addAll(tracelist);
                        mAdapter.notifyDataSetChanged();
                        mListView.getRefreshListView().setSelection(position);
                    }
                } else if (MyTextUtils.isEmpty(mParam)) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                            getString(R.string.empty_data_suggest1));
                }
            }

            @Override
            public void onFailure(GetSearchTrackResultTask.QueryParams queryParams, Void resMeta, GetSearchTrackResultTask.ResJO resJo) {
                onViewRefreshComplete();
                ToastUtils.showFailure(mActivity, resJo);
                // The full-screen failure state appears only while no page has loaded; after that
                // a failure only shows the toast above.
                if (MyTextUtils.isEmpty(mParam)) {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                onViewRefreshComplete();
                // A thrown error gives no toast. It shows the failure tip only before the first
                // page; later errors leave the list unchanged.
                if (MyTextUtils.isEmpty(mParam)) {
                    mViewTipModule.showFailState("error_2");
                }
            }
        });
    }


    private void onViewRefreshComplete() {
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    /**
     * A null size shows the plain title and hides the time line. Otherwise the line is shown and
     * the count is capped in the title: 7 gives "(7)" and 150 gives "(99+)".
     */
    private void setHeader(Integer size) {
        if (size == null) {
            setHeaderTitle(getString(R.string.search_activity_result));
            ViewUtils.gone(mTimeLine);
        } else {
            ViewUtils.visible(mTimeLine);
            String sizeStr = size > 99 ? "99+" : String.valueOf(size);
            setHeaderTitle(getString(R.string.search_activity_result) + "(" + sizeStr + ")");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A quote picked on the detail screen is passed on under the same "data" key as this
        // screen's own OK result, and this screen then closes. If the returned intent is null,
        // nothing happens.
        if (requestCode == RESULT_DETAIL && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                CommentQuoteData resultData = (CommentQuoteData) data.getSerializableExtra("data");
                Intent intent = new Intent();
                intent.putExtra("data", resultData);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        } else if (requestCode == RESULT_EDIT && resultCode == Activity.RESULT_OK) {
            String traceId = IntentExtra.getTraceId(data);
            String name = IntentExtra.getTrackName(data);
            for (int i = 0; i < mTrackArrayList.size(); i++) {
                TrackListData trackListData = mTrackArrayList.get(i);
                if (trackListData.traceid.equals(traceId)) {
                    trackListData.trackname = name;
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Returns one fixed page identifier for statistics.
        return new String[]{"1330016"};
    }
}
