/*
 * Shows a city's events in a pull-to-refresh list. Its rows are a city bar, an optional empty
 * marker and the event items, all kept in one list the adapter reads. load fetches a page using
 * the current city, location, filter and paging cursor; a first-page load rebuilds the list, and a
 * next-page load appends to it. Filter and city choices come back through onActivityResult.
 * Event-bus events reload the list or adjust one event's sign-up count; the screen registers on
 * the bus in onCreate and unregisters in onDestroy.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;

/**
 * The events of a city, under the chosen filter (time, tag, order): the city bar on top, then the
 * events; pull down reloads, pull up loads the next page. Friends' and my events and the event
 * search are a tap away.
 */
public class ActivitiesActivity extends BaseActivity implements RecyclerItemClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Request code for FilterActivity; onActivityResult uses it to tell the filter result apart
     * from the city chooser's.
     */
    public static final int REQUEST_CODE_FILTER = 0x20;
    /** Row 0: the adapter shows the city bar for it. */
    private static final Object CITY_BAR = new Object();

    private PullToRefreshRecyclerView mRecyclerView;
    private ViewTipModule mTipModule;
    private ActivityAdapter mAdapter;
    /**
     * Mixed rows: CITY_BAR, an EmptyEntity when the first page is empty, and ActivityResJo items.
     * onRecyclerItemClick indexes this list directly by the clicked position.
     */
    private final List<Object> mActivities = new ArrayList<>();
    /**
     * Paging cursor taken from the last non-empty page; it is sent only on next-page loads.
     */
    private String mParam;
    /**
     * Time 0, no tag and sort 1 are the starting values. They match the defaults read back from
     * FilterActivity's result, and all three are replaced from it.
     */
    private int mTime;
    private String mTag;
    private int mSort = 1;

    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivitiesActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.all_activities));
        setRightTitle(getString(R.string.filter));
        // The right header title opens the filter for a result handled under REQUEST_CODE_FILTER.
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "find_activity_screen");
                startActivityForResult(FilterActivity.newIntent(mActivity, getPageInfo()), REQUEST_CODE_FILTER);
            }
        });
        findViewById(R.id.tv_friends_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "find_activity_friends");
                // The same user screen is opened with 2 here and with 3 for my events below, in
                // both cases with no extra id.
                startActivity(UserActivity.newIntent(mActivity, 2, null, getPageInfo()));
            }
        });
        findViewById(R.id.tv_my_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "find_activity_me");
                ActivityNav.discovery().startUserActivity(mActivity, 3, null, getPageInfo());
            }
        });
        findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "find_activity_search");
                // The search starts in the city the bar currently shows.
                ActivityNav.discovery().startSearchActivity(mActivity, city(), getPageInfo());
            }
        });
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.activities_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Mode BOTH enables both gestures: pull down reaches onPullDownToRefresh and pull up
        // reaches onPullUpToRefresh.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter = new ActivityAdapter(this, mActivities, this);
        mRecyclerView.setAdapter(mAdapter);
        // The tip module's retry reloads from the first page.
        mTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.content_layout), mRecyclerView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        load(true);
                    }
                });
        // Registered here and unregistered in onDestroy, so the event handlers below only run
        // while the screen exists.
        EventBusManager.global().register(this);
        load(true);
    }

    /** The city the bar shows: the one picked last, else where I am. */
    private String city() {
        // A city saved from an earlier pick wins over the current location.
        String city = SharedPreferencesUtils.getLastActivityCity(this);
        if (MyTextUtils.isBlank(city)) {
            GeoCodingAddressDO location = SharedPreferencesUtils.getLocationData(this);
            // A located city loses a trailing 市 character, so a three-character name ending in it
            // becomes its first two. With no location or a blank city, a fixed default city is
            // used.
            city = location != null && MyTextUtils.isNotBlank(location.addressCity)
                    ? location.addressCity.replaceFirst("市$", "") : "重庆";
        }
        return city;
    }

    /**
     * Linear search by exact name. If the list is null or nothing matches, the name itself is sent
     * in place of a code.
     */
    private String cityCode(String city) {
        ArrayList<CityBean> cities = CityData.getInstance(this).getCities();
        if (cities != null) {
            for (CityBean bean : cities) {
                if (city.equals(bean.city_name)) {
                    return bean.city_code;
                }
            }
        }
        return city;
    }

    /**
     * With first true, this asks for the first page and rebuilds the list; with false, it appends
     * the next page using mParam.
     */
    private void load(final boolean first) {
        // Coordinates stay null without a stored location, and they are passed in the order lng,
        // then lat.
        Double lat = null, lng = null;
        GeoCodingAddressDO location = SharedPreferencesUtils.getLocationData(this);
        if (location != null) {
            lat = location.lat;
            lng = location.lng;
        }
        DiscoveryWebService.getInstance().getActivityList(true, cityCode(city()), mTime, mTag, mSort, lng, lat, 0,
                first ? null : mParam, new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityListTask.QueryParams q, Void v, GetActivityListTask.ResJO resJO) {
                        // The spinner is stopped on every outcome, so neither pull gesture stays
                        // stuck.
                        mRecyclerView.onRefreshComplete();
                        mTipModule.showSuccessState();
                        // A missing result or a missing list is treated as an empty page.
                        List<ActivityResJo> items = resJO.result == null || resJO.result.activitylists == null
                                ? new ArrayList<ActivityResJo>() : resJO.result.activitylists;
                        // A first page always starts with CITY_BAR, so after any successful first
                        // load mActivities is never empty again.
                        if (first) {
                            mActivities.clear();
                            mActivities.add(CITY_BAR);
                            if (items.isEmpty()) {
                                mActivities.add(new EmptyEntity());
                            }
                        }
                        // An empty page leaves mParam untouched, so the next pull up asks for the
                        // same cursor again. Example: a first page of 10 gives [CITY_BAR, 10
                        // items]. A later empty page keeps those 11 rows and the old cursor.
                        if (!items.isEmpty()) {
                            mParam = resJO.result.param;
                            mActivities.addAll(items);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GetActivityListTask.QueryParams q, Void v, GetActivityListTask.ResJO resJO) {
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showFailure(mActivity, resJO);
                        // The fail screen shows only before any first page has loaded. Afterwards
                        // only the toast appears, and the rows already loaded stay.
                        if (mActivities.isEmpty()) {
                            mTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showError(mActivity);
                        if (mActivities.isEmpty()) {
                            mTipModule.showFailState("error_2");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the screen is destroyed are dropped, so no
                        // callback touches its views.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // Only event rows open the intro; taps on the city bar or the empty marker do nothing.
        Object o = mActivities.get(position);
        if (o instanceof ActivityResJo) {
            ActivityNav.discovery().startActivityIntro(this, ((ActivityResJo) o).actid,
                    ((ActivityResJo) o).acttype, getPageInfo());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        load(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        load(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results need RESULT_OK and data; a cancel leaves the city and the filter unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CityAddrChooseBar.REQUEST_CODE_CHOOSE_CITY) {
            String city = data.getStringExtra("city");
            // A blank pick, or the city already shown, does nothing. The new city is saved first
            // because load reads it back through city().
            if (MyTextUtils.isNotBlank(city) && !city.equals(city())) {
                SharedPreferencesUtils.saveLastActivityCity(this, city);
                // The bar is searched for inside the list. If it is not found, only the reload
                // updates the screen.
                CityAddrChooseBar bar = (CityAddrChooseBar) mRecyclerView.getRefreshableView()
                        .findViewById(R.id.city_filter_layout);
                if (bar != null) {
                    bar.updateChoosedCity(city);
                }
                load(true);
            }
        } else if (requestCode == REQUEST_CODE_FILTER) {
            int type = data.getIntExtra("type", 0);
            mTime = data.getIntExtra("time", 0);
            // type 0 means no tag. When extras are missing, time defaults to 0 and sort to 1.
            mTag = type == 0 ? null : String.valueOf(type);
            mSort = data.getIntExtra("sort", 1);
            load(true);
        }
    }

    /** The bar switched to the city I am in. */
    public void onEventMainThread(CityAddrChooseBar.CityChangeEvent event) {
        // Reloads from the first page, so the old cursor is not sent.
        load(true);
    }

    /** A sign-up or its cancel changes that event's count. */
    public void onEventMainThread(ApplyActivityEvent event) {
        // Only the first event with a matching id changes, and no match leaves the list alone.
        // ACTTYPE_DEFAULT adds one and any other type subtracts one, so a count of 5 becomes 6
        // after a sign-up.
        for (Object o : mActivities) {
            if (o instanceof ActivityResJo && ((ActivityResJo) o).actid == event.getActivityId()) {
                ((ActivityResJo) o).applycnt += event.getActType() == ApplyActivityEvent.ACTTYPE_DEFAULT ? 1 : -1;
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }
}
