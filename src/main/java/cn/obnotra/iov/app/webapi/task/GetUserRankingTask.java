/*
 * Fetches a car's driving ranking from the car app server in the AppServerTask style: the subclass
 * names the URL, builds its own query map and asks for a checksum. The result holds comfort,
 * duration, fuel, kmph and mile figures, each with friend and kartor ranks and differences, plus a
 * list of event counts.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class GetUserRankingTask extends AppServerTask<GetUserRankingTask.QueryParams, GetUserRankingTask.ResJO> {
	@Override
	public String getUrl() {
		return CarAppServerUrl.GET_USER_RANK;

	}

	@Override
	public Map<String, String> processQueryParams(QueryParams params) {
		// Builds the map in the same order as GetServiceTypeTask: token data, then a timestamp,
		// then cid.
		QueryParamBuilder builder = QueryParamBuilder.create().putTokenData(params.userId, params.sessionId)
				.putTimestamp().put("cid", params.cid);
		return builder.build();
	}

	@Override
	public boolean needChecksum() {
		return true;
	}

	public static class QueryParams {
		public String userId;
		public String sessionId;
		public String cid;

	}

	public static class ResJO extends AppServerResJO {
		public RankingResult result;

		/**
		 * Serializable, so the whole ranking can travel as one object; this works only because
		 * Events is Serializable too.
		 */
		public static class RankingResult implements Serializable {
			public long date;
			public int comfort;
			public int comfortfriend;
			public int comfortfrienddiff;
			public int comfortkartor;
			public int comfortkartordiff;
			/**
			 * comfortdrive is a boxed Double, unlike the other measures, so it can be null and
			 * must be checked before unboxing.
			 */
			public Double comfortdrive;
			public double duration;
			public int durationfriend;
			public int durationfrienddiff;
			public int durationkartor;
			public int durationkartordiff;
			public double fuel;
			public int fuelfriend;
			public int fuelfrienddiff;
			public int fuelkartor;
			public int fuelkartordiff;
			public double kmph;
			public int kmphfriend;
			public int kmphfrienddiff;
			public int kmphkartor;
			public int kmphkartordiff;
			public double mile;
			public int milefriend;
			public int milefrienddiff;
			public int milekartor;
			public int milekartordiff;
			public ArrayList<Events> events;

			public static class Events implements Serializable {
				public int event;
				/**
				 * count is a String, while event beside it is an int.
				 */
				public String count;
			}
		}
	}
}
