/*
 * Sends the chat and circle requests to the app server: removing a circle member, setting a
 * circle's message reminder, sharing a driven track, and sending, fetching and confirming messages
 * and the unread count. Every method stamps userId and sessionId from WebService into its query
 * params. Four calls build their task and hand it to the shared Volley manager, returning nothing.
 * sendMessage, receiveMessage and updateUnreadMessageCount instead pass the task class to
 * getAppServerTaskManager() and return its HttpTaskHandle to the caller. init must run before
 * getInstance.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ConfirmMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.DelCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.webapi.task.ShareTrackTask;
import cn.obnotra.iov.app.webapi.task.UpdateUnreadMessageCountTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

public final class ChatWebService extends WebService {


	public void delCircleMember(boolean showProgress, String gid, String mid, int mtype,
			AppServerTaskCallback<DelCircleMemberTask.QueryParams, DelCircleMemberTask.ReqBodyJO, AppServerResJO> callback) {

		DelCircleMemberTask.QueryParams qp = new DelCircleMemberTask.QueryParams();
		qp.userId = getUserId();
		qp.sessionId = getSessionId();

		DelCircleMemberTask.ReqBodyJO bodyJO = new DelCircleMemberTask.ReqBodyJO();
		bodyJO.gid = gid;
		// The body takes a members list, but this method always sends exactly one item built from
		// mid and mtype.
		ArrayList<DelCircleMemberTask.ReqBodyJO.Item> members = new ArrayList<>();
		DelCircleMemberTask.ReqBodyJO.Item item = new DelCircleMemberTask.ReqBodyJO.Item();
		item.mid = mid;
		item.mtype = mtype;
		members.add(item);
		bodyJO.members = members;

		DelCircleMemberTask task = new DelCircleMemberTask(qp, bodyJO, callback);
		VolleyRequestManager.getInstance().execute(showProgress, task, null);
	}

	public void setCircleMsgRemind(boolean showProgress, String gid, int remind,
			AppServerTaskCallback<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.ReqBodyJO, AppServerResJO> callback) {

		SetCircleMsgRemindTask.QueryParams qp = new SetCircleMsgRemindTask.QueryParams();
		qp.userId = getUserId();
		qp.sessionId = getSessionId();

		SetCircleMsgRemindTask.ReqBodyJO bodyJO = new SetCircleMsgRemindTask.ReqBodyJO();
		bodyJO.gid = gid;
		bodyJO.remind = remind;

		SetCircleMsgRemindTask task = new SetCircleMsgRemindTask(qp, bodyJO, callback);
		VolleyRequestManager.getInstance().execute(showProgress, task, null);
	}

	/**
	 * Track figures are copied into the body as given; duration is a float while the other
	 * measures are doubles.
	 */
	public void shareCarTrack(boolean showProgress, String cid, long start, long end,
			String saddress, String eaddress, double mile, double fuel, double speed, double mspeed, float duration,
			AppServerTaskCallback<ShareTrackTask.QueryParams, ShareTrackTask.ReqBodyJO, ShareTrackTask.ResJO> callback) {

		ShareTrackTask.QueryParams qp = new ShareTrackTask.QueryParams();
		qp.userId = getUserId();
		qp.sessionId = getSessionId();

		ShareTrackTask.ReqBodyJO bodyJO = new ShareTrackTask.ReqBodyJO();
		bodyJO.cid = cid;
		bodyJO.start = start;
		bodyJO.end = end;
		bodyJO.saddress = saddress;
		bodyJO.eaddress = eaddress;
		bodyJO.mile = mile;
		bodyJO.fuel = fuel;
		bodyJO.duration = duration;
		bodyJO.speed = speed;
		bodyJO.mspeed = mspeed;

		ShareTrackTask task = new ShareTrackTask(qp, bodyJO, callback);
		VolleyRequestManager.getInstance().execute(showProgress, task, null);
	}

	public HttpTaskHandle sendMessage(boolean showProgress, String mid, String mtype, String gid, String gtype, String type, String message,
									  SendMessageTaskCallback callback) {

		SendMessageTask.QueryParams qp = new SendMessageTask.QueryParams();
		qp.userId = getUserId();
		qp.sessionId = getSessionId();

		SendMessageTask.BodyJO bodyJO = new SendMessageTask.BodyJO();
		bodyJO.mid = mid;
		// The numeric fields arrive as strings and are parsed here. For example, "2" becomes 2,
		// while a null, empty or non-numeric value throws NumberFormatException before any request
		// is made.
		bodyJO.mtype = Integer.valueOf(mtype);
		bodyJO.gid = gid;
		bodyJO.gtype = Integer.valueOf(gtype);
		bodyJO.type = Integer.valueOf(type);
		bodyJO.message = message;

		// The handle comes from the app server task manager, not the Volley manager, and is
		// returned so the caller keeps a reference to this request.
		return getAppServerTaskManager().executePostTask(showProgress, SendMessageTask.class, qp, bodyJO, callback);
	}

	public HttpTaskHandle receiveMessage(boolean showProgress,
			AppServerGetTaskCallback<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> callback) {

		ReceiveMessageTask.QueryParams qp = new ReceiveMessageTask.QueryParams();
		qp.userId = getUserId();
		qp.sessionId = getSessionId();
		// Each fetch asks for at most 100 messages through the fixed size field; callers cannot
		// change it.
		qp.size = 100;

		return getAppServerTaskManager().executeGetTask(showProgress, ReceiveMessageTask.class, qp, callback);
	}

	public void confirmMessageReceived(boolean showProgress, ArrayList<String> msglist,
			MyAppServerTaskCallback<ConfirmMessageReceivedTask.QueryParams, ConfirmMessageReceivedTask.BodyJO, AppServerResJO> callback) {

		ConfirmMessageReceivedTask.QueryParams qp = new ConfirmMessageReceivedTask.QueryParams();
		qp.userId = getUserId();
		qp.sessionId = getSessionId();

		ConfirmMessageReceivedTask.BodyJO bodyJO = new ConfirmMessageReceivedTask.BodyJO();
		// The caller's list of message ids is sent as the body in one request, so one call
		// confirms a batch.
		bodyJO.msglist = msglist;

		ConfirmMessageReceivedTask task = new ConfirmMessageReceivedTask(qp, bodyJO, callback);
		// Unlike updateUnreadMessageCount, which takes the same callback type, this call runs
		// through Volley and returns no handle.
		VolleyRequestManager.getInstance().execute(showProgress, task, null);
	}

	public HttpTaskHandle updateUnreadMessageCount(boolean showProgress, int count,
			MyAppServerTaskCallback<UpdateUnreadMessageCountTask.QueryParams, UpdateUnreadMessageCountTask.BodyJO, AppServerResJO> callback) {

		UpdateUnreadMessageCountTask.QueryParams qp = new UpdateUnreadMessageCountTask.QueryParams();
		qp.userId = getUserId();
		qp.sessionId = getSessionId();

		UpdateUnreadMessageCountTask.BodyJO bodyJO = new UpdateUnreadMessageCountTask.BodyJO();
		bodyJO.count = count;

		// The count is sent as given and goes through the task manager, which returns a handle
		// like sendMessage does.
		return getAppServerTaskManager().executePostTask(showProgress, UpdateUnreadMessageCountTask.class, qp, bodyJO, callback);
	}

	public static ChatWebService getInstance() {
		if (sInstance == null) {
			throw new RuntimeException(":必须先调用init方法");
		}
		return sInstance;
	}

	public static void init(Context context) {
		// Stores the application context; calling init again replaces the existing instance.
		sInstance = new ChatWebService(context.getApplicationContext());
	}

	// ========================================================
	// Constructor
	// ========================================================

	private static ChatWebService sInstance;

	private ChatWebService(Context context) {
		super(context);
	}
}
