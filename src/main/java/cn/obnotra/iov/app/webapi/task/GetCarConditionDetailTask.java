/*
 * Requests one car's OBD snapshot with a GET whose query comes from the annotated uid, sid and cid
 * fields, and reads the reply into ResJO. Every reading is a private string behind a getter, so a
 * reader has to test each for "-1" or empty before showing it, and the whole result can be handed
 * on since it is Serializable.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 车况详情: the car's OBD readings as text; "-1" or empty = not supported by the car.
 */
public class GetCarConditionDetailTask extends AppServerRequest<GetCarConditionDetailTask.QueryParams, Void, GetCarConditionDetailTask.ResJO> {

    public GetCarConditionDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_OBD, queryParams, true, ResJO.class, callback);
    }

    /**
     * Session pair and car id, all sent as plain strings.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String carId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /** Serializable: also passed to the snapshot screen and carried in messages. */
        public static class Result implements Serializable {
            /** "1" = engine on. */
            private String acc;
            /**
             * Readings stay strings, not numbers, so the "-1" and empty markers can be told apart
             * from real values; convert only after that test.
             */
            private String voltage;
            private String mile;
            private String fuel;
            private String eno;
            private String emile;
            private String pfuel;
            private String rfuel;
            private String rpm;
            private String speed;
            private String onflow;
            private String coolan;
            private String env;
            private String airp;
            private String fuelp;
            private String air;
            private String tvp;
            private String pedal;
            private String run;
            private String payload;
            private String trim;
            private String ciaa;

            /**
             * Raw text such as "1"; compare it as a string, since nothing here parses it.
             */
            public String getAcc() {
                return acc;
            }

            public String getVoltage() {
                return voltage;
            }

            public String getMile() {
                return mile;
            }

            public String getFuel() {
                return fuel;
            }

            public String getEno() {
                return eno;
            }

            public String getEmile() {
                return emile;
            }

            public String getPfuel() {
                return pfuel;
            }

            public String getRfuel() {
                return rfuel;
            }

            public String getRpm() {
                return rpm;
            }

            public String getSpeed() {
                return speed;
            }

            public String getOnflow() {
                return onflow;
            }

            public String getCoolan() {
                return coolan;
            }

            public String getEnv() {
                return env;
            }

            public String getAirp() {
                return airp;
            }

            public String getFuelp() {
                return fuelp;
            }

            public String getAir() {
                return air;
            }

            public String getTvp() {
                return tvp;
            }

            public String getPedal() {
                return pedal;
            }

            public String getRun() {
                return run;
            }

            public String getPayload() {
                return payload;
            }

            public String getTrim() {
                return trim;
            }

            public String getCiaa() {
                // Every getter returns the stored text as is, with no parsing or default, so null
                // passes through when a reading is absent.
                return ciaa;
            }
        }
    }
}
