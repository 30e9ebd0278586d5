/*
 * Bound service that exposes one shared sync adapter; each of its runs keeps the app's background
 * services going. The adapter is static and built under LOCK, so a second instance of the service
 * reuses the first one's adapter. onBind hands that adapter's binder to the sync framework. Every
 * sync run calls four keep-alive entry points in turn.
 */
package cn.obnotra.iov.app.service;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;

/**
 * Sync adapter of the app's system account. The system runs it every 60 s
 * (AccountSyncManager); each run restarts the channel watch and pull services if they stopped.
 */
public class AccountSyncService extends Service {

    private static final Object LOCK = new Object();
    private static SyncAdapter sSyncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock keeps two onCreate calls from each building an adapter.
        synchronized (LOCK) {
            if (sSyncAdapter == null) {
                // Built with the application context, so the static adapter does not hold on to
                // this service instance.
                sSyncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }

    private static final class SyncAdapter extends AbstractThreadedSyncAdapter {

        SyncAdapter(Context context) {
            // autoInitialize is true, so initialization requests for an account whose syncable
            // state is unset are answered by marking it syncable, without a sync run.
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                                  ContentProviderClient provider, SyncResult syncResult) {
            // Runs on the adapter's own worker thread. Nothing is recorded in syncResult.
            Log.d("AccountSyncService", "onPerformSync: keep channels alive");
            MessengerChannelFacade.keepService(getContext());
            CmdChannelWatchService.keepAlive(getContext());
            PullNewChatMsgService.keepAlive(getContext());
            PullNewPopupMsgService.keepAlive(getContext());
        }
    }
}
