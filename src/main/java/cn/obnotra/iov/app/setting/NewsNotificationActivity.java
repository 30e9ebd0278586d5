/*
 * Shows and changes a user's message alert settings. onCreate first fills the screen from cached
 * user info and local preferences, then asks the server for current values and redraws. The push
 * type is changed on a separate screen and comes back through onActivityResult. Do-not-disturb,
 * sound and vibration go through send, which posts one SetDisturbModeTask with only the changed
 * keys. mPushType, mDisturbMode, mDisturbStart and mDisturbEnd are the state showSettings draws
 * from. They change only on a server reply or a returned result, so switches shown by showSettings
 * reflect accepted values.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.DisturbActionSheetDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.SetDisturbModeTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * New-message settings: push on/off (chosen on NewsNotificationOptionActivity), do-not-disturb
 * hours, sound and vibration, and the message settings of each of my cars. Every change is sent to
 * the server and kept locally once it is accepted.
 */
public class NewsNotificationActivity extends BaseActivity {
    /**
     * Request code that ties the option screen's result to onActivityResult.
     */
    private static final int REQUEST_PUSH_TYPE = 1;
    /** dont_disturb_mode: 1 quiet in the hours set, 2 receive all. */
    private static final String DISTURB_BY_TIME = "1";
    private static final String DISTURB_OFF = "2";
    /** sound_mode / vibration_mode: the message sources alerted (all, or none). */
    private static final String ALERT_ALL = "0,1,2";

    ScrollView mScrollView;
    CheckBox mNewSwitchBtn;
    CheckBox mDisturbSwitchBtn;
    CheckBox mSoundSwitchBtn;
    CheckBox mVibrateSwitchBtn;
    TextView mSoundVibrateHint;
    TextView mNewsNotificationHint;
    LinearLayout mCarMessageManagerLayout;
    FullHorizontalButton mDisturbTimeBtn;
    ListViewNoVScroll mCarListView;

    private String mPushType;
    /**
     * Defaults shown until the server says otherwise: receive all, with quiet hours from 22:00 to
     * 07:00.
     */
    private String mDisturbMode = DISTURB_OFF;
    private int mDisturbStart = 22;
    private int mDisturbEnd = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_notification);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.new_info_notice));
        setPageInfoStatic();

        // Cached user info gives an initial push type. A missing record leaves it null, which
        // showSettings treats as push on, because only the OFF value turns it off.
        UserInfo me = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        mPushType = me == null ? null : me.newMessagePushType;
        // The sound and vibration switches start from local preferences, which send saves after
        // each accepted change.
        mSoundSwitchBtn.setChecked(SharedPreferencesUtils.getNotificationSoundSetting(this, getUserId_2()));
        mVibrateSwitchBtn.setChecked(SharedPreferencesUtils.getNotificationVibrateSetting(this, getUserId_2()));
        showCars();
        showSettings();
        // Refreshes from the server. Until it answers, the cached values stay on screen, and on
        // failure or error they simply remain.
        UserWebService.getInstance().getMyInfo_V32(true,
                new MyAppServerGetTaskCallback<GetMyInfoTask_V32.QueryParams, GetMyInfoTask_V32.ResJO>() {
                    @Override
                    public void onSuccess(GetMyInfoTask_V32.QueryParams params, Void v, GetMyInfoTask_V32.ResJO resJO) {
                        if (resJO.result != null) {
                            mPushType = resJO.result.pushtype;
                            // The quiet-hours values are taken only when the reply has a mode, so
                            // a reply without one keeps the current values.
                            if (resJO.result.dont_disturb_mode != null) {
                                mDisturbMode = resJO.result.dont_disturb_mode;
                                mDisturbStart = resJO.result.dont_disturb_start;
                                mDisturbEnd = resJO.result.dont_disturb_end;
                            }
                            // The switches are read again from preferences, not from the reply.
                            mSoundSwitchBtn.setChecked(SharedPreferencesUtils.getNotificationSoundSetting(mActivity,
                                    getUserId_2()));
                            mVibrateSwitchBtn.setChecked(SharedPreferencesUtils.getNotificationVibrateSetting(mActivity,
                                    getUserId_2()));
                            showSettings();
                        }
                    }

                    @Override
                    public void onFailure(GetMyInfoTask_V32.QueryParams params, Void v, GetMyInfoTask_V32.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showSettings() {
        // Null, or any value other than the OFF constant, counts as push on.
        boolean pushOn = !UserInfo.VALUE_NEW_MESSAGE_PUSH_TYPE_OFF.equals(mPushType);
        mNewSwitchBtn.setChecked(pushOn);
        mNewsNotificationHint.setText(pushOn ? R.string.news_notification_hint_on : R.string.news_notification_hint_off);
        ViewUtils.setVisible(mSoundVibrateHint, pushOn);
        mDisturbSwitchBtn.setChecked(DISTURB_BY_TIME.equals(mDisturbMode));
        ViewUtils.setVisible(mDisturbTimeBtn, DISTURB_BY_TIME.equals(mDisturbMode));
        // Whole hours with two digits: 22 and 7 show as "22:00 - 07:00".
        mDisturbTimeBtn.setHintText(String.format("%02d:00 - %02d:00", mDisturbStart, mDisturbEnd));
    }

    /** My cars; a tap opens the settings of which messages the car sends to its chat. */
    private void showCars() {
        final ArrayList<CarInfo> cars = getAppHelper().getCarData().getMyCarList(getUserId_2());
        // The whole car section is hidden when there are no cars, whether the list is null or
        // empty.
        ViewUtils.setVisible(mCarMessageManagerLayout, cars != null && !cars.isEmpty());
        if (cars == null || cars.isEmpty()) {
            return;
        }
        mCarListView.setAdapter(new SelectCarAdapter(this, cars, true));
        mCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped car's chat group id is looked up by user and car id. position indexes
                // cars, the same list the adapter shows.
                String groupId = getAppHelper().getCarData().getGroupId(getUserId_2(), cars.get(position).carId);
                ActivityNav.discovery().startGroupSetCarMsg(mActivity, mPageInfo, groupId);
            }
        });
    }

    void newsNotificationClick() {
        // The switch shows the server's state; the choice is made on the option screen.
        mNewSwitchBtn.setChecked(!mNewSwitchBtn.isChecked());
        // The current push type goes to the option screen. The chosen one comes back in
        // onActivityResult under REQUEST_PUSH_TYPE.
        Intent intent = new Intent(this, NewsNotificationOptionActivity.class);
        IntentExtra.setValueNewMessagePushType(intent, mPushType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivityForResult(intent, REQUEST_PUSH_TYPE);
    }

    void disturbBtnClick() {
        // isChecked is read as the requested state, then the switch is flipped back. It keeps
        // showing the old state until a successful reply redraws it through showSettings.
        String mode = mDisturbSwitchBtn.isChecked() ? DISTURB_BY_TIME : DISTURB_OFF;
        mDisturbSwitchBtn.setChecked(!mDisturbSwitchBtn.isChecked());
        // The current hours go with the mode, because send's success handler reads the start and
        // end whenever the mode key is in the body.
        send(SetDisturbModeTask.BodyJOBuilder.create().disturb(mode).disturbTime(mDisturbStart, mDisturbEnd));
    }

    void disturbTImeBtnClick() {
        DisturbActionSheetDialog dialog = new DisturbActionSheetDialog(this);
        dialog.setOnDoneListener(new DisturbActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int time1, int time2) {
                // The dialog gives minutes, and dividing by 60 keeps whole hours, so 1350 (22:30)
                // becomes 22. Picking times always turns quiet hours on.
                send(SetDisturbModeTask.BodyJOBuilder.create().disturb(DISTURB_BY_TIME)
                        .disturbTime(time1 / 60, time2 / 60));
            }
        });
        dialog.show();
    }

    void soundBtnClick() {
        // Same pattern as the quiet-hours switch: ALERT_ALL requests alerts for all sources, an
        // empty string none, and the switch is flipped back until the reply.
        String sound = mSoundSwitchBtn.isChecked() ? ALERT_ALL : "";
        mSoundSwitchBtn.setChecked(!mSoundSwitchBtn.isChecked());
        send(SetDisturbModeTask.BodyJOBuilder.create().sound(sound));
    }

    void vibrateBtnClick() {
        String vibrate = mVibrateSwitchBtn.isChecked() ? ALERT_ALL : "";
        mVibrateSwitchBtn.setChecked(!mVibrateSwitchBtn.isChecked());
        send(SetDisturbModeTask.BodyJOBuilder.create().vibrate(vibrate));
    }

    /** Sends the changed settings; the screen shows them once the server has them. */
    private void send(SetDisturbModeTask.BodyJOBuilder builder) {
        // body is final so the success callback can see exactly which keys were sent and apply
        // only those.
        final Map<String, Object> body = builder.getBodyJO();
        SetDisturbModeTask.QueryParams params = new SetDisturbModeTask.QueryParams();
        params.userId = getUserId_2();
        params.sessionId = getAppHelper().getAccountData().getSessionId();
        // Blocks further taps until the reply; every callback path dismisses it.
        mBlockDialog.show();
        AppServerTaskCallback<SetDisturbModeTask.QueryParams, Map<String, Object>, AppServerResJO> callback =
                new MyAppServerTaskCallback<SetDisturbModeTask.QueryParams, Map<String, Object>, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetDisturbModeTask.QueryParams q, Map<String, Object> b, AppServerResJO res) {
                        mBlockDialog.dismiss();
                        // Only settings present in this request change; the others keep their
                        // values.
                        if (body.containsKey("dont_disturb_mode")) {
                            mDisturbMode = (String) body.get("dont_disturb_mode");
                            mDisturbStart = (Integer) body.get("dont_disturb_start");
                            mDisturbEnd = (Integer) body.get("dont_disturb_end");
                        }
                        if (body.containsKey("sound_mode")) {
                            mSoundSwitchBtn.setChecked(ALERT_ALL.equals(body.get("sound_mode")));
                        }
                        if (body.containsKey("vibration_mode")) {
                            mVibrateSwitchBtn.setChecked(ALERT_ALL.equals(body.get("vibration_mode")));
                        }
                        // All current values are saved together, so after every accepted change
                        // the local copy matches the screen.
                        SharedPreferencesUtils.saveNotificationSetting(mActivity, getUserId_2(), mDisturbMode,
                                mDisturbStart, mDisturbEnd, mSoundSwitchBtn.isChecked() ? ALERT_ALL : "",
                                mVibrateSwitchBtn.isChecked() ? ALERT_ALL : "");
                        showSettings();
                    }

                    @Override
                    public void onFailure(SetDisturbModeTask.QueryParams q, Map<String, Object> b, AppServerResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, res);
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
                };
        VolleyRequestManager.getInstance().execute(true, new SetDisturbModeTask(params, body, callback), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data from the option screen changes the push type; backing out
        // leaves it as it was.
        if (requestCode == REQUEST_PUSH_TYPE && resultCode == RESULT_OK && data != null) {
            mPushType = IntentExtra.getValueNewMessagePushType(data);
            showSettings();
        }
    }
}
