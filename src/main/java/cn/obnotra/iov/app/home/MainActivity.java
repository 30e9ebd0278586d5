/*
 * Builds the home screen in onCreate: three tab fragments go into a pager, and the pager selection
 * and the tab group's checked tab follow each other. Drawer rows route to onClick, and the right
 * drawer's list is loaded from the server each time it opens. onAttachFragment keeps any fragments
 * the system restores, so the pager and back handling act on the instances actually shown. Every
 * incoming intent, at launch or through onNewIntent, may show the screen over the lock screen,
 * pick a tab and open a link. The car passed to updateCarApps decides which recommendations
 * loadRecommendApps fetches.
 */
package cn.obnotra.iov.app.home;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.applicationopen.adapter.AppRecommendAdapter;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.widget.drag.DragRecyclerView;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.data.MyMenuData;
import cn.obnotra.iov.app.customized.data.VIPMenuData;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.setting.RecommendActivity;
import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.CustomTabGroup;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetRecommendAppTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.obnotra.iov.app.webview.weburl.MenuUrlUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a pager of the tabs car/map home, discovery and service mall, the "my" menu
 * drawer on the left and the app store drawer (recommended apps of the current car) on the right.
 * A link handed in by a push or ad opens over it; jumpFunId picks the tab (its index). The
 * product's VIP menu adds tabs and its "my" menu drawer rows, each opening its page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the pager indexes of the fixed tabs, and also the child indexes of their buttons
     * in mTabGroup.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVERY = 1;
    public static final int TAB_MALL = 2;

    private DrawerLayout mDrawerLayout;
    private ViewPager mPager;
    private CustomTabGroup mTabGroup;
    private PeldenoMenuFragment mMenuFragment;
    private DiscoveryFragment mDiscoveryFragment;
    private MallMenuFragment mMallFragment;
    private AppRecommendAdapter mRecommendAdapter;
    private String mCarId;
    private final List<View> mCustomMenus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        mPager = (ViewPager) findViewById(R.id.main_pager);
        mTabGroup = (CustomTabGroup) findViewById(R.id.main_tab_group);

        // During a restore, super.onCreate reattaches the saved fragments and onAttachFragment
        // stores them, so new instances are created only when none were restored.
        if (mMenuFragment == null) {
            mMenuFragment = new PeldenoMenuFragment();
        }
        if (mDiscoveryFragment == null) {
            mDiscoveryFragment = new DiscoveryFragment();
        }
        if (mMallFragment == null) {
            mMallFragment = new MallMenuFragment();
        }
        List<Fragment> tabs = new ArrayList<>();
        tabs.add(mMenuFragment);
        tabs.add(mDiscoveryFragment);
        tabs.add(mMallFragment);
        MainPagerAdapter adapter = new MainPagerAdapter(getFragmentManager());
        adapter.setList(tabs);
        // Keeps all three tabs alive, so switching tabs never destroys one.
        mPager.setOffscreenPageLimit(tabs.size());
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe checks the matching tab button; a tab press moves the pager below
                // without animation.
                onTabShown(position);
            }
        });
        mTabGroup.setOnCheckedChangeListener(new CustomTabGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomTabGroup group, int checkedId) {
                mPager.setCurrentItem(checkedId, false);
            }
        });
        // Clicking the home tab button goes through the listener, selecting page 0 at start.
        mTabGroup.getChildAt(TAB_HOME).performClick();

        // All of these rows share onClick; app_store_close has no case there, so it only closes
        // the drawers.
        for (int id : new int[]{R.id.menu_my_info, R.id.menu_contacts, R.id.menu_favorites, R.id.menu_setting,
                R.id.menu_recommend, R.id.app_store_close}) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView recommendList = (RecyclerView) findViewById(R.id.app_store_list);
        recommendList.setLayoutManager(new LinearLayoutManager(this));
        mRecommendAdapter = new AppRecommendAdapter(this);
        recommendList.setAdapter(mRecommendAdapter);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // The app store drawer reloads its recommendations each time it opens; any other
                // drawer refreshes the user's name.
                if (drawerView.getId() == R.id.main_app_store_drawer) {
                    loadRecommendApps();
                } else {
                    showMyInfo();
                }
            }
        });

        // Custom menus are added before handleIntent, though jumpFunId can only reach the three
        // fixed tabs.
        showCustomMenus();
        handleIntent(getIntent());
        CheckAppUpdateService.doCheck(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PeldenoMenuFragment) {
            mMenuFragment = (PeldenoMenuFragment) fragment;
        } else if (fragment instanceof DiscoveryFragment) {
            mDiscoveryFragment = (DiscoveryFragment) fragment;
        } else if (fragment instanceof MallMenuFragment) {
            mMallFragment = (MallMenuFragment) fragment;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // These window flags stay set for the rest of this activity's life; nothing here clears
        // them.
        if (IntentExtra.getDismissLockScreen(intent)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        String jumpFunId = IntentExtra.getJumpFunId(intent);
        // Only a single digit 0 to 2 is accepted: "1" clicks the discovery tab, while "3", "10" or
        // null leave the current tab.
        if (jumpFunId != null && jumpFunId.matches("[0-2]")) {
            mTabGroup.getChildAt(Integer.parseInt(jumpFunId)).performClick();
        }
        String url = IntentExtra.getWebViewUrl(intent);
        // The link opens on top of whatever tab is selected, using the jump mode given in the
        // intent.
        if (!TextUtils.isEmpty(url)) {
            PeldenoDataUtils.openUrl(this, url, IntentExtra.getAdUrlJumpMode(intent));
        }
    }

    /** The discovery tab loads its pages, the mall its H5 page, the first time they show. */
    private void onTabShown(int position) {
        ((android.widget.Checkable) mTabGroup.getChildAt(position)).setChecked(true);
        if (position == TAB_DISCOVERY) {
            mDiscoveryFragment.delayLoad();
        } else if (position == TAB_MALL && mMallFragment.isVewControllerNull()) {
            mMallFragment.loadStartPage();
        }
    }

    /** The VIP menu's items after the tabs and the "my" menu's after the drawer's rows. */
    public void showCustomMenus() {
        // Views added by an earlier call are removed first, so calling this again rebuilds the
        // menus rather than duplicating them.
        for (View item : mCustomMenus) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        mCustomMenus.clear();
        ArrayList<VIPMenuData.Item> vip = CustomizedHelper.getVIPMenu();
        // A null list from CustomizedHelper is treated as empty; VIP items are drawn with the icon
        // on top, like the tabs.
        for (VIPMenuData.Item item : vip == null ? new ArrayList<VIPMenuData.Item>() : vip) {
            addCustomMenu(mTabGroup, R.layout.main_tab_item, item.name, null, item.drawable, item.url);
        }
        ArrayList<MyMenuData.Item> my = CustomizedHelper.getMyMenuData();
        // "My" menu items are drawn with the icon on the left, like the drawer rows.
        for (MyMenuData.Item item : my == null ? new ArrayList<MyMenuData.Item>() : my) {
            addCustomMenu((ViewGroup) findViewById(R.id.main_menu_drawer), R.layout.main_menu_item, item.name,
                    item.drawable, null, item.url);
        }
    }

    private void addCustomMenu(ViewGroup parent, int layout, String name, Drawable left, Drawable top,
                               final String url) {
        TextView item = (TextView) getLayoutInflater().inflate(layout, parent, false);
        item.setText(name);
        item.setCompoundDrawablesWithIntrinsicBounds(left, top, null, null);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawers close first, so the page opens over the plain home screen.
                mDrawerLayout.closeDrawers();
                BaseWebUrl page = MenuUrlUtils.getMenuUrl(url);
                // A url that MenuUrlUtils cannot resolve makes the item do nothing apart from
                // closing the drawers.
                if (page != null) {
                    PeldenoDataUtils.openUrl(mActivity, page.requestUrl());
                }
            }
        });
        parent.addView(item);
        // Tracked so showCustomMenus can remove this view later.
        mCustomMenus.add(item);
    }

    public void openMenu() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /** A drag past the end of the car app strip opens the app store drawer. */
    public void addViewInDrawerLayout(View view) {
        // Any other kind of view is ignored.
        if (view instanceof DragRecyclerView) {
            ((DragRecyclerView) view).setDragListener(new DragRecyclerView.DragListener() {
                @Override
                public void onDragIntercept(DragRecyclerView v, MotionEvent event) {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                }
            });
        }
    }

    /** The apps added to the car, from the local data; the car becomes the app store's car. */
    public List<CarAppInfo> updateCarApps(String carId) {
        // Remembered for loadRecommendApps, which runs when the app store drawer opens.
        mCarId = carId;
        return CarAppUtils.getAddedCarApps(carId);
    }

    private void loadRecommendApps() {
        // Captured in a final local, so the reply is stored against the car it was asked for even
        // if mCarId changes meanwhile.
        final String carId = mCarId;
        // With no car chosen yet, opening the drawer keeps the previous list.
        if (TextUtils.isEmpty(carId)) {
            return;
        }
        AppWebService.getInstance().getRecommendAppList(carId, null, null,
                new MyAppServerGetTaskCallback<GetRecommendAppTask.QueryParams, GetRecommendAppTask.ResJO>() {
                    @Override
                    public void onSuccess(GetRecommendAppTask.QueryParams params, Void aVoid,
                                          GetRecommendAppTask.ResJO resJO) {
                        ArrayList<CarAppInfo> apps = new ArrayList<>();
                        if (resJO.result != null) {
                            for (GetRecommendAppTask.ResJO.ResultItem item : resJO.result) {
                                // Null entries and entries without info are skipped, so a result
                                // of [null, {info: x}] yields just [x].
                                if (item != null && item.info != null) {
                                    apps.add(item.info);
                                }
                            }
                        }
                        // The added apps are read again at reply time and passed with the
                        // recommendations.
                        mRecommendAdapter.setData(carId, apps, CarAppUtils.getAddedCarApps(carId));
                    }

                    @Override
                    public void onFailure(GetRecommendAppTask.QueryParams params, Void aVoid,
                                          GetRecommendAppTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers false once the activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showMyInfo() {
        UserInfo me = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        ((TextView) findViewById(R.id.menu_my_info)).setText(me == null || TextUtils.isEmpty(me.getNickname())
                ? getString(R.string.my_info) : me.getNickname());
    }

    @Override
    public void onClick(View v) {
        // Every row closes the drawers first, including ones with no case below.
        mDrawerLayout.closeDrawers();
        switch (v.getId()) {
            case R.id.menu_my_info:
                ActivityNav.user().startMyInfo(this, mPageInfo, getUserId_2());
                break;
            case R.id.menu_contacts:
                ActivityNav.home().startContactActivity(this, mPageInfo);
                break;
            case R.id.menu_favorites:
                ActivityNav.discovery().startFavoriteActivity(this, mPageInfo);
                break;
            case R.id.menu_setting:
                startScreen(SettingActivity.class);
                break;
            case R.id.menu_recommend:
                startScreen(RecommendActivity.class);
                break;
            default:
                break;
        }
    }

    private void startScreen(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // The current page info travels with the intent to the new screen.
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; then, on the home tab, a full-screen map if
        // closeFullScreenMap reports it closed one.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START) || mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawers();
        } else if (mPager.getCurrentItem() == TAB_HOME && mMenuFragment.closeFullScreenMap()) {
            return;
        } else {
            // Otherwise the task moves to the background and the activity is not finished, so its
            // state survives.
            moveTaskToBack(true);
        }
    }
}
