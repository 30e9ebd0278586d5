/*
 * Shows a full-screen notice for one pushed car message, able to appear over the keyguard and wake
 * the display. The message comes from the intent first and later from CarImportMessagePushEvent on
 * the global bus; both pass through show(), which finishes the screen when the message is empty.
 * The open button hands the message type and URL to the home screen. The close button asks the
 * server to clear the car's messages without waiting for the answer. Bus registration lasts from
 * the end of onCreate to onDestroy.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessagePushEvent;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ImportCarMessageClearTask;
import cn.cstonline.peldeno3.R;

/**
 * An important car message shown over the lock screen. Another one arriving while it shows
 * replaces it. "View" opens the app at the message; "Close" marks the car's messages read.
 */
public class LockScreenNotifyActivity extends BaseActivity {
    /**
     * The message now on screen; both buttons read its car id, type and URL from here.
     */
    private PushLockEntity mLockEntity;
    private TextView mTitle;
    private TextView mText;
    private TextView mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are added before the content is set, so the window can show over the lock
        // screen and turn the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setPushNotifyDialog(false);
        setContentView(R.layout.activity_lock_screen_notify);
        mTitle = (TextView) findViewById(R.id.lock_notify_title);
        mText = (TextView) findViewById(R.id.lock_notify_text);
        mTime = (TextView) findViewById(R.id.lock_notify_time);
        findViewById(R.id.lock_notify_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.home().startHomeActivityWithExtraData(mActivity, mLockEntity.entity.msg_type,
                        mLockEntity.entity.url, "jump_mode_normal", true);
                finish();
            }
        });
        findViewById(R.id.lock_notify_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMessages();
                finish();
            }
        });
        // The intent's message is shown before registering for events, so it is the first one
        // displayed; if it is empty the screen finishes.
        show(IntentExtra.getPushLockEntity(getIntent()));
        EventBusManager.global().register(this);
    }

    private void show(PushLockEntity entity) {
        // A missing message, or one without its inner entity, leaves nothing to show, so the
        // screen closes instead of showing blank or stale text.
        if (entity == null || entity.entity == null) {
            finish();
            return;
        }
        mLockEntity = entity;
        mTitle.setText(entity.entity.title);
        mText.setText(entity.entity.text);
        mTime.setText(TimeUtils.getHHMM(entity.receive_time));
    }

    /**
     * A newer message replaces the one on screen through the same checks, and an empty one closes
     * the screen.
     */
    public void onEventMainThread(CarImportMessagePushEvent event) {
        show(event.entity);
    }

    /**
     * Every callback is empty because the screen finishes right after starting the request, so
     * neither success nor failure changes anything here.
     */
    private void clearMessages() {
        CarWebService.getInstance().clearCarImportMessage(mLockEntity.entity.car_id,
                new MyAppServerTaskCallback<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ImportCarMessageClearTask.QueryParams q, ImportCarMessageClearTask.BodyJO b,
                                          AppServerResJO res) {
                    }

                    @Override
                    public void onFailure(ImportCarMessageClearTask.QueryParams q, ImportCarMessageClearTask.BodyJO b,
                                          AppServerResJO res) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered to a destroyed screen.
        EventBusManager.global().unregister(this);
        super.onDestroy();
    }
}
