/*
 * Shows two radio choices for new-message push: all messages, or closed. The current push type
 * arrives in the launching intent and is preselected when the screen opens, without contacting the
 * server. A later change by the user updates the marker icons and sends the new type to the
 * server. On success the confirmed values are saved into local user info, and the new type is
 * returned to the caller as the activity result before the screen closes.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.cstonline.peldeno3.R;

public class NewsNotificationOptionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.setting_news_notification_state)
    RadioGroup selectState;
    @BindView(R.id.setting_news_option_all)
    RadioButton selectAll;
    @BindView(R.id.setting_news_option_close)
    RadioButton selectClose;
    @BindView(R.id.news_notification_option_all)
    ImageView selectAllIcon;
    @BindView(R.id.news_notification_option_close)
    ImageView selectCloseIcon;

    /**
     * Push type as a string: "0" means closed, "1" means all. Any other value, including none, is
     * treated as all when the icons are shown.
     */
    private String mPushType;
    /**
     * Stays true while initView preselects a radio button, so the change event that this causes
     * does not send a request to the server.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_news_notification_option);
        bindHeaderView();
        // Views are bound after setContentView because the binding searches the window's view
        // tree.
        ButterKnife.bind(this);

        mPushType = IntentExtra.getValueNewMessagePushType(getIntent());

        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.new_info_notice));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(this, getString(R.string.load_ing));
        // The listener is registered before setChecked, so the initial selection also runs
        // onCheckedChanged and shows the matching icon.
        selectState.setOnCheckedChangeListener(this);
        // Example: an intent type of "0" checks the close option. onCheckedChanged then sets the
        // type to "0" and shows the close icon, but sends nothing because isFirst is still true.
        if ("0".equals(mPushType)) {
            // The statistics event is recorded each time the screen opens with pushes already off.
            StatisticsUtils.onEvent(mActivity, "user_closemessage");
            selectClose.setChecked(true);
        } else {
            selectAll.setChecked(true);
        }
        // From here on, every checked change is a user action and triggers a server update.
        isFirst = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's current checked id is read instead of the checkedId parameter. An id
        // matching neither option leaves mPushType unchanged.
        switch (selectState.getCheckedRadioButtonId()) {
            case R.id.setting_news_option_all:
                mPushType = "1";
                break;
            case R.id.setting_news_option_close:
                mPushType = "0";
                break;
        }
        setView();
        if (!isFirst) {
            setMessagePushType();
        }
    }

    private void setView() {
        // Exactly one marker icon is visible at a time. The other is made invisible, not gone, so
        // the layout keeps its place.
        if ("0".equals(mPushType)) {
            ViewUtils.visible(selectCloseIcon);
            ViewUtils.invisible(selectAllIcon);
        } else {
            ViewUtils.visible(selectAllIcon);
            ViewUtils.invisible(selectCloseIcon);
        }
    }

    private void setMessagePushType() {
        // The blocking dialog covers the screen while the request is in flight; the success path
        // dismisses it only after the local save succeeds.
        mBlockDialog.show();
        UserWebService.getInstance()
                .setMessagePushType(true, mPushType,
                        new MyAppServerTaskCallback<SetMessagePushTypeTask.QueryParams,
                                SetMessagePushTypeTask.BodyJO,
                                AppServerResJO>() {
                            @Override
                            public void onSuccess(SetMessagePushTypeTask.QueryParams queryParams,
                                                  SetMessagePushTypeTask.BodyJO bodyJO,
                                                  AppServerResJO result) {
                                // The values the server confirmed are written into the local user
                                // record, keyed by the request's user id, before success is
                                // reported.
                                if (getAppHelper().getUserInfoData().
                                        saveMyInfo(queryParams.userId, bodyJO.toContentValues())) {
                                    mBlockDialog.dismiss();
                                    ToastUtils.showSuccess(mActivity,
                                            getString(R.string.set_success));
                                    Intent data = new Intent();
                                    // Returning the new type with RESULT_OK lets the caller
                                    // refresh its own display without another query.
                                    IntentExtra.setValueNewMessagePushType(
                                            data, mPushType);
                                    setResult(Activity.RESULT_OK, data);
                                    finish();
                                } else {
                                    // When the local save fails, the error is only logged: no
                                    // toast or result is set and the screen stays open.
                                    Log.e("setMessagePushType", "",
                                            new RuntimeException(":更新我的信息失败"));
                                }
                            }

                            @Override
                            public void onFailure(SetMessagePushTypeTask.QueryParams queryParams,
                                                  SetMessagePushTypeTask.BodyJO bodyJO,
                                                  AppServerResJO result) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mActivity, result);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });
    }
}
