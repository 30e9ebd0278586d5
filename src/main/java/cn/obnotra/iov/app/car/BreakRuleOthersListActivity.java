/*
 * Lists a car's traffic violations, passed in through the intent, inside a BreakRuleListFragment,
 * sorted newest first and grouped by type. The intent also supplies the car id, the header title
 * and a group type that picks the fragment's BreakType. The right header icon opens a violation
 * FAQ web page and records a statistics event.
 */
package cn.obnotra.iov.app.car;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class BreakRuleOthersListActivity extends BaseActivity {

    public static final String PARAM_DATAS  = "breakRules";
    public static final String PARAM_PLANE  = "carPlane";
    public static final String PARAM_CAR_ID = "paramCarId";

    /**
     * Replaced in onCreate by the intent's list; that same object is sorted and then passed to the
     * fragment.
     */
    ArrayList<BreakRuleEntity> mBreakRuleEntityList = new ArrayList<>();
    private String             mCid;
    /**
     * Defaults to an empty string, so the switch below gets a non-null value when the intent
     * carries no group type.
     */
    private String             mGroupType           = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_list_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();

        mBreakRuleEntityList = (ArrayList<BreakRuleEntity>) getIntent().getSerializableExtra(PARAM_DATAS);
        mCid = getIntent().getStringExtra(PARAM_CAR_ID);
        setHeaderTitle(getIntent().getStringExtra(PARAM_PLANE));
        setRightIcon(R.drawable.break_rule_query);
        if (IntentExtra.getGroupType(getIntent()) != null) {
            mGroupType = IntentExtra.getGroupType(getIntent());
        }
        // Sorted in place by date, descending, and grouped with TypeSegmentor before it reaches
        // the fragment.
        ListSortUtils.sort(mBreakRuleEntityList, new BreakRuleEntity.DateDescComparator(), new
                BreakRuleEntity.TypeSegmentor());
        // After recreation the fragment manager restores the fragment itself, so adding another
        // would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        BreakRuleListFragment fragment = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", mCid);
        bundle.putSerializable("otherBreakRuleList", mBreakRuleEntityList);
        // Group type "2" maps to GROUP_TYPE_PERSON_TO_CAR, "6" to GROUP_TYPE_CIRCLE, and anything
        // else to OTHER.
        switch (mGroupType) {
            case "2":
                bundle.putSerializable("type", BreakRuleListFragment.BreakType
                        .GROUP_TYPE_PERSON_TO_CAR);
                break;
            case "6":
                bundle.putSerializable("type", BreakRuleListFragment.BreakType
                        .GROUP_TYPE_CIRCLE);
                break;

            default:
                bundle.putSerializable("type", BreakRuleListFragment.BreakType
                        .OTHER);
                break;
        }
        fragment.setArguments(bundle);
        transaction.add(R.id.lin_content, fragment);
        transaction.commit();
    }

    /**
     * Bound to the header's right icon; opens the FAQ page with the current page info.
     */
    @OnClick(R.id.header_right_icon)
    void query() {
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, WebViewUrl
                        .VIOLATION_FAQ, mPageInfo,
                new CommonWebViewActivity.CommonWebviewHeaderController());
        StatisticsUtils.onEvent(mActivity, "main_violation_question");
    }
}
