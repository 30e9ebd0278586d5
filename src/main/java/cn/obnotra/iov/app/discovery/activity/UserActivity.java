/*
 * Shows a pull-to-refresh list of activities of one of three kinds, chosen by the int "type"
 * extra: 2 for friends' activities, 3 for the user's own and 4 for one group's. onCreate reads the
 * extras, binds the list to mActivities through ActivityAdapter, shows a loading tip and calls
 * getActivities, which picks one of three web requests. Each request's callback either replaces
 * the contents of mActivities and notifies the adapter, or moves ViewTipModule into an empty or
 * failed state. The screen is registered on the global event bus while alive: ApplyActivityEvent
 * reloads the list, and TopicInfoEvent patches the counters of one matching item in place.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendActivityTask;
import cn.obnotra.iov.app.webapi.task.GetGroupActivityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends BaseActivity implements RecyclerItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Extra keys shared by newIntent and onCreate, so the two must stay in step.
     */
    private final static String INTENT_KEY_TYPE = "type";
    private final static String INTENT_KEY_GROUP_ID = "groupId";
    @BindView(R.id.my_activities_list)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;
    private ActivityAdapter mAdapter;
    private String mGroupId;
    /**
     * The adapter is built with this same list object, so it is only ever changed in place with
     * clear and addAll. Reassigning it would leave the adapter showing a stale list.
     */
    private List<Object> mActivities = new ArrayList<>();
    private ViewTipModule mTipModule = null;
    /**
     * Decides which request getActivities makes. Any value other than 2, 3 or 4 sends no request.
     */
    private int mType = 2;
    /**
     * Becomes true on the first pull-down and is never reset. After that, failures keep the
     * current list on screen instead of showing the failure tip.
     */
    private boolean mHasRefresh = false;

    /**
     * The group id is read only by the type 4 request, so other types may pass null.
     */
    public static Intent newIntent(Context context, int type, String mGroupId, PageInfo pageInfo) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, type);
        intent.putExtra(INTENT_KEY_GROUP_ID, mGroupId);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before any request, since getActivities branches on mType and
        // getGroupActivity sends mGroupId.
        mType = getIntent().getIntExtra(INTENT_KEY_TYPE, 2);
        mGroupId = getIntent().getStringExtra(INTENT_KEY_GROUP_ID);
        setContentView(R.layout.activity_user_activity);
        bindHeaderView();
        // Runs after setContentView so the bound views exist in the layout, and before
        // mRecyclerView and mContentLayout are first used below.
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setPageInfoStatic();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Only pull-from-start is enabled, which is why onPullUpToRefresh can stay empty.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter = new ActivityAdapter(mActivity, mActivities, true, this);
        mRecyclerView.setAdapter(mAdapter);
        // The tip module's getData callback lets its retry action repeat the same request as the
        // first load.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getActivities();
            }
        });
        mTipModule.showLodingState();
        getActivities();
        // Registration pairs with the unregister in onDestroy.
        EventBusManager.global().register(this);
    }

    /**
     * Runs again on every refresh, retry and ApplyActivityEvent, so the header title is reset and
     * the stats event (types 2 and 3) is logged each time.
     */
    private void getActivities() {
        if (mType == 2) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "050411");
            setHeaderTitle(getString(R.string.friends_activity));
            getFriendsActivity();
        } else if (mType == 3) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "050511");
            setHeaderTitle(getString(R.string.my_activity));
            getMyActivity();
        } else if (mType == 4) {//活动列表
            setHeaderTitle(getString(R.string.all_activities));
            getGroupActivity();
        }
    }

    /**
     * Loads the user's own activities. Before success is accepted, the result and its list must be
     * present and non-empty.
     */
    private void getMyActivity() {
        DiscoveryWebService.getInstance().getActivityList(true, null, 0, null, null,
                null, null, 101, null, new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityListTask.QueryParams requestParams, Void extraParams, GetActivityListTask.ResJO resJo) {
                        // Stopping the refresh spinner first covers both the data branch and the
                        // no-data branch.
                        mRecyclerView.onRefreshComplete();
                        if (resJo.result != null && resJo.result.activitylists != null && resJo.result.activitylists.size() > 0) {
                            mTipModule.showSuccessState();
                            mActivities.clear();
                            mActivities.addAll(resJo.result.activitylists);
                            List<Integer> list = new ArrayList<>();
                            int lastType = -1;
                            // Records the index where each run of equal type starts. For types
                            // [1,1,2,2,1] the list is [0,2,4]. The adapter gets these start
                            // positions together with the change notice.
                            for (int i = 0; i < mActivities.size(); i++) {
                                // The cast requires activitylists to hold only ActivityResJo
                                // items. Any other element type would throw here.
                                ActivityResJo entity = (ActivityResJo) mActivities.get(i);
                                if (entity.type != lastType) {
                                    list.add(i);
                                    lastType = entity.type;
                                }
                            }
                            mAdapter.resetTypeAndNotify(list);
                        } else {
                            mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                        }
                    }

                    @Override
                    public void onFailure(GetActivityListTask.QueryParams requestParams, Void extraParams, GetActivityListTask.ResJO resJo) {
                        setFailedErrorState(true, resJo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        setFailedErrorState(false, null);
                    }

                    // Accepts the response only while the activity is not destroyed, because the
                    // handlers touch its views.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Loads friends' activities and maps each item to ActivityResJo before showing it.
     */
    private void getFriendsActivity() {
        DiscoveryWebService.getInstance().getFriendActivity(true, new MyAppServerGetTaskCallback<GetFriendActivityTask.QueryParams, GetFriendActivityTask.ResJO>() {
            @Override
            public void onSuccess(GetFriendActivityTask.QueryParams requestParams, Void extraParams, GetFriendActivityTask.ResJO resJo) {
                mRecyclerView.onRefreshComplete();
                if (resJo != null && resJo.isSuccess()) {
                    if (!resJo.result.items.isEmpty()) {
                        mTipModule.showSuccessState();
                        mActivities.clear();
                        mActivities.addAll(toResJos(resJo.result.items));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat, getString(R.string.empty_data_suggest6));
                    }
                } else {
                    // A reply that arrives but is not marked successful shows the failure tip
                    // directly, with no toast and no mHasRefresh check, unlike
                    // setFailedErrorState.
                    mTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetFriendActivityTask.QueryParams requestParams, Void extraParams, GetFriendActivityTask.ResJO resJo) {
                setFailedErrorState(true, resJo);
            }

            @Override
            public void onError(Throwable t) {
                setFailedErrorState(false, null);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Same flow as the friends request, but it sends mGroupId and uses its own empty-state image
     * and text.
     */
    private void getGroupActivity() {
        DiscoveryWebService.getInstance().getGroupActivity(true, mGroupId, new MyAppServerGetTaskCallback<GetGroupActivityTask.QueryParams, GetGroupActivityTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupActivityTask.QueryParams requestParams, Void extraParams, GetGroupActivityTask.ResJO resJo) {
                mRecyclerView.onRefreshComplete();
                if (resJo != null && resJo.isSuccess()) {
                    if (!resJo.result.items.isEmpty()) {
                        // Mapping happens before the tip switches, so the list is cleared only
                        // once the new items are ready.
                        List<ActivityResJo> resultJos = toResJos(resJo.result.items);
                        mTipModule.showSuccessState();
                        mActivities.clear();
                        mActivities.addAll(resultJos);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mTipModule.showNoDataStateWithImgAndText(R.drawable.ic_empty_activity, getString(R.string.friend_empty_activity));
                    }
                } else {
                    mTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onFailure(GetGroupActivityTask.QueryParams requestParams, Void extraParams, GetGroupActivityTask.ResJO resJo) {
                setFailedErrorState(true, resJo);
            }

            @Override
            public void onError(Throwable t) {
                setFailedErrorState(false, null);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Friends' and group items arrive as ActivityEntity. They are mapped into ActivityResJo so the
     * shared adapter, the click handler and updateItem all see one type.
     */
    private List<ActivityResJo> toResJos(List<ActivityEntity> items) {
        List<ActivityResJo> resultJos = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ActivityResJo rj = new ActivityResJo();
            ActivityEntity en = items.get(i);
            rj.type = en.type;
            // The source counts arrive under other names (ccount, zan, zcount, vcount). They land
            // in rnum, iszan, znum and vnum, the fields updateItem later patches.
            rj.rnum = en.ccount;
            rj.iszan = en.zan;
            rj.znum = en.zcount;
            rj.actid = en.actid;
            rj.acttype = en.acttype;
            rj.addr = en.addr;
            rj.applycnt = en.applycnt;
            rj.applyended = en.applyended;
            rj.character = en.character;
            rj.etime = en.etime;
            rj.friendcnt = en.friendcnt;
            // The target keeps coordinates as strings, so String.valueOf converts whatever the
            // entity holds.
            rj.lat = String.valueOf(en.lat);
            rj.lng = String.valueOf(en.lng);
            rj.pic = en.pic;
            rj.ptime = en.ptime;
            rj.stime = en.stime;
            rj.title = en.title;
            rj.vnum = en.vcount;
            // Each friend is reduced to a PhotoResJo carrying only the picture path, in the same
            // order.
            List<PhotoResJo> p = new ArrayList<>();
            for (int j = 0; j < en.friends.size(); j++) {
                PhotoResJo photoResJo = new PhotoResJo();
                photoResJo.path = en.friends.get(j).pic;
                p.add(photoResJo);
            }
            rj.friends = p;
            resultJos.add(rj);
        }
        return resultJos;
    }

    /**
     * The flag is true when the server replied with a failure body and false for a transport
     * error. It picks the tip code ("error_1" or "error_2") and the kind of toast.
     */
    private void setFailedErrorState(boolean serverRespJoIsNotNull, AppServerResJO resultJo) {
        mRecyclerView.onRefreshComplete();

        // After a user refresh, the list already on screen stays visible; before any refresh, the
        // full failure tip replaces it.
        if (mHasRefresh) {
            mTipModule.showSuccessState();
        } else {
            mTipModule.showFailState(serverRespJoIsNotNull ? "error_1" : "error_2");
        }

        // A toast is always shown. It gives the server's failure details when a reply exists, and
        // a generic error otherwise.
        if (serverRespJoIsNotNull) {
            ToastUtils.showFailure(getApplicationContext(), resultJo);
        } else {
            ToastUtils.showError(getApplicationContext());
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // The position indexes mActivities directly, since that is the adapter's list. The
        // instanceof check ignores any entry that is not an ActivityResJo.
        Object o = mActivities.get(position);
        if (o instanceof ActivityResJo) {
            ActivityResJo resultJo = (ActivityResJo) o;
            ActivityNav.discovery().startActivityIntro(mActivity, resultJo.actid, resultJo.acttype, getPageInfo());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Set before reloading so a failure of this refresh keeps the list visible.
        mHasRefresh = true;
        getActivities();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Reloads the list when an ApplyActivityEvent arrives.
     */
    public void onEventMainThread(ApplyActivityEvent data) {
        // No loading tip is shown here, so the current list stays until the response replaces it.
        getActivities();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * 主线程
     */
    public void onEventMainThread(TopicInfoEvent event) {
        // Only type 1 events lead to an update; all others are ignored.
        if (1 == event.getType()) {
            Log.d(tag, "[执行 update 操作]");
            updateItem(event);
        }
    }

    /**
     * Acts only on events whose current act is 8. It scans for the item whose actid, as a string,
     * equals the event id, so actid 57 matches id "57".
     */
    private void updateItem(TopicInfoEvent event) {
        if (event.getCurrentAct() == 8) {
            for (int i = 0; i < mActivities.size(); i++) {
                if (mActivities.get(i) instanceof ActivityResJo) {
                    ActivityResJo currentActivity = (ActivityResJo) mActivities.get(i);
                    if (currentActivity != null && String.valueOf(currentActivity.actid).equals(event.getId())) {
                        // Each counter is overwritten only when the event carries a non-null
                        // value. A null keeps the current value.
                        currentActivity.vnum = event.getSeeNum() == null ? currentActivity.vnum : event.getSeeNum();
                        currentActivity.znum = event.getPraiseNum() == null ? currentActivity.znum : event.getPraiseNum();
                        currentActivity.iszan = event.getPraise() == null ? currentActivity.iszan : event.getPraise();
                        currentActivity.rnum = event.getCommentNum() == null ? currentActivity.rnum : event.getCommentNum();
                        // Only the changed row is redrawn, and the break stops at the first match,
                        // so a second item with the same actid is left unchanged.
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }
}
