/*
 * Loads the car's address lists from the server each time the page resumes and lays them out in
 * mRows, a single list shared with MostUsedAddrListAdapter. Favourites come first; then, if any
 * exist, a heading marker is followed by the often visited places. Deleting or saving an address
 * goes through NaviUtils, and once that completes the whole list is reloaded so the rows match the
 * server.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A car's most used addresses: its saved favourites (each can be deleted) and the places it often
 * went to (each can be saved). A row opens the address's detail.
 */
public class MostUsedAddrActivity extends BaseActivity implements MostUsedAddrListAdapter.DeleteOrCollectListener {
    private String mCid;
    /**
     * Holds MostUsedAddrEntity rows plus one boxed string resource id that serves as the heading;
     * the adapter reads this same list object, so it is changed here and then the adapter is
     * notified.
     */
    private final List<Object> mRows = new ArrayList<>();
    private MostUsedAddrListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most_used_addr);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.navi_most_used_addr));
        setPageInfoStatic();
        mCid = IntentExtra.getCarId(getIntent());
        RecyclerView list = (RecyclerView) findViewById(R.id.content_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MostUsedAddrListAdapter(this, mRows, this);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also picks up changes made on the detail page.
        load();
    }

    private void load() {
        CarWebService.getInstance().getNaviAddrList(true, mCid,
                new MyAppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetNaviAddrListTask.QueryParams p, Void v, GetNaviAddrListTask.ResJO resJO) {
                        // Rows are cleared only on success, so a failed load keeps the previous
                        // rows on screen.
                        mRows.clear();
                        if (resJO.result != null) {
                            add(resJO.result.common, true);
                            // The heading is added only when there are visited places, so an empty
                            // or missing recommend list shows the favourites alone.
                            if (resJO.result.recommend != null && !resJO.result.recommend.isEmpty()) {
                                // The resource id is added as an Integer; the adapter treats any
                                // non-entity element as the heading row.
                                mRows.add(R.string.navi_most_visited);
                                add(resJO.result.recommend, false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GetNaviAddrListTask.QueryParams p, Void v, GetNaviAddrListTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // The response is accepted only while the activity is not destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void add(List<NaviAddrInfo> list, boolean favor) {
        // A null list adds nothing, because the loop condition checks for null on every step.
        for (int i = 0; list != null && i < list.size(); i++) {
            mRows.add(new MostUsedAddrEntity(list.get(i), mCid, favor));
        }
    }

    @Override
    public void delete(NaviAddrInfo info) {
        // The favourite is removed by its id; on completion the list reloads.
        NaviUtils.delNaviAddr(this, info.id, NaviUtils.SET_TYPE_FAVOR, mCid, reload());
    }

    @Override
    public void collect(NaviAddrInfo info) {
        // Saves a visited place as a favourite, flagged IS_RECOMMEND.
        NaviUtils.addNaviAddr(this, NaviUtils.SET_TYPE_FAVOR, NaviUtils.IS_RECOMMEND, mCid, info, reload());
    }

    /**
     * A new listener is built for each operation; onFailed does nothing, so a failed operation
     * leaves the rows as they were.
     */
    private NaviUtils.OnOperateCompletedListener reload() {
        return new NaviUtils.OnOperateCompletedListener() {
            @Override
            public void onCompleted() {
                load();
            }

            @Override
            public void onFailed() {
            }
        };
    }
}
