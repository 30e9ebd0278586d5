/*
 * Shows the user's contacts as one list of friends and cars, grouped under index rows that the
 * side alphabet bar can jump to. A GetDataTask runs on a single-thread executor. It copies or
 * loads the contacts, sorts them, inserts index rows and builds a label-to-position map, then
 * hands both to ContactListAdapter. Its onPostExecute then updates the friend-count footer.
 * onStart rebuilds from local data, and again after each successful friends-list or car-list web
 * refresh. Two flags merge rebuild requests so that at most one rerun waits behind a running
 * build, and onDestroy cancels the task and shuts the executors down.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Handles taps on list rows and the back key for the embedded ContactSearchFragment, and closes
 * the search when a search result returns OK.
 */
public class ContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final int SEARCH_RESULT_REQUESTCODE = 1;

    @BindView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;
    @BindView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;
    @BindView(R.id.menu_right_friend_list)
    ListView mListView;
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;

    /**
     * Holds the contact list of the latest build. Its size minus mCarCount gives the friend count
     * shown in the footer.
     */
    private ArrayList<PeldenoContact> sContactListCache = new ArrayList<>();
    /**
     * One worker thread, so builds run one at a time in the order they were submitted. The thread
     * gets priority 9.
     */
    private final ExecutorService mGetDataExcutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.MAX_PRIORITY - 1); // 9
            return t;
        }
    });

    private final ExecutorService mRefreshUnreadCountExcutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.MAX_PRIORITY); // 10
            return t;
        }
    });
    private ContactListAdapter mContactListAdapter;
    private ContactSearchFragment contactSearch;

    private HeaderSelectView headerView;
    private View footLayout;

    /**
     * True while a build is pending or running. A rebuild request that arrives meanwhile only sets
     * mNeedUpdateDataAfterThisUpdate, so any number of requests during one build lead to a single
     * rerun.
     */
    private boolean mIsDataOnUpdating;
    private boolean mNeedUpdateDataAfterThisUpdate;

    private GetDataTask mGetDataTask;
    private int mCarCount;
    /**
     * Maps each index label ("车", an upper-case letter or "#") to that label's row position in the
     * list given to the adapter. The same map object is handed to the alphabet bar on every
     * setData.
     */
    private LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<>();
    private TextView friendNumberTv;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.linkman));
        setPageInfoStatic();
        setLeftTitle();

        // Set before the first task starts, so the updateContactList call from onStart during this
        // build only queues a rerun.
        mIsDataOnUpdating = true;

        mGetDataTask = new GetDataTask();
        // The cache is still an empty list here, so the first build sorts an empty copy and the
        // adapter shows its single placeholder row. The queued rerun then loads from the contact
        // data.
        mGetDataTask.executeOnExecutor(mGetDataExcutor, sContactListCache);
        initControls();
    }

    private void initControls() {

        contactSearch = (ContactSearchFragment) getFragmentManager()
                .findFragmentById(R.id.contactSearchFragment);
        // 触摸列表时收起软键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        headerView = new HeaderSelectView(mActivity);
        footLayout = LayoutInflater.from(mActivity).inflate(
                R.layout.friend_number_layout, null);
        friendNumberTv = (TextView) footLayout
                .findViewById(R.id.menu_right_friend_number_tv);
        // Header and footer are added before setAdapter, which ListView on older Android versions
        // requires.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footLayout);
        mContactListAdapter = new ContactListAdapter(this, mAlphabeticBar);
        mListView.setAdapter(mContactListAdapter);
        mListView.setOnItemClickListener(this);
        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebuilds from locally stored contacts right away, then requests the friends list and the
        // car list from the network.
        updateContactList();

        // 从网络刷新联系人列表
        {
            UserWebService.getInstance().getFriendsList(true,
                    new GetFriendsListTaskCallback() {
                        @Override
                        public boolean acceptResp() {
                            // Responses that arrive after the activity is destroyed are refused.
                            // onSuccess checks again before it starts a rebuild.
                            return !ContactActivity.this.isDestroyedCompat();
                        }

                        @Override
                        public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void resHO,
                                GetFriendsListTask.ResJO response) {
                            super.onSuccess(queryParams, resHO, response);
                            if (!ContactActivity.this.isDestroyedCompat()) {
                                updateContactList();
                            }
                        }
                    });
        }
        {
            CarWebService.getInstance().getMyCarList(true,
                    new GetMyCarListTaskCallback() {
                        @Override
                        public boolean acceptResp() {
                            return !ContactActivity.this.isDestroyedCompat();
                        }

                        @Override
                        public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void resHO,
                                GetMyCarListTask.ResJO response) {
                            super.onSuccess(queryParams, resHO, response);
                            if (!ContactActivity.this.isDestroyedCompat()) {
                                updateContactList();
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelAsyncTask();
    }

    /**
     * Starts a rebuild that reads from the contact data, or, if one is already pending, marks that
     * another is needed after it.
     */
    private void updateContactList() {
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            if (mGetDataTask != null) {
                mGetDataTask.cancel(true);
            }
            mGetDataTask = new GetDataTask();
            // The null array reaches doInBackground as null params, so it loads from
            // getContactData instead of copying the cache.
            mGetDataTask.executeOnExecutor(mGetDataExcutor, (ArrayList<PeldenoContact>[])null);
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    /**
     * Clears both flags so that a finishing task does not queue a rerun, then stops both
     * executors. Tasks still waiting in them are not started.
     */
    private void cancelAsyncTask() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }

        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;

        mGetDataExcutor.shutdownNow();
        mRefreshUnreadCountExcutor.shutdownNow();
    }

    /**
     * Hiding the header is what onKeyDown later checks to route the back key to the search
     * fragment.
     */
    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView);
        } else {
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_contact_list");
        // ListView counts its header and footer rows in position. Those rows have no data object
        // here, so the instanceof check returns early for them.
        Object object = parent.getItemAtPosition(position);
        // Index rows are PeldenoContact too; they fall to the default case and do nothing.
        if (!(object instanceof PeldenoContact)) {
            return;
        }
        PeldenoContact peldenoContact = (PeldenoContact) object;
        switch (peldenoContact.contactType) {
            case ContactListAdapter.CONTACT_TYPE_FRIEND:
                ActivityNav.user().startFriendHomeNotFromPublic(mActivity, peldenoContact.contactId,
                        peldenoContact.getContactListDisplayName(), mPageInfo, -1);
                break;
            // In this list EMPTY-type entries are the user's cars, so a tap opens the car's home
            // page for contactId.
            case ContactListAdapter.CONTACT_TYPE_EMPTY:
                ActivityNav.car().startUserCarHome(mActivity, peldenoContact.contactId,
                        "delcar_clear_top_contacts", mPageInfo);


                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hidden header means search mode is showing. Back then cancels the search and consumes
        // the key instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && View.GONE == mCommonHeaderView.getVisibility()) {
            contactSearch.onCancelBtn();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_RESULT_REQUESTCODE
                && resultCode == Activity.RESULT_OK) {
            contactSearch.onCancelBtn();
        }
    }

    /**
     * Builds the display list off the UI thread. The input is either a one-element array holding a
     * list to copy, or null to load from storage. It returns contacts with index rows inserted and
     * fills alphaIndexer and mCarCount as side results.
     */
    private class GetDataTask extends AsyncTask<ArrayList<PeldenoContact>, Void, ArrayList<PeldenoContact>> {

        @Override
        protected ArrayList<PeldenoContact> doInBackground(ArrayList<PeldenoContact>[] params) {
            long start = System.currentTimeMillis();
            ArrayList<PeldenoContact> mPeldenoContacts = new ArrayList<>();
            try {
                ArrayList<PeldenoContact> contacts;
                // Null or empty params means a fresh read for the current user.
                if (null == params || params.length <= 0) {
                    contacts = getAppHelper().getContactData()
                            .getPeldenoContactList(getUserId_2());
                } else {
                    // 避免排序等操作引起原有缓存数据被改变，复制出一个新的数据列表来处理
                    contacts = new ArrayList<>(params[0]);
                }
                // The cache is assigned before sorting, so it ends up referring to the same list
                // that is sorted below.
                sContactListCache = contacts;
                long dbTime = System.currentTimeMillis();
                Log.i("ContactActivity", "：获取联系人列表=" + (dbTime - start));

                // Sorting uses the pinyin comparator of the display name together with the
                // contact-type segmentor from PeldenoContact. Index rows can only be inserted
                // correctly if same-letter contacts end up adjacent.
                ListSortUtils.sort(contacts,
                        new PeldenoContact.DisplayNamePinyinComparator(),
                        new PeldenoContact.ContactTypeSegmentor());
                long sortTime = System.currentTimeMillis();
                Log.i("ContactActivity", "：排序联系人列表时间=" + (sortTime - dbTime));
                int carCount = 0;
                // Counts the cars so onPostExecute can subtract them from the total and show only
                // the friend count.
                for (PeldenoContact contact : contacts) {
                    if (contact.contactType == ContactListAdapter.CONTACT_TYPE_EMPTY) {
                        carCount++;
                    }
                }
                long carTime = System.currentTimeMillis();
                Log.i("ContactActivity", "：计算车的数量列表时间=" + (carTime - sortTime));
                mCarCount = carCount;
                // 构造索引等附加数据
                alphaIndexer.clear();
                // In this pass the map only records which labels have been seen; its positions
                // point into contacts, not into the output. Before the first car, and before the
                // first friend with each new first letter, an index row goes into
                // mPeldenoContacts, followed by the contact itself.
                for (int i = 0; i < contacts.size(); i++) {
                    PeldenoContact contact = contacts.get(i);
                    if (contact.contactType == ContactListAdapter.CONTACT_TYPE_EMPTY) {
                        // All cars share one "车" index row, placed before the first car met in the
                        // sorted order.
                        if (!alphaIndexer.containsKey("车")) {
                            PeldenoContact carSort = new PeldenoContact();
                            carSort.friendRemark = "车";
                            carSort.contactType = ContactListAdapter.CONTACT_TYPE_INDEX;
                            mPeldenoContacts.add(carSort);
                            alphaIndexer.put("车", i);
                        }
                    } else if (contact.contactType == ContactListAdapter.CONTACT_TYPE_FRIEND) {
                        // The display name's first spell is taken from PingYinUtil and upper-cased
                        // with the ENGLISH locale, so the labels do not depend on the device
                        // locale.
                        String firstSpell = PingYinUtil.converterToFirstSpell(
                                contact.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
                        if (!alphaIndexer.containsKey(firstSpell)) {
                            if (MyRegExUtils.checkCharacterIndex(firstSpell)) {
                                PeldenoContact indexModel = new PeldenoContact();
                                indexModel.friendRemark = firstSpell;
                                indexModel.contactType = ContactListAdapter.CONTACT_TYPE_INDEX;
                                mPeldenoContacts.add(indexModel);
                                alphaIndexer.put(firstSpell, i);
                            } else { // not A-Z, if not contains # then add one
                                // Every friend whose first spell fails the check shares one "#"
                                // row, inserted before the first such friend.
                                if (!alphaIndexer.containsKey("#")) {
                                    PeldenoContact indexModel = new PeldenoContact();
                                    indexModel.friendRemark = "#";
                                    indexModel.contactType = ContactListAdapter.CONTACT_TYPE_INDEX;
                                    mPeldenoContacts.add(indexModel);
                                    alphaIndexer.put("#", i);
                                }
                            }
                        }
                    }
                    mPeldenoContacts.add(contact);
                }
                // 按最终列表中的位置重建索引
                alphaIndexer.clear();
                // Maps each label to its row position in the output list. Example: the output [车,
                // car, A, Amy, Ann, B, Bo] gives {车=0, A=2, B=5}.
                for (int i = 0; i < mPeldenoContacts.size(); i++) {
                    PeldenoContact contact = mPeldenoContacts.get(i);
                    if (null != contact && ContactListAdapter.CONTACT_TYPE_INDEX == contact.contactType) {
                        alphaIndexer.put(contact.friendRemark, i);
                    }
                }

                Log.i("ContactActivity",
                        "============ alphaIndexer=" + alphaIndexer);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Clearing the flag before the rerun lets updateContactList start a new task rather
            // than just set the rerun flag again.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
            return mPeldenoContacts;
        }

        @Override
        protected void onPostExecute(ArrayList<PeldenoContact> result) {
            if (null != mContactListAdapter) {
                // Passes an empty-row height of 0. An empty result makes the adapter show one
                // placeholder row instead.
                mContactListAdapter.setData(result, alphaIndexer, 0);
            }
            // The adapter is always updated, but the footer is skipped once the activity is
            // finishing.
            if (isFinishing() || friendNumberTv == null || sContactListCache == null) {
                return;
            }
            // Example: 10 cached contacts of which 3 are cars shows 7. The footer text is hidden
            // when the count is 0.
            friendNumberTv
                    .setText(getString(R.string.user_friend_number,
                            String.valueOf(sContactListCache.size()
                                    - mCarCount)));
            if (sContactListCache != null
                    && sContactListCache.size() > mCarCount) {
                ViewUtils.visible(friendNumberTv);
            } else {
                ViewUtils.gone(friendNumberTv);
            }


        }
    }// end of GetDataTask

}
