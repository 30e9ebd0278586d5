/*
 * Fetches the user's car list and, through its own ResponsePostProcessor, writes the results to
 * local storage before callers see them. process first saves the whole reply through AppHelper's
 * car data, then writes minimal CarInfo records (id and wifi flag) to Realm. If any car is marked
 * as cached, it stops there. Otherwise it clears all stored car apps, saves the apps from the
 * reply, and posts a sticky CarListUpdateEvent listing the car ids. ResultItem.toContentValues
 * maps a car's fields into a CarInfoTable row.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarListUpdateEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.zenrenex.peldeno.app.model.CarInfo;
import cn.zenrenex.peldeno.app.utils.data.RealmDbUtils;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * 我的车列表
 */
public class GetMyCarListTask extends AppServerRequest<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO>
        implements ResponsePostProcessor<GetMyCarListTask.QueryParams, Void, GetMyCarListTask.ResJO> {

    public GetMyCarListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.GET_CAR_LIST, queryParams, true, ResJO.class,
                callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        QueryParams queryParams = request.getQueryParams();
        // The car list is saved before the cache check, so even a cached reply rewrites the stored
        // list; a false return aborts processing with a RuntimeException.
        if (!appHelper.getCarData().saveMyCarList(queryParams.userId, response)) {
            throw new RuntimeException(":保存我的车列表失败");
        }
        ArrayList<CarInfo> carInfoList = new ArrayList<>();
        // Only cid and the wifi flag are copied; for example, items {cid "a", wifi_set 1} and null
        // give one CarInfo with wifiSetEnabled true.
        for (ResJO.ResultItem resultItem : response.result) {
            // 去掉可能存在的null车辆
            if (resultItem != null) {
                CarInfo carInfo = new CarInfo();
                carInfo.id = resultItem.cid;
                carInfo.wifiSetEnabled = resultItem.wifiSetEnabled();
                carInfoList.add(carInfo);
            }
        }
        // Realm is updated before the cache check, so it also runs for cached replies.
        RealmDbUtils.insertOrUpdate(carInfoList);
        // 检验是否是缓存结果
        for (ResJO.ResultItem resultItem : response.result) {
            // 去掉可能存在的null车辆
            if (resultItem != null) {
                // One cached item is enough to return early; for example, with three cars where
                // the second has is_cache 1, the car apps are not deleted, not saved again, and no
                // update event is posted.
                if (resultItem.isCache()) {
                    Log.d(GetMyCarListTask.class.getSimpleName(), ":车应用数据为空, 车id:" + resultItem
                            .cid);
                    return response;
                }
            }
        }
        // 来自服务端的数据, 先删除本地缓存的所有车应用数据, 然后保存服务端返回的数据到本地
        if (!DbHelperCarAppInfo.deleteAllCarApps(appHelper.getUserId())) {
            Log.d(GetMyCarListTask.class.getSimpleName(), ":清空应用数据失败");
        }
        // Runs after the deletion, so the stored apps end up being exactly those in this reply; a
        // false return throws and no event is posted.
        if (!appHelper.getCarData().saveCarAppList(queryParams.userId, response)) {
            throw new RuntimeException(":保存我的车应用数据失败");
        }
        // 发现车更新了事件
        ArrayList<String> cidList = new ArrayList<>();
        for (ResJO.ResultItem resultItem : response.result) {
            if (resultItem != null) {
                cidList.add(resultItem.cid);
            }
        }
        // Posted as sticky, so subscribers that register later still receive the latest car id
        // list; null items are left out, as in the earlier loops.
        EventBusManager.global().postSticky(new CarListUpdateEvent(cidList));
        return response;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<ResultItem> result;

        public static class ResultItem {

            public String path;

            public String gid;

            public String cid;

            public String bind;

            public int bxfill;

            public int byfill;

            public String cbrand;

            public int verify_state;

            public String din;

            public String displacement;

            public String dtype;

            public String engine;

            public int is_cache;

            public String nickname;

            public String onlined;

            public String orgid;

            public String outline;

            public String plate;

            public String sos;

            public String typeid;

            /**
             * typename  车系
             */
            public String typename;

            public String vfn;

            public String vin;

            /**
             * modelname  车型
             */
            public String modelname;

            public String modelid;

            public long addtime;

            public String overallright;

            public ArrayList<CarAppInfo> apps;

            public int wifi_set;

            public boolean isCache() {
                // Only the value 1 counts as cached; 0 or any other number is treated as fresh
                // server data.
                return is_cache == 1;
            }

            /**
             * Only the value 1 enables wifi setting; every other value gives false.
             */
            public boolean wifiSetEnabled() {
                return wifi_set == 1;
            }

            /**
             * Copies car fields into a CarInfoTable row; is_cache, wifi_set, overallright and apps
             * are not included.
             */
            public ContentValues toContentValues() {
                CarInfoTable.ContentValuesBuilder builder = new CarInfoTable.ContentValuesBuilder()
                        .carId(cid)
                        .plateNum(plate)
                        .engineNum(engine)
                        .vin(vin)
                        .vfn(vfn)
                        .nickname(nickname)
                        .avatarPath(path)
                        .carDeviceCode(din)
                        .serviceOrgId(orgid)
                        .sosTelNum(sos)
                        .carGroupId(gid)
                        .carDeviceType(dtype)
                        .carDeviceOnlineStatus(onlined)
                        .appearanceImageUrl(outline)
                        .carDeviceBindStatus(bind)
                        .displacement(displacement)
                        .typename(typename)
                        .modelname(modelname)
                        .addtime(addtime)
                        .carBrandPath(cbrand)
                        .carVerifyStatus(verify_state)
                        .byFill(byfill)
                        .bxFill(bxfill)
                        .modelId(modelid)
                        .typeId(typeid);
                return builder.build();
            }
        }
    }
}
