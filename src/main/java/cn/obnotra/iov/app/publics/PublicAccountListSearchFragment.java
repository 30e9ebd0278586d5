/*
 * Swaps between a collapsed SearchLayout and an input row: showSearch hides the host's header and
 * list, and onCancelBtn restores them. Every text change trims the input into mSearchString.
 * updateResult then filters the followed accounts from the app's public data, sorts them with the
 * host's pinyin comparator and installs a new list adapter. The host is reached through host(), so
 * the fragment works only inside PublicAccountListActivity. Row taps go to the host, the
 * search-all row goes to ActivityNav, and setText lets the host open the search with a preset
 * text.
 */
package cn.obnotra.iov.app.publics;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Local search over the followed public accounts and merchants of PublicAccountListActivity (its
 * host). While searching, the host's header and list are hidden; with all views shown, a row offers
 * the search of every public account for the typed text.
 */
public class PublicAccountListSearchFragment extends BaseFragment {

    private EditText mSearchEt;
    private ImageButton mCleanBtn;
    private LinearLayout mInputLayout;
    private SearchLayout mSearchLayout;
    private ListView mListView;
    private TextView mSearchAllTv;

    /**
     * Set only by setText, and decides whether the search-all row can appear.
     */
    private boolean mIsShowAllView;
    /**
     * Trimmed input text; an empty value hides the results and the clear button.
     */
    private String mSearchString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_account_list_search_fragment, container, false);
        mSearchEt = (EditText) view.findViewById(R.id.search_input);
        mCleanBtn = (ImageButton) view.findViewById(R.id.edit_clear_btn);
        mInputLayout = (LinearLayout) view.findViewById(R.id.common_search_layout);
        mSearchLayout = (SearchLayout) view.findViewById(R.id.search_layout);
        mListView = (ListView) view.findViewById(R.id.public_account_search_list);
        mSearchAllTv = (TextView) view.findViewById(R.id.public_account_search_all);

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showSearch();
                // The keyboard opens after showSearch has given the input focus.
                ViewUtils.openSoftInput(mActivity, mSearchEt);
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so input of spaces only counts as no text: "  " becomes empty and hides
                // the results.
                mSearchString = s.toString().trim();
                updateResult();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, which empties the results.
                mSearchEt.setText("");
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelBtn();
            }
        });
        mSearchAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches all public accounts with the same trimmed text that the row shows.
                ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, mSearchString,
                        host().getPageInfo());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                host().onListItemClick(mActivity, (PublicListItemData) parent.getItemAtPosition(position));
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the results hides the keyboard; returning false leaves scrolling and
                // clicks to the list.
                hideInputMethod();
                return false;
            }
        });
        return view;
    }

    private PublicAccountListActivity host() {
        // The cast throws ClassCastException if the fragment is placed in any other activity.
        return (PublicAccountListActivity) mActivity;
    }

    /**
     * A given text opens the search with it; isShowAllView offers the search of all public
     * accounts.
     */
    public void setText(String text, boolean isShowAllView) {
        // Stored even when the text is blank, so it applies to later typing.
        mIsShowAllView = isShowAllView;
        if (MyTextUtils.isNotBlank(text)) {
            showSearch();
            // setText fires the watcher, so results fill immediately; the cursor is then moved to
            // the end.
            mSearchEt.setText(text);
            mSearchEt.setSelection(mSearchEt.length());
        }
    }

    private void showSearch() {
        ViewUtils.visible(mInputLayout);
        ViewUtils.gone(mSearchLayout);
        host().showHeader(false);
        host().isShowListView(false);
        // Focus lets the later openSoftInput call target the input.
        mSearchEt.requestFocus();
    }

    /** Matches the typed text against the followed list, names by pinyin order. */
    private void updateResult() {
        boolean hasText = MyTextUtils.isNotEmpty(mSearchString);
        ViewUtils.setVisible(mCleanBtn, hasText);
        // The query is lower-cased with Locale.ENGLISH, so it does not depend on the device
        // language. No text gives an empty list without a lookup.
        ArrayList<PublicListItemData> list = hasText ? getAppHelper().getPublicData().getPublicListFollowed(
                getUserId(), mSearchString.toLowerCase(Locale.ENGLISH)) : new ArrayList<PublicListItemData>();
        ListSortUtils.sort(list, PublicAccountListActivity.sPinyinComparator);
        // A new adapter replaces the old one on every change, including an empty one when there is
        // no text.
        mListView.setAdapter(new PublicAccountListAdapter(mActivity, list, null));
        ViewUtils.setVisible(mListView, hasText);
        // The search-all row needs both typed text and permission given through setText.
        ViewUtils.setVisible(mSearchAllTv, hasText && mIsShowAllView);
        if (hasText) {
            mSearchAllTv.setText(getString(R.string.public_search_all_for, mSearchString));
        }
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    public void onCancelBtn() {
        hideInputMethod();
        // Clearing first runs updateResult, which hides the list and the search-all row before the
        // input collapses.
        mSearchEt.setText("");
        ViewUtils.gone(mInputLayout);
        ViewUtils.visible(mSearchLayout);
        host().showHeader(true);
        host().isShowListView(true);
    }
}
