package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * App-wide player facade. init must run once before any getInstance call.
 */
public class KMusicPlayer {

    /**
     * 监听服务回调
     */
    private class ServiceCallback extends IKPlayerCallback.Stub {

        @Override
        public void onPlayChange(MusicInfo info, int playState) throws RemoteException {

        }

        @Override
        public void onCompletion(MusicInfo info) throws RemoteException {

        }
    }

    private static KMusicPlayer mInstance;
    public static final String NOTIFY_ACTION_BUTTON = "com.notifications.action.ButtonClick";
    public static final String PHONE_STATE_ACTION = "android.intent.action.PHONE_STATE";
    public static final String PLAYSTATE_CHANGE_ACTION = "cn.obnotra.iov.app.kplay.playstatechange";
    private AlertDialog mAlertDialog;
    private static final String TAG = "KMusicPlayer";
    public static final String KPLAY_SERVICE_FLAG = "kplay.audioservice";//服务配置action
    public static final String BROAD_CAST_EXTRA_KEY_STATE = "BROAD_CAST_EXTRA_KEY_STATE";

    public static final String BROAD_CAST_EXTRA_KEY_MUSICINFO = "BROAD_CAST_EXTRA_KEY_MUSICINFO";
    public static final String BROAD_CAST_EXTRA_KEY_URL = "BROAD_CAST_EXTRA_KEY_URL";
    private Handler mHandler;
    public boolean isAllowOnce = false;
    public boolean curPrompte = false;
    public boolean isManualClosed = false;

    private IPlayerBinder mBinder;
    private MusicInfo mCurrentMusic;

    private Context mContext;
    private KMSourceUtil mKMSourceUtil;
    private KMDownloadUtil mKMDownloadUtil;
    private Activity mKplayActivity;

    private IKPlayerCallback mCallback;

    /**
     * The service-side codes are strings "1" to "3" returned by getString. They differ from
     * ordinal(), so Channel is ordinal 0 but code "1".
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

    }

    /**
     * Only the application context is passed on, so the singleton never holds an Activity. Calling
     * init again replaces the existing instance.
     */
    public static void init(Context context) {
        if (context == null)
            throw new RuntimeException(":传入 context 为 null");
        mInstance = new KMusicPlayer(context.getApplicationContext());

    }

    /**
     * Throws instead of returning null, so a missing init shows up at the first call.
     */
    public static KMusicPlayer getInstance() {
        if (mInstance == null)
            throw new RuntimeException(":必须先调用init方法");
        return mInstance;
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isPlaying(IDType type, String id){
       return false;
    }
    public boolean isActPlaying(IDType type, String id) {
        return false;
    }

    public boolean isPause() {
        return false;
    }

    public void bindKplayServer() {

    }

    private boolean checkConnetion() {
        return false;
    }

    public boolean pause() {
        return false;
    }

    public void play(Context ctx) {

    }

    public long getPlayCurrPositon(String playUrl) {
        return 0l;
    }

    public MusicInfo getCurrentPlay() {
        return null;
    }

    private void startMediaPlay(MusicInfo info ,int duration) {

    }

    public void playMusic(MusicInfo info, Context ctx) {

    }

    public void playMusic(MusicInfo info, Context context,int duration) {

    }

    private void playServiceMusic(MusicInfo info) {

    }

    public void playMusicCollection(String id, Context ctx) {

    }

    private void playServiceCollection(String id) {

    }

    public void playChannel(String id, Context ctx) {

    }

    private void playServiceChannel(String id) {

    }

    private void playServiceDefault() {

    }

    public void playNext() {

    }

    public void playPrew() {

    }

    public void quitAndKillSelf() {

    }

    public void quitKplay() {

    }

    /**
     * Callers must handle a null result. mRunnable passes it straight to showPlayTip.
     */
    @Nullable
    private MusicInfo getCurrentMusic() {
        return null;
    }

    private void resumeMediaPlay() {

    }

    public void stopPlay() {

    }

    public void pauseWithoutPlay(MusicInfo info) {

    }

    /**
     * 是否需要继续播放
     */
    private boolean isNeedPlay = false;
    /**
     * Runs on a network change. The download util always reacts first. The play tip appears only
     * while an activity is registered and something is playing. Any button in the tip resumes
     * play, because which is ignored.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            KMDownloadUtil.getInstance().doWithNetChange(mContext);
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


        }
    };

    private void hidePlayTrafficTip() {

    }

    public void manualClosedPlayTrafficTip() {

    }

    private void setPlayTrafficTip(boolean flag) {

    }

    private void showPlayTrafficTip() {

    }

    public void registerKplayNetChangeListener(Activity activity) {

    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public void showPlayTip(MusicInfo music, Context ctx, final DialogCallBack cb) {

    }

}
