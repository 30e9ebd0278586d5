/*
 * POSTs contact changes to the user app server's contact-sync URL. As its own
 * ResponsePostProcessor, it then mirrors the same changes into the local ContactData cache for the
 * querying user. The body's type picks the mode: 1 replaces the user's whole cached server contact
 * set with new_members, and 2 removes del_members and then adds new_members. A failing cache step
 * throws, so the parsed response is returned only when caching succeeded or the type was neither 1
 * nor 2.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.ContactData;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class ContactSynchronizationTask extends AppServerRequest<
        ContactSynchronizationTask.QueryParams, ContactSynchronizationTask.BodyJO,
        AppServerResJO> implements ResponsePostProcessor<ContactSynchronizationTask.QueryParams,
        ContactSynchronizationTask.BodyJO, AppServerResJO> {

    public ContactSynchronizationTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Method.POST, UserAppServerUrl.CONTACT_SYNCHRONIZATION, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request, AppServerResJO jo) throws Throwable {
        AppHelper globalData = AppHelper.getInstance();
        ContactData contactData = globalData.getContactData();
        // Full update: clear every cached server contact of this user, then insert new_members.
        // Because of the else-if, the insert runs only after a successful delete.
        if (1 == request.getBodyObject().type) {
            if (!contactData.deleteServerContactAll(request.getQueryParams().userId)) {
                throw new RuntimeException(":联系人缓存失败");

            } else if (!contactData.insertServerContact(request.getQueryParams().userId, request.getBodyObject().new_members)) {
                throw new RuntimeException(":联系人缓存失败");
            }
        } else if (2 == request.getBodyObject().type) {
            if (!contactData.deleteServerContact(request.getQueryParams().userId, request.getBodyObject().del_members)) {
                throw new RuntimeException(":联系人缓存失败");
            } else if (!contactData.insertServerContact(request.getQueryParams().userId, request.getBodyObject().new_members)) {
                throw new RuntimeException(":联系人缓存失败");
            }

        }
        return jo;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public ArrayList<ServerContactData> del_members;
        public ArrayList<ServerContactData> new_members;
        public int type;  //1 更新 2增量同步

    }

}
