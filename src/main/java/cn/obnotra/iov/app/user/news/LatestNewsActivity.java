/*
 * Shows one user's feed of topic posts and event items in a recycler that can be pulled down to
 * reload and pulled up to load more. getLatestData asks DiscoveryWebService for a page and appends
 * the items to mDataList. refreshView then copies that list into LatestNewsAdapter together with
 * the user info. The adapter keeps its own list, and item clicks index mDataList by adapter
 * position, so every edit must hit both lists at the same index. Event bus handlers, registered in
 * onCreate and unregistered in onDestroy, keep the two lists in step when topics or events change
 * elsewhere.
 */
package cn.obnotra.iov.app.user.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.task.GetLatestTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsActivity extends BaseActivity {
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.id_news_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    private Context mContext;
    private LatestNewsAdapter mAdapter;
    /**
     * Feed items in display order, each a TopicResJo or ActivityResJo; the adapter holds a
     * parallel copy that must keep the same order.
     */
    private List<Object> mDataList = new ArrayList<>();
    private ViewTipModule mViewTipModule;
    private CommonActionDialog chooseDialog;
    /**
     * Paging cursor taken from the last non-empty response; null asks the server for the first
     * page.
     */
    private String mRequestParam;
    /**
     * Whose feed this is, read from the intent; compared with getUserId_2() to tell the viewer's
     * own feed from someone else's.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_latest_news_layout);
        bindHeaderView();
        // Binding must follow setContentView and bindHeaderView because it looks up main_layout,
        // the recycler and header_right_title in the inflated views; ViewTipModule below needs the
        // fields it fills.
        ButterKnife.bind(this);
        // The tip module's retry reloads from the first page, replacing the list.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getLatestData(true);
            }
        });
        initRecycler();
        // Must run before getLatestData and the check below, since both read mUserId.
        getIntentData();
        getLatestData(true);
        setHeaderTitle(R.string.latest_news_title);
        setLeftTitle();
        setPageInfoStatic();

        // A null mUserId makes equals return false, so a missing intent extra hides the button.
        if (getUserId_2().equals(mUserId)) {// 这是自己的账号才会显示发布按钮
            setRightTitle(getString(R.string.latest_news_issuance));
        }

        // Registration enables the two onEventMainThread handlers below until onDestroy.
        EventBusManager.global().register(this);
    }

    private void getIntentData() {
        mUserId = IntentExtra.getUserId(getIntent());
    }

    @OnClick(R.id.header_right_title)
    void publishImage() {//图片按钮
        PeldenoStatsCommonAgent.onEvent(mActivity, "1920003001");
        showUploadImageDialog();
    }

    @OnLongClick(R.id.header_right_title)
    boolean publishText() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "040911");
        StatisticsUtils.onEvent(mActivity, "find_topic_long_press");
        // Third argument 0 here, against 1 and 2 from the photo and album rows of the chooser
        // dialog. Returning true consumes the long press, so publishImage does not also fire.
        ActivityNav.discovery().startPublishTopic(mActivity, null, 0, getPageInfo());
        return true;
    }

    private void showUploadImageDialog() {
        // The dialog and its rows are built once and reused, so repeated taps never add duplicate
        // rows or listeners.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> list = new ArrayList<>();
            list.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            list.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            chooseDialog.addDialogContent(list);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    PeldenoStatsCommonAgent.onEvent(mActivity, "040811");
                    StatisticsUtils.onEvent(mActivity, "find_topic_publish");
                    // Positions follow the order rows were added: 0 is take-photo, 1 is album.
                    switch (position) {
                        case 0:
                            ActivityNav.discovery().startPublishTopic(mActivity, null, 1,
                                    ((BaseActivity) mActivity).getPageInfo());
                            break;
                        case 1:
                            ActivityNav.discovery().startPublishTopic(mActivity, null, 2,
                                    ((BaseActivity) mActivity).getPageInfo());
                            break;
                    }
                }
            });
        }
        chooseDialog.show();
    }

    private void initRecycler() {
        // The value 5 becomes the adapter's currentAct; the TopicInfoEvent handler skips count
        // updates whose getCurrentAct() is 5.
        mAdapter = new LatestNewsAdapter((BaseActivity) mActivity, 5, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                try {
                    // Only event items (ActivityResJo) open an intro page. Any other item fails the
                    // cast, and the tap is swallowed by the catch.
                    ActivityResJo entity = (ActivityResJo) mDataList.get(position);
                    ActivityNav.discovery().startActivityIntro(mContext, entity.actid, entity.acttype,
                            getPageInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPullRecyclerView.setAdapter(mAdapter);
        // BOTH allows pull-down and pull-up. An empty page narrows this to PULL_FROM_START, and
        // pulling down restores BOTH.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getLatestData(true);
                mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Loading more keeps the list and sends the stored cursor.
                getLatestData(false);
            }
        });
    }

    /**
     * With isAllNotify true, the list is replaced from the first page; with false, the next page
     * is appended.
     */
    public void getLatestData(final boolean isAllNotify) {
        if (isAllNotify) {
            mRequestParam = null;
        }
        // For the viewer's own feed the user id argument is null; for anyone else it is mUserId.
        DiscoveryWebService.getInstance().getLatestNews(true, getUserId_2().equals(mUserId) ? null : mUserId, mRequestParam, new MyAppServerGetTaskCallback<GetLatestTask.QueryParams, GetLatestTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Responses arriving after the activity is destroyed are dropped.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetLatestTask.QueryParams request, Void aVoid, GetLatestTask.ResJO response) {
                try {
                    if (isAllNotify) {
                        mDataList.clear();
                    }
                    // If result is null this throws into the catch. A full reload has already
                    // cleared the list by then, and refreshView still runs with null user info.
                    List<GetLatestTask.Dynamics> dynamiclist = response.result.dynamiclist;
                    if (dynamiclist != null && dynamiclist.size() > 0) {
                        for (GetLatestTask.Dynamics dynamics : dynamiclist) {
                            // A dynamic with both fields adds only its subject; one with neither
                            // is skipped.
                            if (dynamics.subject != null) {
                                mDataList.add(dynamics.subject);
                            } else if (dynamics.activity != null) {
                                mDataList.add(dynamics.activity);
                            }
                        }
                        // The cursor moves only on a non-empty page. Example: a page of 20 items
                        // returns param p1; the next pull-up returns none, so the cursor stays p1
                        // and pull-up is disabled until a pull-down.
                        mRequestParam = response.result.param;
                    } else {
                        mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after an exception above, so the refresh spinner is always stopped on
                // success.
                refreshView(response.result != null ? response.result.userinfo : null);
            }

            @Override
            public void onFailure(GetLatestTask.QueryParams request, Void aVoid, GetLatestTask.ResJO response) {
                // On failure or error the list is left as it was.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState("error_2");
            }
        });
    }

    /**
     * The adapter copies the list and keeps its earlier user info when userinfo is null. An empty
     * list shows the same "error_1" state as a failed request.
     */
    private void refreshView(UserInfoCommonResJo userinfo) {
        mAdapter.setData(mDataList, userinfo);
        mPullRecyclerView.onRefreshComplete();
        if (mDataList.size() > 0) {
            mViewTipModule.showSuccessState();
        } else {
            mViewTipModule.showFailState("error_1");
        }
    }

    /**
     * Type 2 removes a topic, type 1 updates like and comment values, and type 3 puts a new topic
     * at the top.
     */
    public void onEventMainThread(TopicInfoEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 2:
                    mAdapter.deleteTopicData(event.getId());
                    // The same item leaves this list too, so positions stay aligned for clicks.
                    for (int i = 0; i < mDataList.size(); i++) {
                        Object entity = mDataList.get(i);
                        if (entity instanceof TopicResJo && event.getId() != null
                                && event.getId().equals(((TopicResJo) entity).subid)) {
                            mDataList.remove(i);
                            break;
                        }
                    }
                    break;
                case 1:
                    if (event.getCurrentAct() != 5) {
                        mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(), event.getCommentNum());
                    }
                    break;
                case 3:
                    // Both lists get the new topic at index 0, keeping positions aligned, and the
                    // view scrolls up to show it.
                    mAdapter.addData(event.getTopicInfo(), event.getTopicInfo().userinfo);
                    mPullRecyclerView.getRefreshableView().scrollToPosition(0);
                    mDataList.add(0, event.getTopicInfo());
                    break;
            }
        }
    }

    /**
     * Only act type 1 removes an item. The first ActivityResJo with a matching actid leaves both
     * lists at the same index.
     */
    public void onEventMainThread(ApplyActivityEvent event) {
        if (event == null || mDataList == null || mDataList.size() == 0) {
            return;
        }
        if (1 == event.getActType()) {
            for (int i = 0; i < mDataList.size(); i++) {
                Object entity = mDataList.get(i);
                if (entity != null && entity instanceof ActivityResJo &&
                        event.getActivityId() == ((ActivityResJo) entity).actid) {
                    mDataList.remove(i);
                    mAdapter.deleteByPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus would keep delivering to a
        // destroyed activity.
        EventBusManager.global().unregister(this);
    }

    @Override
    public String[] getStatsPageInfo() {
        if (getUserId_2().equals(mUserId)) {
            return new String[]{"1920003"};
        } else {
            return new String[]{"1920004"};
        }
    }
}
