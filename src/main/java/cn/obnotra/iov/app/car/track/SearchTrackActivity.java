/*
 * Search screen for picking a place to use with a vehicle track. On start it loads the user's
 * saved picks from shared preferences and lists them. Each text change sends a suggestion request
 * for the trimmed keyword, and the results return asynchronously through onSuggestionSearch.
 * Tapping a saved pick or a suggestion saves it to history, returns it to the calling screen as
 * the result and closes. mSearchStr holds the last processed keyword, and both the text watcher
 * and the result callback read it.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;

public class SearchTrackActivity extends BaseActivity
        implements ISearch.OnSuggestionSearchListener {

    @BindView(R.id.search_input)
    EditText mSearchFilterView;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.recent_search_layout)
    LinearLayout mRecentSearchLayout;
    @BindView(R.id.recent_search_list)
    RecyclerView mRecentSearchListView;
    @BindView(R.id.search_list)
    RecyclerView mSearchListView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;

    /**
     * Created only when history exists at start, so it stays null if the screen opens with no
     * saved picks.
     */
    private TrackRecentAdapter mRecentAdapter;
    private SearchTrackKeywordsAdapter mAdapter;
    private PeldenoSearch mPeldenoSearch;
    private ViewTipModule mViewTipModule;

    /**
     * Reused buffer for the filtered suggestions of the latest response; the keywords adapter
     * copies it in setData, so clearing it later does not empty the list on screen.
     */
    private ArrayList<SuggestionResult> mKeyList = new ArrayList<>();
    private ArrayList<SuggestionResult> mRecentList = new ArrayList<>();
    /**
     * Last trimmed keyword handled by the watcher; null until the first text change, so even an
     * empty first change is processed.
     */
    private String mSearchStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_track);
        ButterKnife.bind(this);

        // History must be loaded before initView, which decides from mRecentList's size whether to
        // show the recent section and build its adapter.
        getHistoryData();
        // initView also creates mViewTipModule, which the text watcher and the search callback
        // both use.
        initView();

        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnSuggestionSearchListener(this);

        mSearchFilterView.requestFocus();
        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming before the comparison skips edits that only change surrounding spaces:
                // going from "abc" to "abc " yields the same key and returns without a new
                // request.
                String key = s.toString().trim();
                if (key.equals(mSearchStr))
                    return;
                mSearchStr = key;
                // An empty box hides the clear button and the suggestion list, shows history again
                // if any is loaded, and resets the tip view to the normal state.
                if (MyTextUtils.isEmpty(key)) {
                    ViewUtils.gone(mCleanBtn, mSearchListView);
                    if (mRecentList.size() > 0) {
                        ViewUtils.visible(mRecentSearchLayout);
                    }
                    mViewTipModule.showSuccessState();
                } else {
                    ViewUtils.visible(mCleanBtn);
                    ViewUtils.visible(mSearchListView);
                    ViewUtils.gone(mRecentSearchLayout);

                    SuggestionOption option = new SuggestionOption();
                    option.setKeyword(key);
                    // The city scopes the suggestion request: the stored location's city when
                    // present, else a fixed default city name.
                    GeoCodingAddressDO location = SharedPreferencesUtils.getLocationData(mActivity);
                    if (location == null || MyTextUtils.isEmpty(location.addressCity)) {
                        option.setCity("重庆市");
                    } else {
                        option.setCity(location.addressCity);
                    }
                    // A false return means the request was not sent, so no callback will come, and
                    // the empty state is shown now.
                    if (!mPeldenoSearch.requestSuggestion(option)) {
                        mViewTipModule.showDefaultEmptyStatus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mRecentSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                // Returning false lets the list still scroll and take item clicks; the touch only
                // closes the soft keyboard.
                return false;
            }
        });

        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    /**
     * Each history entry is a JSON string stored under the current user id. Empty entries are
     * skipped, and an entry that fails to parse is dropped without stopping the rest.
     */
    private void getHistoryData() {
        String userId = getUserId_2();
        for (String item : SharedPreferencesUtils.getTrackSearchHistoryRecord(mActivity, userId)) {
            if (MyTextUtils.isNotEmpty(item)) {
                try {
                    SuggestionResult it = MyJsonUtils.jsonToBean(item, SuggestionResult.class);
                    mRecentList.add(it);
                } catch (Exception e) {
                    continue;
                }
            }
        }
    }

    private void initView() {
        ViewUtils.visible(mCancel);
        // Starts in the success state so the data layout shows the history or the empty list, not
        // a tip.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        mViewTipModule.showSuccessState();

        if (mRecentList.size() > 0) {
            ViewUtils.visible(mRecentSearchLayout);
            mRecentAdapter = new TrackRecentAdapter(mRecentList, mActivity);
            mRecentSearchListView.setAdapter(mRecentAdapter);
            mRecentSearchListView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecentAdapter.setOnItemClickListener(new TrackRecentAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(ArrayList<SuggestionResult> list, int position) {
                    // Both adapters pass their own backing list, so the position indexes the same
                    // list that was rendered.
                    SuggestionResult item = list.get(position);
                    if (item != null) {
                        setListItemClick(item);
                    }
                }
            });
        } else {
            ViewUtils.gone(mRecentSearchLayout);
        }

        mAdapter = new SearchTrackKeywordsAdapter(mActivity);
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter.setOnItemClickListener(new SearchTrackKeywordsAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(ArrayList<SuggestionResult> list, int position) {
                SuggestionResult item = list.get(position);
                if (item != null) {
                    setListItemClick(item);
                }
            }
        });
    }

    /**
     * Shared by both lists: records the pick in the user's history, puts it in the result intent
     * with RESULT_OK and closes the screen.
     */
    private void setListItemClick(SuggestionResult item) {
        SharedPreferencesUtils.addTrackSearchHistoryRecord(mActivity, item, getUserId_2());
        Intent intent = new Intent();
        IntentExtra.setSearchSuggestion(intent, item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        // Goes through the text watcher's empty-key branch, which restores the history view.
        mSearchFilterView.setText("");
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Closes without setting a result, so the caller gets Android's default RESULT_CANCELED
        // with no data.
        finish();
    }

    @OnClick(R.id.btn_clear_recent)
    void clearRecentData() {
        // Clears the stored history for this user, then the in-memory list and the visible
        // section.
        SharedPreferencesUtils.clearTrackSearchHistoryRecord(mActivity, getUserId_2());
        mRecentList.clear();
        mRecentAdapter.notifyDataSetChanged();
        ViewUtils.gone(mRecentSearchLayout);
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> result) {
        mKeyList.clear();
        if (result != null && result.size() > 0) {
            for (SuggestionResult item : result) {
                if (item != null && item.getLocation() != null)
                    mKeyList.add(item);
            }
        }

        if (mKeyList.size() > 0) {
            mAdapter.setData(mSearchStr, mKeyList);
            mViewTipModule.showSuccessState();
        } else {
            // When nothing usable comes back the adapter keeps its previous rows, and the empty
            // tip is shown over them.
            mViewTipModule.showDefaultEmptyStatus();
        }
    }
}
