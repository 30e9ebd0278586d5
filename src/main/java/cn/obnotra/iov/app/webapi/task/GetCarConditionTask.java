/*
 * Declares the detection GET and the types that read its reply. result stays a raw JsonObject
 * keyed by category, and each category reads as a CommonItem whose items carry an untyped data
 * value. The static parse helper turns that value into the payload class that matches the item's
 * type by writing a parsed map or list back to JSON and reading it as the target class. Each
 * payload type wraps the helper in its own parse, so a caller picks the class from type and gets
 * null rather than an exception when data is absent or malformed.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 车况检测. The reply groups detection items by category; each item's data is one of the payload
 * types below, chosen by the item's type, and read with that type's parse. Payloads travel between
 * screens as Serializable extras. Times are in seconds, positions WGS84.
 */
public class GetCarConditionTask extends AppServerTask<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DETECTION;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data and a timestamp come before cid, as in the other checksummed car tasks.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp().put("cid", queryParams.cid).build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    /**
     * data is JSON text or an already parsed value (map/list); null when absent or not readable.
     */
    static <T> T parse(Object data, Class<T> cls) {
        // Null in gives null out, so an item without data yields a null payload rather than an
        // error.
        if (data == null) {
            return null;
        }
        try {
            // A String is taken as JSON text; anything else, such as a map from the generic
            // reader, is first written back to JSON so the same reader can bind it to cls, e.g. a
            // map with lat 31.2 and lng 121.5 becomes JSON and fills a class with lat and lng
            // fields.
            String json = data instanceof String ? (String) data : MyJsonUtils.beanToJson(data);
            return MyJsonUtils.jsonToBean(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        /** Detection categories (fault, battery, security...) keyed by name, each a CommonItem. */
        public JsonObject result;
    }

    /**
     * One category: items to deal with now and notices.
     */
    public static class CommonItem implements Serializable {
        public List<Item> deals;
        public List<Item> notices;

        /**
         * type decides which payload class data should be parsed as; des and url are the item's
         * text and link.
         */
        public static class Item implements Serializable {
            public String type;
            public String des;
            public String url;
            /** Payload for type, as parsed JSON (map/list/value). */
            public Object data;
        }
    }

    /** The security/driving categories, shown with the same result screen. */
    public static class CarNormal extends CommonItem {
        /**
         * Adds no fields to CommonItem, only a parse entry point that reads a whole category
         * value, deals and notices included.
         */
        public static CarNormal parse(Object data) {
            return GetCarConditionTask.parse(data, CarNormal.class);
        }
    }

    /**
     * Only a container for OBDData; it holds no data of its own.
     */
    public static class CommonData implements Serializable {

        /**
         * OBD values split by whether they mean anything with the engine off; acc 1 = engine on.
         */
        public static class OBDData implements Serializable {
            /**
             * Read as an int here, while the snapshot task sends acc as text.
             */
            public int acc;
            public List<Item> nonaccitems;
            public List<Item> accitems;

            /**
             * Same helper as the other payloads; here data is an item's value, whereas the live
             * OBD task binds its reply directly.
             */
            public static OBDData parse(Object data) {
                return GetCarConditionTask.parse(data, OBDData.class);
            }

            /**
             * One reading with type, name, unit, value and allowed range, all kept as strings.
             */
            public static class Item implements Serializable {
                public String type;
                public String name;
                public String unit;
                public String value;
                public String range;
            }
        }
    }

    /**
     * Fault explanation in three plain-text parts: cause, effect and advice.
     */
    public static class DealAndNoticeFault implements Serializable {
        public String cause;
        public String effect;
        public String advice;

        public static DealAndNoticeFault parse(Object data) {
            return GetCarConditionTask.parse(data, DealAndNoticeFault.class);
        }
    }

    /**
     * The car's state when a security problem was found: acc 1 = engine on, light 1 = lights on;
     * door (lfd, lbd, rfd, rbd, bd = boot) and lst codes as the device reports them.
     */
    public static class DealSecurityData implements Serializable {
        public long time;
        public double lat;
        public double lng;
        public double head;
        public int acc;
        public int light;
        /**
         * The door fields are int codes from the device; nothing here interprets them.
         */
        public int lfd;
        public int lbd;
        public int rfd;
        public int rbd;
        public int bd;
        public int lst;

        public static DealSecurityData parse(Object data) {
            return GetCarConditionTask.parse(data, DealSecurityData.class);
        }
    }

    /**
     * Just when and where one event happened.
     */
    public static class IllegalFireTowCrashOpenDoorData implements Serializable {
        public long time;
        public double lat;
        public double lng;

        public static IllegalFireTowCrashOpenDoorData parse(Object data) {
            return GetCarConditionTask.parse(data, IllegalFireTowCrashOpenDoorData.class);
        }
    }

    /**
     * One line of text for a licence or inspection item.
     */
    public static class LicenseAndInspectionData implements Serializable {
        public String des;

        public static LicenseAndInspectionData parse(Object data) {
            return GetCarConditionTask.parse(data, LicenseAndInspectionData.class);
        }
    }

    /** A date/mileage item in order: current value, limit, and an optional page to open. */
    public static class LicenseNormal implements Serializable {
        /**
         * Kept as strings, so dates and mileages arrive in whatever form the server writes them.
         */
        public String now;
        public String limit;
        public String url;

        public static LicenseNormal parse(Object data) {
            return GetCarConditionTask.parse(data, LicenseNormal.class);
        }
    }

    /**
     * List form of the single-event payload: one time and position per event.
     */
    public static class NoticeCrashIllegalOpenDoorData implements Serializable {
        public List<Item> events;

        public static NoticeCrashIllegalOpenDoorData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeCrashIllegalOpenDoorData.class);
        }

        public static class Item implements Serializable {
            public long time;
            public double lat;
            public double lng;
        }
    }

    /**
     * Like the crash list, but each event also has a duration and a distance; e.g. duration 120
     * and distance 1.5 mean two minutes over one and a half kilometres.
     */
    public static class NoticeIllegalFireTowData implements Serializable {
        public List<Item> events;

        public static NoticeIllegalFireTowData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeIllegalFireTowData.class);
        }

        /** duration in seconds, distance in km. */
        public static class Item implements Serializable {
            public long time;
            public long duration;
            public double distance;
            public double lat;
            public double lng;
        }
    }

    /**
     * Out-of-range readings in the same shape as an OBD item, declared as a separate class so it
     * parses on its own.
     */
    public static class NoticeObd implements Serializable {
        public List<Item> abnormals;

        public static NoticeObd parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeObd.class);
        }

        public static class Item implements Serializable {
            public String type;
            public String name;
            public String unit;
            public String value;
            public String range;
        }
    }

    /**
     * A driving period from starttime to endtime with the actions seen within it.
     */
    public static class NoticeSafeAndCareDrivingData implements Serializable {
        public long starttime;
        public long endtime;
        public List<Item> events;

        public static NoticeSafeAndCareDrivingData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeSafeAndCareDrivingData.class);
        }

        /** type = the driving action code. */
        public static class Item implements Serializable {
            public int type;
            public long time;
            public double lat;
            public double lng;
        }
    }

    /**
     * Security events, each with its own description text besides time and place.
     */
    public static class NoticeSecurity implements Serializable {
        public List<Item> events;

        public static NoticeSecurity parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeSecurity.class);
        }

        public static class Item implements Serializable {
            public long time;
            public double lat;
            public double lng;
            public String des;
        }
    }

    /**
     * Untreated violations listed by id; isnew picks out the ones to flag.
     */
    public static class NoticeViolationUntreatedData implements Serializable {
        public List<Item> untreateds;

        public static NoticeViolationUntreatedData parse(Object data) {
            return GetCarConditionTask.parse(data, NoticeViolationUntreatedData.class);
        }

        /** isnew = not seen before. */
        public static class Item implements Serializable {
            public String id;
            public boolean isnew;
        }
    }

    /**
     * A bare current value and limit pair as strings, like LicenseNormal without the link.
     */
    public static class NowAndLimitData implements Serializable {
        public String now;
        public String limit;

        public static NowAndLimitData parse(Object data) {
            return GetCarConditionTask.parse(data, NowAndLimitData.class);
        }
    }
}
