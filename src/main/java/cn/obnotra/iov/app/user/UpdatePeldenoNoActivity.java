/*
 * Loads the current user's info by user id in onCreate, and fills the avatar, nickname and current
 * number before any input is taken. Saving validates the trimmed input, updates the displayed
 * number at once, then sends the number to the user web service. On success the page shows a
 * toast, returns the new number as the activity result and finishes. A failure shows a toast built
 * from resJO and an error a generic toast, and in both cases the page stays open.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdatePeldenoNumTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Lets the signed-in user set their peldeno number. The current number, or an unset placeholder, is
 * shown next to the avatar and nickname.
 */
public class UpdatePeldenoNoActivity extends BaseActivity {

    @BindView(R.id.update_peldenoNo_user_avatar)
    ImageView mUserAvatar;

    @BindView(R.id.update_peldenoNo_user_nickName)
    TextView mUserNickName;

    @BindView(R.id.update_peldenoNo_user_peldenoNo)
    TextView mUserPeldenoNo;

    @BindView(R.id.update_peldenoNo_input)
    EditText mUpdateInput;

    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_peldeno_no_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        // initView reads this without a null check, so getMyInfo must find the user here.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());

        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.kator_no));
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        // The dialog is created here because the save callbacks dismiss it.
        mBlockDialog = new BlockDialog(mActivity);

        ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatar);
        mUserNickName.setText(mUserInfo.getNickname());

        // An empty number shows the un_input placeholder after the label.
        String peldenoNum = MyTextUtils.isEmpty(mUserInfo.getPeldenoNum()) ? getString(R.string.un_input) : mUserInfo.getPeldenoNum();
        mUserPeldenoNo.setText(getString(R.string.kator_num) + peldenoNum);
    }

    @OnClick(R.id.header_right_title)
    void onSaveBtn() {
        final String peldenoNo = mUpdateInput.getText().toString().trim();
        // Checks run in order and stop at the first failure. "" gets the empty prompt, "ab12" (4
        // characters) gets the length prompt, and a value of six or more characters still has to
        // pass MyRegExUtils.checkPeldenoNo.
        if (MyTextUtils.isEmpty(peldenoNo)) {
            ToastUtils.show(mActivity, getString(R.string.kator_no_unable_empty));
            return;
        }
        if (peldenoNo.length() < 6) {
            ToastUtils.show(mActivity, getString(R.string.kator_no_check_length));
            return;
        }
        if (!MyRegExUtils.checkPeldenoNo(peldenoNo)) {
            ToastUtils.show(mActivity, getString(R.string.input_right_kator_no));
            return;
        }

        // The label changes before the server answers and is left as it is when the request fails.
        mUserPeldenoNo.setText(getString(R.string.kator_num) + peldenoNo);

        // peldenoNo is final, so each callback sees the value that was validated.
        UserWebService.getInstance().updatePeldenoNum(true, peldenoNo, new MyAppServerTaskCallback<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UpdatePeldenoNumTask.QueryParams queryParams, UpdatePeldenoNumTask.BodyJO bodyJO, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));

                Intent data = new Intent();
                IntentExtra.setContent(data, peldenoNo);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(UpdatePeldenoNumTask.QueryParams queryParams, UpdatePeldenoNumTask.BodyJO bodyJO, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

        });
    }

}
