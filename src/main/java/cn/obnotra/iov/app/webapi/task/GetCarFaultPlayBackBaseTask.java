/*
 * Base request for fault playback data. A subclass supplies the URL and query params. As the
 * request's own ResponsePostProcessor, process then rewrites the parsed CrashNode list in place:
 * each node gets a Baidu-coordinate location and its list index as zIndex. Each crash node is
 * typed TYPECRASH, and up to four non-crash nodes around it are typed TYPEBOARD, with bIndex
 * naming which slot reached them.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.condition.faultRevert.CrashNode;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.List;

/**
 * ResponseT is bounded by ResJO so that process, typed on ResJO, can read result.items from
 * whatever response class a subclass names.
 */
public class GetCarFaultPlayBackBaseTask<
        QueryParamsT extends Object,
        BodyT extends Object,
        ResponseT extends GetCarFaultPlayBackBaseTask.ResJO>
        extends AppServerRequest<QueryParamsT, BodyT, ResponseT>
        implements ResponsePostProcessor<QueryParamsT, BodyT, GetCarFaultPlayBackBaseTask.ResJO> {

    /**
     * Passes no request body on to AppServerRequest, so subclasses using this constructor send
     * only query parameters.
     */
    public GetCarFaultPlayBackBaseTask(int method, String url,
                                       QueryParamsT queryParams,
                                       boolean hasAuthorization,
                                       Class<ResponseT> clazz,
                                       AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> listener) {
        super(method, url, queryParams, hasAuthorization, clazz, listener);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParamsT, BodyT, ResJO> request, ResJO responseObj) throws Throwable {
        // Any missing level of response, result or items makes this return null instead of
        // responseObj; an empty items list passes through unchanged.
        if (responseObj == null || responseObj.result == null || responseObj.result.items == null) return null;
        List<CrashNode> items = responseObj.result.items;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            CrashNode node = items.get(i);
            if (node == null) continue;
            // The latitude and longitude fields stay as received; only the new location object is
            // converted below.
            node.location = new PeldenoMapLatLng(node.latitude, node.longitude);
            //坐标转换
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(node.location);
            // zIndex is the position in the full list, counting null entries, so index 3 stays 3
            // even when index 1 is null.
            node.zIndex = i;
            if (node.isCrashNode()) {
                node.type = CrashNode.TYPECRASH;
                //crash时切板情况处理
                final int len = 4;
                // The four slots are last node, first node, previous node and next node; j, stored
                // as bIndex, records which slot marked a node.
                int[] positions = new int[len];
                positions[0] = size - 1;
                positions[1] = 0;
                positions[2] = i - 1;
                positions[3] = i + 1;
                Boolean[] posFlags = new Boolean[len];
                // Each flag drops a slot that is out of range or is the crash node itself; the
                // previous slot needs i - 1 > 0, so index 0 is reached only through the first-node
                // slot.
                posFlags[0] = positions[0] != i;
                posFlags[1] = i != 0;
                posFlags[2] = positions[2] > 0;
                posFlags[3] = positions[3] < size;
                // Marks are written in list order and never on a crash node, so a node reached
                // from two crash nodes keeps the type and bIndex of the later one.
                for (int j = 0; j < posFlags.length; j++) {
                    // For size 3 and a crash at 1, positions are {2, 0, 0, 2} and flags {true,
                    // true, false, true}: index 2 gets bIndex 0, then is overwritten with 3, and
                    // index 0 gets bIndex 1.
                    if (posFlags[j] && items.get(positions[j]) != null
                            && !items.get(positions[j]).isCrashNode()) {
                        items.get(positions[j]).type = CrashNode.TYPEBOARD;
                        items.get(positions[j]).bIndex = j;
                    }
                }
            }
        }

        return responseObj;
    }

    /**
     * Both playback subclasses shown inherit this false value unchanged.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    /**
     * din and crashType are parsed but not read by process.
     */
    public static class Result {
        public String din;
        public List<CrashNode> items;
        public int crashType;

    }
}
