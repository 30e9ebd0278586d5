/*
 * Base for app-server tasks. Each subclass says whether its request needs a checksum, and its
 * second type argument names the class the reply is parsed into. Every task built on this class
 * reports that it has a response unless it overrides hasResponse.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTask;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;

public abstract class AppServerTask<QueryParams, ResponseJO extends AppServerResJO> implements HttpTask<QueryParams> {

    public abstract boolean needChecksum();

    public final Class<ResponseJO> getResponseJOClass() {
        // Index 1 selects the second type argument, ResponseJO, from the concrete subclass
        // declaration.
        Class<ResponseJO> cls = HttpClientUtils.getParameterizedTypeClass(this, 1);
        return cls;
    }

    public AppServerTask() {
    }

    @Override
    public boolean hasResponse() {
        return true;
    }

}
