/*
 * Builds the navigation destination picker: one RecyclerView backed by a list of mixed entity
 * objects (header, home/company card, favourite addresses, recent-search header, search history,
 * clear row) that NavigationDestListAdapter renders by element class. Each onStart starts device
 * location and refetches the address list from CarWebService. A successful response stores home,
 * company, common and recommended addresses, rebuilds the list with addData, then calls
 * searchRouteTime. searchRouteTime needs a location fix and at least one of home or company, so
 * the location listener also calls it; it writes travel-time text into the entry at index 1. Row
 * taps return through onRecyclerItemClick, which clears history or starts navigation.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾驶->导航->点击目的地输入框，进入的页面
 */
public class NavigationDestListActivity extends BaseActivity implements OnSwitchFragmentListener, RecyclerItemClickListener {

    /**
     * The adapter keeps this same mList reference, so every change below edits the list in place
     * and then notifies the adapter.
     */
    private NavigationDestListAdapter mListAdapter = null;
    /**
     * The element's runtime class picks the row type. addData always puts the header at index 0
     * and the HomeAndCompEntity at index 1, then favourites, the recent-search header, history and
     * the clear row.
     */
    private List<Object> mList = new ArrayList<Object>();

    /** 首页要显示地址的最大数量 */
    private int mMaxNum = 0;

    /**
     * Home and company addresses from the last successful fetch. Either may be null, and
     * searchRouteTime skips the missing one.
     */
    private NaviAddrInfo mHomeInfo;
    private NaviAddrInfo mCompInfo;

    /**
     * addFavoriteAddr takes from common first and then fills the remaining mMaxNum slots from
     * recommend.
     */
    private ArrayList<NaviAddrInfo> mCommon;
    private ArrayList<NaviAddrInfo> mRecommend;

    /**
     * Car id read from the intent in initData. It is used for the address request, the header
     * entities, the input page and the voice fragment.
     */
    private String mCid;
    /**
     * Switches the content area between loading, success, empty and failure states. Its retry
     * callback runs getNaviAddrList again.
     */
    private ViewTipModule mTipModule = null;

    //导航语音
    private NavVoiceFragment mNavVoiceFragment;

    //获取设备定位，为了排除噪点导致的数据跳动
    private LocationClient mLocationClient;
    /**
     * Latest device fix. It stays null until the first callback, and until then searchRouteTime
     * does nothing and the home/company row gets no start point.
     */
    private PeldenoMapLatLng myLocation;
    /**
     * Travel-time texts for home and company. Each fetch resets them to null. searchRouteTime
     * fills them with the near text (300 m or less) or a route-plan estimate.
     */
    private String mToHomeTime;
    private String mToCompTime;

    @BindView(R.id.search_input)
    EditText mSearchFilterView;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.content_layout)
    ViewGroup mContentLayout;
    @BindView(R.id.content_list)
    RecyclerView mContentRecycler;
    //语音按钮
    @BindView(R.id.recording_btn)
    View mVoiceBtn;


    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290002"};
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The client is created once and reused across start/stop cycles; onStop only cancels it.
        if (null == mLocationClient) {
            mLocationClient = new LocationClient(getApplicationContext(), false, true);
            mLocationClient.setOnDeviceLocationListener(new OnDeviceLocationLoadedListener() {
                @Override
                public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                    // The first fix always triggers a route-time search.
                    if (null == myLocation) {
                        myLocation = latLng;
                        searchRouteTime();
                    } else if ((int) PeldenoMapUtils.getDistance(myLocation, latLng)  > 300) {
                        myLocation = latLng;
                        searchRouteTime();
                    } else {
                        // Small moves still replace the stored position, so the next distance
                        // check and the start point use the newest fix.
                        myLocation = latLng;
                    }
                }
            });
        }
        // Restarted on every onStart to balance the cancel in onStop.
        mLocationClient.startLocation();

        // The address list is refetched each time the screen starts, which rebuilds the whole
        // list.
        getNaviAddrList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it inflates the layout and binds the views that initData gives
        // to ViewTipModule and that initRecyler configures.
        initView();
        initData(savedInstanceState);
        initRecyler();
    }

    private void initView() {
        setContentView(R.layout.activity_navi_confirm_dest);
        // Binding looks views up in the inflated layout, so it has to follow setContentView.
        ButterKnife.bind(this);

        initSearchLayout();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack, mVoiceBtn);
        mSearchFilterView.setHint(getString(R.string.common_text_title_search_place));
        // The field is not focusable, so a tap goes to the toInputDest click handler instead of
        // starting text entry here.
        mSearchFilterView.setFocusable(false);
    }
    private void initData(Bundle savedInstanceState) {
        mCid = IntentExtra.getCarId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        //初始化提示模块
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mContentRecycler, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                // A retry from the tip view reruns the same fetch.
                getNaviAddrList();
            }
        });
    }

    private void initRecyler() {

        // The adapter below is handed this same list instance.
        mList.clear();

        mListAdapter = new NavigationDestListAdapter(mActivity, mList, this);

        // The home/company holder asks this for a route start point; the method returns null
        // before the first location fix.
        mListAdapter.setGetStartPointListener(new PoiSearchView.GetStartPointListener(){

            @Override
            public PeldenoMapLatLng getStart() {
                if(null == myLocation){
                    return null;
                }
                return myLocation;
            }
        });

        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mListAdapter);
    }


    private void addSearchHistory() {
        // History always ends with a clear row, whose flag is true when the stored history is null
        // or empty.
        List<NaviAddrInfo> list = NavSearchHistoryController.getSearchHistoryList(mActivity);
        if (null != list && !list.isEmpty()){
            mList.addAll(list);
            mList.add(new ClearSearchEntity(false));
        } else {
            mList.add(new ClearSearchEntity(true));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        // Stops location updates while the screen is not visible; onStart restarts them.
        super.onStop();
        if(null != mLocationClient){
            mLocationClient.cancelLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Checks registration first, so unregistering is skipped when the activity is not
        // subscribed.
        if(EventBusManager.global().isRegistered(this)){
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void switchToVoiceFragment() {
        // The fragment is created once and reused. The first switch adds it into fragemnt_content,
        // and later switches show the same instance again.
        if (null == mNavVoiceFragment) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // Returns before building a transaction when the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Jump data is set again on every switch, before the transaction is committed.
        mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid, 1, -1);
        if (!mNavVoiceFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragemnt_content, mNavVoiceFragment);
        } else {
            fragmentTransaction.show(mNavVoiceFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void hideVoiceFragment() {
        if (null == mNavVoiceFragment) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (isFinishing()) {
            return;
        }

        // Hides instead of removing, so switchToVoiceFragment can show the same instance again.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.hide(mNavVoiceFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToNearFragment(String q) {
    }

    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, NavigationDestListActivity.class);
        // Stores the caller's PageInfo under the key "pageInfo".
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }


    //----------------------------------------------导航语音

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
    }

    //----------------------------------------------搜索

    @OnClick(R.id.search_input)
    void toInputDest() {
        // Opens the destination input page for this car with two empty text arguments and this
        // activity's page info.
        ActivityNav.car().startNaviInputDest(mActivity, //
                mCid, "", "", //
                1, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * 返回Activity
     */
    @OnClick(R.id.search_back)
    void backUp() {
        finish();
    }

    private void getNaviAddrList() {
        // The loading state is shown before the request, and each callback below moves the tip
        // module out of it.
        mTipModule.showLodingState();

        CarWebService.getInstance().getNaviAddrList(true, //
                mCid, //
                new MyAppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetNaviAddrListTask.QueryParams params, Void restOkResp, GetNaviAddrListTask.ResJO resJO) {
                        mTipModule.showSuccessState();

                        // Only a successful body with a result replaces the stored addresses;
                        // otherwise the list keeps its earlier contents.
                        if (resJO.isSuccess() && null != resJO.result) {
                            mHomeInfo = resJO.result.home;
                            mCompInfo = resJO.result.company;

                            mCommon = resJO.result.common;
                            mRecommend = resJO.result.recommend;

                            mMaxNum = resJO.result.maxNum;
                            // Times are cleared so the rebuilt home/company entry starts without
                            // stale text until searchRouteTime fills it in.
                            mToHomeTime = null;
                            mToCompTime = null;
                            // addData must come before searchRouteTime, because
                            // updateHomeAndCompView writes into mList.get(1), which must already
                            // be the new HomeAndCompEntity.
                            addData();
                            searchRouteTime();
                        }
                    }

                    @Override
                    public void onFailure(GetNaviAddrListTask.QueryParams params, Void restOkResp, GetNaviAddrListTask.ResJO resJO) {
                        // On failure the content area is emptied and a load-failed message with a
                        // retry button is shown.
                        mTipModule.changeToEmpty();
                        mTipModule.loadFailedWithButton(R.drawable.tip_no_data_cry, R.string.load_data_fail);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Drops responses that arrive after the activity is destroyed, so the
                        // callbacks never touch released views.
                        if (NavigationDestListActivity.this.isDestroyedCompat()) {
                            return false;
                        }
                        return true;
                    }
                });
    }

    private void addFavoriteAddr() {
        // Caps favourites at mMaxNum in total, common first. Example: mMaxNum 5, common 3,
        // recommend 4 adds all 3 common, max drops to 2, then the first 2 recommended. With common
        // 6 it adds only the first 5 common and no recommended. mMaxNum 0 adds nothing. Null lists
        // are skipped.
        int max = mMaxNum;

        if (null != mCommon) {
            if (max < mCommon.size()) {
                for (int i = 0; i < max; i++) {
                    mList.add(mCommon.get(i));
                }
                return;
            } else {
                mList.addAll(mCommon);
                max -= mCommon.size();
            }
        }

        if (null != mRecommend) {
            if (max >= mRecommend.size()) {
                mList.addAll(mRecommend);
            } else {
                for (int i = 0; i < max; i++) {
                    mList.add(mRecommend.get(i));
                }
            }
        }
    }

    private void clearSearchHistory() {
        // Clears the stored history, then rebuilds the whole list, so the clear row comes back
        // flagged empty while the current travel times are kept.
        NavSearchHistoryController.clearHistoryList(mActivity);
        addData();
    }

    private void addData(){
        // Rebuilds from scratch on every call, which keeps the header at index 0 and
        // HomeAndCompEntity at index 1. The list always ends with at least four entries.
        mList.clear();
        //我常用的显示头部
        mList.add(new MostUsedHeaderEntity(mCid));
        //家的地址和公司的地址
        mList.add(new HomeAndCompEntity(mHomeInfo, mCompInfo, mToHomeTime, mToCompTime, mCid));
        //收藏的地址
        addFavoriteAddr();
        //搜索记录显示头部
        mList.add(new RecentSearchHeaderEntity());
        //添加最近搜索的历史记录
        addSearchHistory();

        // A full refresh is needed because every row may have moved.
        mListAdapter.notifyDataSetChanged();

    }

    private void searchRouteTime() {
        // Home and company are handled independently. A straight-line distance of 300 m or less
        // sets the near text at once. A farther target starts an asynchronous time-first driving
        // route plan, and its callback stores the formatted time. Example: home 250 m away shows
        // near immediately, while a company 4 km away keeps its current text until the route
        // result arrives.
        if (null == myLocation || (null == mHomeInfo && null == mCompInfo)) {
            return;
        }
        if (null != mHomeInfo) {
            // The int cast truncates, so 300.9 m counts as 300 and is shown as near.
            int disatance = (int) PeldenoMapUtils.getDistance(new PeldenoMapLatLng(myLocation.lat, myLocation.lng), //
                    new PeldenoMapLatLng(mHomeInfo.lat, mHomeInfo.lng));
            if (disatance <= 300) {
                mToHomeTime = getString(R.string.just_near);
            } else {
                // Each target gets its own search object. It is destroyed after its callback, or
                // right away when requestRoutePlan returns false.
                final PeldenoSearch search = new PeldenoSearch();
                search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
                    @Override
                    public void onRoutePlanSearch(RoutePlanLine result) {
                        // A null result leaves the previous time text in place.
                        if (null != result) {
                            mToHomeTime = getString(R.string.forecast_time, TimeUtils.getNaviDisplayTime(result.time));
                            updateHomeAndCompView();
                        }
                        search.destroy();
                    }
                });
                DrivingRoutePlanOption option = new DrivingRoutePlanOption();
                option.setFrom(new PeldenoMapLatLng(myLocation.lat, myLocation.lng));
                option.setTo(new PeldenoMapLatLng(mHomeInfo.lat, mHomeInfo.lng));
                option.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                if (!search.requestRoutePlan(option)) {
                    search.destroy();
                }
            }
        }

        // Same steps as for home. Both route requests can be in flight together, finish in either
        // order, and each one refreshes the row on its own.
        if(null != mCompInfo){
            int disatance = (int) PeldenoMapUtils.getDistance(new PeldenoMapLatLng(myLocation.lat, myLocation.lng), //
                    new PeldenoMapLatLng(mCompInfo.lat, mCompInfo.lng));
            if (disatance <= 300) {
                mToCompTime = getString(R.string.just_near);
            } else {
                final PeldenoSearch search = new PeldenoSearch();
                search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
                    @Override
                    public void onRoutePlanSearch(RoutePlanLine result) {
                        if (null != result) {
                            mToCompTime = getString(R.string.forecast_time, TimeUtils.getNaviDisplayTime(result.time));
                            updateHomeAndCompView();
                        }
                        search.destroy();
                    }
                });
                DrivingRoutePlanOption option = new DrivingRoutePlanOption();
                option.setFrom(new PeldenoMapLatLng(myLocation.lat, myLocation.lng));
                option.setTo(new PeldenoMapLatLng(mCompInfo.lat, mCompInfo.lng));
                option.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                if (!search.requestRoutePlan(option)) {
                    search.destroy();
                }
            }
        }

        // Pushes any near texts set above right away; route-plan times come later through their
        // callbacks.
        updateHomeAndCompView();
    }

    private void updateHomeAndCompView(){
        // Patches index 1 in place instead of rebuilding. The size check skips this before addData
        // has filled the list, since initRecyler leaves it empty.
        if(mList.size() > 2){
            HomeAndCompEntity entity = (HomeAndCompEntity)mList.get(1);
            entity.toHomeTime = mToHomeTime;
            entity.toCompTime = mToCompTime;
            // Refreshes only the home/company row, leaving the rest of the list untouched.
            mListAdapter.notifyItemChanged(1);
        }
    }

    //选择历史记录
    @Override
    public void onRecyclerItemClick(int position) {
        // The bounds check guards against a position that no longer exists after the list was
        // rebuilt.
        if(null != mList && mList.size() > position){
            Object entity = mList.get(position);
            if(entity instanceof ClearSearchEntity){
                clearSearchHistory();
            } else if(entity instanceof NaviAddrInfo){
                //跳转百度地图进行导航
                NaviAddrInfo info = (NaviAddrInfo)entity;
                // The start point is the last location saved in shared preferences, not
                // myLocation. If none is saved, the tap does nothing.
                PeldenoMapLatLng startLatLng = SharedPreferencesUtils.getLastLoc(mActivity);

                if(null != startLatLng){
                    PeldenoMapNavigation.startBaiduNavi(mActivity, startLatLng, //
                            new PeldenoMapLatLng(info.lat, info.lng) );
                }
            }
        }
    }
}
