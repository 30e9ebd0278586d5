/*
 * Sends the app server calls that manage in-car applications. These read one app's details for a
 * car or in general, list all or recommended apps, add, delete or update a car's apps, update a
 * red-dot flag, and add an app to cars. Each method reads userId and sessionId from WebService
 * into fresh query params and puts its own fields into either those params or a body object. It
 * then builds the matching task and runs it through the shared Volley manager. The progress
 * indicator is always requested. init must run before getInstance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.task.AddAppToCarsTask;
import cn.obnotra.iov.app.webapi.task.AddCarAppTask;
import cn.obnotra.iov.app.webapi.task.DeleteCarAppTask;
import cn.obnotra.iov.app.webapi.task.GetAllApplicationTask;
import cn.obnotra.iov.app.webapi.task.GetAppDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppInfoTask;
import cn.obnotra.iov.app.webapi.task.GetRecommendAppTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppListTask;
import cn.obnotra.iov.app.webapi.task.UpdateAppRedDot;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.List;

public class AppWebService extends WebService {

	/**
	 * The RuntimeException message says init must be called first; nothing creates the instance
	 * lazily.
	 */
	public static AppWebService getInstance() {
		if (sInstance == null) {
			throw new RuntimeException(":必须先调用init方法");
		}
		return sInstance;
	}

	public static void init(Context context) {
		// Stores the application context rather than the caller's, so the long-lived singleton
		// does not hold the component that called init.
		sInstance = new AppWebService(context.getApplicationContext());
	}
	public void getCarAppDetail(String cid, String appid,
			AppServerTaskCallback<GetCarAppDetailTask.QueryParams, Void, GetCarAppDetailTask.ResJO> callback) {

		GetCarAppDetailTask.QueryParams params = new GetCarAppDetailTask.QueryParams();
		// Session values are read each time a request is built, not cached by this class, so calls
		// after a new login send the current user.
		params.userId = getUserId();
		params.sessionId = getSessionId();
		params.appid = appid;
		params.cid = cid;

		GetCarAppDetailTask task = new GetCarAppDetailTask(params, callback);
		// Every method in this class passes true for the progress flag, so callers cannot suppress
		// it.
		VolleyRequestManager.getInstance().execute(true, task, null);
	}

	public void getCarAppsUpdateInfo(
			String cid,
			String[] appid,
			AppServerTaskCallback<GetCarAppInfoTask.QueryParams, GetCarAppInfoTask.BodyJO, GetCarAppInfoTask.ResJO> callback) {

		GetCarAppInfoTask.QueryParams params = new GetCarAppInfoTask.QueryParams();
		params.userId = getUserId();
		params.sessionId = getSessionId();

		GetCarAppInfoTask.BodyJO bodyJO = new GetCarAppInfoTask.BodyJO();
		bodyJO.cid = cid;
		// The whole appid array goes in one request body, so a single request covers several apps
		// of one car.
		bodyJO.appid = appid;

		GetCarAppInfoTask task = new GetCarAppInfoTask(params, bodyJO, callback);
		// This is the only call in the class that passes its task as the third argument of
		// execute; all others pass null.
		VolleyRequestManager.getInstance().execute(true, task, task);
	}

	public void addCarApp(String cid, String appid,
			AppServerTaskCallback<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO> callback) {
		AddCarAppTask.QueryParams params = new AddCarAppTask.QueryParams();
		params.userId = getUserId();
		params.sessionId = getSessionId();
		AddCarAppTask.BodyJO bodyJO = new AddCarAppTask.BodyJO();
		bodyJO.cid = cid;
		bodyJO.appid = appid;
		AddCarAppTask addCarAppTask = new AddCarAppTask(params, bodyJO, callback);
		VolleyRequestManager.getInstance().execute(true, addCarAppTask, null);
	}

	/**
	 * page and size are forwarded exactly as given, with no range check here.
	 */
	public void getAllAppList(String carId, int page, int size, String city_code, String province_code,
                              AppServerTaskCallback<GetAllApplicationTask.QueryParams, Void, GetAllApplicationTask.ResJO> callback) {

		// Requests with a Void body type, such as this one, put every field, including car and
		// region codes, into the query params.
		GetAllApplicationTask.QueryParams params = new GetAllApplicationTask.QueryParams();
		params.userId = getUserId();
		params.sessionId = getSessionId();
		params.carId = carId;
		params.page = page;
		params.size = size;
		params.city_code = city_code;
		params.province_code = province_code;
		GetAllApplicationTask task = new GetAllApplicationTask(params, callback);
		VolleyRequestManager.getInstance().execute(true, task, null);
	}

	public void deleteCarApp(String cid, String appid,
			AppServerTaskCallback<DeleteCarAppTask.QueryParams, DeleteCarAppTask.BodyJO, AppServerResJO> callback) {

		DeleteCarAppTask.QueryParams params = new DeleteCarAppTask.QueryParams();
		params.userId = getUserId();
		params.sessionId = getSessionId();
		DeleteCarAppTask.BodyJO bodyJO = new DeleteCarAppTask.BodyJO();
		bodyJO.cid = cid;
		bodyJO.appid = appid;
		DeleteCarAppTask deleteCarAppTask = new DeleteCarAppTask(params, bodyJO, callback);
		VolleyRequestManager.getInstance().execute(true, deleteCarAppTask, null);
	}

	public void getRecommendAppList(String carId, String city_code, String province_code,
                                    AppServerTaskCallback<GetRecommendAppTask.QueryParams, Void, GetRecommendAppTask.ResJO> callback) {

		GetRecommendAppTask.QueryParams params = new GetRecommendAppTask.QueryParams();
		params.userId = getUserId();
		params.sessionId = getSessionId();
		params.carId = carId;
		params.city_code = city_code;
		params.province_code = province_code;

		GetRecommendAppTask task = new GetRecommendAppTask(params, callback);
		VolleyRequestManager.getInstance().execute(true, task, null);
	}

	public void updateAppList(String cid, List<String> appids,
			AppServerTaskCallback<UpdateAppListTask.QueryParams, UpdateAppListTask.BodyJO, AppServerResJO> callback) {
		UpdateAppListTask.QueryParams params = new UpdateAppListTask.QueryParams();
		params.userId = getUserId();
		params.sessionId = getSessionId();
		UpdateAppListTask.BodyJO bodyJO = new UpdateAppListTask.BodyJO();
		bodyJO.cid = cid;
		// The list of app ids is set on the body together with the car id, so one call sends the
		// complete list for that car.
		bodyJO.appids = appids;
		UpdateAppListTask updateAppListTask = new UpdateAppListTask(params, bodyJO, callback);
		VolleyRequestManager.getInstance().execute(true, updateAppListTask, null);
	}

	public void updateAppRedDot(String cid, String appid,
			AppServerTaskCallback<UpdateAppRedDot.QueryParams, UpdateAppRedDot.BodyJO, AppServerResJO> callback) {
		UpdateAppRedDot.QueryParams params = new UpdateAppRedDot.QueryParams();
		params.userId = getUserId();
		params.sessionId = getSessionId();
		UpdateAppRedDot.BodyJO bodyJO = new UpdateAppRedDot.BodyJO();
		bodyJO.cid = cid;
		bodyJO.appid = appid;
		UpdateAppRedDot updateAppRedDot = new UpdateAppRedDot(params, bodyJO, callback);
		VolleyRequestManager.getInstance().execute(true, updateAppRedDot, null);
	}

	public void getAppDetail(String appid,
                             AppServerTaskCallback<GetAppDetailTask.QueryParams, Void, GetAppDetailTask.ResJO> callback) {
		GetAppDetailTask.QueryParams params = new GetAppDetailTask.QueryParams();
		params.userId = getUserId();
		params.sessionId = getSessionId();
		params.appid = appid;
		GetAppDetailTask task = new GetAppDetailTask(params, callback);
		VolleyRequestManager.getInstance().execute(true, task, null);
	}

	/**
	 * Only the app id is sent; this call takes no car id.
	 */
	public void addAppToCars(String appid,
                             AppServerTaskCallback<AddAppToCarsTask.QueryParams, AddAppToCarsTask.BodyJO, AddAppToCarsTask.ResJO> callback) {
		AddAppToCarsTask.QueryParams params = new AddAppToCarsTask.QueryParams();
		params.userId = getUserId();
		params.sessionId = getSessionId();
		AddAppToCarsTask.BodyJO bodyJO = new AddAppToCarsTask.BodyJO();
		bodyJO.appid = appid;

		AddAppToCarsTask task = new AddAppToCarsTask(params, bodyJO, callback);
		VolleyRequestManager.getInstance().execute(true, task, null);
	}

	// ========================================================
	// Constructor
	// ========================================================

	private static AppWebService sInstance;

	/**
	 * Private, so instances come only from init.
	 */
	private AppWebService(Context context) {
		super(context);
	}
}
