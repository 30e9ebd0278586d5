/*
 * Builds a member picker for one car from the contact list. The full list and the search list hold
 * the same contact objects, so a tap in either flips that object's contactStatus and both adapters
 * redraw. mChosen keeps the picked contacts in tap order, and the avatar strip is rebuilt from it
 * after every tap. The car id from newInstance is read twice: once to load the contacts, and once
 * as the head entry of the request built on confirm. setBackBtn and onConfirmClick cast the host
 * to SelectCircleForTeamActivity, so the fragment only works inside that activity.
 */
package cn.obnotra.iov.app.home.team;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Picks friends and cars for a new circle whose team the user's car leads; the chosen ones show as
 * avatars on top, the search filters the list. Confirming asks SelectCircleForTeamActivity to
 * create the circle with its team.
 */
public class CreateNewCircleFragment extends BaseFragment {

    /**
     * Bundle key for the car id. newInstance writes it and both onCreateView and onConfirmClick
     * read it back, so the fragment has to be created through newInstance or getArguments() is
     * null.
     */
    private static final String ARG_CAR_ID = "carId";

    HorizontalScrollView mScrollView;
    LinearLayout mAvatarAddLayout;
    EditText mEditText;
    ImageView mSearchIconIv;
    RelativeLayout mMainLayout;
    ListView mListView;
    AssortView mAssortView;
    LinearLayout mSearchLayout;
    ListView mSearchListView;
    TextView mBackBtn;
    TextView mConfirmBtn;

    private Unbinder mUnbinder;
    /**
     * Every loadable contact, filled once in onCreateView; search only reads it and never changes
     * it.
     */
    private final ArrayList<PeldenoContactForAddMember> mContacts = new ArrayList<>();
    /**
     * The contacts whose display name matches the current key; it backs mSearchAdapter and is
     * cleared and refilled on every text change.
     */
    private final ArrayList<PeldenoContactForAddMember> mFound = new ArrayList<>();
    /**
     * Contacts currently marked "3", in the order they were tapped; it drives both the avatar
     * strip and the members sent on confirm.
     */
    private final ArrayList<PeldenoContactForAddMember> mChosen = new ArrayList<>();
    private TeamAddFriendListAdapter mAdapter;
    private TeamAddFriendListAdapter mSearchAdapter;

    public static CreateNewCircleFragment newInstance(String carId) {
        CreateNewCircleFragment fragment = new CreateNewCircleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAR_ID, carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.create_new_circle_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mBackBtn.setText(R.string.cancel);
        mConfirmBtn.setText(R.string.confirm);
        ((TextView) view.findViewById(R.id.header_center_title)).setText(R.string.team_new_circle);
        // The index bar and the search list start hidden; search() swaps the search list in only
        // while the key is non-empty.
        ViewUtils.gone(mAssortView, mSearchLayout);

        mContacts.addAll(getAppHelper().getContactData().getPeldenoContactListForAddMemberOnTeam(getUserId(),
                getArguments().getString(ARG_CAR_ID)));
        mAdapter = new TeamAddFriendListAdapter(mActivity, mContacts);
        mListView.setAdapter(mAdapter);
        // The two adapters use separate lists but share the element objects, so a status change
        // made through one list shows in the other.
        mSearchAdapter = new TeamAddFriendListAdapter(mActivity, mFound);
        mSearchListView.setAdapter(mSearchAdapter);
        // One listener serves both lists. getItemAtPosition resolves through the tapped list's own
        // adapter, so a filtered position still maps to the right contact.
        AdapterView.OnItemClickListener toggle = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                toggle((PeldenoContactForAddMember) parent.getItemAtPosition(position));
            }
        };
        mListView.setOnItemClickListener(toggle);
        mSearchListView.setOnItemClickListener(toggle);
        // Only afterTextChanged does work; the search reruns after every edit.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is trimmed, so a field of only spaces counts as empty and brings the
                // full list back.
                search(s.toString().trim());
            }
        });
        return view;
    }

    /**
     * Does a case-sensitive substring match on the display name: the key "Li" finds "Li Lei" and
     * "Xiao Li" but not "li". Contacts with a null name are never found. An empty key leaves
     * mFound empty.
     */
    private void search(String key) {
        mFound.clear();
        if (!key.isEmpty()) {
            for (PeldenoContactForAddMember contact : mContacts) {
                if (contact.getContactListDisplayName() != null && contact.getContactListDisplayName().contains(key)) {
                    mFound.add(contact);
                }
            }
        }
        mSearchAdapter.setSearchKey(key);
        // Exactly one of the two lists is visible at any time, chosen by whether the key is empty.
        ViewUtils.setVisible(mSearchLayout, !key.isEmpty());
        ViewUtils.setVisible(mListView, key.isEmpty());
    }

    /** Status "1" is fixed (the user's own car), "3" chosen, anything else not chosen. */
    private void toggle(PeldenoContactForAddMember contact) {
        // Guards against a null item from the adapter and leaves fixed entries untouched.
        if (contact == null || "1".equals(contact.contactStatus)) {
            return;
        }
        if ("3".equals(contact.contactStatus)) {
            // Deselecting always sets "2", whatever status the contact had before it was first
            // picked.
            contact.contactStatus = "2";
            mChosen.remove(contact);
        } else {
            contact.contactStatus = "3";
            mChosen.add(contact);
        }
        // Both adapters redraw because the changed object may be on screen in either list.
        mAdapter.notifyDataSetChanged();
        mSearchAdapter.notifyDataSetChanged();
        // The strip is rebuilt from scratch on each tap, so its order always matches mChosen.
        mAvatarAddLayout.removeAllViews();
        // Avatars are 36 dp squares, converted to pixels for the current screen.
        int size = ViewUtils.dip2px(mActivity, 36);
        for (PeldenoContactForAddMember chosen : mChosen) {
            CircularImage avatar = new CircularImage(mActivity);
            // The default drawable is set before the loader call, so a car (contactType 2) or a
            // user shows a placeholder until its avatar loads.
            avatar.setImageResource(chosen.contactType == 2 ? R.drawable.icon_def_avatar_car : R.drawable.icon_def_ring_avatar_user);
            ImageLoaderHelper.displayAvatar(chosen.avatarPath, avatar);
            mAvatarAddLayout.addView(avatar, new LinearLayout.LayoutParams(size, size));
        }
    }

    /**
     * Cancel hands control back to the host, which removes this fragment.
     */
    void setBackBtn() {
        ((SelectCircleForTeamActivity) mActivity).removeFragment();
    }

    /** The user's car leads; the chosen friends and cars join. */
    void onConfirmClick() {
        // With nothing picked, the method shows a toast and sends nothing.
        if (mChosen.isEmpty()) {
            ToastUtils.show(mActivity, getString(R.string.team_choose_members));
            return;
        }
        ArrayList<TeamCreateRequest> members = new ArrayList<>();
        // The head entry is always first: the car from the arguments, with mtype 2 and ishead 1.
        TeamCreateRequest head = new TeamCreateRequest();
        head.mid = getArguments().getString(ARG_CAR_ID);
        head.mtype = 2;
        head.ishead = 1;
        members.add(head);
        for (PeldenoContactForAddMember chosen : mChosen) {
            TeamCreateRequest member = new TeamCreateRequest();
            member.mid = chosen.contactId;
            // Cars get mtype 2 and every other type gets 1. For example, picking a friend of type
            // 1 and then a car gives three entries: head car (2, head), friend (1), car (2).
            member.mtype = chosen.contactType == 2 ? 2 : 1;
            members.add(member);
        }
        ((SelectCircleForTeamActivity) mActivity).setDialogUtils(members, null,
                getString(R.string.create_groups_and_a_position_shared), true);
    }

    @Override
    public void onDestroyView() {
        // mUnbinder is null if the view was never bound, so the guard skips unbinding in that
        // case.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
