/*
 * Shows the user's music channel list under an advertisement header, with a now-playing bar and
 * pull-to-refresh. On creation it fills the list from the locally stored channel string, then asks
 * the server for fresh data. A successful reply replaces the banner data and re-runs the local
 * fill. Play-state, refresh and traffic-tip events arrive through the global event bus, which is
 * registered in onCreate and unregistered in onDestroy; they update the bar and the adapter. The
 * header's right title opens a popup menu anchored under it.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class KPlayChannelListActivity extends BaseActivity {
    @BindView(R.id.kplay_list)
    PullToRefreshRecyclerView mKplayPullRecyclerView;
    @BindView(R.id.kplay_content_layout)
    RelativeLayout mLayout;
    @BindView(R.id.channel_bar_layout)
    KplayBarLayout mKplayBar;
    @BindView(R.id.header_right_title)
    TextView mHeaderRightTitle;
    /**
     * Stored list string that was last loaded into mChannelList; initData compares the freshly
     * queried string against it and skips the rebuild when they are equal.
     */
    private String mDataMusicLstStr = "";
    private ViewTipModule mViewTipModule;
    /**
     * Banner entries from the latest server reply, kept so a refresh event can hand them to the
     * adapter again.
     */
    private ArrayList<KMusicLst.ADDataList> mAlist = new ArrayList<KMusicLst.ADDataList>();
    /**
     * The activity's own channel list; setData copies its contents into the adapter, so clearing
     * this list does not empty the rows already shown.
     */
    private ArrayList<KMusicLst.BaseInfo> mChannelList = new ArrayList<KMusicLst.BaseInfo>();
    private KPlayChannelListAdapter mKPlayListAdapter;
    private PlayTrafficTipLayout mPlayTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_list);
        bindHeaderView();
        ButterKnife.bind(this);
        KMSourceUtil.getInstance().getFavlstFromServer(null);
        initView();
        // The isRegistered check keeps the activity from being registered with the bus twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210003"};
    }


    private void initView() {
        setLeftTitle();
        setHeaderTitle(R.string.kplay_title);
        setRightTitle(getString(R.string.kplay_mine));
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
        // Only a pull from the top is allowed, and it reloads with isDataRefresh true, so the
        // result ends the pull animation.
        mKplayPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mKplayPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKPlayListAdapter = new KPlayChannelListAdapter(mActivity, getFragmentManager());
        mKplayPullRecyclerView.setAdapter(mKPlayListAdapter);
        mKplayPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getChannelData(true);
            }
        });

        // The tip module's retry reloads with isDataRefresh false, so the outcome is reported
        // through the tip module rather than the pull view.
        mViewTipModule = new ViewTipModule(mActivity, mLayout, mKplayPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getChannelData(false);
            }
        });

        //先显示上一次的数据
        initData();
        //刷新从服务器上获取最新数据
        getChannelData(false);
    }

    //显示或隐藏流量提示
    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    @OnClick(R.id.header_right_title)
    void startMyDownloader() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1210004001");
        showMenuPopup(mHeaderRightTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the bar each time the screen comes back, because playback can change while it
        // is hidden.
        setDefaultMusicFromChannel();
        PeldenoStatsCommonAgent.onStartTimeEvent("20070301");
    }

    @Override
    protected void onStart() {
        super.onStart();
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "20070301");
    }


    private ListPopupWindow kPlayMinePopup;
    private KplayMinePopAdapter mKplayMinePopAdapter;

    /**
     * Built lazily on the first tap of the header title and reused afterwards.
     */
    private void initCarMoreMenuPopup() {
        kPlayMinePopup = new ListPopupWindow(mActivity);
        mKplayMinePopAdapter = new KplayMinePopAdapter(mActivity, kPlayMinePopup);
        kPlayMinePopup.setAdapter(mKplayMinePopAdapter);
        kPlayMinePopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kplay_mine_bg));
        // A modal popup takes focus, so a touch outside it dismisses it.
        kPlayMinePopup.setModal(true);
        kPlayMinePopup.setWidth(ViewUtils.dip2px(mActivity, 126f));
        kPlayMinePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void showMenuPopup(View view) {
        if (kPlayMinePopup == null) {
            initCarMoreMenuPopup();
        }
        kPlayMinePopup.setAnchorView(view);
        // The popup is 126dp wide, so this shift lines its right edge up with the anchor's right
        // edge; for a 60dp-wide anchor the offset is -126 + 60 = -66dp.
        kPlayMinePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, -126 + ImageUtils.px2dip(mActivity, view.getWidth())));
        kPlayMinePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 2f));
        kPlayMinePopup.show();
        // ListPopupWindow has no list view until it has been shown once, so the divider and
        // selector are applied after the first show() and show() is called again.
        ListView listView = kPlayMinePopup.getListView();
        listView.setDivider(mActivity.getResources().getDrawable(R.drawable.kplay_item_line));
        listView.setDividerHeight(ViewUtils.dip2px(mActivity, 0.5f));
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(new ColorDrawable(0)); //去掉点击时的背景
        kPlayMinePopup.show();
    }


    /**
     * Fills the bar with the player's current track, and sets the playing state only when the
     * player reports it is playing; with no current track it falls back to the stored default for
     * this user.
     */
    public void setDefaultMusicFromChannel() {
        KMusicPlayer kMusicPlayer = KMusicPlayer.getInstance();
        MusicInfo musicInfo = kMusicPlayer.getCurrentPlay();
        if (musicInfo != null) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            boolean isPlaying = kMusicPlayer.isPlaying(); //是否是播放状态
            if (isPlaying) {
                mKplayBar.setKplayPlayingState();
            }
        } else {
            // Only element 0 is read and cast to MusicInfo; a null array or a null first element
            // leaves the bar unchanged.
            Object[] realInfo = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserId_2());
            if (realInfo != null && realInfo[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) realInfo[0]);
            }
        }
    }


    /**
     * 从服务器上获取数据
     */
    public void getChannelData(final boolean isDataRefresh) {
        KMSourceUtil.getInstance().getKPlayListFromServer(getUserId_2(), new KMSourceUtil.GetKPlayListCallBack() {
            @Override
            public void onSuccess(KMusicLst kMusicLst) {
                // A pull refresh ends the pull animation; any other load switches the tip module
                // to its success state.
                if (isDataRefresh) {
                    mKplayPullRecyclerView.onRefreshComplete();
                } else {
                    mViewTipModule.showSuccessState();
                }

                // A null reply still ends the loading state, but it leaves both the banners and
                // the channels untouched.
                if (kMusicLst == null) {
                    return;
                }

                mAlist = kMusicLst.ad;
                mKPlayListAdapter.setData(mAlist);

                // Clearing first and calling initData rebuilds the channels only if the stored
                // string changed; otherwise the adapter keeps its existing copy.
                mChannelList.clear();
                initData();
            }

            @Override
            public void onFail() {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError() {
                mViewTipModule.showFailState("error_2");
            }
        });
    }

    private void initData() {
        String dataMusicLstStr = DbHelperKPlayerConfig.queryKMusicLstStr(getUserId_2());
        // Nothing happens when the stored string is empty or equal to the last one loaded, so
        // repeated calls do not reset the adapter.
        if (!TextUtils.isEmpty(dataMusicLstStr) && !mDataMusicLstStr.equals(dataMusicLstStr)) {
            mDataMusicLstStr = dataMusicLstStr;
            mChannelList.clear();
            mChannelList.addAll(KMSourceUtil.getInstance().getChannelList());
            // With no channels, only the pull animation is stopped; with at least one, the tip
            // module shows success.
            if (mChannelList.size() < 1) {
                mKplayPullRecyclerView.onRefreshComplete();
            } else {
                mViewTipModule.showSuccessState();
            }
            mKPlayListAdapter.setData(mChannelList);
        }
    }

    //接收播放状态变化
    public void onEventMainThread(KplayStateEvent event) {
        if (event == null) {
            return;
        }

        mKplayBar.setKplayMusicInfo(event.getMusicInfo());
        // Only state 1 is treated as playing; every other value shows the paused state.
        if (event.getPlayState() != 1) {
            //暂停状态
            mKplayBar.setKplayPauseState();
        } else {
            mKplayBar.setKplayPlayingState();
        }

        // The event is stored in the adapter and all rows are rebound, so each channel row can
        // mark what is playing.
        mKPlayListAdapter.notifyData(event);
    }

    public void onEventMainThread(KplayRefershEvent event) {
        // Each setData overload replaces one adapter list, channels first and then banners, and
        // each one triggers a full redraw.
        mChannelList.clear();
        mChannelList.addAll(KMSourceUtil.getInstance().getChannelList());
        mKPlayListAdapter.setData(mChannelList);
        mKPlayListAdapter.setData(mAlist);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here, although it was registered in onStart.
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
        EventBusManager.global().unregister(this);
    }
}
