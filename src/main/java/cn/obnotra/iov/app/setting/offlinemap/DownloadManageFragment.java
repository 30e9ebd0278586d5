/*
 * Sets up the download tab in onCreateView. It becomes the manager's status listener and network
 * watcher, builds the downloading, finished-by-province and suggested adapters, picks the visible
 * layers, then joins the global event bus. A started download, a hide request from the bus, and
 * version or new-map callbacks all go through refresh, which rereads the manager and the record
 * pool and redraws everything. Progress callbacks take a lighter path that patches single rows.
 * onDestroyView undoes each registration made here.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HiddenDownloadLayerEvent;
import cn.obnotra.iov.app.sys.eventbus.events.OfflineDownloadPageLoadOverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.StartOfflineMapEvent;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The download tab of the offline maps: packages downloading (pause, go on, delete), packages
 * downloaded by province, and, before anything is downloaded, the nationwide base and the current
 * city to start with. Downloads start from StartOfflineMapEvent (the city tab) and report their
 * progress through the map SDK's listener.
 */
public class DownloadManageFragment extends Fragment implements
        PeldenoOfflineMapManager.PeldenoOfflineMapStatusListener {
    private PeldenoOfflineMapManager mManager;
    private View mDownloadingLayer;
    private View mSuggestLayer;
    private DownloadingAdapter mDownloadingAdapter;
    private FinishDownloadAdatper mFinishAdapter;
    private OfflineMapListAdapter mSuggestAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_download_manage, container, false);
        mDownloadingLayer = view.findViewById(R.id.downloading_layer);
        mSuggestLayer = view.findViewById(R.id.suggest_layer);
        mManager = PeldenoOfflineMapManager.getInstance(getActivity());
        mManager.setOfflineMapEventUpdateListener(this);
        mManager.registerNetWorkStateChange(getActivity());
        PeldenoOfflineMapManager.initAllBaiduCityDb(getActivity(), mManager);

        mDownloadingAdapter = new DownloadingAdapter(getActivity(),
                mManager.getDownloadingList(mManager.getOfflineUpdateInfo()));
        ((ListView) view.findViewById(R.id.downloading_list)).setAdapter(mDownloadingAdapter);
        mFinishAdapter = new FinishDownloadAdatper(getActivity(),
                RecordDataPool.getInstance(getActivity()).getDownloadProvinceList());
        ((ExpandableListView) view.findViewById(R.id.finish_list)).setAdapter(mFinishAdapter);
        mSuggestAdapter = new OfflineMapListAdapter(getActivity(), PeldenoOfflineMapManager.addData(getActivity(), mManager));
        // A tap in the suggest list calls the same handler the bus uses, so the storage check and
        // the refresh apply on both paths.
        mSuggestAdapter.setDownloadClickListener(new OfflineMapListAdapter.DownloadCallback() {
            @Override
            public void downloadClick(PeldenoOfflineMapUpdateElement updateElement) {
                onEventMainThread(new StartOfflineMapEvent(updateElement.cityID, updateElement.size));
            }
        });
        ((ListView) view.findViewById(R.id.suggest_list)).setAdapter(mSuggestAdapter);
        showLayers();
        // Registration comes last, so bus events posted while the views are still being built are
        // not delivered here.
        EventBusManager.global().register(this);
        return view;
    }

    /** The activity has both tabs now: the city tab may fill its lists from the city table. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted from onActivityCreated rather than onCreateView, so it goes out only after this
        // fragment's setup, including the city table, has finished.
        EventBusManager.global().post(new OfflineDownloadPageLoadOverEvent());
    }

    private void showLayers() {
        // The downloading layer shows only while its adapter has rows; the suggest layer shows
        // only while the manager reports no update info at all.
        ViewUtils.setVisible(mDownloadingLayer, mDownloadingAdapter.getCount() > 0);
        ViewUtils.setVisible(mSuggestLayer, mManager.getOfflineUpdateInfo().isEmpty());
    }

    private void refresh() {
        // The list that getList returns is cleared and refilled in place rather than replaced,
        // because notifyMapDownloadUpdate patches that same list.
        mDownloadingAdapter.getList().clear();
        mDownloadingAdapter.getList().addAll(mManager.getDownloadingList(mManager.getOfflineUpdateInfo()));
        mDownloadingAdapter.notifyDataSetChanged();
        // The record pool is reset before its province list is read, so the finished list includes
        // packages that have just completed.
        RecordDataPool.getInstance(getActivity()).resetDataPool(getActivity());
        mFinishAdapter.setGroupList(RecordDataPool.getInstance(getActivity()).getDownloadProvinceList());
        showLayers();
    }

    public void onEventMainThread(StartOfflineMapEvent event) {
        // event.size is the package size in bytes; when storage is short, a toast is shown and
        // neither the manager nor the lists change.
        if (!MemoryUtils.isDownloadBaiduDataEnough(event.size)) {
            ToastUtils.show(getActivity(), getString(R.string.out_of_memory));
            return;
        }
        mManager.start(event.cityId);
        refresh();
    }

    public void onEventMainThread(HiddenDownloadLayerEvent event) {
        refresh();
    }

    @Override
    public void notifyMapDownloadUpdate(PeldenoOfflineMapUpdateElement updateInfo) {
        // Every row whose cityID matches is replaced by the reported element. For example, with
        // rows for ids 10 and 20 and an update for id 20 at ratio 55, row 0 is left alone and row
        // 1 gets the new element. An id not in the list changes no row, but the change event is
        // still posted.
        List<PeldenoOfflineMapUpdateElement> list = mDownloadingAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).cityID == updateInfo.cityID) {
                list.set(i, updateInfo);
            }
        }
        mDownloadingAdapter.notifyDataSetChanged();
        // Broadcasts the city's new status on the global bus, so other screens can update without
        // holding this fragment.
        EventBusManager.global().post(new ElementChangeEvent(updateInfo.cityID, updateInfo.status));
    }

    @Override
    public void notifyVersionsUpdate(PeldenoOfflineMapUpdateElement element) {
        // Version and new-map notices go through the full refresh instead of the row patch used
        // for progress.
        refresh();
    }

    @Override
    public void notifyNewMap(int cityID) {
        refresh();
    }

    @Override
    public void notifyNetworkIsNotWifi() {
    }

    @Override
    public void onDestroyView() {
        // The downloading adapter is also taken off the global bus and the manager listener is
        // cleared, so no callback reaches views that are gone.
        EventBusManager.global().unregister(this);
        EventBusManager.global().unregister(mDownloadingAdapter);
        mManager.setOfflineMapEventUpdateListener(null);
        mManager.unRegisterNetWorkStateChange(getActivity());
        super.onDestroyView();
    }
}
