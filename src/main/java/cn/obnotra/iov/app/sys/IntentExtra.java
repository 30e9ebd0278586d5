/*
 * Wraps Intent extras in paired static setters and getters so callers never type key strings
 * themselves. Each pair writes and reads one string literal. Primitives, strings and string arrays
 * use the matching typed putExtra and get...Extra calls. Objects and lists are cast to
 * Serializable on the way in and cast back to their declared type on the way out. On an Intent
 * that lacks a key, a getter returns null for object, string and array extras and a fixed default
 * for primitives, so a value is found only when the reader uses the getter paired with the
 * writer's setter.
 */
package cn.obnotra.iov.app.sys;

import android.content.Intent;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.car.events.CarEventMapActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.car.typechoose.CarModelBean;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;
import cn.obnotra.iov.app.webview.data.BaseDetailData;
import cn.obnotra.iov.app.webview.data.OfflineH5AppData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Typed access to the extras screens hand each other. Each value has one key (its name), used by
 * its setter and getter alike; objects travel as Serializable.
 */
@SuppressWarnings("unchecked")
public final class IntentExtra {

    /**
     * The constructor is private and empty, so the class is never instantiated. Every member is
     * static and takes the target Intent as its first argument. That Intent must not be null,
     * because each method calls straight into it.
     */
    private IntentExtra() {
    }

    /**
     * String extras like this one are read back with getStringExtra, which yields null when the
     * key was never set, so the receiving side has to null-check before using the text.
     */
    public static void setActivityDescription(Intent i, String v) { i.putExtra("activityDescription", v); }
    public static String getActivityDescription(Intent i) { return i.getStringExtra("activityDescription"); }

    /**
     * The (Serializable) cast runs at runtime. If the ActivityJump passed in does not implement
     * Serializable, the setter throws ClassCastException before anything is put. A null value
     * passes the cast and is stored as a null entry.
     */
    public static void setActivityJump(Intent i, ActivityJump v) { i.putExtra("activityJump", (Serializable) v); }
    /**
     * The getter casts whatever object sits under the key. If an object of another type was stored
     * there, the cast throws ClassCastException. If nothing was stored, the getter returns null.
     */
    public static ActivityJump getActivityJump(Intent i) { return (ActivityJump) i.getSerializableExtra("activityJump"); }

    /**
     * Int getters here fall back to 0, so an intent built without setAdEventJumpType reads the
     * same as one that explicitly stored 0; the receiver cannot tell the two apart.
     */
    public static void setAdEventJumpType(Intent i, int v) { i.putExtra("adEventJumpType", v); }
    public static int getAdEventJumpType(Intent i) { return i.getIntExtra("adEventJumpType", 0); }

    public static void setAdUrlJumpMode(Intent i, String v) { i.putExtra("adUrlJumpMode", v); }
    public static String getAdUrlJumpMode(Intent i) { return i.getStringExtra("adUrlJumpMode"); }

    /**
     * Boolean flags default to false, so only a sender that explicitly stores true changes what
     * the receiver sees. A missing flag and setAddFriendFromType(i, false) read identically.
     */
    public static void setAddFriendFromType(Intent i, boolean v) { i.putExtra("addFriendFromType", v); }
    public static boolean getAddFriendFromType(Intent i) { return i.getBooleanExtra("addFriendFromType", false); }

    public static void setAddress(Intent i, String v) { i.putExtra("address", v); }
    public static String getAddress(Intent i) { return i.getStringExtra("address"); }

    public static void setAppId(Intent i, String v) { i.putExtra("appId", v); }
    public static String getAppId(Intent i) { return i.getStringExtra("appId"); }

    /**
     * Project types such as BaseDetailData go through the Serializable form of putExtra. Every
     * non-transient field they reach must itself be serializable at the point the extras are
     * written out.
     */
    public static void setBaseDetailData(Intent i, BaseDetailData v) { i.putExtra("baseDetailData", (Serializable) v); }
    public static BaseDetailData getBaseDetailData(Intent i) { return (BaseDetailData) i.getSerializableExtra("baseDetailData"); }

    public static void setBaseSendMessage(Intent i, BaseSendMessage v) { i.putExtra("baseSendMessage", (Serializable) v); }
    public static BaseSendMessage getBaseSendMessage(Intent i) { return (BaseSendMessage) i.getSerializableExtra("baseSendMessage"); }

    /**
     * Read with a default of 0, so a receiver checking for a particular non-zero type treats an
     * unset intent as type 0.
     */
    public static void setBatchRemoveType(Intent i, int v) { i.putExtra("batchRemoveType", v); }
    public static int getBatchRemoveType(Intent i) { return i.getIntExtra("batchRemoveType", 0); }

    /**
     * The LicenseAndInspectionData object travels whole under this key. The receiver gets back an
     * object of the same declared type, or null when the sender did not set it.
     */
    public static void setCarConditionBreakrules(Intent i, GetCarConditionTask.LicenseAndInspectionData v) { i.putExtra("carConditionBreakrules", (Serializable) v); }
    public static GetCarConditionTask.LicenseAndInspectionData getCarConditionBreakrules(Intent i) { return (GetCarConditionTask.LicenseAndInspectionData) i.getSerializableExtra("carConditionBreakrules"); }

    public static void setCarConditionFault(Intent i, GetCarConditionTask.DealAndNoticeFault v) { i.putExtra("carConditionFault", (Serializable) v); }
    public static GetCarConditionTask.DealAndNoticeFault getCarConditionFault(Intent i) { return (GetCarConditionTask.DealAndNoticeFault) i.getSerializableExtra("carConditionFault"); }

    /**
     * Unlike the neighbouring car-condition keys, this one carries a String rather than a
     * serialized object, so it is read with getStringExtra and never cast.
     */
    public static void setCarConditionFaultV435(Intent i, String v) { i.putExtra("carConditionFaultV435", v); }
    public static String getCarConditionFaultV435(Intent i) { return i.getStringExtra("carConditionFaultV435"); }

    public static void setCarDrivingNo(Intent i, String v) { i.putExtra("carDrivingNo", v); }
    public static String getCarDrivingNo(Intent i) { return i.getStringExtra("carDrivingNo"); }

    public static void setCarEnginesNo(Intent i, String v) { i.putExtra("carEnginesNo", v); }
    public static String getCarEnginesNo(Intent i) { return i.getStringExtra("carEnginesNo"); }

    public static void setCarFrameNo(Intent i, String v) { i.putExtra("carFrameNo", v); }
    public static String getCarFrameNo(Intent i) { return i.getStringExtra("carFrameNo"); }

    /**
     * The id is stored as a String, so a numeric id must be turned into text by the caller.
     * Reading this key with getIntExtra would find a String and return the int default instead.
     */
    public static void setCarId(Intent i, String v) { i.putExtra("carId", v); }
    public static String getCarId(Intent i) { return i.getStringExtra("carId"); }

    public static void setCarModelBean(Intent i, CarModelBean v) { i.putExtra("carModelBean", (Serializable) v); }
    public static CarModelBean getCarModelBean(Intent i) { return (CarModelBean) i.getSerializableExtra("carModelBean"); }

    /**
     * Only the Switch object is stored, not the enclosing ResJO or Group. The receiver therefore
     * sees that one switch and nothing else from the response it came from.
     */
    public static void setCarMsgSwitch(Intent i, GetCarMessageConfigTask.ResJO.Result.Group.Switch v) { i.putExtra("carMsgSwitch", (Serializable) v); }
    public static GetCarMessageConfigTask.ResJO.Result.Group.Switch getCarMsgSwitch(Intent i) { return (GetCarMessageConfigTask.ResJO.Result.Group.Switch) i.getSerializableExtra("carMsgSwitch"); }

    public static void setCarOwnerTxt(Intent i, String v) { i.putExtra("carOwnerTxt", v); }
    public static String getCarOwnerTxt(Intent i) { return i.getStringExtra("carOwnerTxt"); }

    /**
     * The key is kept separate from carPermissionModel. A CarPermission and a
     * CircleCarPermissionTemplate can therefore sit in one intent without overwriting each other.
     */
    public static void setCarPermission(Intent i, CarPermission v) { i.putExtra("carPermission", (Serializable) v); }
    public static CarPermission getCarPermission(Intent i) { return (CarPermission) i.getSerializableExtra("carPermission"); }

    public static void setCarPermissionModel(Intent i, CircleCarPermissionTemplate v) { i.putExtra("carPermissionModel", (Serializable) v); }
    public static CircleCarPermissionTemplate getCarPermissionModel(Intent i) { return (CircleCarPermissionTemplate) i.getSerializableExtra("carPermissionModel"); }

    public static void setCarPlate(Intent i, String v) { i.putExtra("carPlate", v); }
    public static String getCarPlate(Intent i) { return i.getStringExtra("carPlate"); }

    public static void setCarSecurity(Intent i, GetCarSecurityTask.ResJO.Result v) { i.putExtra("carSecurity", (Serializable) v); }
    public static GetCarSecurityTask.ResJO.Result getCarSecurity(Intent i) { return (GetCarSecurityTask.ResJO.Result) i.getSerializableExtra("carSecurity"); }

    /**
     * The key is the literal carinfo, all lower case after the c. Bundle keys are case-sensitive,
     * so anything reading this extra without this getter must use exactly that spelling.
     */
    public static void setCarinfo(Intent i, CarEntity v) { i.putExtra("carinfo", (Serializable) v); }
    public static CarEntity getCarinfo(Intent i) { return (CarEntity) i.getSerializableExtra("carinfo"); }

    public static void setCarlooperLabelTitle(Intent i, String v) { i.putExtra("carlooperLabelTitle", v); }
    public static String getCarlooperLabelTitle(Intent i) { return i.getStringExtra("carlooperLabelTitle"); }

    /**
     * The label type is carried as free text. No check ties it to carlooperLabelTitle, so a sender
     * may set either one without the other.
     */
    public static void setCarlooperLabelType(Intent i, String v) { i.putExtra("carlooperLabelType", v); }
    public static String getCarlooperLabelType(Intent i) { return i.getStringExtra("carlooperLabelType"); }

    public static void setChampionCid(Intent i, String v) { i.putExtra("championCid", v); }
    public static String getChampionCid(Intent i) { return i.getStringExtra("championCid"); }

    public static void setChannelId(Intent i, String v) { i.putExtra("channelId", v); }
    public static String getChannelId(Intent i) { return i.getStringExtra("channelId"); }

    /**
     * A null ChatType is stored as a null entry, after which getChatType returns null exactly as
     * if the key were absent.
     */
    public static void setChatType(Intent i, ChatType v) { i.putExtra("chatType", (Serializable) v); }
    public static ChatType getChatType(Intent i) { return (ChatType) i.getSerializableExtra("chatType"); }

    public static void setCityCode(Intent i, String v) { i.putExtra("cityCode", v); }
    public static String getCityCode(Intent i) { return i.getStringExtra("cityCode"); }

    /**
     * cityName and cityCode are independent keys. Setting one does not fill in the other, so a
     * receiver needing both relies on the sender calling both setters.
     */
    public static void setCityName(Intent i, String v) { i.putExtra("cityName", v); }
    public static String getCityName(Intent i) { return i.getStringExtra("cityName"); }

    /**
     * The key name commonData differs from the stored type GetCarConditionTask.CommonData.OBDData.
     * Reading it by hand means using the literal commonData, not a name derived from the type.
     */
    public static void setCommonData(Intent i, GetCarConditionTask.CommonData.OBDData v) { i.putExtra("commonData", (Serializable) v); }
    public static GetCarConditionTask.CommonData.OBDData getCommonData(Intent i) { return (GetCarConditionTask.CommonData.OBDData) i.getSerializableExtra("commonData"); }

    /**
     * The key is commonQuoteData while the stored type is CommentQuoteData. Only the key string
     * matters for lookup, so the mismatch between the two names has no effect on storage.
     */
    public static void setCommonQuoteData(Intent i, CommentQuoteData v) { i.putExtra("commonQuoteData", (Serializable) v); }
    public static CommentQuoteData getCommonQuoteData(Intent i) { return (CommentQuoteData) i.getSerializableExtra("commonQuoteData"); }

    /**
     * Holds only the Result part of the detail response. When absent, getConditionDetail returns
     * null, not an empty Result.
     */
    public static void setConditionDetail(Intent i, GetCarConditionDetailTask.ResJO.Result v) { i.putExtra("conditionDetail", (Serializable) v); }
    public static GetCarConditionDetailTask.ResJO.Result getConditionDetail(Intent i) { return (GetCarConditionDetailTask.ResJO.Result) i.getSerializableExtra("conditionDetail"); }

    public static void setContent(Intent i, String v) { i.putExtra("content", v); }
    public static String getContent(Intent i) { return i.getStringExtra("content"); }

    /**
     * Stored under its own key. A DealSecurityData and a GetCarSecurityTask result set with
     * setCarSecurity are therefore kept apart even when both are present.
     */
    public static void setDealSecurityData(Intent i, GetCarConditionTask.DealSecurityData v) { i.putExtra("dealSecurityData", (Serializable) v); }
    public static GetCarConditionTask.DealSecurityData getDealSecurityData(Intent i) { return (GetCarConditionTask.DealSecurityData) i.getSerializableExtra("dealSecurityData"); }

    public static void setDetectionDes(Intent i, String v) { i.putExtra("detectionDes", v); }
    public static String getDetectionDes(Intent i) { return i.getStringExtra("detectionDes"); }

    public static void setDetectionParentType(Intent i, String v) { i.putExtra("detectionParentType", v); }
    public static String getDetectionParentType(Intent i) { return i.getStringExtra("detectionParentType"); }

    /**
     * Holds a single CommonItem. The related title, type, parent type and description strings
     * travel under their own keys and must each be set separately by the sender.
     */
    public static void setDetectionResultItem(Intent i, GetCarConditionTask.CommonItem v) { i.putExtra("detectionResultItem", (Serializable) v); }
    public static GetCarConditionTask.CommonItem getDetectionResultItem(Intent i) { return (GetCarConditionTask.CommonItem) i.getSerializableExtra("detectionResultItem"); }

    public static void setDetectionTitle(Intent i, String v) { i.putExtra("detectionTitle", v); }
    public static String getDetectionTitle(Intent i) { return i.getStringExtra("detectionTitle"); }

    public static void setDetectionType(Intent i, String v) { i.putExtra("detectionType", v); }
    public static String getDetectionType(Intent i) { return i.getStringExtra("detectionType"); }

    public static void setDeviceId(Intent i, String v) { i.putExtra("deviceId", v); }
    public static String getDeviceId(Intent i) { return i.getStringExtra("deviceId"); }

    public static void setDiscoveryId(Intent i, String v) { i.putExtra("discoveryId", v); }
    public static String getDiscoveryId(Intent i) { return i.getStringExtra("discoveryId"); }

    /**
     * Defaults to false, so a receiver only acts on this flag when a sender explicitly passes
     * true.
     */
    public static void setDismissLockScreen(Intent i, boolean v) { i.putExtra("dismissLockScreen", v); }
    public static boolean getDismissLockScreen(Intent i) { return i.getBooleanExtra("dismissLockScreen", false); }

    public static void setDisplayName(Intent i, String v) { i.putExtra("displayName", v); }
    public static String getDisplayName(Intent i) { return i.getStringExtra("displayName"); }

    public static void setDriveAction(Intent i, DriveAction v) { i.putExtra("driveAction", (Serializable) v); }
    public static DriveAction getDriveAction(Intent i) { return (DriveAction) i.getSerializableExtra("driveAction"); }

    /**
     * The stored value is typed by the nested CarInfoTipsActivity.DrivingLicenseType. The getter's
     * cast names the same nested type, so a value of any other class under this key throws
     * ClassCastException on read.
     */
    public static void setDrivingLicenseType(Intent i, CarInfoTipsActivity.DrivingLicenseType v) { i.putExtra("drivingLicenseType", (Serializable) v); }
    public static CarInfoTipsActivity.DrivingLicenseType getDrivingLicenseType(Intent i) { return (CarInfoTipsActivity.DrivingLicenseType) i.getSerializableExtra("drivingLicenseType"); }

    /**
     * Although the name suggests a count, the value is stored as a String. getEventCnt therefore
     * returns null when absent, not 0, and does no parsing.
     */
    public static void setEventCnt(Intent i, String v) { i.putExtra("eventCnt", v); }
    public static String getEventCnt(Intent i) { return i.getStringExtra("eventCnt"); }

    public static void setEventContent(Intent i, String v) { i.putExtra("eventContent", v); }
    public static String getEventContent(Intent i) { return i.getStringExtra("eventContent"); }

    public static void setEventId(Intent i, String v) { i.putExtra("eventId", v); }
    public static String getEventId(Intent i) { return i.getStringExtra("eventId"); }

    /**
     * Defaults to 0 on read, so status 0 and an unset status look the same to the receiver.
     */
    public static void setEventStatus(Intent i, int v) { i.putExtra("eventStatus", v); }
    public static int getEventStatus(Intent i) { return i.getIntExtra("eventStatus", 0); }

    /**
     * Stored with the long form of putExtra. An int or other type written under eventTime would
     * not be read back by getLongExtra, which then returns 0L.
     */
    public static void setEventTime(Intent i, long v) { i.putExtra("eventTime", v); }
    public static long getEventTime(Intent i) { return i.getLongExtra("eventTime", 0L); }

    /**
     * The value is cast back to CarEventMapActivity.EventType. It is separate from the String
     * eventId and the int eventStatus, though all three describe one event on the sending side.
     */
    public static void setEventType(Intent i, CarEventMapActivity.EventType v) { i.putExtra("eventType", (Serializable) v); }
    public static CarEventMapActivity.EventType getEventType(Intent i) { return (CarEventMapActivity.EventType) i.getSerializableExtra("eventType"); }

    /**
     * Int key spelled extenalShareType, defaulting to 0. It is unrelated to the object-valued
     * shareType and webViewShareType keys.
     */
    public static void setExtenalShareType(Intent i, int v) { i.putExtra("extenalShareType", v); }
    public static int getExtenalShareType(Intent i) { return i.getIntExtra("extenalShareType", 0); }

    public static void setFilterCarBrandId(Intent i, String v) { i.putExtra("filterCarBrandId", v); }
    public static String getFilterCarBrandId(Intent i) { return i.getStringExtra("filterCarBrandId"); }

    public static void setFilterCarBrandName(Intent i, String v) { i.putExtra("filterCarBrandName", v); }
    public static String getFilterCarBrandName(Intent i) { return i.getStringExtra("filterCarBrandName"); }

    /**
     * Defaults to 0 when unset. The brand id and name used alongside it are separate String keys.
     */
    public static void setFilterType(Intent i, int v) { i.putExtra("filterType", v); }
    public static int getFilterType(Intent i) { return i.getIntExtra("filterType", 0); }

    public static void setFinishAction(Intent i, String v) { i.putExtra("finishAction", v); }
    public static String getFinishAction(Intent i) { return i.getStringExtra("finishAction"); }

    public static void setFriendRemark(Intent i, String v) { i.putExtra("friendRemark", v); }
    public static String getFriendRemark(Intent i) { return i.getStringExtra("friendRemark"); }

    public static void setGroupId(Intent i, String v) { i.putExtra("groupId", v); }
    public static String getGroupId(Intent i) { return i.getStringExtra("groupId"); }

    /**
     * groupIds uses the String[] forms of putExtra and getStringArrayExtra. A list of ids must be
     * turned into an array first, and a single id set with setGroupId is not visible here.
     */
    public static void setGroupIds(Intent i, String[] v) { i.putExtra("groupIds", v); }
    public static String[] getGroupIds(Intent i) { return i.getStringArrayExtra("groupIds"); }

    public static void setGroupInfo(Intent i, GetGroupDetailTask.GroupInfo v) { i.putExtra("groupInfo", (Serializable) v); }
    public static GetGroupDetailTask.GroupInfo getGroupInfo(Intent i) { return (GetGroupDetailTask.GroupInfo) i.getSerializableExtra("groupInfo"); }

    /**
     * The parameter is any List, but it is cast to Serializable. An ArrayList passes, while a List
     * implementation that is not Serializable fails the cast with ClassCastException.
     */
    public static void setGroupLabels(Intent i, List<Label> v) { i.putExtra("groupLabels", (Serializable) v); }
    /**
     * The cast to List<Label> is unchecked, so element types are not verified here. A wrong
     * element type surfaces only when an element is used as a Label.
     */
    public static List<Label> getGroupLabels(Intent i) { return (List<Label>) i.getSerializableExtra("groupLabels"); }

    /**
     * Read with a default of 0, so an unset role and role 0 are indistinguishable to the receiver.
     */
    public static void setGroupRole(Intent i, int v) { i.putExtra("groupRole", v); }
    public static int getGroupRole(Intent i) { return i.getIntExtra("groupRole", 0); }

    public static void setGroupType(Intent i, String v) { i.putExtra("groupType", v); }
    public static String getGroupType(Intent i) { return i.getStringExtra("groupType"); }

    /**
     * The header controller object is serialized with the intent. Whatever it holds must be
     * serializable, or writing the extras fails.
     */
    public static void setHeaderController(Intent i, CommonWebViewActivity.CommonWebviewHeaderController v) { i.putExtra("headerController", (Serializable) v); }
    public static CommonWebViewActivity.CommonWebviewHeaderController getHeaderController(Intent i) { return (CommonWebViewActivity.CommonWebviewHeaderController) i.getSerializableExtra("headerController"); }

    public static void setIllegalFireTowCrashOpenDoorData(Intent i, GetCarConditionTask.IllegalFireTowCrashOpenDoorData v) { i.putExtra("illegalFireTowCrashOpenDoorData", (Serializable) v); }
    public static GetCarConditionTask.IllegalFireTowCrashOpenDoorData getIllegalFireTowCrashOpenDoorData(Intent i) { return (GetCarConditionTask.IllegalFireTowCrashOpenDoorData) i.getSerializableExtra("illegalFireTowCrashOpenDoorData"); }

    public static void setImagePath(Intent i, String v) { i.putExtra("imagePath", v); }
    public static String getImagePath(Intent i) { return i.getStringExtra("imagePath"); }

    /**
     * An empty array and a missing key differ here. The first reads back as a zero-length array,
     * the second as null.
     */
    public static void setImageUrlList(Intent i, String[] v) { i.putExtra("imageUrlList", v); }
    public static String[] getImageUrlList(Intent i) { return i.getStringArrayExtra("imageUrlList"); }

    public static void setInformType(Intent i, String v) { i.putExtra("informType", v); }
    public static String getInformType(Intent i) { return i.getStringExtra("informType"); }

    /**
     * All the is... flags below follow the same rule: false unless a sender explicitly stores
     * true.
     */
    public static void setIsBindBox(Intent i, boolean v) { i.putExtra("isBindBox", v); }
    public static boolean getIsBindBox(Intent i) { return i.getBooleanExtra("isBindBox", false); }

    public static void setIsFavor(Intent i, boolean v) { i.putExtra("isFavor", v); }
    public static boolean getIsFavor(Intent i) { return i.getBooleanExtra("isFavor", false); }

    public static void setIsFriend(Intent i, boolean v) { i.putExtra("isFriend", v); }
    public static boolean getIsFriend(Intent i) { return i.getBooleanExtra("isFriend", false); }

    public static void setIsFromCarCard(Intent i, boolean v) { i.putExtra("isFromCarCard", v); }
    public static boolean getIsFromCarCard(Intent i) { return i.getBooleanExtra("isFromCarCard", false); }

    /**
     * isFromMyCollected, isFromCarCard and isFromPublic are independent keys. Nothing here
     * prevents a sender from setting more than one of them to true.
     */
    public static void setIsFromMyCollected(Intent i, boolean v) { i.putExtra("isFromMyCollected", v); }
    public static boolean getIsFromMyCollected(Intent i) { return i.getBooleanExtra("isFromMyCollected", false); }

    public static void setIsFromPublic(Intent i, boolean v) { i.putExtra("isFromPublic", v); }
    public static boolean getIsFromPublic(Intent i) { return i.getBooleanExtra("isFromPublic", false); }

    public static void setIsMergeList(Intent i, boolean v) { i.putExtra("isMergeList", v); }
    public static boolean getIsMergeList(Intent i) { return i.getBooleanExtra("isMergeList", false); }

    /**
     * Defaults to false, so a receiver reading this flag syncs only when a sender opted in.
     */
    public static void setIsNeedSync(Intent i, boolean v) { i.putExtra("isNeedSync", v); }
    public static boolean getIsNeedSync(Intent i) { return i.getBooleanExtra("isNeedSync", false); }

    public static void setIsPicText(Intent i, boolean v) { i.putExtra("isPicText", v); }
    public static boolean getIsPicText(Intent i) { return i.getBooleanExtra("isPicText", false); }

    public static void setIsRealTime(Intent i, boolean v) { i.putExtra("isRealTime", v); }
    public static boolean getIsRealTime(Intent i) { return i.getBooleanExtra("isRealTime", false); }

    public static void setIsShowAllView(Intent i, boolean v) { i.putExtra("isShowAllView", v); }
    public static boolean getIsShowAllView(Intent i) { return i.getBooleanExtra("isShowAllView", false); }

    public static void setIsShowBtn(Intent i, boolean v) { i.putExtra("isShowBtn", v); }
    public static boolean getIsShowBtn(Intent i) { return i.getBooleanExtra("isShowBtn", false); }

    /**
     * Defaults to false, so a map is shown only when the sender opted in, never by default.
     */
    public static void setIsShowMap(Intent i, boolean v) { i.putExtra("isShowMap", v); }
    public static boolean getIsShowMap(Intent i) { return i.getBooleanExtra("isShowMap", false); }

    public static void setIsShowQuoteBtn(Intent i, boolean v) { i.putExtra("isShowQuoteBtn", v); }
    public static boolean getIsShowQuoteBtn(Intent i) { return i.getBooleanExtra("isShowQuoteBtn", false); }

    /**
     * A missing key reads as false, the same as an explicit false.
     */
    public static void setIsShowSoftInput(Intent i, boolean v) { i.putExtra("isShowSoftInput", v); }
    public static boolean getIsShowSoftInput(Intent i) { return i.getBooleanExtra("isShowSoftInput", false); }

    public static void setIsSuit(Intent i, boolean v) { i.putExtra("isSuit", v); }
    public static boolean getIsSuit(Intent i) { return i.getBooleanExtra("isSuit", false); }

    public static void setJumpFunId(Intent i, String v) { i.putExtra("jumpFunId", v); }
    public static String getJumpFunId(Intent i) { return i.getStringExtra("jumpFunId"); }

    /**
     * The value is carried as text. The getter does no parsing, so converting it to a number is
     * the caller's job, after handling null.
     */
    public static void setLastMile(Intent i, String v) { i.putExtra("lastMile", v); }
    public static String getLastMile(Intent i) { return i.getStringExtra("lastMile"); }

    public static void setLicenseNormal(Intent i, GetCarConditionTask.LicenseNormal v) { i.putExtra("licenseNormal", (Serializable) v); }
    public static GetCarConditionTask.LicenseNormal getLicenseNormal(Intent i) { return (GetCarConditionTask.LicenseNormal) i.getSerializableExtra("licenseNormal"); }

    /**
     * A point can also be passed as two doubles through positionLat and positionLng. The two forms
     * use different keys, and neither getter reads the other's data.
     */
    public static void setLocation(Intent i, PeldenoMapLatLng v) { i.putExtra("location", (Serializable) v); }
    public static PeldenoMapLatLng getLocation(Intent i) { return (PeldenoMapLatLng) i.getSerializableExtra("location"); }

    public static void setLocationOperate(Intent i, boolean v) { i.putExtra("locationOperate", v); }
    public static boolean getLocationOperate(Intent i) { return i.getBooleanExtra("locationOperate", false); }

    public static void setMaintainMileage(Intent i, int v) { i.putExtra("maintainMileage", v); }
    public static int getMaintainMileage(Intent i) { return i.getIntExtra("maintainMileage", 0); }

    /**
     * An unset zoom reads as 0, so a receiver cannot tell a missing zoom from an explicit 0.
     */
    public static void setMapZoom(Intent i, int v) { i.putExtra("mapZoom", v); }
    public static int getMapZoom(Intent i) { return i.getIntExtra("mapZoom", 0); }

    public static void setMerchantId(Intent i, String v) { i.putExtra("merchantId", v); }
    public static String getMerchantId(Intent i) { return i.getStringExtra("merchantId"); }

    public static void setMerchantName(Intent i, String v) { i.putExtra("merchantName", v); }
    public static String getMerchantName(Intent i) { return i.getStringExtra("merchantName"); }

    public static void setMessageId(Intent i, String v) { i.putExtra("messageId", v); }
    public static String getMessageId(Intent i) { return i.getStringExtra("messageId"); }

    /**
     * Unlike the other int getters, a missing key yields -1 here, so a stored 0 stays
     * distinguishable from an unset value. An intent without the extra reads -1; after
     * setMobileBindType(i, 0) it reads 0.
     */
    public static void setMobileBindType(Intent i, int v) { i.putExtra("mobileBindType", v); }
    public static int getMobileBindType(Intent i) { return i.getIntExtra("mobileBindType", -1); }

    public static void setMobileContact(Intent i, MobileContact v) { i.putExtra("mobileContact", (Serializable) v); }
    public static MobileContact getMobileContact(Intent i) { return (MobileContact) i.getSerializableExtra("mobileContact"); }

    public static void setMobileNo(Intent i, String v) { i.putExtra("mobileNo", v); }
    public static String getMobileNo(Intent i) { return i.getStringExtra("mobileNo"); }

    /**
     * The NaviAddrInfo object is serialized with the intent. The receiver's copy is read back
     * through the cast below and is null when not set.
     */
    public static void setNaviAddrInfo(Intent i, NaviAddrInfo v) { i.putExtra("naviAddrInfo", (Serializable) v); }
    public static NaviAddrInfo getNaviAddrInfo(Intent i) { return (NaviAddrInfo) i.getSerializableExtra("naviAddrInfo"); }

    /**
     * Stored under the key nearInstruction, not a name derived from NearInstructionEnum. The cast
     * on read expects that exact type.
     */
    public static void setNearInstruction(Intent i, NearInstructionEnum v) { i.putExtra("nearInstruction", (Serializable) v); }
    public static NearInstructionEnum getNearInstruction(Intent i) { return (NearInstructionEnum) i.getSerializableExtra("nearInstruction"); }

    public static void setNewsCardObj(Intent i, MessageBody.NewsCard v) { i.putExtra("newsCardObj", (Serializable) v); }
    public static MessageBody.NewsCard getNewsCardObj(Intent i) { return (MessageBody.NewsCard) i.getSerializableExtra("newsCardObj"); }

    /**
     * The whole NoticeCrashIllegalOpenDoorData and a single nested Item use two separate keys. A
     * sender may pass either one, and reading one never returns the other.
     */
    public static void setNoticeCrashIllegalOpenDoorData(Intent i, GetCarConditionTask.NoticeCrashIllegalOpenDoorData v) { i.putExtra("noticeCrashIllegalOpenDoorData", (Serializable) v); }
    public static GetCarConditionTask.NoticeCrashIllegalOpenDoorData getNoticeCrashIllegalOpenDoorData(Intent i) { return (GetCarConditionTask.NoticeCrashIllegalOpenDoorData) i.getSerializableExtra("noticeCrashIllegalOpenDoorData"); }

    public static void setNoticeCrashIllegalOpenDoorItemData(Intent i, GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item v) { i.putExtra("noticeCrashIllegalOpenDoorItemData", (Serializable) v); }
    public static GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item getNoticeCrashIllegalOpenDoorItemData(Intent i) { return (GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item) i.getSerializableExtra("noticeCrashIllegalOpenDoorItemData"); }

    public static void setNoticeIllegalFireTowData(Intent i, GetCarConditionTask.NoticeIllegalFireTowData v) { i.putExtra("noticeIllegalFireTowData", (Serializable) v); }
    public static GetCarConditionTask.NoticeIllegalFireTowData getNoticeIllegalFireTowData(Intent i) { return (GetCarConditionTask.NoticeIllegalFireTowData) i.getSerializableExtra("noticeIllegalFireTowData"); }

    /**
     * Each Notice... type below has its own key. Several notices can therefore travel in one
     * intent without replacing one another.
     */
    public static void setNoticeObd(Intent i, GetCarConditionTask.NoticeObd v) { i.putExtra("noticeObd", (Serializable) v); }
    public static GetCarConditionTask.NoticeObd getNoticeObd(Intent i) { return (GetCarConditionTask.NoticeObd) i.getSerializableExtra("noticeObd"); }

    public static void setNoticeSafeAndCareDrivingData(Intent i, GetCarConditionTask.NoticeSafeAndCareDrivingData v) { i.putExtra("noticeSafeAndCareDrivingData", (Serializable) v); }
    public static GetCarConditionTask.NoticeSafeAndCareDrivingData getNoticeSafeAndCareDrivingData(Intent i) { return (GetCarConditionTask.NoticeSafeAndCareDrivingData) i.getSerializableExtra("noticeSafeAndCareDrivingData"); }

    public static void setNoticeSecurity(Intent i, GetCarConditionTask.NoticeSecurity v) { i.putExtra("noticeSecurity", (Serializable) v); }
    public static GetCarConditionTask.NoticeSecurity getNoticeSecurity(Intent i) { return (GetCarConditionTask.NoticeSecurity) i.getSerializableExtra("noticeSecurity"); }

    public static void setNoticeViolationUntreatedData(Intent i, GetCarConditionTask.NoticeViolationUntreatedData v) { i.putExtra("noticeViolationUntreatedData", (Serializable) v); }
    public static GetCarConditionTask.NoticeViolationUntreatedData getNoticeViolationUntreatedData(Intent i) { return (GetCarConditionTask.NoticeViolationUntreatedData) i.getSerializableExtra("noticeViolationUntreatedData"); }

    public static void setNowAndLimitData(Intent i, GetCarConditionTask.NowAndLimitData v) { i.putExtra("nowAndLimitData", (Serializable) v); }
    public static GetCarConditionTask.NowAndLimitData getNowAndLimitData(Intent i) { return (GetCarConditionTask.NowAndLimitData) i.getSerializableExtra("nowAndLimitData"); }

    /**
     * The list is written through putExtra and read with getCharSequenceArrayListExtra under the
     * same key. When the key is absent, the getter returns null.
     */
    public static void setOutSharePicList(Intent i, ArrayList<CharSequence> v) { i.putExtra("outSharePicList", v); }
    public static ArrayList<CharSequence> getOutSharePicList(Intent i) { return i.getCharSequenceArrayListExtra("outSharePicList"); }

    /**
     * Defaults to 0 on read, so a caller that never set pageFrom looks like page source 0.
     */
    public static void setPageFrom(Intent i, int v) { i.putExtra("pageFrom", v); }
    public static int getPageFrom(Intent i) { return i.getIntExtra("pageFrom", 0); }

    public static void setPageInfo(Intent i, PageInfo v) { i.putExtra("pageInfo", (Serializable) v); }
    public static PageInfo getPageInfo(Intent i) { return (PageInfo) i.getSerializableExtra("pageInfo"); }

    /**
     * Declared as ArrayList, which implements Serializable, so the cast cannot fail here, unlike
     * the setters that accept a plain List.
     */
    public static void setPassPoints(Intent i, ArrayList<PassPointResJo> v) { i.putExtra("passPoints", (Serializable) v); }
    public static ArrayList<PassPointResJo> getPassPoints(Intent i) { return (ArrayList<PassPointResJo>) i.getSerializableExtra("passPoints"); }

    public static void setPkId(Intent i, String v) { i.putExtra("pkId", v); }
    public static String getPkId(Intent i) { return i.getStringExtra("pkId"); }

    /**
     * The key is pkResult while pkId and pkbatch are separate String keys. Setting the result does
     * not fill in either identifier.
     */
    public static void setPkResult(Intent i, MessageBody.CntCarReceivePkResult v) { i.putExtra("pkResult", (Serializable) v); }
    public static MessageBody.CntCarReceivePkResult getPkResult(Intent i) { return (MessageBody.CntCarReceivePkResult) i.getSerializableExtra("pkResult"); }

    public static void setPkbatch(Intent i, String v) { i.putExtra("pkbatch", v); }
    public static String getPkbatch(Intent i) { return i.getStringExtra("pkbatch"); }

    /**
     * Despite the similar name, porsonChatType is a separate boolean key. It neither reads nor
     * writes the ChatType object stored by setChatType.
     */
    public static void setPorsonChatType(Intent i, boolean v) { i.putExtra("porsonChatType", v); }
    public static boolean getPorsonChatType(Intent i) { return i.getBooleanExtra("porsonChatType", false); }

    /**
     * An unset position reads as 0.0 for both coordinates. Together, getPositionLat and
     * getPositionLng then return the point (0.0, 0.0) rather than signalling absence.
     */
    public static void setPositionLat(Intent i, double v) { i.putExtra("positionLat", v); }
    public static double getPositionLat(Intent i) { return i.getDoubleExtra("positionLat", 0d); }

    public static void setPositionLng(Intent i, double v) { i.putExtra("positionLng", v); }
    public static double getPositionLng(Intent i) { return i.getDoubleExtra("positionLng", 0d); }

    public static void setPositionType(Intent i, int v) { i.putExtra("positionType", v); }
    public static int getPositionType(Intent i) { return i.getIntExtra("positionType", 0); }

    /**
     * Declared as ArrayList, so the Serializable cast always passes for the list itself. Each
     * BreakRuleEntity inside must still be serializable when the extras are written out.
     */
    public static void setPreviewQuoteData(Intent i, ArrayList<BreakRuleEntity> v) { i.putExtra("previewQuoteData", (Serializable) v); }
    public static ArrayList<BreakRuleEntity> getPreviewQuoteData(Intent i) { return (ArrayList<BreakRuleEntity>) i.getSerializableExtra("previewQuoteData"); }

    public static void setPublicAuthorizationDetail(Intent i, String v) { i.putExtra("publicAuthorizationDetail", v); }
    public static String getPublicAuthorizationDetail(Intent i) { return i.getStringExtra("publicAuthorizationDetail"); }

    /**
     * The raw List carries no element type, so the getter's result must be cast element by element
     * by the caller. The setter accepts only a List whose implementation is Serializable.
     */
    public static void setPublicAuthorizationDetailList(Intent i, List v) { i.putExtra("publicAuthorizationDetailList", (Serializable) v); }
    public static List getPublicAuthorizationDetailList(Intent i) { return (List) i.getSerializableExtra("publicAuthorizationDetailList"); }

    /**
     * The cast back to List of BreakBody is unchecked. A list holding other element types reads
     * back without error and fails only when an element is used.
     */
    public static void setPublicBreak(Intent i, List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> v) { i.putExtra("publicBreak", (Serializable) v); }
    public static List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> getPublicBreak(Intent i) { return (List<QueryCarBreakRuleTask.ResJO.Result.BreakBody>) i.getSerializableExtra("publicBreak"); }

    /**
     * The list is raw, like publicAuthorizationDetailList. The element type is fixed only by
     * agreement between sender and receiver, not by this class.
     */
    public static void setPublicFaultCodeList(Intent i, List v) { i.putExtra("publicFaultCodeList", (Serializable) v); }
    public static List getPublicFaultCodeList(Intent i) { return (List) i.getSerializableExtra("publicFaultCodeList"); }

    public static void setPublicId(Intent i, String v) { i.putExtra("publicId", v); }
    public static String getPublicId(Intent i) { return i.getStringExtra("publicId"); }

    /**
     * publicIds is a single String, not an array. This class neither splits nor joins it, so any
     * separator inside is handled entirely by the callers.
     */
    public static void setPublicIds(Intent i, String v) { i.putExtra("publicIds", v); }
    public static String getPublicIds(Intent i) { return i.getStringExtra("publicIds"); }

    public static void setPublicName(Intent i, String v) { i.putExtra("publicName", v); }
    public static String getPublicName(Intent i) { return i.getStringExtra("publicName"); }

    public static void setPublicServiceId(Intent i, String v) { i.putExtra("publicServiceId", v); }
    public static String getPublicServiceId(Intent i) { return i.getStringExtra("publicServiceId"); }

    public static void setPushLockEntity(Intent i, PushLockEntity v) { i.putExtra("pushLockEntity", (Serializable) v); }
    public static PushLockEntity getPushLockEntity(Intent i) { return (PushLockEntity) i.getSerializableExtra("pushLockEntity"); }

    /**
     * Read with a default of 0. It is independent of the String extra valueNewMessagePushType.
     */
    public static void setPushMessageType(Intent i, int v) { i.putExtra("pushMessageType", v); }
    public static int getPushMessageType(Intent i) { return i.getIntExtra("pushMessageType", 0); }

    /**
     * The ranking-detail result and the user-ranking result below use distinct keys and distinct
     * nested types. Casting one key's value as the other's type would throw.
     */
    public static void setRankDetailResult(Intent i, GetRankingDetailTask.ResJO.RankingDetailResult v) { i.putExtra("rankDetailResult", (Serializable) v); }
    public static GetRankingDetailTask.ResJO.RankingDetailResult getRankDetailResult(Intent i) { return (GetRankingDetailTask.ResJO.RankingDetailResult) i.getSerializableExtra("rankDetailResult"); }

    public static void setRankType(Intent i, String v) { i.putExtra("rankType", v); }
    public static String getRankType(Intent i) { return i.getStringExtra("rankType"); }

    public static void setRankingResult(Intent i, GetUserRankingTask.ResJO.RankingResult v) { i.putExtra("rankingResult", (Serializable) v); }
    public static GetUserRankingTask.ResJO.RankingResult getRankingResult(Intent i) { return (GetUserRankingTask.ResJO.RankingResult) i.getSerializableExtra("rankingResult"); }

    /**
     * reportDay and reportMonth hold different nested report types under separate keys. The getter
     * for one returns null when only the other was set.
     */
    public static void setReportDay(Intent i, MessageBody.ReceivedCntDriveReport.YesterdayReport v) { i.putExtra("reportDay", (Serializable) v); }
    public static MessageBody.ReceivedCntDriveReport.YesterdayReport getReportDay(Intent i) { return (MessageBody.ReceivedCntDriveReport.YesterdayReport) i.getSerializableExtra("reportDay"); }

    public static void setReportMonth(Intent i, MessageBody.ReceivedCntDriveReport.LastmonthReport v) { i.putExtra("reportMonth", (Serializable) v); }
    public static MessageBody.ReceivedCntDriveReport.LastmonthReport getReportMonth(Intent i) { return (MessageBody.ReceivedCntDriveReport.LastmonthReport) i.getSerializableExtra("reportMonth"); }

    /**
     * Stored as an ordinary int extra with default 0, so a request code of 0 cannot be told apart
     * from a missing one.
     */
    public static void setRequestCode(Intent i, int v) { i.putExtra("requestCode", v); }
    public static int getRequestCode(Intent i) { return i.getIntExtra("requestCode", 0); }

    /**
     * The value is cast back to BreakRulesCustomQueryChooseCityActivity.RequestType. It is null
     * when the sender left it out.
     */
    public static void setRequestMark(Intent i, BreakRulesCustomQueryChooseCityActivity.RequestType v) { i.putExtra("requestMark", (Serializable) v); }
    public static BreakRulesCustomQueryChooseCityActivity.RequestType getRequestMark(Intent i) { return (BreakRulesCustomQueryChooseCityActivity.RequestType) i.getSerializableExtra("requestMark"); }

    public static void setRequestMsg(Intent i, String v) { i.putExtra("requestMsg", v); }
    public static String getRequestMsg(Intent i) { return i.getStringExtra("requestMsg"); }

    public static void setRequestServiceDes(Intent i, String v) { i.putExtra("requestServiceDes", v); }
    public static String getRequestServiceDes(Intent i) { return i.getStringExtra("requestServiceDes"); }

    public static void setRequestServiceName(Intent i, String v) { i.putExtra("requestServiceName", v); }
    public static String getRequestServiceName(Intent i) { return i.getStringExtra("requestServiceName"); }

    /**
     * HashMap is Serializable, so the cast always passes for the map itself. Its keys and values
     * must also be serializable when the extras are written out, and the getter returns the raw
     * map with no key or value types.
     */
    public static void setSearchCondition(Intent i, HashMap v) { i.putExtra("searchCondition", (Serializable) v); }
    public static HashMap getSearchCondition(Intent i) { return (HashMap) i.getSerializableExtra("searchCondition"); }

    public static void setSearchContent(Intent i, String v) { i.putExtra("searchContent", v); }
    public static String getSearchContent(Intent i) { return i.getStringExtra("searchContent"); }

    /**
     * Holds one SuggestionResult. The free-text searchContent and searchTag travel under their own
     * String keys.
     */
    public static void setSearchSuggestion(Intent i, SuggestionResult v) { i.putExtra("searchSuggestion", (Serializable) v); }
    public static SuggestionResult getSearchSuggestion(Intent i) { return (SuggestionResult) i.getSerializableExtra("searchSuggestion"); }

    public static void setSearchTag(Intent i, String v) { i.putExtra("searchTag", v); }
    public static String getSearchTag(Intent i) { return i.getStringExtra("searchTag"); }

    public static void setShareId(Intent i, String v) { i.putExtra("shareId", v); }
    public static String getShareId(Intent i) { return i.getStringExtra("shareId"); }

    /**
     * ShareUtils.ShareType lives under shareType, while ShareWebViewActivity.ShareType uses
     * webViewShareType. The two same-named types therefore never collide in one intent.
     */
    public static void setShareType(Intent i, ShareUtils.ShareType v) { i.putExtra("shareType", (Serializable) v); }
    public static ShareUtils.ShareType getShareType(Intent i) { return (ShareUtils.ShareType) i.getSerializableExtra("shareType"); }

    public static void setShareUrl(Intent i, String v) { i.putExtra("shareUrl", v); }
    public static String getShareUrl(Intent i) { return i.getStringExtra("shareUrl"); }

    public static void setShowType(Intent i, String v) { i.putExtra("showType", v); }
    public static String getShowType(Intent i) { return i.getStringExtra("showType"); }

    /**
     * The value is held as a String with no parsing or range check, and is null when unset.
     */
    public static void setSpan(Intent i, String v) { i.putExtra("span", v); }
    public static String getSpan(Intent i) { return i.getStringExtra("span"); }

    public static void setStatusType(Intent i, String v) { i.putExtra("statusType", v); }
    public static String getStatusType(Intent i) { return i.getStringExtra("statusType"); }

    /**
     * Cast to Serializable on write, so the List passed in must be a Serializable implementation.
     * Reading it back is an unchecked cast to the Member list type.
     */
    public static void setTeamMemberList(Intent i, List<GetGroupTeamMemberListTask.ResJO.Member> v) { i.putExtra("teamMemberList", (Serializable) v); }
    public static List<GetGroupTeamMemberListTask.ResJO.Member> getTeamMemberList(Intent i) { return (List<GetGroupTeamMemberListTask.ResJO.Member>) i.getSerializableExtra("teamMemberList"); }

    /**
     * A later put under the same key replaces the earlier value, so calling setTitle twice on one
     * intent keeps only the second string.
     */
    public static void setTitle(Intent i, String v) { i.putExtra("title", v); }
    public static String getTitle(Intent i) { return i.getStringExtra("title"); }

    public static void setTopicId(Intent i, String v) { i.putExtra("topicId", v); }
    public static String getTopicId(Intent i) { return i.getStringExtra("topicId"); }

    public static void setTotalMile(Intent i, String v) { i.putExtra("totalMile", v); }
    public static String getTotalMile(Intent i) { return i.getStringExtra("totalMile"); }

    /**
     * Start and end times are separate long extras, each defaulting to 0L. Nothing here checks
     * that the end is not earlier than the start.
     */
    public static void setTraceEndTime(Intent i, long v) { i.putExtra("traceEndTime", v); }
    public static long getTraceEndTime(Intent i) { return i.getLongExtra("traceEndTime", 0L); }

    /**
     * traceId and trackId are different keys. A value set with one setter is invisible to the
     * other getter.
     */
    public static void setTraceId(Intent i, String v) { i.putExtra("traceId", v); }
    public static String getTraceId(Intent i) { return i.getStringExtra("traceId"); }

    public static void setTraceStartTime(Intent i, long v) { i.putExtra("traceStartTime", v); }
    public static long getTraceStartTime(Intent i) { return i.getLongExtra("traceStartTime", 0L); }

    public static void setTrackId(Intent i, String v) { i.putExtra("trackId", v); }
    public static String getTrackId(Intent i) { return i.getStringExtra("trackId"); }

    public static void setTrackInfo(Intent i, TrackInfo v) { i.putExtra("trackInfo", (Serializable) v); }
    public static TrackInfo getTrackInfo(Intent i) { return (TrackInfo) i.getSerializableExtra("trackInfo"); }

    /**
     * The raw ArrayList gives the receiver no element type. Each element must be cast on use, and
     * all of them must be serializable when the extras are written out.
     */
    public static void setTrackList(Intent i, ArrayList v) { i.putExtra("trackList", (Serializable) v); }
    public static ArrayList getTrackList(Intent i) { return (ArrayList) i.getSerializableExtra("trackList"); }

    /**
     * The start type is held under trackListStartType, a key distinct from the int trackType. The
     * two can coexist in one intent.
     */
    public static void setTrackListStartType(Intent i, TrackListActivity.StartType v) { i.putExtra("trackListStartType", (Serializable) v); }
    public static TrackListActivity.StartType getTrackListStartType(Intent i) { return (TrackListActivity.StartType) i.getSerializableExtra("trackListStartType"); }

    public static void setTrackName(Intent i, String v) { i.putExtra("trackName", v); }
    public static String getTrackName(Intent i) { return i.getStringExtra("trackName"); }

    public static void setTrackType(Intent i, int v) { i.putExtra("trackType", v); }
    public static int getTrackType(Intent i) { return i.getIntExtra("trackType", 0); }

    /**
     * Defaults to 0 when unset, like the other int keys apart from mobileBindType.
     */
    public static void setTypeForImage(Intent i, int v) { i.putExtra("typeForImage", v); }
    public static int getTypeForImage(Intent i) { return i.getIntExtra("typeForImage", 0); }

    public static void setTypeId(Intent i, String v) { i.putExtra("typeId", v); }
    public static String getTypeId(Intent i) { return i.getStringExtra("typeId"); }

    public static void setTypeName(Intent i, String v) { i.putExtra("typeName", v); }
    public static String getTypeName(Intent i) { return i.getStringExtra("typeName"); }

    public static void setUserId(Intent i, String v) { i.putExtra("userId", v); }
    public static String getUserId(Intent i) { return i.getStringExtra("userId"); }

    /**
     * A String extra, distinct from the int pushMessageType key. The two are stored and read
     * independently.
     */
    public static void setValueNewMessagePushType(Intent i, String v) { i.putExtra("valueNewMessagePushType", v); }
    public static String getValueNewMessagePushType(Intent i) { return i.getStringExtra("valueNewMessagePushType"); }

    public static void setVerify(Intent i, String v) { i.putExtra("verify", v); }
    public static String getVerify(Intent i) { return i.getStringExtra("verify"); }

    /**
     * Read with a default of 0, so an unset view status matches status 0.
     */
    public static void setViewStatus(Intent i, int v) { i.putExtra("viewStatus", v); }
    public static int getViewStatus(Intent i) { return i.getIntExtra("viewStatus", 0); }

    public static void setWebViewShareType(Intent i, ShareWebViewActivity.ShareType v) { i.putExtra("webViewShareType", (Serializable) v); }
    public static ShareWebViewActivity.ShareType getWebViewShareType(Intent i) { return (ShareWebViewActivity.ShareType) i.getSerializableExtra("webViewShareType"); }

    /**
     * The URL is stored as plain text with no validation. getWebViewUrl returns null when the
     * sender did not set it.
     */
    public static void setWebViewUrl(Intent i, String v) { i.putExtra("webViewUrl", v); }
    public static String getWebViewUrl(Intent i) { return i.getStringExtra("webViewUrl"); }

    public static void setWinner(Intent i, String v) { i.putExtra("winner", v); }
    public static String getWinner(Intent i) { return i.getStringExtra("winner"); }

    /**
     * The key is the literal xPData with a capital P. Any reader bypassing this getter must match
     * that exact case, since Bundle keys are case-sensitive.
     */
    public static void setXPData(Intent i, OfflineH5AppData v) { i.putExtra("xPData", (Serializable) v); }
    public static OfflineH5AppData getXPData(Intent i) { return (OfflineH5AppData) i.getSerializableExtra("xPData"); }
}
