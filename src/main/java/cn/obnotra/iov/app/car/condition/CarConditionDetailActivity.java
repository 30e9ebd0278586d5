/*
 * Hosts a CarConditionDetailFragment for the car id taken from the intent, under the shared header
 * with a left title.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

public class CarConditionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_condition_detail_act);

        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.detail_title));
        setPageInfoStatic();

        String currenCarId = IntentExtra.getCarId(getIntent());
        // Added only on first creation; after recreation the fragment manager restores the
        // fragment tagged detailTag, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = CarConditionDetailFragment.newInstance(currenCarId);
            FragmentManager fm = this.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.car_condition_detail_layout, fragment, "detailTag");
            transaction.commit();
        }
    }
}
