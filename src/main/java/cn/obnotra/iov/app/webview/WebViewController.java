/*
 * Sets up a WebView so that this controller, not the WebView, decides where every link goes.
 * overrideUrl reloads http(s) links through loadUrl, which refreshes cookies first, and sends
 * other schemes to app-call processers, to PeldenoDataUtils or to another app. PageClient turns
 * page starts and load errors into the success or fail state of a tip view made on first need.
 * ChromeClient feeds the progress bar, the title and file choosers. The host Activity must pass
 * its onActivityResult here so a pending file choice reaches the page, and setCarId,
 * setOverrideUrlCallback and addAppCallProcessers should run before loadStartPage.
 */
package cn.obnotra.iov.app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives a WebView for the app's H5 pages: every http(s) page is loaded with the app's cookies
 * (KtrCookieUtils), links of the app's own forms leave through PeldenoDataUtils, named app calls
 * (ktrar://name?...) go to the processers registered for them, and file inputs open a picker.
 */
public class WebViewController {
    private static final String TAG = "WebViewController";
    /**
     * onActivityResult acts only on this code, so it must not clash with other request codes the
     * Activity uses.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 5301;

    /**
     * Told of page starts, of pages opened from links and of title changes; every call is skipped
     * while the callback is null.
     */
    public interface WebViewCallback {
        void onPageStarted(String url);

        /** A page other than the start page was opened. */
        void onStatsPage(String url);

        void onTitleUpdate(String title);
    }

    public interface WebViewOverrideUrlCallback {
        void onOverrideUrl(String url);
    }

    private final Activity mActivity;
    private final ViewGroup mMainLayout;
    private final View mContentView;
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private final WebViewCallback mCallback;
    /**
     * Keyed by the host part of a ktrar link; adding a second processer under the same name
     * replaces the first.
     */
    private final Map<String, AppCallProcesser> mAppCallProcessers = new HashMap<>();
    private WebViewOverrideUrlCallback mOverrideUrlCallback;
    /**
     * Set when a chooser opens, then answered and cleared in onActivityResult; null while no file
     * request is pending.
     */
    private ValueCallback<Uri[]> mFileCallback;
    private ViewTipModule mTipModule;
    private String mStartUrl;
    private String mCarId;
    private String mTitle;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewController(Activity activity, ViewGroup mainLayout, View contentView, WebView webView,
                             ProgressBar progressBar, String startUrl, WebViewCallback callback) {
        mActivity = activity;
        mMainLayout = mainLayout;
        mContentView = contentView;
        mWebView = webView;
        mProgressBar = progressBar;
        mStartUrl = startUrl;
        mCallback = callback;

        // JavaScript is needed for the javascript: call in getAppConnectionInfo. The clients set
        // here are what route links and errors, so a client set on the WebView later would bypass
        // this class.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
    }

    public void setStartUrl(String url) {
        mStartUrl = url;
    }

    /** The car the pages are about; it goes into the SSO token cookie. */
    public void setCarId(String carId) {
        mCarId = carId;
    }

    public void setOverrideUrlCallback(WebViewOverrideUrlCallback callback) {
        mOverrideUrlCallback = callback;
    }

    public void addAppCallProcessers(String name, AppCallProcesser processer) {
        mAppCallProcessers.put(name, processer);
    }

    public void loadStartPage() {
        if (!TextUtils.isEmpty(mStartUrl)) {
            loadUrl(mStartUrl);
        }
    }

    /** Shows a page the app holds itself (an offline H5 app). */
    public void loadStartPage(String html) {
        // The page loads with a null base URL, and no cookies are refreshed for it.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private void loadUrl(String url) {
        // Cookies are refreshed for this URL, using the current mCarId, before the load, so the
        // request goes out with them.
        KtrCookieUtils.refreshUserAgentCookie(url);
        KtrCookieUtils.refreshSSOTokenCookie(url, mCarId);
        mWebView.loadUrl(url);
    }

    /** Steps back in the page history; false when there is nothing to go back to. */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCurrentUrl() {
        return mWebView.getUrl();
    }

    /** Lets the page hand its state to the app (its getAppConnectionInfo function) before leaving. */
    public void getAppConnectionInfo() {
        // The && guard makes a page without that function ignore the call instead of raising a
        // script error.
        mWebView.loadUrl("javascript:window.getAppConnectionInfo&&window.getAppConnectionInfo()");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER && mFileCallback != null) {
            // parseResult gives null when the user cancels, which tells the page no file was
            // chosen; clearing the field lets the next chooser start fresh.
            mFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFileCallback = null;
        }
    }

    /** True when the link was handled here instead of loading in place. */
    private boolean overrideUrl(String url) {
        if (mOverrideUrlCallback != null) {
            mOverrideUrlCallback.onOverrideUrl(url);
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            loadUrl(url);
            if (mCallback != null) {
                mCallback.onStatsPage(url);
            }
        } else if (PeldenoDataUtils.SCHEME.equals(scheme) && mAppCallProcessers.containsKey(uri.getHost())) {
            mAppCallProcessers.get(uri.getHost()).process(uri);
        } else if (PeldenoDataUtils.SCHEME.equals(scheme)) {
            PeldenoDataUtils.openUrl(mActivity, url, PeldenoDataUtils.JUMP_MODE_NORMAL);
        } else {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no app for " + url);
            }
        }
        return true;
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A started page, including a reload from the fail view's retry, switches the tip view
            // back to success.
            if (mTipModule != null) {
                mTipModule.showSuccessState();
            }
            if (mCallback != null) {
                mCallback.onPageStarted(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mTipModule == null) {
                // The tip view's retry reloads the WebView, which leads back into onPageStarted.
                mTipModule = new ViewTipModule(mActivity, mMainLayout, mContentView, new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        mWebView.reload();
                    }
                });
            }
            mTipModule.showFailState();
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100; the bar hides once it reaches 100 and shows again on
            // the next load's lower values.
            mProgressBar.setProgress(newProgress);
            ViewUtils.setVisible(mProgressBar, newProgress < 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mTitle = title;
            if (mCallback != null) {
                mCallback.onTitleUpdate(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A chooser still pending is answered with null before the new one takes its place, so
            // no request is left open.
            if (mFileCallback != null) {
                mFileCallback.onReceiveValue(null);
            }
            mFileCallback = filePathCallback;
            try {
                mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                // With no picker app the request is dropped, and false tells the WebView that no
                // chooser opened.
                mFileCallback = null;
                return false;
            }
            return true;
        }
    }
}
