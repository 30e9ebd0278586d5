/*
 * Runs a contact search screen. Tapping the collapsed search bar swaps in the text input and hides
 * the host's header. Each text change stores the trimmed query and starts a background search, and
 * the result goes to the list adapter. Searches never overlap: updateContactList starts a
 * GetDataTask only when none is running, and otherwise sets a flag so that onPostExecute runs one
 * more search for the latest query. onPause cancels any running task and clears both flags, and
 * the cancel button restores the collapsed bar and the header.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsResult;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class ContactSearchFragment extends BaseFragment {
    @BindView(R.id.search_input)
    EditText mSearchEt;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.menu_right_contact_search_list)
    RecyclerView mListView;
    @BindView(R.id.cancel)
    TextView mCancelTv;
    @BindView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @BindView(R.id.search_layout)
    SearchLayout mSearchLayout;

    private SearchContactsListAdapter mAdapter;

    /**
     * Trimmed query, read by the background task at the moment it runs; it holds the empty string
     * when the input is blank.
     */
    private String mSearchString;

    /**
     * True from the start of a GetDataTask until its onPostExecute or cancelUpdateData, which
     * keeps a second task from starting alongside it.
     */
    private boolean mIsDataOnUpdating;
    /**
     * Set when the text changes while a task runs, so several changes collapse into one follow-up
     * search. Example: typing "a", "ab", "abc" quickly starts one task and sets this flag twice,
     * then a single further task reads "abc".
     */
    private boolean mNeedUpdateDataAfterThisUpdate;
    private GetDataTask mGetDataTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_search_fragment, container, false);
        ButterKnife.bind(this, view);

        mAdapter = new SearchContactsListAdapter(mActivity);
        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Any touch on the result list hides the keyboard; returning false leaves scrolling and
        // item clicks to the list.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                closeInputMethod();

                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString().trim();
                //统计搜索次数
                StatisticsUtils.onEvent(mActivity, "friend_search");

                // A blank or whitespace-only query hides the clear button and the list but still
                // runs a search, so the adapter receives a result for the empty string.
                if (MyTextUtils.isEmpty(str)) {
                    ViewUtils.gone(mCleanBtn, mListView);
                    mSearchString = "";
                } else {
                    ViewUtils.visible(mCleanBtn, mListView);
                    mSearchString = str;
                }

                updateContactList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                // Expands the search by showing the input and cancel text, hiding the header and
                // the collapsed bar, then focusing the input before opening the keyboard on it.
                // The header call assumes the host is a ContactActivity and throws on the cast
                // otherwise.
                ViewUtils.visible(mInputSearchLayout, mCancelTv);
                mSearchEt.requestFocus();
                ((ContactActivity) mActivity).showHeader(false);
                ViewUtils.gone(mSearchLayout);
                ViewUtils.openSoftInput(mActivity, mSearchEt);
            }
        });

    }

    /**
     * Starts a search if none is running; otherwise the running task's onPostExecute starts it
     * later.
     */
    private void updateContactList() {
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;

            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    /**
     * Resetting both flags lets the next text change start a fresh task. A cancelled AsyncTask
     * does not call onPostExecute, so its result is never applied.
     */
    private void cancelUpdateData() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }

    private class GetDataTask extends AsyncTask<Void, Void, SearchContactsResult> {

        @Override
        protected SearchContactsResult doInBackground(Void... params) {
            // Loads candidate data for the current user and query, then filters it with
            // SearchContactsUtils, all on the worker thread.
            ContactsDataForSearch data = getAppHelper().getContactData().getContactsDataForSearch
                    (getUserId(), mSearchString, 0, 4);

            SearchContactsResult result = SearchContactsUtils.searchContacts(mSearchString, data);

            return result;
        }

        @Override
        protected void onPostExecute(SearchContactsResult result) {
            if (mAdapter != null) {
                mAdapter.setData(mSearchString, result);
            }

            // The busy flag is cleared before the follow-up check so that updateContactList can
            // start the next task.
            mIsDataOnUpdating = false;

            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        mSearchEt.setText("");
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        closeInputMethod();
        // Clearing the text fires onTextChanged, which hides the list and the clear button and
        // runs an empty search.
        mSearchEt.setText("");
        ((ContactActivity) mActivity).showHeader(true);
        ViewUtils.gone(mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }

    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops background searching whenever the fragment pauses.
        cancelUpdateData();
    }
}
