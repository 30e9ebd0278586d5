/*
 * Stand-in for org.kymjs.kjframe.http.DownloadTaskQueue (KJFrameForAndroid, not served on Maven
 * Central): the downloads of one KJHttp, run one after another on a worker thread.
 */
package org.kymjs.kjframe.http;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTaskQueue {

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "KJHttp-download");
        thread.setDaemon(true);
        return thread;
    });
    private final List<DownloadController> mTasks = new ArrayList<>();

    public synchronized DownloadController add(String storeFilePath, String url, HttpCallBack callback) {
        DownloadController task = new DownloadController(storeFilePath, url, callback, this);
        mTasks.add(task);
        mWorker.execute(task);
        return task;
    }

    public synchronized DownloadController get(String storeFilePath, String url) {
        for (DownloadController task : mTasks) {
            if (task.mStoreFilePath.equals(storeFilePath) && task.mUrl.equals(url)) {
                return task;
            }
        }
        return null;
    }

    synchronized void remove(DownloadController task) {
        mTasks.remove(task);
    }

    /** Stops and drops every download. */
    public synchronized void clearAll() {
        for (DownloadController task : mTasks) {
            task.stop();
        }
        mTasks.clear();
    }
}
