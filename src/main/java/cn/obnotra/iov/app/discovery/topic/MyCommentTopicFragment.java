/*
 * Shows the user's own comments in a pull-to-refresh list, fetched page by page from
 * DiscoveryWebService and displayed through MyCommentTopicAdapter. Pulling down reloads page 1 and
 * replaces the list, and pulling up requests the next page and appends it. ViewTipModule shows the
 * success, empty or failure state when a request asks for it, and its retry callback reloads from
 * the start. The fragment is on the global EventBus from onCreate to onDestroy, so a
 * MyCommentDeleteEvent removes the deleted comment from the list.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MyCommentDeleteEvent;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyCommentTopicFragment extends BaseFragment {
    /**
     * Number of items asked for in each request.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Count of pages loaded so far; the next pull-up asks the server for page mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    private MyCommentTopicAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    /**
     * Set when a deletion empties the list, so the next pull of either kind goes through the
     * ViewTipModule states; any successful response clears it again.
     */
    private boolean isEmpty = false;

    @BindView(R.id.my_topic_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    public static MyCommentTopicFragment newInstance() {
        MyCommentTopicFragment fragment = new MyCommentTopicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.global().registerSticky(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mineTopViews = inflater.inflate(R.layout.topic_mine_recycle_layout, null);
        ButterKnife.bind(this, mineTopViews);
        // The retry callback reloads the first page with the tip states enabled, the same as the
        // initial load.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getCommentData(true, true);
            }
        });
        initRecycler();
        return mineTopViews;
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mPullRecyclerView.setLayoutManager(linearLayoutManager);
        // BOTH allows pull-down and pull-up. A successful non-empty page restores BOTH, and an
        // empty pull-up narrows it to PULL_FROM_START.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getCommentData(isEmpty, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getCommentData(isEmpty, false);
            }
        });

        mAdapter = new MyCommentTopicAdapter((BaseActivity) mActivity);
        mPullRecyclerView.setAdapter(mAdapter);
        // First load uses the tip states, so an empty or failed first load shows the tip view
        // instead of a blank list.
        getCommentData(true, true);
    }

    /**
     * isNeedModule chooses between showing empty or failed results through ViewTipModule and just
     * stopping the refresh indicator. isAll chooses the first page and replacing the list, rather
     * than the next page and appending.
     */
    private void getCommentData(final boolean isNeedModule, final boolean isAll) {
        int page = 0;
        if (isAll) {
            page = 0;
        } else {
            page = mCurrentPage;
        }
        final int finalPage = page;
        // The server page is one-based: a refresh sends 1, and after two loaded pages
        // (mCurrentPage 2) a pull-up sends 3.
        DiscoveryWebService.getInstance().getMyCommentTopicList(true, page + 1, DEFAULT_PAGE_SIZE, new MyAppServerGetTaskCallback<GetMyCommentTopicTask.QueryParams, GetMyCommentTopicTask.ResJO>() {
            @Override
            public void onSuccess(GetMyCommentTopicTask.QueryParams requestValues, Void response, GetMyCommentTopicTask.ResJO resultObject) {
                if (resultObject.result != null && resultObject.result.items != null && resultObject.result.items.size() > 0) {
                    mViewTipModule.showSuccessState();
                    mAdapter.setData(resultObject.result.items,resultObject.result.user, isAll);
                    // Advances only after a non-empty page, e.g. a refresh that loads page 1 sets
                    // mCurrentPage to 1, so a failed or empty pull-up asks for the same page again
                    // next time.
                    mCurrentPage = finalPage + 1;
                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    // Reached when the result, its items or both are missing or empty.
                    if (isNeedModule) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                    } else {
                        if (resultObject.result != null) {
                            // A pull-up that returned nothing disables pull-up until a later
                            // non-empty page restores BOTH.
                            if (isAll == false) {
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                }
                isEmpty = false;
                // The initial load and the retry start without a pull gesture, so the refresh is
                // completed only if one is running.
                if (mPullRecyclerView.isRefreshing()) {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(GetMyCommentTopicTask.QueryParams requestValues, Void response, GetMyCommentTopicTask.ResJO resultObject) {
                if (isNeedModule) {
                    mViewTipModule.showFailState("error_1");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isNeedModule) {
                    mViewTipModule.showFailState("error_2");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public boolean acceptResp() {
                if (isDestroyedCompat()) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Removes the deleted comment by id. If the list becomes empty, mCurrentPage is stepped back,
     * e.g. from 1 to 0, so the next pull-up asks for page 1 again.
     */
    public void onEventMainThread(MyCommentDeleteEvent deleteEvent) {
        if (deleteEvent != null) {
            mAdapter.delete(deleteEvent.getCommentId());
            if (mAdapter.getItemCount() == 0) {
                isEmpty = true;
                mCurrentPage--;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }
}
