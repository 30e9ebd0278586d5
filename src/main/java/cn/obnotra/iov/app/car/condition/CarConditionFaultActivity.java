/*
 * Shows one vehicle fault's cause, effect and advice, plus at most one related public-service
 * entry. onCreate reads the car id, title, description and fault from the intent, fills the header
 * and the three text views, then requests the "fault" public-service list for the car. A non-empty
 * list shows its first item and an empty one hides the section. Tapping the item loads its detail
 * through PublicUtils while a blocking dialog is shown.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarConditionFaultActivity extends BaseDetectActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.fault_cause)
    TextView faultCause;
    @BindView(R.id.fault_effect)
    TextView faultEffect;
    @BindView(R.id.fault_advice)
    TextView faultAdvice;
    @BindView(R.id.car_condition_fault_public_layout)
    ViewGroup mPublicLayout;
    @BindView(R.id.car_condition_fault_list_view)
    ListView mPublicListView;

    private String mCarId;
    private String mTitle;
    private String mDescription;

    private faultBean mFaultBean;

    private CarConditionFaultPublicListAdapter mPublicListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_vehicle);
        super.bindHeaderView();
        // Views must be bound before initView, which writes to them and sets up the list.
        ButterKnife.bind(mActivity);

        getIntentParams();
        initView();
        loadPublicData();
    }

    private void getIntentParams() {
        Intent data = getIntent();
        mCarId = IntentExtra.getCarId(data);
        mTitle = IntentExtra.getDetectionTitle(data);
        mDescription = IntentExtra.getDetectionDes(data);
        // Only cause, effect and advice are copied. Without a fault extra, mFaultBean stays null
        // and the three text views keep the layout's text.
        GetCarConditionTask.DealAndNoticeFault bean = IntentExtra.getCarConditionFault(data);

        if (bean != null) {
            mFaultBean = new faultBean();
            mFaultBean.cause = bean.cause;
            mFaultBean.effect = bean.effect;
            mFaultBean.advice = bean.advice;
        }
    }

    private void initView() {
        setHeaderTitle(mTitle);
        setLeftTitle();
        setDetectTitle(mDescription);

        // Created before any list click can happen, because onItemClick shows and dismisses it.
        mBlockDialog = new BlockDialog(mActivity);

        // The adapter starts with no data and is filled only by a successful loadPublicData.
        mPublicListAdapter = new CarConditionFaultPublicListAdapter(mActivity, null);
        mPublicListView.setAdapter(mPublicListAdapter);
        mPublicListView.setOnItemClickListener(this);

        if (mFaultBean != null) {
            // A null or empty value shows a fixed "no cause" style string. Otherwise each "<br/>"
            // becomes CR LF; for example, "A<br/>B" is shown as "A" and "B" on two lines.
            faultCause.setText(TextUtils.isEmpty(mFaultBean.cause) ? getString(R.string.fault_no_cause) :
                    mFaultBean.cause.replaceAll("<br/>", "\r\n"));
            faultEffect.setText(TextUtils.isEmpty(mFaultBean.effect) ? getString(R.string.fault_no_effect) :
                    mFaultBean.effect.replaceAll("<br/>", "\r\n"));
            faultAdvice.setText(TextUtils.isEmpty(mFaultBean.advice) ? getString(R.string.fault_no_advice) :
                    mFaultBean.advice.replaceAll("<br/>", "\r\n"));
        }
    }

    private void loadPublicData() {
        PublicWebService.getInstance().reqServicePublic(true, "fault", mCarId,
                new MyAppServerGetTaskCallback<GetPublicServiceTask.QueryParams
                        , GetPublicServiceTask.ResJO>() {

                    @Override
                    public void onSuccess(GetPublicServiceTask.QueryParams queryParams, Void postRetDataObj
                            , GetPublicServiceTask.ResJO resJO) {
                        // A missing result, missing list or empty list hides the whole public
                        // section.
                        if (resJO.result == null
                                || resJO.result.publics == null
                                || resJO.result.publics.size() <= 0) {
                            ViewUtils.gone(mPublicLayout);
                        } else {
                            ViewUtils.visible(mPublicLayout);
                            //暂时只显示一条数据
                            List<GetPublicServiceTask.ResJO.Result.ResultItem> data = new ArrayList<>();
                            // Only element 0 is passed on, so the list never holds more than one
                            // row.
                            data.add(resJO.result.publics.get(0));
                            mPublicListAdapter.setData(data);
                        }
                    }

                    // Failure and error change nothing, so the section keeps its layout
                    // visibility.
                    @Override
                    public void onFailure(GetPublicServiceTask.QueryParams queryParams, Void postRetDataObj
                            , GetPublicServiceTask.ResJO resJO) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so a late response can be
                        // refused.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the adapter, and its id selects the detail to load.
        GetPublicServiceTask.ResJO.Result.ResultItem bean
                = (GetPublicServiceTask.ResJO.Result.ResultItem) parent.getItemAtPosition(position);

        final AsyncProcessListener listener = new AsyncProcessListener() {
            @Override
            public void onProcessStart() {
                mBlockDialog.show();
            }

            @Override
            public void onProcessEnd() {
                mBlockDialog.dismiss();
            }
        };
        PublicUtils.getPublicDetail(mActivity, bean.id, listener, null);
    }

    private static class faultBean {
        public String cause;
        public String effect;
        public String advice;
        public String info;
    }
}
