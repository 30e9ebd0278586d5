/*
 * Lists the phone contacts that are not already friends, lets the user search them by name or
 * phone, and opens a detail page when a row is tapped. onCreate registers this activity on the
 * event bus, reads from the intent whether a full sync is wanted, and starts a contact sync
 * through SynchronizeContactService. A SyncContactEvent with status 0 sets mIsNeedLoadContacts and
 * fetches the server list in loadContactsDatas. That list is filtered into mResultList. Each
 * display change copies a subset into mContactList, which the adapter shares, sorts it and calls
 * setSearchKey to redraw. The search bar swaps the header for an input row, and cancel or back
 * swaps it back.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SyncContactEvent;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Serves as the list's item-click listener, so onItemClick receives the tapped row's MobileContact
 * through the adapter's getItem.
 */
public class MobileContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.friend_add_listView)
    ListView mListView;

    @BindView(R.id.header_layout)
    public CommonHeaderView mCommonHeaderView;

    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;

    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;

    @BindView(R.id.search_input)
    EditText mEditInput;

    @BindView(R.id.edit_clear_btn)
    ImageButton mClearBtn;

    @BindView(R.id.cancel)
    TextView mCancel;

    @BindView(R.id.friend_add_data_layout)
    LinearLayout mDataLayout;

    @BindView(R.id.friend_add_main_layout)
    FrameLayout mMainLayout;

    /**
     * This is the same list object given to the adapter in initView, so it must be changed in
     * place with clear and addAll; reassigning it would leave the adapter showing the old list.
     */
    private ArrayList<MobileContact> mContactList = new ArrayList<>();
    /**
     * Holds every non-friend contact from the latest successful fetch, and search filters always
     * run against it; each load replaces the object instead of filling it.
     */
    private ArrayList<MobileContact> mResultList = new ArrayList<>();

    private MobileContactListAdapter listAdapter;
    private ViewTipModule mViewTipModule;
    /**
     * Read once from the intent and passed to every syncContact call, both the first one and
     * retries.
     */
    private boolean mIsSyncAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_add_activity);
        bindHeaderView();
        // Must run after setContentView so that the layout's views exist when the fields are
        // looked up.
        ButterKnife.bind(mActivity);
        // Registers only once, so that onEventMainThread receives the sync results; onDestroy
        // removes it again.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        mIsSyncAll = IntentExtra.getIsNeedSync(getIntent());
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays false until the first sync reports status 0, so resuming earlier does not fetch;
        // after that, every resume refetches the list from the server.
        if (mIsNeedLoadContacts) {
            loadContactsDatas();
        }
    }

    /**
     * Set to true only in the status-0 branch of onEventMainThread; the retry callback also reads
     * it to choose between starting a new sync and simply refetching.
     */
    private boolean mIsNeedLoadContacts = false;

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.phone_friend));
        setPageInfoStatic();
        ViewUtils.visible(mSearchLayout);

        // Tapping the search bar calls showHeader to show the input row, then focuses the field
        // and opens the keyboard so the user can type at once.
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader();
                mEditInput.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditInput);

            }
        });
        mEditInput.setHint(getString(R.string.name_phone));
        mListView.setOnItemClickListener(this);
        // The adapter keeps a reference to mContactList, which is why updateListAdapter can
        // refresh it by mutating that list and calling setSearchKey.
        listAdapter = new MobileContactListAdapter(mActivity, mContactList);
        mListView.setAdapter(listAdapter);

        //开始同步
        SynchronizeContactService.syncContact(AppHelper.getInstance().getContext(), mIsSyncAll, true);

        // Retry action for the tip module: if no sync has finished yet, it starts the sync again;
        // otherwise it only repeats the server fetch.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                if (!mIsNeedLoadContacts) {
                    //开始同步
                    SynchronizeContactService.syncContact(AppHelper.getInstance().getContext(), mIsSyncAll, true);
                } else {
                    loadContactsDatas();
                }
            }
        });
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The emptiness test trims the text, but filtering and highlighting use the
                // untrimmed text, so a leading space stays part of the key. Blank input restores
                // the whole mResultList with no highlight.
                if (MyTextUtils.isEmpty(s.toString().trim())) {
                    ViewUtils.gone(mClearBtn);
                    updateListAdapter(mResultList, "");
                } else {
                    ViewUtils.visible(mClearBtn);
                    ArrayList<MobileContact> datas = getContactData(s.toString());
                    updateListAdapter(datas, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks after the keyboard is hidden.
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Setting empty text fires onTextChanged, which hides this button and restores the
        // unfiltered list.
        mEditInput.setText("");
    }

    private void loadContactsDatas() {
        UserWebService.getInstance().getContactsList(true, new MyAppServerGetTaskCallback
                <GetContactsListTask.QueryParams, GetContactsListTask.ResJO>() {

            @Override
            public void onSuccess(GetContactsListTask.QueryParams requestParams, Void processedResponse,
                                  GetContactsListTask.ResJO response) {
                // The success state is shown before the result is checked, and an empty or null
                // result then switches to the no-data state.
                mViewTipModule.showSuccessState();
                if (response.result != null && response.result.size() > 0) {
                    ArrayList<MobileContact> contactsList = new ArrayList<>();
                    // Each server item is copied field by field into a MobileContact, keeping the
                    // server's order before sorting.
                    for (int i = 0; i < response.result.size(); i++) {
                        GetContactsListTask.ResJO.ResultItem resultItem = response.result.get(i);
                        MobileContact mobileContact = new MobileContact();
                        mobileContact.setContactName(resultItem.name);
                        mobileContact.setContactPhone(resultItem.phone);
                        mobileContact.setContactPeldeno(resultItem.peldeno);
                        mobileContact.setPeldenoUser(resultItem.k);
                        mobileContact.setPeldenoFriend(resultItem.f);
                        mobileContact.setAvatarPath(resultItem.path);
                        mobileContact.setUserId(resultItem.uid);
                        contactsList.add(mobileContact);
                    }

                    mResultList.clear();
                    // getMobileContactList keeps only contacts for which isPeldenoFriend() is
                    // false.
                    mResultList = getMobileContactList(contactsList);
                    // The current search text is applied again so that a refresh during a search
                    // keeps the filter. For example, with "13" typed, only contacts whose name or
                    // phone matches "13" are shown after the reload.
                    String key1 = mEditInput.getText().toString().trim();
                    if (MyTextUtils.isEmpty(key1)) {
                        updateListAdapter(mResultList, "");
                    } else {
                        ArrayList<MobileContact> datas = getContactData(key1);
                        updateListAdapter(datas, "");
                    }
                } else {
                    mViewTipModule.showNoDataState(getString(R.string.no_phone_friend));
                }
            }

            @Override
            public void onFailure(GetContactsListTask.QueryParams requestParams, Void processedResponse, GetContactsListTask
                    .ResJO response) {
                // A server-reported failure and a thrown error show different fail states, and
                // both let the user retry through the tip module's callback.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, so a late response can be refused
                // instead of touching released views.
                return !isDestroyedCompat();
            }
        });
    }


    /**
     * Replaces the shared list's contents, sorts them with NickNameComparator and
     * ContactSegmentor, and then calls setSearchKey. That call also triggers notifyDataSetChanged,
     * so it is the step that redraws the list.
     */
    private void updateListAdapter(ArrayList<MobileContact> data, String keyword) {
        mContactList.clear();
        mContactList.addAll(data);
        ListSortUtils.sort(mContactList, new MobileContact.NickNameComparator(),
                new MobileContact.ContactSegmentor());
        listAdapter.setSearchKey(keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Peldeno users open their friend home page. Everyone else opens the contact page, which
        // offers an SMS invite.
        MobileContact contact = (MobileContact) parent.getItemAtPosition(position);
        if (contact.isPeldenoUser()) {
            ActivityNav.user().startFriendHomeNotFromPublic(
                    mActivity, contact.getUserId(), contact.getContactName(), mPageInfo, -1);
        } else {
            ActivityNav.user().startMobileContactHome(mActivity, contact, mPageInfo);
        }

    }


    //取得非好友的联系人
    private ArrayList<MobileContact> getMobileContactList(ArrayList<MobileContact> data) {
        // Keeps the input order and any duplicates, and drops only the contacts marked as friends.
        ArrayList<MobileContact> result = new ArrayList<MobileContact>();
        for (MobileContact contact : data) {
            if (!contact.isPeldenoFriend()) {
                result.add(contact);
            }
        }
        return result;
    }


    /**
     * Keeps a contact when either its name or its phone matches the key, and searches only
     * mResultList, so friends removed earlier never appear in results.
     */
    private ArrayList<MobileContact> getContactData(String key) {
        ArrayList<MobileContact> datas = new ArrayList<MobileContact>();
        for (MobileContact contact : mResultList) {
            if (StringSearchUtils.matchByContain(contact.getContactName(),
                    key, true) || StringSearchUtils.matchByContain(contact.getContactPhone(), key, false)) {
                datas.add(contact);
            }
        }
        return datas;
    }

    /**
     * Called with sync progress. A null event and any status other than 0, 1 or 2 are ignored.
     * Status 1 and status 2 each show a different fail state.
     */
    public void onEventMainThread(SyncContactEvent event) {
        if (event != null) {
            switch (event.getStatus()) {
                case 0:
                    //通讯录同步完成
                    mIsNeedLoadContacts = true;
                    loadContactsDatas();
                    // Also refreshes the friends list, with a null callback, so its result is not
                    // used here.
                    UserWebService.getInstance().getFriendsList(true, null);
                    break;
                case 1:
                    mViewTipModule.showFailState("error_1");
                    break;
                case 2:
                    mViewTipModule.showFailState("error_2");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the header while the input row is visible. onKeyDown uses the header's visibility to
     * tell that a search is in progress.
     */
    public void showHeader() {
        ViewUtils.visible(mInputSearchLayout, mCancel);
        ViewUtils.gone(mSearchLayout, mCommonHeaderView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach the activity after it is
        // destroyed.
        EventBusManager.global().unregister(this);
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    /**
     * Clearing the text triggers the watcher, which restores the full list before the normal
     * header comes back.
     */
    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        mEditInput.setText("");
        ViewUtils.visible(mSearchLayout, mCommonHeaderView);
        ViewUtils.gone(mInputSearchLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during a search (header hidden) leaves the search mode instead of closing the
        // activity; in every other case the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ViewUtils.isVisible(mCommonHeaderView)) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
