/*
 * Lists the user's favorite topics with paging. getFavoriteTopics(true) resets the paging cursor
 * mRequestParam and replaces the list. getFavoriteTopics(false) appends the next page using the
 * cursor saved from the previous response. Pull-up is enabled once a page returns data and turned
 * off again when a load-more returns none. TopicInfoEvent messages from the bus update or remove
 * rows directly in the adapter.
 */
package cn.obnotra.iov.app.user.favorites;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.TopicListAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteTopicFragment extends BaseFragment implements RecyclerItemClickListener {
    private final static int DEFAULT_PAGE_SIZE = 10;

    @BindView(R.id.id_favorite_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    /**
     * Accumulates every loaded page; the adapter gets it through setData in refreshView, not at
     * construction.
     */
    private ArrayList<TopicResJo> mDataList = new ArrayList<>();
    private ViewTipModule mViewTipModule;
    private TopicListAdapter mAdapter;
    private Context mContext;
    /**
     * Paging cursor copied from each response's result.param; null means start from the first
     * page.
     */
    private String mRequestParam;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists and unregistered only in onDestroy.
        EventBusManager.global().registerSticky(this);
        View view = inflater.inflate(R.layout.favorite_recycler_layout, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, after onCreateView has bound mMainLayout and mPullRecyclerView; the retry
        // callback reloads from the first page.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getFavoriteTopics(true);
            }
        });
        initRecycler();
    }

    private void initRecycler() {
        // The 7 passed here is the same value that onEventMainThread compares against
        // getCurrentAct().
        mAdapter = new TopicListAdapter(mActivity, 7);
        mPullRecyclerView.setAdapter(mAdapter);
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPullRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        // The two-way listener separates pull-down, which reloads from the start, from pull-up,
        // which fetches the next page.
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getFavoriteTopics(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getFavoriteTopics(false);
            }
        });

        getFavoriteTopics(true);
    }

    private void getFavoriteTopics(final boolean isAllNotify) {
        // A full reload drops the cursor so the request starts from the first page.
        if (isAllNotify) {
            mRequestParam = null;
        }

        HashMap<String, String> args = new HashMap<>();
        args.put("type", "101");

        DiscoveryWebService.getInstance().getTopicList(
                true,
                args,
                mRequestParam,
                new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams,
               GetTopicListTask.ResJO>() {

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetTopicListTask.QueryParams requestArgs, Void aVoid,
                                  GetTopicListTask.ResJO resJO ) {
                // Exceptions are swallowed and refreshView still runs. E.g. if result is null
                // while the adapter holds rows, the no-data return is skipped and reading
                // result.param throws, which lands here.
                try {
                    if (isAllNotify) {
                        // Cleared only once a response arrives, so a failed reload keeps the old
                        // rows.
                        mDataList.clear();
                    }
                    if (resJO.result != null && resJO.result.subjectlists != null && resJO.result.subjectlists.size() > 0) {
                        mDataList.addAll(resJO.result.subjectlists);

                        // After any non-empty page, pull-up is enabled for the next page.
                        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);

                    } else {
                        // Checks the adapter, not mDataList. On a reload mDataList is already
                        // cleared while the adapter still shows the old rows, so if it had 5 items
                        // this falls through, and refreshView then shows the no-data tip.
                        if (mAdapter.getItemCount() == 0) {

                            mViewTipModule.showNoDataStateWithImgAndText(
                                    R.drawable.tip_no_data_cry,
                                    getString(R.string.empty_data_suggest1));

                            return;
                        }
                        // An empty load-more turns pull-up off again, ending paging until a later
                        // non-empty response.
                        if (resJO.result != null && !isAllNotify && mPullRecyclerView != null) {
                            mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    mRequestParam = resJO.result.param;
                } catch (Exception ignore) {

                }
                refreshView();
            }

            @Override
            public void onFailure(GetTopicListTask.QueryParams requestArgs, Void aVoid,
                                  GetTopicListTask.ResJO resJO) {
                mPullRecyclerView.onRefreshComplete();
                mViewTipModule.showFailState("error_" + 1);
            }

            @Override
            public void onError(Throwable error) {
                mPullRecyclerView.onRefreshComplete();
                mViewTipModule.showFailState("error_" + 2);
            }
        });
    }

    /**
     * An empty mDataList shows the no-data tip and returns before the adapter is updated.
     */
    private void refreshView() {
        if (((mDataList == null) || mDataList.size() == 0)) {
            mViewTipModule.showNoDataStateWithImgAndText(
                    R.drawable.tip_no_data_cry,
                    getString(R.string.empty_data_suggest1));

            return;
        }

        mViewTipModule.showSuccessState();

        SharedPreferencesUtils.getLastLoc(mActivity);

        // Hands the accumulated list to the adapter after the success state is shown, then ends
        // the pull animation.
        mAdapter.setData(mDataList, true);
        mPullRecyclerView.onRefreshComplete();
    }

    @Override
    public void onRecyclerItemClick(int position) {
        ActivityNav.discovery().startActivityIntro(mActivity, 0L, 0, ((BaseActivity) mActivity).getPageInfo());
    }

    public void onEventMainThread(TopicInfoEvent event) {
        if (event == null) {
            return;
        }
        // Type 1 updates one topic's praise, comment and view counts; type 2 removes it; any other
        // type is ignored.
        switch (event.getType()) {
            case 1://话题信息更改
                // Updates whose getCurrentAct() equals 7, the value this fragment gave its
                // adapter, are not applied here.
                if (event.getCurrentAct() != 7) {
                    mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(),
                            event.getCommentNum(), event.getSeeNum());
                }
                break;
            case 2://话题删除
                mAdapter.daleteData(event.getId());
                break;

        }
    }
}
