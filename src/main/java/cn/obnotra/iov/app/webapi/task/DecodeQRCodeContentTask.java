/*
 * POSTs a scanned QR code string to the common data server's decode URL. The reply is parsed into
 * ResJO, whose result carries the content string back to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class DecodeQRCodeContentTask extends AppServerRequest<
        DecodeQRCodeContentTask.QueryParams, DecodeQRCodeContentTask.BodyJO,
        DecodeQRCodeContentTask.ResJO> {

    public DecodeQRCodeContentTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(Request.Method.POST, CommonDataServerUrl.DECODE_QRCODE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String content;// 二维码字符串
    }

    /**
     * result stays null until the reply is parsed. ResultItem is static, so unlike
     * CreateGroupTask's ResultItem it can exist without an enclosing ResJO.
     */
    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            public String content; // 二维码字符串
        }
    }
}
