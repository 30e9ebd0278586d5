/*
 * Queues contact uploads to the app server on a background intent service. syncContact stores the
 * two flags, actionDo copies them into an intent and starts the service, and onHandleIntent reads
 * them back to choose the upload. A full upload sends every contact with an empty delete list as
 * type 1. An incremental upload sends the new and deleted lists from the contact data as type 2.
 * The server reply arrives in a callback that may post a SyncContactEvent on the global event bus,
 * and isDuplicateRequest decides which new requests count as repeats of the running one.
 */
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
     * Written by syncContact() and copied into the request intent when it is started, so each
     * queued request keeps the flags it was made with.
     */
    private static boolean mIsPostSucEvent;
    /**
     * Besides feeding the intent, this is the fallback onHandleIntent uses when an intent lacks
     * the extra, so the value last set by syncContact applies then.
     */
    private static boolean mIsForceSyncAll;
    /**
     * Extra keys shared by actionDo, onHandleIntent and isDuplicateRequest; all three must use the
     * same keys for the flags to travel with each request.
     */
    private static final String EXTRA_FORCE_SYNC_ALL = "extra_force_sync_all";
    private static final String EXTRA_POST_EVENT = "extra_post_event";

    /**
     * The flags must be stored before actionDo runs, because actionDo reads them from the static
     * fields rather than from parameters.
     */
    public static void syncContact(Context context, boolean isForceSyncAll, boolean isPostEvent) {
        mIsForceSyncAll = isForceSyncAll;
        mIsPostSucEvent = isPostEvent;
        actionDo(context);
    }

    /**
     * A RuntimeException from startService is only logged. That request is then never handled, and
     * the caller is not told.
     */
    private static void actionDo(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, SynchronizeContactService.class);
            intent.putExtra(EXTRA_FORCE_SYNC_ALL, mIsForceSyncAll);
            intent.putExtra(EXTRA_POST_EVENT, mIsPostSucEvent);
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.e(SynchronizeContactService.class.getSimpleName(),
                    "PeldenoStatsUploadService action do failure!");
        }
    }

    /**
     * The simple class name is the name passed to the base service constructor.
     */
    public SynchronizeContactService() {
        super(SynchronizeContactService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        AppHelper appHelper = AppHelper.getInstance();
        ArrayList<ServerContactData> modifyContacts;
        int type;
        ArrayList<ServerContactData> deleteContacts;
        // Each intent built by actionDo carries both extras, so the request's own flags win over
        // any later change to the static fields.
        final boolean isForceSyncAll = intent.getBooleanExtra(EXTRA_FORCE_SYNC_ALL, mIsForceSyncAll);
        final boolean isPostEvent = intent.getBooleanExtra(EXTRA_POST_EVENT, mIsPostSucEvent);

        // Example: syncContact(ctx, true, false) uploads all contacts with no deletions as type 1
        // and posts no event, whatever the outcome.
        if (isForceSyncAll) {
            modifyContacts = appHelper.getContactData().getTotalContact(getApplicationContext());
            deleteContacts = new ArrayList<ServerContactData>();
            type = 1;
        } else {
            // The incremental lists are computed for the user id currently held by AppHelper.
            SyncContactAllData data = appHelper.getContactData().getIncrementalContact(
                    getApplicationContext(), appHelper.getUserId());
            modifyContacts = data.getNewList();
            deleteContacts = data.getDeleteList();
            type = 2;
        }

        // The result is reported only when the caller asked for it: 0 on success, 1 on server
        // failure, 2 on error. The flag is the one this request was made with.
        UserWebService.getInstance().synchronizationContact(false, type, modifyContacts,
                deleteContacts, new MyAppServerTaskCallback<ContactSynchronizationTask.QueryParams,
                        ContactSynchronizationTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ContactSynchronizationTask.QueryParams requestQueryParams,
                                          ContactSynchronizationTask.BodyJO requestBodyJO,
                                          AppServerResJO appServerResponseJO) {
                        if (isPostEvent) {
                            EventBusManager.global().post(new SyncContactEvent(0));
                        }
                    }

                    @Override
                    public void onFailure(ContactSynchronizationTask.QueryParams requestQueryParams,
                                          ContactSynchronizationTask.BodyJO requestBodyJO, AppServerResJO appServerResponseJO) {
                        if (isPostEvent) {
                            EventBusManager.global().post(new SyncContactEvent(1));
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        if (isPostEvent) {
                            EventBusManager.global().post(new SyncContactEvent(2));
                        }
                    }
                });

    }

    /**
     * Unlike onHandleIntent, a missing extra reads as false here. Example: a running incremental
     * request without events does not match a new full-sync request, because EXTRA_FORCE_SYNC_ALL
     * differs, so the new request is kept.
     */
    @Override
    protected boolean isDuplicateRequest(Intent newIntent, Intent runningIntent) {
        // Only a request with the same flags is dropped, so no caller loses its full sync or event.
        return isDuplicateAction(newIntent, runningIntent)
                && newIntent.getBooleanExtra(EXTRA_FORCE_SYNC_ALL, false) == runningIntent.getBooleanExtra(EXTRA_FORCE_SYNC_ALL, false)
                && newIntent.getBooleanExtra(EXTRA_POST_EVENT, false) == runningIntent.getBooleanExtra(EXTRA_POST_EVENT, false);
    }
}
