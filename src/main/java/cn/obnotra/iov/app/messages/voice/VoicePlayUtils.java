/*
 * Plays voice messages by decoding a source file to WAV and streaming its 16-bit PCM samples into
 * an AudioTrack on one background looper thread that all instances share. play() stops the current
 * track, decodes the file and posts a PlayRunnable to workHandler. playWavFile parses the header,
 * builds a new AudioTrack and feeds it until the file ends or the track is stopped; completePlay
 * then stops the track and posts the result. Start and completion events reach registered
 * VoicePlayCallbacks through a main-thread Handler, with the voice id in arg1. Pause, resume and
 * stop act on the same track from other threads, and the lock object lets the writer wait while
 * paused.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;

public final class VoicePlayUtils implements MusicFocusable {
    /**
     * Applied by configAndStartMediaPlayer when focus is lost but ducking is allowed; full focus
     * uses 1.0 instead.
     */
    public static final float DUCK_VOLUME = 0.1f; //we'll be relatively quiet
    private static final String TAG = "VoicePlayUtils";
    /**
     * Message what codes sent to mainHandler; each selects which VoicePlayCallback method
     * handleMessage calls. Error completion reports errorCode -1 and success reports 0.
     */
    private final static int PLAY_ON_START = 1;
    private final static int PLAY_ON_COMPLETE = 2;
    private final static int PLAY_ON_COMPLETE_ERROR = 3;

    /**
     * Instance for the music stream; VoicePlayViewBase reads its playing state. Both static
     * instances post to the one static worker thread.
     */
    private static final VoicePlayUtils mVoicePlayUtilsForMusic = new VoicePlayUtils(
            AudioManager.STREAM_MUSIC);

    public static VoicePlayUtils getInstanceForMusic() {
        return mVoicePlayUtilsForMusic;
    }

    /**
     * Instance whose AudioTrack is built on the voice-call stream.
     */
    private static final VoicePlayUtils mVoicePlayUtilsForCall = new VoicePlayUtils(
            AudioManager.STREAM_VOICE_CALL);

    public static VoicePlayUtils getInstanceForCall() {
        return mVoicePlayUtilsForCall;
    }

    public VoicePlayUtils() {
        init();
    }

    public VoicePlayUtils(int audioStreamType) {
        mAudioStreamType = audioStreamType;
        init();
    }

    /**
     * Runnables from every instance queue on this one looper, so a new playWavFile starts only
     * after the previous one has returned. It is assigned inside PlayThread.run, so it stays null
     * until that thread has set up its looper, and play() treats null as a failure.
     */
    private static Handler workHandler;
    private static PlayThread playThread;

    /**
     * Monitor used only for wait/notify between the writer loop in playWavFile and
     * resumePlay/stopPlay.
     */
    private Object lock;
    private int mAudioStreamType = AudioManager.STREAM_MUSIC;
    private AudioTrack audioTrack;
    /**
     * Id of the voice being played, -1 when none; play() and stopPlay reset it.
     */
    private int sCurVoiceId = -1;
    /**
     * Compared by play() when skipping duplicate requests; set in startPlay.
     */
    private int lastVoiceId = -1;

    /**
     * The class-level synchronized block makes sure only one PlayThread is started, however many
     * instances are constructed.
     */
    private void init() {
        lock = new Object();

        // 辅助类初始化
        synchronized (VoicePlayUtils.class) {
            if (playThread == null) {
                playThread = new PlayThread();
                playThread.start();
            }
        }

        // 检测是否可使用AudioFocus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Before FROYO no helper is made and mAudioFocus starts as Focused; tryToGetAudioFocus
            // and giveUpAudioFocus both need a helper, so they never change it there.
            mAudioFocusHelper = new AudioFocusHelper(PeldenoApplication.getInstance(), this);
        } else {
            mAudioFocus = AudioFocus.Focused; // no focus feature, so we always
            // "have" audio focus
        }

    }

    public boolean isMusciType() {
        return mAudioStreamType == AudioManager.STREAM_MUSIC;
    }

    public boolean isCallType() {
        return mAudioStreamType == AudioManager.STREAM_VOICE_CALL;
    }

    public boolean isPlayerOnPlaying() {
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public int getCurVoiceId() {
        return sCurVoiceId;
    }

    /**
     * Called on the main thread from mainHandler; as a HashSet, registering the same callback
     * twice keeps one entry.
     */
    private final HashSet<VoicePlayCallback> callbacks = new HashSet<>();

    public interface VoicePlayCallback {
        void onPlayStart(int voiceId);

        void onPlayComplete(int voiceId, int errorCode);
    }

    public void registerCallback(VoicePlayCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(VoicePlayCallback callback) {
        if (callback != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * With a null id this reports whether anything is playing; otherwise the id must also equal
     * sCurVoiceId, with the Integer unboxed and compared by value.
     */
    public boolean isOnPlaying(Integer voiceId) {
        synchronized (this) {
            if (voiceId == null) {
                return audioTrack != null
                        && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
            }
            return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                    && voiceId == sCurVoiceId;
        }
    }

    public boolean isOnPlaying() {
        synchronized (this) {
            return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
        }
    }

    public boolean isOnPause() {
        synchronized (this) {
            return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
        }
    }

    public void play(Context context, String file, int voiceId) {
        play(context, file, voiceId, false);
    }

    /**
     * 该方法播放声音。 注意：如果当前有正在播放的声音，则停止当前语音播放，重新开始播放此新的语音。
     * 如果新语音与上次语音id相同，且设置为跳过重复语音，则忽略本次播放
     *
     * @param skipDupVoiceIdPlay <code>true</code>代表跳过重复语音播放；<code>false</code>
     *                           代表正常播放<br>
     */
    public void play(Context context, String file, int voiceId, boolean skipDupVoiceIdPlay) {
        // Example: after play(5) lastVoiceId is 5 (see startPlay), so play(5, true) returns here
        // without touching the current playback, while play(7, true) proceeds.
        if (skipDupVoiceIdPlay && lastVoiceId != -1
                && lastVoiceId == voiceId) {
            Log.d(TAG, "voiceId 重复，此次忽略");
            return;
        }

        Log.d(TAG, "voiceId = " + voiceId + ", lastVoiceId = " + lastVoiceId);

        // The previous track is stopped and the current id cleared before decoding. playWavFile
        // then releases it and builds a fresh track for the new file.
        if (audioTrack != null) {
            stopPlay();
            sCurVoiceId = -1;
        }

        // Every call decodes into the same decoder.wav path under MusicUtil.getFpath(); the
        // previous track was stopped just above.
        String wavFile = MusicUtil.getFpath() + "decoder.wav";
        if (MusicUtil.decode(new File(file), new File(wavFile))) {
            // Both failure branches go through onPlayFailed, which reports an error completion and
            // shows a toast.
            if (workHandler != null) {
                startPlay(voiceId, wavFile);
            } else {
                onPlayFailed(context);
            }
        } else {
            onPlayFailed(context);
        }
    }

    private void startPlay(int voiceId, String wavFile) {
        synchronized (this) {
            // lastVoiceId takes the new id when no voice is current, otherwise the id being
            // replaced. Because play() clears sCurVoiceId whenever a track exists, it usually
            // records the new id, which is what lets play(3) followed by play(3, true) skip the
            // second call.
            lastVoiceId = sCurVoiceId == -1 ? voiceId : sCurVoiceId;
            sCurVoiceId = voiceId;
            // The id is set before posting so the start message sent next carries it; the runnable
            // runs later on the worker thread.
            workHandler.post(new PlayRunnable(wavFile));

            notifyChange(PLAY_ON_START);
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        synchronized (this) {
            // Only an initialized track is resumed. Focus is requested before play(), and the
            // notify wakes playWavFile if it is waiting in its paused branch.
            if (audioTrack == null || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                return;
            }

            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                tryToGetAudioFocus();
                audioTrack.play();

                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        synchronized (this) {
            if (audioTrack == null || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                return;
            }

            // Only a playing track is paused, and focus is then given up.
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED &&
                    audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.pause();
                giveUpAudioFocus();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        synchronized (this) {
            if (audioTrack == null || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                return;
            }

            // Only a track that is not already stopped is flushed, stopped and has its id cleared,
            // so a second stopPlay does nothing. The notify wakes a paused writer; the track is
            // now STOPPED, so the writer writes its pending block and leaves its loop on the next
            // read.
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED &&
                    audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                giveUpAudioFocus();
                audioTrack.flush();
                audioTrack.stop();
                sCurVoiceId = -1;
                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }


    /**
     * stopPlay() runs first and resets sCurVoiceId, so the id is taken before it and sent with
     * the message.
     */
    private void completePlay(boolean isSucceed) {
        int voiceId = sCurVoiceId;
        stopPlay();
        // arg1 carries the captured voice id; arg2 is unused.
        mainHandler.obtainMessage(isSucceed ? PLAY_ON_COMPLETE : PLAY_ON_COMPLETE_ERROR, voiceId, 0)
                .sendToTarget();
    }

    /**
     * run prepares a Looper for this thread, publishes its Handler as workHandler and then loops,
     * so the thread keeps running to serve later posts.
     */
    class PlayThread extends Thread {

        @Override
        public void run() {
            Looper.prepare();
            workHandler = new Handler();
            Looper.loop();
        }

    }

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message goes to every registered callback, in HashSet iteration order.
            for (VoicePlayCallback callback : callbacks) {
                switch (msg.what) {
                    case PLAY_ON_COMPLETE:
                        callback.onPlayComplete(msg.arg1, 0);
                        break;
                    case PLAY_ON_COMPLETE_ERROR:
                        callback.onPlayComplete(msg.arg1, -1);
                        break;
                    case PLAY_ON_START:
                        callback.onPlayStart(msg.arg1);
                        break;
                }
            }
        }
    };

    private void notifyChange(int callbackType) {
        // sCurVoiceId is read when the message is sent; startPlay calls this right after setting
        // the id.
        mainHandler.obtainMessage(callbackType, sCurVoiceId, 0).sendToTarget();
    }

    /**
     * Carries the WAV path to the worker thread, where run parses and plays it.
     */
    class PlayRunnable implements Runnable {
        private String waveFile;

        public PlayRunnable(String waveFile) {
            this.waveFile = waveFile;
        }

        @Override
        public void run() {
            playWavFile(waveFile);
        }

    }

    /**
     * Runs on the caller's thread. The error completion goes through mainHandler, and the toast is
     * posted to the main looper.
     */
    private void onPlayFailed(final Context context) {
        completePlay(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showFailure(context, context.getString(R.string.play_failure));
            }
        });
    }

    /**
     * Runs on the worker thread. Invalid headers and exceptions end in playError; reaching the end
     * of the sample loop ends in playComplete.
     */
    private void playWavFile(String waveFile) {

        RandomAccessFile waveFileAccess = null;
        try {
            waveFileAccess = new RandomAccessFile(waveFile, "r");
            // wave文件格式分为很多chunk，所以获取对应的fmt chunk是比较复杂的
            // 1.找到fmt chunk 2.检测音频格式 3.是否是立体声(双通道) 4.采样频率 5.采样精度

            // 先得到ChunkID的首字节
            byte chunkIdByte = waveFileAccess.readByte();

            // 跳过7位
            waveFileAccess.skipBytes(7);

            byte formatCode = waveFileAccess.readByte();

            // Only the first byte of the RIFF id and of the WAVE form type are checked: offset 0
            // must be 'R' and offset 8 must be 'W'.
            if (chunkIdByte != 'R' || formatCode != 'W') {
                Log.e(TAG, "Invalid file: not wave file");
                playError();
                return;
            }

            // The fmt chunk is found by scanning byte by byte from offset 12, just after the RIFF
            // header, for the big-endian int of "fmt ". If it is never found, readInt runs past
            // the end and throws EOFException, which the catch turns into playError.
            int fmtChunkOffset = 12;
            while (true) {
                waveFileAccess.seek(fmtChunkOffset);
                int p = waveFileAccess.readInt();
                if (p == 0x666d7420) {
                    // With the fmt id at offset X, the position is now X+4; skipping 5 reaches
                    // X+9, and readShort reads X+9 and X+10 big-endian. In the standard layout
                    // these are the second byte of the format code and the first byte of the
                    // channel count, so a PCM mono file gives 1 and stereo gives 2.
                    waveFileAccess.skipBytes(5);
                    short channelNumber = waveFileAccess.readShort();
                    if (channelNumber <= 2) {
                        // 跳过1位
                        waveFileAccess.skipBytes(1);
                        // After one more skipped byte the position is X+12, the little-endian
                        // sample rate; for example bytes 44 AC 00 00 give 44100.
                        int sampleRate = readInt(waveFileAccess);

                        waveFileAccess.skipBytes(6);

                        // Skipping 6 more reaches X+22, the low byte of bits per sample; only 16
                        // is accepted, matching ENCODING_PCM_16BIT below.
                        byte sampleBit = waveFileAccess.readByte();

                        if (sampleBit != 16) {
                            Log.e(TAG, "Invalid file: not 16 bit!");
                            playError();
                            return;
                        }

                        // 找到data的offset大小
                        int dataOffset = fmtChunkOffset;
                        // The data chunk is scanned byte by byte from the fmt chunk start for
                        // "data" read big-endian. The readInt after the match returns its
                        // little-endian length and leaves the file at the first sample byte.
                        while (true) {
                            waveFileAccess.seek(dataOffset);
                            int dataP = waveFileAccess.readInt();
                            if (dataP == 0x64617461) {
                                break;
                            }
                            dataOffset += 1;
                        }

                        int dataLength = readInt(waveFileAccess);
                        if (dataLength <= 0) {
                            Log.e(TAG, "audio data size is error!");
                            playError();
                        }

                        // 最小缓冲区
                        int buffsize = AudioTrack.getMinBufferSize(sampleRate,
                                channelNumber == 1 ? AudioFormat.CHANNEL_OUT_MONO
                                        : AudioFormat.CHANNEL_OUT_STEREO,
                                AudioFormat.ENCODING_PCM_16BIT);

                        // The minimum buffer size sizes both the read buffer and the track, and
                        // shortArray holds half as many values; for example, a 4096-byte read
                        // gives up to 2048 samples.
                        byte[] allbuffer = new byte[buffsize];
                        ByteBuffer bb = ByteBuffer.allocate(buffsize);
                        short[] shortArray = new short[buffsize / 2];
                        // The previous track is released under this monitor; the replacement is
                        // created in MODE_STREAM, so samples are pushed with write().
                        synchronized (this) {
                            if (audioTrack != null) {
                                audioTrack.release();
                            }
                        }
                        audioTrack = new AudioTrack(mAudioStreamType, sampleRate,
                                (channelNumber == 1 ? AudioFormat.CHANNEL_OUT_MONO
                                        : AudioFormat.CHANNEL_OUT_STEREO),
                                AudioFormat.ENCODING_PCM_16BIT, buffsize, AudioTrack.MODE_STREAM);
                        // isPlay becomes 1 once the first write has started the track. A new
                        // AudioTrack reports PLAYSTATE_STOPPED before play(), so the stop check
                        // must wait for isPlay, or the loop would exit on its first read.
                        int isPlay = 0;
                        int rlen = 0;
                        // Samples are read from just after the data size field to the end of the
                        // file, or until the track is stopped. An odd trailing byte in a read is
                        // dropped by rlen / 2.
                        while ((rlen = waveFileAccess.read(allbuffer)) > 0) {
                            if (isPlay == 1
                                    && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                                break;
                            }
                            bb.clear();
                            bb.put(allbuffer, 0, rlen);
                            // WAV samples are little-endian. getShort(i * 2) uses absolute
                            // indices, so the position left by put does not matter.
                            bb.order(ByteOrder.LITTLE_ENDIAN);
                            int s = rlen / 2;
                            for (int i = 0; i < s; i++) {
                                shortArray[i] = bb.getShort(i * 2);
                            }

                            // 暂停状态下等待恢复播放后再写入数据
                            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                                // The state is checked again inside lock because resumePlay and
                                // stopPlay notify while holding it. A wake-up that finds the track
                                // still paused waits again, and an exception from wait leaves
                                // canWrite false so the wait is retried.
                                synchronized (lock) {
                                    boolean canWrite = audioTrack.getPlayState()
                                            != AudioTrack.PLAYSTATE_PAUSED;
                                    while (!canWrite) {
                                        try {
                                            Log.d(TAG, "wait write audio data!");
                                            lock.wait();
                                            canWrite = audioTrack.getPlayState()
                                                    != AudioTrack.PLAYSTATE_PAUSED;
                                        } catch (Exception e) {
                                            canWrite = false;

                                            continue;
                                        }
                                    }
                                    // The block read before the pause is written once the track
                                    // leaves PAUSED, so those samples are kept.
                                    audioTrack.write(shortArray, 0, rlen / 2);
                                }
                            } else {
                                audioTrack.write(shortArray, 0, rlen / 2);
                            }

                            // play() is called only after the first block is written, so the track
                            // already has data queued; focus is requested first.
                            if (audioTrack != null
                                    && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                                if (isPlay == 0) {
                                    tryToGetAudioFocus();
                                    audioTrack.play();
                                    isPlay = 1;
                                }
                            }

                        }

                        // Reached at end of file or after a stop, and both report success. The
                        // break leaves the outer fmt scan loop.
                        playComplete();
                        break;
                    } else {
                        Log.e(TAG, "stereo is wrong!");
                        playError();
                        return;
                    }
                }
                // No "fmt " id here, so the scan moves one byte forward.
                fmtChunkOffset += 1;
            }

        } catch (Exception e) {
            // Any exception, including EOF from the scans, becomes an error completion; the
            // finally block closes the file on every path.
            Log.e("TAG", e.getMessage() + "");
            e.printStackTrace();
            playError();

        } finally {
            try {
                if (waveFileAccess != null) {
                    waveFileAccess.close();
                }
            } catch (IOException e) {
            }
        }

    }

    private void playComplete() {
        Log.e(TAG, "playComplete");
        completePlay(true);
    }

    private void playError() {
        completePlay(false);
    }

    /**
     * Set by the focus callbacks and by tryToGetAudioFocus and giveUpAudioFocus;
     * configAndStartMediaPlayer chooses pause, duck or full volume from it.
     */
    enum AudioFocus {
        NoFocusNoDuck, // we don't have audio focus, and can't duck
        NoFocusCanDuck, // we don't have focus, but can play at a low volume
        // ("ducking")
        Focused
        // we have full audio focus
    }

    AudioFocusHelper mAudioFocusHelper = null;

    /**
     * Starts without focus; tryToGetAudioFocus changes it when playback begins.
     */
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

    /**
     * Reads the next four bytes as a little-endian int; only the first four of the eight buffer
     * bytes are used. If read returns fewer than four bytes, the unread high bytes stay zero, and
     * at end of file the result is 0.
     */
    private int readInt(RandomAccessFile randomFile) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(8);
        byte[] dgram = new byte[4];
        randomFile.read(dgram);
        b.put(dgram);
        b.order(ByteOrder.LITTLE_ENDIAN);

        int i = b.getInt(0);
        return i;
    }

    /**
     * Restores full volume and calls play() on any existing track whose state is not PLAYING.
     */
    @Override
    public void onGainedAudioFocus() {
        mAudioFocus = AudioFocus.Focused;

        // restart media player with new focus settings
        if (audioTrack != null)
            configAndStartMediaPlayer();
    }

    /**
     * Only a playing track is changed: it is paused when ducking is not allowed, otherwise lowered
     * to DUCK_VOLUME. Focus is not abandoned here.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;

        // start/restart/pause media player with new focus settings
        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
            configAndStartMediaPlayer();
    }

    /*
     * Reconfigures the AudioTrack according to audio focus settings and
     * starts/restarts it. So if we have focus, it will play normally; if we
     * don't have focus, it will either pause it or set it to a low volume,
     * depending on what is allowed by the current focus settings. This method
     * assumes audioTrack != null, so if you are calling it, you have to do so
     * from a context where you are sure this is the case.
     */
    void configAndStartMediaPlayer() {
        if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
            // If we don't have audio focus and can't duck, we have to pause.
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
                audioTrack.pause();
            return;
        } else if (mAudioFocus == AudioFocus.NoFocusCanDuck)
            setVolume(DUCK_VOLUME); // we'll be relatively quiet
        else
            setVolume(1.0f); // we can be loud

        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
            audioTrack.play();
    }

    /**
     * setVolume(float) exists from LOLLIPOP; older releases use setStereoVolume with the same
     * level on both channels.
     */
    private void setVolume(float volumn) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            audioTrack.setStereoVolume(volumn, volumn);
        } else {
            audioTrack.setVolume(volumn);
        }
    }

    /**
     * Requests audio focus if we don't have it yet.
     */
    void tryToGetAudioFocus() {
        // The state becomes Focused only when the helper's request succeeds.
        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.requestFocus())
            mAudioFocus = AudioFocus.Focused;
    }

    /**
     * Called when we don't need the audio focus anymore. Call this only if you
     * are sure you don't need it anymore, e.g. when playback has been paused or
     * stopped.
     */
    void giveUpAudioFocus() {
        // The state drops to NoFocusNoDuck only when the helper's abandon succeeds.
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
                && mAudioFocusHelper.abandonFocus())
            mAudioFocus = AudioFocus.NoFocusNoDuck;
    }
}
