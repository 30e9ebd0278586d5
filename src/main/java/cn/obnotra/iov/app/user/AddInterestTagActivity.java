/*
 * Screen for entering one interest tag and sending it to the server. A text watcher keeps the
 * trimmed input in mContent and shows the clear button only while that input is non-empty. The
 * header's confirm title validates the input and calls addInterestLabel. On server success the tag
 * goes back to the calling activity with RESULT_OK; on failure or error a toast is shown and the
 * screen stays open.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddInterestLabelTask;
import cn.cstonline.peldeno3.R;

/**
 * 添加兴趣标签
 * 
 */
public class AddInterestTagActivity extends BaseActivity{
    @BindView(R.id.common_item_input)
    EditText mEditText;
    @BindView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;

    /**
     * Enforced by a LengthFilter in onCreate, so input longer than 6 characters is cut off as it
     * is typed.
     */
    private int maxLength = 6; // 最大字符数
    private String mContent;
    private boolean isNormal = true; // 输入的是否为中文（输入的仅是中文时才能提交）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_interest_tag_activity);
        bindHeaderView();
        // Must follow setContentView so the annotated views can be found.
        ButterKnife.bind(this);
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        mBlockDialog = new BlockDialog(this, getString(R.string.loading));
        // Only a positive limit installs the filter; zero or less leaves the length unlimited.
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)}); //设置editText最大字符数
        }
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored trimmed, so input made only of spaces counts as empty and surrounding
                // spaces are never sent.
                mContent = s.toString().trim();
                if (MyTextUtils.isNotEmpty(mContent)) {
                    ViewUtils.visible(mCleanBtn);
                } else {
                    ViewUtils.gone(mCleanBtn);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // clean text
        mEditText.setText("");
    }

    @OnClick(R.id.header_right_title)
    void onConfirm() {
        // mContent stays null until the user first types; this rejects both that case and empty
        // input before the character check.
        if (MyTextUtils.isEmpty(mContent)) {
            ToastUtils.show(mActivity, getString(R.string.input_interest_tag));
            return;
        }

        // Recomputed on every confirm, so a corrected entry can pass after an earlier rejection.
        isNormal = MyRegExUtils.checkChinese(mContent);

        if (!isNormal) {
            ToastUtils.show(mActivity, getString(R.string.input_chinese_character));
            return;
        }

        addInterestLabel();
    }

    // 添加兴趣标签
    private void addInterestLabel() {
        // Dismissed again in the success, failure and error callbacks.
        mBlockDialog.show();
        UserWebService.getInstance().AddInterestLabel(mContent, new MyAppServerGetTaskCallback<AddInterestLabelTask.QueryParams, AddInterestLabelTask.ResJO>() {
            @Override
            public void onSuccess(AddInterestLabelTask.QueryParams queryParams, Void aVoid, AddInterestLabelTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // The caller reads the accepted tag back through IntentExtra.
                Intent intent = new Intent();
                IntentExtra.setContent(intent, mContent);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(AddInterestLabelTask.QueryParams queryParams, Void aVoid, AddInterestLabelTask.ResJO resJO) {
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
                // False once the activity is destroyed, so a late response is not applied to a
                // dead screen.
                return !isDestroyedCompat();
            }
        });
    }
}
