/*
 * Shows the list of traffic-rule violations for one car inside a generic activity. The car id and
 * the page title both come from the launching intent. On first creation the activity adds a
 * BreakRuleListFragment in normal detection mode; on recreation it leaves the restored fragment as
 * it is.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

/**
 * 车辆体检 - 违章查询
 */

public class CarDetectionBreakRuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view has to be set before the header is bound and ButterKnife runs, because
        // both look up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_break_rules_license);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setHeaderData();
        // When the activity is recreated, the fragment manager restores the fragment itself, and
        // adding a new one here would stack a duplicate list.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        BreakRuleListFragment breakRuleListFragment = new BreakRuleListFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its car id and its mode from these argument keys, so the key names
        // must match what it expects.
        bundle.putString("carId", IntentExtra.getCarId(getIntent()));
        bundle.putSerializable("type", BreakRuleListFragment.BreakType.DETECT_NORMAL);
        breakRuleListFragment.setArguments(bundle);
        transaction.add(R.id.lin_detection_content, breakRuleListFragment);
        transaction.commit();
    }

    /**
     * Sets the title from the intent extra and then applies the base activity's page and
     * left-title setup.
     */
    private void setHeaderData(){
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setPageInfoStatic();
        setLeftTitle();
    }
}
