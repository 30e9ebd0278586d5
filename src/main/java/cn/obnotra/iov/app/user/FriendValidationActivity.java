/*
 * Lets the user send a friend request to the user whose id came in the launch intent, with an
 * editable message that starts from a default greeting built from the user's own nickname.
 * onCreate builds the header, prefills the message and wires the header's right title to send.
 * send shows a blocking dialog and posts the trimmed message, and every callback path dismisses
 * that dialog again. A success closes the page, while a failure or error leaves it open so the
 * user can edit the message and try again.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.cstonline.peldeno3.R;

/**
 * Sends a friend request with a message to a user who asks to validate requests (userId extra).
 */
public class FriendValidationActivity extends BaseActivity {

    /**
     * Holds the request message: filled with the default text in onCreate and read, trimmed, by
     * send.
     */
    private EditText mMessageEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_validation);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.friend_validation_title);
        setRightTitle(getString(R.string.send));
        setPageInfoStatic();
        // Must exist before the send button can be pressed, because send shows it right away and
        // every callback dismisses it.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        mMessageEdit = (EditText) findViewById(R.id.friend_validation_input);
        UserInfo me = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        // If the user's own info is not cached, the nickname slot is filled with an empty string,
        // so the default text is still shown rather than failing on null.
        mMessageEdit.setText(getString(R.string.friend_validation_default, me == null ? "" : me.getNickname()));
        // Puts the cursor after the prefilled text so typing adds to the greeting instead of going
        // in front of it.
        mMessageEdit.setSelection(mMessageEdit.length());
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        mBlockDialog.show();
        // Leading and trailing spaces are trimmed from the message; an empty message is still
        // sent, since no check stops it here.
        UserWebService.getInstance().addFriend(true, IntentExtra.getUserId(getIntent()),
                mMessageEdit.getText().toString().trim(),
                new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.friend_request_sent));
                        // Closes the page only after the server has accepted the request.
                        finish();
                    }

                    @Override
                    public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // Shows the server's response in the failure toast; the page stays open
                        // with the message intact.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports false once the activity is destroyed, so the response is not
                        // delivered to a dead page that would touch its dialog or views.
                        return !isDestroyedCompat();
                    }
                });
    }
}
