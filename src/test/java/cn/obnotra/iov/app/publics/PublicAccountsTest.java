/*
 * Tests the public-account flows end to end under Robolectric: the followed list reached from
 * contacts with its local search, the paged remote search with its type condition, an account's
 * detail page with follow, notification switch, photos, history and unfollow, and a home card that
 * asks to follow before chatting. Each test seeds the shared server store under its lock, then
 * drives real activities, reading each next screen from the intent the current one started. The
 * private follow() lookup reads the current user's follow rows, so follows and unfollows are
 * checked on the server rather than on screen.
 */
package cn.obnotra.iov.app.publics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.home.card.VHForPublicStick;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PublicAccountsTest extends PublicsTestBase {

    /** Contacts open the followed list; local search; a public account opens its chat, a merchant its service chat. */
    @Test
    public void followedListSearchAndChats() {
        // Both follows are written straight into the server store before the contacts screen
        // starts, so the followed list has two entries to show.
        followOnServer("pa1002");
        followOnServer("mc2001");
        ContactActivity contacts = start(ContactActivity.class, intent(ContactActivity.class));
        // The friend list's adapter is a HeaderViewListAdapter, and its view at position 0 carries
        // the menu_right_public entry that opens the followed list.
        ListView friends = (ListView) contacts.findViewById(R.id.menu_right_friend_list);
        ((HeaderViewListAdapter) friends.getAdapter()).getView(0, null, friends).findViewById(R.id.menu_right_public).performClick();
        Intent open = nextStarted(contacts);
        assertEquals(PublicAccountListActivity.class.getName(), open.getComponent().getClassName());

        PublicAccountListActivity list = start(PublicAccountListActivity.class, open);
        ListView lv = (ListView) list.findViewById(R.id.public_account_listview);
        // Waits for both followed accounts before searching; the search is local, so it only sees
        // rows already loaded.
        await(() -> row(lv, "Road Assist Helpdesk") >= 0 && row(lv, "Pengcheng 4S Service Centre") >= 0);

        // Tapping common_search_layout inside search_layout switches to search mode, where typed
        // text fills a separate result list and hides the full one.
        click(list.findViewById(R.id.search_layout), R.id.common_search_layout);
        ((EditText) list.findViewById(R.id.search_input)).setText("road");
        ListView found = (ListView) list.findViewById(R.id.public_account_search_list);
        // Only one followed account's name matches "road", although its name starts with a
        // capital, so the filtered adapter holds exactly one row.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(View.GONE, lv.getVisibility());
        // Cancel leaves search mode and brings the full list back.
        click(list.getWindow().getDecorView(), R.id.cancel);
        assertEquals(View.VISIBLE, lv.getVisibility());

        clickRow(lv, "Road Assist Helpdesk");
        Intent chat = nextStarted(list);
        assertEquals(ServiceProviderChatActivity.class.getName(), chat.getComponent().getClassName());
        // The public-account chat carries group type "8", and its group id must name a row in the
        // server's groups table.
        assertEquals("8", IntentExtra.getGroupType(chat));
        assertEquals("pa1002", IntentExtra.getMerchantId(chat));
        assertNotNull(serverRow("groups", "gid", IntentExtra.getGroupId(chat)));

        clickRow(lv, "Pengcheng 4S Service Centre");
        Intent merchant = nextStarted(list);
        assertEquals(ServiceProviderChatActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("mc2001", IntentExtra.getMerchantId(merchant));
        // The merchant row opens the same chat activity, but with group type "3" and its own
        // merchant id.
        assertEquals("3", IntentExtra.getGroupType(merchant));
    }

    /** The search list pages 20 at a time until a page comes back empty; a condition searches again. */
    @Test
    public void searchPagesAndConditions() {
        // Adds 25 accounts that all match "garage"; with pages of 20 the first load shows 20 and
        // the next pull brings the last 5. Even numbers get ptype "1" and odd numbers "2".
        synchronized (sServer.store) {
            for (int i = 1; i <= 25; i++) {
                sServer.store.add("public_accounts", Json.obj("id", "gx" + i, "kind", "8", "name", "Garage " + i,
                        "ptype", i % 2 == 0 ? "1" : "2", "pic", "", "des", "Garage number " + i));
            }
        }
        BaseActivity from = start(BaseActivity.class, intent(BaseActivity.class));
        ActivityNav.publicAccount().startPublicAccountSearchList(from, "garage", from.getPageInfo());
        PublicAccountSearchListActivity search = start(PublicAccountSearchListActivity.class, nextStarted(from));
        PullToRefreshListView ptr = (PullToRefreshListView) search.findViewById(R.id.public_account_listview);
        ListView lv = ptr.getRefreshableView();
        // Header and footer views are subtracted, so only data rows are counted.
        await(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 20);

        // The second page brings the remaining five, Garage 25 among them; a third pull gets an
        // empty page, which is what is expected to switch the pull mode to DISABLED.
        pullUp(ptr);
        await(() -> row(lv, "Garage 25") >= 0);
        pullUp(ptr);
        await(() -> ptr.getMode() == PullToRefreshBase.Mode.DISABLED);

        PublicConditionListFragment conditions = (PublicConditionListFragment) search.getFragmentManager()
                .findFragmentById(R.id.public_condition_fragment);
        // Opening the type condition expands the fragment; picking Personal accounts sets type
        // index "2" and searches again, which turns paging from the end back on.
        click(search.getWindow().getDecorView(), R.id.condition_type);
        assertTrue(conditions.isExpended());
        ListView options = (ListView) search.findViewById(R.id.condition_option_list);
        clickRow(options, "Personal accounts");
        assertEquals("2", conditions.getTypeIndex());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, ptr.getMode());

        // Garage 3 has ptype "2", matching the chosen type index, so it is expected in the
        // re-searched list and opens its detail by id.
        clickRow(lv, "Garage 3");
        Intent detail = nextStarted(search);
        assertEquals(PublicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("gx3", IntentExtra.getPublicId(detail));
    }

    /**
     * Simulates a pull at the bottom: forcing PULL_FROM_END first makes setRefreshing take the
     * load-more direction, and idling the main looper lets the refresh callback run.
     */
    private static void pullUp(PullToRefreshListView ptr) {
        ptr.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setRefreshing();
        ShadowLooper.idleMainLooper();
    }

    /** The detail follows, switches notifications, opens photos, history and the chat, and unfollows. */
    @Test
    public void detailFollowNotifyChatUnfollow() {
        // Seeds an unfollowed account with two photo URLs on the server's files path, an
        // organization and a description, so the detail page has photos and text to show.
        synchronized (sServer.store) {
            JsonArray photos = new JsonArray();
            photos.add(new JsonPrimitive(sServer.baseUrl() + "/files/shop1.png"));
            photos.add(new JsonPrimitive(sServer.baseUrl() + "/files/shop2.png"));
            sServer.store.add("public_accounts", Json.obj("id", "pd1", "kind", "8", "name", "Harbour Motors", "public", "harbour",
                    "ptype", "1", "pic", "", "des", "Dealer by the harbour", "organization", "Harbour Motors Ltd.", "photo", photos));
        }
        Intent open = intent(PublicDetailActivity.class);
        IntentExtra.setPublicId(open, "pd1");
        PublicDetailActivity detail = start(PublicDetailActivity.class, open);
        // For an account not yet followed, the follow button appears once the detail has loaded,
        // and the chat button stays GONE until a follow.
        await(() -> detail.mAttentionBtn.isShown());
        assertEquals("Harbour Motors", detail.mNickNameText.getText().toString());
        assertEquals(View.GONE, detail.mActionPublicBtn.getVisibility());

        click(detail.mAttentionBtn);
        await(() -> detail.mActionPublicBtn.isShown());
        // A new follow is stored with notification "1"; tapping the checkbox must write "0" back
        // to the same server row.
        assertEquals("1", Json.str(follow("pd1"), "notification"));
        click(detail.mNotifyCheckBox);
        await(() -> "0".equals(Json.str(follow("pd1"), "notification")));

        click(detail.mToPhotoGridLayout);
        Intent photos = nextStarted(detail);
        assertEquals(PhotoGridActivity.class.getName(), photos.getComponent().getClassName());
        // Both seeded photo URLs are handed on to the grid as its image URL list.
        assertEquals(2, IntentExtra.getImageUrlList(photos).length);
        click(detail.getWindow().getDecorView(), R.id.to_webview_layout);
        assertTrue(nextStarted(detail).getComponent().getClassName().endsWith("CommonWebViewActivity"));

        click(detail.mActionPublicBtn);
        Intent chat = nextStarted(detail);
        assertEquals(ServiceProviderChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("pd1", IntentExtra.getMerchantId(chat));

        // The header's right icon asks for confirmation; its positive button unfollows, after
        // which the follow button returns and the server row is gone.
        click(detail.getWindow().getDecorView(), R.id.header_right_icon);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> detail.mAttentionBtn.isShown());
        assertNull(follow("pd1"));
    }

    /** A pinned account on home asks to follow first, then opens its chat. */
    @Test
    public void homeCardAsksToFollowThenChats() {
        // The home card is built by hand: the list item layout is inflated and bound through
        // VHForPublicStick to account pa1001, which the fresh user does not follow.
        BaseActivity home = start(BaseActivity.class, intent(BaseActivity.class));
        View card = LayoutInflater.from(home).inflate(R.layout.home_list_item_base, null);
        PublicConfigureInfo info = new PublicConfigureInfo();
        info.publicid = "pa1001";
        info.publicname = "Car Insurance Expert";
        new VHForPublicStick(card, home, null).bindData(new PublicStickCard(info));
        card.performClick();
        // Tapping the card of an unfollowed account first shows a dialog; confirming it follows
        // the account and then opens the chat.
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chat = nextStarted(home);
        assertEquals(ServiceProviderChatActivity.class.getName(), chat.getComponent().getClassName());
        assertNotNull(follow("pa1001"));
        // The chat's group on the server has gtype "8", the same group type the public-account
        // chat carries in the first test.
        assertEquals(Json.str(serverRow("groups", "gid", IntentExtra.getGroupId(chat)), "gtype"), "8");
    }

    /**
     * Scans the current user's public_follows rows under the store lock and returns the one for
     * id, or null when the user does not follow it; with duplicate follows the first match wins.
     */
    private com.google.gson.JsonObject follow(String id) {
        synchronized (sServer.store) {
            for (com.google.gson.JsonObject f : sServer.store.find("public_follows", "uid", mUid)) {
                if (id.equals(Json.str(f, "merchantid"))) {
                    return f;
                }
            }
            return null;
        }
    }
}
