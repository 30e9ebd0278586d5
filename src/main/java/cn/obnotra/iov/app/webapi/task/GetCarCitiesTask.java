/*
 * Declares a parameterless GET whose reply nests provinces, each with a sort acronym and its
 * cities, down to the per-city query requirements.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import java.util.List;

/**
 * Provinces and cities where violations can be queried, with what each city's query needs.
 */
public class GetCarCitiesTask extends AppServerRequest<Void, Void, GetCarCitiesTask.ResJO> {

    public GetCarCitiesTask(AppServerTaskCallback<Void, Void, ResJO> callback) {
        // No query object is passed, matching the Void query type.
        super(Method.GET, CarAppServerUrl.GET_CAR_CITIES, true, ResJO.class, callback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<Province> provinces;
        }

        public static class Province {
            public String name;
            /** Sort key, e.g. "GD". */
            public String acronym;
            public List<City> cities;
        }

        /**
         * vin/ein/rin: how many trailing characters of the frame, engine and registration number
         * the query needs ("0" = none, "-1" = all).
         */
        public static class City {
            public String city;
            public String citycode;
            /**
             * Example: vin "6" means the last six characters of the frame number are needed, "-1"
             * the whole number and "0" none of it.
             */
            public String vin;
            public String ein;
            public String rin;
        }
    }
}
