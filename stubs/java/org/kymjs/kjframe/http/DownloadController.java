/*
 * Stand-in for org.kymjs.kjframe.http.DownloadController (KJFrameForAndroid, not served on Maven
 * Central): one download of a URL into a file, run on the queue's worker thread with its callbacks
 * on the main thread. removeTask() stops it and takes it off the queue; it then calls back no more.
 */
package org.kymjs.kjframe.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadController implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String mStoreFilePath;
    final String mUrl;
    private final HttpCallBack mCallback;
    private final DownloadTaskQueue mQueue;
    private volatile boolean mRemoved;

    DownloadController(String storeFilePath, String url, HttpCallBack callback, DownloadTaskQueue queue) {
        mStoreFilePath = storeFilePath;
        mUrl = url;
        mCallback = callback;
        mQueue = queue;
    }

    public void removeTask() {
        mRemoved = true;
        mQueue.remove(this);
    }

    void stop() {
        mRemoved = true;
    }

    private void deliver(Runnable step) {
        MAIN.post(() -> {
            if (!mRemoved) {
                step.run();
            }
        });
    }

    @Override
    public void run() {
        if (mRemoved) {
            return;
        }
        deliver(mCallback::onPreStart);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new HttpError(code, "HTTP " + code + " " + connection.getResponseMessage());
            }
            long count = connection.getContentLengthLong();
            File file = new File(mStoreFilePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long current = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1 && !mRemoved; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (current - lastReport >= 64 * 1024 || current == count) {
                        lastReport = current;
                        final long loaded = current;
                        deliver(() -> mCallback.onLoading(count, loaded));
                    }
                }
            }
            if (mRemoved) {
                return;
            }
            deliver(() -> mCallback.onSuccess(new byte[0]));
        } catch (HttpError e) {
            deliver(() -> mCallback.onFailure(e.code, e.getMessage()));
        } catch (IOException | RuntimeException e) {
            deliver(() -> mCallback.onFailure(-1, String.valueOf(e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        deliver(mCallback::onFinish);
    }

    private static final class HttpError extends IOException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
