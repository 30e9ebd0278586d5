/*
 * Edits an ordered list of route points for a group, in which waypoints (type 0) come before a
 * single destination (type 1) kept last, and saves the list to the server. The list arrives in the
 * starting intent and is shared by reference with DestinationAdapter. The adapter draws it and
 * calls back into clearAll, deleteLocation and addPathLocation. Picked places come back through
 * onActivityResult and are copied into an existing row. updateSaveDataState enables the save title
 * only when the list can be sent. A successful save returns the sent list as this activity's
 * result.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.PassPointModTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class DestinationActivity extends BaseActivity {

    @BindView(R.id.header_right_title)
    TextView mHeaderRightTv;

    @BindView(R.id.destinations_list)
    PullToRefreshRecyclerView mRecyclerView;

    /**
     * Built in initViews over the same list object as mLocations, so every change to the list must
     * be followed by a notify call.
     */
    private DestinationAdapter mAdapter = null;
    private ArrayList<PassPointResJo> mLocations;
    /**
     * Holds the starting list's text form, or stays null when the screen opened with no points. It
     * decides whether saving needs confirmation and whether a lone blank entry blocks saving.
     */
    private String mInitLocationsStr = null;
    private String mGroupId;

    /**
     * Only picker results that carry this request code are applied in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE_LOCATION = 64;
    public static final int MAX_LOCATION_NUM = 9;

    @Override
    public String[] getStatsPageInfo() {
        return new String[] {"1270004"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout must be set before the header and ButterKnife bind to it. Binding must come
        // before loadData, which colours mHeaderRightTv, and loadData must come before initViews,
        // which hands mLocations to the adapter.
        setContentView(R.layout.activity_destination);
        bindHeaderView();
        ButterKnife.bind(this);
        loadData();
        initViews();
    }

    private void initViews() {
        setLeftTitleShowIcon(getString(R.string.cancel));
        setRightTitle(getString(R.string.save));
        mAdapter = new DestinationAdapter(mActivity, mLocations);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mLocations = IntentExtra.getPassPoints(intent);
        // A missing extra is treated as an empty list, so later code never sees null.
        if (mLocations == null) {
            mLocations = new ArrayList<>();
        }
        // A prefilled list is snapshotted and can be saved at once. An empty one gets a blank
        // destination row, and saving stays off until that row is filled.
        if (mLocations.size() > 0) {
            mInitLocationsStr = mLocations.toString();
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text));
            mHeaderRightTv.setEnabled(true);
        } else {
            addDestinationView();
            mHeaderRightTv.setEnabled(false);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
    }

    @OnClick(R.id.header_right_title)
    void setSaveClick() {
        String locationsStr = mLocations.toString();
        // When the screen started empty, saving goes ahead directly. Otherwise a confirmation
        // dialog is shown, which closes on any button, and saveData runs only when the pressed
        // button is BUTTON_NEGATIVE.
        if (mInitLocationsStr == null && MyTextUtils.isNotBlank(locationsStr)) {
            saveData();
        } else {
            DialogUtils.showAlertDialogChoose(mActivity,
                    getString(R.string.text_prompt),
                    getString(R.string.whether_mod_location),
                    getString(R.string.text_cancel),
                    getString(R.string.text_determine),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (DialogInterface.BUTTON_NEGATIVE == which) {
                                saveData();
                            }
                        }
                    });
        }
    }

    private void addDestinationView() {
        PassPointResJo jo = new PassPointResJo();
        // Type 1 makes the adapter draw this entry as the destination row.
        jo.type = 1; // 设置为目的地
        mLocations.add(jo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_LOCATION && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing position defaults to -1, which updateItem's bounds check rejects, as
                // it does a null location.
                int choosePosition = data.getIntExtra("choose_position_key", -1);
                PassPointResJo jo = (PassPointResJo) data.getSerializableExtra("destination_choose_location_key");
                updateItem(choosePosition, jo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The save state is recomputed on every resume, after any location result has been
        // applied.
        updateSaveDataState();
    }

    public void clearAll() {
        mLocations.clear();
        // A blank destination is added back so the list keeps one entry. If the screen started
        // prefilled, the save state then allows sending the cleared list.
        addDestinationView();
        mAdapter.notifyDataSetChanged();
        updateSaveDataState();
    }

    public void deleteLocation(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= mLocations.size()) {
            return;
        }

        mLocations.remove(position);
        mAdapter.notifyDataSetChanged();
        updateSaveDataState();
    }

    public void addPathLocation() {
        PassPointResJo jo = new PassPointResJo();
        jo.type = 0; // 设置为途径地
        // Inserting at size minus one keeps the destination last. For example, with [destination]
        // the waypoint goes to index 0. This needs a nonempty list.
        mLocations.add(mLocations.size() - 1, jo);
        mAdapter.notifyDataSetChanged();
        // The new waypoint has no address yet, so saving is turned off until it is filled.
        mHeaderRightTv.setEnabled(false);
        mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
    }

    /**
     * Only the coordinates and address texts are copied into the existing entry, so its type and
     * position stay the same, and just that one row is redrawn.
     */
    private void updateItem(int position, PassPointResJo jo) {
        if (position < 0 || position >= mLocations.size() || jo == null) {
            return;
        }
        PassPointResJo item = mLocations.get(position);
        item.lat = jo.lat;
        item.lng = jo.lng;
        item.sub_address = jo.sub_address;
        item.address = jo.address;
        mAdapter.notifyItemChanged(position);
    }

    private void saveData() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "14010201");
        // The blocking dialog is created once and reused. Each response path below dismisses it.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        ArrayList<PassPointResJo> passPoints;
        // A single unfilled entry is sent as an empty list, which lets a prefilled route be
        // cleared on the server.
        if (mLocations.size() == 1 && isInvalidLocation(mLocations.get(0))) {
            passPoints = new ArrayList<>();
        } else {
            passPoints = mLocations;
        }
        UserWebService.getInstance().updatePassPoints(mGroupId, passPoints,
                new MyAppServerTaskCallback<PassPointModTask.QueryParams,
                        PassPointModTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(PassPointModTask.QueryParams queryParams,
                            PassPointModTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        Intent data = new Intent();
                        // The result carries the list that was actually sent, so it is empty when
                        // the lone entry was blank.
                        IntentExtra.setPassPoints(data, passPoints);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(PassPointModTask.QueryParams queryParams,
                            PassPointModTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Tells the callback whether this activity can still take the response,
                        // which is false once it has been destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void updateSaveDataState() {
        // With two or more entries, any unfilled one disables saving.
        if (mLocations.size() > 1) {
            for (PassPointResJo jo : mLocations) {
                if (isInvalidLocation(jo)) {
                    mHeaderRightTv.setEnabled(false);
                    mHeaderRightTv.setTextColor(
                            getResources().getColor(R.color.header_text_un_enabled));
                    return;
                }
            }
        }
        // A lone unfilled entry blocks saving only when the screen started empty. If it started
        // with points, the same state means "clear the route" and stays saveable.
        if (mInitLocationsStr == null && mLocations.size() == 1
                && isInvalidLocation(mLocations.get(0))) {
            mHeaderRightTv.setEnabled(false);
            mHeaderRightTv.setTextColor(
                    getResources().getColor(R.color.header_text_un_enabled));
            return;
        }
        mHeaderRightTv.setEnabled(true);
        mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text));
    }

    private boolean isInvalidLocation(PassPointResJo jo) {
        // An entry counts as unfilled when its address is blank or either coordinate is below 1,
        // as with zero coordinates.
        return MyTextUtils.isBlank(jo.address) || jo.lat < 1 || jo.lng < 1;
    }

}
