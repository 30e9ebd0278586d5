/*
 * Shows the unfinished KPlay downloads with live progress and keeps the list in step with download
 * events. refresh() is the one path that reloads the list. It copies KMDownloadUtil's downloading
 * data into mMusicInfoList, hands it to the adapter, switches the tip view between the empty state
 * and the list, and resets the left tip. Event handlers, which arrive on the main thread, either
 * patch one row in the adapter or fall back to refresh(). The fragment stays registered on the
 * global event bus from onViewCreated until onDestroy.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.events.CreateDownloadEvent;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * kplay 下载中fragment: the downloads not finished, with their progress; the tip at the left
 * pauses or starts them all, a tap on a row pauses or resumes it.
 */
public class KPlayDownLoadingFragment extends BaseFragment {

    RecyclerView mDownlaodingList;
    ImageView mLeftTipIcon;
    TextView mLeftTipText;
    RelativeLayout mMainLayout;
    LinearLayout mDataLayout;

    /**
     * Reused by every refresh(), which clears and refills it and then passes it to the adapter
     * again.
     */
    private final ArrayList<MusicInfo> mMusicInfoList = new ArrayList<>();
    private KPlayDownloadAdapter mDownloadAdapter;
    /**
     * Every call goes to the same KMDownloadUtil instance, which both supplies the list and pauses
     * or starts downloads.
     */
    private KMDownloadUtil mDownloadUtil = KMDownloadUtil.getInstance();
    private ViewTipModule mViewTipModule;

    public static KPlayDownLoadingFragment newInstance() {
        return new KPlayDownLoadingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_k_play_down_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Created before refresh() below, which uses it to show the empty or loaded state.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        mDownlaodingList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter must exist before refresh(), which hands it the list and then reads it back
        // in setLeftTip().
        mDownloadAdapter = new KPlayDownloadAdapter(mActivity);
        mDownlaodingList.setAdapter(mDownloadAdapter);
        refresh();
        // onViewCreated can run again for the same fragment when its view is rebuilt, while
        // unregistering only happens in onDestroy, so this check keeps it from registering twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        mMusicInfoList.clear();
        mMusicInfoList.addAll(mDownloadUtil.getAllKPlayDownloadingData());
        // setLeftTip() reads the adapter's data, so it only sees the new list after this call.
        mDownloadAdapter.setList(mMusicInfoList, KPlayDownloadAdapter.TYPE_DOWNLOAD_ING_ITEM);
        if (mMusicInfoList.isEmpty()) {
            mViewTipModule.showNoDataStateWithImgAndTwoText(R.drawable.tip_no_data_happy,
                    mActivity.getString(R.string.no_download), mActivity.getString(R.string.no_download_tip));
        } else {
            mViewTipModule.showSuccessState();
        }
        setLeftTip();
    }

    /** Waiting or loading downloads make the tip "pause all", else "start all". */
    private boolean isAnyRunning() {
        // Reads the adapter's data rather than mMusicInfoList; on an empty list it returns false,
        // so the tip offers start all.
        for (MusicInfo info : mDownloadAdapter.getData()) {
            if (info.state == MusicInfo.VALUE_STATUS_DOWNLOAD || info.state == MusicInfo.VALUE_STATUS_WAIT_DOWNLOAD) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a row with this audio id is shown; rows whose adid is null never match.
     */
    private boolean isListed(String audioId) {
        for (MusicInfo info : mDownloadAdapter.getData()) {
            if (info.adid != null && info.adid.equals(audioId)) {
                return true;
            }
        }
        return false;
    }

    private void setLeftTip() {
        boolean running = isAnyRunning();
        mLeftTipText.setText(running ? R.string.kplay_all_pause : R.string.kplay_all_start);
        mLeftTipIcon.setImageResource(running ? R.drawable.music_button_nodownload : R.drawable.music_button_download);
    }

    void allDownload() {
        // A copy, so the download util keeps its own list while refresh() below replaces the
        // adapter's data.
        ArrayList<MusicInfo> list = new ArrayList<>(mDownloadAdapter.getData());
        // This is the same test that sets the tip label, so the action always matches what the tip
        // shows. It pauses all while any row is waiting or loading, and otherwise resumes every
        // paused row.
        if (isAnyRunning()) {
            mDownloadUtil.pauseAllDownload(mActivity, list, false);
        } else {
            mDownloadUtil.startAllDownloadFromPause(mActivity, list);
        }
        refresh();
    }

    void delete() {
        // 2: the downloads not finished
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(mActivity, 2, ((BaseActivity) mActivity).getPageInfo());
    }

    public void onEventMainThread(UpdateDownloadProgressEvent event) {
        // Only the matching row's progress changes; the list and the left tip stay as they are.
        mDownloadAdapter.setProgress(event.getAudioId(), event.getCount(), event.getCurrent());
    }

    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        // A download not listed yet (just queued) or finished changes the list.
        if (6 == event.getStatus() || !isListed(event.getAudioId())) {
            refresh();
        } else {
            // For a known row with any other status, only that row is patched and the tip is
            // checked again, since the change may start or stop the last running download.
            mDownloadAdapter.update(event.getAudioId(), event.getStatus());
            setLeftTip();
        }
    }

    public void onEventMainThread(UpdateXmDownloadStatusEvent event) {
        // This status event always reloads the whole list rather than patching one row.
        refresh();
    }

    public void onEventMainThread(DownloadListDeleteEvent event) {
        // Removes the row at once; refresh() then reloads the list from the download util as well.
        mDownloadAdapter.delete(event.getAudioId());
        refresh();
    }

    public void onEventMainThread(CreateDownloadEvent event) {
        refresh();
    }

    public void onEventMainThread(KplayRefershEvent event) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated; after this no more download events reach
        // the fragment.
        EventBusManager.global().unregister(this);
    }
}
