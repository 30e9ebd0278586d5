/*
 * Preloads two raw audio clips into a single-stream SoundPool and plays them by constant key. init
 * must run before getInstance, which otherwise throws. Clips load on a background thread, so their
 * entries may not yet be in the map when init returns.
 */
package cn.obnotra.iov.app.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.cstonline.peldeno3.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPoolManager {

    /**
     * 加入组织时调用的语音
     */
    public static final int LOCATION_SHARE_JOIN = 1;

    /**
     * 一开始组队时调用的语音
     */
    public static final int LOCATION_SHARE_MEET = 2;

    private static SoundPoolManager mInstance;
    /**
     * Maps the constant keys to the sample IDs that SoundPool.load returns.
     */
    private Map<Integer, Integer> mAudioMap;
    private SoundPool mSoundPool;

    /**
     * @param context 上下文
     */
    private SoundPoolManager(final Context context) {
        mAudioMap = new HashMap<>();
        // At most one stream plays at a time, so a new play can stop the current one.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAudioMap.put(LOCATION_SHARE_JOIN, mSoundPool.load(context, R.raw.sdn_jiaru, 1));
                mAudioMap.put(LOCATION_SHARE_MEET, mSoundPool.load(context, R.raw.sdn_xiangyu, 1));
            }
        }).start();
    }

    /**
     * 必须调用
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Each call builds a new instance and pool, replacing the previous one.
        mInstance = new SoundPoolManager(context);
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static SoundPoolManager getInstance() {
        if (mInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return mInstance;
    }

    /**
     * 调用特定id的音频
     *
     * @param soundId 音频id
     */
    public void playSound(int soundId) {
        //播放音效方法
        mSoundPool.play(mAudioMap.get(soundId),
                1,//左侧音量
                1,//右侧音量
                0, //优先级，0表示最低
                0,//循环播放次数，默认为0，-1表示无限循环
                1//回放速度，范围是0.5-2.0
        );
    }
}
