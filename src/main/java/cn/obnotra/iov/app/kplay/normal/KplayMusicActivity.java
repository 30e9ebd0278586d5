/*
 * Shows the tracks of one audio collection, chosen by the channel id read from the launching
 * intent, as a list under a playback bar. The screen closes before building its views if that id
 * is empty. Each time it resumes, it reloads the collection and restores the bar's track. After
 * that, bus events keep the bar, the list rows and the download prompt in step with playback and
 * downloads. The share button copies the collection into a request object, asks the server for
 * share text and opens a platform picker with the reply.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.share.data.SendKplayCollectionMessage;
import cn.obnotra.iov.app.share.listener.KplayMusicShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KplayMusicActivity extends BaseActivity {

    @BindView(R.id.music_bar_layout)
    KplayBarLayout mKplayBar;
    @BindView(R.id.frequencyset_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;

    private KplayMusicAdapter mKplayMusicAdapter;
    private String mIntentStr;
    /**
     * Null until getMusicData finds the collection, and again whenever a lookup fails; share does
     * nothing while it is null.
     */
    private KMusicLst.Collection mKCollection;
    /**
     * Created before the intent check, so it exists even when the screen finishes early.
     */
    private PlayTrafficTipLayout mPlayTip;

    /**
     * Passed to shareRequest just before the literal 3.
     */
    private final static int KPLAY_TYPE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequencyset);
        bindHeaderView();
        // Must follow setContentView so the bound views exist; initView and every event handler
        // rely on the fields filled here.
        ButterKnife.bind(this);
        mPlayTip = new PlayTrafficTipLayout();
        mPlayTip.onCreate(mActivity);
        getIntentData();

        // Returning here skips initView and bus registration, so no adapter is ever created for a
        // screen without a channel id.
        if (TextUtils.isEmpty(mIntentStr)) {
            ToastUtils.showFailure(mActivity, getString(R.string.common_text_data_param_error));
            finish();
            return;
        }

        initView();

        // The check keeps the activity from being registered twice with the same bus.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1210005"};
    }

    private void getIntentData() {
        // The channel id doubles as the collection lookup key and as the parameter of the timed
        // statistics event ended in onPause.
        mIntentStr = IntentExtra.getChannelId(this.getIntent());
    }

    private void initView() {
        setLeftTitle();
        setRightIcon(R.drawable.head_share_btn);
        mBlockDialog = new BlockDialog(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKplayMusicAdapter = new KplayMusicAdapter(mActivity);
        mRecyclerView.setAdapter(mKplayMusicAdapter);
    }

    /**
     * Runs on every resume and refresh event so the list picks up changes made elsewhere. When the
     * lookup returns null, mKCollection becomes null but the adapter keeps its last data.
     */
    public void getMusicData() {
        mKCollection = KMSourceUtil.getInstance().getCollectionByid(mIntentStr);
        if (null != mKCollection) {
            mKplayMusicAdapter.setData(mKCollection);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onDestroy, not in onStop.
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMusicData();
        setDefaultMusicFromChannel();
        // Started here and ended in onPause under the same event id, so the timing covers each
        // visible stretch.
        PeldenoStatsCommonAgent.onStartTimeEvent("20070304");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "20070304", new String[]{mIntentStr});
    }

    /**
     * Prefers the track the player already holds, marking the bar as playing when the player is
     * playing. Otherwise it falls back to the user's default track, and element 0 of the returned
     * array is read as a MusicInfo. A null array or a null first element leaves the bar unchanged.
     */
    public void setDefaultMusicFromChannel() {
        KMusicPlayer kMusicPlayer = KMusicPlayer.getInstance();
        MusicInfo musicInfo = kMusicPlayer.getCurrentPlay();
        if (null != musicInfo) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            if (kMusicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else {
            Object[] obj = KMSourceUtil.getInstance().getDefaultMusicInfo(getUserId_2());
            if (null == obj || null == obj[0]) {
                return;
            }
            MusicInfo music = (MusicInfo) obj[0];
            mKplayBar.setKplayMusicInfo(music);
        }
    }

    /**
     * Bound to the download prompt text, so tapping the prompt opens the download screen.
     */
    @OnClick(R.id.create_download_tip_text)
    void startDownloadActivty() {
        ActivityNavKPlay.getInstance().startKPlayDownload(mActivity, getPageInfo());
    }

    @OnClick(R.id.header_right_icon)
    void share() {
        // Copies the collection into the share request model field by field. Null audio entries
        // are skipped, so the copied list can be shorter than the source.
        if (null != mKCollection) {
            PeldenoStatsCommonAgent.onADEvent(mActivity, "ad3006", mKCollection.channelId, mKCollection.playid);
            PeldenoStatsCommonAgent.onEvent(mActivity, "1210005001");
            Collections collections = new Collections();
            collections.playid = mKCollection.playid;
            collections.pubtime = mKCollection.pubtime;
            collections.playname = mKCollection.playname;
            collections.pnum = mKCollection.pnum;
            collections.ppath = mKCollection.ppath;
            collections.znum = mKCollection.znum;
            collections.author = mKCollection.author;
            collections.audioes = new ArrayList<>();
            if (mKCollection.audioes != null) {
                for (MusicInfo audio : mKCollection.audioes) {
                    if (audio != null) {
                        // Audioes is an inner class of Collections, so each entry is created
                        // through the collections instance that will hold it.
                        Collections.Audioes colAudio = collections.new Audioes();
                        colAudio.adid = audio.adid;
                        colAudio.adname = audio.adname;
                        colAudio.adurl = audio.adurl;
                        colAudio.adpath = audio.adpath;
                        colAudio.author = audio.author;
                        colAudio.download = audio.download;
                        collections.audioes.add(colAudio);
                    }
                }
            }
            // The blocking dialog is dismissed in each of the success, failure and error
            // callbacks.
            mBlockDialog.show();
            DiscoveryWebService.getInstance().shareRequest(true, mKCollection.playid, KPLAY_TYPE, 3, collections, new MyAppServerTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO>() {
                @Override
                public void onSuccess(ShareRequestTask.QueryParams queryParams, ShareRequestTask.BodyJO bodyJO, ShareRequestTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    // With a missing body or result, the dialog closes and nothing else is shown.
                    if (null != resJO && null != resJO.result) {
                        // The server's title becomes the message content and the server's content
                        // becomes the topic. The constructor below takes them in the order
                        // content, pic, playid, topic, url, ppath.
                        String imgUrl, pic, content, topic;
                        imgUrl = resJO.result.url;
                        pic = resJO.result.pic;
                        content = resJO.result.title;
                        topic = resJO.result.content;
                        SendKplayCollectionMessage message = new SendKplayCollectionMessage(content, pic, mKCollection.playid, topic, imgUrl, mKCollection.ppath);
                        KplayMusicShareListener listener = new KplayMusicShareListener(mActivity, message);
                        ShareUtils.showSharePlatformDialog(mActivity, 204, listener, null, null);
                    }
                }

                @Override
                public void onFailure(ShareRequestTask.QueryParams queryParams, ShareRequestTask.BodyJO bodyJO, ShareRequestTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable error) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * Play state 1 shows the bar as playing and any other value as paused. The event is then
     * handed to the adapter, which rebinds every row with it.
     */
    public void onEventMainThread(KplayStateEvent event) {
        if (null == event) {
            return;
        }
        mKplayBar.setKplayMusicInfo(event.getMusicInfo());
        if (1 != event.getPlayState()) {
            mKplayBar.setKplayPauseState();
        } else {
            mKplayBar.setKplayPlayingState();
        }

        mKplayMusicAdapter.notifyData(event);
    }

    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        if (null == event) return;
        // status 6: download finished
        if (6 == event.getStatus()) {
            // The event's audio id is mapped to the adid that list rows match on before the
            // adapter refreshes that row and the header.
            String adId = KMDownloadUtil.getInstance().getAudioId(event.getAudioId());
            mKplayMusicAdapter.update(adId);
        }
    }

    public void onEventMainThread(KplayRefershEvent event) {
        getMusicData();
    }

    public void onEventMainThread(DownloadNumNoticeEvent event) {
        if (null == event)
            return;
        // The number is formatted into the prompt text. The fade-in starts only if the prompt is
        // hidden, so a new count during a visible prompt just changes its text.
        String str = String.format(getString(R.string.kplay_create_download_already_create), event.getNumber());
        mCreateDownloadText.setText(str);
        if (mCreateDownloadText.getVisibility() == View.GONE)
            showDownloadPrompt();
    }

    public void onEventMainThread(PlayTrafficTipEvent event) {
        if (event != null) {
            mPlayTip.setTrafficTip(event.isShow());
        }
    }

    /**
     * Fades the prompt from 0.4 to full alpha over 300 ms, then chains hideDownloadPrompt. With
     * its 3000 ms delay and 300 ms fade, the prompt is gone about 3.6 s after it appears.
     */
    public void showDownloadPrompt() {
        ViewUtils.visible(mCreateDownloadText);
        ObjectAnimator animFadeIn = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 0.4f, 1.0f);
        animFadeIn.removeAllListeners();
        animFadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade-out is chained to the fade-in here, so the two always run in sequence.
                hideDownloadPrompt();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animFadeIn.setDuration(300).start();
    }

    public void hideDownloadPrompt() {
        ObjectAnimator animFadeOut = ObjectAnimator.ofFloat(mCreateDownloadText, "alpha", 1.0f, 0.4f);
        animFadeOut.setStartDelay(3000);
        animFadeOut.removeAllListeners();
        animFadeOut.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the text and setting the view to GONE re-arms the visibility check in
                // the download-count handler.
                mCreateDownloadText.setText("");
                ViewUtils.gone(mCreateDownloadText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animFadeOut.setDuration(300).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player listener and the bus registration so neither keeps calling into the
        // destroyed activity.
        KMusicPlayer.getInstance().unregisterKplayNetChangeListener(this);
        EventBusManager.global().unregister(this);
    }
}
