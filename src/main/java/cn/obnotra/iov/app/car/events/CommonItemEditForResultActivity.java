/*
 * Lets the user edit one text value and hands it back to the caller through setResult. onCreate
 * reads the starting text, the title and a request code from the launching intent. init then uses
 * that code to pick the header, hint, keyboard type, length cap and whether empty input is
 * allowed. doSave checks the trimmed text for the same code, writes it into the launching intent
 * under a code-specific extra, and finishes with RESULT_OK. A failed check shows a toast and
 * leaves the screen open.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class CommonItemEditForResultActivity extends BaseActivity {
    /**
     * Resolved once when the class loads, through the AppHelper context, so that context must be
     * ready before this class is first used. It is the prefix of the hint for the generic
     * title-driven codes.
     */
    static final String HINT_START = AppHelper.getInstance().getContext().getString(R.string.common_text_please_input);
    @BindView(R.id.common_item_input)
    EditText mCommonItemInput;
    @BindView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;
    private String mParameContent;
    private String mShowTitle;
    private String mItemInputHintStr;
    /**
     * Read by both the init switch and the doSave switch, so the field setup and the saved extra
     * are chosen by the same value.
     */
    private int requestCode;
    /**
     * init clears this for codes 2003, 2024 and 2050, which lets doSave accept empty text. Every
     * other code keeps the default true.
     */
    private boolean isCheckEmpty = true;
    /**
     * Holds the outcome of the latest format check in doSave.
     */
    private boolean isNormal = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_item_edit);
        bindHeaderView();
        // Binding has to happen before init, because init writes to mCommonItemInput straight
        // away.
        ButterKnife.bind(this);

        setLeftTitle();
        setRightTitle(getString(R.string.save));

        Intent intent = getIntent();
        mParameContent = IntentExtra.getContent(intent);
        mShowTitle = IntentExtra.getTitle(intent);
        requestCode = IntentExtra.getRequestCode(intent);

        init();
    }

    private void init() {
        // Default length cap. Codes that set no value keep 20, and the VIN case reads its cap from
        // an integer resource. The three mileage cases use 7, so with a number keyboard the
        // largest enterable value is 9999999.
        int max = 20;
        switch (requestCode) {
            case 2003:
                setHeaderTitle(getString(R.string.mycar_info_head_title));
                mItemInputHintStr = getString(R.string.mycar_info_name_hint);
                isCheckEmpty = false;
                break;

            case 2002:
                setHeaderTitle(getString(R.string.vin));
                mItemInputHintStr = getString(R.string.input_vin);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                max = getResources().getInteger(R.integer.vin_max_length);
                break;

            case 2004:
                setHeaderTitle(getString(R.string.engine_num));
                mItemInputHintStr = getString(R.string.input_engine_num);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;

            case 2005:
                setHeaderTitle(getString(R.string.driving_file_num));
                mItemInputHintStr = getString(R.string.input_driving_file_num);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;

            case 2012:
                setHeaderTitle(getString(R.string.total_mil));
                mItemInputHintStr = getString(R.string.input_total_mil);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                max = 7;
                break;

            case 2013:
                setHeaderTitle(getString(R.string.last_mil));
                mItemInputHintStr = getString(R.string.input_last_mil);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                max = 7;
                break;

            case 2014:
                setHeaderTitle(getString(R.string.upkeep_mil));
                mItemInputHintStr = getString(R.string.input_upkeep_mil);
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                max = 7;
                break;
            // For these generic codes the header comes from the intent title, and the hint is
            // HINT_START plus that title. A title "Color" gives the prompt string followed by
            // "Color".
            case 2015:
            case 2018:
            case 2020:
                setHeaderTitle(mShowTitle);

                mItemInputHintStr = HINT_START + mShowTitle;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;


            case 2016:
                setHeaderTitle(mShowTitle);

                mItemInputHintStr = HINT_START + mShowTitle;
                mCommonItemInput.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

            // No hint is set here, so mItemInputHintStr stays null for this code. doSave never
            // shows it, because empty input is not checked for this code.
            case 2024:
                setHeaderTitle(getString(R.string.update_driver_license_num));
                isCheckEmpty = false;
                break;

            case 2050:
                setHeaderTitle(getString(R.string.mycar_owner));
                mItemInputHintStr = getString(R.string.mycar_please_input_owner);
                isCheckEmpty = false;
                break;

            default:
                break;
        }


        // The prefilled text is set before the watcher is attached, so it does not trigger the
        // clean-button toggle below.
        mCommonItemInput.setText(mParameContent);
        mCommonItemInput.setHint(mItemInputHintStr);
        // Guards against a non-positive cap, which can only come from the VIN resource.
        // LengthFilter drops characters past the cap instead of rejecting the whole edit.
        if (max > 0) {
            mCommonItemInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(max)
            });
        }

        mCommonItemInput.requestFocus();
        mCommonItemInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, matching the trim in doSave, so the clean
                // button shows only when there is something to save.
                if (MyTextUtils.isNotEmpty(s.toString().trim())) {
                    ViewUtils.visible(mCleanBtn);
                } else {
                    ViewUtils.gone(mCleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // Clearing the text fires onTextChanged, which hides the clean button again.
        mCommonItemInput.setText("");
    }

    @OnClick(R.id.header_right_title)
    void doSave() {
        // The text is trimmed, so "  ABC " is saved as "ABC" and a blank entry fails the empty
        // check. The failure toast reuses the hint as its message.
        String content = mCommonItemInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(content) && isCheckEmpty) {
            ToastUtils.show(mActivity, mItemInputHintStr);
            return;
        }

        // The result goes into the intent that started this activity, so the caller gets its
        // original extras back alongside the edited value.
        Intent intent = getIntent();
        switch (requestCode) {
            case 2003:
                IntentExtra.setDisplayName(intent, content);
                break;

            case 2002:
                isNormal = MyRegExUtils.checkCarFrameNo(content);
                if (!isNormal) {
                    ToastUtils.show(mActivity, getString(R.string.input_right_vin));
                    return;
                } else {
                    IntentExtra.setCarFrameNo(intent, content);
                }
                break;

            case 2004:
                IntentExtra.setCarEnginesNo(intent, content);
                break;

            case 2005:
                isNormal = MyRegExUtils.checkCarDrivingNo(content);
                if (!isNormal) {
                    ToastUtils.show(mActivity, getString(R.string.input_right_driving_file_num));
                    return;
                } else {
                    IntentExtra.setCarDrivingNo(intent, content);
                }
                break;

            case 2012:
                isNormal = MyRegExUtils.checkMileage(content);
                if (!isNormal) {
                    ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
                    return;
                } else {
                    IntentExtra.setTotalMile(intent, content);
                }
                break;

            case 2013:
                isNormal = MyRegExUtils.checkMileage(content);
                if (!isNormal) {
                    ToastUtils.show(mActivity, getString(R.string.input_right_last_mil));
                    return;
                } else {
                    IntentExtra.setLastMile(intent, content);
                }
                break;
            case 2014:
                isNormal = MyRegExUtils.checkMileage(content);
                if (!isNormal) {
                    ToastUtils.show(mActivity, getString(R.string.input_right_last_mil));
                    return;
                } else {
                    // Unlike the other two mileage codes, this one is stored as an int parsed from
                    // the text, so "5000" becomes 5000.
                    IntentExtra.setMaintainMileage(intent, Integer.parseInt(content));
                }
                break;

            case 2015:
            case 2016:
            case 2018:
            case 2020:
                IntentExtra.setContent(intent, content);
                break;
            case 2024:
                isNormal = MyRegExUtils.checkDriverLicenseNo(content);
                if (!isNormal) {
                    ToastUtils.show(mActivity, mResources.getString(R.string.user_driver_license_num_error_tip));
                    return;
                } else {
                    // Once the licence-number check passes, the value is stored with the same
                    // setter as code 2005.
                    IntentExtra.setCarDrivingNo(intent, content);
                }
                break;

            case 2050:
                IntentExtra.setCarOwnerTxt(intent, content);
                break;
            default:
                break;
        }

        // Reached only after every check for the code has passed. Codes without a case return the
        // intent with no extra added.
        setResult(RESULT_OK, intent);
        finish();

    }
}
