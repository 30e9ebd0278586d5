/*
 * Lists the user's friends under index rows by initial, with an alphabet bar to jump between
 * letters, and offers a search mode over the same friends. showFriends() rebuilds the rows from
 * local contact data. It runs on create, and again whenever the friend list request started in
 * onStart succeeds. showSearch() swaps the header, data view and search bar for the input box and
 * the results list, and the text watcher passes each typed key to SearchContactsUtils. Tapping a
 * friend row opens that friend's home page; index rows do nothing.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The friends alone, by initial with the alphabet bar, with a local search; the header's icon
 * adds friends.
 */
public class FriendListActivity extends BaseActivity {
    CommonHeaderView mCommonHeaderView;
    ListView mListView;
    QuickAlphabeticBar mAlphabeticBar;
    TextView mAlphabeticTv;
    PullToRefreshRecyclerView mSearchRecyclerView;
    SearchLayout mSearchLayout;
    EditText mEditText;
    LinearLayout mInputSearchLayout;
    ImageButton mSearchClear;
    TextView mCancel;
    ViewGroup mDataView;

    private ContactListAdapter mAdapter;
    private SearchFriendAdapter mSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.friend_list_title);
        setRightIcon(R.drawable.ph_icon);
        ButterKnife.bind(this);
        setPageInfoStatic();

        mAdapter = new ContactListAdapter(mActivity, mAlphabeticBar);
        mListView.setAdapter(mAdapter);
        // Ties the bar to this list and the letter view, so a touch on a letter can move the list.
        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Index rows are PeldenoContact objects too, so the contact type check keeps a tap
                // on one from opening a page.
                if (item instanceof PeldenoContact
                        && ((PeldenoContact) item).contactType == ContactListAdapter.CONTACT_TYPE_FRIEND) {
                    PeldenoContact contact = (PeldenoContact) item;
                    ActivityNav.user().startFriendHomeNotFromPublic(mActivity, contact.contactId,
                            contact.getContactListDisplayName(), mPageInfo, -1);
                }
            }
        });
        mSearchAdapter = new SearchFriendAdapter(mActivity);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showSearch(true);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                ViewUtils.setVisible(mSearchClear, !key.isEmpty());
                // An empty key clears the results instead of searching; otherwise the search runs
                // over the user-info friends list, not the contact data that showFriends() uses.
                mSearchAdapter.setData(key.isEmpty() ? new ArrayList<cn.obnotra.iov.app.mainmenu.search.ContactForSearch>()
                        : SearchContactsUtils.searchFriendsData(key,
                        getAppHelper().getUserInfoData().getFriendsList(getUserId_2())), key);
            }
        });
        // Starts outside search mode and fills the list from local data before any network reply.
        showSearch(false);
        showFriends();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks the server on every start, so returning to the screen picks up friends added
        // meanwhile.
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback() {
            @Override
            public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void body, GetFriendsListTask.ResJO resJO) {
                // The base callback runs first; showFriends() then reads the local contact data
                // again.
                super.onSuccess(queryParams, body, resJO);
                showFriends();
            }

            @Override
            public boolean acceptResp() {
                // Replies that come back after the activity is destroyed are not accepted.
                return !isDestroyedCompat();
            }
        });
    }

    /** The friends sorted by name, an index row before each initial ("#" for the rest). */
    private void showFriends() {
        ArrayList<PeldenoContact> friends = new ArrayList<>();
        for (PeldenoContact contact : getAppHelper().getContactData().getPeldenoContactList(getUserId_2())) {
            if (contact.contactType == ContactListAdapter.CONTACT_TYPE_FRIEND) {
                friends.add(contact);
            }
        }
        // The list must be sorted first, because the loop appends each contact after the last
        // index row added. With names out of order, a contact could land under another letter's
        // row.
        ListSortUtils.sort(friends, new PeldenoContact.DisplayNamePinyinComparator(),
                new PeldenoContact.ContactTypeSegmentor());
        ArrayList<PeldenoContact> rows = new ArrayList<>();
        LinkedHashMap<String, Integer> indexer = new LinkedHashMap<>();
        for (PeldenoContact contact : friends) {
            String initial = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
            if (!MyRegExUtils.checkCharacterIndex(initial)) {
                // Any initial that fails checkCharacterIndex is grouped under one shared "#" row.
                initial = "#";
            }
            if (!indexer.containsKey(initial)) {
                PeldenoContact index = new PeldenoContact();
                // The index row carries its letter in friendRemark and is marked
                // CONTACT_TYPE_INDEX for the adapter.
                index.friendRemark = initial;
                index.contactType = ContactListAdapter.CONTACT_TYPE_INDEX;
                // Maps the letter to the position of its index row in rows. Example: the sorted
                // friends An, Ba and Bo give rows [A, An, B, Ba, Bo] and the indexer {A=0, B=2},
                // in the order the letters first appear.
                indexer.put(initial, rows.size());
                rows.add(index);
            }
            rows.add(contact);
        }
        mAdapter.setData(rows, indexer, 0);
        // With no friends, the alphabet bar is hidden.
        ViewUtils.setVisible(mAlphabeticBar, !rows.isEmpty());
    }

    private void showSearch(boolean searching) {
        ViewUtils.setVisible(mCommonHeaderView, !searching);
        ViewUtils.setVisible(mSearchLayout, !searching);
        // The edit text's parent holds the whole input box and is shown or hidden as one.
        ViewUtils.setVisible((View) mEditText.getParent(), searching);
        ViewUtils.setVisible(mSearchRecyclerView, searching);
        ViewUtils.setVisible(mDataView, !searching);
        if (searching) {
            // Entering search mode opens the keyboard on the edit text; leaving it does not close
            // the keyboard, which onClickCancel() does.
            ViewUtils.openSoftInput(mActivity, mEditText);
        }
    }

    void showMoreSelect() {
        ActivityNav.user().startAddFriend(mActivity, mPageInfo, false);
    }

    void onCleanBtn() {
        // Clearing the text fires the watcher, which empties the results and hides the clear
        // button.
        mEditText.setText("");
    }

    void onClickCancel() {
        // The text is cleared first, so the results are empty before search mode is left.
        mEditText.setText("");
        ViewUtils.hideSoftInput(mActivity);
        showSearch(false);
    }
}
