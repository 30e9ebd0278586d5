/*
 * Wraps the app server's car-related endpoints in one process-wide service. Each public method
 * fills a task's query parameters and, where the task takes one, a request body, then hands the
 * task off to run and reports through the caller's callback. Almost every method stamps the
 * request with getUserId() and getSessionId() from the WebService base class; the brand, series,
 * model and city list calls do not. Tasks go out one of two ways: built and passed to
 * VolleyRequestManager, returning nothing, or given by class to getAppServerTaskManager(), which
 * returns an HttpTaskHandle. init must run before getInstance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.data.SubScriberInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GasStationInfoCallBack;
import cn.obnotra.iov.app.webapi.callback.GetCarAppearanceImageUrlCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.AddCarTask;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.AskRescueTask;
import cn.obnotra.iov.app.webapi.task.CarCrashWrongReportTask;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.obnotra.iov.app.webapi.task.CarNewReportTask;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.CarsLocationTask;
import cn.obnotra.iov.app.webapi.task.CollectTrackTask;
import cn.obnotra.iov.app.webapi.task.ControlGpsTask;
import cn.obnotra.iov.app.webapi.task.DelNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.obnotra.iov.app.webapi.task.EditTrackNameTask;
import cn.obnotra.iov.app.webapi.task.ExitAllGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetAllCarStatusTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppearanceImageUrlTask;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;
import cn.obnotra.iov.app.webapi.task.GetCarCircleListTask;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailsObdTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicTask;
import cn.obnotra.iov.app.webapi.task.GetCarEventDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackBaseTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackForIdTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlaySharedIdTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByEndtimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByStarttimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarLicensePicVerifyStateTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetCarModelByPlateTask;
import cn.obnotra.iov.app.webapi.task.GetCarModelListTask;
import cn.obnotra.iov.app.webapi.task.GetCarSeriesListTask;
import cn.obnotra.iov.app.webapi.task.GetCarShapeTask;
import cn.obnotra.iov.app.webapi.task.GetCarTrackSometimeTask;
import cn.obnotra.iov.app.webapi.task.GetCarTypeFindTask;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetDriverActionTask;
import cn.obnotra.iov.app.webapi.task.GetGasStationTask;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackDriveActionTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackStatiticsTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.obnotra.iov.app.webapi.task.GetNewDriveActionTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.webapi.task.GetSearchTrackResultTask;
import cn.obnotra.iov.app.webapi.task.GetTrackInfoTask;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.webapi.task.GetVicinityListTask;
import cn.obnotra.iov.app.webapi.task.ImportCarMessageClearTask;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.webapi.task.KplayMapStatusTask;
import cn.obnotra.iov.app.webapi.task.MedalWallShareTask;
import cn.obnotra.iov.app.webapi.task.MergeTrackTask;
import cn.obnotra.iov.app.webapi.task.ModifyGesturePassTask;
import cn.obnotra.iov.app.webapi.task.PreviewMergeTrackTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webapi.task.QueryIsSuitTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetTotalRightTask;
import cn.obnotra.iov.app.webapi.task.TeamNearPromptShareTask;
import cn.obnotra.iov.app.webapi.task.TeamPositionShareTask;
import cn.obnotra.iov.app.webapi.task.TestDeviceOnlineTask;
import cn.obnotra.iov.app.webapi.task.TransferGroupTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsStatusTask;
import cn.obnotra.iov.app.webapi.task.UploadCarLicenseTask;
import cn.obnotra.iov.app.webapi.task.VerifyGesturePassTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车辆相关的接口封装
 */
public final class CarWebService extends WebService {

    /**
     * Single shared instance, written only by init and read by getInstance; it stays null until
     * init has run once.
     */
    private static CarWebService sInstance;

    /**
     * Private so the only way to get an instance is init followed by getInstance; the context goes
     * straight to the WebService base class.
     */
    private CarWebService(Context context) {
        super(context);
    }

    /**
     * Keeps only the application context, so the singleton never holds on to an Activity passed in
     * by a caller. Each call builds a fresh instance and replaces the previous one, so calling it
     * again swaps the object that later getInstance calls return.
     */
    public static void init(Context context) {
        sInstance = new CarWebService(context.getApplicationContext());
    }

    /**
     * Fails fast with a RuntimeException instead of returning null when init has not been called,
     * so a missing init shows up at the first call site rather than as a later
     * NullPointerException.
     */
    public static CarWebService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Requests the dynamic feed for one car. The user and session ids come from the base class on
     * every call, so the result follows whoever is signed in at the moment of the call, not when
     * the caller was created.
     */
    public void getCarDynamicData(boolean isAsync, String carId, long stay, final AppServerGetTaskCallback<GetCarDynamicTask.QueryParams, GetCarDynamicTask.ResJO> listener) {

        final GetCarDynamicTask.QueryParams params = new GetCarDynamicTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carId;
        // A stay of 0 means no start point: params.start keeps its default value and only non-zero
        // values are copied, e.g. stay=1500 sets start=1500 while stay=0 leaves it alone.
        if (stay != 0) {
            params.start = stay;
        }

        final GetCarDynamicTask task = new GetCarDynamicTask(params, listener);
        // The isAsync flag is passed straight through to VolleyRequestManager, and null is given
        // as the third argument; results reach the caller only through listener.
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车型品牌
     */
    public void getCarBrandList(boolean isAsync, final AppServerGetTaskCallback<GetCarBrandListTask.QueryParams, GetCarBrandListTask.ResJO> listener) {

        // Unlike most requests here, the brand list carries no user or session id, only a key
        // field.
        final GetCarBrandListTask.QueryParams params = new GetCarBrandListTask.QueryParams();
        // The key is always sent as an empty string, so the brand list is requested without a
        // filter value.
        params.key = "";

        final GetCarBrandListTask task = new GetCarBrandListTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车型车系
     */
    public void getCarSeriesList(boolean isAsync, String bid, final AppServerGetTaskCallback<GetCarSeriesListTask.QueryParams, GetCarSeriesListTask.ResJO> listener) {

        // Series are requested for a single brand: bid selects which brand's series come back,
        // with the same empty key as the brand list and no user or session id.
        final GetCarSeriesListTask.QueryParams params = new GetCarSeriesListTask.QueryParams();
        params.key = "";
        params.bid = bid;

        final GetCarSeriesListTask task = new GetCarSeriesListTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车型车款
     */
    public void getCarModelList(boolean isAsync, String tid, final AppServerGetTaskCallback<GetCarModelListTask.QueryParams, GetCarModelListTask.ResJO> listener) {

        // Models are requested for a single series, selected by tid, again with an empty key and
        // without user or session id.
        final GetCarModelListTask.QueryParams params = new GetCarModelListTask.QueryParams();
        params.key = "";
        params.tid = tid;

        final GetCarModelListTask task = new GetCarModelListTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车辆详细信息
     */
    public void getUserCarDetail(boolean isAsync, String carId, final AppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO> listener) {

        // Uses GetUserCarDetailTask with no mt value; the three methods below reuse the same task
        // and differ only by the mt string they add.
        final GetUserCarDetailTask.QueryParams params = new GetUserCarDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;

        final GetUserCarDetailTask task = new GetUserCarDetailTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取违章列表
     */
    public void getUserCarBreakruleInfo(boolean isAsync, String carId, final AppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO> listener) {

        final GetUserCarDetailTask.QueryParams params = new GetUserCarDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        // mt "1" is the only difference from getUserCarDetail; the same task type and callback
        // type are used.
        params.mt = "1";

        final GetUserCarDetailTask task = new GetUserCarDetailTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车辆里程信息
     */
    public void getUserMileageInfo(boolean isAsync, String carId, final AppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO> listener) {

        final GetUserCarDetailTask.QueryParams params = new GetUserCarDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        // Same request as getUserCarDetail with mt set to "2".
        params.mt = "2";

        final GetUserCarDetailTask task = new GetUserCarDetailTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车辆保险、年检信息
     */
    public void getUserInsuranceAndAnnualExamination(boolean isAsync, String carId, final AppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO> listener) {

        final GetUserCarDetailTask.QueryParams params = new GetUserCarDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        // Same request as getUserCarDetail with mt set to "3".
        params.mt = "3";

        final GetUserCarDetailTask task = new GetUserCarDetailTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 更新车辆基本信息
     */
    public void updateCar(boolean isAsync, CarEntity carEntity, final AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> listener) {
        // Builds a partial update: apart from cid, opt and a fixed set of always-sent fields, each
        // body field is filled only when its getisModify... flag on carEntity is true, so
        // unflagged fields keep the ReqBodyJO defaults instead of the entity's current values.
        final UpdateCarNewTask.QueryParams params = new UpdateCarNewTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final UpdateCarNewTask.ReqBodyJO jo = new UpdateCarNewTask.ReqBodyJO();
        jo.cid = carEntity.getCarId();
        // Marks the request as a modification using CarConstants.OPT_MODIFY; the other update
        // methods that set opt use the same constant.
        jo.opt = CarConstants.OPT_MODIFY;
        // Every guarded field follows the same pattern: flag true copies the entity value, flag
        // false leaves the body field untouched. To send a new field, add it under its own flag
        // the same way.
        if (carEntity.getisModifyPlate()) {
            jo.plate = carEntity.getPlate();
        }

        if (carEntity.getisModifyOwner()) {
            jo.owner = carEntity.getOwner();
        }
        if (carEntity.getisModifyregister()) {
            jo.register = carEntity.getRegister();
        }

        if (carEntity.getisModifyEngine()) {
            jo.engine = carEntity.getEngine();
        }
        if (carEntity.getisModifyVin()) {
            jo.vin = carEntity.getCarFrameNo();
        }
        if (carEntity.getisModifyVfn()) {
            jo.vfn = carEntity.getDrivingFileNum();
        }
        if (carEntity.getisModifyCarTypeName()) {
            jo.tid = carEntity.getModelId();
        }
        // The mileage flag reads the other way round from the others: IsNotModifyMile returning
        // false is what causes totalMile to be copied.
        if (!carEntity.IsNotModifyMile()) {
            jo.mile = carEntity.getTotalMile();
        }
        if (carEntity.getisModifyCarName()) {
            jo.name = carEntity.getNickName();
        }
        if (carEntity.getisModifyInsureCompany()) {
            jo.insurance = carEntity.getInsurance();
        }
        // insure is copied on every call, with no modify flag guarding it.
        jo.insure = carEntity.getInsure();
        if (carEntity.getisModifyInsureCity()) {
            jo.bxcity = carEntity.getBxCity();
        }
        if (carEntity.getisModifyGasNo()) {
            jo.gasno = carEntity.getGasno();
        }
        // The device identifiers din and dsn are always copied from the entity, so they are resent
        // even when nothing about the device changed.
        jo.din = carEntity.getDin();
        jo.dsn = carEntity.getDsn();
        if (carEntity.getisModifyRecentMile()) {
            jo.mlast = carEntity.getMaintainMile();
        }

        if (carEntity.getisModifyIntervalMile()) {
            jo.mmile = carEntity.getMmile();
        }
        // outline is likewise copied unconditionally.
        jo.outline = carEntity.getOutline();
        if (carEntity.getisModifyCarAvatar()) {
            jo.icon = carEntity.getIcon();
        }

        // The break-rule code and name are always sent here, whatever the entity's modify flags
        // say.
        jo.wzcode = carEntity.getWzcode();
        jo.wzname = carEntity.getWzname();

        final UpdateCarNewTask task = new UpdateCarNewTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Sends only cid plus the three mileage-related fields, each guarded the same way as in
     * updateCar: total mileage by IsNotModifyMile, last maintenance and interval by their own
     * flags.
     */
    public void UpdateCarMileage(boolean isAsync, CarEntity carEntity, final AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> listener) {
        final UpdateCarNewTask.QueryParams params = new UpdateCarNewTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final UpdateCarNewTask.ReqBodyJO jo = new UpdateCarNewTask.ReqBodyJO();
        jo.cid = carEntity.getCarId();
        if (!carEntity.IsNotModifyMile()) {
            jo.mile = carEntity.getTotalMile();
        }
        if (carEntity.getisModifyRecentMile()) {
            jo.mlast = carEntity.getMaintainMile();
        }

        if (carEntity.getisModifyIntervalMile()) {
            jo.mmile = carEntity.getMmile();
        }
        final UpdateCarNewTask task = new UpdateCarNewTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same mileage fields as UpdateCarMileage, plus opt and the last mileage time, which is copied
     * only when getisModifyRecentMileTime is true.
     */
    public void UpdateCarMaintainInfo(boolean isAsync, CarEntity carEntity, final AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> listener) {
        final UpdateCarNewTask.QueryParams params = new UpdateCarNewTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final UpdateCarNewTask.ReqBodyJO jo = new UpdateCarNewTask.ReqBodyJO();
        jo.cid = carEntity.getCarId();
        jo.opt = CarConstants.OPT_MODIFY;
        if (!carEntity.IsNotModifyMile()) {
            jo.mile = carEntity.getTotalMile();
        }
        if (carEntity.getisModifyRecentMile()) {
            jo.mlast = carEntity.getMaintainMile();
        }

        if (carEntity.getisModifyIntervalMile()) {
            jo.mmile = carEntity.getMmile();
        }
        if (carEntity.getisModifyRecentMileTime()) {
            jo.lastmiletime = carEntity.getLastMileTime();
        }
        final UpdateCarNewTask task = new UpdateCarNewTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Sends cid, the flagged register date and insurance company, and insure, which goes out on
     * every call with no flag.
     */
    public void UpdateInsuranAndAnnualExamination(boolean isAsync, CarEntity carEntity, final AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> listener) {
        final UpdateCarNewTask.QueryParams params = new UpdateCarNewTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final UpdateCarNewTask.ReqBodyJO jo = new UpdateCarNewTask.ReqBodyJO();
        jo.cid = carEntity.getCarId();

        if (carEntity.getisModifyregister()) {
            jo.register = carEntity.getRegister();
        }

        if (carEntity.getisModifyInsureCompany()) {
            jo.insurance = carEntity.getInsurance();
        }
        jo.insure = carEntity.getInsure();


        final UpdateCarNewTask task = new UpdateCarNewTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Insurance update: the insurance city name and its code travel together under the single city
     * flag, so changing only the code without raising that flag sends neither.
     */
    public void UpdateInsurance(boolean isAsync, CarEntity carEntity, final AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> listener) {
        final UpdateCarNewTask.QueryParams params = new UpdateCarNewTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final UpdateCarNewTask.ReqBodyJO jo = new UpdateCarNewTask.ReqBodyJO();
        jo.cid = carEntity.getCarId();
        jo.opt = CarConstants.OPT_MODIFY;

        if (carEntity.getisModifyInsureCity()) {
            jo.bxcity = carEntity.getBxCity();
            jo.bxcitycode = carEntity.getBxCityCode();
        }
        if (carEntity.getisModifyInsureCompany()) {
            jo.insurance = carEntity.getInsurance();
        }
        if (carEntity.getisModifyInsureExTime()) {
            jo.bxexpiretime = carEntity.getBxExpireTime();
        }
        if (carEntity.getisModifyInsureTime()) {
            jo.bxlasttime = carEntity.getBxLastTime();
        }
        final UpdateCarNewTask task = new UpdateCarNewTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Sends the identity fields plate, owner, register, engine, vin and vfn, each only when its
     * own modify flag is set.
     */
    public void UpdateAnnual(boolean isAsync, CarEntity carEntity, final AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> listener) {
        final UpdateCarNewTask.QueryParams params = new UpdateCarNewTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final UpdateCarNewTask.ReqBodyJO jo = new UpdateCarNewTask.ReqBodyJO();
        jo.cid = carEntity.getCarId();
        jo.opt = CarConstants.OPT_MODIFY;
        if (carEntity.getisModifyPlate()) {
            jo.plate = carEntity.getPlate();
        }
        if (carEntity.getisModifyOwner()) {
            jo.owner = carEntity.getOwner();
        }
        if (carEntity.getisModifyregister()) {
            jo.register = carEntity.getRegister();
        }

        if (carEntity.getisModifyEngine()) {
            jo.engine = carEntity.getEngine();
        }
        if (carEntity.getisModifyVin()) {
            jo.vin = carEntity.getCarFrameNo();
        }
        if (carEntity.getisModifyVfn()) {
            jo.vfn = carEntity.getDrivingFileNum();
        }


        final UpdateCarNewTask task = new UpdateCarNewTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Overload that sends a body the caller has already built; only the query parameters are
     * filled here, so cid, opt and every field in jo are entirely the caller's responsibility.
     */
    public void UpdateAnnual(boolean isAsync, UpdateCarNewTask.ReqBodyJO jo, final AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> listener) {
        final UpdateCarNewTask.QueryParams params = new UpdateCarNewTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final UpdateCarNewTask task = new UpdateCarNewTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Break-rule update: wzname and wzcode are always sent, while engine, vin and vfn follow their
     * modify flags as in updateCar.
     */
    public void UpdateBreakRule(boolean isAsync, CarEntity carEntity, final AppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> listener) {
        final UpdateCarNewTask.QueryParams params = new UpdateCarNewTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final UpdateCarNewTask.ReqBodyJO jo = new UpdateCarNewTask.ReqBodyJO();
        jo.cid = carEntity.getCarId();

        jo.wzname = carEntity.getWzname();
        jo.wzcode = carEntity.getWzcode();

        if (carEntity.getisModifyEngine()) {
            jo.engine = carEntity.getEngine();
        }
        if (carEntity.getisModifyVin()) {
            jo.vin = carEntity.getCarFrameNo();
        }
        if (carEntity.getisModifyVfn()) {
            jo.vfn = carEntity.getDrivingFileNum();
        }

        final UpdateCarNewTask task = new UpdateCarNewTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取用户自己车辆的个人中心信息
     */
    public void getUserCarHomeDetail(boolean isAsync, String carId,
                                     final AppServerGetTaskCallback<GetUserCarHomeDetailTask.QueryParams, GetUserCarHomeDetailTask.ResJO> listener) {
        // Home detail for one of the user's own cars, identified by carId alone.
        final GetUserCarHomeDetailTask.QueryParams params = new GetUserCarHomeDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;

        final GetUserCarHomeDetailTask task = new GetUserCarHomeDetailTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取其他车辆的个人中心信息
     */
    public void getOtherCarDetail(boolean isAsync, String carId, String groupId,
                                  final AppServerGetTaskCallback<GetOtherCarDetailTask.QueryParams, GetOtherCarDetailTask.ResJO> listener) {
        // Another car's detail needs both carId and groupId, unlike getUserCarHomeDetail, which
        // only takes carId.
        final GetOtherCarDetailTask.QueryParams params = new GetOtherCarDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        params.groupId = groupId;

        final GetOtherCarDetailTask task = new GetOtherCarDetailTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取用户初始化用的获取用户自己车辆的个人中心状态信息
     */
    public void getUserCarStatus(boolean isAsync, String carId,
                                 final AppServerGetTaskCallback<GetUserCarHomeStatusTask.QueryParams, GetUserCarHomeStatusTask.ResJO> listener) {
        // Status for one of the user's own cars; the companion getOtherCarStatus adds a groupId.
        final GetUserCarHomeStatusTask.QueryParams params = new GetUserCarHomeStatusTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;

        final GetUserCarHomeStatusTask task = new GetUserCarHomeStatusTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取他人车辆的个人中心状态信息
     */
    public void getOtherCarStatus(boolean isAsync, String carId, String groupId,
                                  final AppServerGetTaskCallback<GetOtherCarStatusTask.QueryParams, GetOtherCarStatusTask.ResJO> listener) {
        // Status for another user's car, scoped by groupId as in getOtherCarDetail.
        final GetOtherCarStatusTask.QueryParams params = new GetOtherCarStatusTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        params.groupId = groupId;

        final GetOtherCarStatusTask task = new GetOtherCarStatusTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车况详情信息
     */
    public void getCarConditionDetail(boolean isAsync, String carId, final AppServerGetTaskCallback<GetCarConditionDetailTask.QueryParams, GetCarConditionDetailTask.ResJO> listener) {
        // Condition detail for a single car, keyed by carId.
        final GetCarConditionDetailTask.QueryParams params = new GetCarConditionDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;

        final GetCarConditionDetailTask task = new GetCarConditionDetailTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取违章信息(by carid)
     */
    public void getBreakRuleList(boolean isAsync, String cid, int page, final AppServerGetTaskCallback<QueryCarBreakRuleTask.QueryParams, QueryCarBreakRuleTask.ResJO> listener) {
        // Break-rule records are fetched one page at a time; page is passed through unchanged, so
        // the caller decides where counting starts.
        final QueryCarBreakRuleTask.QueryParams params = new QueryCarBreakRuleTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.page = page;
        params.key = "YOUR_BREAK_RULE_QUERY_KEY";
        // Page size is fixed at 10, so page 3 asks the server for the 10 records after the first
        // 20 under the same paging scheme.
        params.size = 10;

        final QueryCarBreakRuleTask task = new QueryCarBreakRuleTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取可查询违章的城市列表
     */
    public void getCitiesBreakRuleList(boolean isAsync, final AppServerGetTaskCallback<Void, QueryCarBreakRuleCitiesTask.ResJO> listener) {

        // The task is built from the listener alone with no query parameters, so no user or
        // session id is attached.
        final QueryCarBreakRuleCitiesTask task = new QueryCarBreakRuleCitiesTask(listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车辆城市列表
     */
    public void getCitiesList(boolean isAsync, final AppServerGetTaskCallback<Void, GetCarCitiesTask.ResJO> listener) {

        // Like the break-rule city list, this task takes only the listener and sends no user or
        // session id.
        final GetCarCitiesTask task = new GetCarCitiesTask(listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车辆轨迹列表
     */
    public void getCarTrackList(final boolean isAsync, String cid, long time, int page, int size, int mode, final AppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO> listener) {

        // Pages through a car's tracks; mode is sent as the sort field and time as the start
        // field, so, for example, page=1, size=20, mode=0 passes those three values through
        // unchanged.
        final GetTrackListTask.QueryParams params = new GetTrackListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.start = time;
        params.page = page;
        params.size = size;
        params.sort = mode;

        final GetTrackListTask task = new GetTrackListTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取轨迹的点,根据时间
     */
    public void getCarTrackPoints(boolean isAsync, String carId, long startTime, long endTime,
                                  final AppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO> listener) {

        // Requests the points of one car's track between startTime and endTime, keyed by carId.
        final GetTrackPointsTask.QueryParams params = new GetTrackPointsTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        params.start = startTime;
        params.end = endTime;

        final GetTrackPointsTask task = new GetTrackPointsTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 根据轨迹id获取轨迹的点,根据时间
     */
    public void getCarTrackInfo(boolean isAsync, String traceid, long startTime, long endTime,
                                final AppServerGetTaskCallback<GetTrackInfoTask.QueryParams, GetTrackInfoTask.ResJO> listener) {

        // Same time window as getCarTrackPoints but keyed by a track id rather than a car id.
        final GetTrackInfoTask.QueryParams params = new GetTrackInfoTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.traceid = traceid;
        params.start = startTime;
        params.end = endTime;

        final GetTrackInfoTask task = new GetTrackInfoTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取合并轨迹的点,根据时间
     */
    public void getMergePoint(boolean isAsync, String carId, long startTime, long endTime,
                              final AppServerGetTaskCallback<GetMergeTrackPointsTask.QueryParams, GetMergeTrackPointsTask.ResJO> listener) {

        // Merged-track points: the carId argument is sent in the cid field alongside the start and
        // end times.
        final GetMergeTrackPointsTask.QueryParams params = new GetMergeTrackPointsTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carId;
        params.start = startTime;
        params.end = endTime;

        final GetMergeTrackPointsTask task = new GetMergeTrackPointsTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取合并轨迹的统计,根据时间
     */
    public void getMergeTrackStatistics(boolean isAsync, String traceid, long startTime, long endTime,
                                        final AppServerGetTaskCallback<GetMergeTrackStatiticsTask.QueryParams, GetMergeTrackStatiticsTask.ResJO> listener) {

        // Statistics for a merged track, keyed by traceid within the given time window.
        final GetMergeTrackStatiticsTask.QueryParams params = new GetMergeTrackStatiticsTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.traceid = traceid;
        params.start = startTime;
        params.end = endTime;

        final GetMergeTrackStatiticsTask task = new GetMergeTrackStatiticsTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取合并轨迹列表
     */
    public void getMergeTrackList(boolean isAsync, String carId, String param, final MyAppServerTaskCallback<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO> listener) {

        // Uses a three-type MyAppServerTaskCallback with Void for the body type, so the request
        // carries query parameters only.
        final GetMergeTrackListTask.QueryParams params = new GetMergeTrackListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        params.param = param;

        final GetMergeTrackListTask task = new GetMergeTrackListTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 请求收藏轨迹列表
     */
    public void getCollectTrackList(boolean isAsync, String carId, String param, final MyAppServerGetTaskCallback<GetCollectTrackListTask.QueryParams, GetCollectTrackListTask.ResJO> listener) {

        // Collected tracks for one car; param is passed through as an opaque string.
        final GetCollectTrackListTask.QueryParams params = new GetCollectTrackListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        params.param = param;

        final GetCollectTrackListTask task = new GetCollectTrackListTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 请求搜索结果轨迹列表
     */
    public void getSearchResultList(boolean isAsync, String carId, String address, Long startTime, Long endTime, String param, final MyAppServerGetTaskCallback<GetSearchTrackResultTask.QueryParams, GetSearchTrackResultTask.ResJO> listener) {

        // startTime and endTime are boxed Long values and are assigned as they are, so a caller
        // may pass null to leave either bound unset in the parameters.
        final GetSearchTrackResultTask.QueryParams params = new GetSearchTrackResultTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        params.address = address;
        params.startTime = startTime;
        params.endTime = endTime;
        params.param = param;

        final GetSearchTrackResultTask task = new GetSearchTrackResultTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 请求修改轨迹名称
     */
    public void editTrackName(boolean isAsync, String traceid, String name, int type, final MyAppServerTaskCallback<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> listener) {

        // Rename request: user and session go in the query, while traceid, the new name and type
        // travel in the body.
        final EditTrackNameTask.QueryParams params = new EditTrackNameTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final EditTrackNameTask.BodyJO jo = new EditTrackNameTask.BodyJO();
        jo.traceid = traceid;
        jo.name = name;
        jo.type = type;
        final EditTrackNameTask task = new EditTrackNameTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 请求删除轨迹
     */
    public void deleteTrack(boolean isAsync, String traceid, String carId, int type, final MyAppServerTaskCallback<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO> listener) {

        // Delete request: traceid, car id and type go in the body; the car id argument is sent as
        // cid.
        final DeleteTrackTask.QueryParams params = new DeleteTrackTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final DeleteTrackTask.BodyJO jo = new DeleteTrackTask.BodyJO();
        jo.traceid = traceid;
        jo.cid = carId;
        jo.type = type;
        final DeleteTrackTask task = new DeleteTrackTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车辆信息
     */
    public void getCarModelByPlate(boolean isAsync, String carno, MyAppServerGetTaskCallback<GetCarModelByPlateTask.QueryParams, GetCarModelByPlateTask.ResJO> callback) {

        // Looks a car up by plate number; the plate goes in the query parameters.
        final GetCarModelByPlateTask.QueryParams params = new GetCarModelByPlateTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.plate = carno;

        final GetCarModelByPlateTask task = new GetCarModelByPlateTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 添加车辆
     */
    public void addCar(boolean isAsync, CarEntity carEntity, AppServerTaskCallback<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO> callback) {

        // Unlike the update methods, adding a car copies every field from carEntity
        // unconditionally, so unset entity values are sent as they are rather than skipped.
        final AddCarTask.QueryParams params = new AddCarTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final AddCarTask.BodyJO jo = new AddCarTask.BodyJO();
        jo.plate = carEntity.getPlate();
        // The temporary plate field tplate is filled from getTemp.
        jo.tplate = carEntity.getTemp();
        jo.tid = carEntity.getModelId();
        jo.din = carEntity.getDin();
        jo.dsn = carEntity.getDsn();
        jo.outline = carEntity.getOutline();
        jo.engine = carEntity.getEngine();
        jo.vin = carEntity.getCarFrameNo();
        jo.vfn = carEntity.getDrivingFileNum();
        jo.name = carEntity.getNickName();
        jo.register = carEntity.getRegister();
        jo.insurance = carEntity.getInsurance();
        jo.insure = carEntity.getInsure();
        jo.gasno = carEntity.getGasno();
        jo.province = carEntity.getProvince();
        jo.city = carEntity.getCity();
        jo.mile = carEntity.getTotalMile();
        jo.mlast = carEntity.getMaintainMile();
        jo.mmile = carEntity.getMmile();
        jo.brandtype = carEntity.getBrandtype();
        jo.icon = carEntity.getIcon();
        jo.wzcode = carEntity.getWzcode();
        jo.wzname = carEntity.getWzname();
        jo.bxcity = carEntity.getBxCity();
        jo.bxcitycode = carEntity.getBxCityCode();
        jo.bxexpiretime = carEntity.getBxExpireTime();
        jo.isAuth = carEntity.getIsAuth();
        jo.license_url = carEntity.getCarLicenseUrl();
        // The last fields cover auth state, licence image location and the kid value the entity
        // holds from the server.
        jo.kid_from_server = carEntity.getKidFromServer();

        final AddCarTask task = new AddCarTask(params, jo, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }


    /**
     * 上传行驶证照片
     */
    public HttpTaskHandle uploadDrivingLicense(boolean isAsync, String carId, String face, String back,
                                               AppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO> callback) {

        // Goes through the task manager instead of VolleyRequestManager, so the caller gets an
        // HttpTaskHandle back.
        final uploadDrivingLicenseTask.QueryParams params = new uploadDrivingLicenseTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final uploadDrivingLicenseTask.BodyJO jo = new uploadDrivingLicenseTask.BodyJO();
        jo.cid = carId;
        jo.dface = face;
        jo.dback = back;

        // The task is named by class and built by the task manager from params and jo; face and
        // back travel as the dface and dback fields.
        return getAppServerTaskManager().executePostTask(isAsync, uploadDrivingLicenseTask.class, params, jo, callback);
    }

    /**
     * Nearby parking list around a coordinate; lat and lng are copied as given with no range or
     * zero check.
     */
    public HttpTaskHandle getVicinityParking(boolean isAsync, double lat, double lng, MyAppServerGetTaskCallback<GetVicinityListTask.QueryParams, GetVicinityListTask.ResJO> listener) {
        final GetVicinityListTask.QueryParams params = new GetVicinityListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.lat = lat;
        params.lng = lng;
        return getAppServerTaskManager().executeGetTask(isAsync, GetVicinityListTask.class, params, listener);
    }

    /**
     * The traceId argument is written into the cid field, and time is sent alongside it.
     */
    public HttpTaskHandle getTraceOfDriverAction(boolean isAsync, String traceId, long time, MyAppServerGetTaskCallback<GetDriverActionTask.QueryParams, GetDriverActionTask.ResJO> listener) {
        final GetDriverActionTask.QueryParams params = new GetDriverActionTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = traceId;
        params.time = time;
        return getAppServerTaskManager().executeGetTask(isAsync, GetDriverActionTask.class, params, listener);
    }

    /**
     * Fetches the user's car list through a dedicated GetMyCarListTaskCallback rather than the
     * generic callback types.
     */
    public void getMyCarList(final boolean isAsync, final GetMyCarListTaskCallback callback) {
        final GetMyCarListTask.QueryParams params = new GetMyCarListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final GetMyCarListTask task = new GetMyCarListTask(params, callback);
        // Here the task itself is passed as the third argument, unlike most Volley calls in this
        // class that pass null; bindDevice, unBindDevice, getCarAppearanceImageUrl and two
        // getCrashTrackForId overloads do the same.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Circle list for one car, returned as an HttpTaskHandle from the task manager.
     */
    public HttpTaskHandle getMyCarCircleList(boolean isAsync, String carId, AppServerGetTaskCallback<GetCarCircleListTask.QueryParams, GetCarCircleListTask.ResJO> callback) {
        final GetCarCircleListTask.QueryParams params = new GetCarCircleListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carId;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarCircleListTask.class, params, callback);
    }

    /**
     * Binding sends car id, device din and dsn, and isAuth in the body, with user and session in
     * the query.
     */
    public void bindDevice(boolean isAsync, String carId, String din, String dsn, int isAuth, DeviceBindTaskCallback callback) {
        final DeviceBindTask.QueryParams params = new DeviceBindTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final DeviceBindTask.BodyJO jo = new DeviceBindTask.BodyJO();
        jo.cid = carId;
        jo.din = din;
        jo.dsn = dsn;
        jo.isAuth = isAuth;

        final DeviceBindTask task = new DeviceBindTask(params, jo, callback);
        // Passes the task as the third argument, as getMyCarList does.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * POSTs a single integer totalright for one car and returns the task manager's handle.
     */
    public HttpTaskHandle setTotalRight(boolean isAsync, String carId, int totalright,
                                        AppServerTaskCallback<SetTotalRightTask.QueryParams, SetTotalRightTask.BodyJO, AppServerResJO> callback) {
        final SetTotalRightTask.QueryParams params = new SetTotalRightTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final SetTotalRightTask.BodyJO jo = new SetTotalRightTask.BodyJO();
        jo.cid = carId;
        jo.totalright = totalright;

        return getAppServerTaskManager().executePostTask(isAsync, SetTotalRightTask.class, params, jo, callback);
    }

    /**
     * Unbinding carries the host mobile number and a verification code in the body as mobile and
     * verify.
     */
    public void unBindDevice(boolean isAsync, String carId, String hostMobile, String code,
                             AppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> callback) {

        final DeviceUnBindTask.QueryParams params = new DeviceUnBindTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final DeviceUnBindTask.BodyJO jo = new DeviceUnBindTask.BodyJO();
        jo.cid = carId;
        jo.mobile = hostMobile;
        jo.verify = code;

        final DeviceUnBindTask task = new DeviceUnBindTask(params, jo, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Deleting a car sends only its cid in the body.
     */
    public HttpTaskHandle deleteCar(boolean isAsync, String cid, AppServerTaskCallback<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO> callback) {
        final DeleteCarTask.QueryParams params = new DeleteCarTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final DeleteCarTask.BodyJO jo = new DeleteCarTask.BodyJO();
        jo.cid = cid;

        return getAppServerTaskManager().executePostTask(isAsync, DeleteCarTask.class, params, jo, callback);
    }

    /**
     * GET with the car id as cid; the response is read as the plain AppServerResJO.
     */
    public HttpTaskHandle testDeviceOnline(boolean isAsync, String carId, AppServerGetTaskCallback<TestDeviceOnlineTask.QueryParams, AppServerResJO> callback) {
        final TestDeviceOnlineTask.QueryParams params = new TestDeviceOnlineTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carId;
        return getAppServerTaskManager().executeGetTask(isAsync, TestDeviceOnlineTask.class, params, callback);
    }

    /**
     * The list of maps is handed to the body by reference as set, so changes the caller makes to
     * it before serialisation would be sent.
     */
    public HttpTaskHandle controlGps(boolean isAsync, ArrayList<Map<String, Integer>> set, AppServerTaskCallback<ControlGpsTask.QueryParams, ControlGpsTask.BodyJO, AppServerResJO> callback) {
        final ControlGpsTask.QueryParams params = new ControlGpsTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final ControlGpsTask.BodyJO jo = new ControlGpsTask.BodyJO();
        jo.set = set;
        return getAppServerTaskManager().executePostTask(isAsync, ControlGpsTask.class, params, jo, callback);
    }

    /**
     * Leaves every group for one car; the car id is the only body field.
     */
    public HttpTaskHandle exitAllGroups(boolean isAsync, String carId, AppServerTaskCallback<ExitAllGroupsTask.QueryParams, ExitAllGroupsTask.BodyJO, AppServerResJO> callback) {
        final ExitAllGroupsTask.QueryParams params = new ExitAllGroupsTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final ExitAllGroupsTask.BodyJO jo = new ExitAllGroupsTask.BodyJO();
        jo.cid = carId;
        return getAppServerTaskManager().executePostTask(isAsync, ExitAllGroupsTask.class, params, jo, callback);
    }

    /**
     * Both cid and gid go in the query, so one call reads the message configuration for a car
     * within a particular group.
     */
    public HttpTaskHandle getCarMsgConfig(boolean isAsync, String cid, String gid,
                                          AppServerGetTaskCallback<GetCarMessageConfigTask.QueryParams, GetCarMessageConfigTask.ResJO> callback) {
        final GetCarMessageConfigTask.QueryParams params = new GetCarMessageConfigTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        params.cid = cid;
        params.gid = gid;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarMessageConfigTask.class, params, callback);
    }

    /**
     * Writes the configuration for the same cid and gid pair; set is the list of entries to apply.
     */
    public HttpTaskHandle setCarMsgConfig(boolean isAsync, String cid, String gid, ArrayList<SetCarMessageConfigTask.BodyJO.Set> set,
                                          AppServerTaskCallback<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO, AppServerResJO> callback) {
        final SetCarMessageConfigTask.QueryParams params = new SetCarMessageConfigTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final SetCarMessageConfigTask.BodyJO jo = new SetCarMessageConfigTask.BodyJO();
        jo.cid = cid;
        jo.gid = gid;
        jo.set = set;

        return getAppServerTaskManager().executePostTask(isAsync, SetCarMessageConfigTask.class, params, jo, callback);
    }

    /**
     * Insurance company list needs only user and session, no car id.
     */
    public HttpTaskHandle getInsurance(boolean isAsync, AppServerGetTaskCallback<GetInsuranceCompanyTask.QueryParams, GetInsuranceCompanyTask.ResJO> callback) {
        final GetInsuranceCompanyTask.QueryParams params = new GetInsuranceCompanyTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(isAsync, GetInsuranceCompanyTask.class, params, callback);
    }

    /**
     * The body is built by the caller and sent as given; this method only supplies the query
     * parameters.
     */
    public HttpTaskHandle updateGreatEventsStatus(boolean isAsync, UpdateGreatEventsStatusTask.BodyJO bodyJO, AppServerTaskCallback<UpdateGreatEventsStatusTask.QueryParams, UpdateGreatEventsStatusTask.BodyJO, AppServerResJO> callback) {
        final UpdateGreatEventsStatusTask.QueryParams params = new UpdateGreatEventsStatusTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        return getAppServerTaskManager().executePostTask(isAsync, UpdateGreatEventsStatusTask.class, params, bodyJO, callback);
    }

    /**
     * Chains two requests: updates the daily report notification, then, only if isCheckUpdated is
     * true and the update succeeded, re-fetches the report tip for the same car. Every branch ends
     * in exactly one call on callBack, and acceptResp is delegated to callBack in both stages.
     */
    public void updateAndRequestTip(final boolean isAsync, final boolean isCheckUpdated, UpdateDayReportNotifyTask.BodyJO bodyJO, final UpdateCarInfoCallBack callBack) {
        //修改日报通知
        updateDayReportNotifyInfo(isAsync, bodyJO, new MyAppServerTaskCallback<UpdateDayReportNotifyTask.QueryParams, UpdateDayReportNotifyTask.BodyJO, UpdateDayReportNotifyTask.ResJO>() {
            @Override
            public void onSuccess(UpdateDayReportNotifyTask.QueryParams params, UpdateDayReportNotifyTask.BodyJO bodyJo, UpdateDayReportNotifyTask.ResJO resJo) {
                // When no follow-up is wanted, a successful update is still reported through
                // editSuccessButTipFailure, carrying the update's own response.
                if (!isCheckUpdated) {
                    //不再请求tip数据 修改日报通知成功回调
                    callBack.editSuccessButTipFailure(resJo);
                } else {
                    // The tip request runs only when the update's response reports success, and it
                    // is issued for bodyJo.cid, the car id from the body that was just sent; the
                    // same isAsync flag is reused for the second request.
                    if (resJo.isSuccess()) {
                        //重新请求日报tip数据
                        getCarReportTipData(isAsync, bodyJo.cid, new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {
                            @Override
                            public void onSuccess(CarNewReportTipTask.QueryParams params, Void entity, CarNewReportTipTask.ResJO resJo) {
                                // Only the result part of the tip response is handed on; the inner
                                // resJo here is the tip response, shadowing the update response of
                                // the enclosing callback.
                                callBack.onSuccess(resJo.result);
                            }

                            // A failed tip fetch after a successful update is reported as
                            // editSuccessButTipFailure, so the caller can tell that the edit
                            // itself went through.
                            @Override
                            public void onFailure(CarNewReportTipTask.QueryParams params, Void entity, CarNewReportTipTask.ResJO resJo) {
                                //请求tip数据失败回调
                                callBack.editSuccessButTipFailure(resJo);
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Transport errors from either stage collapse to the argument-less
                                // onError, so the throwable is not passed on.
                                callBack.onError();
                            }

                            @Override
                            public boolean acceptResp() {
                                // The tip stage asks callBack whether it still wants the response,
                                // the same check the update stage uses.
                                return callBack.acceptResp();
                            }
                        });
                    } else {
                        callBack.onFailure(resJo);
                    }
                }
            }

            @Override
            public void onFailure(UpdateDayReportNotifyTask.QueryParams params, UpdateDayReportNotifyTask.BodyJO bodyJo, UpdateDayReportNotifyTask.ResJO resJo) {
                // A failed update is reported through onFailure and no tip request is made.
                callBack.onFailure(resJo);
            }

            @Override
            public void onError(Throwable error) {
                callBack.onError();
            }

            @Override
            public boolean acceptResp() {
                // Lets callBack decline the update response, for example once its screen has gone.
                return callBack.acceptResp();
            }
        });
    }

    /**
     * The body comes fully from the caller; updateAndRequestTip relies on it carrying cid for the
     * follow-up tip request.
     */
    public HttpTaskHandle updateDayReportNotifyInfo(boolean isAsync, UpdateDayReportNotifyTask.BodyJO bodyJO, MyAppServerTaskCallback<UpdateDayReportNotifyTask.QueryParams, UpdateDayReportNotifyTask.BodyJO, UpdateDayReportNotifyTask.ResJO> callback) {
        final UpdateDayReportNotifyTask.QueryParams params = new UpdateDayReportNotifyTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        return getAppServerTaskManager().executePostTask(isAsync, UpdateDayReportNotifyTask.class, params, bodyJO, callback);
    }

    /**
     * 设置位置保密接口，可隐身或者设置粗略位置
     */
    public HttpTaskHandle carInvisibility(boolean isAsync, CarInvisibilityTask.BodyJO bodyJO, AppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO> callback) {
        // The body, which holds the privacy setting, is built by the caller; only query parameters
        // are filled here.
        final CarInvisibilityTask.QueryParams params = new CarInvisibilityTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        return getAppServerTaskManager().executePostTask(isAsync, CarInvisibilityTask.class, params, bodyJO, callback);
    }

    /**
     * 获取车辆状态
     */
    public HttpTaskHandle getCarDynamicState(boolean isAsync, String carid, long start, String positionType, String sharetype,
                                             AppServerGetTaskCallback<GetCarDynamicStateTask.QueryParams, GetCarDynamicStateTask.ResJO> callback) {

        // Builds a dynamic-state query in which start, shareid and functype are each included only
        // when given a value.
        final GetCarDynamicStateTask.QueryParams params = new GetCarDynamicStateTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carid;
        // A start of 0 leaves params.start at its default, matching getCarDynamicData.
        if (start != 0) {
            params.start = start;
        }
        // The positionType argument is stored as shareid and sharetype as functype; each is
        // skipped when MyTextUtils reports it empty.
        if (MyTextUtils.isNotEmpty(positionType)) {
            params.shareid = positionType;
        }
        if (MyTextUtils.isNotEmpty(sharetype)) {
            params.functype = sharetype;
        }
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarDynamicStateTask.class, params, callback);
    }

    /**
     * 获取本次行程信息，根据开始时间
     */
    public HttpTaskHandle getCarJourneyByStarttime(boolean isAsync, String carId, long startTime, long endTime, int voltage,
                                                   AppServerGetTaskCallback<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO> callback) {

        // Journey query keyed by car id and the journey's start time.
        final GetCarJourneyByStarttimeTask.QueryParams params = new GetCarJourneyByStarttimeTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carId;
        // startTime becomes tracestart, endTime becomes pointstart and voltage is sent as stats,
        // so the argument names and the wire fields differ.
        params.tracestart = startTime;
        params.pointstart = endTime;
        params.stats = voltage;

        return getAppServerTaskManager().executeGetTask(isAsync, GetCarJourneyByStarttimeTask.class, params, callback);
    }

    /**
     * 获取最后一次行程信息
     */
    public HttpTaskHandle getCarJourneyByEndtime(boolean isAsync, String carId, long startTime, int voltage,
                                                 AppServerGetTaskCallback<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO> callback) {

        // Latest-journey query for one car; voltage is sent as stats on every call.
        final GetCarJourneyByEndtimeTask.QueryParams params = new GetCarJourneyByEndtimeTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carId;

        // The startTime argument is sent as traceend and only when non-zero, so passing 0 leaves
        // that field at its default.
        if (startTime != 0) {
            params.traceend = startTime;
        }
        params.stats = voltage;

        return getAppServerTaskManager().executeGetTask(isAsync, GetCarJourneyByEndtimeTask.class, params, callback);
    }

    public HttpTaskHandle getCarEventDetail(boolean isAsync, String eventId,
                                            AppServerGetTaskCallback<GetCarEventDetailTask.QueryParams, GetCarEventDetailTask.ResJO> callback) {

        // Event detail is keyed only by eventId, with no car id.
        final GetCarEventDetailTask.QueryParams params = new GetCarEventDetailTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.eventId = eventId;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarEventDetailTask.class, params, callback);
    }

    /**
     * 事务的时间段
     */
    public HttpTaskHandle getCarTrackSometime(boolean isAsync, long time, String cid, String span,
                                              MyAppServerGetTaskCallback<GetCarTrackSometimeTask.QueryParams, GetCarTrackSometimeTask.ResJO> callback) {

        // Track segment for a car around a time; span is passed through as a string unchanged.
        final GetCarTrackSometimeTask.QueryParams params = new GetCarTrackSometimeTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.time = time;
        params.cid = cid;
        params.span = span;
        return getAppServerTaskManager().executeGetTask(isAsync, GetCarTrackSometimeTask.class, params, callback);
    }

    /**
     * 推送求救信息给朋友车辆
     */

    public HttpTaskHandle AskForRescue(boolean isAsync, String proposedCid, int serviceType, double lng, double lat, MyAppServerGetTaskCallback<AskRescueTask.QueryParams, AppServerResJO> callback) {
        // Sends the car id with a service type and a coordinate as longitude and latitude fields,
        // via a GET on the task manager.
        final AskRescueTask.QueryParams params = new AskRescueTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = proposedCid;
        params.serviceType = serviceType;
        params.longitude = lng;
        params.latitude = lat;
        return getAppServerTaskManager().executeGetTask(isAsync, AskRescueTask.class, params, callback);
    }

    public HttpTaskHandle getShapeData(boolean isAsync, MyAppServerGetTaskCallback<GetCarShapeTask.QueryParams, GetCarShapeTask.ResJO> callback) {

        // Shape data needs only the user and session ids.
        final GetCarShapeTask.QueryParams params = new GetCarShapeTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(isAsync, GetCarShapeTask.class, params, callback);
    }

    /**
     * 获取车形图地址
     */
    public void getCarAppearanceImageUrl(boolean isAsync, final String carId, GetCarAppearanceImageUrlCallback callback) {

        // Appearance image request keyed by carId, using its dedicated callback type.
        final GetCarAppearanceImageUrlTask.QueryParams params = new GetCarAppearanceImageUrlTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;

        final GetCarAppearanceImageUrlTask task = new GetCarAppearanceImageUrlTask(params, callback);
        // The task is passed as the third argument here as well, like getMyCarList.
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * 获取车况数据
     */
    public void getCarReport(boolean isAsync, String cid, String parms, List<CarNewReportTask.RptData> rptcheck,
                             MyAppServerTaskCallback<CarNewReportTask.QueryParams, CarNewReportTask.Body, CarNewReportTask.ResJO> callback) {
        // Report request: user and session in the query; cid, parms and rptcheck in a Body object.
        final CarNewReportTask.QueryParams params = new CarNewReportTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final CarNewReportTask.Body body = new CarNewReportTask.Body();
        body.cid = cid;
        // A blank parms, as judged by MyTextUtils.isBlank, is replaced with null rather than sent
        // as it is.
        body.parms = MyTextUtils.isBlank(parms) ? null : parms;
        body.rptcheck = rptcheck;

        final CarNewReportTask task = new CarNewReportTask(params, body, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 获取车况报告提示数据
     */
    public void getCarReportTipData(boolean isAsync, String cid,
                                    MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO> callback) {
        // Tip data for one car; updateAndRequestTip calls this after a successful notify update.
        final CarNewReportTipTask.QueryParams params = new CarNewReportTipTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        final CarNewReportTipTask task = new CarNewReportTipTask(params, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 分享车况信息
     */
    public HttpTaskHandle getCarReportShare(boolean isAsync, String cid, long start, int type,
                                            AppServerTaskCallback<CarReportShareTask.QueryParams, CarReportShareTask.BodyJO, CarReportShareTask.ResJO> callback) {
        // Share request: the car id, type and start time go in the body and the caller gets the
        // task manager's handle.
        final CarReportShareTask.QueryParams params = new CarReportShareTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final CarReportShareTask.BodyJO jo = new CarReportShareTask.BodyJO();
        jo.cid = cid;
        jo.type = type;
        jo.start = start;
        return getAppServerTaskManager().executePostTask(isAsync, CarReportShareTask.class, params, jo, callback);
    }

    /**
     * 分享勋章
     */
    public HttpTaskHandle getMedalWallShare(boolean isAsync, String cid, AppServerTaskCallback<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO, MedalWallShareTask.ResJO> callback) {
        // Medal share needs only the car id in the body.
        final MedalWallShareTask.QueryParams params = new MedalWallShareTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final MedalWallShareTask.BodyJO jo = new MedalWallShareTask.BodyJO();
        jo.cid = cid;

        return getAppServerTaskManager().executePostTask(isAsync, MedalWallShareTask.class, params, jo, callback);
    }

    /**
     * 获取车况信息
     */
    public HttpTaskHandle getCarDetectionData(String cid, MyAppServerGetTaskCallback<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO> callback) {
        // Has no isAsync parameter: the request is always issued with true.
        final GetCarConditionTask.QueryParams params = new GetCarConditionTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        return getAppServerTaskManager().executeGetTask(true, GetCarConditionTask.class, params, callback);
    }

    /**
     * 获取车况OBD信息
     */
    public HttpTaskHandle getCarConditionDetailsObd(String cid, MyAppServerGetTaskCallback<GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO> callback) {
        // Always issued with isAsync true, like getCarDetectionData.
        final GetCarConditionDetailsObdTask.QueryParams params = new GetCarConditionDetailsObdTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        return getAppServerTaskManager().executeGetTask(true, GetCarConditionDetailsObdTask.class, params, callback);
    }

    public void getCarsLocation(boolean isAsync, final AppServerGetTaskCallback<CarsLocationTask.QueryParams,CarsLocationTask.ResJO> listener){
        // Location request carrying only the user and session ids.
        final CarsLocationTask.QueryParams params = new CarsLocationTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final CarsLocationTask task = new CarsLocationTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Overload that finds the crash playback by car id and time, using GetCarFaultPlayBackTask.
     */
    public void getCrashTrackForId(boolean isAsync, long time, String cid, final AppServerGetTaskCallback<GetCarFaultPlayBackTask.QueryParams, GetCarFaultPlayBackBaseTask.ResJO> listener) {
        final GetCarFaultPlayBackTask.QueryParams params = new GetCarFaultPlayBackTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.time = time;

        final GetCarFaultPlayBackTask task = new GetCarFaultPlayBackTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Overload that finds the playback by a share id instead; both overloads report through the
     * shared GetCarFaultPlayBackBaseTask.ResJO type.
     */
    public void getCrashTrackForId(boolean isAsync, String shareid, String carId, final AppServerGetTaskCallback<GetCarFaultPlayBackForIdTask.QueryParams, GetCarFaultPlayBackBaseTask.ResJO> listener) {
        final GetCarFaultPlayBackForIdTask.QueryParams params = new GetCarFaultPlayBackForIdTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = carId;
        params.shareId = shareid;

        final GetCarFaultPlayBackForIdTask task = new GetCarFaultPlayBackForIdTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, task);
    }

    /**
     * Requests a share id for a crash playback; car id and time go in the body rather than the
     * query.
     */
    public void getCrashTrackSharedId(boolean isAsync, long time, String carId, final AppServerTaskCallback<GetCarFaultPlaySharedIdTask.QueryParams, GetCarFaultPlaySharedIdTask.BodyJO, GetCarFaultPlaySharedIdTask.ResJO> listener) {
        final GetCarFaultPlaySharedIdTask.QueryParams params = new GetCarFaultPlaySharedIdTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final GetCarFaultPlaySharedIdTask.BodyJO jo = new GetCarFaultPlaySharedIdTask.BodyJO();
        jo.cid = carId;
        jo.time = time;
        final GetCarFaultPlaySharedIdTask task = new GetCarFaultPlaySharedIdTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void requestCarCrashWrongReport(boolean isAsync, String wrongType,String carCid,long time ,int crashType,String din, final AppServerTaskCallback<CarCrashWrongReportTask.QueryParams, CarCrashWrongReportTask.BodyJO, CarCrashWrongReportTask.ResJO> listener) {
        // Report of a crash flagged in error: the type, car, time, crash type and device din all
        // go in the body.
        final CarCrashWrongReportTask.QueryParams params = new CarCrashWrongReportTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final CarCrashWrongReportTask.BodyJO jo = new CarCrashWrongReportTask.BodyJO();
        // The wrongType string is stored in the field named codeinteger.
        jo.codeinteger = wrongType;
        jo.cid = carCid;
        jo.time = time;
        jo.crashType = crashType;
        jo.din = din;

        final CarCrashWrongReportTask task = new CarCrashWrongReportTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    public void getPositionShare(boolean isAsync, String gid, final AppServerTaskCallback<TeamPositionShareTask.QueryParams, TeamPositionShareTask.BodyJO, TeamPositionShareTask.ResJO> listener) {
        // Position share for a group; the group id is the only body field.
        final TeamPositionShareTask.QueryParams params = new TeamPositionShareTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final TeamPositionShareTask.BodyJO jo = new TeamPositionShareTask.BodyJO();
        jo.gid = gid;

        final TeamPositionShareTask task = new TeamPositionShareTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * Transfers a group to another member, with gid and memberid both in the body.
     */
    public void transferTeam(boolean isAsync, String gid, String memberid ,final MyAppServerTaskCallback<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO> callback) {
        final TransferGroupTask.QueryParams params = new TransferGroupTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final TransferGroupTask.BodyJO jo = new TransferGroupTask.BodyJO();
        jo.gid = gid;
        jo.memberid = memberid;

        final TransferGroupTask task = new TransferGroupTask(params, jo, callback);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Map status for one car, keyed by cid.
     */
    public void getKplayMapStatus(boolean isAsync, String cid, final AppServerGetTaskCallback<KplayMapStatusTask.QueryParams, KplayMapStatusTask.ResJO> listener) {
        final KplayMapStatusTask.QueryParams params = new KplayMapStatusTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;

        final KplayMapStatusTask task = new KplayMapStatusTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Two-stage lookup: reverse-geocodes the coordinate to province, city and district, then
     * passes those with the coordinate and distance to requestGasInfo. Every failure before the
     * server request ends in callBack.onFailure.
     */
    public void getGasStationInformation(final double lng, final double lat, final int dis, final GasStationInfoCallBack callBack) {

        // Rejects the point only when both coordinates are exactly zero, e.g. (0, 0) fails at once
        // while (0, 31.2) goes on to geocoding; the failure is reported before any searcher is
        // created.
        if ((lng == 0f && lat == 0f) ) {
            callBack.onFailure();
            return;
        }

        //得到省市县信息
        final PeldenoSearch mPeldenoSearch = new PeldenoSearch();
        // The listener decides whether to go on to the server request, using the geocode result's
        // fields.
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {

            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult searchResult) {
                // A null result counts as a failure, as does a result whose city is blank.
                if (searchResult != null) {
                    // 处理异常位置
                    if (MyTextUtils.isBlank(searchResult.getCity())) { // 得到城市位置信息失败
                        // A result without a city cannot fill the city field of the gas station
                        // query, so it stops here.
                        callBack.onFailure();
                    } else {
                        // The district is sent as the area argument, next to province and city.
                        requestGasInfo(lng, lat, dis, searchResult.getProvince(), searchResult.getCity(), searchResult.getDistrict(), callBack);
                    }
                } else {
                    callBack.onFailure();
                }

                // The searcher is released once per geocode result, whether that result succeeded,
                // was blank or was null. That is why mPeldenoSearch is final and captured by the
                // listener.
                if (mPeldenoSearch != null) {
                    mPeldenoSearch.destroy();
                }
            }

        });
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        // The method takes longitude first, but PeldenoMapLatLng takes latitude first. Swapping
        // these would geocode a mirrored point and usually end in onFailure.
        reverseGeoCodeOption.setLatLng(new  PeldenoMapLatLng(lat, lng));
        // requestReverseGeocode reports whether the request was issued.
        boolean is = mPeldenoSearch.requestReverseGeocode(reverseGeoCodeOption);
        // On a false return the searcher is destroyed here and the caller is told of failure; on
        // true, the listener above owns cleanup and the outcome.
        if (!is){
            if (mPeldenoSearch != null) {
                mPeldenoSearch.destroy();
            }
            callBack.onFailure();
        }
    }


    /**
     * Always asynchronous; the car id is sent twice, as carid in the query and carid in the body,
     * and the body also carries uid.
     */
    public void clearCarImportMessage(String carId,final AppServerTaskCallback<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, AppServerResJO> callback) {
        final ImportCarMessageClearTask.QueryParams parmas = new ImportCarMessageClearTask.QueryParams();
        parmas.userId = getUserId();
        parmas.sessionId = getSessionId();
        // The query field is named carid, not carId or cid as in most other requests here.
        parmas.carid = carId;
        final ImportCarMessageClearTask.BodyJO bodyJO = new ImportCarMessageClearTask.BodyJO();
        bodyJO.carid = carId;
        bodyJO.uid = getUserId();
        final ImportCarMessageClearTask task = new ImportCarMessageClearTask(parmas,bodyJO,callback);
        // isAsync is fixed to true; the caller cannot choose synchronous execution.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }


    /**
     * Always asynchronous; the only body field is the user id as uid.
     */
    public void getCarImportantMessage(final AppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> callback){
        final ImportantCarMessageTask.QueryParams parmas = new ImportantCarMessageTask.QueryParams();
        parmas.userId = getUserId();
        parmas.sessionId = getSessionId();
        final ImportantCarMessageTask.BodyJO bodyJO = new ImportantCarMessageTask.BodyJO();
        bodyJO.uid = getUserId();
        final ImportantCarMessageTask task = new ImportantCarMessageTask(parmas,bodyJO,callback);
        VolleyRequestManager.getInstance().execute(true, task, null);
    }

    /**
     * Server half of getGasStationInformation: sends the coordinate, distance and geocoded place
     * names, then maps the response onto callBack's outcome methods, each gated by
     * callBack.acceptResp().
     */
    private void requestGasInfo(final double lng, final double lat, final int dis, String province, String city, String area, final GasStationInfoCallBack callBack) {
        final GetGasStationTask.QueryParams params = new GetGasStationTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.lat = lat;
        params.lng = lng;
        params.dis = dis;
        params.province = province;
        params.city = city;
        params.area = area;

        // The task gets an inline callback that translates the server response into the
        // GasStationInfoCallBack methods.
        final GetGasStationTask task = new GetGasStationTask(params, new MyAppServerTaskCallback<GetGasStationTask.QueryParams, Void, GetGasStationTask.ResJO>() {

            @Override
            public void onSuccess(GetGasStationTask.QueryParams queryParams, Void requestData, GetGasStationTask.ResJO resJO) {
                // A response is acted on only when both the response and its result object exist.
                if (resJO != null && resJO.result != null) {
                    if (callBack.acceptResp()) {
                        // The result's sign flag picks the branch: true with non-empty data gives
                        // onSuccessCustomGasPoi, true with null or empty data gives onData, false
                        // gives onGoBaidu.
                        if (resJO.result.isSign()) { // 有数据
                            if (resJO.result.data != null && resJO.result.data.size() > 0) {
                                callBack.onSuccessCustomGasPoi(resJO.result.data);
                            } else { // 暂无数据
                                callBack.onData();
                            }
                        } else { // 跳转到百度加油站
                            callBack.onGoBaidu();
                        }
                    }
                }

                // acceptResp is asked a second time after handling, so a callback that declines
                // has its response dropped and only a debug line logged.
                if(!callBack.acceptResp()){
                    Log.d("acceptResp","response has ingnored: callback=" + callBack);
                }
            }

            @Override
            public void onFailure(GetGasStationTask.QueryParams queryParams, Void requestData, GetGasStationTask.ResJO responseData) {
                // A failed response reaches onFailure only when the callback still accepts
                // responses; otherwise it is logged and dropped.
                if (callBack.acceptResp()) {
                    callBack.onFailure();
                }else{
                    Log.d("acceptResp","response has ingnored: callback=" + callBack);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Transport errors get the same onFailure as server failures, again gated by
                // acceptResp.
                if (callBack.acceptResp()) {
                    callBack.onFailure();
                }else{
                    Log.d("acceptResp","response has ingnored: callback=" + callBack);
                }
            }
        });

        // Always issued asynchronously with null as the third argument.
        VolleyRequestManager.getInstance().execute(true, task, null);
    }


    /**
     * Near-prompt share: info is sent as self and info1 as target, so the order of the two
     * arguments matters.
     */
    public void getNearPromptShare(boolean isAsync, SubScriberInfo info, SubScriberInfo info1, final AppServerTaskCallback<TeamNearPromptShareTask.QueryParams, TeamNearPromptShareTask.BodyJO, TeamNearPromptShareTask.ResJO> listener) {
        final TeamNearPromptShareTask.QueryParams params = new TeamNearPromptShareTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final TeamNearPromptShareTask.BodyJO jo = new TeamNearPromptShareTask.BodyJO();
        jo.self = info;
        jo.target = info1;

        final TeamNearPromptShareTask task = new TeamNearPromptShareTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Merge request: the selected MergeTrackData list is sent as traces together with the car id.
     */
    public void getMergeTrack(boolean isAsync, List<MergeTrackData> datas, String cid, final AppServerTaskCallback<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO> listener) {
        final MergeTrackTask.QueryParams params = new MergeTrackTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final MergeTrackTask.BodyJO jo = new MergeTrackTask.BodyJO();
        jo.cid = cid;
        jo.traces = datas;

        final MergeTrackTask task = new MergeTrackTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Same body shape as getMergeTrack, built with cid and traces, but sent through
     * PreviewMergeTrackTask; note the argument order here puts cid before datas.
     */
    public void previewMergeTrack(boolean isAsync, String cid, List<MergeTrackData> datas, final AppServerTaskCallback<PreviewMergeTrackTask.QueryParams, PreviewMergeTrackTask.BodyJO, PreviewMergeTrackTask.ResJO> listener) {
        final PreviewMergeTrackTask.QueryParams params = new PreviewMergeTrackTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final PreviewMergeTrackTask.BodyJO jo = new PreviewMergeTrackTask.BodyJO();
        jo.cid = cid;
        jo.traces = datas;

        final PreviewMergeTrackTask task = new PreviewMergeTrackTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Drive actions within a time window for one car, keyed by cid.
     */
    public void getNewDriveAction(boolean isAsync, String cid, long startTime, long endTime, final AppServerGetTaskCallback<GetNewDriveActionTask.QueryParams, GetNewDriveActionTask.ResJO> listener) {
        final GetNewDriveActionTask.QueryParams params = new GetNewDriveActionTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.start = startTime;
        params.end = endTime;

        final GetNewDriveActionTask task = new GetNewDriveActionTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Merged-track drive actions with the same cid, start and end fields as getNewDriveAction.
     */
    public void getMergeTrackDriveAction(boolean isAsync, String cid, long startTime, long endTime, final AppServerGetTaskCallback<GetMergeTrackDriveActionTask.QueryParams, GetMergeTrackDriveActionTask.ResJO> listener) {
        final GetMergeTrackDriveActionTask.QueryParams params = new GetMergeTrackDriveActionTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.start = startTime;
        params.end = endTime;

        final GetMergeTrackDriveActionTask task = new GetMergeTrackDriveActionTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Collect request: ismerge is sent as an integer alongside cid and traceid, with a plain
     * AppServerResJO response.
     */
    public void collectTrack(boolean isAsync, String cid, String traceid, int ismerge, final AppServerGetTaskCallback<CollectTrackTask.QueryParams, AppServerResJO> listener) {
        final CollectTrackTask.QueryParams params = new CollectTrackTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        params.traceid = traceid;
        params.ismerge = ismerge;

        final CollectTrackTask task = new CollectTrackTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 查询手势密码
     */
    public void queryGesturePassword(boolean isAsync, final AppServerGetTaskCallback<QueryGesturePassTask.QueryParams, QueryGesturePassTask.ResJO> listener) {
        // Gesture password query carrying only the user and session ids.
        final QueryGesturePassTask.QueryParams params = new QueryGesturePassTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();

        final QueryGesturePassTask task = new QueryGesturePassTask(params, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * 设置手势密码
     */
    public void modifyGesturePassword(boolean isAsync, String pass, final MyAppServerTaskCallback<ModifyGesturePassTask.QueryParams, ModifyGesturePassTask.BodyJO, AppServerResJO> listener) {
        final ModifyGesturePassTask.QueryParams params = new ModifyGesturePassTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final ModifyGesturePassTask.BodyJO jo = new ModifyGesturePassTask.BodyJO();
        jo.pass = pass;
        // status is derived from pass: an empty pass, as judged by MyTextUtils.isEmpty, gives
        // status 1, and any non-empty pass gives 0; the pass itself is sent either way.
        jo.status = MyTextUtils.isEmpty(pass) ? 1 : 0;
        final ModifyGesturePassTask task = new ModifyGesturePassTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Sends the entered pass for checking; the result comes back in VerifyGesturePassTask.ResJO.
     */
    public void verifyGesturePassword(boolean isAsync, String pass, final MyAppServerTaskCallback<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, VerifyGesturePassTask.ResJO> listener) {
        final VerifyGesturePassTask.QueryParams params = new VerifyGesturePassTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final VerifyGesturePassTask.BodyJO jo = new VerifyGesturePassTask.BodyJO();
        jo.pass = pass;
        final VerifyGesturePassTask task = new VerifyGesturePassTask(params, jo, listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Saved navigation addresses for one car.
     */
    public void getNaviAddrList(boolean isAsync,String cid,final AppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO> listener){
        final GetNaviAddrListTask.QueryParams params = new GetNaviAddrListTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.cid = cid;
        final GetNaviAddrListTask task = new GetNaviAddrListTask(params,listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * The address fields are copied out of naviPoiInfo, so a null naviPoiInfo fails here with a
     * NullPointerException before any request is built.
     */
    public void addNaviAddr(boolean isAsync, int type,int recommend,String cid, NaviAddrInfo naviPoiInfo,final MyAppServerTaskCallback<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO,AppServerResJO> listener){
        final AddNaviAddrTask.QueryParams params = new AddNaviAddrTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final AddNaviAddrTask.BodyJO jo = new AddNaviAddrTask.BodyJO();
        jo.type = type;
        jo.recommend = recommend;
        jo.cid = cid;
        // sub_address maps to subAddress, while the other address fields keep their names.
        jo.lat = naviPoiInfo.lat;
        jo.lng = naviPoiInfo.lng;
        jo.address = naviPoiInfo.address;
        jo.subAddress = naviPoiInfo.sub_address;
        jo.cityName = naviPoiInfo.cityName;
        jo.cityCode = naviPoiInfo.cityCode;
        final AddNaviAddrTask task = new AddNaviAddrTask(params,jo,listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Deletion needs the entry id together with type and car id in the body.
     */
    public void delNaviAddr(boolean isAsync,long id,int type,String cid,final MyAppServerTaskCallback<DelNaviAddrTask.QueryParams,DelNaviAddrTask.BodyJO,AppServerResJO> listener){
        final DelNaviAddrTask.QueryParams params = new DelNaviAddrTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final DelNaviAddrTask.BodyJO jo = new DelNaviAddrTask.BodyJO();
        jo.id = id;
        jo.type = type;
        jo.cid = cid;

        final DelNaviAddrTask task = new DelNaviAddrTask(params,jo,listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * Sends the car id with the licence image location, which goes out as license_url.
     */
    public void uploadCarLicense(boolean isAsync,String cid,String carLicenseUrl,final MyAppServerTaskCallback<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO,AppServerResJO> listener){
        final UploadCarLicenseTask.QueryParams params = new UploadCarLicenseTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final UploadCarLicenseTask.BodyJO jo = new UploadCarLicenseTask.BodyJO();
        jo.cid = cid;
        jo.license_url = carLicenseUrl;

        final UploadCarLicenseTask task = new UploadCarLicenseTask(params,jo,listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * Verification state of the licence picture for one car, keyed by carId.
     */
    public void getCarLicensePicVerifyState(boolean isAsync,String carId,final MyAppServerGetTaskCallback<GetCarLicensePicVerifyStateTask.QueryParams, GetCarLicensePicVerifyStateTask.ResJO> listener){
        final GetCarLicensePicVerifyStateTask.QueryParams params = new GetCarLicensePicVerifyStateTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.carId = carId;
        final GetCarLicensePicVerifyStateTask task = new GetCarLicensePicVerifyStateTask(params,listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Looks up the owning organisation by device din, sent in the body.
     */
    public void queryCarBelongOrganization(boolean isAsync,String din,final MyAppServerTaskCallback<QueryBelongTask.QueryParams,QueryBelongTask.BodyJO,QueryBelongTask.QueryBelongResJo> listener){
        final QueryBelongTask.QueryParams params = new QueryBelongTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final QueryBelongTask.BodyJO jo = new QueryBelongTask.BodyJO();
        jo.din = din;
        final QueryBelongTask task = new QueryBelongTask(params,jo,listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

    /**
     * Status of all the user's cars; the callback's body type is Void, so only query parameters
     * are sent.
     */
    public void queryAllCarsStatus(boolean isAsync ,final MyAppServerTaskCallback<GetAllCarStatusTask.QueryParams,Void,GetAllCarStatusTask.ResJO> listener){
        final GetAllCarStatusTask.QueryParams params = new GetAllCarStatusTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        final GetAllCarStatusTask task= new GetAllCarStatusTask(params,listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * Car type lookup with the type string passed through as a query field.
     */
    public void GetCarTypeFind(boolean isAsync,String type,final MyAppServerGetTaskCallback<GetCarTypeFindTask.QueryParams,GetCarTypeFindTask.ResJo> listener){
        final GetCarTypeFindTask.QueryParams params = new GetCarTypeFindTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.type = type;
        final GetCarTypeFindTask task= new GetCarTypeFindTask(params,listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }
    /**
     * The model id is sent as modelid and the response comes back as QueryIsSuitTask.ResJo.
     */
    public void queryCarIdAndCarModelIsSuit(boolean isAsync,String modelid,final MyAppServerGetTaskCallback<QueryIsSuitTask.QueryParams,QueryIsSuitTask.ResJo> listener){
        final QueryIsSuitTask.QueryParams params = new QueryIsSuitTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.modelid = modelid;
        final QueryIsSuitTask task= new QueryIsSuitTask(params,listener);
        VolleyRequestManager.getInstance().execute(isAsync, task, null);
    }

}
