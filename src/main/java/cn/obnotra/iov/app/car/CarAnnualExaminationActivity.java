/*
 * Shows a static page with the car_annual_examination layout, a back title and static page
 * statistics.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.cstonline.peldeno3.R;

public class CarAnnualExaminationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_annual_examination);
        setLeftTitle();
        setPageInfoStatic();
    }

}
