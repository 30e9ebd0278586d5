/*
 * Edits a copy of one car, taken from the intent, and saves all its base fields in one update
 * request. The pickers (type, tank, avatar, outline colour) write their results into mCar at once.
 * Name and plate stay in the form until save reads them. save checks the plate through readPlate,
 * then sends mCar with SaveCallback, which sets RESULT_OK and finishes on success. For an avatar,
 * the chosen image is copied to a cache file and uploaded, and the returned URL becomes the car's
 * icon.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarShapeTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits a car's base info: name, plate (province from the plate panel, or no plate yet), type,
 * tank, avatar and outline colour. Saves with CarWebService.updateCar and returns RESULT_OK.
 */
public class EditCarBaseInfoActivity extends BaseActivity {
    /**
     * Request codes for the type, tank and image pickers; onActivityResult switches on them.
     */
    private static final int REQUEST_TYPE = 2054;
    private static final int REQUEST_GASNO = 2020;
    private static final int REQUEST_AVATAR = 2055;

    @BindView(R.id.menu_left_user_avatar)
    CircularImage mMenuLeftUserAvatar;
    @BindView(R.id.edit_car_car_nick_name_text)
    EditText mEditCarCarNickNameText;
    @BindView(R.id.edit_car_plate_text)
    EditText mEditCarPlateText;
    @BindView(R.id.edit_car_shape_image)
    ImageView mCarShapeImage;
    @BindView(R.id.edit_car_car_type_text)
    TextView mEditCarCarTypeText;
    @BindView(R.id.edit_car_gasno_text)
    TextView mEditCarGasnoText;
    @BindView(R.id.edit_car_no_plate)
    LinearLayout noPlateLayout;
    @BindView(R.id.edit_car_plate_layout)
    LinearLayout plateLayout;
    @BindView(R.id.short_line)
    View shortLine;
    @BindView(R.id.plate_tv)
    TextView plateProvinceTv;
    @BindView(R.id.no_plate_check)
    CheckBox mCheckBox;
    @BindView(R.id.plate_icon)
    CheckBox mPlateIcon;
    @BindView(R.id.edit_car_base_info_main_layout)
    RelativeLayout mEditCarMainLayout;
    @BindView(R.id.edit_car_base_info_data_layout)
    LinearLayout mEditCarDataLayout;
    @BindView(R.id.car_type_name_arrow)
    View typeNameArrow;
    @BindView(R.id.gas_no_right_arrow)
    View gasNoArrow;
    @BindView(R.id.avatar_right_arrow)
    View avatarArrow;
    @BindView(R.id.outline_arrow)
    View outLineArrow;
    @BindView(R.id.new_energy_car_plate_prompt_iv)
    ImageView mNewEnergyCarPlatePromptIv;

    /**
     * The car being edited. Pickers change it in place, and a REQUEST_TYPE result replaces it with
     * the car returned by the model page.
     */
    private CarEntity mCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car_base_info);
        bindHeaderView();
        setRightTitle(getString(R.string.save));
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(R.string.edit_car_base_info);
        mCar = IntentExtra.getCarinfo(getIntent());
        if (mCar == null) {
            // Without a car extra there is nothing to show, so setup stops here before any field
            // is read from a null car.
            onInitError(true);
            return;
        }
        mEditCarCarNickNameText.setText(mCar.getNickName());
        boolean temp = EditCarActivity.isTempPlate(mCar);
        mCheckBox.setChecked(temp);
        showPlateRows(temp);
        // The stored plate is split into province and number by EditCarSelectPlateDialog. With a
        // temporary plate the number box starts empty, but the province label is still filled from
        // the stored plate.
        plateProvinceTv.setText(EditCarSelectPlateDialog.province(mCar.getPlate()));
        mEditCarPlateText.setText(temp ? "" : EditCarSelectPlateDialog.number(mCar.getPlate()));
        mEditCarCarTypeText.setText(MyTextUtils.isNotEmpty(mCar.getBrandtype()) ? mCar.getBrandtype() : mCar.getModel());
        mEditCarGasnoText.setText(mCar.getGasno());
        ImageLoaderHelper.displayAvatar(mCar.getIcon(), mMenuLeftUserAvatar);
        ImageLoaderHelper.displayCarModel(mCar.getOutline(), mCarShapeImage, false);
    }

    /**
     * Checking "no plate" hides both the plate row and its divider line, and unchecking shows them
     * again.
     */
    private void showPlateRows(boolean noPlate) {
        plateLayout.setVisibility(noPlate ? View.GONE : View.VISIBLE);
        shortLine.setVisibility(noPlate ? View.GONE : View.VISIBLE);
    }

    void editName() {
        mEditCarCarNickNameText.requestFocus();
    }

    void editPlateNo() {
        mEditCarPlateText.requestFocus();
    }

    /**
     * Toggles the box and then syncs the rows; checkPlate alone is used when the box itself has
     * already changed.
     */
    void editNoPlate() {
        mCheckBox.toggle();
        checkPlate();
    }

    void checkPlate() {
        showPlateRows(mCheckBox.isChecked());
    }

    void showPlatePanel() {
        // Picking a province only updates the label; readPlate reads the label back when saving.
        new EditCarSelectPlateDialog(mActivity, new TableProducer.TableCallback() {
            @Override
            public void setPlateProvince(String provinceName) {
                plateProvinceTv.setText(provinceName);
            }
        }, mPlateIcon).show();
    }

    void newEnergyCarPlatePrompt() {
        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.new_energy_plate_prompt));
    }

    /**
     * The model page is opened with the current car and an edit-car page-from marker. Its reply is
     * read under REQUEST_TYPE as a car extra plus a type name.
     */
    void toEidtType() {
        Intent intent = new Intent(mActivity, AddCarModelActivity.class);
        IntentExtra.setPageFrom(intent, AddCarModelActivity.PAGE_FROM_EDIT_CAR);
        IntentExtra.setCarinfo(intent, mCar);
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivityForResult(intent, REQUEST_TYPE);
    }

    void toGasno() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, REQUEST_GASNO,
                getString(R.string.edit_car_gasno), mCar.getGasno(), mPageInfo);
    }

    void toEidtAvatar() {
        startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), REQUEST_AVATAR);
    }

    /**
     * The colour list is fetched on every tap. No dialog appears when the result or its colour
     * list is null.
     */
    void toEidtShape() {
        CarWebService.getInstance().getShapeData(true,
                new MyAppServerGetTaskCallback<GetCarShapeTask.QueryParams, GetCarShapeTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarShapeTask.QueryParams q, Void v, GetCarShapeTask.ResJO res) {
                        if (res.result != null && res.result.colors != null) {
                            chooseColor(res.result.colors);
                        }
                    }

                    @Override
                    public void onFailure(GetCarShapeTask.QueryParams q, Void v, GetCarShapeTask.ResJO res) {
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Rows are built in the same order as colors, so a position indexes straight back into it;
     * tapping the third row sets the outline to colors.get(2).color. The new outline is only local
     * until save.
     */
    private void chooseColor(final List<GetCarShapeTask.ResJO.Result.Color> colors) {
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        for (GetCarShapeTask.ResJO.Result.Color c : colors) {
            items.add(new ActionDialogAdapter.FontColor(c.color));
        }
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                mCar.setOutline(colors.get(position).color);
                ImageLoaderHelper.displayCarModel(mCar.getOutline(), mCarShapeImage, false);
            }
        });
        dialog.show();
    }

    /**
     * Checks the plate and saves; an empty name keeps the old one.
     */
    void save() {
        // The name is trimmed, and an empty name keeps the old one.
        String name = mEditCarCarNickNameText.getText().toString().trim();
        if (MyTextUtils.isNotEmpty(name) && !name.equals(mCar.getNickName())) {
            mCar.setNickName(name);
        }
        // The name is applied before the plate check, so a rejected plate stops the request but
        // leaves the new name set in mCar.
        if (!readPlate(mCar, mCheckBox, plateProvinceTv, mEditCarPlateText)) {
            ToastUtils.show(mActivity, getString(R.string.input_right_plate));
            return;
        }
        mBlockDialog.show();
        CarWebService.getInstance().updateCar(true, mCar, new SaveCallback(this, mBlockDialog));
    }

    /**
     * Puts the plate the user entered into car (or marks it temporary); false when it is malformed.
     */
    static boolean readPlate(CarEntity car, CheckBox noPlate, TextView province, EditText number) {
        // With the no-plate box checked, the car is only marked temporary and its plate field is
        // left untouched.
        if (noPlate.isChecked()) {
            car.setTemp(1);
            return true;
        }
        // The number is trimmed and upper-cased, so " ab123 " becomes "AB123" before checkNumber
        // sees it and before it is joined to the province.
        String no = number.getText().toString().trim().toUpperCase();
        String prov = province.getText().toString();
        // An empty province or a number rejected by checkNumber returns false before the car is
        // changed at all.
        if (MyTextUtils.isEmpty(prov) || !EditCarSelectPlateDialog.checkNumber(no)) {
            return false;
        }
        car.setTemp(0);
        // The plate is written only when province plus number differs from the stored plate.
        if (!(prov + no).equals(car.getPlate())) {
            car.setPlate(prov + no);
        }
        return true;
    }

    /**
     * The icon changes only on success; failure shows an error toast, and cancel just closes the
     * blocking dialog.
     */
    private void uploadAvatar(final File file) {
        mBlockDialog.show();
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, file.getAbsolutePath(),
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        mBlockDialog.dismiss();
                        mCar.setIcon(url);
                        ImageLoaderHelper.displayAvatar(url, mMenuLeftUserAvatar);
                    }

                    @Override
                    public void onFailure() {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public void onCancelled() {
                        mBlockDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TYPE:
                mCar = IntentExtra.getCarinfo(data);
                // The returned type name overrides the brand type, and the tank label is refreshed
                // because the returned car carries its own gasno.
                mCar.setBrandtype(IntentExtra.getTypeName(data));
                mEditCarCarTypeText.setText(mCar.getBrandtype());
                mEditCarGasnoText.setText(mCar.getGasno());
                break;
            case REQUEST_GASNO:
                mCar.setGasno(IntentExtra.getContent(data));
                mEditCarGasnoText.setText(mCar.getGasno());
                break;
            case REQUEST_AVATAR:
                // The upload takes a file path, so the picked content Uri is copied into one fixed
                // cache file that each pick overwrites.
                File file = new File(getCacheDir(), "car_avatar.jpg");
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop. Any exception while
                    // opening or copying shows the error toast and skips the upload.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    uploadAvatar(file);
                } catch (Exception e) {
                    ToastUtils.showError(mActivity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the editor with RESULT_OK once the car is saved.
     */
    static class SaveCallback extends MyAppServerTaskCallback<
            UpdateCarNewTask.QueryParams,
            UpdateCarNewTask.ReqBodyJO, AppServerResJO> {
        /**
         * This is a static nested class, so it reaches the activity and its blocking dialog only
         * through these fields given to the constructor.
         */
        private final BaseActivity mActivity;
        private final BlockDialog mBlockDialog;

        SaveCallback(BaseActivity activity, BlockDialog blockDialog) {
            mActivity = activity;
            mBlockDialog = blockDialog;
        }

        /**
         * Dismisses the dialog, shows the saved toast, then sets RESULT_OK before finish so the
         * result reaches the caller. EditCarActivity reloads in onResume either way.
         */
        @Override
        public void onSuccess(UpdateCarNewTask.QueryParams q,
                              UpdateCarNewTask.ReqBodyJO b, AppServerResJO res) {
            mBlockDialog.dismiss();
            ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));
            mActivity.setResult(RESULT_OK);
            mActivity.finish();
        }

        @Override
        public void onFailure(UpdateCarNewTask.QueryParams q,
                              UpdateCarNewTask.ReqBodyJO b, AppServerResJO res) {
            mBlockDialog.dismiss();
            ToastUtils.showFailure(mActivity, res);
        }

        @Override
        public void onError(Throwable t) {
            mBlockDialog.dismiss();
            ToastUtils.showError(mActivity);
        }

        @Override
        public boolean acceptResp() {
            // Returns false once the activity passed in reports itself destroyed.
            return !mActivity.isDestroyedCompat();
        }
    }
}
