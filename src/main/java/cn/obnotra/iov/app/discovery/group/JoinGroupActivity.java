/*
 * Lets a user send a request to join a group, with a message of at most 100 characters. The group
 * id comes from the launching intent, and the watcher in init keeps the counter and the
 * 100-character cap in step with the text field. Tapping the header's right title calls
 * SendJoinMsg, which posts the group id and text through GroupWebService. A success shows the
 * server's tip and closes the screen, while a failure or error only shows a toast.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.cstonline.peldeno3.R;

public class JoinGroupActivity extends BaseActivity {

    @BindView(R.id.join_group_input)
    EditText mEditText;
    @BindView(R.id.txt_length)
    TextView mTxtLength;

    /**
     * Read from the launching intent in init; SendJoinMsg sends nothing while this is empty.
     */
    private String gid;
    /**
     * After init this holds the remaining count; once the watcher runs it holds the trimmed text
     * length, which afterTextChanged subtracts from MAX_LENGTH.
     */
    private int len;
    private final int MAX_LENGTH = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_group_activity);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.application_verification));
        setRightTitle(getString(R.string.send));
        init();
    }

    private void init() {
        gid = IntentExtra.getGroupId(getIntent());
        // Uses the untrimmed length, so an empty field shows 100 before any typing.
        len = MAX_LENGTH - mEditText.getText().length();
        mTxtLength.setText(String.valueOf(len));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEditText.getText();
                // Leading and trailing spaces are trimmed before the limit is checked, so they
                // never count toward the 100.
                len = editable.toString().trim().length();
                // Example: a paste leaves 105 trimmed characters with the cursor at 105, so the
                // text is cut to the first 100 trimmed characters and the cursor is clamped to
                // 100.
                if (len > MAX_LENGTH) {
                    int selectEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString().trim().substring(0, MAX_LENGTH);
                    // setText fires this watcher again, but the new text has at most 100
                    // characters, so the nested call skips this branch and does not recurse.
                    mEditText.setText(str);
                    // setText installs new content, so the editable is fetched again before the
                    // cursor is placed in it.
                    editable = mEditText.getText();

                    int newLen = editable.length();
                    if (selectEndIndex > newLen) {
                        selectEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selectEndIndex);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTxtLength.setText(String.valueOf(MAX_LENGTH - len));
            }
        });
    }

    @OnClick(R.id.header_right_title)
    void SendJoinMsg() {


        // Returns without any feedback when the group id or the message is empty.
        if (!MyTextUtils.isNotEmpty(gid) || !MyTextUtils.isNotEmpty(mEditText.getText())) {
            return;
        }
        GroupWebService.getInstance().joinGroup(gid,
                mEditText.getText().toString(), new MyAppServerTaskCallback<JoinGroupTask
                        .QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Reports false once the activity is destroyed, so a late reply is not meant for
                // this screen.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(JoinGroupTask.QueryParams queryParams,
                                  JoinGroupTask.Body body,
                                  JoinGroupTask.ResJO response) {
                // The tip is shown only when the response carries a result, but the screen closes
                // either way.
                if (response.result != null) {
                    ToastUtils.showSuccess(JoinGroupActivity.this.mActivity, response.result.tip);
                }
                JoinGroupActivity.this.finish();

            }

            @Override
            public void onFailure(JoinGroupTask.QueryParams queryParams,
                                  JoinGroupTask.Body body,
                                  JoinGroupTask.ResJO response) {
                // The whole response goes to the failure toast, and the screen stays open so the
                // user can send again.
                ToastUtils.showFailure(JoinGroupActivity.this.mActivity, response);

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(JoinGroupActivity.this.mActivity);

            }
        });
    }
}
