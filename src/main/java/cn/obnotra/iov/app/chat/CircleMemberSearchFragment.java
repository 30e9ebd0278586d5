/*
 * Searches the members of one circle as the user types and lists the matches in sorted order.
 * Tapping a match opens the user or car detail page. The host must be CircleMembersActivity, and
 * setMemberResultSource must be called before typing starts. Text changes run filterMember, which
 * fills sFilterMembers and passes it to refresh. refresh creates or updates the list adapter.
 * Focus, search-page state and the header button text are reported back to the activity.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Member;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Result;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CircleMemberSearchFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, View.OnTouchListener {

    @BindView(R.id.search_input)
    EditText mSearchKeyInputView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanAllBtn;
    @BindView(R.id.circle_member_list_layout)
    RelativeLayout mListLayout;
    @BindView(R.id.search_data_list)
    ListView mListView;

    private ViewTipModule mViewTipModule;
    /**
     * Matches for the current key; cleared and refilled on each text change.
     */
    private ArrayList<Member> sFilterMembers = new ArrayList<Member>();
    private Result sMemberResultSource;
    /**
     * Edit state handed to the list adapter. Each new search key resets it to false.
     */
    private boolean sMemberInEdit = false;
    private CircleMembersActivity mCircleMembersActivity;
    private String mCircleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting here makes the fragment usable only inside CircleMembersActivity; any other host
        // throws ClassCastException.
        mCircleMembersActivity = (CircleMembersActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.circle_member_search_fragment, container, false);
        ButterKnife.bind(this, v);

        mViewTipModule = new ViewTipModule(mActivity, mListLayout, mListView, false, true,
                new ViewTipModule.EmptyViewClickCallback() {
                    @Override
                    public void setEmptyViewClick() {
                        closeInputMethod();
                    }
                });

        // The watcher drives all filtering, and the focus listener lets the activity react when
        // the search box gains or loses focus.
        mSearchKeyInputView.addTextChangedListener(mWatcher);
        //通知activity页面焦点状态
        mSearchKeyInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mCircleMembersActivity.searchHasFocus(hasFocus);
            }
        });
        mListView.setOnTouchListener(this);
        return v;
    }

    /**
     * Must run before any text is entered, because filterMember and refresh read
     * sMemberResultSource without a null check.
     */
    public void setMemberResultSource(Result resultSource, String circleId) {
        sMemberResultSource = resultSource;
        mCircleId = circleId;
    }

    /**
     * Linear scan of the members by mid. It returns the remark, or the nickname when the remark is
     * empty, and "" when no member matches.
     */
    public String getCarOwnerDisplayName(String memberId) {
        if (sMemberResultSource.members != null && sMemberResultSource.members.size() > 0) {
            for (Member m : sMemberResultSource.members) {
                if (memberId.equals(m.mid)) {
                    return MyTextUtils.isEmpty(m.remark) ? m.nickname : m.remark;
                }
            }
        }
        return "";
    }

    private void filterMember(String filterKey) {
        sFilterMembers.clear();
        if (sMemberResultSource.members != null && sMemberResultSource.members.size() > 0) {
            for (Member m : sMemberResultSource.members) {
                String ownerDisplayName = "";
                // Type "2" members also match on their owner's display name. For example, a member
                // whose owner has the empty remark and nickname "Lee" matches the key "le".
                if ("2".equals(m.mtype)) {
                    ownerDisplayName = getCarOwnerDisplayName(m.owner);
                }

                // The match is a case-insensitive substring test. The key is trimmed and non-empty
                // here, so the "" owner name of other member types never matches.
                if (m.getDisplayName().toLowerCase().contains(filterKey.toLowerCase())
                        || ownerDisplayName.toLowerCase().contains(filterKey.toLowerCase())) {
                    sFilterMembers.add(m);
                }

            }
        }
        // With no matches the list is not refreshed; only the no-data tip is shown.
        if (sFilterMembers != null && sFilterMembers.size() > 0) {
            mViewTipModule.showSuccessState();
            refresh(sFilterMembers);
        } else {
            mViewTipModule.showNoDataState();
        }
    }

    private void refresh(ArrayList<Member> members) {
        CircleMembersSearchListAdapter adapter = (CircleMembersSearchListAdapter) mListView.getAdapter();
        // Sorts the match list in place with the activity's comparator before showing it.
        ListSortUtils.sort(members, CircleMembersActivity.CHAR_INDEX_COMPARATOR);
        // The adapter and item click listener are created on the first non-empty result. Later
        // results only pass new data to the same adapter through setArguments.
        if (adapter == null) {
            adapter = new CircleMembersSearchListAdapter(getUserId(), mCircleId, mActivity,
                    members, sMemberResultSource.members, sMemberInEdit);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
        } else {
            adapter.setArguments(members,
                    sMemberResultSource.members, sMemberInEdit);
        }

    }

    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the text leaves search mode and hides both the clear button and the result
            // area.
            if (MyTextUtils.isEmpty(s.toString().trim())) {
                mCircleMembersActivity.setIsSearchPage(false);
                ViewUtils.gone(mCleanAllBtn, mListLayout);
            } else {
                if (mCircleMembersActivity != null) {
                    mCircleMembersActivity.setIsSearchPage(true);
                    // A new key turns edit mode off and updates the activity's header button to
                    // match.
                    sMemberInEdit = false;
                    mCircleMembersActivity.setHeaderRightBtnText(sMemberInEdit);
                }
                ViewUtils.visible(mCleanAllBtn, mListLayout);
                filterMember(s.toString().trim());
            }
        }
    };

    /**
     * Any touch on the list hides the keyboard.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        closeInputMethod();
        // Returning false lets the list still scroll and handle item clicks after the keyboard
        // closes.
        return false;
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        // Setting empty text fires onTextChanged, which hides the clear button and results and
        // leaves search mode.
        mSearchKeyInputView.setText("");
        if (mSearchKeyInputView.hasFocus()) {
            closeInputMethod();
            mSearchKeyInputView.clearFocus();
        }
    }

    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Member member = (Member) parent.getItemAtPosition(position);
        if ("1".equals(member.mtype)) {
            // A type "1" member opens the own-profile page when the mid equals the current user
            // id, and the other-user page otherwise.
            if (getUserId().equals(member.mid)) {
                ActivityNav.user().startMyInfo(mActivity, ((BaseActivity) mActivity).getPageInfo(), member.mid);
            } else {
                ActivityNav.user().startUserInfo(mActivity, member.mid,
                        member.nickname, false, ((BaseActivity) mActivity).getPageInfo());
            }
        } else if ("2".equals(member.mtype)) {
            // A type "2" member opens car details with the circle id, owner and plate.
            ActivityNav.car().startCarInfo(mActivity, getUserId(), member.mid,
                    mCircleId, member.nickname, member.owner, member.plate, "delcar_finish",
                    ((BaseActivity) mActivity).getPageInfo());
        }
    }
}
