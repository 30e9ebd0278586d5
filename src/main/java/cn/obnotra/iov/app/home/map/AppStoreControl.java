/*
 * Drives the home map's horizontal strip of car apps. updateCarAppStore stores the car id and has
 * the adapter reload its list from MainActivity. It then collects the app ids of the loaded apps
 * and asks AppWebService for update info; a successful reply with apps reloads the adapter for the
 * car id in the reply. Both setAppMask and the adapter cast the activity to MainActivity, so it
 * must be one.
 */
package cn.obnotra.iov.app.home.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.widget.drag.DragRecyclerView;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarAppInfoTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class AppStoreControl {

    Activity mActivity;
    @BindView(R.id.car_app_recyclerview)
    DragRecyclerView mRecyclerView;
    @BindView(R.id.home_map_app_store_layout)
    View mAppLayout;

    String mCarId;
    CarAppAdapter mRecyclerAdapter;

    /**
     * Binding must come before onCreate, which uses mRecyclerView.
     */
    public AppStoreControl(Activity activity, View root) {
        mActivity = activity;
        ButterKnife.bind(this, root);
        onCreate();
        onResume();
    }


    public void onCreate() {
        mRecyclerAdapter = new CarAppAdapter(mActivity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * true shows the app list, hides the add-car layout and registers the list with the drawer
     * layout. false does the reverse without unregistering.
     */
    public void setAppMask(boolean isShow) {
        mRecyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mAppLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (isShow) {
            ((MainActivity) mActivity).addViewInDrawerLayout(mRecyclerView);
        }
    }

    public void updateCarAppStore(String carId) {
        // A blank id is ignored, so mCarId keeps its previous value.
        if (MyTextUtils.isNotBlank(carId)) {
            mCarId = carId;
            mRecyclerView.setTag(carId);
            mRecyclerAdapter.notifyDataSetChanged(carId);
            updateCarAppInfo(carId);
        }
    }

    private void updateCarAppInfo(String carId) {
        if (MyTextUtils.isBlank(carId)) {
            return;
        }

        // This is the adapter's live list, already reloaded for carId by updateCarAppStore.
        List<CarAppInfo> list = mRecyclerAdapter.getAppList();
        // With no apps loaded, no request is sent.
        if (list != null && list.size() > 0) {
            int size = list.size();
            // The array has one slot per list entry. Null items and blank ids are skipped, which
            // leaves trailing nulls: ids "a", "", "c" give {"a","c",null}.
            String[] appids = new String[size];
            int index = 0;
            for (int i = 0; i < size; i++) {
                if (list.get(i) != null && MyTextUtils.isNotBlank(list.get(i).app_id)) {
                    appids[index++] = list.get(i).app_id;
                }
            }

            getCarAppUpdateInfo(carId, appids);
        }
    }

    /**
     * Repeats the refresh for the last stored car id; it does nothing if none was stored.
     */
    public void cmdUpdateCarAppStore() {
        updateCarAppStore(mCarId);
    }

    public void cmdUpdateCarAppInfo(String carId, String[] appids) {
        if (MyTextUtils.isBlank(carId)) {
            return;
        }

        // Without explicit ids, they are collected from the adapter's current list instead.
        if (appids == null || appids.length == 0) {
            updateCarAppInfo(carId);
        } else {
            getCarAppUpdateInfo(carId, appids);
        }
    }

    private void getCarAppUpdateInfo(final String carId, String[] appids) {
        MyAppServerTaskCallback<GetCarAppInfoTask.QueryParams, GetCarAppInfoTask.BodyJO, GetCarAppInfoTask.ResJO> callback = new MyAppServerTaskCallback<GetCarAppInfoTask.QueryParams, GetCarAppInfoTask.BodyJO, GetCarAppInfoTask.ResJO>() {
            @Override
            public void onSuccess(GetCarAppInfoTask.QueryParams params, GetCarAppInfoTask.BodyJO responseBody, GetCarAppInfoTask.ResJO responseJO) {
                // The adapter is reloaded only when the reply names a car and lists at least one
                // app. It reloads for the reply's cid, which also becomes the adapter's current
                // car.
                if (MyTextUtils.isNotBlank(responseJO.cid) && responseJO.result.apps != null && responseJO.result.apps.size() > 0) {
                    mRecyclerAdapter.notifyDataSetChanged(responseJO.cid);
                }
            }

            @Override
            public void onFailure(GetCarAppInfoTask.QueryParams params, GetCarAppInfoTask.BodyJO responseBody, GetCarAppInfoTask.ResJO responseJO) {
                // Server-side failures show a toast; transport errors in onError are silently
                // ignored.
                ToastUtils.showFailure(mActivity, responseJO);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        };
        AppWebService.getInstance().getCarAppsUpdateInfo(carId, appids, callback);
    }

    @OnClick(R.id.home_map_app_store_layout)
    public void goAddCar() {
        String title = mActivity.getString(R.string.dialog_title);
        String tip = mActivity.getString(R.string.car_app_dialog_tip);
        String cancel = mActivity.getString(R.string.back);
        String confirm = mActivity.getString(R.string.add_car);
        DialogUtils.showAlertDialogChoose(mActivity, title, tip, cancel, confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int negativeRet = DialogInterface.BUTTON_NEGATIVE;
                        if (which == negativeRet) {
                            StatisticsUtils.onEvent(mActivity, "friend_add_car");
                            PeldenoStatsCommonAgent.onEvent(mActivity, "2102");
                            PeldenoStatsCommonAgent.onEvent(mActivity, "290306");
                            ActivityNav.car().startAddCar(mActivity, null);
                        }
                    }
                });
    }
}
