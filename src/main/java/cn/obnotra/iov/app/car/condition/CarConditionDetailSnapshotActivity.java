/*
 * Shows a condition-detail Result passed in through the intent as the same 21 gauge rows the
 * detail fragment builds, without a network request. onCreate sets the layout, header and title,
 * then init reads the Result, builds the rows with CarConditionDetailFragment.getMeterInfoList and
 * binds them to the list. Tapping a row opens an OK dialog with that row's title and description.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class CarConditionDetailSnapshotActivity extends BaseActivity {

    @BindView(R.id.car_condition_data_detail_data_layout)
    LinearLayout mCarConditionDataDetailDataLayout;
    @BindView(R.id.car_condition_data_detail_main_layout)
    FrameLayout mCarConditionDataDetailMainLayout;
    @BindView(R.id.cur_vavle)
    TextView mCurVavle;
    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.lv_meter)
    ListView mLvMeter;


    MeterAdapter mMeterAdapter;

    GetCarConditionDetailTask.ResJO.Result mConditionDetailData;


    List<MeterInfo> meterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_condition_detail_snapshot_act);
        bindHeaderView();
        // Binding comes after setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);

        setLeftTitle();

        String title = IntentExtra.getTitle(getIntent());
        if (MyTextUtils.isNotBlank(title)) {
            setHeaderTitle(title);
        } else {
            setHeaderTitle(getString(R.string.detail_title));
        }

        init();

    }

    void init() {

        mConditionDetailData= IntentExtra.getConditionDetail(getIntent());
        // The intent must carry a non-null Result, since building the rows calls getAcc on it.
        meterList = CarConditionDetailFragment.getMeterInfoList(mActivity, mConditionDetailData);
        mMeterAdapter = new MeterAdapter(meterList, mActivity);
        mLvMeter.setAdapter(mMeterAdapter);

        mLvMeter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes straight into meterList because the adapter was built from
                // this list and nothing here changes it afterwards.
                MeterInfo meterInfo = meterList.get(position);

                DialogUtils.showOkAlertDialog(mActivity,meterInfo.getTitle(),meterInfo.getDesc());

            }
        });


    }
}
