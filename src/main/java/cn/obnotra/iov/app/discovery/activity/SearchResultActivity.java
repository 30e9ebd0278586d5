/*
 * Runs one event search by keyword and lists the results. The keyword and city come from the
 * intent extras. load sends them, turns each returned ActivityEntity into an ActivityResJo row and
 * refreshes the adapter that shares mRows. The tip module's retry calls load again, which re-runs
 * the whole query; pulling is disabled, so there is no paging. A row click opens that event's
 * intro.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.task.SearchActivityTask;

/**
 * The events whose title holds the searched words (in the given city, when one is given).
 */
public class SearchResultActivity extends BaseActivity implements RecyclerItemClickListener {
    /**
     * Given to the adapter in its constructor, so changes here show after notifyDataSetChanged. It
     * holds only ActivityResJo rows, which onRecyclerItemClick relies on when it casts.
     */
    private final List<Object> mRows = new ArrayList<>();
    private ViewTipModule mTipModule;
    private ActivityAdapter mAdapter;

    public static Intent newIntent(Context context, String content, String city, PageInfo pageInfo) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("city", city);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_with_search);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getIntent().getStringExtra("content"));
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) findViewById(R.id.id_recycler);
        // Pulling is turned off; all results come from the single request.
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActivityAdapter(this, mRows, this);
        list.setAdapter(mAdapter);
        mTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.main_layout), list,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        load();
                    }
                });
        load();
    }

    private void load() {
        SearchActivityTask.QueryParams params = new SearchActivityTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        // The same "content" extra also becomes the page title.
        params.keyword = getIntent().getStringExtra("content");
        // Sent as stored, so it is null when newIntent was given no city.
        params.city = getIntent().getStringExtra("city");
        DiscoveryTask.run(new SearchActivityTask(params, new MyAppServerGetTaskCallback<SearchActivityTask.QueryParams, SearchActivityTask.ResJO>() {
            @Override
            public void onSuccess(SearchActivityTask.QueryParams q, Void v, SearchActivityTask.ResJO resJO) {
                // Cleared first so a retry replaces the rows instead of adding duplicates.
                mRows.clear();
                if (resJO.result != null && resJO.result.items != null) {
                    for (ActivityEntity e : resJO.result.items) {
                        mRows.add(toResJo(e));
                    }
                }
                if (mRows.isEmpty()) {
                    mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest15));
                } else {
                    mTipModule.showSuccessState();
                }
                // Runs in both cases, so an empty result also clears rows shown before.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(SearchActivityTask.QueryParams q, Void v, SearchActivityTask.ResJO resJO) {
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        }));
    }

    /**
     * Copies an event into the list row type. lat and lng become strings, for example 30.5 turns
     * into "30.5". Counters change names: zan becomes iszan, zcount becomes znum, ccount becomes
     * rnum and vcount becomes vnum.
     */
    private static ActivityResJo toResJo(ActivityEntity e) {
        ActivityResJo r = new ActivityResJo();
        r.actid = e.actid;
        r.acttype = e.acttype;
        r.title = e.title;
        r.pic = e.pic;
        r.addr = e.addr;
        r.stime = e.stime;
        r.etime = e.etime;
        r.ptime = e.ptime;
        r.lat = String.valueOf(e.lat);
        r.lng = String.valueOf(e.lng);
        r.applycnt = e.applycnt;
        // An ended event (actst 3) always gets applyended 2, whatever the server sent; otherwise
        // the server's value is kept. For example, actst 3 with applyended 0 gives 2.
        r.applyended = e.actst == 3 ? 2 : e.applyended;
        r.iszan = e.zan;
        r.znum = e.zcount;
        r.rnum = e.ccount;
        r.vnum = e.vcount;
        return r;
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // The click position is used directly as an index into mRows.
        ActivityResJo r = (ActivityResJo) mRows.get(position);
        ActivityNav.discovery().startActivityIntro(this, r.actid, r.acttype, getPageInfo());
    }
}
