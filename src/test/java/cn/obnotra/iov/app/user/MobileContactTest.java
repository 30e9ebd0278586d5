/*
 * Feeds the contacts sync from a test content provider registered under the Contacts authority. It
 * returns two rows: Jay, whose number belongs to an account, and Kim, whose number is fixed. After
 * the sync service runs, the server must hold two contact rows for the user and the screen must
 * list two contacts. Choosing Kim must then lead to a SENDTO intent for Kim's number.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MobileContactTest extends UserTestBase {
    /**
     * Static, because Robolectric creates the provider itself. The test sets the number before the
     * provider is queried.
     */
    private static String sJayMobile;
    private static final String KIM_MOBILE = "13700001111";

    /** The phone's address book: Jay (who has an account) and Kim. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // uri, projection, selection and order are ignored. Every query returns the same two
            // rows in the display name and number columns.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"Jay", sJayMobile});
            c.addRow(new Object[]{"Kim", KIM_MOBILE});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The other operations are unused by the sync and do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The address book goes to the server, members and others are listed, others invited by SMS. */
    @Test
    public void syncAndInvite() {
        sJayMobile = Json.str(addUser("Jay"), "mobile");
        JsonObject me = addUser("Lee");
        loginAs(me);
        // Registering under ContactsContract.AUTHORITY routes the app's address-book queries to
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startMobileContact(from, true, null);
        MobileContactActivity contacts = start(MobileContactActivity.class, nextStarted(from));
        Intent sync;
        // Started services are drained until the sync service turns up. If it never does, the
        // queue runs dry and the null intent fails the test.
        do {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!SynchronizeContactService.class.getName().equals(sync.getComponent().getClassName()));
        // The service is built and run here, so the sync happens within the test.
        Robolectric.buildService(SynchronizeContactService.class, sync).create().startCommand(0, 1);
        // Two rows means both address-book entries, member and non-member alike, reached the
        // server.
        await(() -> sServer.store.find("contacts", "uid", Json.str(me, "uid")).size() == 2);

        ListView list = (ListView) contacts.findViewById(R.id.friend_add_listView);
        // The count leaves out header and footer rows, so exactly two contacts are listed.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        int kim = -1;
        // Looks for Kim's index among the adapter items. kim stays -1 if Kim is missing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MobileContact && KIM_MOBILE.equals(((MobileContact) item).getContactPhone())) {
                kim = i;
            }
        }
        list.performItemClick(null, kim, 0);
        MobileContactHomeActivity home = start(MobileContactHomeActivity.class, nextStarted(contacts));
        click(home, R.id.mobile_contact_send_btn);
        Intent sms = nextStarted(home);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + KIM_MOBILE, sms.getData().toString());
    }
}
