package cn.obnotra.iov.app.kplay.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.obnotra.iov.app.kplay.IKPlayerCallback;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.messages.voice.AudioFocusHelper;
import cn.obnotra.iov.app.messages.voice.MusicFocusable;
import cn.obnotra.iov.app.player.IMediaPlayerAdapter;
import cn.obnotra.iov.app.player.MediaPlayerAdapterExoImpl;
import cn.obnotra.iov.app.player.MediaPlayerAdapterWrapImp;
import cn.obnotra.iov.app.util.Log;

/**
 * onBind returns null, so the service can be started but not bound.
 */
public class AudioService extends Service implements MusicFocusable {

    private static final String TAG = "AudioService";

    private Context mContext;

    private Handler mHandler;
    private int mPlayState;
    private IKPlayerCallback mCallBack;
    private MusicInfo mMusicInfo;
    private String mUserId;
    private int mLastAudioVolume;
    private AudioManager mAudioManager;
    public static final String NOTIFY_BTN_EXTRA_KEY = "ButtonId";
    public static final String BROAD_CAST_ACTION_BUTTON = "com.notifications.action.ButtonClick";
    public static final int BUTTON_PALY_ID = 1;
    private IMediaPlayerAdapter mMedialPlayer;
    private IMediaPlayerAdapter mExolPlayer;


    public void refreshNotification(MusicInfo musicInfo, int playState) {

    }

    private void callbackStates(int playState) {

    }

    /**
     * Tracks focus separately from mPlayState. The handlers below only change it while mPlayState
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

    /**
     * Ducked playback volume, a tenth of full volume.
     */
    public static final float DUCK_VOLUME = 0.1f;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mHandler = new ServiceHandler();
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        createAllPlayer();
        // The audio focus API exists from API 8. Below that, focus is treated as always held and
        // no helper is created.
        if (Build.VERSION.SDK_INT >= 8) {
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            mAudioFocus = AudioFocus.Focused;
        }

    }

    private void createAllPlayer() {
        mMedialPlayer=new MediaPlayerAdapterWrapImp();
        // The Exo adapter is used only from Jelly Bean (API 16). Below that, both adapters are the
        // MediaPlayer wrapper.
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
    }

    private void createXMPlay() {

    }

    private void destoryMediaPlay() {
    }

    @Override
    public void onDestroy() {
        Log.e("BMA","[onDestroy]");
        super.onDestroy();
        destoryMediaPlay();

        // Drops pending message 1 so the handler does not act after the service is destroyed.
        mHandler.removeMessages(1);

        mCallBack = null;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        Log.e("BMA","[unbindService]");
        super.unbindService(conn);
    }

    @Override
    public void onGainedAudioFocus() {
            // Focus gain is ignored unless mPlayState is 1, and mAudioFocus stays as it was.
            if(mPlayState != 1) {
                return;
            }

         	mAudioFocus = AudioFocus.Focused;

        configAndStartMediaPlayer();
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
            // Same gate as on gain. Any loss, duckable or not, is recorded as NoFocusNoDuck.
            if(mPlayState != 1) {
                return;
            }

        mAudioFocus = AudioFocus.NoFocusNoDuck;

        // 保存当前系统的媒体音量值
        mLastAudioVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume is read before reconfiguring so the level in effect at the loss is kept.
        configAndStartMediaPlayer();
    }

    void tryToGetAudioFocus() {
        // State changes only when the request succeeds, so a denied request leaves it unchanged.
        // With no helper this never changes it.
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.requestAlwaysFocus()) {
            mAudioFocus = AudioFocus.Focused;
        }
    }

    void giveUpAudioFocus() {
        // Focus is abandoned only if held. If abandonFocus fails, the state stays Focused.
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.abandonFocus()) {
            mAudioFocus = AudioFocus.NoFocusNoDuck;
        }
    }





    void configAndStartMediaPlayer() {
    }

    private void startMedialPlayer(MusicInfo musicInfo, int playState) {
    }

    private void startExolPlayer(MusicInfo musicInfo, int playState){
    }
    private class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    private void saveConfig(int state) {

    }

}
