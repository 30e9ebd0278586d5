/*
 * Builds the home tab around one current car. onViewCreated wires the title bar, the map slide
 * control, the app strip and the card list, and registers for global events. It fills everything
 * from local data first, then asks the server for fresh data. loadCars picks the car and showCar
 * pushes it into the title, the app strip and the map panel. loadCards rebuilds the card data from
 * the local chat, notice and team tables, plus the pinned public accounts held in mStickPublics,
 * which only the init-data reply sets. The main-thread event handlers rerun these loaders, and
 * onDestroyView must undo every registration made in onViewCreated.
 */
package cn.obnotra.iov.app.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.applicationopen.widget.drag.MainRecyclerView;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.car.dynamic.MapDetailFunctionView;
import cn.obnotra.iov.app.customized.CustomizedEvent;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.HomeFloatMenuData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.map.AppStoreControl;
import cn.obnotra.iov.app.home.map.HomeMapTitleLayout;
import cn.obnotra.iov.app.home.map.HomeMenuControl;
import cn.obnotra.iov.app.home.map.HomeState;
import cn.obnotra.iov.app.home.map.MapParentRelativeLayout;
import cn.obnotra.iov.app.home.map.MoreCarPopAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.data.CarAppInfoUpdate;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppInfoUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.sys.eventbus.events.CarListUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.subscribers.HomeCardsSubscriber;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.obnotra.iov.app.webview.weburl.MenuUrlUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.MainTipView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The car/map home tab: title with the current car, a small map that a tap opens full screen
 * (with the car's map functions), the car's app strip, and the card list of chats, notices and
 * pinned public accounts built from the local data.
 */
public class PeldenoMenuFragment extends BaseFragment implements HomeMapTitleLayout.OnHomeStateListener,
        HomeCardsSubscriber.EventsListener, View.OnClickListener {
    /** Height of the small home map, dp. */
    public static final int MAP_HEIGHT = 160;

    /**
     * Set by the ButterKnife.bind call in onViewCreated and cleared by mUnbinder.unbind in
     * onDestroyView, so these views are usable only between the two.
     */
    HomeMapTitleLayout mMapTitleLayout;
    MainRecyclerView mHomeListLv;
    LinearLayout mHomeMapLayout;
    MapParentRelativeLayout mHomeMapClickLayout;
    View mNoScreenLayout;
    View mAllScreenLayout;
    View mAppLayout;
    ProgressBar mHeaderTitleLoading;
    KplayBarLayout mKplayBar;
    MapDetailFunctionView mFunctionView;
    RelativeLayout mNotifyLayout;
    MainTipView mMainTipView;

    private Unbinder mUnbinder;
    private HomeMenuControl mHomeMenuControl;
    private PeldenoMapManager mMapManager;
    private AppStoreControl mAppStoreControl;
    private CardsAdapter mCardsAdapter;
    private HomeCardsSubscriber mCardsSubscriber;
    /**
     * Pinned public accounts from the last init-data reply; null until it arrives, and while null
     * loadCards pins nothing.
     */
    private ArrayList<PublicConfigureInfo> mStickPublics;
    /**
     * Kept non-null: loadCars replaces a null result with an empty list, and showMoreCars indexes
     * it by dialog row.
     */
    private List<CarInfo> mCars = new ArrayList<>();
    /**
     * Id of the car on show; null when the user has no car.
     */
    private String mCarId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_peldeno_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any of the view fields above is touched below.
        mUnbinder = ButterKnife.bind(this, view);
        mMapTitleLayout.setOnItemClickListener(this);
        view.findViewById(R.id.home_map_back_btn).setOnClickListener(this);
        mFunctionView.findViewById(R.id.back_btn).setOnClickListener(this); // the panel's back leaves the full map
        mAppStoreControl = new AppStoreControl(mActivity, view);
        // Card actions that run background work block the screen with one shared BlockDialog,
        // shown on start and dismissed on end.
        mCardsAdapter = new CardsAdapter((BaseActivity) mActivity, new AsyncProcessListener() {
            private final BlockDialog mDialog = new BlockDialog(mActivity);

            @Override
            public void onProcessStart() {
                mDialog.show();
            }

            @Override
            public void onProcessEnd() {
                mDialog.dismiss();
            }
        });
        mHomeListLv.setAdapter(mCardsAdapter);
        mHomeMenuControl = new HomeMenuControl(mActivity, mNoScreenLayout, mMapTitleLayout, mHomeMapLayout,
                mAllScreenLayout, mHomeMapClickLayout, mHomeListLv, mKplayBar);
        mHomeMenuControl.setMoveListener(this);
        // The map's lifecycle is driven by hand from onResume and onDestroyView.
        mMapManager = PeldenoMapManager.create(mActivity, this, R.id.mapFragment, false);
        initFloatMenu();

        mCardsSubscriber = new HomeCardsSubscriber(this);
        EventBusManager.global().register(mCardsSubscriber);
        // A sticky registration also receives the last sticky event already posted, so a car list
        // or customisation sent before this view existed still reaches the onEventMainThread
        // handlers.
        EventBusManager.global().registerSticky(this);
        // Local data fills the screen at once; the server calls below only refresh it later.
        loadCars();
        loadCards();
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        CommonDataWebService.getInstance().getAppInitData(true, new GetAppInitDataCallback() {
            @Override
            public void onSuccess(GetAppInitDataTask.QueryParams queryData, Void bodyData,
                                  GetAppInitDataTask.ResJO resJO) {
                super.onSuccess(queryData, bodyData, resJO);
                // A reply without a result keeps the previous pinned list and cards.
                if (resJO != null && resJO.result != null) {
                    mStickPublics = resJO.result.publicstick;
                    loadCards();
                }
            }

            @Override
            public boolean acceptResp() {
                // Replies that arrive after the view is destroyed are dropped, since loadCards
                // touches the adapter and its views.
                return !isViewDestroyed();
            }
        });
        // The driving-event kinds (names and icons) that trip replays show.
        CommonDataWebService.getInstance().getPeldenoCarActionData(true, null);
    }

    /** The floating menu button the product's custom config may give (an icon and a link). */
    private void initFloatMenu() {
        // Also called on CustomizedEvent, so every setting is reapplied each time rather than
        // relying on a previous call.
        final HomeFloatMenuData menu = CustomizedHelper.getHomeFloatMenu();
        mMainTipView.setUrl(menu == null ? null : menu.url); // a dropped menu leaves no link: hidden
        if (menu != null) {
            mMainTipView.setImageDrawable(menu.getIconBitmap(), menu.getIconHideBitmap());
            mMainTipView.setMenuId(menu.id);
        }
        // Visibility depends on the tip view's own isVerification check; onMapMove repeats that
        // check while the map slides.
        ViewUtils.setVisible(mMainTipView, mMainTipView.isVerification());
        mMainTipView.setMenuListener(new MainTipView.MainMenuListener() {
            @Override
            public void goMenu() {
                // The link is resolved at tap time from the menu captured when this listener was
                // set; a null or unresolvable url does nothing.
                BaseWebUrl url = MenuUrlUtils.getMenuUrl(menu == null ? null : menu.url);
                if (url != null) {
                    PeldenoDataUtils.openUrl(mActivity, url.requestUrl());
                }
            }
        });
    }

    /** My cars from the local data; keeps the current car if it is still mine. */
    private void loadCars() {
        mCars = getAppHelper().getCarData().getMyCarList(getUserId());
        if (mCars == null) {
            mCars = new ArrayList<>();
        }
        // The first car is the default, and the loop keeps mCarId if it is still in the list.
        // Example: with cars [A, B] and mCarId B the result is B; with mCarId C the result is A;
        // with no cars it is null.
        String carId = mCars.isEmpty() ? null : mCars.get(0).carId;
        for (CarInfo car : mCars) {
            if (car.carId.equals(mCarId)) {
                carId = mCarId;
            }
        }
        showCar(carId);
    }

    private void showCar(String carId) {
        // Only a change to a non-null id counts as new. Calls with the same id, such as reloads or
        // customisation events, refresh the title and app strip but leave the map panel bound.
        boolean newCar = carId != null && !carId.equals(mCarId);
        mCarId = carId;
        CarInfo current = null;
        // If carId is not in mCars, current stays null and the title falls back to the custom
        // title, then to the app name.
        for (CarInfo car : mCars) {
            if (car.carId.equals(carId)) {
                current = car;
            }
        }
        String title = CustomizedHelper.getTitle();
        mMapTitleLayout.setTitle(current != null ? current.getDisplayName()
                : title != null ? title : getString(R.string.app_name), mCars.size() > 1);
        // Without a current car the app strip is masked and not loaded.
        mAppStoreControl.setAppMask(current != null);
        if (current != null) {
            mAppStoreControl.updateCarAppStore(carId);
        }
        if (current != null && newCar) {
            // the car's place and state on the map
            mMapManager.clearMapMarkers();
            // The panel is paused before it is rebound, so its work for the old car stops. It is
            // resumed here only when the fragment is resumed; otherwise onResume does it later.
            mFunctionView.pause();
            mFunctionView.bind(mActivity, mMapManager, carId);
            if (isResumed()) {
                mFunctionView.resume();
            }
        }
    }

    private void loadCards() {
        String uid = getUserId();
        // Ids of pinned public accounts, handed to the group chat query; null entries and null ids
        // are skipped.
        HashSet<String> stickIds = new HashSet<>();
        if (mStickPublics != null) {
            for (PublicConfigureInfo info : mStickPublics) {
                if (info != null && info.publicid != null) {
                    stickIds.add(info.publicid);
                }
            }
        }
        // The three queries fill one CardsData for the user, resetAllData swaps in the whole card
        // set, and only then is the adapter notified.
        CardsData data = new CardsData();
        DbHelperGroupChat.getGroupChats(data, uid, stickIds);
        DbHelperNotifySummary.getNotifySumarys(data, uid);
        DbHelperCircleTeam.getGroupIdInTeamList(data, uid);
        CardsController.getInstance().resetAllData(data, mStickPublics);
        mCardsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCardsChanged() {
        loadCards();
    }

    public void onEventMainThread(CarListUpdateEvent event) {
        loadCars();
    }

    public void onEventMainThread(CarAppsChangedEvent event) {
        // Events for other cars are ignored; only the car on show updates its app strip.
        if (event.carId != null && event.carId.equals(mCarId)) {
            mAppStoreControl.updateCarAppStore(mCarId);
        }
    }

    public void onEventMainThread(CarAppInfoUpdateEvent event) {
        CarAppInfoUpdate update = event.getUpdate();
        // Updates with no car id, or with another car's id, are ignored.
        if (update != null && update.getCid() != null && update.getCid().equals(mCarId)) {
            mAppStoreControl.cmdUpdateCarAppInfo(mCarId, update.getApps());
        }
    }

    /** The product's customisation changed: its title, menus and float menu again. */
    public void onEventMainThread(CustomizedEvent event) {
        // With the same id, showCar only redraws the title and app strip; the map panel stays
        // bound.
        showCar(mCarId);
        initFloatMenu();
        ((MainActivity) mActivity).showCustomMenus();
    }

    void clickMap() {
        mHomeMenuControl.goDown();
    }

    /** True when the full-screen map was open and now closes. */
    public boolean closeFullScreenMap() {
        // Returns false before onViewCreated has run or when the map is already small, so the
        // caller can go on with its own handling.
        if (mHomeMenuControl == null || !mHomeMenuControl.isAllScreen()) {
            return false;
        }
        mHomeMenuControl.goUp();
        return true;
    }

    @Override
    public void onMapMove(HomeState state) {
        // The float menu shows only in the normal state, and only while the tip view passes its
        // own check.
        ViewUtils.setVisible(mMainTipView, state == HomeState.normal && mMainTipView.isVerification());
    }

    @Override
    public void onClick(View v) {
        // The title bar's three buttons, the full map's back button and the function panel's back
        // button all arrive here, told apart by view id.
        switch (v.getId()) {
            case R.id.home_menu_btn:
                ((MainActivity) mActivity).openMenu();
                break;
            case R.id.home_contact_btn:
                ActivityNav.home().startContactActivity(mActivity, ((BaseActivity) mActivity).getPageInfo());
                break;
            case R.id.home_title_tv:
                showMoreCars();
                break;
            case R.id.home_map_back_btn:
            case R.id.back_btn:
                closeFullScreenMap();
                break;
            default:
                break;
        }
    }

    private void showMoreCars() {
        // With fewer than two cars there is nothing to pick, and the title then shows no arrow.
        if (mCars.size() < 2) {
            return;
        }
        MoreCarPopAdapter adapter = new MoreCarPopAdapter(mActivity);
        adapter.setData(mCars, null);
        new AlertDialog.Builder(mActivity).setTitle(R.string.select_car)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index; it matches mCars because the adapter was given
                        // that same list.
                        showCar(mCars.get(which).carId);
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapManager.onResume();
        // The panel is resumed after super.onResume and paused before super.onPause, so it runs
        // only while the fragment is resumed; showCar checks isResumed to keep the same rule.
        mFunctionView.resume();
    }

    @Override
    public void onPause() {
        mFunctionView.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors onViewCreated: the map, both bus registrations and the app strip are
        // released before the views are unbound.
        mMapManager.onDestroy();
        EventBusManager.global().unregister(mCardsSubscriber);
        EventBusManager.global().unregister(this);
        mAppStoreControl.onDestroy();
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
