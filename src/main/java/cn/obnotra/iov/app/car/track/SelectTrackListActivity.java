/*
 * Lets the user tick trips from one car's list and sends the ticked trips to a merge preview.
 * onCreate loads a single page of all trips, starting at the time passed in the intent, into
 * SelectTrackListAdapter. While the activity is registered on the global event bus, a
 * SelectPositionSizeEvent carrying the selection count enables the merge button. Pressing the
 * button hands the adapter to TrackDetailUtils.selectMergeTrack under REQUEST_PREVIEW. When the
 * preview returns RESULT_OK, its intent is set as this screen's result and the screen closes.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SelectPositionSizeEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks trips in a row to merge (from the time given, newest first). Merge previews them
 * (TrackDetailActivity, MERGE_PREVIEW), whose completion hands back the merged track's id under
 * TrackListActivity.MERGED_TRACK_ID_KEY, which this screen passes on.
 */
public class SelectTrackListActivity extends BaseActivity {
    /**
     * Request code for the merge preview; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_PREVIEW = 2067;

    private Button mMergeBtn;
    private SelectTrackListAdapter mAdapter;
    private String mCid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_track_list);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.merge_track));
        mCid = IntentExtra.getCarId(getIntent());
        mMergeBtn = (Button) findViewById(R.id.merge_btn);
        // Stays disabled until onEventMainThread reports at least two selected trips.
        mMergeBtn.setEnabled(false);
        mMergeBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The preview opened from here reports back through onActivityResult under
                // REQUEST_PREVIEW.
                TrackDetailUtils.selectMergeTrack(mActivity, mAdapter, mCid, REQUEST_PREVIEW, getPageInfo());
            }
        });
        mAdapter = new SelectTrackListAdapter(this, mCid, new ArrayList<SelectTrackListAdapter.TrackSelectItem>());
        ((ListView) findViewById(R.id.track_list)).setAdapter(mAdapter);
        // Registration must come before selection events can arrive; onDestroy unregisters before
        // the activity goes away.
        EventBusManager.global().register(this);
        // Only page 1 is requested (cursor null) and no further pages are fetched, so the picker
        // offers just that first page.
        TrackListLoader.load(mCid, TrackListActivity.ALL, IntentExtra.getTraceStartTime(getIntent()), 1, null,
                new TrackListLoader.Listener() {
                    @Override
                    public void onPage(List<TrackListData> page, String param, boolean hasMore) {
                        List<SelectTrackListAdapter.TrackSelectItem> items = new ArrayList<>();
                        for (int i = 0; page != null && i < page.size(); i++) {
                            SelectTrackListAdapter.TrackSelectItem item = new SelectTrackListAdapter.TrackSelectItem();
                            item.trackListData = page.get(i);
                            items.add(item);
                        }
                        // Each delivered page replaces the adapter's list rather than appending to
                        // it; a null page leaves it empty.
                        mAdapter.setList(items);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(AppServerResJO failure) {
                        // A null failure is shown as the generic network error; otherwise the
                        // server's message is used.
                        ToastUtils.showFailure(mActivity, failure == null
                                ? getString(R.string.common_text_net_error) : failure.getMsg());
                    }

                    @Override
                    public boolean isGone() {
                        // Once the activity is destroyed, the loader is told to drop the result.
                        return isDestroyedCompat();
                    }
                });
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SelectPositionSizeEvent event) {
        // Merging needs at least two trips.
        mMergeBtn.setEnabled(event.size >= 2);
        // The label shows the current count, including 0 or 1, while the button stays disabled.
        mMergeBtn.setText(getString(R.string.merge_track_count, event.size));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled previews are ignored, so the picker stays open. On
        // RESULT_OK the preview's intent, which holds the merged id, is passed on unchanged.
        if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusManager.global().unregister(this);
        super.onDestroy();
    }
}
