/*
 * Looks up parking lots either near coordinates or by keyword and position, and hands the lots and
 * the provider name to the registered MyCallBack. After a successful lookup it polls every 30
 * seconds for updated space counts, using the comma-joined ids of the last result. The two
 * lookups, the polling runnable and start/stop share parkIds, isUpdateParkingInfoStop and one
 * Handler. No response is accepted once the hosting ParkingMainActivity reports itself destroyed,
 * in the case where it is a BaseActivity.
 */
package cn.obnotra.iov.app.home.parking;

import android.content.Context;
import android.os.Handler;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetParkingByCoordinateTask;
import cn.obnotra.iov.app.webapi.task.GetParkingByRegionTask;
import cn.obnotra.iov.app.webapi.task.UpdateParkingInfoTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取附近停车场接口调用帮助类
 */
public class GetParkingDataHelper {

    private static final String TAG = "GetParkingDataHelper";
    /**
     * Result count sent with both lookups.
     */
    private static final int QUERY_NUM = 50;  // 每次请求50

    private ParkingMainActivity mMainActivity;
    private MyCallBack mMyCallBack;
    // 停车场id字符串，以逗号隔开
    private String parkIds;
    // 是否停止刷新停车场数据
    private boolean isUpdateParkingInfoStop;
    // 开始和停止更新停车位信息的的Handler
    private Handler mHandler = new Handler();
    // 每隔N秒更新一次停车位数据
    private Runnable mUpdateParkingInfoRunable = new Runnable() {
        // Sends an update first, then re-posts itself 30000 ms later unless stopped.
        @Override
        public void run() {
            // 更新停车位数据
            updateParkingNum(parkIds);
            if (!isUpdateParkingInfoStop) {
                mHandler.postDelayed(mUpdateParkingInfoRunable, 30000L);
            }
        }
    };

    public GetParkingDataHelper(Context mainActivity) {
        // The cast means any Context other than a ParkingMainActivity throws ClassCastException.
        this.mMainActivity = (ParkingMainActivity) mainActivity;
    }


    public void addParkingDataUpdateCallBack(MyCallBack myCallBack) {
        this.mMyCallBack = myCallBack;
    }

    /**
     * 根据经纬度查询附近停车场信息  拿到id等相关信息   然后进行调用搜索停车位的接口
     */
    public void getParkingByCoordinate() {

        // Sends the activity's initial and fresh coordinates along with the result count.
        UserWebService.getInstance().getParkingByCoordinate(true, mMainActivity.getInitLat(),
                mMainActivity.getInitLng(), mMainActivity.getFreshLat(), mMainActivity.getFreshLng(),
                QUERY_NUM,
                new MyAppServerGetTaskCallback<GetParkingByCoordinateTask.QueryParams, GetParkingByCoordinateTask.ResJO>() {

                    @Override
                    public boolean acceptResp() {
                        // Accepts the response only while the activity is not destroyed, when it
                        // is a BaseActivity; otherwise always.
                        if (mMainActivity instanceof BaseActivity) {
                            return !mMainActivity.isDestroyedCompat();
                        }
                        return true;
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onSuccess(GetParkingByCoordinateTask.QueryParams requestParams,
                                          Void param, GetParkingByCoordinateTask.ResJO response) {
                        // With no callback registered, the whole success path is skipped,
                        // including storing ids and scheduling the poll.
                        if (mMyCallBack != null) {
                            if (response == null || response.result == null) {
                                ToastUtils.showFailure(mMainActivity, response);
                                return;
                            }
                            mMyCallBack.onGetParkingData(response.result.parks, response.result.provider);

                            parkIds = getParkIds(response.result.parks);

                            // Removing first keeps a single pending poll when lookups repeat. If
                            // stopUpdateParkingInfo was called earlier, the flag is still set, so
                            // this poll runs once and does not repeat.
                            mHandler.removeCallbacks(mUpdateParkingInfoRunable);
                            mHandler.postDelayed(mUpdateParkingInfoRunable, 30000L);
                        }
                    }

                    @Override
                    public void onFailure(GetParkingByCoordinateTask.QueryParams requestParams,
                                          Void param, GetParkingByCoordinateTask.ResJO response) {
                        ToastUtils.showFailure(mMainActivity, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mMainActivity);
                    }

                });
    }

    /**
     * 根据关键字查询停车场信息  拿到id等相关信息   然后进行调用搜索停车位的接口
     */
    public void getParkingByRegion(String keyWord, double lat, double lng) {

        // Same flow as the coordinate lookup, keyed by keyword and the given position.
        UserWebService.getInstance().getParkingByRegion(true, keyWord, lat, lng,
                QUERY_NUM,
                new MyAppServerGetTaskCallback<GetParkingByRegionTask.QueryParams, GetParkingByRegionTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        if (mMainActivity instanceof BaseActivity) {
                            return !mMainActivity.isDestroyedCompat();
                        }
                        return true;
                    }
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onSuccess(GetParkingByRegionTask.QueryParams requestParams,
                                          Void param, GetParkingByRegionTask.ResJO response) {
                        if (mMyCallBack != null) {
                            if (response == null || response.result == null) {
                                ToastUtils.showFailure(mMainActivity, response);
                                return;
                            }
                            mMyCallBack.onGetParkingData(response.result.parks, response.result.provider);


                            parkIds = getParkIds(response.result.parks);

                            mHandler.removeCallbacks(mUpdateParkingInfoRunable);
                            mHandler.postDelayed(mUpdateParkingInfoRunable, 30000L);
                        }
                    }

                    @Override
                    public void onFailure(GetParkingByRegionTask.QueryParams requestParams,
                                          Void param, GetParkingByRegionTask.ResJO response) {
                        ToastUtils.showFailure(mMainActivity, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mMainActivity);
                    }

                });
    }

    /**
     * 每隔三十秒刷新停车位信息
     */
    public void updateParkingNum(String ids) {
        // parkIds is null until a lookup succeeds, so early polls send nothing; an empty string
        // still sends a request.
        if (ids == null) {
            return;
        }
        UserWebService.getInstance().updateParkingData(
                true, ids, mMainActivity.getFreshLat(), mMainActivity.getFreshLng(),
                new MyAppServerGetTaskCallback<UpdateParkingInfoTask.QueryParams, UpdateParkingInfoTask.ResJO>() {

                    @Override
                    public boolean acceptResp() {
                        if (mMainActivity instanceof BaseActivity) {
                            return !mMainActivity.isDestroyedCompat();
                        }
                        return true;
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onSuccess(UpdateParkingInfoTask.QueryParams requestParams,
                                          Void param, UpdateParkingInfoTask.ResJO response) {
                        // Only a complete response is passed on. Failures and errors during
                        // polling show nothing, so the list keeps its last data.
                        if (mMyCallBack != null && response != null && response.result != null) {
                            mMyCallBack.onParkingInfoUpdate(response.result.parks, response.result.provider);
                        }
                    }

                    @Override
                    public void onFailure(UpdateParkingInfoTask.QueryParams requestParams,
                                          Void param, UpdateParkingInfoTask.ResJO response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 停止更新停车位信息
     */
    public void stopUpdateParkingInfo() {
        // The flag also keeps a poll from repeating when a later lookup's success schedules one.
        isUpdateParkingInfoStop = true;
        mHandler.removeCallbacks(mUpdateParkingInfoRunable);
    }

    /**
     * 开始更新停车位信息
     */
    public void startUpdateParkingInfo() {
        isUpdateParkingInfoStop = false;
        // Runs an update on the next loop pass and repeats every 30 s; unlike the lookup
        // callbacks, it does not remove a run that is already pending.
        mHandler.post(mUpdateParkingInfoRunable);
    }

    /**
     * 停车场数据的查询方式
     */
    public enum UpdateParkingDataType {
        COORDINATE, REGION
    }

    /**
     * Joins the lot ids in list order. Example: ids 7 and 9 give "7,9"; a null or empty list gives
     * "".
     */
    private String getParkIds(ArrayList<ParkingInfo> parks) {
        StringBuffer stringBuffer = new StringBuffer();
        if (parks != null && parks.size() >= 1) {
            for (int i = 0; i < parks.size(); i++) {
                stringBuffer.append(parks.get(i).park);
                if (i != parks.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        } else {
            return "";
        }
        return stringBuffer.toString();
    }

    /**
     * 回调接口
     */
    public interface MyCallBack {
        /**
         * Called with lookup results; onParkingInfoUpdate is called with polled refreshes.
         */
        void onGetParkingData(List<ParkingInfo> parkingInfoList, String providerName);

        void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String providerName);
    }


}
