/*
 * Sets the user's do-not-disturb options. The request body is a Map<String, Object> rather than a
 * fixed class; callers fill it through BodyJOBuilder and pass it to the constructor via getBodyJO.
 * Only the keys set on the builder end up in the map. The query carries the user and session ids
 * under uid and sid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SetDisturbModeTask extends AppServerRequest<SetDisturbModeTask.QueryParams,
        Map<String, Object>, AppServerResJO> {

    /**
     * The constructor takes the map as it is and passes it to the base request as the body.
     */
    public SetDisturbModeTask(QueryParams queryParams,
            /**见 {@link BodyJOBuilder}*/Map<String, Object> build,
            AppServerTaskCallback<QueryParams, Map<String, Object>, AppServerResJO> callback) {

        super(1, UserAppServerUrl.SET_DISTURB_MODE, queryParams,
                true, build, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJOBuilder implements Serializable {

        /**
         * One HashMap per builder. Each setter writes into it and returns the builder so calls can
         * be chained, and calling a setter twice overwrites the earlier value for that key.
         */
        private final Map<String, Object> mBodyJO = new HashMap<>();

        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }

        /**
         * Returns the builder's own map, so setter calls made after this still change the returned
         * map.
         */
        public Map<String, Object> getBodyJO() {
            return mBodyJO;
        }

        /**勿打扰模式
         * 类型：String
         * 0：仅接受急救报警通知；
         * 1：根据下面时段设置，在不勿打扰时段根据急救报警、聊天消息、其他消息的选择设置接受通知；
         * 2：全部接受通知
         * */
        public BodyJOBuilder disturb(String dontDisturbMode) {
            // Stored as the given String under dont_disturb_mode, matching the String type in the
            // note.
            mBodyJO.put("dont_disturb_mode", dontDisturbMode);
            return this;
        }

        /**声音提醒
         * 说明:
         * 通过芯片能分辨来源关键字
         * 类型：String
         * 2：急救报警通知
         * 0：聊天消息
         * 1：其他消息
         * */
        public BodyJOBuilder sound(/**String */String soundMode) {
            // Written under sound_mode as the caller's String, with no conversion.
            mBodyJO.put("sound_mode", soundMode);
            return this;
        }

        /**振动提醒
         * 类型：String
         * 2：急救报警通知
         * 0：聊天消息
         * 1：其他消息
         * */
        public BodyJOBuilder vibrate(/**String */String vibrationMode) {
            // Written under vibration_mode as the caller's String, with no conversion.
            mBodyJO.put("vibration_mode", vibrationMode);
            return this;
        }

        /**设置免打扰时间
         * 类型：Int
         * dont_disturb_start范围：0-23;  塞0~23 的值
         * dont_disturb_end范围：0-23;  塞0~23 的值
         * */
        public BodyJOBuilder disturbTime(int dontDisturbStart, int dontDisturbEnd) {
            // Both hours go in as Integer values, unlike the String modes. For example,
            // disturbTime(22, 7) stores 22 under dont_disturb_start and 7 under dont_disturb_end.
            mBodyJO.put("dont_disturb_start", dontDisturbStart);
            mBodyJO.put("dont_disturb_end", dontDisturbEnd);
            return this;
        }
    }
}
