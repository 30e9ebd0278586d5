/*
 * Lists the user's cars and returns the tapped car's id and plate to the caller as an OK result.
 * init only sets up the header; the list is loaded in onResume, which reloads it and sets a new
 * adapter and click listener each time, so changes made while the activity was paused show on
 * return.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PublicSelectCarActivity extends BaseActivity {
    @BindView(R.id.select_car_list)
    ListView mListView;
    ArrayList<CarInfo> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        bindHeaderView();
        ButterKnife.bind(this);
        init();
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.chose_car));
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The click handler reads this field, so a tap indexes the same list that the current
        // adapter shows.
        carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        final SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity,carList,false);
        mListView.setAdapter(mCarListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                mCarListAdapter.notifyDataSetInvalidated();
                CarInfo carInfo = carList.get(position);
                // The launching intent carries the result, keeping any extras it already had, with
                // the id and plate added or overwritten.
                Intent intent = getIntent();
                IntentExtra.setCarId(intent,carInfo.carId);
                IntentExtra.setCarPlate(intent,carInfo.plateNum);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
}
