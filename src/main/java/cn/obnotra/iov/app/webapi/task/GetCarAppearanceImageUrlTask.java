/*
 * Fetches appearance image URLs for cars by GET and writes each one into the local car table. The
 * response passes through process, which walks result.outlines, skips null entries and entries
 * without a usable cid, and calls updateCar for the rest. updateCar builds ContentValues holding
 * only the image URL and saves them under the user id from AppHelper. A failed save is only
 * logged, so the response is still returned.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetCarAppearanceImageUrlTask extends AppServerRequest<GetCarAppearanceImageUrlTask.QueryParams, Void, GetCarAppearanceImageUrlTask.ResJO> implements ResponsePostProcessor<GetCarAppearanceImageUrlTask.QueryParams, Void, GetCarAppearanceImageUrlTask.ResJO> {

    /**
     * 批量获取车外观图片url
     */
    public GetCarAppearanceImageUrlTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_APPEARANCE_IMAGE_URL, queryParams, true, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        // Assumes result and result.outlines are present; each element is then checked on its own.
        for (ResJO.CarAppearanceImage carAppearanceImage : response.result.outlines) {
            if (carAppearanceImage == null) {
                continue;
            }
            // Entries whose cid fails MyTextUtils.isNotBlank are skipped, since cid is the key
            // passed to saveCarInfo. The outline itself is not checked, so a null URL is still
            // passed on.
            if (MyTextUtils.isNotBlank(carAppearanceImage.cid)) {
                updateCar("GetCarAppearanceImageUrlCallback", carAppearanceImage.cid, carAppearanceImage.outline);
            }
        }
        return response;
    }

    /**
     * updateCar is public and static, so other code can record an image URL for a car the same
     * way; tag only labels the error log.
     */
    public static void updateCar(String tag, String carId, String url) {
        AppHelper appHelper = AppHelper.getInstance();
        // The builder sets only the appearance image URL, so saveCarInfo receives ContentValues
        // holding that single value for this car.
        ContentValues carValues = new CarInfoTable.ContentValuesBuilder().appearanceImageUrl(url).build();
        // The row is addressed by appHelper.getUserId(), not by the userId in the request's
        // QueryParams.
        boolean ok = appHelper.getCarData().saveCarInfo(appHelper.getUserId(), carId, carValues);
        // A failed save is logged rather than thrown, so one entry that cannot be saved does not
        // stop the loop in process.
        if (!ok) {
            Log.e(tag, ":更新车信息失败，carId:" + carId + "，url:" + url);
        }
    }

    @Override
    public boolean throwProcessError() {
        // Returns false, as GetCarAppInfoTask does.
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * carId goes out under the cid key, and the reply lists each outline with its own cid,
         * which process uses to pick the car to update.
         */
        @QueryParam(key = "cid")
        public String carId;

    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<CarAppearanceImage> outlines;
        }

        public static class CarAppearanceImage {
            public String cid;
            public String outline;
        }
    }
}
