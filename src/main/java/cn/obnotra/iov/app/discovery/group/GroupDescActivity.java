/*
 * Edits a group's introduction in one input with a live length counter and saves it to the server.
 * onCreate reads the current text, sync flag, group id and request code from the launching Intent,
 * and request code 2038 raises the limit to 300. initView fills the input, then adds a watcher
 * that trims and truncates over-long text and updates the counter. Tapping the header's right
 * title sends the trimmed text through GroupWebService when syncing is on. A successful reply
 * returns the text to the caller and finishes the screen.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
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
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.cstonline.peldeno3.R;

import java.util.Map;

public class GroupDescActivity extends BaseActivity {
    /**
     * Trimmed-length limit used by both the watcher and the counter; it is static, so all
     * instances share it.
     */
    public static int MAXLEN = 60;
    private int requestCode;
    @BindView(R.id.update_mood_input)
    EditText mMoodInput;
    @BindView(R.id.update_mood_input_length)
    TextView mInputLength;
    private String mMoodContent;
    /**
     * When false, tapping save sends nothing and the screen stays open.
     */
    private boolean mIsNeedSync;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_desc);
        bindHeaderView();
        // Must follow setContentView, since binding finds views by id in the inflated layout and
        // throws if a required one is missing.
        ButterKnife.bind(mActivity);
        Intent intent = getIntent();
        mMoodContent = IntentExtra.getContent(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        if (2038 == requestCode) {
            MAXLEN = 300;
        }
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120015"};
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_introduce));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        mBlockDialog = new BlockDialog(mActivity);
        mMoodInput.setText(mMoodContent);
        mMoodInput.setSelection(mMoodInput.length());
        // This first counter shows the raw length of the prefilled text; later updates come from
        // the watcher's trimmed count.
        mInputLength.setText(mMoodInput.length() + "/" + MAXLEN);
        mMoodInput.addTextChangedListener(new TextWatcher() {
            // Trimmed length set in onTextChanged and read by afterTextChanged.
            int len = 0;

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Editable editable = mMoodInput.getText();
                len = editable.toString().trim().length();
                if (len > MAXLEN) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    // Cutting the trimmed string also drops leading and trailing spaces. With
                    // MAXLEN 60, pasting up to a trimmed length of 65 with the cursor at 65 keeps
                    // the first 60 characters and moves the cursor to 60.
                    String str = editable.toString().trim();
                    // 新字符串
                    String newStr = str.substring(0, MAXLEN);
                    // setText runs this watcher again. On that pass the length is at most MAXLEN,
                    // so nothing is cut twice.
                    mMoodInput.setText(newStr);
                    editable = mMoodInput.getText();
                    // 新字符串的长度
                    int newLen = editable.length();
                    // 旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input shows 0, since len counts trimmed text.
                mInputLength.setText(String.valueOf(len) + "/"
                        + String.valueOf(MAXLEN));

            }
        });
    }

    @OnClick(R.id.header_right_title)
    void onSavebtn() {
        String desc = mMoodInput.getText().toString().trim();
        if (mIsNeedSync) {
            updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupId).groupDesc(desc));
        }
    }

    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder builder) {
        GroupWebService.getInstance().editGroupInfo(builder,
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>,
                        EditGroupInfoTask.ResJO>() {

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the activity is still alive when a reply arrives.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams,
                                          Map<String, Object> reqObject, EditGroupInfoTask.ResJO resJO) {
                        ToastUtils.showSuccess(mActivity, resJO.getMsg());
                        Intent intent = new Intent();
                        // The caller reads the saved introduction back from this result Intent.
                        IntentExtra.setContent(intent, mMoodInput.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams,
                                          Map<String, Object> reqObject, EditGroupInfoTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
