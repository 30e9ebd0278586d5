/*
 * Shows a pull-to-refresh list of car-looper entries for one label type taken from the launching
 * intent. That type string picks three things: the fallback header title, the search type put in
 * the request filter, and the value reported when the timed statistics event started in onResume
 * ends in onStop. refreshData sends the request: a pull down (or a retry from the tip module)
 * reloads from scratch, and a pull up asks for the next page using the last loaded item's
 * timeParam as a cursor. Results build up in mInfoList, which is handed whole to the adapter after
 * each non-empty page. ViewTipModule switches the screen between loading, failure, no-data and
 * content states.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchResultAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.HomeCarlooperTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarlooperListActivity extends BaseActivity {
    /**
     * Passed to the adapter through setCurrentAct to identify this screen as the host.
     */
    public static final int CARLOOPER_LIST_ACTIVITY = 102;
    private final static String DESTINY = "11";    //缘分车友
    private final static String CONGENIAL = "12";    //志趣相投
    private final static String SAME_CAR_TYPE = "13";    //同款新车
    private final static String NEAR = "14";    //附近车友
    @BindView(R.id.id_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout contentLayout;

    /**
     * Created in init and used both by onCreate and by the request callbacks, so init must run
     * before the first refreshData.
     */
    private ViewTipModule mViewTipModule;
    /**
     * Read from the intent in onCreate; every switch on it throws NullPointerException if the
     * intent carried no type.
     */
    private String type;
    /**
     * Accumulates pages across requests and is cleared only when a clean reload returns a
     * non-empty page.
     */
    private List<Object> mInfoList = new ArrayList<>();
    private SearchResultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlooper_list);

        bindHeaderView();
        // Binding must come before init, which uses mPullRecyclerView and contentLayout straight
        // away.
        ButterKnife.bind(this);
        init();
        setLeftTitle();
        type = IntentExtra.getCarlooperLabelType(getIntent());
        String title = IntentExtra.getCarlooperLabelTitle(getIntent());
        // An explicit title in the intent wins; otherwise the title comes from the type, and an
        // unmatched type leaves the header title unset.
        if (!TextUtils.isEmpty(title)) {
            setHeaderTitle(title);
        } else {
            switch (type) {
                case DESTINY:
                    setHeaderTitle(getResources().getString(R.string.carlooper_destiny));
                    break;
                case CONGENIAL:
                    setHeaderTitle(getResources().getString(R.string.carlooper_congenial));
                    break;
                case SAME_CAR_TYPE:
                    setHeaderTitle(getResources().getString(R.string.carlooper_same_car_type));
                    break;
                case NEAR:
                    setHeaderTitle(getResources().getString(R.string.carlooper_near));
                    break;
            }
        }
        // The first load is a clean one, so it replaces any contents and may show the no-data
        // state.
        mViewTipModule.showLodingState();
        refreshData(true);
    }

    private void init() {
        mAdapter = new SearchResultAdapter(mActivity);
        mAdapter.setCurrentAct(CARLOOPER_LIST_ACTIVITY);
        mPullRecyclerView.setAdapter(mAdapter);
        // BOTH enables pull down and pull up; refreshData lowers it to PULL_FROM_START once a page
        // comes back empty.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(false);
            }
        });
        // The retry callback shows the loading state again and repeats a clean load.
        mViewTipModule = new ViewTipModule(mActivity, contentLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mViewTipModule.showLodingState();
                refreshData(true);
            }
        });
    }

    /**
     * clean true means reload from the first page and replace the list; false means fetch the page
     * after the last loaded item and append it.
     */
    private void refreshData(final boolean clean) {
        // A fresh filter is built for every request, with only mType set from the label type.
        CarLooperFilter filter = new CarLooperFilter();
        switch (type) {
            case DESTINY:
                filter.mType = CarLooperFilter.CarlooperSearchType.DESTINY;
                break;
            case CONGENIAL:
                filter.mType = CarLooperFilter.CarlooperSearchType.CONGENIAL;
                break;
            case SAME_CAR_TYPE:
                filter.mType = CarLooperFilter.CarlooperSearchType.SAME_CAR_TYPE;
                break;
            case NEAR:
                filter.mType = CarLooperFilter.CarlooperSearchType.NEAR;
                break;
        }
        // If mType is still ALL after the switch, no request is sent and the failure state is
        // shown.
        if (filter.mType == CarLooperFilter.CarlooperSearchType.ALL) {
            mViewTipModule.showFailState("error_1");
            return;
        }
        // The cursor stays empty for a clean load or an empty list, and also when the last item is
        // not a CarlooperInfo. For example, 20 loaded entries whose last timeParam is "t20" make a
        // pull up send "t20".
        String timeParam = "";
        if (mInfoList != null && !mInfoList.isEmpty() && !clean) {
            Object lastItem = mInfoList.get(mInfoList.size() - 1);
            if (lastItem instanceof CarlooperInfo) {
                timeParam = ((CarlooperInfo) lastItem).timeParam;
            }
        }
        DiscoveryWebService.getInstance().postHomeCarloopers(true, filter, timeParam, clean, new MyAppServerTaskCallback<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO>() {
            @Override
            public void onSuccess(HomeCarlooperTask.QueryParams queryParams, String s, HomeCarlooperTask.ResJO resJO) {
                // The refresh indicator is stopped on every outcome so the pull gesture can be
                // used again.
                mPullRecyclerView.onRefreshComplete();
                // The content state is shown first; the branches below may replace it with the
                // no-data state.
                mViewTipModule.showSuccessState();
                if (resJO != null && resJO.result != null) {
                    List<Object> list = resJO.result.revertData();
                    if (list != null && list.size() > 0) {
                        // A non-empty clean page drops old items and turns pull up back on in case
                        // an earlier empty page had turned it off.
                        if (clean) {
                            mInfoList.clear();
                            mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mInfoList.addAll(list);
                        // The adapter always receives the full accumulated list, not only the new
                        // page.
                        mAdapter.setDataList("", mInfoList);
                    } else {
                        if (clean) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                        } else {
                            // An empty page during paging means there is nothing further, so pull
                            // up is turned off and only pull down remains.
                            mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else {
                    // A missing response body shows no-data only for a clean load; during paging
                    // the items already shown stay as they are.
                    if (clean) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                    }
                }
            }

            @Override
            public void onFailure(HomeCarlooperTask.QueryParams queryParams, String s, HomeCarlooperTask.ResJO resJO) {
                mPullRecyclerView.onRefreshComplete();
                // Failure and error states appear only when nothing is shown yet, so an existing
                // list is not hidden by a failed page load.
                if (CarlooperListActivity.this.mInfoList.size() == 0) {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onError(Throwable error) {
                mPullRecyclerView.onRefreshComplete();
                if (CarlooperListActivity.this.mInfoList.size() == 0) {
                    mViewTipModule.showFailState("error_2");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a timed statistics event that onStop ends.
        PeldenoStatsCommonAgent.onStartTimeEvent("220801");
    }

    @Override
    protected void onStop() {
        super.onStop();
        String result;
        // Maps the label type to a code from "1" to "4" that is reported with the event; for
        // example, CONGENIAL reports "2".
        switch (type) {
            case DESTINY:
                result = "1";
                break;
            case CONGENIAL:
                result = "2";
                break;
            case SAME_CAR_TYPE:
                result = "3";
                break;
            case NEAR:
                result = "4";
                break;
            default:
                // An unmatched type returns early, so the timed event started in onResume is never
                // ended.
                return;
        }
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "220801", new String[]{result});
    }

}
