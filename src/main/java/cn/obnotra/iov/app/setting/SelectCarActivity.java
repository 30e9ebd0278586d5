/*
 * Lists the user's cars so one can be picked before choosing an invisibility time. onCreate only
 * sets up the header. onResume reloads the car list each time the screen returns to the front,
 * installs a fresh adapter and sets the item click handler. A tapped car is checked in order:
 * enterprise cars get an unsupported alert, cars with a bound device open the time selection
 * screen, and any other car gets a no-device prompt.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SelectCarActivity extends BaseActivity {

    @BindView(R.id.select_car_list)
    ListView mListView;

    ArrayList<CarInfo> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        ButterKnife.bind(this);
        init();
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.select_car));
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a car bound or added on another screen shows up when the
        // user comes back.
        carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        SelectCarAdapter adapter = new SelectCarAdapter(mActivity, carList, true);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent adapter by position, so it always matches
                // the list currently shown.
                final CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                // The enterprise check runs first, so an enterprise car gets the alert even if it
                // has a bound device.
                if (carInfo.isCarDeviceTypeEnterprise()) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.car_bind_company_no_support));
                } else {
                    if (carInfo.isCarDeviceBound()) {
                        // Passes the car id and this page's info on to the time selection screen.
                        ActivityNav.car().starInvisibilitySelectTimeActivity(mActivity, carInfo.carId, mPageInfo);
                    } else {
                        CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                    }
                }
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910011"};
    }
}
