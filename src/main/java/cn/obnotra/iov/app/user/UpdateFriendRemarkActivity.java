/*
 * Edits the remark shown for one friend. The friend id and current remark come from the launching
 * intent, the text box starts filled with that remark, and saving sends the trimmed text to the
 * user web service. onCreate must bind views before getIntentData and initView run, because
 * initView touches the bound text box and needs the loaded remark. A successful save posts a
 * refresh event, hands the new text back as the activity result and closes the page. A failure or
 * error only dismisses the wait dialog and shows a toast, so the page stays open for another try.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateFriendRemarkTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.cstonline.peldeno3.R;

public class UpdateFriendRemarkActivity extends BaseActivity {

    @BindView(R.id.update_remark_input)
    EditText contentInput;

    @BindView(R.id.edit_clean_btn)
    ImageButton cleanBtn;

    private String mFriendId;
    private String mFriendRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_friend_remark_activity);
        bindHeaderView();
        // Binding has to come after setContentView, because the views are looked up in the layout
        // it inflates.
        ButterKnife.bind(mActivity);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mFriendId = IntentExtra.getUserId(intent);
        mFriendRemark = IntentExtra.getFriendRemark(intent);
    }

    void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.comment));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        // The wait dialog is created here, so completeClick relies on initView having run first.
        mBlockDialog = new BlockDialog(mActivity);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Despite its name, this flag is true when the trimmed text has characters: "abc"
                // shows the clean button, while "" or "   " hides it.
                boolean isEmpty = MyTextUtils.isNotEmpty(s.toString().trim());
                if (isEmpty) {
                    ViewUtils.visible(cleanBtn);
                } else {
                    ViewUtils.gone(cleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The text is set after the watcher is added, so this first fill also decides whether the
        // clean button starts visible. The next line moves the cursor to the end of the text.
        contentInput.setText(mFriendRemark);
        contentInput.setSelection(contentInput.length());
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        contentInput.setText("");
    }

    @OnClick(R.id.header_right_title)
    void completeClick() {
        // The trimmed text is sent even when it is empty, because no check blocks an empty remark
        // here.
        final String content = contentInput.getText().toString().trim();
        mBlockDialog.show();
        UserWebService.getInstance().updateFriendRemark(true, mFriendId, content, new UpdateFriendRemarkTaskCallback() {

            @Override
            public boolean acceptResp() {
                // Reports false once this activity has been destroyed.
                return !UpdateFriendRemarkActivity.this.isDestroyedCompat();
            }

            @Override
            public void onSuccess(UpdateFriendRemarkTask.QueryParams queryParams, UpdateFriendRemarkTask.BodyJO bodyJO, AppServerResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                EventBusManager.global().post(new RefreshDataEvent(true));
                mBlockDialog.dismiss();

                Intent data = new Intent();
                IntentExtra.setContent(data, content);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(UpdateFriendRemarkTask.QueryParams queryParams, UpdateFriendRemarkTask.BodyJO bodyJO, AppServerResJO resJO) {
                super.onFailure(queryParams, bodyJO, resJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.update_remark_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }



}
