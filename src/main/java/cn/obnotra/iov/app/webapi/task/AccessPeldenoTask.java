/*
 * Defines a POST request whose whole input is a JSON body of app, device, push and signature
 * fields. Its reply is parsed with the same shape LoginByValidationTask uses.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import java.util.HashMap;

/**
 * POST to ACCESS_PELDENO with no query parameters (Void). All input goes in the JSON body.
 */
public final class AccessPeldenoTask extends AppServerRequest<Void, AccessPeldenoTask.BodyJO, AccessPeldenoTask.ResJO> {

    public AccessPeldenoTask(BodyJO bodyObject, AppServerTaskCallback<Void, BodyJO, ResJO> callback) {
        super(Method.POST, UserAppServerUrl.ACCESS_PELDENO, true, bodyObject, ResJO.class, callback);
    }

    /**
     * Adds no fields, so replies are read exactly as a LoginByValidationTask.ResJO.
     */
    public static class ResJO extends LoginByValidationTask.ResJO {
    }

    public static class BodyJO {
        public String appid;
        public String token;
        public DeviceInfo device_info;
        public PushInfo push_info;
        public int os;
        public int ostype;
        public String mobileid;
        public String hw_token;
        public String signature;
        /**
         * A raw, untyped map, so the compiler checks neither its key types nor its value types.
         */
        public HashMap content;
    }
}
