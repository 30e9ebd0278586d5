/*
 * Shows the user's favourite tracks in a list, together with a player bar, a traffic warning strip
 * and a fading download prompt. onCreate binds the views, builds the adapter and tip helpers, and
 * registers with the event bus. Each onResume reloads the favourites from KMSourceUtil and fills
 * the player bar from the current or default track. Bus handlers keep the screen current: player
 * state and download status rebind the rows, a deleted favourite reloads the list, and a download
 * count shows a prompt that fades in, waits, then fades out.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.KplayFavouriteDeleteEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KplayMyFavouriteActivity extends BaseActivity {
    @BindView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBar;
    @BindView(R.id.my_favourite_list_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;
    @BindView(R.id.left_tip_text)
    TextView mLeftTipText;
    @BindView(R.id.kplay_content_layout)
    RelativeLayout mLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    /**
     * Looks its views up in this activity's layout, so it can only be created after
     * setContentView.
     */
    private PlayTrafficTipLayout mPlayTip;

    private ViewTipModule mViewTipModule;

    private KplayMyFavouriteAdapter mKplayMyFavouriteAdapter;
    /**
     * Holds the list KMSourceUtil last returned; each load replaces the reference, while the
     * adapter keeps its own copy through setData.
     */
    private ArrayList<MusicInfo> mMyFavouriteList = new ArrayList<MusicInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_my_favourite_activity);
        bindHeaderView();
        // Binding has to come before initView, which reads the bound mRecyclerView, mLayout and
        // mDataLayout.
        ButterKnife.bind(this);
        initView();
        // The isRegistered check keeps the same activity from being registered twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210006"};
    }

    private void initView() {
        setLeftTitle();
        mBlockDialog = new BlockDialog(mActivity);
        setHeaderTitle(R.string.kplay_my_favourite);
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKplayMyFavouriteAdapter = new KplayMyFavouriteAdapter(mActivity);
        mRecyclerView.setAdapter(mKplayMyFavouriteAdapter);
        mViewTipModule = new ViewTipModule(mActivity, mLayout, mDataLayout, null);

    }

    @Override
    protected void onStart() {
        super.onStart();
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up favourites changed on other screens, such as the
        // delete screen opened by delete().
        getFavouriteMusicData();
        setDefaultMusicFromChannel();
    }

    /**
     * 获取收藏页面的数据
     */
    private void getFavouriteMusicData() {
        ArrayList<MusicInfo> favouriteMusicList = KMSourceUtil.getInstance().getFavoriteList();
        // A null or empty result shows the no-collection tip and leaves mMyFavouriteList and the
        // adapter as they were.
        if (favouriteMusicList == null || favouriteMusicList.size() <= 0) {
            mViewTipModule.showNoDataStateWithImgAndTwoText(R.drawable.tip_no_data_sweat,
                    getString(R.string.common_text_have_no_collect), null);
        } else {
            mViewTipModule.showSuccessState();
            mMyFavouriteList.clear();
            mMyFavouriteList = favouriteMusicList;
            // The tip text is formatted with the list size, for example 5 favourites gives the
            // string with 5.
            mLeftTipText.setText(getString(R.string.kplay_left_tip_already_download, setHeaderCount()));
            mKplayMyFavouriteAdapter.setData(mMyFavouriteList);
        }
    }

    public void setDefaultMusicFromChannel() {
        KMusicPlayer kMusicPlayer = KMusicPlayer.getInstance();
        // A track already loaded in the player takes priority; the user's default track is shown
        // only when none is loaded. The bar switches to playing only if the player is playing,
        // otherwise its state is left as it was.
        MusicInfo musicInfo = kMusicPlayer.getCurrentPlay();
        if (musicInfo != null) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            if (kMusicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else {
            Object[] result = KMSourceUtil.getInstance().getDefaultMusicInfo(this.getUserId_2());
            if (result != null) {
                // Only the first element of the result array is used, read as a MusicInfo.
                MusicInfo itemData = (MusicInfo) result[0];
                if (itemData != null) {
                    mKplayBar.setKplayMusicInfo(itemData);
                }
            }
        }
    }

    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    public void onEventMainThread(KplayStateEvent event) {
        if (event == null) {
            return;
        }
        mKplayBar.setKplayMusicInfo(event.getMusicInfo());
        // Play state 1 shows the playing state; any other value, for example 0 or 2, shows pause.
        if (event.getPlayState() != 1) {
            mKplayBar.setKplayPauseState();
        } else {
            mKplayBar.setKplayPlayingState();
        }
        // Rows are rebound so the playing row's background follows the player.
        mKplayMyFavouriteAdapter.notifyData();
    }

    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        if (event != null) {
            mKplayMyFavouriteAdapter.notifyData();
        }
    }

    public void onEventMainThread(KplayFavouriteDeleteEvent event) {
        if (event != null) {
            getFavouriteMusicData();
        }
    }

    public void onEventMainThread(DownloadNumNoticeEvent event) {
        if (event == null) {
            return;
        }
        final String tip = String.format(getString(R.string.kplay_create_download_already_create), event.getNumber());
        mCreateDownloadText.setText(tip);
        // The text changes on every event, but the fade starts only while the prompt is GONE, so
        // events arriving during a show/hide cycle just update the number shown.
        if (mCreateDownloadText.getVisibility() == View.GONE) {
            showDownloadPrompt();
        }
    }

    /**
     * Fades the prompt from alpha 0.4 to 1 over 300 ms and, when that finishes, chains into
     * hideDownloadPrompt.
     */
    public void showDownloadPrompt() {
        ViewUtils.visible(mCreateDownloadText);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 0.4f, 1f);
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator anim) {
            }

            @Override
            public void onAnimationEnd(Animator anim) {
                hideDownloadPrompt();
            }

            @Override
            public void onAnimationCancel(Animator anim) {
            }

            @Override
            public void onAnimationRepeat(Animator anim) {
            }
        });
        animator.setDuration(300).start();
    }

    /**
     * Waits 3000 ms, fades back to 0.4 over 300 ms, then clears the text and sets GONE, which lets
     * the next DownloadNumNoticeEvent start a new cycle. Timeline: shown at 0 ms, fully opaque at
     * 300, fading from 3300, gone at 3600.
     */
    public void hideDownloadPrompt() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 1f, 0.4f);
        animator.setStartDelay(3000);
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator anim) {
            }

            @Override
            public void onAnimationEnd(Animator anim) {
                mCreateDownloadText.setText("");
                ViewUtils.gone(mCreateDownloadText);
            }

            @Override
            public void onAnimationCancel(Animator anim) {
            }

            @Override
            public void onAnimationRepeat(Animator anim) {
            }
        });
        animator.setDuration(300).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener added in onStart and the bus registration made in onCreate.
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
        EventBusManager.global().unregister(this);
    }

    @OnClick(R.id.right_all_delete_text)
    void delete() {
        // Opens the delete screen with 3 and this page's info; onResume reloads the favourites on
        // return.
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(
                mActivity,
                3,
                ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.create_download_tip_text)
    void startDownloadActivty() {
        ActivityNavKPlay.getInstance().startKPlayDownload(mActivity, getPageInfo());
    }

    /**
     * Count shown in the left tip; 0 when the list is null.
     */
    private int setHeaderCount() {
        return mMyFavouriteList == null ? 0 : mMyFavouriteList.size();
    }
}
