/*
 * Hosts two fragments declared in its layout, a download manager and a city list, and switches
 * between them by hiding one and showing the other in a single transaction. The tab text views
 * drive the switch and restyle themselves. A flag records which fragment is visible so a back
 * press on the city list can be handled by that fragment first. The activity stays registered on
 * the global event bus from onCreate to onDestroy and asks the city list to initialize when an
 * OfflineDownloadPageLoadOverEvent arrives.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.OfflineDownloadPageLoadOverEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class OfflineMapActivity extends BaseActivity {
    /**
     * Tab identifiers shared by changeFragment and setBtnStatus.
     */
    private static final int LOAD_MANAGE = 1;
    private static final int CITY_LIST = 2;

    /**
     * True while the city list is shown; onBackPressed reads it.
     */
    private boolean mIsShowCityListFragment;
    @BindView(R.id.load_manage_text)
    TextView mLoadManageTv;
    @BindView(R.id.city_list_text)
    TextView mCityListTv;

    private DownloadManageFragment mDownloadManageFragment;
    private CityListFragment mCityListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check prevents a second registration of the same activity; onDestroy
        // does the matching unregister.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }     //接收消息
        setContentView(R.layout.offline_map_activity);
        ButterKnife.bind(mActivity);
        FragmentManager fragmentManager = getFragmentManager();
        // Both fragments are found by ID in the layout set just above, so setContentView must come
        // before these lookups and before the first changeFragment.
        mDownloadManageFragment = (DownloadManageFragment) fragmentManager.findFragmentById(R.id.load_manage_fragment);
        mCityListFragment = (CityListFragment) fragmentManager.findFragmentById(R.id.city_list_fragment);
        // Startup shows the download manager but does not call setBtnStatus, so the tabs keep the
        // styling given by the layout.
        changeFragment(LOAD_MANAGE);
    }

    @OnClick(R.id.load_manage_text)
    void changeToLoadMange() {
        changeFragment(LOAD_MANAGE);
        setBtnStatus(LOAD_MANAGE);
    }

    @OnClick(R.id.city_list_text)
    void changeToCityList() {
        changeFragment(CITY_LIST);
        setBtnStatus(CITY_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    /**
     * Gives the chosen tab the selected colour and background and resets the other tab; any other
     * type changes nothing.
     */
    private void setBtnStatus(int type) {
        switch (type) {
            case LOAD_MANAGE:
                mLoadManageTv.setTextColor(getResources().getColor(R.color.nav_voice_land_bg));
                mLoadManageTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_tab_selected_bg));
                mCityListTv.setTextColor(getResources().getColor(R.color.tab_title_color));
                mCityListTv.setBackgroundDrawable(null);
                break;
            case CITY_LIST:
                mCityListTv.setTextColor(getResources().getColor(R.color.nav_voice_land_bg));
                mCityListTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_tab_selected_bg));
                mLoadManageTv.setTextColor(getResources().getColor(R.color.tab_title_color));
                mLoadManageTv.setBackgroundDrawable(null);
                break;
            default:
                break;
        }
    }

    private void changeFragment(int type) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (type) {
            case LOAD_MANAGE:
                transaction.hide(mCityListFragment).show(mDownloadManageFragment);
                mIsShowCityListFragment = false;
                break;
            case CITY_LIST:
                transaction.hide(mDownloadManageFragment).show(mCityListFragment);
                mIsShowCityListFragment = true;
                break;
            default:
                break;
        }
        transaction.commit();
        // The soft keyboard is hidden on every switch, including the first one in onCreate.
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.left_back_text)
    void backToLast() {
        onBackBtnClick();
    }

    /**
     * Handles OfflineDownloadPageLoadOverEvent by initializing the city list fragment; a null
     * event is ignored.
     */
    public void onEventMainThread(OfflineDownloadPageLoadOverEvent event) {
        if (event != null) {
            mCityListFragment.initMyCitylistFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // On the city list, judgeShowSearchLayout gets the back press first, and the page closes
        // only when it returns false.
        if (mIsShowCityListFragment) {
            if (!mCityListFragment.judgeShowSearchLayout()) {
                onBackBtnClick();
            }
        } else {
            onBackBtnClick();
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910014"};
    }
}
