/*
 * Plays one MusicInfo at a time through two player adapters and reports each state change to a
 * remote callback and to a notification. PlayerBinder methods set the item, the start position and
 * the user id. load then picks the current adapter, resets both adapters and prepares the chosen
 * one asynchronously. The prepared listener seeks and, if the state is still play, takes audio
 * focus and starts. configAndStartMediaPlayer is the only place that calls start, and it gates
 * this on the prepared flag and on focus. While playing, a handler message repeats every three
 * seconds to save the break point, which is also saved before each switch, pause, stop and
 * release.
 */
package cn.obnotra.iov.app.kplay.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.kplay.IKPlayerCallback;
import cn.obnotra.iov.app.kplay.IPlayerBinder;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.messages.voice.AudioFocusHelper;
import cn.obnotra.iov.app.messages.voice.MusicFocusable;
import cn.obnotra.iov.app.player.IMediaPlayerAdapter;
import cn.obnotra.iov.app.player.MediaPlayerAdapterExoImpl;
import cn.obnotra.iov.app.player.MediaPlayerAdapterWrapImp;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

import java.io.File;

/**
 * Plays KPlay items: downloaded files through MediaPlayer, streams through the ExoPlayer adapter.
 * Bound by KMusicPlayer (in the app's process), which drives it through IPlayerBinder and hears
 * the play state through IKPlayerCallback; keeps the break points and a notification.
 */
public class AudioService extends Service implements MusicFocusable {

    private static final String TAG = "AudioService";

    private Context mContext;

    private Handler mHandler;
    /**
     * Holds STATE_STOP, STATE_PLAY or STATE_PAUSE; it is assigned only in callbackStates, so each
     * change also reaches the notification and the callback.
     */
    private int mPlayState;
    private IKPlayerCallback mCallBack;
    private MusicInfo mMusicInfo;
    /**
     * Read from AppHelper on each play or select, so break points are saved for the user of that
     * call.
     */
    private String mUserId;
    private int mLastAudioVolume;
    private AudioManager mAudioManager;
    public static final String NOTIFY_BTN_EXTRA_KEY = "ButtonId";
    public static final String BROAD_CAST_ACTION_BUTTON = "com.notifications.action.ButtonClick";
    public static final int BUTTON_PALY_ID = 1;
    /**
     * mMedialPlayer plays local files and mExolPlayer plays URLs; both get the same listeners from
     * createMediaPlay.
     */
    private IMediaPlayerAdapter mMedialPlayer;
    private IMediaPlayerAdapter mExolPlayer;

    public static final int STATE_STOP = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;
    private static final String CHANNEL_ID = "kplay";
    private static final int NOTIFY_ID = 2001;
    private static final int SAVE_INTERVAL = 3000;
    /** The adapter holding the current item, once loaded. */
    private IMediaPlayerAdapter mCurrentPlayer;
    /**
     * True only after the current adapter's prepared callback; cleared on every load, select,
     * stop, error and release, and start and position reads wait for it.
     */
    private boolean mPrepared;
    /**
     * Where playback begins once prepared, as passed to play or select; play forces it to 0 for
     * live items.
     */
    private int mStartPosition;
    private final IBinder mBinder = new PlayerBinder();


    public void refreshNotification(MusicInfo musicInfo, int playState) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A stop or a missing item removes the notification instead of showing a stopped one.
        if (musicInfo == null || playState == STATE_STOP) {
            nm.cancel(NOTIFY_ID);
            return;
        }
        // Channels exist only from Android O on; creating the same id again still leaves a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.kplay_title), NotificationManager.IMPORTANCE_LOW));
        }
        // The button asks KMusicPlayer to switch between play and pause.
        Intent button = new Intent(BROAD_CAST_ACTION_BUTTON).setPackage(getPackageName())
                .putExtra(NOTIFY_BTN_EXTRA_KEY, BUTTON_PALY_ID);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras.
        PendingIntent pi = PendingIntent.getBroadcast(this, BUTTON_PALY_ID, button,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The notification is ongoing only while playing, so a paused one can be swiped away; its
        // action reads "pause" while playing and "play" otherwise.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(musicInfo.adname)
                .setContentText(musicInfo.colectionName)
                .setOngoing(playState == STATE_PLAY)
                .addAction(0, getString(playState == STATE_PLAY ? R.string.pause : R.string.play), pi)
                .build();
        nm.notify(NOTIFY_ID, notification);
    }

    /**
     * mPlayState is set first, so the notification and the remote callback, and anything they call
     * back into, see the new state; a RemoteException is logged and not rethrown.
     */
    private void callbackStates(int playState) {
        mPlayState = playState;
        refreshNotification(mMusicInfo, playState);
        if (mCallBack != null) {
            try {
                mCallBack.onPlayChange(mMusicInfo, playState);
            } catch (RemoteException e) {
                Log.e(TAG, "[callbackStates]", e);
            }
        }
    }

    /**
     * Tracks focus separately from mPlayState. The gain handler below only changes it while mPlayState
     * is 1.
     */
    enum AudioFocus {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but can play at a low volume
        // ("ducking")
        Focused           // we have full audio focus
    }

    // Our audio focus state.
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

    private AudioFocusHelper mAudioFocusHelper = null;

    public static final float DUCK_VOLUME = 0.1f;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mHandler = new ServiceHandler();
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        createAllPlayer();
        // Below FROYO there is no helper and focus is treated as held, so
        // configAndStartMediaPlayer never holds playback back for focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            mAudioFocus = AudioFocus.Focused;
        }

    }

    private void createAllPlayer() {
        mMedialPlayer=new MediaPlayerAdapterWrapImp();
        // Before JELLY_BEAN both slots hold the MediaPlayer wrapper, so streams also play through
        // MediaPlayer there.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) {
            mExolPlayer=new MediaPlayerAdapterWrapImp();
        }else{
            mExolPlayer=new MediaPlayerAdapterExoImpl(this.getApplicationContext());
        }
        createMediaPlay(mMedialPlayer);
        createMediaPlay(mExolPlayer);
        createXMPlay();

    }

    private void createMediaPlay(IMediaPlayerAdapter megdiaPlayerAdapter) {
        final IMediaPlayerAdapter player = megdiaPlayerAdapter;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both adapters share this code; events from the adapter that is not current, such
                // as one reset by a later load, are dropped.
                if (player != mCurrentPlayer) {
                    return;
                }
                mPrepared = true;
                if (mStartPosition > 0) {
                    player.seekTo(mStartPosition);
                }
                // Starts only if the state is still play. For example, if pause is called before
                // buffering ends, the state here is 2, so nothing starts and resume starts it
                // later.
                if (mPlayState == STATE_PLAY) {
                    tryToGetAudioFocus();
                    configAndStartMediaPlayer();
                }
                // Removing the message first keeps a single pending save in the three-second loop.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, SAVE_INTERVAL);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (player != mCurrentPlayer || mMusicInfo == null) {
                    return;
                }
                // The item was heard to its end: its break point goes back to the start.
                saveConfig(STATE_STOP);
                // Captured before the state callback, so onCompletion reports the item that ended
                // even if that callback replaces mMusicInfo.
                MusicInfo ended = mMusicInfo;
                callbackStates(STATE_STOP);
                if (mCallBack != null) {
                    try {
                        mCallBack.onCompletion(ended);
                    } catch (RemoteException e) {
                        Log.e(TAG, "[onCompletion]", e);
                    }
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors from a non-current adapter are ignored; clearing mCurrentPlayer makes the
                // next resume reload the item through play.
                if (player == mCurrentPlayer) {
                    Log.e(TAG, "[onError] " + (mMusicInfo == null ? null : mMusicInfo.adurl));
                    mPrepared = false;
                    mCurrentPlayer = null;
                    callbackStates(STATE_STOP);
                }
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with its completion callback.
                return true;
            }
        });
    }

    private void createXMPlay() {
        // XM items carry their own stream URLs here and play through the ExoPlayer adapter.
    }

    private void destoryMediaPlay() {
        // Saves first because saveConfig reads the position from the current adapter, which is
        // gone after release.
        saveConfig(mPlayState);
        mMedialPlayer.release();
        mExolPlayer.release();
        mCurrentPlayer = null;
        mPrepared = false;
        giveUpAudioFocus();
        refreshNotification(null, STATE_STOP);
    }

    @Override
    public void onDestroy() {
        Log.e("BMA","[onDestroy]");
        super.onDestroy();
        destoryMediaPlay();

        // The save loop reschedules itself while the state is play, so removing the pending
        // message ends it with the service.
        mHandler.removeMessages(1);

        mCallBack = null;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        Log.e("BMA","[unbindService]");
        super.unbindService(conn);
    }

    @Override
    public void onGainedAudioFocus() {
            // Acts only while the state is 1 (play); when paused, mAudioFocus keeps its value and
            // resume requests focus again.
            if(mPlayState != 1) {
                return;
            }

         	mAudioFocus = AudioFocus.Focused;

        configAndStartMediaPlayer();
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
            // Any loss, duckable or not, is recorded as NoFocusNoDuck; the rest runs only while
            // mPlayState is 1.
            mAudioFocus = AudioFocus.NoFocusNoDuck;
            if(mPlayState != 1) {
                return;
            }

        // 保存当前系统的媒体音量值
        mLastAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // With NoFocusNoDuck this pauses the adapter but leaves mPlayState at play, so the UI
        // still shows playing and onGainedAudioFocus restarts it.
        configAndStartMediaPlayer();
    }

    void tryToGetAudioFocus() {
        // Asks only when focus is not held; a refused request leaves the old state, and
        // configAndStartMediaPlayer then holds playback until focus is gained.
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.requestAlwaysFocus()) {
            mAudioFocus = AudioFocus.Focused;
        }
    }

    void giveUpAudioFocus() {
        // Releases only focus that is held; if abandonFocus returns false, the state stays
        // Focused.
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.abandonFocus()) {
            mAudioFocus = AudioFocus.NoFocusNoDuck;
        }
    }





    void configAndStartMediaPlayer() {
        // Called before preparation finishes, this does nothing; onPrepared calls it again.
        if (mCurrentPlayer == null || !mPrepared) {
            return;
        }
        if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
            // Another app plays now: hold here; onGainedAudioFocus starts again.
            if (mCurrentPlayer.isPlaying()) {
                mCurrentPlayer.pause();
            }
            return;
        }
        // The isPlaying checks turn repeated calls into no-ops: no second start and no pause of an
        // already paused adapter.
        if (!mCurrentPlayer.isPlaying()) {
            mCurrentPlayer.start();
        }
    }

    private void startMedialPlayer(MusicInfo musicInfo, int playState) {
        load(mMedialPlayer, musicInfo.localPath, playState);
    }

    private void startExolPlayer(MusicInfo musicInfo, int playState){
        load(mExolPlayer, musicInfo.adurl, playState);
    }

    private void load(IMediaPlayerAdapter player, String path, int playState) {
        // Both adapters are reset so that only the new one holds a source; mCurrentPlayer is set
        // before prepareAsync so the prepared listener's identity check accepts this adapter.
        mMedialPlayer.reset();
        mExolPlayer.reset();
        mCurrentPlayer = player;
        mPrepared = false;
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "[load] " + path, e);
            mCurrentPlayer = null;
            callbackStates(STATE_STOP);
            return;
        }
        // The state is reported as soon as preparing starts, before any sound plays; onPrepared
        // starts playback only if it still finds STATE_PLAY.
        callbackStates(playState);
    }

    private class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1: keep the break point of what plays, every SAVE_INTERVAL ms.
            if (msg.what == 1 && mPlayState == STATE_PLAY) {
                // A tick that finds any other state neither saves nor reschedules, which ends the
                // loop; resume and onPrepared restart it.
                saveConfig(mPlayState);
                sendEmptyMessageDelayed(1, SAVE_INTERVAL);
            }
        }
    }

    /**
     * Saves where the current item stands, as the user's global break point and as the break
     * point of its channel and of its collection; a stopped item is saved at its start.
     */
    private void saveConfig(int state) {
        // Nothing is saved when there is no item, before preparation, or for live items.
        if (mMusicInfo == null || mCurrentPlayer == null || !mPrepared || mMusicInfo.isLive) {
            return;
        }
        // Example: pausing at 65000 writes 65000 to the global row and to the rows for channelid
        // and colectionid; STATE_STOP writes 0 to all three.
        int position = state == STATE_STOP ? 0 : (int) mCurrentPlayer.getCurrentPosition();
        DbHelperKPlayerConfig.saveGlobalBreakPoint(mUserId, mMusicInfo.adid, position);
        DbHelperKPlayerConfig.savePartBreakPoint(mUserId, mMusicInfo.channelid, mMusicInfo.adid, position);
        DbHelperKPlayerConfig.savePartBreakPoint(mUserId, mMusicInfo.colectionid, mMusicInfo.adid, position);
    }

    private class PlayerBinder extends Binder implements IPlayerBinder {
        @Override
        public void setCallback(IKPlayerCallback callback) {
            // Stored as given; null turns off callbacks, and onDestroy clears it.
            mCallBack = callback;
        }

        @Override
        public void play(MusicInfo info, int position) {
            // Saves the outgoing item first, while mMusicInfo and the adapter still refer to it.
            saveConfig(mPlayState);
            mMusicInfo = info;
            mUserId = AppHelper.getInstance().getUserId();
            mStartPosition = info.isLive ? 0 : position;
            // The local path is used only if the file exists; otherwise the item streams from
            // adurl, for example after its download was deleted.
            if (!TextUtils.isEmpty(info.localPath) && new File(info.localPath).isFile()) {
                startMedialPlayer(info, STATE_PLAY);
            } else {
                startExolPlayer(info, STATE_PLAY);
            }
        }

        @Override
        public void select(MusicInfo info, int position) {
            saveConfig(mPlayState);
            // Selects without loading: the adapters are reset and the item is reported as paused
            // at position, so resume finds no adapter and plays it from there.
            mMedialPlayer.reset();
            mExolPlayer.reset();
            mCurrentPlayer = null;
            mPrepared = false;
            mMusicInfo = info;
            mUserId = AppHelper.getInstance().getUserId();
            mStartPosition = position;
            callbackStates(STATE_PAUSE);
        }

        @Override
        public void resume() {
            if (mMusicInfo == null || mPlayState == STATE_PLAY) {
                return;
            }
            // After select, stop or an error there is no adapter, so the item is reloaded from
            // mStartPosition, the position last given to play or select.
            if (mCurrentPlayer == null) {
                play(mMusicInfo, mStartPosition);
                return;
            }
            // The state is reported before starting; if preparation is still running,
            // configAndStartMediaPlayer does nothing and onPrepared starts playback once it sees
            // STATE_PLAY.
            callbackStates(STATE_PLAY);
            tryToGetAudioFocus();
            configAndStartMediaPlayer();
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, SAVE_INTERVAL);
        }

        @Override
        public void pause() {
            // Only a playing item is paused, and the saved point is the adapter's current
            // position.
            if (mPlayState != STATE_PLAY) {
                return;
            }
            saveConfig(STATE_PAUSE);
            // Before preparation there is nothing to pause; the state change alone keeps
            // onPrepared from starting.
            if (mCurrentPlayer != null && mPrepared && mCurrentPlayer.isPlaying()) {
                mCurrentPlayer.pause();
            }
            callbackStates(STATE_PAUSE);
        }

        @Override
        public void stop() {
            // mMusicInfo is kept, so getMusicInfo still returns the item and resume reloads it.
            saveConfig(mPlayState);
            mMedialPlayer.reset();
            mExolPlayer.reset();
            mCurrentPlayer = null;
            mPrepared = false;
            giveUpAudioFocus();
            // If already stopped, the notification cancel and the callback are not repeated.
            if (mPlayState != STATE_STOP) {
                callbackStates(STATE_STOP);
            }
        }

        @Override
        public MusicInfo getMusicInfo() {
            return mMusicInfo;
        }

        @Override
        public int getPlayState() {
            return mPlayState;
        }

        @Override
        public long getCurrentPosition() {
            // Until prepared, or with no adapter, reports the pending start position instead.
            return mCurrentPlayer != null && mPrepared ? mCurrentPlayer.getCurrentPosition() : mStartPosition;
        }
    }

}
