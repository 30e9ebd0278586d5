package cn.obnotra.iov.app.service;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.home.contact.SyncContactAllData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SyncContactEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;

import com.cylemex.android.carter.service.IgnoreDuplicateIntentService;

import java.util.ArrayList;

public class SynchronizeContactService extends IgnoreDuplicateIntentService {

    /**
     * Written by syncContact() and read only when the queued request runs, so a later call made
     * before then replaces the flags that request will use.
     */
    private static boolean mIsPostSucEvent;
    private static boolean mIsForceSyncAll;

    public static void syncContact(Context context, boolean isForceSyncAll, boolean isPostEvent) {
        mIsForceSyncAll = isForceSyncAll;
        mIsPostSucEvent = isPostEvent;
        actionDo(context);
    }

    private static void actionDo(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, SynchronizeContactService.class);
            // startService can throw a RuntimeException, e.g. when the app may not start services
            // from the background. It is only logged and the caller gets no sign of it.
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.e(SynchronizeContactService.class.getSimpleName(),
                    "PeldenoStatsUploadService action do failure!");
        }
    }

    public SynchronizeContactService() {
        super(SynchronizeContactService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        AppHelper appHelper = AppHelper.getInstance();
        ArrayList<ServerContactData> modifyContacts;
        int type;
        ArrayList<ServerContactData> deleteContacts;

        // Type 1 sends the whole contact list with an empty delete list. Type 2 sends only the
        // incremental new and deleted lists.
        if (mIsForceSyncAll) {
            modifyContacts = appHelper.getContactData().getTotalContact(getApplicationContext());
            deleteContacts = new ArrayList<ServerContactData>();
            type = 1;
        } else {
            SyncContactAllData data = appHelper.getContactData().getIncrementalContact(
                    getApplicationContext(), appHelper.getUserId());
            modifyContacts = data.getNewList();
            deleteContacts = data.getDeleteList();
            type = 2;
        }

        // The result is reported only when the caller asked for it: 0 on success, 1 on server
        // failure, 2 on error. The flag is read when the callback runs, not when the request is
        // sent.
        UserWebService.getInstance().synchronizationContact(false, type, modifyContacts,
                deleteContacts, new MyAppServerTaskCallback<ContactSynchronizationTask.QueryParams,
                        ContactSynchronizationTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ContactSynchronizationTask.QueryParams requestQueryParams,
                                          ContactSynchronizationTask.BodyJO requestBodyJO,
                                          AppServerResJO appServerResponseJO) {
                        if (mIsPostSucEvent) {
                            EventBusManager.global().post(new SyncContactEvent(0));
                        }
                    }

                    @Override
                    public void onFailure(ContactSynchronizationTask.QueryParams requestQueryParams,
                                          ContactSynchronizationTask.BodyJO requestBodyJO, AppServerResJO appServerResponseJO) {
                        if (mIsPostSucEvent) {
                            EventBusManager.global().post(new SyncContactEvent(1));
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        if (mIsPostSucEvent) {
                            EventBusManager.global().post(new SyncContactEvent(2));
                        }
                    }
                });

    }

    @Override
    protected boolean isDuplicateRequest(Intent newIntent, Intent runningIntent) {
        return isDuplicateAction(newIntent, runningIntent);
    }
}
