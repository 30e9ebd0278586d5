/*
 * Posts edits to a group to the group server's EDIT_GROUP_DETAIL address, with the user and
 * session ids in the query. The body is a loose Map rather than a fixed class. A caller fills it
 * through BodyJOBuilder's chained setters, naming only the fields being changed, and passes
 * getBodyJO() to the constructor. Pictures and labels are converted into the GroupPic and
 * GroupLabel shapes before they go into the map.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditGroupInfoTask extends AppServerRequest<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO> {
    public EditGroupInfoTask(QueryParams params, Map<String, Object> body, AppServerTaskCallback<QueryParams, Map<String, Object>, ResJO> callback) {
        super(Method.POST, GroupAppServerUrl.EDIT_GROUP_DETAIL, params, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
    }

    public static class BodyJOBuilder implements Serializable {

        /**
         * A key only appears once its setter is called, so the body leaves out anything the caller
         * did not set. Calling a setter twice keeps the last value.
         */
        private final Map<String, Object> mBodyJO;

        public BodyJOBuilder() {
            mBodyJO = new HashMap<>();
        }

        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }


        /**
         * Returns the live map rather than a copy, so setters called afterwards still change what
         * was returned.
         */
        public Map<String, Object> getBodyJO() {
            return mBodyJO;
        }

        public BodyJOBuilder groupId(String groupId) {
            mBodyJO.put("gid", groupId);
            return this;
        }

        public BodyJOBuilder groupName(String groupName) {
            mBodyJO.put("gname", groupName);
            return this;
        }

        /**
         * The same address string is stored under both gaddress and glocation, while latitude and
         * longitude go in as boxed doubles.
         */
        public BodyJOBuilder groupAddress(double groupLat, double groupLng, String groupAddress, String cityname, String citycode) {
            mBodyJO.put("gaddress", groupAddress);
            mBodyJO.put("glocation", groupAddress);
            mBodyJO.put("glat", groupLat);
            mBodyJO.put("glng", groupLng);
            mBodyJO.put("cityname", cityname);
            mBodyJO.put("citycode", citycode);
            return this;
        }

        public BodyJOBuilder groupPublic(String groupPublic) {
            mBodyJO.put("ispublic", groupPublic);
            return this;
        }

        public BodyJOBuilder groupCheck(String groupCheck) {
            mBodyJO.put("needcheck", groupCheck);
            return this;
        }

        public BodyJOBuilder groupDX(String groupDX) {
            mBodyJO.put("dxhuo_switch", groupDX);
            return this;
        }

        public BodyJOBuilder groupDesc(String groupDesc) {
            mBodyJO.put("gdes", groupDesc);
            return this;
        }

        public BodyJOBuilder groupBack(String groupBack) {
            mBodyJO.put("gback", groupBack);
            return this;
        }

        /**
         * Null entries are skipped but still use up their index, so order follows position in the
         * input list. For example, [a, null, b] yields a with order 0 and b with order 2, and a is
         * never given order 1.
         */
        public BodyJOBuilder groupImages(ArrayList<UserImageRequest> pics) {
            List<GroupPic> gPics = new ArrayList<>();
            int len = pics.size();
            for (int i = 0; i < len; i++) {
                UserImageRequest pic = pics.get(i);
                if (pic != null) {
                    gPics.add(new GroupPic(pic.album_url, i, pic.is_head));
                }
            }
            mBodyJO.put("gpic", gPics);
            return this;
        }

        /**
         * Only labelid is carried over from each Label. An empty list still writes glabel, as an
         * empty list.
         */
        public BodyJOBuilder groupTag(List<Label> labels) {
            List<GroupLabel> groupLabels = new ArrayList<>();
            for (Label label : labels) {
                GroupLabel groupLabel = new GroupLabel();
                groupLabel.labelid = label.labelid;
                groupLabels.add(groupLabel);
            }

            mBodyJO.put("glabel", groupLabels);
            return this;
        }

        public BodyJOBuilder groupGxSwitch(String gxSwitch) {
            mBodyJO.put("gx_switch", gxSwitch);
            return this;
        }
    }

    public static class GroupPic {
        public String url;
        public int order;
        public int isheading;

        /**
         * The boolean head flag is stored as 1 or 0, since isheading is an int.
         */
        GroupPic(String url, int order, boolean isheading) {
            this.url = url;
            this.order = order;
            this.isheading = isheading ? 1 : 0;
        }
    }

    public static class GroupLabel {
        public String labelid;
    }
}
