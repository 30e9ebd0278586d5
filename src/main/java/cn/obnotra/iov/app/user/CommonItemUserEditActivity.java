/*
 * Shows one editable text line for an item of the user's info, chosen by the request code in the
 * intent. onCreate picks the title and a length limit from that code, fills the field with the
 * content extra and toggles the clear button as the text changes. onSave checks the text and maps
 * the code to one field of an update builder. When the caller asked for sync and such a field
 * exists, it saves through UserWebService before finishWith returns the text. Items with no field,
 * and any item without sync, return without a request.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.cstonline.peldeno3.R;

import java.util.Map;

/**
 * Edits one item of the user's own info; the request code names the item. With isNeedSync the
 * value is saved to the server first. The text comes back as the content extra (a driving licence
 * number as carDrivingNo, as its caller reads it).
 */
public class CommonItemUserEditActivity extends BaseActivity {
    /**
     * Item codes: the caller passes one as the request code, and both switches below branch on the
     * same numbers.
     */
    public static final int NICKNAME = 2030;
    public static final int REAL_NAME = 2031;
    public static final int ID_NUMBER = 2032;
    public static final int MOOD = 2033;
    public static final int EMAIL = 2035;
    public static final int LICENSE_NO = 2024;
    /**
     * DRIVER_ID has no case in either switch, so it gets the default limit, keeps the default
     * title and is never sent to the server.
     */
    public static final int DRIVER_ID = 2054;

    private EditText mInput;
    private ImageButton mCleanBtn;

    /**
     * Read once in onCreate; onSave and finishWith branch on it.
     */
    private int mRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_item_user_edit);
        bindHeaderView();
        mInput = (EditText) findViewById(R.id.common_item_input);
        mCleanBtn = (ImageButton) findViewById(R.id.edit_clean_btn);
        mCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInput.setText("");
            }
        });
        setLeftTitle();
        setRightTitle(getString(R.string.save));
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        mRequestCode = IntentExtra.getRequestCode(getIntent());
        // The limit for items with no case of their own: real name, licence number, DRIVER_ID and
        // unknown codes.
        int max = 20;
        switch (mRequestCode) {
            case NICKNAME:
                setHeaderTitle(R.string.user_edit_nickname);
                max = 12;
                break;
            case REAL_NAME:
                setHeaderTitle(R.string.user_edit_real_name);
                break;
            case ID_NUMBER:
                setHeaderTitle(R.string.user_edit_id_number);
                max = 18;
                break;
            case MOOD:
                setHeaderTitle(R.string.user_edit_mood);
                max = 30;
                break;
            case EMAIL:
                setHeaderTitle(R.string.user_edit_email);
                max = 40;
                break;
            case LICENSE_NO:
                setHeaderTitle(R.string.update_driver_license_num);
                break;
            default:
                break;
        }
        // The filter is set before the initial setText, so preset content longer than the limit is
        // cut as well: a 15-character nickname shows only its first 12 characters.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty and hides the clear button, matching the
                // trim done in onSave.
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
        // setText fires the watcher above, so the clear button starts in the right state for the
        // preset text.
        mInput.setText(IntentExtra.getContent(getIntent()));
        // Puts the cursor after the last character.
        mInput.setSelection(mInput.length());
    }

    void onSave() {
        // The text is trimmed, so surrounding spaces are never saved or returned.
        final String content = mInput.getText().toString().trim();
        // Only a nickname must be non-empty; other items may be cleared.
        if (mRequestCode == NICKNAME && MyTextUtils.isEmpty(content)) {
            ToastUtils.show(mActivity, getString(R.string.name_unable_empty));
            return;
        }
        // An empty licence number passes; a non-empty one must satisfy checkDriverLicenseNo.
        if (mRequestCode == LICENSE_NO && MyTextUtils.isNotEmpty(content)
                && !MyRegExUtils.checkDriverLicenseNo(content)) {
            ToastUtils.show(mActivity, getString(R.string.user_driver_license_num_error_tip));
            return;
        }
        UpdateMyInfoDynamicFieldTask.BodyJOBuilder builder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create();
        switch (mRequestCode) {
            case NICKNAME:
                builder.nickname(content);
                break;
            case REAL_NAME:
                builder.realName(content);
                break;
            case ID_NUMBER:
                builder.userIDCard(content);
                break;
            case MOOD:
                builder.signature(content);
                break;
            case EMAIL:
                builder.email(content);
                break;
            default:
                // These codes (licence number, DRIVER_ID, unknown) have no update field, so the
                // null builder makes the next check skip the server.
                builder = null;
                break;
        }
        // Example: NICKNAME "Kai" with isNeedSync false returns at once. With isNeedSync true, the
        // dialog blocks input until one of the callbacks below dismisses it.
        if (builder == null || !IntentExtra.getIsNeedSync(getIntent())) {
            finishWith(content);
            return;
        }
        mBlockDialog.show();
        UserWebService.getInstance().updateMyInfo(true, builder, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO,
                                  AppServerResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                // Every callback dismisses the dialog, but only success finishes, so after a
                // failure the user can edit and retry.
                mBlockDialog.dismiss();
                finishWith(content);
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO,
                                  AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Returns true only while the activity is not destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    private void finishWith(String content) {
        Intent data = new Intent();
        IntentExtra.setContent(data, content);
        // For a licence number both extras hold the same text; other items set only content.
        if (mRequestCode == LICENSE_NO) {
            IntentExtra.setCarDrivingNo(data, content);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
