/*
 * Shows one car's medals in a single container. The checked tab picks either the day or the month
 * fragment, and a fresh instance replaces the current one on each switch. The car id arrives as an
 * intent extra and is exposed through getCarId.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.events.medal.DayMedalFragment;
import cn.obnotra.iov.app.car.events.medal.MonthMedalFragment;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.cstonline.peldeno3.R;

/**
 * A car's medals: a tab of day medals and a tab of month medals.
 */
public class MedalSpecificActivity extends BaseActivity {

    /** A car's medals (the screens that list cars open it). */
    public static Intent newIntent(Context context, String carId, PageInfo pageInfo) {
        // onCreate reads the car id back from these extras.
        Intent intent = new Intent(context, MedalSpecificActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_specific);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.medal_specific_title);
        mCarId = IntentExtra.getCarId(getIntent());
        RadioGroup tabs = (RadioGroup) findViewById(R.id.medal_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the month tab's id shows months. Any other checked id shows days.
                showTab(checkedId == R.id.medal_tab_month);
            }
        });
        // On recreation the fragment manager restores the last committed fragment, so the day tab
        // is added only on first creation.
        if (savedInstanceState == null) {
            showTab(false);
        }
    }

    private void showTab(boolean month) {
        // A fresh instance each time means a tab's state is not kept across switches. Without a
        // back stack entry, back leaves the activity rather than the tab.
        getFragmentManager().beginTransaction().replace(R.id.medal_container,
                month ? new MonthMedalFragment() : new DayMedalFragment()).commit();
    }

    public String getCarId() {
        return mCarId;
    }
}
