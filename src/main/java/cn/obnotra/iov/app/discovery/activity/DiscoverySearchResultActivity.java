/*
 * Shows one kind of discovery search result with paging, for the type named by the search tag.
 * onCreate maps the tag to mType, wires the back, search and clear buttons, and sets up a list
 * that loads more when pulled up from the end. It also sets up a tip module whose retry reloads
 * page 1, and it searches at once if the intent carries text. search stores the words in mFilter
 * and asks for page 1. load sends mFilter, the single mType and the page, then either replaces the
 * rows (page 1) or appends them. mPage moves forward only when a page brought rows.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.SearchType;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchResultAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;

/**
 * Search of one kind (the search tag "more_carlooper_result", "more_group_result",
 * "more_activity_result" or "more_topic_result"): the "more" of the discovery search, or a typed
 * search started with no text. Pull up loads the next page.
 */
public class DiscoverySearchResultActivity extends BaseActivity {
    /**
     * Rows asked for per request; it is sent with the page number on every call.
     */
    private static final int PAGE_SIZE = 20;

    private EditText mInput;
    private PullToRefreshRecyclerView mList;
    private ViewTipModule mTipModule;
    private SearchResultAdapter mAdapter;
    /**
     * Fixed once in onCreate; it is the only type sent in each request.
     */
    private SearchType mType;
    /**
     * The words of the last search; every later page and every retry sends these again. Editing
     * the box alone changes nothing until the search button is pressed.
     */
    private String mFilter;
    /**
     * Last page that brought at least one row. It is 0 before any such page, so a pull-up then
     * asks for page 1.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_peldeno_layout);
        mType = typeOf(IntentExtra.getSearchTag(getIntent()));
        mInput = (EditText) findViewById(R.id.search_input);
        mList = (PullToRefreshRecyclerView) findViewById(R.id.id_recycler);
        ViewUtils.visible(findViewById(R.id.search_back), findViewById(R.id.search_btn));
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideSoftInput(mActivity);
                finish();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                if (MyTextUtils.isNotEmpty(text)) {
                    ViewUtils.hideSoftInput(mActivity);
                    search(text);
                }
            }
        });
        findViewById(R.id.edit_clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInput.setText("");
            }
        });
        mAdapter = new SearchResultAdapter(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);
        // Only pulling up at the bottom triggers the listener, which asks for the page after
        // mPage.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // After pages 1 and 2 loaded, mPage is 2 and this asks for 3. If page 3 comes back
                // empty, mPage stays 2 and the next pull asks for 3 again.
                load(mPage + 1);
            }
        });
        mTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.main_layout),
                findViewById(R.id.content_layout), false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // A retry starts again from page 1 with the stored mFilter, not with the current
                // input text.
                load(1);
            }
        });
        String content = IntentExtra.getSearchContent(getIntent());
        // With no text passed in, nothing loads until the user searches.
        if (MyTextUtils.isNotEmpty(content)) {
            mInput.setText(content);
            search(content);
        }
    }

    /**
     * Any tag not matched here falls back to CARLOOPER, including null. For example,
     * "more_carlooper_result" and a missing tag both give CARLOOPER.
     */
    private static SearchType typeOf(String tag) {
        if ("more_group_result".equals(tag)) {
            return SearchType.GROUP;
        } else if ("more_activity_result".equals(tag)) {
            return SearchType.ACTIVE;
        } else if ("more_topic_result".equals(tag)) {
            return SearchType.TOPIC;
        }
        return SearchType.CARLOOPER;
    }

    private void search(String text) {
        // Set before load because load reads mFilter for the request.
        mFilter = text;
        mTipModule.showLodingState();
        load(1);
    }

    private void load(final int page) {
        // Only mType goes in the type array, so each request covers one category; page and
        // PAGE_SIZE pick the slice.
        DiscoveryWebService.getInstance().searchDiscovery(true, mFilter, new SearchType[]{mType}, "", "", "",
                page, PAGE_SIZE, new MyAppServerTaskCallback<SearchDiscoveryTask.QueryParams,
                        SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchDiscoveryTask.QueryParams q, SearchDiscoveryTask.BodyJO b,
                                          SearchDiscoveryTask.ResJO resJo) {
                        // Every callback branch ends the pull, so the list never stays stuck in
                        // its refreshing state.
                        mList.onRefreshComplete();
                        List<Object> rows = new ArrayList<>();
                        // A null result counts as zero rows. Otherwise the four lists are joined
                        // in a fixed order: carlooper, group, active, topic.
                        if (resJo.result != null) {
                            SearchAllData data = resJo.result.revertData();
                            rows.addAll(data.carlooperList);
                            rows.addAll(data.groupList);
                            rows.addAll(data.activeList);
                            rows.addAll(data.topicList);
                        }
                        // Page 1 replaces the adapter's rows and also hands it the search words;
                        // later pages only append.
                        if (page == 1) {
                            mAdapter.setDataList(mFilter, rows);
                            if (rows.isEmpty()) {
                                // An empty first page shows the no-data tip, with its own text for
                                // group searches. The return skips showSuccessState so the tip
                                // stays visible and mPage is not touched.
                                mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                        getString(mType == SearchType.GROUP ? R.string.empty_data_suggest_group
                                                : R.string.empty_data_suggest15));
                                return;
                            }
                        } else {
                            mAdapter.addMore(rows);
                        }
                        // An empty later page leaves mPage as it was, so the same page is asked
                        // for on the next pull.
                        if (!rows.isEmpty()) {
                            mPage = page;
                        }
                        mTipModule.showSuccessState();
                    }

                    @Override
                    public void onFailure(SearchDiscoveryTask.QueryParams q, SearchDiscoveryTask.BodyJO b,
                                          SearchDiscoveryTask.ResJO resJo) {
                        mList.onRefreshComplete();
                        // Server-side failure and a thrown error show the fail state with
                        // different tags, "error_1" and "error_2".
                        mTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mList.onRefreshComplete();
                        mTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies that arrive after the activity is destroyed are not delivered,
                        // so they never touch released views.
                        return !isDestroyedCompat();
                    }
                });
    }
}
