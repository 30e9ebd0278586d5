/*
 * Fetches the home detail summary of one car from the car app server by GET. The result offers two
 * helpers: isBind reads the numeric bind field, and getDisplayName chooses the text to show for
 * the car. Every other result field is a String copied from the reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.cstonline.peldeno3.R;

public class GetUserCarHomeDetailTask extends AppServerRequest<GetUserCarHomeDetailTask.QueryParams, Void, GetUserCarHomeDetailTask.ResJO> {
	public GetUserCarHomeDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
		super(Method.GET, CarAppServerUrl.GET_CAR_HOME_DETAIL, queryParams, true, ResJO.class, callback);
	}

	public static class QueryParams {
		@QueryParam(key = "uid")
		public String userId;
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "cid")
		public String carId;
	}

	public static final class ResJO extends AppServerResJO {
		public Result result;

		public static final class Result {
			public String cid;
			public String plate;
			public String nickname;
			public int bind;
			public String dtype;
			public String gasno;
			public String maintain_mile;
			public String violation;
			public String insurance;
			public String insurance_day;
			public String review_day;
			public String insure;
			public String register;
			public String fuel;
			public String hfuel;
			public String vfn;
			public String status;
			public String vin;
			public String path;

			/**
			 * 车辆是否绑定
			 */
			public boolean isBind() {
				// Only the value 1 counts as bound; 0 or any other number means not bound.
				return bind == 1;
			}

			public String getDisplayName() {
				// Nickname takes priority over plate. For example, an empty nickname with plate
				// "A123" yields "A123".
				final String displayName;
				if (MyTextUtils.isNotEmpty(nickname)) {
					displayName = nickname;
				} else {
					displayName = plate;
				}

				// When both nickname and plate are empty, the method falls back to a string
				// resource read through AppHelper's context. That context must therefore be
				// available before this is called.
				if (!MyTextUtils.isNotEmpty(displayName)) {
					return AppHelper.getInstance().getContext().getResources().getString(
							R.string.user_car_no_display_name_string);
				}
				return displayName;
			}
		}

	}
}
