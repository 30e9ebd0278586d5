/*
 * Lets the user pick a team member and transfer the group to them after a confirmation dialog.
 * onCreate reads the user id, group id and team member list from the intent, then fetches the
 * group's members. parseData keeps members who are also in the team list, puts everyone except the
 * head user into mShowList, sorts by pinyin, and builds the side letter index and list sections.
 * The alphabet bar scrolls the sectioned list. Typing in the search box filters mShowList into a
 * second result list. Tapping a member in either list opens the confirmation, and a successful
 * transfer returns RESULT_OK and closes the screen.
 */
package cn.obnotra.iov.app.home.team;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.TransferGroupTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TeamTransferActivity extends BaseActivity implements AssortView.OnTouchAssortListener, TextWatcher, View.OnTouchListener {

    /**
     * mDataList holds the raw server members; mShowList holds the sorted, selectable subset that
     * both the main list and the search read from.
     */
    private List<Member> mDataList;
    private List<Member> mShowList;
    private List<String> mAlphabets = new ArrayList<>();
    private TextView pinyinText;
    private List<Member> mVisitorList;
    private TeamMemberAdapter mMemberAdapter;
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Filled by getSection with the mShowList index where each section after the first begins,
     * then handed to the member adapter.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    LinkedHashMap<String, GetGroupTeamMemberListTask.ResJO.Member> mTeamMap = new LinkedHashMap<>();
    private List<GetGroupTeamMemberListTask.ResJO.Member> mTeamList;
    /**
     * Maps each index letter to a list position: first a 1-based index into mShowList from
     * poplulateSideView, then rewritten by getSection into a row position in the sectioned list.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();
    private View layoutView;
    private PopupWindow popupWindow;
    private CharSequence searchKey;
    private List<Member> mResultList;
    private TeamMemberAdapter mSearchResultAdapter;
    private String mHeadId;
    private String mGroupId;
    @BindView(R.id.header_layout)
    public CommonHeaderView mCommonHeaderView;
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.edit_clear_btn)
    public ImageButton mButtonClear;
    @BindView(R.id.search_input)
    public EditText mEditText;
    @BindView(R.id.right_assort)
    public AssortView mAssortView;
    @BindView(R.id.public_account_listview)
    public ListView mListView;
    @BindView(R.id.cancel)
    public TextView mCancel;
    @BindView(R.id.group_result_listview)
    public ListView mResultListView;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @BindView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;
    private ViewTipModule mViewTipModule;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.lin_result)
    public RelativeLayout mLinResult;
    @BindView(R.id.lin_result_data)
    public LinearLayout mLinResultData;
    private ViewTipModule mViewResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initData uses them, the intent extras must be
        // read before the adapters receive mHeadId, and the request goes last because its
        // callbacks use the tip module created in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_transfer);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        getIntentExtra();
        initData();
        initView();
        requestData();
    }

    private void getIntentExtra() {
        mHeadId = IntentExtra.getUserId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mTeamList = IntentExtra.getTeamMemberList(getIntent());
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.transfer_object));
        setPageInfoStatic();
        // mBlockDialog is assigned here rather than declared in this class, so it belongs to the
        // BaseActivity state.
        mBlockDialog = new BlockDialog(mActivity);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, null);
        mViewResult = new ViewTipModule(mActivity, mLinResult, mLinResultData, null);
        // Tapping the search bar switches to search mode: it hides the header, focuses the input
        // and opens the keyboard.
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader(false);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });
        mAssortView.setOnTouchAssortListener(this);
        // The letter popup's view is inflated once and reused by every alphabet-bar touch.
        this.layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
        this.pinyinText = (TextView) this.layoutView.findViewById(R.id.pinyin_content);
        ViewUtils.gone(mLinResult);
        mListView.setOnItemClickListener(mItemClickListener);
        mResultListView.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Shared by both lists; getItemAtPosition goes through each list's adapter, so section header
     * rows fail the Member check and are ignored.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = parent.getItemAtPosition(position);
            if (object == null || !(object instanceof Member)) return;
            showDialog((Member) object);
        }
    };

    private void showDialog(final Member member) {
        if (member == null) {
            return;
        }
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.transfer_dialog_content, member.getDisPalyName()),
                getString(R.string.cancel), getString(R.string.transfer), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Only BUTTON_NEGATIVE starts the transfer request; any other button just
                        // closes the dialog.
                        switch (i) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                CarWebService.getInstance().transferTeam(true, mGroupId, member.uid, new MyAppServerTaskCallback<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO>() {
                                    @Override
                                    public void onSuccess(TransferGroupTask.QueryParams queryParams, TransferGroupTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                        ToastUtils.showSuccess(mActivity, getString(R.string.transfer_success));
                                        // RESULT_OK tells the caller the group changed hands
                                        // before this screen finishes.
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(TransferGroupTask.QueryParams queryParams, TransferGroupTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                        ToastUtils.showFailure(mActivity, appServerResJO);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showError(mActivity);
                                    }

                                    @Override
                                    public boolean acceptResp() {
                                        // Returns false once the activity has been destroyed, so a
                                        // late response is not applied to a finished screen.
                                        return !isDestroyedCompat();
                                    }
                                });
                                break;
                            default:
                                break;
                        }

                    }
                });
    }


    private void initData() {
        mDataList = new ArrayList<>();
        mShowList = new ArrayList<>();
        mVisitorList = new ArrayList<>();
        mTeamMap = new LinkedHashMap<>();
        mResultList = new ArrayList<>();
        mEditText.addTextChangedListener(this);
        // The main adapter gets mHeadId as the head id and null as the sign text, while the search
        // adapter gets null as the id and mHeadId as the sign text.
        mMemberAdapter = new TeamMemberAdapter(this,
                R.layout.item_group_member, mHeadId,
                null, null);
        mSearchResultAdapter = new TeamMemberAdapter(this,
                R.layout.item_group_member, null,
                mHeadId, null);
        // The sectioned adapter wraps mMemberAdapter, so the main list's positions include header
        // rows and differ from the indices in mShowList.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mMemberAdapter,
                R.layout.group_member_list_headview, R.id.header_tv, R.id.head_letter);
        mListView.setAdapter(simpleListAdapter);
        mResultListView.setAdapter(mSearchResultAdapter);
        mListView.setOnTouchListener(this);
        mResultListView.setOnTouchListener(this);
    }

    private void requestData() {
        GroupWebService.getInstance().getGroupMember(mGroupId, new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                // A missing result or item list shows the no-data state. An empty item list still
                // shows success, because parseData returns early without touching the lists.
                if (resJO.result != null && resJO.result.items != null) {
                    mDataList.clear();
                    mDataList.addAll(resJO.result.items);
                    parseData(mDataList);
                    mViewTipModule.showSuccessState();
                } else {
                    mViewTipModule.showNoDataState();
                }
            }

            @Override
            public void onFailure(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * A non-empty list replaces all derived state. The steps run in this order because sorting
     * fixes the positions the side index records, and getSection reads and rewrites that index and
     * fills sectionLastItemPositions before the adapter receives them.
     */
    private void parseData(final List<Member> peldenoUsers) {
        if (peldenoUsers.size() == 0) {
            return;
        }
        mShowList.clear();
        mVisitorList.clear();
        sectionLastItemPositions.clear();
        mResultList.clear();
        findMember(peldenoUsers);
        ListSortUtils.sort(mShowList, TeamMemberActivity.sPinyinComparator);
        poplulateSideView();
        ArrayList<SimpleSectionedListAdapter.Section> list = getSection();
        mMemberAdapter.addAll(mShowList, sectionLastItemPositions);
        simpleListAdapter.setSections(list.toArray(new SimpleSectionedListAdapter.Section[0]));
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);
    }

    /**
     * Turns the side index into section headers. Example: sorted members A0, A1, B2 give A→1 and
     * B→3. For A this makes Section(0,"A") and rewrites A to 0. For B it makes Section(2,"B"),
     * records 2 and rewrites B to 3-1+1 = 3, which is B's header row once headers are counted.
     */
    private ArrayList<SimpleSectionedListAdapter.Section> getSection() {
        ArrayList<SimpleSectionedListAdapter.Section> list = new ArrayList<>();
        int j = 0;
        for (Map.Entry<String, Integer> i : sideIndexList.entrySet()) {
            // Null or non-positive positions are skipped; poplulateSideView stores positions
            // starting at 1.
            if (i.getValue() == null || i.getValue() <= 0)
                continue;
            int k = i.getValue();
            list.add(new SimpleSectionedListAdapter.Section(i.getValue() - 1, i.getKey(), ""));
            // The first section records nothing, so only the starts of later sections are added.
            if (j > 0)
                sectionLastItemPositions.add(i.getValue() - 1);
            i.setValue(k - 1 + j);
            j++;
        }
        return list;
    }

    /**
     * Team entries with mtype "55" become visitors, and every team entry is indexed by mid. A
     * group member is kept only if their uid is in that index; the head user goes to the visitor
     * list rather than the selectable list.
     */
    private void findMember(List<Member> peldenoUsers) {
        for (GetGroupTeamMemberListTask.ResJO.Member member : mTeamList) {
            if ("55".equals(member.mtype)) {
                mVisitorList.add(tranMember(member));
            }
            mTeamMap.put(member.mid, member);
        }
        for (Member peldenoUser : peldenoUsers) {
            if (MyTextUtils.isNotBlank(peldenoUser.uid) && mTeamMap.get(peldenoUser.uid) != null) {
                if (peldenoUser.uid.equals(mHeadId)) {
                    mVisitorList.add(peldenoUser);
                } else {
                    mShowList.add(peldenoUser);
                }
            }
        }
    }

    /**
     * Builds a minimal Member carrying only the uid (taken from mid) and the nickname.
     */
    private Member tranMember(GetGroupTeamMemberListTask.ResJO.Member teamMember) {
        Member member = new Member();
        member.uid = teamMember.mid;
        member.setNickname(teamMember.nickname);
        return member;
    }

    /**
     * Walks the sorted mShowList and records, for each new first letter, the 1-based index where
     * it starts. Consecutive members with the same letter are skipped.
     */
    private void poplulateSideView() {
        sideIndexList.clear();
        mAlphabets.clear();
        String firstSpell;
        String letter = "";
        int werr = 0;
        for (int i = 0; i < mShowList.size(); i++) {

            firstSpell = PingYinUtil.converterToFirstSpell(mShowList.get(i).getNickname())
                    .toUpperCase(Locale.ENGLISH);
            boolean isSameLetter = firstSpell.equals(letter);
            if (isSameLetter) {
                continue;
            }
            if (MyRegExUtils.checkCharacterIndex(firstSpell)) {
                // A LinkedHashMap keeps a key's first insertion slot when put again, so the key is
                // removed first to move it to the end of the iteration order.
                sideIndexList.remove(firstSpell);
                sideIndexList.put(firstSpell, i + 1);
                mAlphabets.add(firstSpell);
            } else if (werr == 0) {
                werr = 1;
                sideIndexList.remove("#");
                sideIndexList.put("#", i + 1);
                mAlphabets.add("#");
            }
            letter = firstSpell;
        }
    }

    @Override
    public void onTouchAssortListener(String letter) {
        // A letter with no entry leaves i at -1, so the popup still shows the letter but the list
        // does not scroll.
        int i = -1;
        if (this.sideIndexList.get(letter) != null) {
            i = this.sideIndexList.get(letter).intValue();
        }
        if (this.popupWindow == null) {
            // The popup is created lazily and kept at a fixed 44 dp square for later touches.
            this.popupWindow = new PopupWindow(this.layoutView, ImageUtils.dip2px(mActivity, 44.0F), ImageUtils.dip2px(mActivity, 44.0F), false);
        }
        this.popupWindow.showAtLocation(this.mActivity.getWindow().getDecorView(), 17, 0, 0);
        this.pinyinText.setText(letter);
        if (i >= 0) {
            // i is the header row of the letter's section, so selecting i + 1 puts that section's
            // first member at the top.
            this.mListView.setSelectionFromTop(i + 1, 0);
        }
    }

    @Override
    public void onTouchAssortUP() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence keyword, int start, int before, int count) {
        // Clearing the text hides the results and the clear button, but searchKey keeps its last
        // value.
        if (MyTextUtils.isBlank(keyword)) {
            ViewUtils.gone(mLinResult);
            ViewUtils.gone(mButtonClear);
        } else {
            ViewUtils.visible(mButtonClear);
            ViewUtils.visible(mLinResult);
            searchKey = keyword;
            parserResult();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Rebuilds mResultList from mShowList on each keystroke. The remark is checked before the
     * nickname, and the else-if keeps a member from being added twice. The match is a
     * case-sensitive substring test, so the key "an" matches the nickname "Dan" but not "ANNA".
     */
    private void parserResult() {
        if (MyTextUtils.isBlank(searchKey))
            return;
        mResultList.clear();
        int size = mShowList.size();
        for (int i = 0; i < size; i++) {
            final Member member = mShowList.get(i);
            if (member == null) {
                continue;
            }
            if (MyTextUtils.isNotBlank(member.getRemark()) && member.getRemark().contains(searchKey)) {
                mResultList.add(mShowList.get(i));
            } else if (MyTextUtils.isNotBlank(member.getNickname()) && member.getNickname().contains(searchKey)) {
                mResultList.add(mShowList.get(i));
            }
        }
        // The key is set before addAll so the rebuilt rows highlight the current text.
        mSearchResultAdapter.setKeyWords(searchKey.toString());
        mSearchResultAdapter.addAll(mResultList);
        if (mResultList.size() < 1) {
            mViewResult.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getResources().getString(R.string.search_no_data));
        } else {
            mViewResult.showSuccessState();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ViewUtils.hideSoftInput(mActivity);
        // Returning false lets the list still scroll and handle taps after the keyboard is hidden.
        return false;
    }

    /**
     * true restores normal mode (header and search bar); false switches to search mode (input box
     * and cancel button).
     */
    public void showHeader(boolean b) {
        if (b) {
            ViewUtils.visible(mCommonHeaderView, mSearchLayout);
            ViewUtils.gone(mInputSearchLayout, mCancel);
        } else {
            ViewUtils.gone(mCommonHeaderView, mSearchLayout);
            ViewUtils.visible(mInputSearchLayout, mCancel);
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void clerTextContent() {
        mEditText.setText("");
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    /**
     * Clearing the text also hides the result panel through onTextChanged before the header comes
     * back.
     */
    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        mEditText.setText("");
        showHeader(true);
    }

    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hidden header means search mode is active, so Back leaves search mode instead of
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
