/*
 * Shows the list of finished downloads with a count and size summary, or an empty-state tip when
 * there are none. The list is loaded from the download utility singleton into mMusicInfoList and
 * passed to an adapter in finished-download mode. Bus events from the player, from download status
 * changes, from deletion and from refresh requests either update the adapter or call refresh,
 * which reloads from the utility and switches between the list and the empty view. The delete-all
 * click opens a separate deletion screen, and the result arrives back as events.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * kplay 下载fragment
 */
public class KPlayDownloadFragment extends BaseFragment {

    @BindView(R.id.download_list_view)
    RecyclerView mDownloadList;

    @BindView(R.id.left_tip_text)
    TextView mLeftTipText;

    @BindView(R.id.left_tip_text_size)
    TextView mLeftTipSizeText;

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @BindView(R.id.content_layout)
    LinearLayout mDataLayout;

    /**
     * Mirrors the utility's finished downloads. hasAudio and the count tip read it, while the
     * adapter keeps its own copy of the elements.
     */
    private ArrayList<MusicInfo> mMusicInfoList = new ArrayList<>();
    private KPlayDownloadAdapter mDownloadAdapter;

    private KMDownloadUtil mDownloadUtil = KMDownloadUtil.getInstance();

    private ViewTipModule mViewTipModule;


    public static KPlayDownloadFragment newInstance() {
        return new KPlayDownloadFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kplay_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initView because initView uses the bound views. Registering after
        // initView means events always find an adapter.
        ButterKnife.bind(this, view);
        initView();
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    private void initView() {

        // The tip module switches between the data layout and tip states inside the main layout.
        // It starts in the success state so the list is visible.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        mViewTipModule.showSuccessState();

        ArrayList<MusicInfo> list = mDownloadUtil.getDownloadedSuccessData();
        mMusicInfoList.clear();
        mMusicInfoList.addAll(list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDownloadList.setLayoutManager(linearLayoutManager);

        mDownloadAdapter = new KPlayDownloadAdapter(mActivity);
        mDownloadAdapter.setList(mMusicInfoList, KPlayDownloadAdapter.TYPE_DOWNLOAD_ITEM);
        mDownloadList.setAdapter(mDownloadAdapter);

        // The tip is set even when the list is empty, so the count shows 0 under the empty view.
        setLeftTip();

        //列表为空时，展示空view
        if (mMusicInfoList.isEmpty()) {
            showEmptyView();
        }
    }

    /**
     * 展示空view提示
     */
    private void showEmptyView() {
        mViewTipModule.showNoDataStateWithImgAndTwoText(R.drawable.tip_no_data_happy, mActivity.getString(R.string.no_download), mActivity.getString(R.string.no_download_tip));
    }


    /**
     * 更新下载列表左侧提示语
     */
    private void setLeftTip() {
        // The string resource receives the number of finished items as its format argument.
        mLeftTipText.setText(String.format(getString(R.string.kplay_left_tip_already_download), mMusicInfoList.size()));
        mLeftTipSizeText.setText(mDownloadUtil.getDownloadedSuccessDataSize());
    }


    /**
     * 播放动画更新
     */
    public void onEventMainThread(KplayStateEvent event) {
        if (event == null) {
            return;
        }
        // Only events that carry a track are forwarded. The adapter stores the event and rebinds
        // every row.
        if (event.getMusicInfo() != null) {
            mDownloadAdapter.notifyData(event);
        }
    }

    /**
     * 下载状态更新
     */
    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        if (event == null) {
            return;
        }
        // Only ids not already listed trigger a reload, so repeated status 6 events for known
        // items do not rebuild the list.
        if (6 == event.getStatus() && !hasAudio(event.getAudioId())) {
            refresh();
        }
    }


    /**
     * 下载状态更新
     */
    public void onEventMainThread(UpdateXmDownloadStatusEvent event) {
        if (event != null) {
            // The track id is mapped to a MusicInfo, and its adid is then checked against the
            // current list.
            MusicInfo musicInfo = KMSourceUtil.getInstance().getMusicInfoByTrackid(event.getTrackId());
            if (6 == event.getStatus() && !hasAudio(musicInfo.adid)) {
                refresh();
            }
        }
    }

    /**
     * 判断下载完成之前是否已下载
     */
    private boolean hasAudio(String audioId) {
        // An empty id counts as not listed, which lets a status 6 event without an id trigger a
        // refresh.
        if (MyTextUtils.isEmpty(audioId)) {
            return false;
        }

        for (int i = 0; i < mMusicInfoList.size(); i++) {
            MusicInfo musicInfoItem = mMusicInfoList.get(i);
            if (musicInfoItem != null && audioId.equals(musicInfoItem.adid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除及全部删除回调
     */
    public void onEventMainThread(DownloadListDeleteEvent downloadListDeleteEvent) {
        if (downloadListDeleteEvent == null) {
            return;
        }
        // The row is removed at once, and refresh then reloads the list from the utility so the
        // count and size tips match.
        mDownloadAdapter.delete(downloadListDeleteEvent.getAudioId());
        refresh();
    }

    /**
     * 更新列表数据
     */
    public void onEventMainThread(KplayRefershEvent updateDownload) {
        if (updateDownload == null) {
            return;
        }
        refresh();
    }

    /**
     * 提示语
     */
    public void onEventMainThread(DeleteDownloadFailShowDialogEvent event) {
        if (event == null) {
            return;
        }

        // Activity info 1 matches the value that delete() passes when it opens the deletion
        // screen. The dialog is shown only when one is requested and the failure is not a play or
        // pause failure.
        if (event.getActivityInfo() == 1) {
            if (event.isShowDialog() && !event.isPlayOrPauseFail()) {
                DialogUtils.showAlertDialog(mActivity, getResources().getString(R.string.tip),
                        getResources().getString(R.string.kplay_delete_download_fail_normal),
                        getResources().getString(R.string.know), null);

            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts for the fragment's whole life, not only while its view exists.
        EventBusManager.global().unregister(this);
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        //更新列表数据
        mMusicInfoList.clear();
        // refresh always reloads from the utility instead of adjusting the current list, so any
        // earlier removals or additions are replaced.
        mMusicInfoList.addAll(mDownloadUtil.getDownloadedSuccessData());
        mDownloadAdapter.setList(mMusicInfoList, KPlayDownloadAdapter.TYPE_DOWNLOAD_ITEM);

        //列表为空时，展示空view
        if (mMusicInfoList.size() < 1) {
            // The empty branch does not call setLeftTip, so the tip texts keep their previous
            // values behind the empty view.
            showEmptyView();
        } else {
            setLeftTip();
            mViewTipModule.showSuccessState();
        }
    }


    /**
     * 全部删除
     */
    @OnClick(R.id.right_all_delete_text)
    void delete() {
        // Opens the deletion screen with source value 1 and this page's info. The cast requires
        // the host activity to be a BaseActivity.
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(mActivity, 1, ((BaseActivity) mActivity).getPageInfo());
    }

}
