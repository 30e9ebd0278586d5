/*
 * Lets the user pick friends and then opens a chat with them. Friends from the local user data
 * become entries in mFriends, sorted by pinyin, and mShown is the filtered subset the list adapter
 * shows. A pick flips contactStatus between "3" and "2", and selected() collects the "3" entries
 * to redraw the avatar strip and the confirm count. On confirm, one pick looks up its group and
 * several picks create a new group; either way openChat() loads the group and starts the chat. The
 * block dialog stays up from the first request until openChat() succeeds or failed() runs.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.team.TeamAddFriendListAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FinishChooseFriendActivityEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks friends for a new chat: one friend opens the two-person chat, several make a new group
 * chat with them. The list header leads to groups and public accounts instead.
 */
public class ChooseFriendActivity extends BaseActivity {
    TextView mHeaderRightText;
    HorizontalScrollView mScrollView;
    LinearLayout mAvatarAddLayout;
    EditText mEditText;
    ImageView mSearchIconIv;
    RelativeLayout mMainLayout;
    ListView mListView;
    AssortView mAssortView;
    RelativeLayout mSearchLayout;
    RecyclerView mSearchListView;
    LinearLayout mSearchEmptyView;
    TextView mSearchEmptyTv;
    TextView mEmptyFriendTv;

    /**
     * All friends in sorted order; the selection is stored on these objects, so it survives
     * filtering.
     */
    private final ArrayList<PeldenoContactForAddMember> mFriends = new ArrayList<>();
    /**
     * The list the adapter was built with; filter() refills it in place rather than replacing it.
     */
    private final ArrayList<PeldenoContactForAddMember> mShown = new ArrayList<>();
    private TeamAddFriendListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_friend);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.choose_friend_title);
        setRightTitle(getString(R.string.confirm));
        ButterKnife.bind(this);
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        // Stays registered until onDestroy, so search picks and the finish event reach this
        // screen.
        EventBusManager.global().register(this);

        for (UserInfo friend : getAppHelper().getUserInfoData().getFriendsList(getUserId_2())) {
            PeldenoContactForAddMember contact = new PeldenoContactForAddMember();
            contact.contactType = PeldenoContact.CONTACT_TYPE_FRIEND;
            contact.contactId = friend.getUserId();
            contact.nickname = friend.getNickname();
            contact.friendRemark = friend.getFriendRemark();
            contact.avatarPath = friend.getAvatarPath();
            mFriends.add(contact);
        }
        // Sorted once here; filter() keeps this order because it walks mFriends.
        Collections.sort(mFriends, new PeldenoContact.DisplayNamePinyinComparator());
        mShown.addAll(mFriends);
        mAdapter = new TeamAddFriendListAdapter(mActivity, mShown);
        // The header's item data is null, so a tap on it fails the instanceof check below and
        // toggles nothing.
        mListView.addHeaderView(new ChooseFriendHeaderSelectView(mActivity));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof PeldenoContactForAddMember) {
                    toggle((PeldenoContactForAddMember) item);
                }
            }
        });
        // The empty-friends text depends only on the full list, not on the search.
        ViewUtils.setVisible(mEmptyFriendTv, mFriends.isEmpty());
        // The search list and the alphabet bar stay hidden on this screen.
        ViewUtils.gone(mSearchLayout, mAssortView);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        // Sets the confirm label and the empty avatar strip before any pick.
        updateSelected();
    }

    @Override
    protected void onDestroy() {
        EventBusManager.global().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(FinishChooseFriendActivityEvent event) {
        finish();
    }

    /** A friend picked in a search result. */
    public void onEventMainThread(ChooseFriendEvent event) {
        for (PeldenoContactForAddMember contact : mFriends) {
            // Only unpicked friends are toggled, so a pick from the search result selects a friend
            // but never clears one; every entry with a matching id is toggled, not just the first.
            if (contact.contactId.equals(event.getUserId()) && !"3".equals(contact.contactStatus)) {
                toggle(contact);
            }
        }
    }

    void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * An empty key shows everyone; otherwise a friend stays only when the display name contains
     * the key as typed, case included. Example: the key "Li" keeps "Li Lei" but not "li lei".
     */
    private void filter(String key) {
        mShown.clear();
        for (PeldenoContactForAddMember contact : mFriends) {
            if (key.isEmpty() || contact.getContactListDisplayName().contains(key)) {
                mShown.add(contact);
            }
        }
        mAdapter.setSearchKey(key);
        // The no-result view shows only for a non-empty key with no match, never for an empty box.
        ViewUtils.setVisible(mSearchEmptyView, !key.isEmpty() && mShown.isEmpty());
        mSearchEmptyTv.setText(R.string.search_no_result);
    }

    private void toggle(PeldenoContactForAddMember contact) {
        // Any status other than "3" becomes "3", so the first tap on a fresh entry, whose status
        // was never set, selects it.
        contact.contactStatus = "3".equals(contact.contactStatus) ? "2" : "3";
        mAdapter.notifyDataSetChanged();
        updateSelected();
    }

    private ArrayList<PeldenoContactForAddMember> selected() {
        ArrayList<PeldenoContactForAddMember> list = new ArrayList<>();
        for (PeldenoContactForAddMember contact : mFriends) {
            if ("3".equals(contact.contactStatus)) {
                list.add(contact);
            }
        }
        return list;
    }

    private void updateSelected() {
        // Rebuilt from scratch on every change, so the strip always mirrors selected() in mFriends
        // order.
        mAvatarAddLayout.removeAllViews();
        ArrayList<PeldenoContactForAddMember> list = selected();
        for (PeldenoContactForAddMember contact : list) {
            ImageView avatar = new ImageView(mActivity);
            // Each avatar is a 36 dp square; the placeholder shows until the loader sets the
            // picture.
            int size = ViewUtils.dip2px(mActivity, 36);
            avatar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ImageLoaderHelper.displayAvatar(contact.avatarPath, avatar);
            mAvatarAddLayout.addView(avatar);
        }
        // Example: two picks give the confirm_count text formatted with 2, and no picks give the
        // plain confirm text.
        mHeaderRightText.setText(list.isEmpty() ? getString(R.string.confirm)
                : getString(R.string.confirm_count, list.size()));
    }

    void onConfirmClick() {
        ArrayList<PeldenoContactForAddMember> list = selected();
        if (list.isEmpty()) {
            ToastUtils.show(mActivity, getString(R.string.choose_friend_none));
        } else if (list.size() == 1) {
            mBlockDialog.show();
            // With one pick, the app asks for that friend's group and opens it through openChat();
            // the dialog stays up until openChat() finishes.
            GroupWebService.getInstance().getGroup(true, list.get(0).contactId, "1",
                    new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO body, GetGroupTask.ResJO resJO) {
                            openChat(resJO.result.gid);
                        }

                        @Override
                        public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO body, GetGroupTask.ResJO resJO) {
                            failed(resJO.getMsg());
                        }

                        @Override
                        public void onError(Throwable tr) {
                            failed(null);
                        }
                    });
        } else {
            // With several picks, the app builds a new group whose members are the picked ids,
            // each with mtype 1, and whose name joins their display names.
            GetGroupDetailTask.GroupInfo group = new GetGroupDetailTask.GroupInfo();
            StringBuilder name = new StringBuilder();
            group.members = new ArrayList<>();
            for (PeldenoContactForAddMember contact : list) {
                RequestMembers member = new RequestMembers();
                member.mid = contact.contactId;
                member.mtype = 1;
                group.members.add(member);
                // The separator goes only before the second and later names: "Ann", "Bo" and "Cy"
                // give "Ann、Bo、Cy".
                name.append(name.length() == 0 ? "" : "、").append(contact.getContactListDisplayName());
            }
            group.gname = name.toString();
            mBlockDialog.show();
            GroupWebService.getInstance().createGroup(mActivity, group,
                    new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                            openChat(resJO.result.gid);
                        }

                        @Override
                        public void onFailure(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                            failed(resJO.getMsg());
                        }

                        @Override
                        public void onError(Throwable tr) {
                            failed(null);
                        }
                    });
        }
    }

    /** Loads the chat group's info and members, then opens it. */
    private void openChat(String groupId) {
        // Runs only after getGroup or createGroup succeeds, so the block dialog shown there is
        // still up; every outcome below dismisses it.
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void body,
                                  GetGroupInfoAndMemberTask.ResJO resJO) {
                // The base callback's handling runs first, before the dialog closes and the chat
                // starts.
                super.onSuccess(queryParams, body, resJO);
                mBlockDialog.dismiss();
                ActivityNav.chat().startManChat(mActivity, resJO.result.gid, resJO.result.gtype, mPageInfo);
                // The picker closes once the chat screen is started.
                finish();
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void body,
                                  GetGroupInfoAndMemberTask.ResJO resJO) {
                super.onFailure(queryParams, body, resJO);
                failed(resJO.getMsg());
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                failed(null);
            }
        });
    }

    /**
     * Ends any request chain. It closes the dialog, then shows the server message if there is one
     * and otherwise a generic error.
     */
    private void failed(String msg) {
        mBlockDialog.dismiss();
        if (msg != null) {
            ToastUtils.showFailure(mActivity, msg);
        } else {
            ToastUtils.showError(mActivity);
        }
    }
}
