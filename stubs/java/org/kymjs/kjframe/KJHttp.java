/*
 * Stand-in for org.kymjs.kjframe.KJHttp (KJFrameForAndroid, not served on Maven Central): downloads a
 * URL into a file over HttpURLConnection, one at a time in the background, with the callback's steps
 * on the main thread.
 */
package org.kymjs.kjframe;

import org.kymjs.kjframe.http.DownloadController;
import org.kymjs.kjframe.http.DownloadTaskQueue;
import org.kymjs.kjframe.http.HttpCallBack;

public class KJHttp {

    private final DownloadTaskQueue mDownloadQueue = new DownloadTaskQueue();

    public DownloadTaskQueue download(String storeFilePath, String url, HttpCallBack callback) {
        mDownloadQueue.add(storeFilePath, url, callback);
        return mDownloadQueue;
    }

    /** The queued or running download of url into storeFilePath, or null. */
    public DownloadController getDownloadController(String storeFilePath, String url) {
        return mDownloadQueue.get(storeFilePath, url);
    }
}
