/*
 * Declares the brand list GET with its URL, query and reply type, keeping the reply's result as a
 * raw JsonElement so its keyed sections can be walked. brandJson takes that result as JSON text
 * and returns flat beans that still remember their section and place within it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.typechoose.CarBrandBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车型品牌. result is an object of sections in display order, "#" (hot brands) first, then
 * letters: {"#":[{"bid","bna","path"}...],"A":[...]}; brandJson flattens it.
 */
public class GetCarBrandListTask extends AppServerRequest<GetCarBrandListTask.QueryParams, Void, GetCarBrandListTask.ResJO> {

    public GetCarBrandListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> listener) {
        super(Method.GET, CommonDataServerUrl.GET_CAR_BRAND_LIST, queryParams, true, ResJO.class, listener);
    }

    /**
     * One bean per brand, in section order; each knows its section, its 1-based place in it and
     * the section's size.
     */
    public static ArrayList<CarBrandBean> brandJson(String json) {
        ArrayList<CarBrandBean> beans = new ArrayList<>();
        // Parses the text as one object; invalid JSON or a top-level array throws, so json must be
        // the result object itself, not the whole reply.
        JsonObject sections = new JsonParser().parse(json).getAsJsonObject();
        // Gson's JsonObject keeps keys in parse order, so the output follows the server's section
        // order.
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            // Each section value must be an array; any other value throws and stops the whole
            // parse.
            JsonArray brands = section.getValue().getAsJsonArray();
            for (int i = 0; i < brands.size(); i++) {
                JsonObject brand = brands.get(i).getAsJsonObject();
                CarBrandBean bean = new CarBrandBean();
                bean.setBid(getString(brand, "bid"));
                bean.setBna(getString(brand, "bna"));
                bean.setBrandCarPath(getString(brand, "path"));
                bean.setBrandNameSC(section.getKey());
                // For a section of 3 brands the beans get positions 1, 2 and 3, each with count 3,
                // so position equal to count marks the last of a section.
                bean.setPosition(i + 1);
                bean.setCount(brands.size());
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * Returns null for a missing key or a JSON null instead of throwing; a number comes back as
     * its text.
     */
    private static String getString(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static class QueryParams {
        @QueryParam(key = "key")
        public String key;
    }

    public static final class ResJO extends AppServerResJO {
        public JsonElement result;
    }
}
