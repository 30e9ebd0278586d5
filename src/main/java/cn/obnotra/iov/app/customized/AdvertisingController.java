/*
 * Caches an advertisement page on disk under a file name derived from the MD5 hex of its URL, and
 * decides from that cache whether an ad can be shown. `saveHtmlToFile` clears other cached files,
 * downloads into `temp.html`, then moves or copies the result to the final name. `isDisplayAD`
 * recomputes the same name from `adData.url`, so both must be given the identical URL string to
 * match.
 */
package cn.obnotra.iov.app.customized;

import android.text.TextUtils;

import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.customized.data.AdvertisingData;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.webapi.callback.AdvertisingDownloadTaskCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.apache.http.Header;

public class AdvertisingController {

    public void saveHtmlToFile(String displayUrl, AdvertisingDownloadTaskCallback callback) {
        // The MD5 hex is 32 characters, so each URL maps to one fixed name such as 32 hex chars +
        // ".html". The same URL always reuses the same file.
        final String fileName = DigestUtils.md5Hex(displayUrl) + ".html";
        // Runs before the download, so other cached ads are removed even if this download later
        // fails.
        FileUtils.deleteOtherFiles(LocalFliePathConfig.getADSavePath(), fileName);
        final File tempFile = new File(LocalFliePathConfig.getADSavePath() + File.separator + "temp.html");
        // On IOException the callback gets `onFailure` and no request is sent.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                callback.onFailure();
                return;
            }
        }

        AsyncHttpClient client=new AsyncHttpClient();
        client.get(displayUrl, new FileAsyncHttpResponseHandler(tempFile) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                File htmlFile = new File(LocalFliePathConfig.getADSavePath() + File.separator + fileName);
                // If the target already exists it is overwritten by a copy; otherwise the temp
                // file is simply renamed into place.
                if (htmlFile.exists()) {
                    FileUtils.copyFile(tempFile.getAbsolutePath(), LocalFliePathConfig.getADSavePath(), fileName);
                } else {
                    tempFile.renameTo(htmlFile);
                }
                // After a successful rename the temp path no longer exists, so this delete only
                // matters on the copy branch.
                tempFile.delete();
                callback.onSuccess(statusCode, headers, file);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
                // A failed download leaves any existing file under `fileName` as it was.
                callback.onFailure();
            }
        });
    }

    /**
     * Returns true only when `adData` is non-null, its url is non-empty, the page for that url is
     * already cached, and `dur` is positive. For example, a cached page with `dur` 0 returns
     * false.
     */
    public boolean isDisplayAD(AdvertisingData adData) {
        boolean isDisplay = adData != null;
        if (adData == null || TextUtils.isEmpty(adData.url)) {
            return false;
        }
        final String fileName = DigestUtils.md5Hex(adData.url) + ".html";
        File htmlFile = new File(LocalFliePathConfig.getADSavePath() + File.separator + fileName);
        if (!htmlFile.exists()) {
            isDisplay = false;
        }

        if (adData.dur <= 0) {
            isDisplay = false;
        }
        return isDisplay;
    }

    /**
     * Removes every file in the ad directory, so `isDisplayAD` returns false for all ads until a
     * new download completes.
     */
    public void deleteADCache() {
        FileUtils.deleteAllFileInPath(LocalFliePathConfig.getADSavePath());
    }

}
