/*
 * Shows the violation-record list for one car inside a fragment, with a header icon that opens a
 * violation FAQ page. onCreate reads the car id from the launching intent, and onResume rebuilds
 * the list fragment each time the screen returns.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.peldeno3.R;

public class QuoteBreakRuleActivity extends BaseActivity {
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        // Binding runs after the layout and header are set, so the header icon exists for the
        // click binding.
        ButterKnife.bind(this);
        setLeftTitle();
        mCarId = IntentExtra.getCarId(getIntent());
        setHeaderTitle(getString(R.string.break_rule_list));
        setRightIcon(R.drawable.break_rule_query);
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fragmentManager = this.getFragmentManager();
        // Any fragment left under the list tag is removed in the same transaction that adds a
        // fresh one, so the container holds a single list, recreated on every resume.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BreakRuleListFragment fragment = (BreakRuleListFragment) fragmentManager
                .findFragmentByTag(this.getString(R.string.break_rule_list));
        if (fragment != null) {
            transaction.remove(fragment);
        }
        fragment = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", mCarId);
        // The fragment receives the car id under "carId" and the DETECT_QUOTE break type as its
        // arguments.
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_QUOTE);
        fragment.setArguments(bundle);
        transaction.add(R.id.lin_content, fragment, this.getString(R.string.break_rule_list));
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // at the cost of this transaction being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.header_right_icon)
    void query() {
        CommonWebViewActivity.CommonWebviewHeaderController header = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, WebViewUrl.VIOLATION_FAQ, mPageInfo, header);
        StatisticsUtils.onEvent(mActivity, "main_violation_question");
    }
}
