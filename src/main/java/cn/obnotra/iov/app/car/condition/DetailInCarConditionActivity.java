/*
 * Shows the detail list of OBD items for one car. onCreate reads the car id from the intent and
 * builds a list adapter over two item lists owned by the activity. It then requests the details
 * and sets up a ViewTipModule whose retry callback repeats the same request. A successful response
 * refills both lists in place, sets acc, and refreshes the adapter. A failure or error switches
 * the tip module to a fail state instead.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailsObdTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class DetailInCarConditionActivity extends BaseActivity{
    @BindView(R.id.detail_list)
    ListView mListView;
    @BindView(R.id.detail_main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.detail_data_layout)
    LinearLayout mDataLayout;
    private ConditionResultNormalAdapter mAdapter;
    /**
     * Filled from the response's nonaccitems; the same list object is passed to the adapter at
     * creation and again through setList.
     */
    private List<GetCarConditionTask.CommonData.OBDData.Item> unrelatedFireList = new ArrayList<>();
    /**
     * Filled from the response's accitems, and shared with the adapter in the same way as the
     * other list.
     */
    private List<GetCarConditionTask.CommonData.OBDData.Item> relatedFireList = new ArrayList<>();
    private String mCid;
    /**
     * Stays -1 until a successful response supplies resData.result.acc.
     */
    private int acc = -1;
    ViewTipModule mViewTipModule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_in_car_condition);
        bindHeaderView();
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        setLeftTitle();
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        // The adapter starts with both lists empty and acc at -1; the rows appear only after
        // getDetailData succeeds.
        mAdapter = new ConditionResultNormalAdapter(mActivity, unrelatedFireList, relatedFireList, acc, 1);
        mListView.setAdapter(mAdapter);
        getDetailData();
        // The callback lets the tip module ask for a reload, which runs getDetailData again with
        // the same car id.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDetailData();
            }
        });

    }
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240002"};
    }
    /**
     * Sends one request for the car in mCid; each callback updates either the list or the tip
     * module's state.
     */
    void getDetailData(){
        CarWebService.getInstance().getCarConditionDetailsObd(mCid, new MyAppServerGetTaskCallback<GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO>() {
            @Override
            public void onSuccess(GetCarConditionDetailsObdTask.QueryParams queryParams, Void vo, GetCarConditionDetailsObdTask.ResJO resData) {
                // The success state is shown even when the body is null; in that case the lists
                // and acc stay as they were.
                mViewTipModule.showSuccessState();
                if(resData!=null && resData.result!=null){
                    acc = resData.result.acc;
                    // Clearing before addAll replaces the old items, so a retry does not duplicate
                    // rows.
                    unrelatedFireList.clear();
                    unrelatedFireList.addAll(resData.result.nonaccitems);
                    relatedFireList.clear();
                    relatedFireList.addAll(resData.result.accitems);
                    // The refilled lists and the new acc are passed on, and notifyDataSetChanged
                    // makes the ListView redraw.
                    mAdapter.setList(unrelatedFireList,relatedFireList, acc);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(GetCarConditionDetailsObdTask.QueryParams queryParams, Void vo, GetCarConditionDetailsObdTask.ResJO resData) {
                // "error_1" marks a failed response, while "error_2" below marks a thrown error,
                // so the two cases can be told apart.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, which tells the service not to
                // deliver the result to a finished screen.
                return !isDestroyedCompat();
            }
        });
    }
}
