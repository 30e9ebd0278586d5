/*
 * Walks the friend flow between two users on one device by logging in as each in turn. The first
 * finds the second by account, opens their home page and sends a request with a validation
 * message, checked in the server's friend_requests row. The second pulls messages, opens the
 * request, accepts it and sets a remark, checked on the friends row keyed by the one who accepts.
 * A second test checks that a long press at the request list's header position returns false.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.obnotra.iov.app.mainmenu.FriendRequestActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class FriendTest extends UserTestBase {

    /** Search a user, ask with a message, the other accepts from the requests, then a remark. */
    @Test
    public void addFriendAcceptAndRemark() {
        JsonObject me = addUser("Ida");
        JsonObject ivy = addUser("Ivy");
        loginAs(me);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startAddFriend(from, null, false);
        FriendSearchActivity search = start(FriendSearchActivity.class, nextStarted(from));
        // The search term is the user row's "peldeno" field.
        type(search, R.id.friend_search_input_edit, Json.str(ivy, "peldeno"));
        click(search, R.id.friend_search_btn);
        FriendSearchListActivity results = start(FriendSearchListActivity.class, nextStarted(search));
        ListView list = ((PullToRefreshListView) results.findViewById(R.id.friend_search_list)).getRefreshListView();
        // The count must exceed the header and footer rows, so at least one result exists. The
        // click goes to the first data row, at index getHeaderViewsCount().
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        FriendHomeActivity home = start(FriendHomeActivity.class, nextStarted(results));
        await(() -> home.findViewById(R.id.friend_home_add_btn).isShown());
        click(home, R.id.friend_home_add_btn);
        FriendValidationActivity validation = start(FriendValidationActivity.class, nextStarted(home));
        type(validation, R.id.friend_validation_input, "I am Ida from the club");
        click(validation, R.id.header_right_title);
        await(validation::isFinishing);
        // The server keeps the message as valimsg on the request row whose "to" is the target uid.
        assertEquals("I am Ida from the club", Json.str(sServer.store.first("friend_requests", "to", Json.str(ivy, "uid")), "valimsg"));

        String ivyId = loginAs(ivy);
        // The forced receive pulls the pending request into addFriendsMsgData for ivyId. The wait
        // ends once that list is not empty.
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback("FriendTest"));
        await(() -> !AppHelper.getInstance().addFriendsMsgData().getMessageList(ivyId).isEmpty());
        FriendRequestActivity requests = start(FriendRequestActivity.class, null);
        ListView requestList = (ListView) requests.findViewById(R.id.friend_request_list);
        requestList.performItemClick(null, requestList.getHeaderViewsCount(), 0);
        FriendHomeActivity detail = start(FriendHomeActivity.class, nextStarted(requests));
        // On the requester's home page the same add button accepts. The remark entry shown
        // afterwards marks that the acceptance went through.
        await(() -> detail.findViewById(R.id.friend_home_add_btn).isShown());
        click(detail, R.id.friend_home_add_btn);
        await(() -> detail.findViewById(R.id.friend_home_remark).isShown());
        // The friendship is looked up from Ivy's side: her uid as uid, Ida's as fid.
        assertNotNull(FriendApiRows.friendship(Json.str(ivy, "uid"), Json.str(me, "uid")));

        click(detail, R.id.friend_home_remark);
        Intent request = nextStarted(detail);
        UpdateFriendRemarkActivity remark = start(UpdateFriendRemarkActivity.class, request);
        type(remark, R.id.update_remark_input, "Ida (club)");
        click(remark, R.id.header_right_title);
        returnResult(detail, request, remark);
        // The remark is read from the same Ivy-side row, once the remark screen's result has been
        // returned to the home page.
        assertEquals("Ida (club)", Json.str(FriendApiRows.friendship(Json.str(ivy, "uid"), Json.str(me, "uid")), "remark"));
    }

    /** A long press on the requests' header row offers no delete (its item is null). */
    @Test
    public void longPressOnRequestsHeaderOffersNoDelete() {
        loginAs(addUser("Ida"));
        FriendRequestActivity requests = start(FriendRequestActivity.class, null);
        ListView requestList = (ListView) requests.findViewById(R.id.friend_request_list);
        // Position 0 is the header row, so the handler must return false.
        assertFalse(requests.onItemLongClick(requestList, null, 0, 0));
    }

    private static final class FriendApiRows {
        static JsonObject friendship(String uid, String fid) {
            // A linear scan of uid's rows for the one whose fid matches. It returns null if there
            // is none.
            for (JsonObject row : sServer.store.find("friends", "uid", uid)) {
                if (fid.equals(Json.str(row, "fid"))) {
                    return row;
                }
            }
            return null;
        }
    }
}
