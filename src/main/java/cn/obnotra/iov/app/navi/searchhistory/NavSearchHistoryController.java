/*
 * Keeps up to ten recent navigation searches, newest first, as one JSON array string in
 * SharedPreferences. Adding reads the whole list, drops an entry with the same address, puts the
 * new one at the front, trims to the limit and writes the array back. Reading parses that string
 * into NaviAddrInfo objects, and clearing writes an empty array.
 */
package cn.obnotra.iov.app.navi.searchhistory;

import android.content.Context;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NavSearchHistoryController {

    public static final int SEARCH_LIMIT = 10;
    public static final String TAG = "NavSearchHistoryController";

    public static boolean addNavSearchHistoryData(Context context, NaviAddrInfo newData) {
        boolean flag = false;
        List<NaviAddrInfo> tempList = getSearchHistoryList(context);
        // Only the first entry with a matching address is removed, so a repeated search moves to
        // the front instead of appearing twice.
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).address.equals(newData.address)) {
                tempList.remove(i);
                break;
            }
        }
        tempList.add(0,newData);
        // The stored list holds at most ten, so after one insert it holds at most eleven and
        // removing index 10 is enough; for example, ten entries plus a new address gives eleven
        // and the oldest is dropped.
        if (tempList.size() > SEARCH_LIMIT) {
            tempList.remove(SEARCH_LIMIT);
        }
        // If serialising fails, nothing is written, the stored history stays as it was and false
        // is returned.
        try {
            String result = searchDataListToString(tempList);
            SharedPreferencesUtils.setNavSearchHistory(context,result);
            flag = true;
        } catch (JSONException e) {
        }
        return flag;
    }

    private static String searchDataListToString(List<NaviAddrInfo> newData) throws JSONException{
        JSONArray array = new JSONArray();
        for (int i = 0; i < newData.size(); i++) {
            array.put(newData.get(i).getJsonObject());
        }
        return array.toString();
    }

    public static List<NaviAddrInfo> getSearchHistoryList(Context context) {
        List<NaviAddrInfo> list_searchData = new ArrayList<>();
        try {
            // An unset or non-array preference throws here and yields an empty list.
            JSONArray array = new JSONArray(SharedPreferencesUtils.getNavSearchHistory(context));
            for (int i = 0; i < array.length(); i++) {
                // If a later element fails to parse, the entries read before it are still
                // returned.
                list_searchData.add(NaviAddrInfo.jsonToData(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
        }
        return list_searchData;
    }

    public static void clearHistoryList(Context context) {
        SharedPreferencesUtils.setNavSearchHistory(context,"[]");
    }
}
