/*
 * Logs in with a mobile number and validation code by POSTing BodyJO to
 * UserAppServerUrl.LOGIN_BY_VALIDATION_CODE. It reads back sid and uid values, which share their
 * names with the query keys other tasks send, along with the mobile and a peldeno value.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

public final class LoginByValidationTask extends
						AppServerRequest<Void, LoginByValidationTask.BodyJO,LoginByValidationTask.ResJO>
{
	public LoginByValidationTask(BodyJO bodyJO,
			AppServerTaskCallback<Void, BodyJO, ResJO> callback)
	{
		// With Void query params, this constructor passes no query object, so the request carries
		// only the body. Besides the mobile and verify code, the body holds device, app, OS, push
		// and token details.
		super(Request.Method.POST, UserAppServerUrl.LOGIN_BY_VALIDATION_CODE, true,
				bodyJO, ResJO.class, callback);
	}
	
	public static class ResJO extends AppServerResJO
	{
		public Result result;

		public static final class Result
		{
			public String sid;
			public String uid;
			public String mobile;
            public String peldeno;
		}
	}

	public static class BodyJO
	{
        public DeviceInfo device_info;
        public String appid;
        public int os;
        public int ostype;
        public String mobileid;
		public String mobile;
		public String ver;
		public String verify;
		public PushInfo push_info;
        public String token;
        public String hw_token;
	}
 
}
