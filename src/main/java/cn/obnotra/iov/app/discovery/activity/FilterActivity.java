/*
 * Lets the user pick an event time range, tag and sort order, and returns them as result extras.
 * Each of the three three-column grids has a click listener that stores the clicked position. The
 * tag grid starts with only "any"; loadTags fills it with the server's tags and keeps their ids in
 * mTagIds in the same order. The confirm button turns the stored positions into extras and closes
 * the screen with RESULT_OK.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.FilterAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;

/**
 * The event filter: when (extra "time": 0 any, 1 today, 2 this week, 3 this month), which tag
 * ("type": the tag id, 0 any) and the order ("sort": 1 newest, 2 starting soonest, 3 nearest).
 */
public class FilterActivity extends BaseActivity {
    /**
     * Clicked positions in the three grids; each starts at 0, the first item of its list.
     */
    private int mTime;
    private int mTagIndex;
    private int mSort;
    /**
     * Tag ids in display order after the leading "any" entry, so grid position p maps to
     * mTagIds.get(p - 1).
     */
    private final List<Integer> mTagIds = new ArrayList<>();
    private FilterAdapter mTagAdapter;

    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.filter));
        setRightTitle(getString(R.string.confirm));
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("time", mTime);
                // Position 0 is "any" and sends 0. With tag ids [7, 9], picking position 2 sends
                // 9.
                data.putExtra("type", mTagIndex == 0 ? 0 : mTagIds.get(mTagIndex - 1));
                // Positions start at 0 but sort values start at 1, so position 0 sends 1.
                data.putExtra("sort", mSort + 1);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        grid(R.id.filter_time_list, new FilterAdapter(this, getResources().getStringArray(R.array.activity_filter_time), 0,
                new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(int position) {
                        mTime = position;
                    }
                }));
        // Until loadTags succeeds, this grid holds only "any", and confirming sends type 0.
        mTagAdapter = new FilterAdapter(this, new String[]{getString(R.string.any)}, 0, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                mTagIndex = position;
            }
        });
        grid(R.id.filter_type_list, mTagAdapter);
        grid(R.id.filter_sort_list, new FilterAdapter(this, getResources().getStringArray(R.array.activity_filter_sort), 0,
                new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(int position) {
                        mSort = position;
                    }
                }));
        loadTags();
    }

    private void grid(int id, FilterAdapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        // Three items per row in every grid.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
    }

    private void loadTags() {
        GetActivityTags.QueryParams params = new GetActivityTags.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        DiscoveryTask.run(new GetActivityTags(params, new MyAppServerGetTaskCallback<GetActivityTags.QueryParams, GetActivityTags.ResJO>() {
            @Override
            public void onSuccess(GetActivityTags.QueryParams q, Void v, GetActivityTags.ResJO resJO) {
                // When the result or its items are missing, the grid keeps only "any"; failure and
                // error leave it the same way.
                if (resJO.result == null || resJO.result.items == null) {
                    return;
                }
                List<String> names = new ArrayList<>();
                names.add(getString(R.string.any));
                // Cleared before refilling so a repeated load leaves no stale ids. Names and ids
                // are added in one loop, which keeps their positions aligned.
                mTagIds.clear();
                for (GetActivityTags.ResJO.ResultItem item : resJO.result.items) {
                    mTagIds.add(item.tagid);
                    names.add(item.tagname);
                }
                // The names list starts with "any", so position 0 still means no tag.
                mTagAdapter.setData(names.toArray(new String[0]));
            }

            @Override
            public void onFailure(GetActivityTags.QueryParams q, Void v, GetActivityTags.ResJO resJO) {
            }

            @Override
            public void onError(Throwable t) {
            }
        }));
    }
}
