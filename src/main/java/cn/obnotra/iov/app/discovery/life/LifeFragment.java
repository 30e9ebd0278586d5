/*
 * Builds the life feed: a search row, optional banners, recommendations and the filter row,
 * followed by event and topic items fetched page by page. loadData sends the filter type, the
 * paging cursor mParam and the location when known. showPage either appends a page or rebuilds the
 * whole list, putting unseen items above the ones already held. mObjects is the adapter's own
 * list, so every change is followed by a notify call. mLoading keeps scroll-triggered paging from
 * starting a second request. The event bus registration made in onViewCreated is undone in
 * onDestroyView.
 */
package cn.obnotra.iov.app.discovery.life;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hubcloud.adhubsdk.NativeAd;
import com.hubcloud.adhubsdk.NativeAdListener;
import com.hubcloud.adhubsdk.NativeAdResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.life.ad.AdHubData;
import cn.obnotra.iov.app.discovery.life.adapter.LifeAdapter;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.discovery.life.entity.RefreshEntity;
import cn.obnotra.iov.app.discovery.life.entity.SearchEntity;
import cn.obnotra.iov.app.discovery.life.widget.AutoLoadRecyclerView;
import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.LifeFilterEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;

/**
 * The life tab of discovery: search bar, banners, recommendations, the filter row, then events
 * and topics. Pull down puts newer items on top (above a "seen up to here" row), pull up or
 * scrolling near the end loads the next page.
 */
public class LifeFragment extends BaseFragment {
    /**
     * Ad unit name passed to the native ad request for the banner images.
     */
    private static final String AD_UNIT_BANNER = "life_banner";

    PullToRefreshAutoLoadRecyclerView mRecyclerView;
    RelativeLayout mFilterStickyHeaderLayout;
    TextView mFilterTv;
    RelativeLayout mMainLayout;
    TextView mRefreshPromptTxt;

    private Unbinder mUnbinder;
    private LifeAdapter mAdapter;
    /**
     * Mixed rows, both head entities and ActivityResJo or TopicResJo items; the adapter reads this
     * same list.
     */
    private final List<Object> mObjects = new ArrayList<>();
    /**
     * The same instance is reused on every rebuild, so indexOf can find the filter row in the
     * scroll listener.
     */
    private final FilterEntity mFilterEntity = new FilterEntity();
    /**
     * Index into the life_filter array, also sent as the query type; it starts at 0 in this class.
     */
    private int mFilterType;
    /**
     * Paging cursor from the server; while it is null, scroll paging does not start.
     */
    private String mParam;
    private boolean mLoading;
    /**
     * Fixed for each fragment instance and used in ad data keys; for example, 123456789 ms gives
     * 56789.
     */
    private final int mBannerRandomId = (int) (System.currentTimeMillis() % 100000);

    public static LifeFragment newInstance() {
        return new LifeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_life, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        mFilterEntity.setFilter(getResources().getStringArray(R.array.life_filter)[mFilterType]);
        mFilterTv.setText(mFilterEntity.getFilter());
        mAdapter = new LifeAdapter(mObjects, TopicInfoEvent.VALUE_CURRENT_ACTIVITY_LIFE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnPauseParams(ImageLoader.getInstance(), false, true);
        // BOTH makes pull down a fresh load and pull up a next-page load, through the listener
        // below.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadData(false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The sticky filter bar shows once the filter row has scrolled above the top; with
                // the filter at index 3, a first visible row of 4 shows it.
                int filterIndex = mObjects.indexOf(mFilterEntity);
                ViewUtils.setVisible(mFilterStickyHeaderLayout,
                        filterIndex >= 0 && lm.findFirstVisibleItemPosition() > filterIndex);
                // Pages in early when scrolling down with no request running and a cursor known;
                // with 20 rows, a last visible position of 17 triggers it.
                if (dy > 0 && !mLoading && mParam != null
                        && lm.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 3) {
                    loadData(false);
                }
            }
        });
        // Receives LifeFilterEvent and TopicInfoEvent until onDestroyView unregisters.
        EventBusManager.global().register(this);
        loadAds();
        loadData(true);
    }

    /** Home's discovery tab asks for fresh items (e.g. a second tap on the tab). */
    public void manualRefresh() {
        // Does nothing while the view is not bound.
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.scrollToPosition(0);
        loadData(true);
    }

    void filter() {
        final String[] names = getResources().getStringArray(R.array.life_filter);
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        for (String name : names) {
            items.add(new ActionDialogAdapter.FontColor(name));
        }
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // Choosing the current filter again changes nothing and makes no request.
                if (position != mFilterType) {
                    mFilterType = position;
                    SharedPreferencesUtils.saveLifeLastFilterType(position);
                    mFilterEntity.setFilter(names[position]);
                    mFilterTv.setText(names[position]);
                    // Clearing first makes the fresh load treat the list as empty, so every item
                    // counts as new and the cursor is reset from the reply.
                    mObjects.clear();
                    loadData(true);
                }
            }
        });
        dialog.show();
    }

    public void onEventMainThread(LifeFilterEvent event) {
        filter();
    }

    /** Counts changed on another screen (praise, comments, views). */
    public void onEventMainThread(TopicInfoEvent event) {
        // Only the first topic with the event's id is updated; event items are never touched.
        for (int i = 0; i < mObjects.size(); i++) {
            Object o = mObjects.get(i);
            if (o instanceof TopicResJo && ((TopicResJo) o).subid != null && ((TopicResJo) o).subid.equals(event.getId())) {
                TopicResJo t = (TopicResJo) o;
                // A delete event removes the row and stops there.
                if (event.getType() == TopicInfoEvent.VALUE_EVENT_TYPE_DELETE) {
                    mObjects.remove(i);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // A null field in the event means that count is unchanged.
                t.iszan = event.getPraise() == null ? t.iszan : event.getPraise();
                t.znum = event.getPraiseNum() == null ? t.znum : event.getPraiseNum();
                t.rnum = event.getCommentNum() == null ? t.rnum : event.getCommentNum();
                t.vnum = event.getSeeNum() == null ? t.vnum : event.getSeeNum();
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /** The banner ads; the ad service may answer none, then only the server's banners show. */
    private void loadAds() {
        new NativeAd(mActivity, AD_UNIT_BANNER, 3, new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdResponse response) {
                // With no adapter or no image list, no banner ad data is stored.
                if (mAdapter == null || response.getImageUrls() == null) {
                    return;
                }
                for (int i = 0; i < response.getImageUrls().size(); i++) {
                    AdHubData data = new AdHubData();
                    data.response = response;
                    data.imageIndex = i;
                    // Each image gets its own entry, keyed by this fragment's id, "banner" and the
                    // image index.
                    mAdapter.adHubDatas.put(AdHubData.getDataKey(mBannerRandomId, "banner", i), data);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdFailed(int errorCode) {
            }
        }).loadAd();
    }

    /** fresh: the newest page (first load, pull down, filter); else the page after mParam. */
    private void loadData(final boolean fresh) {
        // Set before the request and cleared in done for every outcome, so the scroll listener
        // cannot start a second request meanwhile.
        mLoading = true;
        GetLifeListTask.QueryParams params = new GetLifeListTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        params.type = mFilterType;
        params.isfresh = fresh ? 1 : 0;
        // A fresh load sends no cursor; the next page sends the last one saved.
        params.param = fresh ? null : mParam;
        // Location fields are left unset when no location is known.
        AddressResult location = getAppHelper().getLocationInfo();
        if (location != null) {
            params.lat = location.lat;
            params.lng = location.lng;
            params.city_code = location.cityCode;
            params.province_code = location.provCode;
        }
        DiscoveryTask.run(new GetLifeListTask(params,
                new MyAppServerGetTaskCallback<GetLifeListTask.QueryParams, GetLifeListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetLifeListTask.QueryParams q, Void v, GetLifeListTask.ResJO resJO) {
                        // done runs first in every outcome, so the pull spinner always stops.
                        done();
                        if (resJO.result != null) {
                            showPage(fresh, resJO.result);
                        }
                    }

                    @Override
                    public void onFailure(GetLifeListTask.QueryParams q, Void v, GetLifeListTask.ResJO resJO) {
                        done();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        done();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }));
    }

    private void done() {
        mLoading = false;
        mRecyclerView.onRefreshComplete();
    }

    private void showPage(boolean fresh, GetLifeListTask.ResJO.ResultItem result) {
        List<Object> items = new ArrayList<>();
        if (result.lifelist != null) {
            // Each row holds an event or a topic; the event wins, and rows with neither are
            // dropped.
            for (GetLifeListTask.ResJO.LifeList row : result.lifelist) {
                if (row.activity != null) {
                    items.add(row.activity);
                } else if (row.subject != null) {
                    items.add(row.subject);
                }
            }
        }
        if (!fresh) {
            // An empty next page keeps mParam as it was and adds nothing.
            if (!items.isEmpty()) {
                mParam = result.param;
                mObjects.addAll(items);
            }
        } else {
            // Only content rows are kept from the old list; the head rows are rebuilt below.
            List<Object> old = new ArrayList<>();
            for (Object o : mObjects) {
                if (o instanceof ActivityResJo || o instanceof TopicResJo) {
                    old.add(o);
                }
            }
            // Items are compared by key; with old a1 and t5 and a reply of a2 and a1, only a2 is
            // new.
            Set<String> known = new HashSet<>();
            for (Object o : old) {
                known.add(key(o));
            }
            List<Object> fresher = new ArrayList<>();
            for (Object o : items) {
                if (!known.contains(key(o))) {
                    fresher.add(o);
                }
            }
            // Rebuild order: search, banners if any, recommendations, the filter row, new items,
            // an optional marker, then the old items.
            mObjects.clear();
            mObjects.add(new SearchEntity());
            BannerEntity banner = new BannerEntity();
            banner.banners = result.banners;
            if (banner.banners != null && !banner.banners.isEmpty()) {
                mObjects.add(banner);
            }
            RecommendEntity recommend = new RecommendEntity();
            recommend.signUrl = result.sign_url;
            recommend.recommends = result.recommends;
            mObjects.add(recommend);
            mObjects.add(mFilterEntity);
            mObjects.addAll(fresher);
            // The cursor is taken only when the list was empty, so paging continues from where the
            // old items end.
            if (old.isEmpty()) {
                mParam = result.param;
            } else if (!fresher.isEmpty()) {
                // The "seen up to here" row appears only between new and old items.
                mObjects.add(new RefreshEntity());
            }
            mObjects.addAll(old);
            if (old.isEmpty() && fresher.isEmpty()) {
                mObjects.add(new EmptyEntity());
            } else if (!old.isEmpty()) {
                // After a pull with old items present, a prompt shows the number of new items, or
                // a no-new text when the count is 0.
                showPrompt(fresher.size());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private static String key(Object o) {
        // The "a" and "t" prefixes keep event and topic ids apart; the method is only called on
        // those two kinds.
        return o instanceof ActivityResJo ? "a" + ((ActivityResJo) o).actid : "t" + ((TopicResJo) o).subid;
    }

    private void showPrompt(int count) {
        mRefreshPromptTxt.setText(count > 0 ? getString(R.string.life_refresh_prompt, count)
                : getString(R.string.life_refresh_no_new));
        ViewUtils.visible(mRefreshPromptTxt);
        // Hides the prompt after 2000 ms; the null check covers a view unbound by then.
        mRefreshPromptTxt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshPromptTxt != null) {
                    ViewUtils.gone(mRefreshPromptTxt);
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbind stops events from reaching views that are about to be
        // cleared.
        EventBusManager.global().unregister(this);
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
