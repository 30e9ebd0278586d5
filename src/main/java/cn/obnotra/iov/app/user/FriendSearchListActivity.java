/*
 * Shows paged search results for the keyword passed in the intent. loadFriendList requests page
 * mPages, and each non-empty page is appended to friendList; the whole list is then handed to the
 * adapter and mPages advances, so pulling up loads the next page. ViewTipModule switches between
 * the list, the no-data view and the failure view, and its retry reloads the current page. Tapping
 * a row opens that user's home page for a result, and the returned friend status is written back
 * into the tapped item.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 好友的搜索结果列表页面
 */
public class FriendSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.friend_search_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.friend_search_list)
    PullToRefreshListView mListView;
    /**
     * Request code that onActivityResult matches to pick out returns from the friend home page.
     */
    private static final int FRIEND_HOME_REQUESTCODE = 1;
    private String mSearchContent;
    /**
     * The next page to request. It starts at 1 and grows only after a page that returned at least
     * one item, so an empty or failed response leaves the same page to be asked for again.
     */
    private int mPages = 1;
    private FriendSearchListAdapter mAdapter;
    /**
     * Collects every page received so far; the adapter copies it on each setData.
     */
    private ArrayList<GetFriendSearchListTask.ResJO.ResultItem> friendList;
    /**
     * Position of the last tapped row, used to find the same item again when the friend page
     * returns.
     */
    private int mPosition;
    ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_search_list_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent data = getIntent();
        mSearchContent = IntentExtra.getSearchContent(data);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.search_result));
        setPageInfoStatic();

        mListView.setOnItemClickListener(this);
        friendList = new ArrayList<>();
        // The adapter starts empty and gets the search keyword so that matching text can be
        // highlighted.
        mAdapter = new FriendSearchListAdapter(mActivity, null, mSearchContent);
        mListView.setAdapter(mAdapter);
        loadFriendList(mPages);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages are loaded only once something is listed; with an empty list the
                // pull-up indicator is just stopped.
                if (friendList != null && friendList.size() >= 1) {
                    loadFriendList(mPages);
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mListView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // Retries with the current mPages, so after a failure the same page is requested
                // again.
                loadFriendList(mPages);
            }
        });

    }

    private void loadFriendList(int pages) {
        UserWebService.getInstance().getFriendSearchList(true,
                mSearchContent,
                pages,
                new MyAppServerGetTaskCallback<GetFriendSearchListTask.QueryParams, GetFriendSearchListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetFriendSearchListTask.QueryParams content,
                                          Void callerContext,
                                          GetFriendSearchListTask.ResJO resJO) {
                        mViewTipModule.showSuccessState();
                        mListView.onRefreshComplete();
                        ArrayList<GetFriendSearchListTask.ResJO.ResultItem> list = resJO.result;
                        // For example, if the first page returns 10 items, friendList holds 10 and
                        // mPages becomes 2; a later empty page keeps mPages at 2 and only shows a
                        // toast, because friendList is not empty.
                        if (list != null && list.size() > 0) {
                            ViewUtils.visible(mListView);
                            friendList.addAll(list);
                            mAdapter.setData(friendList);
                            mPages++;
                        } else {
                            // An empty first page hides the list and shows the no-data tip; an
                            // empty later page only shows a toast.
                            if (friendList.size() == 0) {
                                ViewUtils.gone(mListView);
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                        getResources().getString(R.string.empty_data_suggest15));
                            } else {
                                ToastUtils.show(mActivity, getString(R.string.no_more_data));
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetFriendSearchListTask.QueryParams content,
                                          Void callerContext,
                                          GetFriendSearchListTask.ResJO resJO) {
                        mListView.onRefreshComplete();
                        // The failure view appears only when nothing is listed yet; with rows
                        // already shown, the list stays and only the refresh indicator stops.
                        if (friendList.size() == 0) {
                            mViewTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mListView.onRefreshComplete();
                        if (friendList.size() == 0) {
                            mViewTipModule.showFailState("error_2");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved so onActivityResult can look up the same row on the inner list view after the
        // friend page closes.
        mPosition = position;
        GetFriendSearchListTask.ResJO.ResultItem resultItem = (GetFriendSearchListTask.ResJO.ResultItem) parent.getItemAtPosition(position);
        ActivityNav.user().startFriendHomeForResult(
                mActivity,
                resultItem.uid,
                resultItem.nickname,
                FRIEND_HOME_REQUESTCODE,
                mPageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the friend home page updates a row; cancels and other
        // request codes change nothing.
        if (requestCode == FRIEND_HOME_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            GetFriendSearchListTask.ResJO.ResultItem resultItem = (GetFriendSearchListTask.ResJO.ResultItem) mListView.getRefreshListView()
                    .getItemAtPosition(mPosition);
            boolean isFriend = IntentExtra.getIsFriend(data);
            // If no item is found at the saved position, the list is only refreshed.
            if (resultItem != null) {
                // 1: friend, 2: not a friend
                resultItem.friend = isFriend ? 1 : 2;
            }
            // Refreshes the rows so the tapped item's label follows its new friend value.
            mAdapter.notifyDataSetChanged();
        }
    }
}
