/*
 * Empty hooks that receive a file download's status, headers and file, or its failure.
 */
package cn.obnotra.iov.app.webapi.callback;

import java.io.File;

import org.apache.http.Header;

public class AdvertisingDownloadTaskCallback {

    public void onSuccess(int statusCode, Header[] headers, File resFile) {

    }

    public void onFailure() {

    }
}
