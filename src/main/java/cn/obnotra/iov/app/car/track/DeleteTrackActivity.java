/*
 * Lists the trips of one car and track type and deletes them one at a time. onCreate reads the car
 * id and type from the intent and wires each row's delete button to a confirm dialog. It also
 * starts a list load whose pages are appended to mList, the list handed to the adapter. delete()
 * sends the request and, on success, removes the row through the adapter and marks the result OK.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The trips of one track list tab (trackType ALL, MERGE or COLLECT), each with a delete button;
 * a trip is deleted on the server after a confirmation. RESULT_OK once anything was deleted.
 */
public class DeleteTrackActivity extends BaseActivity {

    /**
     * Car id and track type from the intent; both are passed unchanged to the loader and to every
     * delete request.
     */
    private String mCid;
    private int mType;
    /**
     * Rows in the order the loader delivered them; this same list object was given to the adapter
     * when it was made.
     */
    private final List<TrackListData> mList = new ArrayList<>();
    private DeleteTrackAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_track);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.delete_track));
        mCid = IntentExtra.getCarId(getIntent());
        mType = IntentExtra.getTrackType(getIntent());
        RecyclerView recycler = (RecyclerView) findViewById(R.id.track_list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeleteTrackAdapter(this, mCid, mList);
        mAdapter.setOnDeleteClickListener(new DeleteTrackAdapter.onDeleteListener() {
            @Override
            public void onDelete(final TrackListData data) {
                DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.delete_track),
                        getString(R.string.delete_track_confirm), getString(R.string.delete), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button deletes; cancel or dismissing the
                                // dialog leaves the row untouched.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    delete(data);
                                }
                            }
                        });
            }
        });
        recycler.setAdapter(mAdapter);
        // The listener ignores param and hasMore, so this screen never asks for a next page
        // itself.
        TrackListLoader.load(mCid, mType, IntentExtra.getTraceStartTime(getIntent()), 1, null,
                new TrackListLoader.Listener() {
                    @Override
                    public void onPage(List<TrackListData> page, String param, boolean hasMore) {
                        // A null page still triggers a refresh, which leaves the list as it was.
                        if (page != null) {
                            mList.addAll(page);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(AppServerResJO failure) {
                        // A null failure means no server reply, so the generic network text is
                        // shown; otherwise the server's own message is shown.
                        ToastUtils.showFailure(mActivity, failure == null
                                ? getString(R.string.common_text_net_error) : failure.getMsg());
                    }

                    @Override
                    public boolean isGone() {
                        // Reports true once the activity is destroyed, so the loader can tell that
                        // results are no longer wanted.
                        return isDestroyedCompat();
                    }
                });
    }

    private void delete(final TrackListData data) {
        // The blocking dialog stays up for the whole request; each of the three outcomes dismisses
        // it.
        mBlockDialog.show();
        CarWebService.getInstance().deleteTrack(true, data.traceid, mCid, mType,
                new MyAppServerTaskCallback<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(DeleteTrackTask.QueryParams p, DeleteTrackTask.BodyJO b, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // The row is removed by its traceid, and only after the server confirmed
                        // the delete.
                        mAdapter.removeData(data.traceid);
                        // RESULT_OK is never reset, so one successful delete keeps the result OK
                        // even if later deletes fail.
                        setResult(Activity.RESULT_OK);
                    }

                    @Override
                    public void onFailure(DeleteTrackTask.QueryParams p, DeleteTrackTask.BodyJO b, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false after destroy, telling the callback that the response is
                        // no longer wanted.
                        return !isDestroyedCompat();
                    }
                });
    }
}
