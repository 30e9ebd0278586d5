/*
 * Shows the user's favorited events in a pull-to-refresh list. onCreateView binds the views and
 * registers for bus events. It picks the city, builds the tip module whose retry calls
 * refreshMyFavoriteData, and initRecycler wires the adapter and starts the first load.
 * refreshMyFavoriteData requests the activity list for the city's code and refills mEventDataList,
 * the list instance the adapter reads. A CollectActivityEvent reloads the list. An
 * EventTopArrowEvent opens an operation dialog for one item, where cancelling the favorite calls
 * the server and then reloads; handlers stay registered until onDestroy.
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
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.EventTopArrowEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.task.CancelCollectActivityTask;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteEventsFragment extends BaseFragment implements RecyclerItemClickListener {
    @BindView(R.id.id_favorite_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private BlockDialog mBlockDialog;
    private ViewTipModule mViewTipModule;

    /**
     * Holds Object so it can be handed to ActivityAdapter as is; the adapter is built with this
     * same instance, so updates must clear and refill it in place rather than assign a new list.
     */
    private List<Object> mEventDataList = new ArrayList<>();
    private ActivityAdapter mAdapter;
    /**
     * Set from getActivity() in onCreate and used for the layout manager, the operation dialog and
     * toasts.
     */
    private Context mContext;
    /**
     * Default city name, kept only when the stored last activity city is blank.
     */
    private String mActivityCity = "重庆";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calls super.onCreate rather than a view hook; the super call in onCreate has already
        // run, so this repeats it with the same bundle.
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.favorite_recycler_layout, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroy, so both onEventMainThread handlers below receive
        // events from here until the fragment is destroyed.
        EventBusManager.global().registerSticky(this);

        // One blocking dialog is reused for every cancel request; it is shown before each request
        // and dismissed in all three outcomes.
        mBlockDialog = new BlockDialog(mActivity);

        String city_name = SharedPreferencesUtils.getLastActivityCity(mActivity);
        // A null, empty or whitespace-only stored name leaves the default in place.
        if (MyTextUtils.isNotBlank(city_name)) {
            mActivityCity = city_name;
        }

        // The tip module switches mMainLayout between the list and no-data or failure states; its
        // getData callback is the retry path and reloads exactly as a pull-down does.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshMyFavoriteData();
            }
        });
        initRecycler();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    private void initRecycler() {
        mAdapter = new ActivityAdapter(mActivity, mEventDataList, this);
        mPullRecyclerView.setAdapter(mAdapter);
        // Only pull-down is enabled because each load replaces the whole list with one request;
        // there is no next page to pull up for.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshMyFavoriteData();
            }
        });

        // Initial load, repeated every time the view is recreated.
        refreshMyFavoriteData();
    }

    /**
     * Notifies the adapter of the refilled shared list, ends the pull animation, then shows either
     * the no-data tip or the list depending on whether anything was loaded.
     */
    private void refreshView() {
        mAdapter.notifyDataSetChanged();
        mPullRecyclerView.onRefreshComplete();

        if (mEventDataList == null || mEventDataList.size() == 0) {
            mViewTipModule.showNoDataStateWithImgAndText(
                    R.drawable.tip_no_data_cry,
                    getString(R.string.empty_data_suggest1));
            return;
        }

        mViewTipModule.showSuccessState();
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // Positions past the end are ignored, e.g. with 3 items, 0 to 2 proceed and 3 returns; the
        // list can be shorter than what is on screen if a reload has just shrunk it.
        if (mEventDataList == null || position > mEventDataList.size() - 1) {
            return;
        }

        Object itemData = mEventDataList.get(position);
        // Only ActivityResJo rows navigate; its actid and acttype select the intro page, and the
        // host's page info goes along for statistics.
        if (itemData != null && itemData instanceof ActivityResJo) {
            ActivityResJo entity = (ActivityResJo) itemData;
            ActivityNav.discovery().startActivityIntro(mActivity,
                    entity.actid, entity.acttype,
                    ((BaseActivity) mActivity).getPageInfo());
        }
    }

    /**
     * 获取用户活动收藏
     */
    private void refreshMyFavoriteData() {
        // The stored city name is turned into the code the server expects via CityData.
        String code = CityData.getInstance(mActivity).getCityCodeForNetworkRequest(mActivityCity);

        // One request with fixed arguments, including 100, feeds the whole list; the trailing
        // callback receives all three outcomes.
        DiscoveryWebService.getInstance().getActivityList(true, code, 0, null,
                null, null,
                null, 100,
                null, new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams,
                        GetActivityListTask.ResJO>() {

                    @Override
                    public boolean acceptResp() {
                        // The response is accepted only while the fragment is not destroyed, since
                        // every branch below touches bound views and the tip module.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetActivityListTask.QueryParams requestArgs, Void aVoid,
                                          GetActivityListTask.ResJO entity) {
                        // The pull animation is ended first so that both the empty branch and the
                        // data branch leave it stopped.
                        mPullRecyclerView.onRefreshComplete();

                        // A missing result, missing list or zero-length list shows the no-data tip
                        // and returns without clearing mEventDataList, so earlier rows stay in the
                        // adapter underneath.
                        if (entity.result == null || entity.result.activitylists == null || entity.result.activitylists.size() <= 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(
                                    R.drawable.tip_no_data_cry,
                                    getString(R.string.empty_data_suggest1));
                            return;
                        }

                        mViewTipModule.showSuccessState();
                        // Clear then addAll keeps the adapter's list reference valid before
                        // refreshView notifies it.
                        mEventDataList.clear();
                        mEventDataList.addAll(entity.result.activitylists);
                        refreshView();
                    }

                    @Override
                    public void onFailure(GetActivityListTask.QueryParams requestArgs, Void aVoid,
                                          GetActivityListTask.ResJO entity) {
                        mPullRecyclerView.onRefreshComplete();
                        // "error_" + 1 gives "error_1" for a server-reported failure; onError
                        // below passes "error_2" for a thrown error, so the two failure kinds show
                        // different codes.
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
     * Any CollectActivityEvent triggers a full reload; the event's contents are not read.
     */
    public void onEventMainThread(CollectActivityEvent event) {
        refreshMyFavoriteData();
    }

    public void onEventMainThread(EventTopArrowEvent event) {
        // Same bounds rule as item clicks, using the event's position, plus a null guard on the
        // event itself.
        if (event == null || mEventDataList == null || event.getPosition() > mEventDataList.size() - 1) {
            return;
        }
        Object itemData = mEventDataList.get(event.getPosition());
        if (itemData instanceof ActivityResJo) {
            operateImgArraw((ActivityResJo) itemData);
        }
    }

    /**
     * Opens the shared operation dialog for one event; cancelling the favorite goes to the server,
     * and the other option opens the inform page for this actid.
     */
    private void operateImgArraw(final ActivityResJo mEntity) {
        if (mEntity == null) {
            return;
        }
        TopicDataUtil.showOperateBtnDialog(mContext, true, false, new TopicDataUtil.TopicOperateCallBack() {
            @Override
            public void cancelCollect() {
                mBlockDialog.show();
                // Cancels the favorite by the event's actid; the first argument matches the true
                // passed to getActivityList above.
                DiscoveryWebService.getInstance().cancelCollectActivity(
                        true,
                        mEntity.actid, new MyAppServerTaskCallback<CancelCollectActivityTask.QueryParams,
                                CancelCollectActivityTask.BodyJO, AppServerResJO>() {
                            @Override
                            public boolean acceptResp() {
                                // Same destroyed check as the list request, so dialog dismissal
                                // and the reload are skipped after the fragment is gone.
                                return !isDestroyedCompat();
                            }

                            @Override
                            public void onSuccess(CancelCollectActivityTask.QueryParams params, CancelCollectActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                mBlockDialog.dismiss();
                                // On success the list is reloaded from the server instead of
                                // removing the row locally, so it shows exactly what the server
                                // still holds.
                                refreshMyFavoriteData();
                            }

                            @Override
                            public void onFailure(CancelCollectActivityTask.QueryParams params, CancelCollectActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                mBlockDialog.dismiss();
                                // The server's response object is passed on so ToastUtils can
                                // build the failure message from it.
                                ToastUtils.showFailure(mContext, appServerResJO);
                            }

                            @Override
                            public void onError(Throwable error) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mContext);
                            }
                        });
            }

            @Override
            public void deleteOrReportOperate() {
                // Starts the inform page with the literal "1" and the actid as a string, plus the
                // host's page info; like the item click, this casts mActivity to BaseActivity.
                ActivityNavDiscovery.getInstance().startDiscoveryInformActivity(mActivity, "1",
                        String.valueOf(mEntity.actid), ((BaseActivity) mActivity).getPageInfo());
            }
        });
    }

}
