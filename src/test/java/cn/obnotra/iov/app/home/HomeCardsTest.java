/*
 * Checks that the home card list builds cards from data the app has pulled in: a circle with both
 * users, a pinned public account and a friend request are seeded, Bob posts a message and the
 * request as himself over HTTP, and the app fetches messages before home opens. Card positions are
 * looked up by view type because the test does not fix their order. Each card is bound by hand and
 * clicked to see which screen it starts.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeCardsTest extends HomeTestBase {

    /** A circle chat, a friend request and a pinned public account become cards; each opens its screen. */
    @Test
    public void cardsFromLocalDataOpenTheirScreens() throws Exception {
        JsonObject bob = otherUser("Bob");
        String gid;
        // The group id and its rows are written under the store's lock, the same one every other
        // store access in these tests takes.
        synchronized (sServer.store) {
            gid = String.valueOf(sServer.store.next("gid", 30001));
            JsonArray members = new JsonArray();
            // Both the signed-in user and Bob are members of the circle, and mUid is also its
            // owner.
            members.add(Json.obj("mid", mUid, "mtype", "1", "role", 3, "remind", 1));
            members.add(Json.obj("mid", Json.str(bob, "uid"), "mtype", "1", "role", 1, "remind", 1));
            sServer.store.add("groups", Json.obj("gid", gid, "gtype", "6", "kind", "circle", "gname", "Riders",
                    "owner", mUid, "members", members));
            sServer.store.add("public_stick", Json.obj("publicid", "p9", "publicname", "Car club", "avatar", ""));
        }
        // Sent with Bob's uid and session; the gtype matches the group's, and the message body is
        // JSON text nested as a string.
        post(ChatAppServerUrl.SEND_MESSAGE, bob, Json.obj("gid", gid, "gtype", 6, "type", 1, "mid", Json.str(bob, "uid"),
                "mtype", 1, "message", Json.obj("txt", "Ride at nine?").toString()));
        post(UserAppServerUrl.ADD_FRIEND, bob, Json.obj("friendid", mUid, "valimsg", "I am Bob"));
        // Pulling messages now puts the chat and the request in local data before home builds its
        // cards.
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback("home-test"));

        MainActivity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.home_list_lv);
        CardsAdapter cards = (CardsAdapter) list.getAdapter();
        // All three cards must be present before any is bound; positions are looked up again at
        // each use rather than kept.
        await(() -> position(cards, CardsAdapter.VIEW_TYPE_PUBLIC_STICK) >= 0
                && position(cards, CardsAdapter.VIEW_TYPE_CHAT) >= 0 && position(cards, CardsAdapter.VIEW_TYPE_NOTIFY) >= 0);

        assertEquals("Car club", name(list, cards, position(cards, CardsAdapter.VIEW_TYPE_PUBLIC_STICK)));
        assertEquals("cn.obnotra.iov.app.chat.CircleChatActivity",
                open(main, list, cards, position(cards, CardsAdapter.VIEW_TYPE_CHAT)).getComponent().getClassName());
        // The request card is titled with the app's new-friend string, not with Bob's name.
        assertEquals(main.getString(R.string.new_friend), name(list, cards, position(cards, CardsAdapter.VIEW_TYPE_NOTIFY)));
        assertEquals("cn.obnotra.iov.app.mainmenu.FriendRequestActivity",
                open(main, list, cards, position(cards, CardsAdapter.VIEW_TYPE_NOTIFY)).getComponent().getClassName());
    }

    /**
     * Returns the first position whose view type matches, or -1 when none does; with types [chat,
     * notify] and notify asked for, it returns 1.
     */
    private static int position(CardsAdapter cards, int viewType) {
        for (int i = 0; i < cards.getItemCount(); i++) {
            if (cards.getItemViewType(i) == viewType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the position's own view type, so the card's real layout is inflated before binding.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView list, CardsAdapter cards, int position) {
        RecyclerView.ViewHolder holder = cards.onCreateViewHolder(list, cards.getItemViewType(position));
        cards.onBindViewHolder(holder, position);
        return holder;
    }

    private static String name(RecyclerView list, CardsAdapter cards, int position) {
        return ((TextView) bind(list, cards, position).itemView.findViewById(R.id.home_list_item_name_tv)).getText().toString();
    }

    /**
     * The returned intent is taken off the shadow's queue, so each card's click must be read
     * exactly once.
     */
    private static Intent open(MainActivity main, RecyclerView list, CardsAdapter cards, int position) {
        click(bind(list, cards, position).itemView);
        return shadowOf(main).getNextStartedActivity();
    }
}
