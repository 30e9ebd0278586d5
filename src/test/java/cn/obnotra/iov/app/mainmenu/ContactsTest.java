/*
 * Checks the contacts screen for a signed-in user with five friends seeded on the server. The test
 * waits until all five friends are listed, with the only A-name first, and checks that tapping a
 * friend row opens FriendHomeActivity. A search for "Z" must then show the more entry, which opens
 * SearchResultActivity with the same query. names reads the adapter directly, counting only
 * friend-type contacts.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.user.UserTestBase;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContactsTest extends UserTestBase {

    /**
     * Only PeldenoContact items of the friend type are kept, so other adapter entries change
     * neither the count nor the order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PeldenoContact && ((PeldenoContact) item).contactType == ContactListAdapter.CONTACT_TYPE_FRIEND) {
                names.add(((PeldenoContact) item).getContactListDisplayName());
            }
        }
        return names;
    }

    /** Friends from the server, by initial; the search shows three and "more" opens the rest. */
    @Test
    public void contactsListAndSearch() {
        JsonObject me = addUser("Hal");
        for (String name : new String[]{"Zoe", "Zack", "Zara", "Zed", "Amy"}) {
            befriend(me, addUser(name));
        }
        loginAs(me);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.home().startContactActivity(from, null);
        ContactActivity contacts = start(ContactActivity.class, nextStarted(from));
        ListView list = (ListView) contacts.findViewById(R.id.menu_right_friend_list);
        // The list fills asynchronously, so the test waits for all five. "Amy" comes first as the
        // only name not starting with Z.
        await(() -> names(list).size() == 5);
        assertEquals("Amy", names(list).get(0));

        // The position passed to performItemClick counts the ListView's header views, so the
        // header count is added to adapter index 1.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals(FriendHomeActivity.class.getName(), nextStarted(contacts).getComponent().getClassName());

        // The search box is opened by tapping the bar inside search_layout; only then does type
        // fill search_input.
        contacts.findViewById(R.id.search_layout).findViewById(R.id.common_search_layout).performClick();
        type(contacts, R.id.search_input, "Z");
        // more_layout may not exist until results arrive, hence the null check before isShown.
        // Four names start with Z, one more than the three a search shows.
        await(() -> contacts.findViewById(R.id.more_layout) != null && contacts.findViewById(R.id.more_layout).isShown());
        contacts.findViewById(R.id.more_layout).performClick();
        SearchResultActivity more = start(SearchResultActivity.class, nextStarted(contacts));
        assertEquals("Z", ((TextView) more.findViewById(R.id.search_input)).getText().toString());
    }
}
