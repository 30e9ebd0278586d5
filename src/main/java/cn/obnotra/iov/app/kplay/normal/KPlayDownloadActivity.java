/*
 * Screen with two tabs, one for finished downloads and one for downloads in progress, plus a
 * player bar that mirrors the shared music player. onCreate binds the views, registers on the
 * global event bus and builds the pager. A tab change refreshes the fragment it selects. onResume
 * redraws the bar from the player's current track or from a default track, and bus events then
 * update the bar's track and its play or pause state. Listeners and timing events come in pairs
 * across the lifecycle: registered or started in one callback and removed or ended in its
 * counterpart.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.MainPagerAdapter;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KPlayDownloadActivity extends BaseActivity {

    @BindView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBar;

    @BindView(R.id.my_download_viewpager)
    ViewPager mDownloadPager;

    private PlayTrafficTipLayout mPlayTip;
    private DownloadAdapter mDownloadAdapter;
    /**
     * These indexes match the order in which initFragments adds the fragments, and the tab
     * callback's casts depend on that match.
     */
    private static final int DOWNLAOD_FRAGMENT = 0;
    private static final int DOWNLAOD_ING_FRAGMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_download_activity);
        bindHeaderView();
        // Binding must come before initView, because initFragments uses mDownloadPager and the bus
        // handlers use mKplayBar.
        ButterKnife.bind(mActivity);
        // The check makes registration happen only once for this instance, even if onCreate runs
        // again.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Page identifier reported to the statistics code.
        return new String[]{"1210007"};
    }

    private void initView() {
        setLeftTitle();
        setPageInfoTitle(getString(R.string.kplay_my_download));
        initFragments();
        mPlayTip = new PlayTrafficTipLayout();
        // The traffic tip is created after the pager, and onEventMainThread(PlayTrafficTipEvent)
        // needs it to exist.
        mPlayTip.onCreate(mActivity);

    }


    private void initFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(KPlayDownloadFragment.newInstance());
        list.add(KPlayDownLoadingFragment.newInstance());

        mDownloadAdapter = new DownloadAdapter(getFragmentManager());
        mDownloadAdapter.setList(list);
        mDownloadPager.setAdapter(mDownloadAdapter);

        SlidingTabLayout slidingTabLayout = new SlidingTabLayout(mActivity);
        slidingTabLayout.setDownloadSelectedBmp();
        slidingTabLayout.setViewPager(mDownloadPager);
        // Each tab switch reloads the newly shown fragment's list, so changes made while the other
        // tab was visible appear.
        slidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                // The cast below assumes getItem returns the same fragment instances that were
                // passed to setList.
                Fragment currentFragment = mDownloadAdapter.getItem(position);
                switch (position) {
                    case DOWNLAOD_FRAGMENT:
                        ((KPlayDownloadFragment) currentFragment).refresh();
                        break;
                    case DOWNLAOD_ING_FRAGMENT:
                        ((KPlayDownLoadingFragment) currentFragment).refresh();
                        break;
                    default:
                        break;
                }
            }
        });
        slidingTabLayout.setBackgroundResource(R.drawable.sliding_tab_normal_bg);
        mHeaderView.addHeaderLayoutView(slidingTabLayout);
    }

    /**
     * fragment 适配器
     */
    private class DownloadAdapter extends MainPagerAdapter {

        /**
         * Titles are indexed by page position in the same order as the fragment list. A position
         * above 1 would throw ArrayIndexOutOfBoundsException.
         */
        private String[] mTabTitles = {getString(R.string.already_download), getString(R.string.download_ing)};

        public DownloadAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDefaultMusic();
        // A start event in onResume is paired with the end event in onPause, so the timed span is
        // the time the screen is in the foreground.
        PeldenoStatsCommonAgent.onStartTimeEvent("20070303");

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This registration is undone in onDestroy.
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "20070303");
    }


    /**
     * 恢复默认MUSIC 信息
     */
    public void setDefaultMusic() {
        // If the player has a current track, the bar shows it and switches to the playing state
        // only while it plays. Otherwise the bar falls back to the user's default track.
        KMusicPlayer kMusicPlayer = KMusicPlayer.getInstance();

        if (kMusicPlayer.getCurrentPlay() != null) {
            if (kMusicPlayer.isPlaying()) {
                mKplayBar.setKplayMusicInfo(kMusicPlayer.getCurrentPlay());
                mKplayBar.setKplayPlayingState();
            } else if (!kMusicPlayer.isPlaying()) {
                mKplayBar.setKplayMusicInfo(kMusicPlayer.getCurrentPlay());
            }
        } else {
            // The first element of the returned array is used as the MusicInfo. A null array or a
            // null first element leaves the bar unchanged.
            Object[] obj = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserId_2());
            if (obj != null && obj[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) obj[0]);
            }
        }

    }

    /**
     * 流量提示
     */
    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            // The event's flag decides whether the traffic tip is shown or hidden.
            mPlayTip.setTrafficTip(event.isShow());
        }
    }


    /**
     * kplay 播放状态更新
     */
    public void onEventMainThread(KplayStateEvent event) {
        if (event == null) {
            return;
        }
        if (event.getMusicInfo() != null) {
            mKplayBar.setKplayMusicInfo(event.getMusicInfo());
            // Only play state 1 shows the playing state. Every other value shows the paused state.
            if (event.getPlayState() != 1) {
                mKplayBar.setKplayPauseState();
            } else {
                mKplayBar.setKplayPlayingState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
        // Unregistering here matches the registration in onCreate.
        EventBusManager.global().unregister(this);
    }

}
