/*
 * Shows the members of one circle as a list grouped under pinyin first letters, with a side letter
 * bar that jumps to a group and an edit mode for deleting members. Members are fetched from
 * GroupWebService on create and again on every resume. Each response replaces sMemberResult and is
 * handed to the search fragment. It then flows through regroupLetterIndex, which sorts members and
 * records where each letter starts, and initArguments, which turns those starts into section
 * headers and divider positions for the adapters. A confirmed deletion in the list adapter comes
 * back through mResult, which prunes sMemberResult and runs the same regrouping.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.APIUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Result;
import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;
import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 圈子成员页面
 */
public class CircleMembersActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.circle_member)
    PinnedSectionListView sMemberListView;

    @BindView(R.id.right_assort)
    AssortView mAssortView;

    @BindView(R.id.main_layout)
    RelativeLayout sMainLayout;

    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;


    /**
     * Maps each letter from AssortView.assortDefault, plus "#", to the list position where its
     * group starts, or -1 when no member falls under it. regroupLetterIndex fills it with
     * positions in the plain member list. initArguments then shifts each value by the header rows
     * placed before it, so the letter bar scrolls to the right row.
     */
    private Map<String, Integer> mLetterIndexMap = new LinkedHashMap<>();

    private SimpleSectionedListAdapter mSectionListAdapter;//分组相关组件
    private CircleMembersListAdapter sMemberListAdapter;//联系人成员列表相关组件

    private ViewTipModule mViewTipModule;
    /**
     * Latest server result. Its members list is the same object the list adapter displays, so
     * removals and sorting done here reach the rows on the adapter's next refresh.
     */
    private Result sMemberResult; //成员列表相关组件
    /**
     * Called by the list adapter after the server confirms a deletion. Besides the member whose
     * mid matches, it also drops every member whose owner equals that mid, so members owned by a
     * removed user go with them. The rest are then regrouped and the sections rebuilt.
     */
    private CircleMembersListAdapter.DropResult mResult = new CircleMembersListAdapter.DropResult() {
        @Override
        public void success(int position, int typeMember, String mid) {
            ArrayList<ResJO.Member> tmp = new ArrayList<>();
            for (ResJO.Member member : sMemberResult.members) {
                if (mid.equals(member.mid) || mid.equals(member.owner)) {
                    tmp.add(member);
                }
            }
            // Matches are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            sMemberResult.members.removeAll(tmp);
            regroupLetterIndex(sMemberResult);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_members_layout);
        bindHeaderView();
        // Binding runs only after setContentView has inflated the layout; the annotated fields
        // stay null until this call.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();

        mCircleId = IntentExtra.getGroupId(getIntent());
        // The block dialog must exist before any response arrives, since every response path
        // dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        getInternetData();
        bindEventListener();
        // The tip module's retry callback simply refetches the members.
        mViewTipModule = new ViewTipModule(mActivity, sMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                CircleMembersActivity.this.getInternetData();
            }
        });

        mSearchFragment = (CircleMemberSearchFragment) getFragmentManager().findFragmentById(R.id.search_fragment);
        // Touching the list takes focus and the keyboard away from the search box. Returning false
        // leaves the touch to the list, so scrolling and item clicks still work.
        sMemberListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mSearchFragment != null && mSearchFragment.mSearchKeyInputView.hasFocus()) {
                    mSearchFragment.closeInputMethod();
                    mSearchFragment.mSearchKeyInputView.clearFocus();
                }
                return false;
            }
        });

    }

    /**
     * When true, each row shows its delete button. The header button toggles it.
     */
    private boolean sMemberInEdit = false;
    /**
     * Set from outside through setIsSearchPage. While true, the header button only turns edit mode
     * on instead of toggling it.
     */
    private boolean isSearchPage = false;
    private CircleMemberSearchFragment mSearchFragment;

    public void setIsSearchPage(boolean isSearchPage) {
        this.isSearchPage = isSearchPage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //返回当前页面时，需要刷新当期页面联系人数据
        getInternetData();
        mSearchFragment.onCleanBtn();
    }

    @Override
    protected void onBackBtnClick() {
        super.onBackBtnClick();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.header_right_title)
    void onEditClick() {
        // Example: with isSearchPage false, successive taps give true, false, true; with it true,
        // every tap leaves edit mode on.
        if (isSearchPage) {
            sMemberInEdit = true;
        } else {
            sMemberInEdit = !sMemberInEdit;
        }

        setHeaderRightBtnText(sMemberInEdit);

        // The adapters exist only after the first successful load, so a tap before then changes
        // just the flag and the title.
        if (null != mSectionListAdapter && null != sMemberListAdapter) {
            sMemberListAdapter.setArguments(sMemberInEdit);
        }

        //编辑模式下隐藏输入法
        boolean mHasFocus = mSearchFragment.mSearchKeyInputView.hasFocus();
        if (sMemberInEdit && mHasFocus) {
            mSearchFragment.onCleanBtn();
            mSearchFragment.closeInputMethod();
            mSearchFragment.mSearchKeyInputView.clearFocus();
        }
    }

    /**
     * 搜索框获得焦点时，退出编辑状态
     * @param mIsSearchFocused
     * true:搜索框有焦点
     * false:搜索框无焦点
     */
    public void searchHasFocus(boolean mIsSearchFocused) {
        // Leaving edit mode goes through onEditClick so the title, the adapter and the keyboard
        // stay in step.
        if (mIsSearchFocused && sMemberInEdit) {
            onEditClick();
        }
    }


    private void bindEventListener() {
        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

            // The popup layout is inflated once per listener and reused for every letter touch;
            // the PopupWindow itself is created on the first touch.
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView contentView = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortListener(String key) {
                //分组选择
                int position = mLetterIndexMap.get(key);
                // Letters without members hold -1, so the list does not scroll for them, but the
                // letter popup is still shown.
                if (position >= 0) {
                    if (APIUtils.hasLollipop()) {
                        sMemberListView.setSelectionFromTop(position, 0);
                    } else {
                        sMemberListView.setSelection(position);
                    }
                }
                if (popupWindow == null) {
                    // An 80dp square, not focusable, shown centered over the whole window.
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 80),
                            ImageUtils.dip2px(mActivity, 80), false);
                }
                contentView.setText(key);
                popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER,
                        /* xoff**/0, /* yoff**/0);
            }

            @Override
            public void onTouchAssortUP() {
                // Releasing the letter bar hides the popup; before the first touch there is
                // nothing to dismiss.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private String mCircleId;

    /**
     * 获取圈子成员数据
     */
    private void getInternetData() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, new GetGroupInfoAndMemberTaskCallback() {

            @Override
            public boolean acceptResp() {
                // Once the activity is destroyed, responses are refused, since the handlers below
                // touch views and dialogs.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(QueryParams qp, Void v, ResJO result) {
                super.onSuccess(qp, v, result);
                mBlockDialog.dismiss();
                mViewTipModule.showSuccessState();
                //圈子所属者判断
                isGroupOwner = getUserId_2().equals(result.result.owner);

                // In edit mode the title already reads as complete and is left alone.
                if (!sMemberInEdit) {
                    setHeaderRightBtnText(sMemberInEdit);
                }

                sMemberResult = result.result;
                // The search fragment gets the same Result object that this page later sorts and
                // prunes.
                mSearchFragment.setMemberResultSource(sMemberResult, mCircleId);
                regroupLetterIndex(result.result);

            }

            @Override
            public void onFailure(QueryParams qp, Void v, ResJO result) {
                super.onFailure(qp, v, result);
                mBlockDialog.dismiss();
                // Failure is a server-reported failure with a response body; onError below covers
                // a thrown exception.
                mViewTipModule.showFailState("error_1");
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                mViewTipModule.showFailState("error_2");
                ToastUtils.showError(mActivity);
            }
        });
    }

    private boolean isGroupOwner = false;

    /**
     * For a non-owner the title is never set. The parameter shadows the field of the same name.
     */
    public void setHeaderRightBtnText(boolean sMemberInEdit) {
        if (isGroupOwner) {
            setRightTitle(getString(sMemberInEdit ? R.string.complete : R.string.main_tab_edit));
        }
    }


    /**
     * Example: with starts A->0, B->2 and #->3 over five members, sections (0,"A"), (2,"B") and
     * (3,"#") are made. Divider positions 1 and 2 are recorded, the rows just before the second
     * and third headers. The map values become 0, 3 and 5, each raised by the count of groups that
     * came before it in map order.
     */
    private void initArguments(Result result) {
        ArrayList<Integer> sSectionLastItemPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sSections = new ArrayList<>();

        int index = 0;
        for (Map.Entry<String, Integer> o : mLetterIndexMap.entrySet()) {
            if (o.getValue() != null && o.getValue() >= 0) {
                int position = o.getValue();
                sSections.add(new SimpleSectionedListAdapter.Section(position, o.getKey()));
                if (index > 0) {//第一组不需要特殊处理
                    sSectionLastItemPositions.add(position - 1);
                }
                // Changing the value through the entry is allowed during iteration and keeps the
                // map's order.
                o.setValue(position + index);
                index++;
            }
        }

        // The adapters are built only once. Later loads and deletions replace the data and
        // sections in place.
        if (sMemberListView.getAdapter() == null && sMemberListAdapter == null) {
            sMemberListAdapter = new CircleMembersListAdapter(mActivity, getUserId_2(), mCircleId, mResult,
                    sSectionLastItemPositions, result.members);
            mSectionListAdapter = new SimpleSectionedListAdapter(mActivity,
                    sMemberListAdapter,
                    R.layout.circle_add_friend_item_header,
                    R.id.header_tv);
            mSectionListAdapter.setSections(sSections.toArray(new SimpleSectionedListAdapter.Section[sSections.size()]));
            sMemberListView.setAdapter(mSectionListAdapter); //sMemberListView 对象为 PinnedSectionListView
            sMemberListView.setOnItemClickListener(this);
        } else {
            sMemberListAdapter.setDataList(result.members, sSectionLastItemPositions);
            mSectionListAdapter.setSections(sSections.toArray(new SimpleSectionedListAdapter.Section[sSections.size()]));
        }
    }

    /**
     * Sorting first makes members with the same first spelling contiguous, so a group starts
     * wherever the spelling changes. Every default letter is reset to -1 so positions from an
     * earlier load do not linger. Example: spellings A, A, B, x, y, where x and y fail
     * checkCharacterIndex, give A->0, B->2 and #->3. The member at 4 does not move "#" because
     * hasPndMark is already set.
     */
    private void regroupLetterIndex(Result result) {
        ArrayList<ResJO.Member> sMemberList = result.members;

        mLetterIndexMap.clear();
        ListSortUtils.sort(sMemberList, CHAR_INDEX_COMPARATOR);

        for (String character : AssortView.assortDefault) {
            mLetterIndexMap.put(character, -1);
        }

        String tmpFirstCharacter = "";

        boolean hasPndMark = false;
        for (int k = 0; k < sMemberList.size(); k++) {
            String displayName = sMemberList.get(k).getDisplayName();
            String c = PingYinUtil.converterToFirstSpell(displayName).toUpperCase(Locale.ENGLISH);
            if (!c.equals(tmpFirstCharacter)) {
                if (MyRegExUtils.checkCharacterIndex(c)) {
                    mLetterIndexMap.put(c, k);
                } else {
                    if (!hasPndMark) {
                        mLetterIndexMap.put("#", k);
                        hasPndMark = true;
                    }
                }
                tmpFirstCharacter = c;
            }
        }

        initArguments(result);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResJO.Member itemAtPosition;
        itemAtPosition = (ResJO.Member) parent.getItemAtPosition(position);

        // A member of type "1" opens a user page, or the current user's own profile when the id is
        // theirs. Type "2" opens the car page. Other types do nothing.
        if ("1".equals(itemAtPosition.mtype)) {
            if (getUserId_2().equals(itemAtPosition.mid)) {
                ActivityNav.user().startMyInfo(mActivity, mPageInfo, itemAtPosition.mid);
            } else {
                ActivityNav.user().startUserInfo(mActivity, itemAtPosition.mid, itemAtPosition.nickname, false, mPageInfo);
            }
        } else if ("2".equals(itemAtPosition.mtype)) {
            ActivityNav.car().startCarInfo(mActivity, getUserId_2(), itemAtPosition.mid, mCircleId,
                    itemAtPosition.nickname, itemAtPosition.owner, itemAtPosition.plate, "delcar_finish", mPageInfo);
        }
    }

    /**
     * Orders members by the pinyin of their display names, the order regroupLetterIndex relies on
     * to keep each letter group together.
     */
    public static Comparator<ResJO.Member> CHAR_INDEX_COMPARATOR = new Comparator<ResJO.Member>() {
        @Override
        public int compare(ResJO.Member member, ResJO.Member member2) {
            return PinyinCompareUtils.compare(member.getDisplayName(), member2.getDisplayName());
        }
    };
}
