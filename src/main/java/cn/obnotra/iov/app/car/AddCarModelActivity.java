/*
 * Lets the user pick a car type and, when that type offers them, a displacement, and records the
 * choices in a CarEntity that comes in through the launching Intent. onCreate reads the Intent
 * extras in initData and then shows either the next-step button (add flow) or a confirm title in
 * the header (edit flow). Picking a type opens a type picker for request 1004. onActivityResult
 * then fills the entity and rebuilds the displacement lists, and it enables the displacement row
 * only when options exist. Whether that row is clickable is the flag that checkForm and saveData
 * read to decide whether a displacement is required and included.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class AddCarModelActivity extends BaseActivity {

    public static final int PAGE_FROM_EDIT_CAR = 1;
    public static final int PAGE_FROM_ADD_CAR = 2;

    @BindView(R.id.add_car_edit_car_type_layout)
    FullHorizontalButton mAddCarCarTypeTv;
    @BindView(R.id.add_car_edit_car_displacement_layout)
    FullHorizontalButton mAddCarCarDpmTv;
    @BindView(R.id.add_car_next_step_btn)
    Button mNextStepBtn;

    private CommonActionDialog mActionDialog;

    /**
     * Passed on to the next screen in nextStepClick. Only values 1, 2 and 3 lead anywhere; any
     * other value makes the next-step button do nothing.
     */
    private int mViewStatus;
    private CarEntity mCarEntity;
    private int mPageFrom;

    /**
     * mDpmItems and mDpmTextList are filled together, so the same index refers to the same
     * displacement, and a dialog position can index mDpmItems directly.
     */
    private List<CarModelBean.DpmItem> mDpmItems = new ArrayList<>();
    private List<ActionDialogAdapter.FontColor> mDpmTextList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_model);

        bindHeaderView();
        ButterKnife.bind(this);

        initData();

        setLeftTitle();
        // When the page-from value is neither constant, the next-step button keeps its layout
        // state and no right title is set.
        if (PAGE_FROM_ADD_CAR == mPageFrom) {
            ViewUtils.visible(mNextStepBtn);
        } else if (PAGE_FROM_EDIT_CAR == mPageFrom) {
            setRightTitle(getString(R.string.confirm));
            ViewUtils.gone(mNextStepBtn);
        }

        // The displacement row stays disabled until a type with displacements has been chosen.
        setDpmViewClickable(false);
    }

    private void initData() {
        Intent recDate = getIntent();
        mViewStatus = IntentExtra.getViewStatus(recDate);
        mCarEntity = IntentExtra.getCarinfo(recDate);
        mPageFrom = IntentExtra.getPageFrom(recDate);
        // A fresh entity replaces a missing one, so later setters and getters need no null checks.
        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }
    }

    private boolean isBindPeldenoBox() {
        if (mCarEntity == null) {
            return false;
        }

        // The box counts as bound only when both din and dsn are non-empty.
        String mDin = mCarEntity.getDin();
        String mDsn = mCarEntity.getDsn();
        return !TextUtils.isEmpty(mDin) && !TextUtils.isEmpty(mDsn);
    }

    @OnClick(R.id.header_right_title)
    void saveData() {
        if (!checkForm()) {
            return;
        }

        Intent carInfoBackIntent = new Intent();
        IntentExtra.setCarinfo(carInfoBackIntent, mCarEntity);
        // The returned name is the type text, plus a space and the displacement text when the
        // displacement row is enabled. For example, type "A" with displacement "1.6L" gives "A
        // 1.6L"; with the row disabled it gives just "A".
        IntentExtra.setTypeName(carInfoBackIntent, mAddCarCarTypeTv.getHintText() + (mAddCarCarDpmTv.isClickable() ? " " + mAddCarCarDpmTv.getHintText() : ""));
        setResult(Activity.RESULT_OK, carInfoBackIntent);
        finish();
    }

    private boolean checkForm() {
        // A field counts as unchosen while its hint still equals the select_please string.
        if (getString(R.string.select_please).equals(mAddCarCarTypeTv.getHintText())) {
            ToastUtils.show(mActivity, getString(R.string.car_type_null_prompt));
            return false;

        }

        if (mAddCarCarDpmTv.isClickable() && getString(R.string.select_please).equals(mAddCarCarDpmTv.getHintText())) {
            ToastUtils.show(mActivity, getString(R.string.car_dpm_null_prompt));
            return false;
        }
        return true;
    }

    @OnClick(R.id.add_car_edit_car_type_layout)
    void toChooseCarType() {
        // With verify state 2, the picker is also given the current type id, picture path and
        // model. Either way it uses request code 1004, which onActivityResult handles.
        if (mCarEntity.getVerifyState() == 2) {
            ActivityNav.car().startTypeChoose(mActivity, 2, mCarEntity.getTypeId(),
                    mCarEntity.getPicturePath(), mCarEntity.getModel(), 1004, mPageInfo);
        } else {
            ActivityNav.car().startTypeChoose(mActivity, 1004, getPageInfo());
        }
    }

    @OnClick(R.id.add_car_edit_car_displacement_layout)
    void toChooseCarDisplacement() {
        // The dialog and its listener are created only once. The listener reads mDpmItems when an
        // item is clicked, so it always sees the lists from the latest type choice.
        if (mActionDialog == null) {
            mActionDialog = new CommonActionDialog(mActivity);
            mActionDialog.addOnClickListener (new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mActionDialog.dismiss();

                    CarModelBean.DpmItem dpmItem = mDpmItems.get(position);
                    mCarEntity.setModelId(dpmItem.kid);
                    mCarEntity.setGasno(dpmItem.fuelType);
                    mCarEntity.setMmile(dpmItem.interval);

                    mAddCarCarDpmTv.setHintText(dpmItem.dpm);
                }
            });
        }

        // The content is set again from mDpmTextList on every open, so the dialog reflects any
        // type chosen since the last open.
        mActionDialog.addDialogContent(mDpmTextList);
        mActionDialog.show();
    }

    @OnClick(R.id.add_car_next_step_btn)
    void nextStepClick() {
        if (!checkForm()) {
            return;
        }

        switch (mViewStatus) {
            case 1:
            case 2:
                // Both view statuses go to the completion screen under request 1009. Status 3 goes
                // to the device guide under request 4900.
                ActivityNav.car().startCompleteCarinfoSettingForResult(mActivity, mViewStatus, isBindPeldenoBox(), 1009, mCarEntity, getPageInfo());
                break;
            case 3:
                ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, mViewStatus, 4900, mCarEntity, mPageInfo);
                break;
        }
    }

    private void setDpmViewClickable(boolean clickable) {
        // Besides the look of the row, this clickable state is the "displacement required" flag
        // used by checkForm and saveData.
        mAddCarCarDpmTv.setClickable(clickable);
        if (clickable) {
            mAddCarCarDpmTv.setTitleTextColor(getResources().getColor(R.color.black));
            mAddCarCarDpmTv.setHintTextColor(getResources().getColor(R.color.gray));
            mAddCarCarDpmTv.setBackgroundResource(R.drawable.common_list_item_bg);
        } else {
            mAddCarCarDpmTv.setTitleTextColor(getResources().getColor(R.color.gray_b5));
            mAddCarCarDpmTv.setHintTextColor(getResources().getColor(R.color.gray_d0));
            mAddCarCarDpmTv.setBackgroundColor(getResources().getColor(R.color.kplay_download_progress_bg));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    CarModelBean carModelBean = IntentExtra.getCarModelBean(data);
                    mCarEntity.setModel(carModelBean.yearName);

                    String selTypeName = IntentExtra.getTypeName(data);
                    // When no type-name extra comes back, only the model is shown. Otherwise the
                    // result is "name model", for example "B" and "2018" give "B 2018".
                    String typeName = (selTypeName == null ? mCarEntity.getModel() : selTypeName + " " + mCarEntity.getModel());
                    mAddCarCarTypeTv.setHintText(typeName);
                    // The displacement hint is reset so that checkForm demands a new pick for the
                    // new type.
                    mAddCarCarDpmTv.setHintText(getString(R.string.select_please));
                    mCarEntity.setCarTypePath(IntentExtra.getImagePath(data));
                    mDpmItems.clear();
                    mDpmTextList.clear();
                    // When the type has no displacements, the model id, fuel type and interval
                    // come from the type bean itself instead of from a DpmItem.
                    if (!carModelBean.isHasDpm() || carModelBean.allDpm == null || carModelBean.allDpm.isEmpty()) {
                        setDpmViewClickable(false);

                        mCarEntity.setModelId(carModelBean.kid);
                        mCarEntity.setGasno(carModelBean.fuelType);
                        mCarEntity.setMmile(carModelBean.interval);
                    } else {
                        setDpmViewClickable(true);
                        for (CarModelBean.DpmItem dpmItem : carModelBean.allDpm) {
                            // Null entries are left out of both lists, which keeps their indexes
                            // aligned.
                            if (dpmItem != null) {
                                mDpmItems.add(dpmItem);
                                mDpmTextList.add(new ActionDialogAdapter.FontColor(dpmItem.dpm));
                            }
                        }
                    }
                }
                break;
            case 1009:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful completion screen closes this one as well, passing on the
                    // result code without data.
                    setResult(resultCode);
                    finish();
                }
                break;
            case 4900:
                // From the device guide, only RESULT_OK or code 3 closes this screen, and the
                // returned data is forwarded. Any other code leaves the user here.
                if (resultCode == Activity.RESULT_OK || resultCode == 3) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
        }
    }
}
