/*
 * Turns a server authorization response into a flat list of display rows plus a lookup by data
 * code, then opens the matching detail screen when a row is chosen; it also runs the
 * follow-or-chat flow for a public account. getDataMap fills a caller-owned list, map and CarInfo,
 * converting car location coordinates to Baidu when asked; eventPross later reads each row's
 * parsed value by its code to pick a screen and request code. getPublicDetail, getGroupInfo and
 * attentionPublic chain web calls through callbacks and pass one AsyncProcessListener along, so
 * progress started in one call can end in a later callback.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.AsyncProcessUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class PublicUtils {

    /**
     * Appends a personal header row (dataType 1) and then one row per personal entry (dataType 3),
     * followed by a car header row (dataType 2) and its entries (dataType 4). Each header is added
     * only when its array is non-empty. The list and map are only appended to, so callers wanting
     * a fresh result must clear them first. An entry whose code has no registered class is
     * skipped.
     */
    public static void getDataMap(GetPublicEmpowerTask.ResJO.Result result, CarInfo carInfo,
                                  ArrayList<AuthItem> list, Map<String, AuthItem> map, boolean is2Baidu) {

        // A null section is skipped entirely, so no header row is produced for it.
        if (result.personal != null) {
            JsonArray personal = result.personal;
            AuthItem itemPersonal = new AuthItem();
            itemPersonal.dataType = 1;
            int psize = personal.size();
            // The header object is created even for an empty array but is added only when at least
            // one entry exists; with size 0, nothing from this section reaches the list.
            if (psize > 0) {
                list.add(itemPersonal);
            }
            // Entry rows start selected (isChoose true).
            for (int i = 0; i < psize; i++) {
                AuthItem item = new AuthItem();
                item.dataType = 3;
                item.isChoose = true;
                JsonObject jsonObject = personal.get(i).getAsJsonObject();
                // The code is read outside the try block, so an entry without a "code" field
                // throws out of this method instead of being skipped.
                String code = getCode(jsonObject);
                // A failed JSON-to-bean conversion or cast is caught here, and that entry alone is
                // dropped while the loop continues.
                try {
                    Class classByCode = AuthorizationParseHelper.getClassByCode(code);
                    if (classByCode != null) {
                        item.data = (AuthorizationParseHelper.ComplexVal) MyJsonUtils.jsonToBean(jsonObject.toString(), classByCode);
                        // The map keeps one row per code: a repeated code overwrites the earlier
                        // map entry, but both rows stay in the list.
                        map.put(code, item);
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The car section is handled like the personal one, but it also copies the car id and
        // plate.
        if (result.car != null) {
            GetPublicEmpowerTask.ResJO.Result.Car car = result.car;
            JsonArray items = car.items;
            AuthItem itemCar = new AuthItem();
            itemCar.dataType = 2;
            int isize = items.size();
            if (isize > 0) {
                list.add(itemCar);
            }
            // The car id and plate are set even when the car has no items, so CarInfo is filled
            // whenever result.car is present.
            carInfo.carId = car.cid;
            carInfo.plateNum = car.plate;
            for (int i = 0; i < isize; i++) {
                AuthItem item = new AuthItem();
                item.isChoose = true;
                item.dataType = 4;
                JsonObject jsonObject = items.get(i).getAsJsonObject();
                String code = getCode(jsonObject);
                try {
                    Class classByCode = AuthorizationParseHelper.getClassByCode(code);
                    if (classByCode != null) {
                        // Code 20007 carries an address, which is parsed as AddressVal so its
                        // coordinates can be rewritten before the row is stored.
                        if ("20007".equals(code)) {
                            AuthorizationParseHelper.AddressVal addressVal = (AuthorizationParseHelper.AddressVal) MyJsonUtils.jsonToBean(jsonObject.toString(), classByCode);
                            // When conversion is requested, lat and lng are replaced in place with
                            // the converted values as strings. Through getBaiduPoint, empty
                            // coordinates or values not above 1 become "0.0" and "0.0". A
                            // non-numeric value throws NumberFormatException, which the catch
                            // below turns into a skipped row.
                            if (is2Baidu) {
                                AuthorizationParseHelper.Address address = addressVal.val;
                                PeldenoMapLatLng peldenoMapLatLng = getBaiduPoint(address.lat, address.lng);
                                address.lat = String.valueOf(peldenoMapLatLng.lat);
                                address.lng = String.valueOf(peldenoMapLatLng.lng);
                            }
                            item.data = addressVal;
                        } else {
                            item.data = (AuthorizationParseHelper.ComplexVal) MyJsonUtils.jsonToBean(jsonObject.toString(), classByCode);
                        }
                        map.put(code, item);
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gson returns null for a missing key, so a missing "code" fails with a NullPointerException
     * when getAsString is called.
     */
    static String getCode(JsonObject jsonObject) {
        return jsonObject.get("code").getAsString();
    }

    /**
     * Returns the converted point only when both strings are non-empty and both parse to values
     * greater than 1. Otherwise it returns (0, 0). For example, ("31.2", "121.5") goes through
     * conversion, while ("0.5", "121.5") yields (0, 0).
     */
    static PeldenoMapLatLng getBaiduPoint(String lat, String lng) {
        PeldenoMapLatLng peldenoMapLatLng = null;
        // The emptiness checks run first and the && chain short-circuits, so parseDouble is never
        // called on an empty string; non-numeric text still throws here.
        if (MyTextUtils.isNotEmpty(lat) && MyTextUtils.isNotEmpty(lng) &&
                (Double.parseDouble(lat) > 1 && Double.parseDouble(lng) > 1)) {
            double wgsLat = Double.parseDouble(lat);
            double wgsLng = Double.parseDouble(lng);
            PeldenoMapLatLng wgs84MapLatLng = new PeldenoMapLatLng(wgsLat, wgsLng);
            // The return value of the conversion call is ignored, and the same instance passed in
            // is returned, so the result holds whatever that call leaves in it.
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(wgs84MapLatLng);
            peldenoMapLatLng = wgs84MapLatLng;
        } else {
            peldenoMapLatLng = new PeldenoMapLatLng(0, 0);
        }
        return peldenoMapLatLng;
    }

    /**
     * Dispatches on the row's data code and opens the screen for it, casting data.val to the type
     * that code carries. The activity must be a BaseActivity because its PageInfo is passed on. A
     * mismatched val type throws ClassCastException, and codes not listed do nothing.
     */
    public static void eventPross(Activity activity, CarInfo mCarInfo, AuthItem authItem, boolean is2Baidu) {

        // A switch on a String throws NullPointerException when the code is null, so every row
        // must carry a code.
        switch (authItem.data.code) {
            // Text-valued codes open the common edit screen for a result. Each has its own request
            // code (10001→2015, 10002→2016, 10003→2018, 20013→2020), and the returned result is
            // matched on that code.
            case "10001": {
                String val = (String) authItem.data.val;
                ActivityNav.car()
                        .starCommonItemEditForResultActivity(activity,
                                2015,
                                authItem.data.name,
                                val,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "10002": {
                String val = (String) authItem.data.val;
                ActivityNav.car()
                        .starCommonItemEditForResultActivity(activity,
                                2016,
                                authItem.data.name, val,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "10003": {
                String val = (String) authItem.data.val;
                ActivityNav.car()
                        .starCommonItemEditForResultActivity(activity,
                                2018,
                                authItem.data.name,
                                val,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "20013": {
                String val = (String) authItem.data.val;
                ActivityNav.car()
                        .starCommonItemEditForResultActivity(activity,
                                2020,
                                authItem.data.name,
                                val,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            // Two codes carry an address: 10004 opens the location screen with mode 1 and request
            // code 2017, and 20007 with mode 0 and 2019. A null address returns without opening
            // anything.
            case "10004": {
                AuthorizationParseHelper.Address address = (AuthorizationParseHelper.Address) authItem.data.val;
                if (address == null) {
                    return;
                }
                String lat = address.lat;
                String lng = address.lng;
                double latDouble = 0;
                double lngDouble = 0;
                // Coordinates that are empty or not above 1 are passed as 0, which matches the (0,
                // 0) getBaiduPoint produces for such input.
                if (MyTextUtils.isNotEmpty(lat) && MyTextUtils.isNotEmpty(lng) &&
                        (Double.parseDouble(lat) > 1 && Double.parseDouble(lng) > 1)) {
                    latDouble = Double.parseDouble(lat);
                    lngDouble = Double.parseDouble(lng);
                }
                ActivityNav.publicAccount()
                        .startLocationActivity(activity, is2Baidu,
                                1,
                                latDouble, lngDouble,
                                2017,
                                authItem.data.name,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            // The list-valued codes 10005, 20001, 20004, 20005 and 20006 all open the same detail
            // list screen with the raw list and the row name.
            case "10005": {
                ArrayList val = (ArrayList) authItem.data.val;
                ActivityNav.publicAccount()
                        .startAuthorizationDetailListActivity(activity, val, authItem.data.name,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "20001": {
                ArrayList val = (ArrayList) authItem.data.val;
                ActivityNav.publicAccount()
                        .startAuthorizationDetailListActivity(activity, val, authItem.data.name,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "20004": {
                ArrayList val = (ArrayList) authItem.data.val;
                ActivityNav.publicAccount()
                        .startAuthorizationDetailListActivity(activity, val, authItem.data.name,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "20005": {
                ArrayList val = (ArrayList) authItem.data.val;
                ActivityNav.publicAccount()
                        .startAuthorizationDetailListActivity(activity, val, authItem.data.name,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "20006": {
                ArrayList val = (ArrayList) authItem.data.val;
                ActivityNav.publicAccount()
                        .startAuthorizationDetailListActivity(activity, val, authItem.data.name,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "20007": {
                AuthorizationParseHelper.Address address = (AuthorizationParseHelper.Address) authItem.data.val;
                if (address == null) {
                    return;
                }
                String lat = address.lat;
                String lng = address.lng;
                double latDouble = 0;
                double lngDouble = 0;
                if (MyTextUtils.isNotEmpty(lat) && MyTextUtils.isNotEmpty(lng) &&
                        (Double.parseDouble(lat) > 1 && Double.parseDouble(lng) > 1)) {
                    latDouble = Double.parseDouble(lat);
                    lngDouble = Double.parseDouble(lng);
                }
                // The is2Baidu flag is passed on so the location screen knows whether the
                // coordinates were already converted by getDataMap.
                ActivityNav.publicAccount()
                        .startLocationActivity(activity, is2Baidu,
                                0,
                                latDouble, lngDouble,
                                2019,
                                authItem.data.name,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            // Fault and rule-break rows pass only their items collection, so a null val throws a
            // NullPointerException here.
            case "20010": {
                AuthorizationParseHelper.FaultEntity val = (AuthorizationParseHelper.FaultEntity) authItem.data.val;
                ActivityNav.publicAccount()
                        .startPublicFaultCodeActivity(activity, val.items, authItem.data.name,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "20009": {
                AuthorizationParseHelper.BreakRule val = (AuthorizationParseHelper.BreakRule) authItem.data.val;
                ActivityNav.publicAccount()
                        .startPublicBreakActivity(activity, authItem.data.name, val.items,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            case "20011": {
                GetCarConditionDetailTask.ResJO.Result val = (GetCarConditionDetailTask.ResJO.Result) authItem.data.val;
                ActivityNav.car().startCarConditionDetailSnapshot(activity, val, authItem.data.name, ((BaseActivity) activity).getPageInfo());
                break;
            }
            // The track screen takes the car id from the CarInfo filled by getDataMap, together
            // with the start and end values stored in the row.
            case "20008": {
                AuthorizationParseHelper.Trace val = (AuthorizationParseHelper.Trace) authItem.data.val;
                ActivityNav.publicAccount()
                        .startLastTrackActivity(activity, mCarInfo.carId,
                                val.sti, val.eti,
                                authItem.data.name,
                                ((BaseActivity) activity).getPageInfo());
                break;
            }
            // The security row unwraps its nested item before opening the screen, and unlike the
            // other codes no name is passed.
            case "20012": {
                GetCarSecurityTask.ResJO.Result val = ((AuthorizationParseHelper.Security) authItem.data.val).item;
                ActivityNav.car().startCarSecurity(activity, val, ((BaseActivity) activity).getPageInfo());
                break;
            }
        }
    }

    /**
     * Starts progress and fetches the public account. If the user already follows it ("1"), the
     * group is looked up and progress is left running for getGroupInfo to end. Otherwise progress
     * ends and a yes/no dialog offers to follow. A null result ends progress and shows nothing.
     */
    public static void getPublicDetail(final Context context, final String merchantId, final AsyncProcessListener asyncProcessListener, final PageInfo mPageInfo) {
        AsyncProcessUtils.onStart(asyncProcessListener);
        PublicWebService.getInstance()
                .getPublicDetail(true, merchantId, new MyAppServerGetTaskCallback<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicInfoTask.QueryParams queryParams, Void v, GetPublicInfoTask.ResJO resJO) {
                        final GetPublicInfoTask.ResJO.Result result = resJO.result;
                        if (result != null) {
                            // Any attention value other than "1", including null, leads to the
                            // follow dialog.
                            if ("1".equals(result.attention)) {
                                getGroupInfo(context, result.merchantid, result.publicname, asyncProcessListener, mPageInfo);
                            } else {
                                // Progress must end before the dialog appears; attentionPublic
                                // starts it again only if the user agrees.
                                AsyncProcessUtils.onEnd(asyncProcessListener);
                                DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip), context.getString(R.string.public_is_attention_public),
                                        context.getString(R.string.common_text_yes), context.getString(R.string.common_text_no), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the positive button follows the account; both
                                                // choices dismiss the dialog.
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    attentionPublic(context, result.merchantid, result.publicname, asyncProcessListener, mPageInfo);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        } else {
                            AsyncProcessUtils.onEnd(asyncProcessListener);
                        }
                    }

                    @Override
                    public void onFailure(GetPublicInfoTask.QueryParams queryParams, Void aVoid, GetPublicInfoTask.ResJO resJO) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ToastUtils.showError(context);
                    }

                    // For a BaseActivity context, a response arriving after that activity is
                    // destroyed is not accepted. For any other context, or a null one, it is
                    // always accepted.
                    @Override
                    public boolean acceptResp() {
                        if (context != null && context instanceof BaseActivity) {
                            return !((BaseActivity) context).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }

    /**
     * Ends progress on every callback, so it must be reached only while progress started by
     * getPublicDetail is still running. It opens the chat screen only when a non-empty group id
     * comes back; otherwise it finishes silently.
     */
    private static void getGroupInfo(final Context context, final String merchantId,
                                     final String publicName, final AsyncProcessListener asyncProcessListener, final PageInfo mPageInfo) {
        GroupWebService.getInstance()
                .getGroup(true, merchantId, "8", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {

                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        // A successful response without a result or group id shows no message and
                        // opens nothing.
                        if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.gid)) {
                            ActivityNav.publicAccount()
                                    .startPublicChatActivity(context, merchantId, resJO.result.gid,
                                            publicName, mPageInfo);
                        }
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ToastUtils.showError(context);
                    }
                });
    }

    /**
     * Restarts progress, because getPublicDetail ended it before showing the dialog. Every
     * callback below ends it again.
     */
    private static void attentionPublic(final Context context, final String merchantId, final String publicName, final AsyncProcessListener asyncProcessListener, final PageInfo mPageInfo) {
        AsyncProcessUtils.onStart(asyncProcessListener);
        PublicWebService.getInstance()
                .attentionPublic(true, merchantId, "8", "1", new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO resJO) {

                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        // A null result ends with no screen and no message.
                        if (resJO.result != null) {
                            String gid = resJO.result.gid;
                            // Unlike getGroupInfo, a blank group id here is reported to the user
                            // as a network error instead of being ignored.
                            if (!MyTextUtils.isBlank(gid)) {
                                ActivityNav.publicAccount()
                                        .startPublicChatActivity(context, merchantId, gid, publicName, mPageInfo);
                            } else {
                                ToastUtils.showFailure(context, context.getString(R.string.common_text_net_error));
                            }
                        }

                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO resJO) {

                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {

                        AsyncProcessUtils.onEnd(asyncProcessListener);
                        ToastUtils.showError(context);
                    }
                });
    }
}
