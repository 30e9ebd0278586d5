/*
 * Shows a list of traffic-violation records handed over in the launching intent, with a header
 * icon that opens a FAQ web page. onCreate copies the intent's preview records and car id into
 * fields. onResume passes them to a new list fragment in preview-quote mode, so the list is
 * rebuilt from the same data on each resume.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class QuotePreviewBreakRuleActivity extends BaseActivity {
    /**
     * Starts empty, never null, so the fragment arguments get a list even when the intent carries
     * no preview data.
     */
    private ArrayList<BreakRuleEntity> mDataList = new ArrayList<>();
    private String mCid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        // Runs after setContentView and bindHeaderView so the header's right icon exists when its
        // click is bound.
        ButterKnife.bind(this);
        getData();
        initView();
    }

    private void getData() {
        Intent intent = getIntent();
        // A null result adds nothing; otherwise every record is appended to the list.
        if (IntentExtra.getPreviewQuoteData(intent) != null) {
            mDataList.addAll(IntentExtra.getPreviewQuoteData(intent));
        }
        mCid = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.common_text_title_break_info));
        setRightIcon(R.drawable.break_rule_query);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including a return from the FAQ page, replaces whatever fragment is in
        // lin_content with a new instance.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        BreakRuleListFragment fragment = new BreakRuleListFragment();
        Bundle args = new Bundle();
        // The key strings must match what BreakRuleListFragment reads from its arguments; a
        // mismatched key gives the fragment nothing under that name.
        args.putSerializable("paramPreviewQuoteList", mDataList);
        args.putSerializable("type", BreakRuleListFragment.BreakType.PREVIEW_QUOTE);
        args.putString("carId", mCid);
        fragment.setArguments(args);
        transaction.replace(R.id.lin_content, fragment);
        transaction.commit();
    }

    /**
     * Wired to the header icon's click through the binding class.
     */
    @OnClick(R.id.header_right_icon)
    void query() {
        CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance().startCommonWebView(mActivity,
                WebViewUrl.VIOLATION_FAQ, mPageInfo, controller);
        // The statistics event is sent after the web page is started.
        StatisticsUtils.onEvent(mActivity, "main_violation_question");
    }
}
