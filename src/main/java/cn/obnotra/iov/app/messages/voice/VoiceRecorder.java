/*
 * Captures microphone audio to a temporary PCM file and later converts it to speex. start() opens
 * an AudioRecord with MusicUtil's settings and starts a worker thread. The worker reads 16-bit
 * samples, writes them little-endian to the file and hands a copy of each buffer to the callback.
 * stop() clears the flag and waits until the worker has released the recorder and cleared mThread.
 * encode() reads the file and then deletes it, so it belongs after stop().
 */
package cn.obnotra.iov.app.messages.voice;

import android.media.AudioRecord;

import cn.obnotra.iov.app.messages.voice.wave.AudioCallback;
import cn.obnotra.iov.app.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records raw PCM (MusicUtil's format) from the microphone into a temporary file on its own thread,
 * reporting each buffer to the callback; encode() turns the last recording into a speex file.
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    private final AudioCallback mCallback;
    /**
     * Loop condition of the worker; volatile so that a stop() on another thread ends the loop.
     */
    private volatile boolean mIsRecording;
    /**
     * Non-null while the worker runs. The worker clears it under this object's lock and notifies,
     * which is what stop() waits for.
     */
    private volatile Thread mThread;
    /**
     * File of the latest start(); encode() deletes the file, but the field still holds the path.
     */
    private File mPcmFile;

    public VoiceRecorder(AudioCallback callback) {
        mCallback = callback;
    }

    public synchronized boolean isOnUsing() {
        // True from start() until the worker has finished, even after stop() has cleared the flag.
        return mIsRecording || mThread != null;
    }

    public synchronized boolean start() {
        // A size of zero or below counts as failure before any recorder is created.
        final int bufferSize = MusicUtil.getBufferSizeInBytes(true);
        if (bufferSize <= 0) {
            return false;
        }
        final AudioRecord record = new AudioRecord(MusicUtil.AUDIO_SOURCE, MusicUtil.SAMPLE_RATE_IN_HZ,
                MusicUtil.CHANNEL_CONFIG_IN, MusicUtil.AUDIO_FORMAT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return false;
        }
        try {
            mPcmFile = File.createTempFile("voice", ".pcm");
            record.startRecording();
        } catch (IOException | IllegalStateException e) {
            record.release();
            return false;
        }
        mIsRecording = true;
        final File pcmFile = mPcmFile;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // bufferSize is in bytes and each sample takes two bytes. Example: 3200 bytes
                // gives 1600 shorts and a 3200-byte output array.
                short[] buffer = new short[bufferSize / 2];
                byte[] bytes = new byte[buffer.length * 2];
                try (FileOutputStream out = new FileOutputStream(pcmFile)) {
                    while (mIsRecording) {
                        int n = record.read(buffer, 0, buffer.length);
                        // AudioRecord.read returns zero or a negative error code when no samples
                        // came, so the loop waits 20 ms instead of spinning.
                        if (n <= 0) {
                            Thread.sleep(20);
                            continue;
                        }
                        for (int i = 0; i < n; i++) {
                            // Low byte first, then high byte; e.g. sample 0x1234 is written as
                            // 0x34, 0x12.
                            bytes[2 * i] = (byte) buffer[i];
                            bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                        }
                        out.write(bytes, 0, n * 2);
                        if (mCallback != null) {
                            // A fresh copy of the n samples read, because buffer is overwritten by
                            // the next read.
                            short[] data = new short[n];
                            System.arraycopy(buffer, 0, data, 0, n);
                            mCallback.onVolume(data);
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    Log.e(TAG, "recording stopped", e);
                } finally {
                    // In finally, so the recorder is stopped and released however the loop ends,
                    // including on an IOException.
                    record.stop();
                    record.release();
                    // Clearing mThread and notifying under the lock wakes a stop() that is blocked
                    // in wait.
                    synchronized (VoiceRecorder.this) {
                        mThread = null;
                        VoiceRecorder.this.notifyAll();
                    }
                }
            }
        }, TAG);
        mThread.start();
        return true;
    }

    /** Stops recording and waits until the file is complete. */
    public synchronized void stop() {
        mIsRecording = false;
        // Does not wait when called from the worker itself, which would otherwise wait for its own
        // end. wait(1000) releases the lock so the worker's finally block can get in.
        while (mThread != null && mThread != Thread.currentThread()) {
            try {
                wait(1000);
            } catch (InterruptedException e) {
                // An interrupt gives up waiting, and the worker may still be writing the file.
                return;
            }
        }
    }

    public boolean encode(String filename) {
        File pcm = mPcmFile;
        // Returns false when nothing was recorded; the PCM file is deleted whether encoding worked
        // or not.
        boolean ok = pcm != null && MusicUtil.encode(pcm, new File(filename));
        if (pcm != null) {
            pcm.delete();
        }
        return ok;
    }
}
