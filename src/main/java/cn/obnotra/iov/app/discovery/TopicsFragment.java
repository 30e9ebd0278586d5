package cn.obnotra.iov.app.discovery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.topic.TopicListFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FindTabRefreshEvent;
import cn.obnotra.iov.app.sys.eventbus.events.FindTipEvent;
import cn.obnotra.iov.app.ui.CustomTabBar;
import cn.obnotra.iov.app.ui.CustomTabGroup;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import java.util.HashMap;

public class TopicsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @InjectView(R.id.topics_tab_group)
    CustomTabGroup mTabGroup;
    @InjectView(R.id.fragment_pager)
    ViewPager mViewPager;
    @InjectView(R.id.tabbar_hot)
    CustomTabBar mTabBarHot;
    @InjectView(R.id.tabbar_city)
    CustomTabBar mTabBarCity;
    @InjectView(R.id.tabbar_new)
    CustomTabBar mTabBarNew;
    @InjectView(R.id.tabbar_brand)
    CustomTabBar mTabBarBrand;

    private ViewPagerAdapter mPagerAdapter;
    private ActionSheetDialog mSheetDialog;
    /**
     * -1 means no tab has been checked yet; getFragmentWithPosition returns null for it, so a
     * refresh before any tab check does nothing.
     */
    private int mCurrIndex = -1;

    public static TopicsFragment newInstance() {
        TopicsFragment f = new TopicsFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.topics_fragment, container, false);
        ButterKnife.inject(this, mRootView);
        initView();
        return mRootView;
    }

    private void initView() {
        // The check listener is attached before the first tab is checked, so that check can set
        // mCurrIndex if the group reports it.
        addBarChangeListener();
        ((CustomTabBar) mTabGroup.getChildAt(0)).setChecked(true);

        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        // The child manager makes the pages belong to this fragment.
        mPagerAdapter = new ViewPagerAdapter(MyFragmentUtils.getChildFragmentManager(this));
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0, false);
        // The tab and page listeners mirror each other: a tab check moves the pager, and a page
        // change checks the tab. The round trip stops because each side targets the item that is
        // already current.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers only once. The registration lasts until onDestroy, across any recreation of
        // the view.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }

        // Seeds the badge from the stored counts instead of waiting for the first event. Only the
        // topic count affects this fragment.
        int topicSize = SharedPreferencesUtils.getTopicNewMsgNumber(mActivity, getUserId());
        int activitySize = SharedPreferencesUtils.getActivityNewMsgNumber(mActivity, getUserId());
        onEventMainThread(new FindTipEvent(topicSize, activitySize));
    }

    private void addBarChangeListener() {
        mTabGroup.setOnCheckedChangeListener(new CustomTabGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomTabGroup group, int checkedId) {
                mViewPager.setCurrentItem(checkedId);
                mCurrIndex = checkedId;
            }
        });

        mTabBarHot.setOnClickListener(mClickListener);
        mTabBarCity.setOnClickListener(mClickListener);
        mTabBarNew.setOnClickListener(mClickListener);
        mTabBarBrand.setOnClickListener(mClickListener);
    }

    /**
     * Only records statistics. Switching tabs is done by the group's check listener.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tabbar_hot:
                    PeldenoStatsAgent.onEvent(mActivity, "040411");
                    StatisticsUtils.onEvent(mActivity, "find_topic_hotspot");
                    break;
                case R.id.tabbar_city:
                    PeldenoStatsAgent.onEvent(mActivity, "040511");
                    StatisticsUtils.onEvent(mActivity, "find_topic_city");
                    break;
                case R.id.tabbar_new:
                    PeldenoStatsAgent.onEvent(mActivity, "040611");
                    StatisticsUtils.onEvent(mActivity, "find_topic_newest");
                    break;
                case R.id.tabbar_brand:
                    PeldenoStatsAgent.onEvent(mActivity, "040711");
                    StatisticsUtils.onEvent(mActivity, "find_topic_brand");
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.topic_search_btn)
    void setSearchClick() {
        // The host activity must be a BaseActivity, or this cast throws.
        ActivityNav.discovery().startTopicSearch(mActivity, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.topics_publish)
    void publishTopicForImage() {
        showUploadImageDialog();
    }

    @OnLongClick(R.id.topics_publish)
    boolean publishTopicForText() {
        PeldenoStatsAgent.onEvent(mActivity, "040911");
        StatisticsUtils.onEvent(mActivity, "find_topic_long_press");

        // publish type 0: text only
        ActivityNav.discovery().startPublishTopic(mActivity, null, 0, ((BaseActivity) mActivity).getPageInfo());
        // Returning true consumes the long press, so the click that opens the image sheet does not
        // follow.
        return true;
    }

    private void showUploadImageDialog() {
        // The sheet and its button listeners are built once, then reused on every later tap.
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(mActivity);
            View contentView = LayoutInflater.from(mActivity).inflate(
                    R.layout.user_image_action_sheet, null);
            mSheetDialog.setContentView(contentView);

            Button takePhotoBtn = (Button) contentView
                    .findViewById(R.id.image_choose_takephoto_btn);
            Button albumBtn = (Button) contentView
                    .findViewById(R.id.image_choose_album_btn);
            Button cancelBtn = (Button) contentView
                    .findViewById(R.id.action_sheet_cancel_btn);

            takePhotoBtn.setOnClickListener(mSheetListener);
            albumBtn.setOnClickListener(mSheetListener);
            cancelBtn.setOnClickListener(mSheetListener);
        }
        mSheetDialog.show();
    }

    private View.OnClickListener mSheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button dismisses the sheet. Cancel falls through to default and opens nothing.
            mSheetDialog.dismiss();
            PeldenoStatsAgent.onEvent(mActivity, "040811");
            StatisticsUtils.onEvent(mActivity,"find_topic_publish");

            switch (v.getId()) {
                case R.id.image_choose_album_btn:
                    // publish type 2: image from album
                    ActivityNav.discovery().startPublishTopic(mActivity, null, 2,
                            ((BaseActivity) mActivity).getPageInfo());
                    break;
                case R.id.image_choose_takephoto_btn:
                    // publish type 1: image from camera
                    ActivityNav.discovery().startPublishTopic(mActivity, null, 1,
                            ((BaseActivity) mActivity).getPageInfo());
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((CustomTabBar) mTabGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Caches each page fragment by position, so refreshList can reach the live instance.
     */
    private final class ViewPagerAdapter extends FragmentPagerAdapter {

        private HashMap<Integer, TopicListFragment> mObjectMap = new HashMap<Integer, TopicListFragment>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public TopicListFragment getFragmentWithPosition(int position) {
            if(position < 0) {
                return null;
            }
            // Returns null for a position this adapter has not instantiated.
            TopicListFragment fragment = mObjectMap.get(position);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof TopicListFragment) {
                mObjectMap.put(position, (TopicListFragment) item);
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            TopicListFragment fragment = mObjectMap.get(position);
            if (fragment == null) {
                fragment = TopicListFragment.newInstance(position);
                mObjectMap.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the four tab bars; onPageSelected indexes the tab group with these
            // positions.
            return 4;
        }
    }

    public void onEventMainThread(FindTabRefreshEvent event) {
        // tab index 1 is the topics tab
        if (event != null && event.getTabIndex() == 1) {
            refreshList(mCurrIndex);
        }
    }

    private void refreshList(int index) {
        TopicListFragment fragment = mPagerAdapter.getFragmentWithPosition(index);
        if(fragment != null) {
            fragment.refreshList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PeldenoStatsAgent.onStartTimeEvent("020211");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the timed event opened in onResume under the same key.
        PeldenoStatsAgent.onEndTimeEvent(mActivity,"020211");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    public void onEventMainThread(FindTipEvent event) {
        // Any positive topic count shows the badge on the city tab. Zero, a negative count or a
        // null event clears it.
        if (mTabGroup == null) {
            return;
        }
        if(event != null && event.getTopicTips() > 0) {
            mTabGroup.showNotify(R.id.tabbar_city);
        } else {
            mTabGroup.dismissNotify(R.id.tabbar_city);
        }
    }
}
