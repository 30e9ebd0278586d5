/*
 * Starts the public-account screens and passes them their data. Each method builds an explicit
 * Intent, writes its arguments as extras through IntentExtra and launches it immediately; two of
 * them use startActivityForResult, so the caller's onActivityResult receives the picked value
 * under the request code it passed. startPublicForSevice chooses between the account list and the
 * search list from the app's public data, and startPublicChatActivity also records a statistics
 * event for a few fixed merchant ids. The one instance is created at class load and carries no
 * state.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.publics.AuthorizationDetailListInfoActivity;
import cn.obnotra.iov.app.publics.AuthorizationListActivity;
import cn.obnotra.iov.app.publics.AuthorizationListDetailActivity;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.publics.CarLastTrackActivity;
import cn.obnotra.iov.app.publics.PhotoGridActivity;
import cn.obnotra.iov.app.publics.PublicAccountListActivity;
import cn.obnotra.iov.app.publics.PublicAccountSearchListActivity;
import cn.obnotra.iov.app.publics.PublicBreakRulesActivity;
import cn.obnotra.iov.app.publics.PublicDetailActivity;
import cn.obnotra.iov.app.publics.PublicFaultCodeActivity;
import cn.obnotra.iov.app.publics.PublicLocationActivity;
import cn.obnotra.iov.app.publics.PublicSelectCarActivity;
import cn.obnotra.iov.app.publics.PublicServersDetailActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatListActivity;
import cn.obnotra.iov.app.publics.helper.PublicMessageListActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityNavPublicAccount {

    /**
     * Eagerly created singleton with a private constructor; getInstance hands out this one object.
     */
    private static ActivityNavPublicAccount ourInstance = new ActivityNavPublicAccount();

    private ActivityNavPublicAccount() {
    }

    public void startPublicForSevice(Context context, String matchString, String merchantId,
                                     PageInfo pageInfo) {

        // matchPublicFollowed is asked about the match string and merchant id together; on a hit
        // the account list opens with the merchant id as its search text and the full view shown,
        // otherwise the search list opens, searching for the merchant id.
        if (AppHelper.getInstance().getPublicData().matchPublicFollowed(matchString, merchantId)) {
            // Goes through getInstance rather than this, which is the same object since only one
            // instance exists.
            ActivityNavPublicAccount.getInstance()
                    .startPublicAccount(context, merchantId, pageInfo, true);
        } else {
            ActivityNavPublicAccount.getInstance()
                    .startPublicAccountSearchList(context, merchantId, pageInfo);
        }

    }

    public void startPublicAccount(Context context, String searchContent,
                                   PageInfo pageInfo, boolean isShowAllView) {

        Intent intent = new Intent(context, PublicAccountListActivity.class);
        IntentExtra.setSearchContent(intent, searchContent);
        // isShowAllView is passed as given; startPublicForSevice always sends true.
        IntentExtra.setIsShowAllView(intent, isShowAllView);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }


    public void startPublicAccountSearch(Context context, PageInfo pageInfo) {
        // the search list takes the text itself when it gets none
        Intent intent = new Intent(context, PublicAccountSearchListActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicAccountSearchList(Context context, String searchContent,
                                             PageInfo pageInfo) {
        // This changes the caller's own PageInfo, setting its static title to 0 before it is
        // written to the intent; a null page info is simply passed on as null.
        if (pageInfo != null) {
            pageInfo.setStaticTitle(0);
        }
        Intent intent = new Intent(context, PublicAccountSearchListActivity.class);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicHelperChatListActivity(Context context, PageInfo pageInfo) {

        Intent intent = new Intent(context, PublicHelperChatListActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicHelperChatActivity(Context context, String merchantId,
                                              String groupId, String merchantName,
                                              PageInfo pageInfo) {

        Intent intent = new Intent(context, PublicHelperChatActivity.class);
        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setGroupId(intent, groupId);
        // The merchant name travels as the display-name extra here, while the service-provider
        // chat takes it as the merchant-name extra.
        IntentExtra.setDisplayName(intent, merchantName);

        // The intent always carries a fresh page info titled with the back string.
        pageInfo = new PageInfo();
        pageInfo.setTitle(context.getString(R.string.back));
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }


    public void startPublicMessageListActivity(Context context, String publicIds, PageInfo pageInfo) {

        Intent intent = new Intent(context, PublicMessageListActivity.class);

        // publicIds is a single String, passed through as is.
        IntentExtra.setPublicIds(intent, publicIds);

        IntentExtra.setPageInfo(intent, pageInfo);

        context.startActivity(intent);
    }

    public void startLocationActivity(Activity activity, boolean isSendLocation, int positionType,
                                      double latitude, double longitude, int requestCode, String title,
                                      PageInfo pageInfo) {
        Intent intent = new Intent(activity, PublicLocationActivity.class);
        IntentExtra.setLocationOperate(intent, isSendLocation);
        IntentExtra.setPositionType(intent, positionType);
        IntentExtra.setPositionLat(intent, latitude);
        IntentExtra.setPositionLng(intent, longitude);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);

        // startActivityForResult is an Activity method, hence the Activity parameter; the picked
        // location comes back to the caller's onActivityResult under requestCode, with
        // isSendLocation stored as the location-operate flag and the coordinates as doubles.
        activity.startActivityForResult(intent, requestCode);
    }

    public void startLastTrackActivity(Context context, String carId, long startTime,
                                       long endTime, String title, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarLastTrackActivity.class);

        IntentExtra.setCarId(intent, carId);
        // Trace start and end are passed through as given, with no ordering check here.
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startServersDetailActivity(Context context, String publicId, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicServersDetailActivity.class);

        IntentExtra.setPublicId(intent, publicId);

        IntentExtra.setPageInfo(intent, pageInfo);

        context.startActivity(intent);
    }

    public void startPublicBreakActivity(Context context, String title,
                                         List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> publicBreakList, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicBreakRulesActivity.class);

        // The list holds BreakBody entries from the car break-rule query's response type and is
        // handed over whole.
        IntentExtra.setPublicBreak(intent, publicBreakList);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startAuthorizationListActivity(Context context, String publicId, String publicServiceId,
                                               String groupId, String groupType, String requestMsg, String requestServiceName,
                                               String requestServiceDes, PageInfo pageInfo) {
        Intent intent = new Intent(context, AuthorizationListActivity.class);

        // All seven request fields plus page info go into the intent in one pass; nothing here
        // checks them.
        IntentExtra.setPublicId(intent, publicId);
        IntentExtra.setPublicServiceId(intent, publicServiceId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setRequestMsg(intent, requestMsg);
        IntentExtra.setRequestServiceName(intent, requestServiceName);
        IntentExtra.setRequestServiceDes(intent, requestServiceDes);

        IntentExtra.setPageInfo(intent, pageInfo);

        context.startActivity(intent);
    }

    public void startPublicChatActivity(Context context, String merchantId, String groupId, String merchantName, PageInfo pageInfo) {
        // Three fixed merchant ids each log their own statistics event before the chat opens; any
        // other id opens the chat without an event.
        if ("a2ff8d13208b41198dc5efcb33097def".equals(merchantId)) {
            StatisticsUtils.onEvent(context, "talk_jiatuhui");
        } else if ("34c7d642103a462693cc4220eee28589".equals(merchantId)) {
            StatisticsUtils.onEvent(context, "talk_chexianzhuanjia");
        } else if ("e051c5f225134c78b396a6fb9b9537a4".equals(merchantId)) {
            StatisticsUtils.onEvent(context, "talk_xiaomishu");
        }
        // a public account's chat is the service-provider chat on its group (type "8")
        Intent intent = new Intent(context, ServiceProviderChatActivity.class);
        // setFlags replaces any flags already on the intent rather than adding to them; CLEAR_TOP
        // finishes whatever sits above an existing chat screen in the task so the chat comes to
        // the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        IntentExtra.setMerchantId(intent, merchantId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setMerchantName(intent, merchantName);
        IntentExtra.setGroupType(intent, "8");

        // Only a missing page info gets the default back-titled one; a caller's own page info is
        // kept.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
            pageInfo.setTitle(context.getString(R.string.back));
        }
        IntentExtra.setPageInfo(intent, pageInfo);


        context.startActivity(intent);
    }

    public void startPhotoGridActivity(Context context, String[] imageUrlArr, PageInfo pageInfo) {
        Intent intent = new Intent(context, PhotoGridActivity.class);
        IntentExtra.setImageUrlList(intent, imageUrlArr);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPhotoDetailActivity(Context context, BasePhotoViewActivity.PhotosData data, PageInfo pageInfo) {
        Intent intent = new Intent(context, BasePhotoViewActivity.class);
        // PhotosData goes under the literal key mPhotosData instead of an IntentExtra setter, so
        // the photo screen has to read that same key; putExtra accepts it only as a Serializable
        // or Parcelable type.
        intent.putExtra("mPhotosData", data);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicDetailActivity(Context context, String publicId,
                                          String publicName, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicDetailActivity.class);

        IntentExtra.setPublicId(intent, publicId);
        IntentExtra.setPublicName(intent, publicName);
        IntentExtra.setPageInfo(intent, pageInfo);

        context.startActivity(intent);
    }

    public void startAuthorizationDetailListActivity(Context context, ArrayList publicAuthorizationDetailList,
                                                     String title, PageInfo pageInfo) {
        Intent intent = new Intent(context, AuthorizationDetailListInfoActivity.class);

        // The detail list is a raw ArrayList passed whole; its element type is not checked here.
        IntentExtra.setPublicAuthorizationDetailList(intent, publicAuthorizationDetailList);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);

        context.startActivity(intent);
    }

    public void startAuthorizationDetailActivity(Context context, String publicAuthorizationDetail,
                                                 PageInfo pageInfo) {
        Intent intent = new Intent(context, AuthorizationListDetailActivity.class);

        // The authorization detail travels as one String rather than a list.
        IntentExtra.setPublicAuthorizationDetail(intent, publicAuthorizationDetail);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startPublicFaultCodeActivity(Context context, ArrayList publicFaultCodeList,
                                             String title, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicFaultCodeActivity.class);

        // As with the authorization list, the fault codes go in as a raw ArrayList with the title
        // alongside.
        IntentExtra.setPublicFaultCodeList(intent, publicFaultCodeList);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);

        context.startActivity(intent);
    }

    public void startPublicSelectCarActivity(Activity activity, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, PublicSelectCarActivity.class);

        IntentExtra.setPageInfo(intent, pageInfo);

        // The chosen car comes back through the caller's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static ActivityNavPublicAccount getInstance() {
        return ourInstance;
    }

}
