/*
 * Shows one web page, whose address travels in the fragment arguments, and drives a progress bar
 * from the page's load progress.
 */
package cn.obnotra.iov.app.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.cstonline.peldeno3.R;

/**
 * A report page from the web (month or year report) with a loading bar.
 */
public class ReportWebFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String ARG_URL = "url";

    @BindView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.load_web_wv)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    /**
     * The URL goes into the arguments, which the system keeps when it recreates the fragment,
     * unlike a plain field.
     */
    public static ReportWebFragment newInstance(String url) {
        ReportWebFragment fragment = new ReportWebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1250013"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_web, container, false);
        ButterKnife.bind(this, view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows below 100 and hides at 100; for example, 40 shows it at 40, and
                // 100 hides it.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // No arguments means nothing is loaded and the view stays blank.
        if (getArguments() != null) {
            mWebView.loadUrl(getArguments().getString(ARG_URL));
        }
        return view;
    }
}
