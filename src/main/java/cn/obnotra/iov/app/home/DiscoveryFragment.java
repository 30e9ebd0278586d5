/*
 * Hosts a two-tab discovery screen, a life page and a car-friends page, in a ViewPager driven by a
 * SlidingTabLayout. The pager and its child fragments are built lazily by delayLoad, either from
 * onViewCreated when setDefaultLoad was called first or from a later delayLoad or
 * manualRefreshPage call; code that reaches mAdapter relies on that having happened. Changing tabs
 * swaps a publish button for a car-friend filter label, and each of them opens the one shared
 * action dialog with different entries. A chosen filter is saved to shared preferences, then
 * setFilterText reads it back and the car-friend page is refreshed.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperFilterActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarloopersFragment;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.life.LifeFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.honey.PeldenoHoneyStatistics;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment {

    /**
     * Static, so it lives as long as the process rather than the fragment instance. Only the first
     * view creation in the process resets the stored life filter type to 0 and the car-friend
     * filter to a fresh default.
     */
    public static boolean mFirstLoading = true;
    /**
     * Request code for CarlooperFilterActivity; onActivityResult compares against it to recognise
     * that screen's return.
     */
    public static final int REQUESTCODE_CARLOOPER_FILTER = 1;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.find_pager)
    ViewPager mFindPager;
    @BindView(R.id.publish_topic_btn)
    ImageButton mPublishTopicBtn;
    @BindView(R.id.carloopers_filter_tv)
    TextView mCarloopersFilterTv;
    private Unbinder unbinder;
    /**
     * Set once initFragments has run, so the pager is built at most once per fragment instance.
     */
    private boolean mDelayLoadData;
    /**
     * Index of the page the tab layout last reported. It stays 0 until the first page change,
     * which matches the life page at index 0.
     */
    private int mCurrPagePosition;
    private FindAdapter mAdapter;
    private CommonActionDialog dialog;
    /**
     * Holds the entries of whichever dialog is about to show. Both dialog builders clear it before
     * refilling, so the two menus never mix.
     */
    private List<ActionDialogAdapter.FontColor> mFontColorList = new ArrayList<>();
    private boolean isDefaultLoad;

    /**
     * Only takes effect at the next onViewCreated, which consumes the flag and resets it; once the
     * view exists, call delayLoad instead.
     */
    public void setDefaultLoad() {
        this.isDefaultLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Runs before the first-run reset below, so the label reflects whatever filter was stored
        // before that reset.
        setFilterText();
        if (mFirstLoading) {
            SharedPreferencesUtils.saveLifeLastFilterType(0);
            SharedPreferencesUtils.saveCarLooperFilter(mActivity, new CarLooperFilter());
            mFirstLoading = false;
        }
        if (isDefaultLoad) {
            delayLoad();
            isDefaultLoad = false;
        }
    }

    /**
     * List order fixes the indices: 0 is LifeFragment and 1 is CarloopersFragment.
     * manualRefreshPage and refreshFilterData cast by these indices, and FindAdapter's titles
     * follow the same order.
     */
    private void initFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(LifeFragment.newInstance());
        fragmentList.add(CarloopersFragment.newInstance());
        mAdapter = new FindAdapter(MyFragmentUtils.getChildFragmentManager(this));
        mAdapter.setList(fragmentList);
        mFindPager.setAdapter(mAdapter);
        mSlidingTabLayout.setViewPager(mFindPager);
        // Position 0 shows the publish button and hides the filter label, and position 1 does the
        // reverse. For example, swiping to 1 sets mCurrPagePosition to 1, shows
        // mCarloopersFilterTv, hides mPublishTopicBtn and calls receiveTask(17).
        mSlidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                mCurrPagePosition = position;
                ViewUtils.visible(position == 0 ? mPublishTopicBtn : mCarloopersFilterTv);
                ViewUtils.gone(position == 0 ? mCarloopersFilterTv : mPublishTopicBtn);
                if (position == 1) {
                    PeldenoHoneyStatistics.receiveTask(17);
                }
            }
        });
    }

    /**
     * Ignored while the pager field is null, which is the case before onViewCreated binds it and
     * after unbind clears it.
     */
    public void setCurrentItem(int position) {
        if (mFindPager != null) {
            mFindPager.setCurrentItem(position);
        }
    }

    /**
     * Only the first call creates the fragments and wires the tabs; later calls do nothing.
     */
    public void delayLoad() {
        if (!mDelayLoadData) {
            initFragments();
            mDelayLoadData = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a timed statistics event that onPause ends with the same id, so each pair
        // brackets one resumed period.
        PeldenoStatsCommonAgent.onStartTimeEvent("2201");
    }

    @Override
    public void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "2201");
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings, which nulls the bound view fields, before the base
        // class tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Makes sure the pager exists, then refreshes only the current page, casting by index: 0 to
     * LifeFragment and 1 to CarloopersFragment. Any other position does nothing.
     */
    public void manualRefreshPage() {
        delayLoad();
        Fragment fr = mAdapter.getItem(mCurrPagePosition);
        if (mCurrPagePosition == 0) {
            ((LifeFragment) fr).manualRefresh();
            return;
        } else if (mCurrPagePosition == 1) {
            ((CarloopersFragment) fr).manualRefresh();
            return;
        }
    }

    @OnClick({R.id.publish_topic_btn, R.id.carloopers_filter_tv})
    public void onClick(View v) {
        // Each view logs its own event first; the publish button then opens the photo/album dialog
        // and the filter label opens the filter dialog.
        switch (v.getId()) {
            case R.id.publish_topic_btn:
                PeldenoStatsCommonAgent.onEvent(mActivity, "1500001001");
                showUploadImageDialog();
                break;
            case R.id.carloopers_filter_tv:
                PeldenoStatsCommonAgent.onEvent(mActivity, "1500007001");
                showFilterDialog();
                break;
            default:
                break;
        }
    }

    @OnLongClick(R.id.publish_topic_btn)
    boolean longClick() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500001002");
        ActivityNav.discovery().startPublishTopic(mActivity, "", 0, ((BaseActivity) mActivity).getPageInfo());
        return true;
    }

    /**
     * Shares the dialog with showUploadImageDialog, creating it on first use and refilling it from
     * the car_looper_filter array each time it is shown.
     */
    private void showFilterDialog() {
        mFontColorList.clear();
        if (dialog == null) {
            dialog = new CommonActionDialog(mActivity);
        }
        String[] filter = getResources().getStringArray(R.array.car_looper_filter);
        for (int i = 0; i < filter.length; i++) {
            ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(filter[i]);
            mFontColorList.add(fontColor);
        }
        dialog.addDialogContent(mFontColorList);
        // Row positions follow the array order: 0 to 3 save a preset filter and refresh at once,
        // and 4 opens the full filter screen for a result.
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A new object whose only set field is mType, so a preset choice saves just its
                // type over the stored filter.
                CarLooperFilter carLooperFilter = new CarLooperFilter();
                PeldenoHoneyStatistics.receiveTask(25);
                switch (position) {
                    case 0:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "1");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.ALL;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 1:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "2");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.MAN;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 2:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "3");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.WOMAN;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    case 3:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "4");
                        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.GROUP;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);
                        refreshFilterData();
                        break;
                    // Nothing is saved here; the label and list refresh only when that activity
                    // returns RESULT_OK to onActivityResult.
                    case 4:
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1500008001", "5");
                        Intent intent = new Intent();
                        intent.setClass(mActivity, CarlooperFilterActivity.class);
                        startActivityForResult(intent, REQUESTCODE_CARLOOPER_FILTER);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Maps the stored filter type to the label. A missing filter or an unlisted type falls back to
     * the default label, the same one as ALL; for example, a saved WOMAN filter shows
     * car_looper_filter_woman.
     */
    private void setFilterText() {
        CarLooperFilter carLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        if (carLooperFilter == null) {
            mCarloopersFilterTv.setText(mActivity.getResources()
                    .getString(R.string.car_looper_filter));
        } else {
            switch (carLooperFilter.mType){
                case ALL:
                    mCarloopersFilterTv.setText(mActivity.getResources()
                            .getString(R.string.car_looper_filter));
                    break;
                case MAN:
                    mCarloopersFilterTv.setText(mActivity.getResources()
                            .getString(R.string.car_looper_filter_man));
                    break;
                case WOMAN:
                    mCarloopersFilterTv.setText(mActivity.getResources()
                            .getString(R.string.car_looper_filter_woman));
                    break;
                case GROUP:
                    mCarloopersFilterTv.setText(mActivity.getResources()
                            .getString(R.string.group));
                    break;
                case MORE:
                    mCarloopersFilterTv.setText(mActivity.getResources()
                            .getString(R.string.car_looper_filter_more));
                    break;
                default:
                    mCarloopersFilterTv.setText(mActivity.getResources()
                            .getString(R.string.car_looper_filter));
                    break;
            }
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the label and the list unchanged.
        if (requestCode == REQUESTCODE_CARLOOPER_FILTER && resultCode == Activity.RESULT_OK) {
            refreshFilterData();
        }
    }
    /**
     * Updates the label from preferences, then reloads the page at index 1 of the already built
     * adapter.
     */
    private void refreshFilterData() {
        setFilterText();
        ((CarloopersFragment) mAdapter.getItem(1)).manualRefresh();
    }

    /**
     * Fills the shared dialog with two entries, photo then album. Row 0 or 1 starts topic
     * publishing with a null first argument and 1 or 2 respectively.
     */
    private void showUploadImageDialog() {
        mFontColorList.clear();
        if (dialog == null) {
            dialog = new CommonActionDialog(mActivity);
        }
        ActionDialogAdapter.FontColor fontColor =
                new ActionDialogAdapter.FontColor(getString(R.string.takephoto));

        ActionDialogAdapter.FontColor fontColor1 =
                new ActionDialogAdapter.FontColor(getString(R.string.album));

        mFontColorList.add(fontColor);
        mFontColorList.add(fontColor1);

        dialog.addDialogContent(mFontColorList);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // Both statistics events are logged for any row, before the dialog is dismissed.
                PeldenoStatsCommonAgent.onEvent(mActivity, "040811");
                StatisticsUtils.onEvent(mActivity, "find_topic_publish");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                switch (position) {
                    case 0:
                        ActivityNav.discovery().startPublishTopic(mActivity, null, 1, ((BaseActivity) mActivity).getPageInfo());
                        break;
                    case 1:
                        ActivityNav.discovery().startPublishTopic(mActivity, null, 2, ((BaseActivity) mActivity).getPageInfo());
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Pager adapter whose tab titles are resolved from the application context when the adapter is
     * constructed, indexed like the fragment list.
     */
    private class FindAdapter extends MainPagerAdapter {

        private String[] mTabTitles = new String[]{
                AppHelper.getInstance().getContext().getString(R.string.common_text_title_live),
                AppHelper.getInstance().getContext().getString(R.string.common_text_title_car_friend)
        };

        public FindAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only positions 0 and 1 exist; any other position throws ArrayIndexOutOfBoundsException.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }
}
