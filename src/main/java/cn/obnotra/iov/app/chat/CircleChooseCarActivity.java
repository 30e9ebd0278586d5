/*
 * Shows the current user's cars in one circle as a list and lets the user pick one to hand back to
 * the screen that started it. onCreate inflates the layout before binding views. The circle id
 * comes from the launching intent, and initView needs it, so it is read first. initView loads the
 * car list and shows either the list or a no-data tip. A tap returns the car id with RESULT_OK
 * only when that car's permission in the circle is on; otherwise it shows an alert. The header's
 * right title closes the page without a result.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CircleChooseCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.circle_choose_car_list)
    ListView carListView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    /**
     * Circle id read from the launching intent; every car lookup and permission check in this
     * screen uses it.
     */
    private String mCircleId;

    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_choose_car_activity);
        // bindHeaderView and ButterKnife.bind run after setContentView because both look up views
        // in the inflated layout.
        bindHeaderView();
        ButterKnife.bind(this);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        mCircleId = IntentExtra.getGroupId(getIntent());
    }

    private void initView() {
        setPageInfoStatic();
        setRightTitle(getString(R.string.cancel));

        // The car list is read once, here, when the screen is built; an empty or null list takes
        // the no-data branch below.
        ArrayList<CarInfo> carList = getAppHelper().getGroupData().getCarListInGroup(getUserId_2(), mCircleId, true);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, carListView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getAppHelper().getGroupData().getCarListInGroup(getUserId_2(), mCircleId, true);
            }
        });
        // A non-empty list gets an adapter and the success state. Otherwise the ListView is hidden
        // and the tip layout shows the "no car" text.
        if (carList != null && carList.size() > 0) {
            SelectCarAdapter adapter = new SelectCarAdapter(mActivity, carList, false);
            carListView.setAdapter(adapter);
            mViewTipModule.showSuccessState();
        } else {
            ViewUtils.gone(carListView);
            mViewTipModule.showNoDataState(getString(R.string.have_no_car));
        }
        carListView.setOnItemClickListener(this);
    }

    @OnClick(R.id.header_right_title)
    public void setCancelBtn() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
        // A car without permission in this circle cannot be picked; the page stays open and only a
        // one-button alert is shown.
        if (CircleCarPermission.isCarPermissionInCricleOn(getUserId_2(), mCircleId, carInfo.carId)) {
            // The launching intent is reused as the result, so any extras the caller put in come
            // back together with the chosen car id.
            Intent data = getIntent();
            IntentExtra.setCarId(data, carInfo.carId);
            setResult(RESULT_OK, data);
            finish();
        } else {
            DialogUtils.showAlertDialog(mActivity,
                    getString(R.string.tip),
                    getString(R.string.the_not_open_permission),
                    getString(R.string.confirm),
                    null);
        }
    }

}
