/*
 * Posts to DiscoveryServerUrl.CAR_FRIEND_ACTIVITY with user, region, location, type and paging
 * query keys and a string body. The reply is read into a list of FriendLst entries, each of which
 * may hold a user, a card and a group. Acting as its own ResponsePostProcessor, it reports an ad
 * event for every card in the reply and returns the response as is.
 * HomeCarlooperListResJo.revertData flattens the entries into one mixed list, stamping each item
 * with the reply's param value.
 */
package cn.obnotra.iov.app.webapi.task;

import android.util.Base64;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.entity.CarlooperResJo;
import cn.obnotra.iov.app.webapi.entity.GroupResJo;
import cn.obnotra.iov.app.webapi.entity.PopularizeResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class HomeCarlooperTask extends AppServerRequest<HomeCarlooperTask.QueryParams,
        String, HomeCarlooperTask.ResJO> implements ResponsePostProcessor<HomeCarlooperTask.QueryParams,
        String, HomeCarlooperTask.ResJO>
{
    public HomeCarlooperTask(QueryParams queryParams, String body, AppServerTaskCallback<QueryParams, String, ResJO> callback)
    {
        super(Request.Method.POST, DiscoveryServerUrl.CAR_FRIEND_ACTIVITY, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams
    {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "city_code")
        public String city_code;
        @QueryParam(key = "province_code")
        public String province_code;
        @QueryParam(key = "isfresh")
        public int isfresh;
        @QueryParam(key = "lng")
        public double lng;
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "type")
        public int type;
        @QueryParam(key = "param")
        public String param;
    }

    public static class HomeCarlooperListResJo
    {
        public String param;

        public List<FriendLst> carfriendlist;

        /**
         * Builds a new list on each call. For each non-null entry it adds the user, then the card,
         * then the group, skipping any that are null, so one entry yields zero to three items. For
         * example, entries [{user, card}, null, {group}] give three items: the user's, the card's
         * and the group's own revertData results.
         */
        public List<Object> revertData()
        {
            List<Object> result = new ArrayList<>();

            // When the reply has no list, the result is an empty list, not null.
            if(carfriendlist == null)
            {
                return result;
            }

            for (FriendLst friendLst : carfriendlist)
            {
                if(friendLst == null)
                {
                    continue;
                }

                if (friendLst.user != null)
                {
                    // timeParam is set on the source object itself before conversion, so the entry
                    // keeps the reply's param after this call.
                    friendLst.user.timeParam = param;
                    result.add(friendLst.user.revertData());
                }

                if (friendLst.card != null)
                {
                    friendLst.card.timeParam =  param;
                    result.add(friendLst.card.revertData());
                }

                if (friendLst.group != null)
                {
                    friendLst.group.timeParam = param;
                    result.add(friendLst.group.revertData());
                }
            }
            return result;
        }

    }

    public static class FriendLst
    {
        public CarlooperResJo user;
        public PopularizeResJo card;
        public GroupResJo group;
    }

    public static class ResJO extends AppServerResJO
    {
        public HomeCarlooperListResJo result;
    }

    @Override
    public boolean throwProcessError()
    {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, String, ResJO> request, ResJO response)
            throws Throwable
    {
        // The size check skips empty lists, and entries without a card send nothing.
        if(response != null && response.result != null && response.result.carfriendlist != null && response.result.carfriendlist.size() > 0){
            for(FriendLst card : response.result.carfriendlist){
                if( card.card != null ){
                    // The event id is "ad1001". The value is card.url encoded as UTF-8 bytes and
                    // then as Base64 with NO_WRAP, so the string has no line breaks.
                    PeldenoStatsCommonAgent.onADEvent(
                            AppHelper.getInstance().getContext(),
                            "ad1001",
                            Base64.encodeToString(card.card.url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                }
            }
        }
        return response;
    }
}
