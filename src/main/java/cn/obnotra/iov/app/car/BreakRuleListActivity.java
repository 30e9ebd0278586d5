/*
 * Shows one car's violation list by hosting a BreakRuleListFragment in HOME mode, with the car id
 * from the intent as its argument. The fragment is replaced on every resume, so the list is
 * rebuilt each time the screen comes back to the foreground. The header's right icon opens a FAQ
 * web page and records two stats events.
 */
package cn.obnotra.iov.app.car;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class BreakRuleListActivity extends BaseActivity {

    private String carId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        // carId is read once here, and onResume puts it into each new fragment's arguments.
        carId = IntentExtra.getCarId(getIntent());
        setRightIcon(R.drawable.break_rule_query);
        setPageInfoStatic();
        setPushNotifyDialog(false);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1260001"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentManager fragManager = this.getFragmentManager();
        FragmentTransaction fragTran =
                fragManager.beginTransaction();

        // A fragment left under the same tag by an earlier resume is removed in the same
        // transaction, so the container holds one list fragment at a time.
        BreakRuleListFragment oldFrag = (BreakRuleListFragment) fragManager
                .findFragmentByTag(getString(R.string.break_rule_list));
        if (null != oldFrag) {
            fragTran.remove(oldFrag);
        }
        BreakRuleListFragment fragment = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.HOME);
        fragment.setArguments(bundle);
        fragTran.add(R.id.lin_content, fragment,
                getString(R.string.break_rule_list));
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the risk
        // of it being dropped on restore.
        fragTran.commitAllowingStateLoss();

    }

    @OnClick(R.id.header_right_icon)
    void query(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "1260001004");
        // A default header controller is passed to the web view along with this page's info.
        CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, WebViewUrl.VIOLATION_FAQ, mPageInfo, controller);

        StatisticsUtils.onEvent(mActivity, "main_violation_question");
    }
}
