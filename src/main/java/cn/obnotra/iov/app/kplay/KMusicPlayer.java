/*
 * Acts as the process-wide front end to the bound AudioService. It binds the service on demand,
 * holds one pending request until the binder arrives, and passes play, resume, select, pause and
 * stop to it. A play request first goes through showPlayTip, which decides whether the user must
 * agree to use mobile data. KMSourceUtil supplies the item and its resume position, and
 * KMDownloadUtil supplies local files. The service's callbacks keep mCurrentMusic up to date and
 * repeat each state change on the event bus and as a broadcast. A receiver registered by the first
 * KPlay screen handles the notification button, phone calls and network changes. init must run
 * before getInstance.
 */
package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.kplay.events.PlayTrafficTipEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.io.File;

public class KMusicPlayer {

    /**
     * 监听服务回调
     */
    private class ServiceCallback extends IKPlayerCallback.Stub {

        /**
         * The service reports every state change here. mCurrentMusic is taken from the report, so
         * it follows the service rather than the last request made through this class.
         */
        @Override
        public void onPlayChange(MusicInfo info, int playState) throws RemoteException {
            mCurrentMusic = info;
            // Only a change into STATE_PLAY updates the traffic bar; pausing or stopping leaves
            // the bar as it was.
            if (playState == AudioService.STATE_PLAY) {
                // Streaming on mobile data shows the traffic bar on the KPlay screens.
                if (NetworkUtils.getInstance().getNetworkType() == NetworkUtils.TYPE_MOBILE && !isLocal(info)) {
                    showPlayTrafficTip();
                } else {
                    hidePlayTrafficTip();
                }
            }
            // In-process subscribers get the event. The broadcast carries the same state, the item
            // and its URL, and setPackage limits it to this app. The URL is null when info is
            // null.
            EventBusManager.global().post(new KplayStateEvent(info, playState));
            Intent intent = new Intent(PLAYSTATE_CHANGE_ACTION);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(BROAD_CAST_EXTRA_KEY_STATE, playState);
            intent.putExtra(BROAD_CAST_EXTRA_KEY_MUSICINFO, info);
            intent.putExtra(BROAD_CAST_EXTRA_KEY_URL, info == null ? null : info.adurl);
            mContext.sendBroadcast(intent);
        }

        @Override
        public void onCompletion(MusicInfo info) throws RemoteException {
            // A finished item goes on to the next of its channel; a live one has no end to go on from.
            if (info != null && !info.isLive) {
                // playNext goes through playMusic and showPlayTip, so on mobile data without
                // consent the next item may wait behind a prompt instead of starting.
                playNext();
            }
        }
    }

    private static KMusicPlayer mInstance;
    public static final String NOTIFY_ACTION_BUTTON = "com.notifications.action.ButtonClick";
    public static final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
    public static final String PLAYSTATE_CHANGE_ACTION = "cn.obnotra.iov.app.kplay.playstatechange";
    /**
     * This is the traffic dialog now shown. It is kept so that a newer prompt dismisses the older
     * one before opening.
     */
    private AlertDialog mAlertDialog;
    private static final String TAG = "KMusicPlayer";
    public static final String KPLAY_SERVICE_FLAG = "kplay.audioservice";//服务配置action
    public static final String BROAD_CAST_EXTRA_KEY_STATE = "BROAD_CAST_EXTRA_KEY_STATE";

    public static final String BROAD_CAST_EXTRA_KEY_MUSICINFO = "BROAD_CAST_EXTRA_KEY_MUSICINFO";
    public static final String BROAD_CAST_EXTRA_KEY_URL = "BROAD_CAST_EXTRA_KEY_URL";
    /**
     * Runs on the main looper, so the network runnable and dialogs run on the UI thread whatever
     * thread the broadcast came from.
     */
    private Handler mHandler;
    /**
     * isAllowOnce is set by the dialog's neutral button and cleared by quitKplay or by any other
     * button. curPrompte mirrors the traffic-bar state last posted. isManualClosed is set by
     * manualClosedPlayTrafficTip and cleared by quitKplay.
     */
    public boolean isAllowOnce = false;
    public boolean curPrompte = false;
    public boolean isManualClosed = false;

    /**
     * Null until onServiceConnected and again after a disconnect or quitAndKillSelf. Each use
     * either checks it or goes through checkConnetion first.
     */
    private IPlayerBinder mBinder;
    private MusicInfo mCurrentMusic;

    private Context mContext;
    private KMSourceUtil mKMSourceUtil;
    private KMDownloadUtil mKMDownloadUtil;
    private Activity mKplayActivity;

    /**
     * Created once in the constructor and handed to every binder that connects.
     */
    private IKPlayerCallback mCallback;
    /** What to run once the service is bound. */
    private Runnable mPendingAction;
    /**
     * Keeps mReceiver from being registered or unregistered twice.
     */
    private boolean mReceiverRegistered;

    /**
     * Each code is sent to the server as the type string by like and play-count calls. The type
     * also picks which MusicInfo field isActPlaying compares.
     */
    public static enum IDType {

        Channel("1"), Collection("2"), Audio("3");

        private String code;

        IDType(String code) {
            this.code = code;
        }

        public String getString() {
            return code;
        }
    }

    private KMusicPlayer(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mCallback = new ServiceCallback();
    }

    /**
     * Replaces any earlier instance. Only the application context is kept, so the singleton holds
     * no screen.
     */
    public static void init(Context context) {
        if (context == null)
            throw new RuntimeException(":传入 context 为 null");
        mInstance = new KMusicPlayer(context.getApplicationContext());

    }

    /**
     * Throws instead of creating the instance lazily, because construction needs a context that
     * only init receives.
     */
    public static KMusicPlayer getInstance() {
        if (mInstance == null)
            throw new RuntimeException(":必须先调用init方法");
        return mInstance;
    }

    /**
     * Returns false while unbound, even if the service itself is still playing.
     */
    public boolean isPlaying() {
        return mBinder != null && mBinder.getPlayState() == AudioService.STATE_PLAY;
    }

    public boolean isPlaying(IDType type, String id){
       return isPlaying() && isActPlaying(type, id);
    }

    /**
     * Whether the current item (playing or not) is the audio, or belongs to the collection or
     * channel, with this id.
     */
    public boolean isActPlaying(IDType type, String id) {
        MusicInfo info = getCurrentMusic();
        if (info == null || id == null) {
            return false;
        }
        // Audio has no case of its own and reaches default, which compares adid.
        switch (type) {
            case Channel:
                return id.equals(info.channelid);
            case Collection:
                return id.equals(info.colectionid);
            default:
                return id.equals(info.adid);
        }
    }

    public boolean isPause() {
        return mBinder != null && mBinder.getPlayState() == AudioService.STATE_PAUSE;
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The binder arrives later in
     * conn.onServiceConnected.
     */
    public void bindKplayServer() {
        Intent intent = new Intent(mContext, AudioService.class);
        intent.setAction(KPLAY_SERVICE_FLAG);
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * True when the service is bound; otherwise binds it, and the caller leaves its action in
     * mPendingAction to run on connection.
     */
    private boolean checkConnetion() {
        if (mBinder != null) {
            return true;
        }
        bindKplayServer();
        return false;
    }

    /**
     * Returns true only when something was actually paused. The phone-state handler relies on this
     * to decide whether to resume after a call.
     */
    public boolean pause() {
        if (!isPlaying()) {
            return false;
        }
        mBinder.pause();
        return true;
    }

    /**
     * Resumes the current item, or starts the default one when there is none.
     */
    public void play(Context ctx) {
        // With nothing current, the default item (last global break point, else the first list
        // item) is used only to judge the prompt. The callback checks the current item again
        // because the dialog may be answered after the service has connected and reported one.
        MusicInfo info = getCurrentMusic();
        if (info == null) {
            Object[] def = getSourceUtil().getDefaultMusicInfo(AppHelper.getInstance().getUserId());
            if (def == null) {
                return;
            }
            info = (MusicInfo) def[0];
        }
        showPlayTip(info, ctx, new DialogCallBack() {
            @Override
            public void onAct(int which) {
                if (getCurrentMusic() == null) {
                    playServiceDefault();
                } else {
                    resumeMediaPlay();
                }
            }
        });
    }

    /**
     * Gives a position only for the URL of the current item. Any other URL, or no binder, gives 0,
     * so a screen showing another item reads 0.
     */
    public long getPlayCurrPositon(String playUrl) {
        MusicInfo info = getCurrentMusic();
        if (mBinder == null || info == null || playUrl == null || !playUrl.equals(info.adurl)) {
            return 0l;
        }
        return mBinder.getCurrentPosition();
    }

    public MusicInfo getCurrentPlay() {
        return getCurrentMusic();
    }

    /**
     * When unbound, a retry is stored in mPendingAction. Only the latest pending action is kept,
     * so an earlier queued request is replaced.
     */
    private void startMediaPlay(final MusicInfo info ,final int duration) {
        if (!checkConnetion()) {
            mPendingAction = new Runnable() {
                @Override
                public void run() {
                    startMediaPlay(info, duration);
                }
            };
            return;
        }
        // A downloaded copy plays from the file.
        String local = getDownloadUtil().getFilePathDownloaded(AppHelper.getInstance().getUserId(), info.adid);
        // A downloaded file found for this user and adid is put in localPath so the service can
        // play the file.
        if (local != null) {
            info.localPath = local;
        }
        // Negative positions are clamped to 0. After handing over, doActionPlay counts the play
        // once per user and item.
        mBinder.play(info, Math.max(duration, 0));
        getSourceUtil().doActionPlay(info);
    }

    public void playMusic(final MusicInfo info, Context ctx) {
        if (info == null) {
            return;
        }
        showPlayTip(info, ctx, new DialogCallBack() {
            @Override
            public void onAct(int which) {
                playServiceMusic(info);
            }
        });
    }

    /**
     * Plays info from duration (ms).
     */
    public void playMusic(final MusicInfo info, Context context, final int duration) {
        if (info == null) {
            return;
        }
        showPlayTip(info, context, new DialogCallBack() {
            @Override
            public void onAct(int which) {
                startMediaPlay(info, duration);
            }
        });
    }

    /**
     * Plays info from where it was left in its collection (else from its start).
     */
    private void playServiceMusic(MusicInfo info) {
        // The collection's break point is used only when it names this same item. Example: a
        // collection left at item A, 120000 ms in, gives 120000 for A and 0 for any other item in
        // it.
        Object[] point = getSourceUtil().getPartBreakPoint(info.colectionid, AppHelper.getInstance().getUserId());
        int position = point != null && info.equals(point[0]) ? (Integer) point[1] : 0;
        startMediaPlay(info, position);
    }

    /**
     * The prompt is judged by the item the collection would start with. If there is none,
     * showPlayTip returns and nothing plays.
     */
    public void playMusicCollection(final String id, Context ctx) {
        showPlayTip(getSourceUtil().getMusicInfoByCollection(id), ctx, new DialogCallBack() {
            @Override
            public void onAct(int which) {
                playServiceCollection(id);
            }
        });
    }

    /**
     * Start item and position are looked up again when the action runs, because the answer to the
     * dialog may come later.
     */
    private void playServiceCollection(String id) {
        Object[] play = getSourceUtil().playMusicInfoByCollection(id);
        if (play != null) {
            startMediaPlay((MusicInfo) play[0], (Integer) play[1]);
        }
    }

    public void playChannel(final String id, Context ctx) {
        showPlayTip(getSourceUtil().getMusicInfoByChannel(id), ctx, new DialogCallBack() {
            @Override
            public void onAct(int which) {
                playServiceChannel(id);
            }
        });
    }

    private void playServiceChannel(String id) {
        Object[] play = getSourceUtil().playMusicInfoByChannel(id);
        if (play != null) {
            startMediaPlay((MusicInfo) play[0], (Integer) play[1]);
        }
    }

    private void playServiceDefault() {
        Object[] play = getSourceUtil().getDefaultMusicInfo(AppHelper.getInstance().getUserId());
        if (play != null) {
            startMediaPlay((MusicInfo) play[0], (Integer) play[1]);
        }
    }

    /**
     * With nothing current this falls back to play. Otherwise the next item in the channel starts
     * from 0, wrapping to the first. An empty channel gives null and playMusic does nothing.
     */
    public void playNext() {
        MusicInfo current = getCurrentMusic();
        if (current == null) {
            play(getTipContext());
            return;
        }
        playMusic(getSourceUtil().findNextPlay(current), getTipContext(), 0);
    }

    public void playPrew() {
        MusicInfo current = getCurrentMusic();
        if (current == null) {
            play(getTipContext());
            return;
        }
        playMusic(getSourceUtil().findPrewPlay(current), getTipContext(), 0);
    }

    /**
     * Leaves KPlay for good (log out, app exit): stops, unbinds and stops the service.
     */
    public void quitAndKillSelf() {
        // The callback is removed before unbinding so the service stops reporting to this
        // instance. stopService then ends it.
        quitKplay();
        if (mBinder != null) {
            mBinder.setCallback(null);
            mContext.unbindService(conn);
            mBinder = null;
        }
        mContext.stopService(new Intent(mContext, AudioService.class));
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        // Cleared so a queued action cannot run on a later bind.
        mPendingAction = null;
        mCurrentMusic = null;
        mKplayActivity = null;
    }

    /**
     * Stops playing and forgets the choices made for mobile data in this run.
     */
    public void quitKplay() {
        // The service stays bound, so playing again needs no reconnect.
        stopPlay();
        isAllowOnce = false;
        isManualClosed = false;
        hidePlayTrafficTip();
    }

    @Nullable
    private MusicInfo getCurrentMusic() {
        return mCurrentMusic;
    }

    /**
     * Queued like startMediaPlay when unbound, replacing any earlier pending action.
     */
    private void resumeMediaPlay() {
        if (!checkConnetion()) {
            mPendingAction = new Runnable() {
                @Override
                public void run() {
                    resumeMediaPlay();
                }
            };
            return;
        }
        mBinder.resume();
    }

    /**
     * Does nothing while unbound; unlike play and resume, nothing is queued.
     */
    public void stopPlay() {
        if (mBinder != null) {
            mBinder.stop();
        }
    }

    /**
     * Makes info the current item, paused, without loading it (at its break point in its
     * collection).
     */
    public void pauseWithoutPlay(final MusicInfo info) {
        if (info == null) {
            return;
        }
        if (!checkConnetion()) {
            mPendingAction = new Runnable() {
                @Override
                public void run() {
                    pauseWithoutPlay(info);
                }
            };
            return;
        }
        Object[] point = getSourceUtil().getPartBreakPoint(info.colectionid, AppHelper.getInstance().getUserId());
        // Uses the same break-point rule as playServiceMusic, but select hands the item over
        // without starting it.
        mBinder.select(info, point != null && info.equals(point[0]) ? (Integer) point[1] : 0);
    }

    private KMSourceUtil getSourceUtil() {
        if (mKMSourceUtil == null) {
            mKMSourceUtil = KMSourceUtil.getInstance();
        }
        return mKMSourceUtil;
    }

    private KMDownloadUtil getDownloadUtil() {
        if (mKMDownloadUtil == null) {
            mKMDownloadUtil = KMDownloadUtil.getInstance();
        }
        return mKMDownloadUtil;
    }

    /** The registered KPlay screen while it is shown (dialogs need it), else the app. */
    private Context getTipContext() {
        return mKplayActivity != null && !mKplayActivity.isFinishing() ? mKplayActivity : mContext;
    }

    /**
     * An item is local when localPath names an existing file, or when the download util knows a
     * downloaded file for this user and adid.
     */
    private boolean isLocal(MusicInfo info) {
        return info != null && ((!TextUtils.isEmpty(info.localPath) && new File(info.localPath).isFile())
                || getDownloadUtil().getFilePathDownloaded(AppHelper.getInstance().getUserId(), info.adid) != null);
    }

    /**
     * 是否需要继续播放
     */
    private boolean isNeedPlay = false;
    /**
     * Runs on a network change. The download util always reacts first. The play tip appears only
     * while an activity is registered and something is playing. Either button that allows mobile
     * data resumes play; which is ignored.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            KMDownloadUtil.getInstance().doWithNetChange(mContext);
            // showPlayTip pauses before asking. Either consenting button then calls play, which
            // resumes, since a current item exists.
            if (mKplayActivity != null && isPlaying()) {
                MusicInfo info = getCurrentMusic();
                showPlayTip(info, mKplayActivity, new DialogCallBack() {
                    @Override
                    public void onAct(int which) {
                        play(mKplayActivity);
                    }
                });
            }

        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every broadcast arrives on the application context, so this runs even when no KPlay
            // screen is shown.
            if (NOTIFY_ACTION_BUTTON.equals(action)) {
                // The notification's button switches between play and pause.
                if (isPlaying()) {
                    pause();
                } else {
                    play(getTipContext());
                }
            } else if (PHONE_STATE_ACTION.equals(action)) {
                // A call rings or is taken: KPlay holds, and goes on when the call is over.
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                    // isNeedPlay is set only when pause really paused something. A call that comes
                    // while playback is already paused therefore does not start it afterwards.
                    if (isNeedPlay) {
                        isNeedPlay = false;
                        resumeMediaPlay();
                    }
                } else if (pause()) {
                    isNeedPlay = true;
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && !isInitialStickyBroadcast()) {
                // Leaving mobile data hides the bar here. Moving onto mobile data shows it only at
                // the next change into the play state.
                if (NetworkUtils.getInstance().getNetworkType() != NetworkUtils.TYPE_MOBILE) {
                    hidePlayTrafficTip();
                }
                // Removing before posting folds a burst of connectivity broadcasts into one run.
                mHandler.removeCallbacks(mRunnable);
                mHandler.post(mRunnable);
            }
        }
    };

    private void hidePlayTrafficTip() {
        setPlayTrafficTip(false);
    }

    public void manualClosedPlayTrafficTip() {
        isManualClosed = true;
        hidePlayTrafficTip();
    }

    /**
     * curPrompte keeps the state for readers of the field; the event tells the screens.
     */
    private void setPlayTrafficTip(boolean flag) {
        curPrompte = flag;
        EventBusManager.global().post(new PlayTrafficTipEvent(flag));
    }

    private void showPlayTrafficTip() {
        // Once closed by the user, the bar stays away for this run.
        if (!isManualClosed) {
            setPlayTrafficTip(true);
        }
    }

    /**
     * Called by each KPlay screen as it starts: it becomes the screen the prompts show on, and the
     * network, phone and notification-button broadcasts are heard from then on.
     */
    public void registerKplayNetChangeListener(Activity activity) {
        // The latest screen replaces any earlier one. The receiver is registered once, on the
        // application context, and stays registered until quitAndKillSelf.
        mKplayActivity = activity;
        if (!mReceiverRegistered) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(NOTIFY_ACTION_BUTTON);
            filter.addAction(PHONE_STATE_ACTION);
            mContext.registerReceiver(mReceiver, filter);
            mReceiverRegistered = true;
        }
    }

    /** Called by each KPlay screen as it is destroyed, so the player keeps no screen that is gone. */
    public void unregisterKplayNetChangeListener(Activity activity) {
        // Cleared only when it is the same activity. Example: screen A opens B, and B registers;
        // when A is destroyed later, B stays.
        if (mKplayActivity == activity) {
            mKplayActivity = null;
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Only an in-process IPlayerBinder is accepted. Anything else leaves mBinder null and
            // the pending action waiting.
            if (!(iBinder instanceof IPlayerBinder)) {
                return;
            }
            mBinder = (IPlayerBinder) iBinder;
            mBinder.setCallback(mCallback);
            // Takes the item the service already holds, so it is known before the service reports
            // any change.
            mCurrentMusic = mBinder.getMusicInfo();
            // Cleared before running, so an action that queues a new pending action does not lose
            // it.
            Runnable pending = mPendingAction;
            mPendingAction = null;
            if (pending != null) {
                pending.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // mCurrentMusic and any pending action are kept; the next checkConnetion binds again.
            mBinder = null;
        }
    };

    /**
     * Runs cb when music may play now: at once on Wi-Fi, for a downloaded file, when the user
     * allowed mobile data or turned the prompt off, or without a screen to ask on; with no network
     * a toast says so. Otherwise playback pauses and the traffic dialog asks first.
     */
    public void showPlayTip(MusicInfo music, Context ctx, final DialogCallBack cb) {
        // which is 0 when cb runs at once, or the dialog button otherwise. The neutral button
        // allows mobile data until quitKplay. BUTTON_EXTRA_1 saves the prompt as off for this
        // user. Any other button only clears isAllowOnce and never runs cb, so playback stays
        // paused.
        if (music == null || ctx == null || cb == null) {
            return;
        }
        int netType = NetworkUtils.getInstance().getNetworkType();
        boolean local = isLocal(music);
        if (netType == NetworkUtils.TYPE_NONE && !local) {
            ToastUtils.show(ctx, mContext.getString(R.string.kplay_play_or_download_no_network));
            return;
        }
        final String userId = AppHelper.getInstance().getUserId();
        // Example: on mobile data, playing a streamed item with the prompt on and no allowance,
        // but passed the application context, cb still runs at once without a dialog.
        if (local || netType != NetworkUtils.TYPE_MOBILE || isAllowOnce
                || DbHelperKPlayerConfig.KEY_OFF.equals(DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(userId))
                || !(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            cb.onAct(0);
            return;
        }
        // Playback pauses while the dialog is open; only a consenting button starts it again
        // through cb.
        pause();
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        final Context context = ctx;
        mAlertDialog = DialogUtils.showTrafficAlertDialog(ctx, ctx.getString(R.string.kplay_traffic_tip_title),
                ctx.getString(R.string.kplay_traffic_tip_content), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_NEUTRAL:
                                isAllowOnce = true;
                                cb.onAct(which);
                                break;
                            case DialogUtils.BUTTON_EXTRA_1:
                                ToastUtils.showToast(context, context.getString(R.string.kplay_traffic_tip_toast), false);
                                DbHelperKPlayerConfig.saveKMusicSetWIFISwitch(userId, DbHelperKPlayerConfig.KEY_OFF);
                                cb.onAct(which);
                                break;
                            default:
                                isAllowOnce = false;
                                break;
                        }
                    }
                });
    }

}
