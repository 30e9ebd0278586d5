/*
 * Shows the current user's contacts as an alphabetically sectioned list with a letter sidebar and
 * a search box, and shares the message passed in the intent to a chosen contact's group chat.
 * onCreate binds the views, reads the message from the intent, builds the sorted list, its
 * sections and the sidebar index, then installs the listeners. Tapping a contact in either list
 * runs two chained group requests, getFriendGroupInfo then requestGroupMembersInfo, behind one
 * blocking dialog, and asks for confirmation before shareMessageResolve sends. The sorted
 * mContactList is the shared state read by the section builder, the sidebar index and the search
 * filter.
 */
package cn.obnotra.iov.app.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通讯录页面 显示数据库中保存的整个用户的通讯录（SNS好友列表）
 */
public class ContactsListActivity extends BaseActivity {
    private AppHelper mAppHelper;
    private ContactsSearchAdapter mContactsSearcheAdapter;
    private BaseSendMessage mBaseSendMessage;
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Contacts for the current user in pinyin order; filled in updateContactList and afterwards
     * only read, by the section builder, the sidebar and the search filter.
     */
    private ArrayList<PeldenoContact> mContactList = new ArrayList<>();
    /**
     * Current search results; replaced by a new list on each non-empty text change and handed to
     * mContactsSearcheAdapter.
     */
    private ArrayList<PeldenoContact> mSearchList = new ArrayList<>();
    /**
     * Sidebar letters in the order they first appear in the sorted contacts, with a single "#" for
     * names whose initial fails the index check.
     */
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Maps each sidebar letter to its first row in mListView, or -1 when no contact starts with
     * it. It is a LinkedHashMap so that section order follows insertion order; PoplulateSideview
     * re-inserts the letters it finds, and updateContactList later shifts the values to count
     * header rows.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<String, Integer>();
    @BindView(R.id.friend_lv)
    ListView mListView;
    @BindView(R.id.right_assort)
    AssortView mAssortView;
    @BindView(R.id.search_input)
    EditText mEditText;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.search_listview)
    ListView mSearchListView;

    /**
     * One shared pinyin comparator for both the full list and the search results, so the two lists
     * keep the same order.
     */
    public static final PeldenoContact.DisplayNamePinyinComparator sPinyinComparator
            = new PeldenoContact.DisplayNamePinyinComparator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_list_activity);
        bindHeaderView();
        // ButterKnife must fill the annotated fields before initView touches mListView,
        // mAssortView and the search views. initData runs first so mBaseSendMessage is set before
        // any tap can reach shareMessageResolve.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.contact));

        mBlockDialog = new BlockDialog(mActivity);

        // The search adapter starts on the empty mSearchList; the TextWatcher later swaps data in
        // with setData.
        mContactsSearcheAdapter = new ContactsSearchAdapter(mActivity, mSearchList);
        mSearchListView.setAdapter(mContactsSearcheAdapter);

        updateContactList();
        addListener();
    }

    private void initData() {
        mBaseSendMessage = IntentExtra.getBaseSendMessage(getIntent());
    }

    /**
     * Loads, sorts and sections the contacts, appending to mContactList, which is still empty when
     * initView calls this. PoplulateSideview gives data indexes, and the loop turns them into list
     * rows by adding one for each header already placed. For sections A at 0 and B at 3, A stays 0
     * and B becomes 4, since A's header row comes first; lastItemPositions gets 2, the data index
     * of A's last contact.
     */
    private void updateContactList() {
        mAppHelper = AppHelper.getInstance();
        mContactList.addAll(mAppHelper.getContactData().getPeldenoContactListForShare(mAppHelper.getUserId()));

        // Sorting must come before PoplulateSideview, which records the first index of each run of
        // equal initials and so needs contacts with the same initial to be adjacent.
        ListSortUtils.sort(mContactList, sPinyinComparator);

        PoplulateSideview();

        ArrayList<Integer> lastItemPositions = new ArrayList<>();
        int index = 0;
        ArrayList sections = new ArrayList();
        for (java.util.Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            // Letters left at -1 have no contacts and get no section, so index counts only real
            // header rows.
            if (entry.getValue() != null && entry.getValue() >= 0) {
                sections.add(new SimpleSectionedListAdapter.Section(entry.getValue(), entry.getKey()));
                if (index > 0) {
                    // Recorded before the shift below, so this stays a data index, matching the
                    // positions ContactsListAdapter sees.
                    lastItemPositions.add(entry.getValue() - 1);
                }
                // From here on sideIndexList holds list-row positions that include headers, which
                // the sidebar touch handler passes to setSelectionFromTop.
                entry.setValue(entry.getValue() + index + 0);
                index++;
            }
        }
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);

        ContactsListAdapter adapter = new ContactsListAdapter(mActivity, mContactList, lastItemPositions);
        // Wraps the plain adapter so header rows from circle_add_friend_item_header appear at the
        // section positions; item clicks then also see these header rows.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, adapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections((SimpleSectionedListAdapter.Section[]) sections.toArray(new SimpleSectionedListAdapter.Section[sections.size()]));

        mListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object itemAtPosition = parent.getItemAtPosition(position);

                // Header rows inserted by SimpleSectionedListAdapter are not PeldenoContact, so
                // taps on them are ignored.
                if (!(itemAtPosition instanceof PeldenoContact)) {
                    return;
                }

                final PeldenoContact contact = (PeldenoContact) itemAtPosition;

                getFriendGroupInfo(contact.contactId, contact.getContactListDisplayName());
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object itemAtPosition = parent.getItemAtPosition(position);
                if (!(itemAtPosition instanceof PeldenoContact)) {
                    return;
                }

                PeldenoContact contact = (PeldenoContact) itemAtPosition;

                getFriendGroupInfo(contact.contactId, contact.getContactListDisplayName());
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and brings back the full list.
                String keyWord = s.toString().trim();
                if (MyTextUtils.isEmpty(keyWord)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                } else {
                    ViewUtils.gone(mMainLayout);
                    ViewUtils.visible(mSearchLayout);
                    // Each change filters the whole contact list again, so deleting characters
                    // widens the results.
                    mSearchList = getContactData(keyWord);
                    mContactsSearcheAdapter.setData(mSearchList);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAssortView.setOnTouchAssortListener(
                new AssortView.OnTouchAssortListener() {
                    // The popup layout and its text view are inflated once per listener and reused
                    // on every touch.
                    View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
                    PopupWindow popupWindow;
                    TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);

                    @Override
                    public void onTouchAssortListener(String str) {
                        int index = sideIndexList.get(str);
                        // -1 means no contact starts with that letter, so the list does not move,
                        // but the letter is still shown.
                        if (index >= 0) {
                            mListView.setSelectionFromTop(index, 0);
                        }
                        // The popup is created only on the first touch of a gesture, as a 44dp
                        // square centred on the window; later moves only update its text until
                        // onTouchAssortUP dismisses it and clears the field.
                        if (popupWindow != null) {
                            text.setText(str);
                        } else {
                            popupWindow = new PopupWindow(
                                    layoutView,
                                    ImageUtils.dip2px(mActivity, 44),
                                    ImageUtils.dip2px(mActivity, 44), false);
                            popupWindow.showAtLocation(
                                    mActivity.getWindow().getDecorView(),
                                    Gravity.CENTER, 0, 0);
                        }
                        text.setText(str);
                    }

                    @Override
                    public void onTouchAssortUP() {
                        if (popupWindow != null)
                            popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
        );
    }

    /**
     * First step of the share lookup: fetch the group for the friend, then its details. The
     * blocking dialog shown here stays up across both requests and closes on either step's failure
     * or error, or on the second step's success.
     */
    private void getFriendGroupInfo(String friendId, final String name) {
        //显示加载进度条
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(
                true, friendId, "1",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO body,
                                          GetGroupTask.ResJO result) {
                        // The dialog is left open here because requestGroupMembersInfo still has
                        // to run.
                        requestGroupMembersInfo(result.result.gid, name);
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO body,
                                          GetGroupTask.ResJO result) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    void requestGroupMembersInfo(String groupID, final String targetName) {
        GroupWebService.getInstance().getGroupInfoAndMember(
                true, groupID, new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void body,
                                          GetGroupInfoAndMemberTask.ResJO result) {
                        super.onSuccess(queryParams, body, result);
                        mBlockDialog.dismiss();

                        // The confirmation dialog appears only when the group id, type and member
                        // list all came back; otherwise the blocking dialog just closes with no
                        // message.
                        if (result.result.gid != null && result.result.gtype != null && result.result.members != null) {
                            setDialogUtils(result.result.gid, result.result.gtype, targetName);
                        }
                    }

                    @Override
                    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void body,
                                          GetGroupInfoAndMemberTask.ResJO result) {
                        super.onFailure(queryParams, body, result);
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );
    }

    /**
     * Asks the user to confirm sending to name. Every click first dismisses the dialog, and only
     * the BUTTON_NEGATIVE result goes on to share.
     */
    private void setDialogUtils(final String gid, final String gtype, String name) {
        DialogUtils.showAlertDialogChoose(mActivity,
                getString(R.string.share_newChat_send),
                name, getString(R.string.share_newChat_cancel),
                getString(R.string.send),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                shareMessageResolve(gid, gtype);
                            default:
                        }
                    }
                });
    }

    private void shareMessageResolve(String groupId, String groupType) {
        // No message came in the intent, so there is nothing to share.
        if (mBaseSendMessage == null) {
            return;
        }
        boolean bResult = mBaseSendMessage.shareByMessage(mActivity, groupId, groupType);

        if (bResult) {
            ToastUtils.showSuccess(mActivity, getString(R.string.share_success));
            // Clearing the search text fires the TextWatcher, which hides the search results and
            // shows the full list again.
            mEditText.setText("");
            hideInputMethod();
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.share_failure));
        }
    }

    /**
     * Linear scan matching keyword against each contact's display name. An empty contact list
     * gives an empty result without sorting.
     */
    private ArrayList<PeldenoContact> getContactData(String keyword) {
        PeldenoContact contact;
        ArrayList<PeldenoContact> contactsSearchList = new ArrayList<PeldenoContact>();

        //查找
        if (mContactList.size() > 0) {
            for (int i = 0; i < mContactList.size(); i++) {
                contact = mContactList.get(i);
                if (StringSearchUtils.matchByContain(contact.getContactListDisplayName(), keyword, true)) {
                    contactsSearchList.add(contact);
                }
            }

            ListSortUtils.sort(contactsSearchList, sPinyinComparator);
        }
        return contactsSearchList;
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Builds sideIndexList and mAlphabets from the sorted mContactList. Every default sidebar
     * letter starts at -1. Walking the contacts, each change of initial records the first data
     * index of the new run: letters that pass MyRegExUtils.checkCharacterIndex get their own
     * entry, and all others share one "#" entry at the first such contact.
     */
    private void PoplulateSideview() {
        sideIndexList.clear();
        mAlphabets.clear();
        boolean assortVisible = false;
        for (String alphaPhbet : AssortView.assortDefault) {
            sideIndexList.put(alphaPhbet, -1);
        }

        String pre = "";
        for (int i = 0; i < mContactList.size(); i++) {
            PeldenoContact contact = mContactList.get(i);
            // Header placeholder items are skipped so they create no sections.
            if (!(contact instanceof NewChatListAdapter.ListHeaderItem)) {
                String convertedString = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
                if (!convertedString.equals(pre)) {
                    if (MyRegExUtils.checkCharacterIndex(convertedString)) {
                        // Removing before put moves the key to the end of the LinkedHashMap, so
                        // found letters iterate in list order after all unused ones; a plain put
                        // would keep the default position.
                        sideIndexList.remove(convertedString);
                        sideIndexList.put(convertedString, i);
                        mAlphabets.add(convertedString);
                    } else if (!assortVisible) {
                        // This flag lets only the first run with a non-letter initial claim "#";
                        // later runs of that kind are not indexed.
                        assortVisible = true;
                        sideIndexList.remove("#");
                        sideIndexList.put("#", i);
                        mAlphabets.add("#");
                    }
                    // pre is updated for every new run, skipped ones included, so each contact is
                    // compared only with the one before it.
                    pre = convertedString;
                }
            }
        }
    }
}
