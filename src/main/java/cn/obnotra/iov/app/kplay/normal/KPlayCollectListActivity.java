/*
 * Lists one channel's collections and keeps the list and play bar in step with the player.
 * onCreate reads the channel id from the intent, and closes the screen with an error toast when it
 * is empty; otherwise it builds the header, "mine" menu, play bar, download tip and list, then
 * registers for bus events. onResume reloads the rows from KMSourceUtil and sets the bar from the
 * current track, or from the user's default one. Bus events then repaint on the main thread: a
 * play-state event marks the playing row without a reload, while a refresh event reloads the rows.
 * onDestroy undoes the bus registration and the net-change listener registered in onStart.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The collections of a demand channel (channel id in the intent): each row plays or pauses,
 * likes, downloads or opens its collection; with the play bar and the "mine" menu.
 */
public class KPlayCollectListActivity extends BaseActivity {

    /**
     * Non-empty once onCreate gets past its check; every reload of the rows uses it as the key.
     */
    private String mChannelId;
    private KplayBarLayout mKplayBar;
    private TextView mCreateDownloadText;
    private PlayTrafficTipLayout mPlayTip;
    /**
     * Final and built with the activity, so every setData call, from a resume or an event, reaches
     * the one adapter the list shows.
     */
    private final CollectAdapter mAdapter = new CollectAdapter();
    /**
     * Built on the first tap of the "mine" title and reused on every later tap.
     */
    private ListPopupWindow mMinePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_collect_list);
        bindHeaderView();
        mChannelId = IntentExtra.getChannelId(getIntent());
        // An empty or missing id leaves nothing to list, so the method toasts, finishes and
        // returns before any view, listener or bus registration is set up.
        if (TextUtils.isEmpty(mChannelId)) {
            ToastUtils.showFailure(mActivity, getString(R.string.common_text_data_param_error));
            finish();
            return;
        }
        setLeftTitle();
        KMusicLst.BaseInfo channel = KMSourceUtil.getInstance().getChannelByid(mChannelId);
        // A channel id that KMSourceUtil does not know gives an empty title rather than a null
        // dereference.
        setHeaderTitle(channel == null ? "" : channel.cname);
        setRightTitle(getString(R.string.kplay_mine));
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMinePopup(v);
            }
        });
        mKplayBar = (KplayBarLayout) findViewById(R.id.kplay_bar_layout);
        mCreateDownloadText = (TextView) findViewById(R.id.create_download_tip_text);
        mCreateDownloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip, once made visible by a DownloadNumNoticeEvent, opens the download page
                // with this screen's page info.
                ActivityNavKPlay.getInstance().startKPlayDownload(mActivity, getPageInfo());
            }
        });
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
        RecyclerView list = (RecyclerView) findViewById(R.id.kplay_collect_list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(mAdapter);
        // The check keeps the activity from being registered on the global bus twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    public String getChannelId() {
        return mChannelId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows reload on every resume with a null event, so no row is marked as playing until the
        // next KplayStateEvent arrives.
        mAdapter.setData(KMSourceUtil.getInstance().getCollectionById(mChannelId), null);
        KMusicPlayer player = KMusicPlayer.getInstance();
        MusicInfo musicInfo = player.getCurrentPlay();
        if (musicInfo != null) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            // With a current track the bar shows it, and switches to the playing look only while
            // the player is playing; a paused track keeps the bar's default state.
            if (player.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else {
            // With no current track, the bar falls back to the user's default music, whose first
            // array element is the MusicInfo; a null result leaves the bar as it is.
            Object[] def = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserId_2());
            if (def != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) def[0]);
            }
        }
    }

    private void showMinePopup(View anchor) {
        if (mMinePopup == null) {
            mMinePopup = new ListPopupWindow(mActivity);
            mMinePopup.setAdapter(new KplayMinePopAdapter(mActivity, mMinePopup));
            mMinePopup.setModal(true);
            // Sets the width to 126 dp, converted to pixels for this screen's density.
            mMinePopup.setWidth(ViewUtils.dip2px(mActivity, 126f));
        }
        // The anchor is set on every show because the popup is built once and reused.
        mMinePopup.setAnchorView(anchor);
        mMinePopup.show();
    }

    public void onEventMainThread(KplayStateEvent event) {
        mKplayBar.setKplayMusicInfo(event.getMusicInfo());
        // Only state 1 shows the playing look; every other value shows paused.
        if (event.getPlayState() != 1) {
            mKplayBar.setKplayPauseState();
        } else {
            mKplayBar.setKplayPlayingState();
        }
        // The null list keeps the current rows and swaps only the event, so every row rebinds
        // against the new play state without a reload.
        mAdapter.setData(null, event);
    }

    public void onEventMainThread(KplayRefershEvent event) {
        // Reloads the rows, which also drops the stored play event, the same way onResume does.
        mAdapter.setData(KMSourceUtil.getInstance().getCollectionById(mChannelId), null);
    }

    public void onEventMainThread(PlayTrafficTipEvent event) {
        mPlayTip.setTrafficTip(event.isShow());
    }

    public void onEventMainThread(DownloadNumNoticeEvent event) {
        // Puts the event's number into the formatted string and shows the tip.
        mCreateDownloadText.setText(getString(R.string.kplay_create_download_already_create, event.getNumber()));
        ViewUtils.visible(mCreateDownloadText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
        EventBusManager.global().unregister(this);
    }

    /** The channel's collections; a null list keeps the rows, the event marks the one playing. */
    private class CollectAdapter extends RecyclerView.Adapter<VHForKplayCollection> {
        /**
         * The adapter's own copy of the rows: setData clears and refills it rather than keeping
         * the caller's list.
         */
        private final ArrayList<KMusicLst.Collection> mCollections = new ArrayList<>();
        private KplayStateEvent mEvent;

        /**
         * For example, setData(list, null) after a resume replaces the rows and clears the mark,
         * and setData(null, event) keeps the rows and sets the mark; both refresh the whole list.
         */
        void setData(ArrayList<KMusicLst.Collection> collections, KplayStateEvent event) {
            if (collections != null) {
                mCollections.clear();
                mCollections.addAll(collections);
            }
            mEvent = event;
            notifyDataSetChanged();
        }

        @Override
        public VHForKplayCollection onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching to it, because the RecyclerView adds
            // the row itself.
            return new VHForKplayCollection(LayoutInflater.from(mActivity)
                    .inflate(R.layout.kplay_collect_list_item, parent, false), mActivity);
        }

        @Override
        public void onBindViewHolder(VHForKplayCollection holder, int position) {
            // Each row receives the latest event, which may be null, and decides its own play mark
            // from it.
            holder.bindData(mCollections.get(position), mEvent);
        }

        @Override
        public int getItemCount() {
            return mCollections.size();
        }
    }
}
