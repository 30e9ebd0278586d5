/*
 * Turns each car-related navigation request into one explicit Intent: a method picks the target
 * Activity class, writes its arguments through IntentExtra setters, attaches the caller's PageInfo
 * and starts the screen, either plainly or for a result that the caller later matches by request
 * code. Condition-detail screens and track-detail screens share two private builders,
 * detectionIntent and trackDetailIntent, which fill the common extras and return the intent
 * unstarted so that the caller can add one payload first. The class keeps no state beyond its
 * single eagerly created instance. The track list chooses between the list and a pattern lock
 * screen from the user's stored track password.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.applicationopen.CarAppDetailActivity;
import cn.obnotra.iov.app.applicationopen.CarAppListActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.AddCarModelActivity;
import cn.obnotra.iov.app.car.BindCarDeviceGuideActivity;
import cn.obnotra.iov.app.car.BreakRuleListActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.car.CompleteCarInfoSettingActivity;
import cn.obnotra.iov.app.car.OtherCarHomeActivity;
import cn.obnotra.iov.app.car.condition.CarBreakdownActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesLicenseActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.car.condition.CarConditionCrashIllegalOpenDoorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDealNeverOnline;
import cn.obnotra.iov.app.car.condition.CarConditionDealSecurityActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDetailSnapshotActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDriveBehaviorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionFaultActivity;
import cn.obnotra.iov.app.car.condition.CarConditionFaultWebviewActivity;
import cn.obnotra.iov.app.car.condition.CarConditionIllegalFireTowActivity;
import cn.obnotra.iov.app.car.condition.CarConditionResidualOilActivity;
import cn.obnotra.iov.app.car.condition.CarConditionResultNormalActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionBreakRuleActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionResultActivity;
import cn.obnotra.iov.app.car.condition.CarSecurityStateActivity;
import cn.obnotra.iov.app.car.condition.CommonDetectionActivity;
import cn.obnotra.iov.app.car.condition.DetectNormalMaintainActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.car.dynamic.RoutePlanActivity;
import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.car.events.SetCarEventsActivity;
import cn.obnotra.iov.app.car.track.DeleteTrackActivity;
import cn.obnotra.iov.app.car.track.EditTrackNameActivity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.SearchResultActivity;
import cn.obnotra.iov.app.car.track.SearchTrackActivity;
import cn.obnotra.iov.app.car.track.SelectTrackListActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.drive.CarJoinGroupActivity;
import cn.obnotra.iov.app.drive.KplayActivity;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity;
import cn.obnotra.iov.app.insure.InsuranceActivity;
import cn.obnotra.iov.app.insure.InsureInfoPerfectActivity;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.NaviAddrDetailActivity;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.navi.setaddr.SetAddrActivity;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.setting.InvisibilitySelectTimeActivity;
import cn.obnotra.iov.app.setting.SelectCarActivity;
import cn.obnotra.iov.app.share.ShareSelectTimeActivity;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;

import java.util.ArrayList;

/**
 * Navigation entry points for car screens: adding and editing cars, car condition details,
 * tracks, in-app navigation, car apps and car sharing. Each method builds one explicit intent
 * with the extras its screen reads and starts it.
 */
public class ActivityNavCar {

    /**
     * Request code SearchResultActivity matches for a renamed track.
     */
    private static final int REQUEST_CODE_EDIT_TRACK_NAME = 2063;

    /**
     * Created when the class loads and never replaced; no method keeps state between calls and
     * each builds a fresh Intent, so one shared instance serves every caller.
     */
    private static ActivityNavCar ourInstance = new ActivityNavCar();

    /**
     * Private, so getInstance stays the only way to reach the shared instance.
     */
    private ActivityNavCar() {
    }

    public static ActivityNavCar getInstance() {
        return ourInstance;
    }

    //----------------------------------------------添加/编辑车辆

    public void startAddCar(Context context, PageInfo pageInfo) {
        // The page-from extra uses AddCarModelActivity's own constant, so that page can tell this
        // add-car entry from the other starts that open it.
        Intent intent = new Intent(context, AddCarModelActivity.class);
        IntentExtra.setPageFrom(intent, AddCarModelActivity.PAGE_FROM_ADD_CAR);
        // 3: a new car goes on to the box guide, which can skip to the car settings.
        IntentExtra.setViewStatus(intent, 3);
        IntentExtra.setPageInfo(intent, pageInfo);
        // No intent flags are set here or in the other plain starts, so the new screen stacks on
        // top of the caller in its task.
        context.startActivity(intent);
    }

    /**
     * Car type chooser; the chosen CarModelBean, type name and picture path come back as result.
     */
    public void startTypeChoose(Activity activity, int requestCode, PageInfo pageInfo) {
        // Only the page info travels, so the chooser opens with no current type; the overload
        // below pre-fills one.
        Intent intent = new Intent(activity, CarTypeChooseActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        // The chosen type reaches the caller's onActivityResult under the requestCode given here,
        // so the caller must compare against that same number.
        activity.startActivityForResult(intent, requestCode);
    }

    public void startTypeChoose(Activity activity, int viewStatus, String typeId, String picturePath,
                                String model, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarTypeChooseActivity.class);
        // viewStatus, the current type id, the picture path and the model name go along so the
        // chooser can show the car's existing choice.
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setTypeId(intent, typeId);
        IntentExtra.setImagePath(intent, picturePath);
        IntentExtra.setTypeName(intent, model);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Brand (CarlooperFilterActivity.FILTER_OTHER_BRAND) or type (FILTER_OTHER_TYPE) picker for
     * the car-friend filter; the choice comes back as filterCarBrandId/Name or typeId/typeName.
     */
    public void startFilterCarBrandOrType(Activity activity, int requestCode, PageInfo pageInfo,
                                          int filterType) {
        // This is the same activity that startTypeChoose opens; only the filter-type extra
        // differs, and that extra is what puts the chooser into brand or type filtering.
        Intent intent = new Intent(activity, CarTypeChooseActivity.class);
        IntentExtra.setFilterType(intent, filterType);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startBindCarDeviceGuide(Context context, int sourceFromType, String carId,
                                        PageInfo pageInfo) {
        Intent intent = new Intent(context, BindCarDeviceGuideActivity.class);
        // sourceFromType rides in the view-status extra, the same slot that startAddCar fills with
        // 3 for a newly added car.
        IntentExtra.setViewStatus(intent, sourceFromType);
        // Only the car id travels on this path; the for-result variant below hands over the whole
        // CarEntity instead.
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startBindCarDeviceGuideForResult(Activity activity, int sourceFromType, int requestCode,
                                                 CarEntity carEntity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, BindCarDeviceGuideActivity.class);
        IntentExtra.setViewStatus(intent, sourceFromType);
        // The whole CarEntity goes with the intent instead of an id, and the guide's answer
        // returns to the caller under requestCode.
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startCompleteCarinfoSettingForResult(Activity activity, int viewStatus, boolean isBindBox,
                                                     int requestCode, CarEntity carEntity,
                                                     PageInfo pageInfo) {
        Intent intent = new Intent(activity, CompleteCarInfoSettingActivity.class);
        // viewStatus and isBindBox together set the page's mode and whether a box is bound; the
        // CarEntity is the car that the page completes and then reports back under requestCode.
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setIsBindBox(intent, isBindBox);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void starCarInfoTipsActivity(Activity activity, CarInfoTipsActivity.DrivingLicenseType type,
                                        PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarInfoTipsActivity.class);
        // The DrivingLicenseType enum value goes along for the tips page to read; this start
        // expects no result.
        IntentExtra.setDrivingLicenseType(intent, type);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * One-field editor; the edited text comes back as the content extra.
     */
    public void starCommonItemEditForResultActivity(Activity activity, int requestCode, String title,
                                                    String content, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CommonItemEditForResultActivity.class);
        // requestCode is written twice, as an extra and as the request code, so the editor can
        // read which request it serves and the caller can match the reply; for example, 7 lands in
        // both places.
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setContent(intent, content);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void starInvisibilitySelectTimeActivity(Activity activity, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, InvisibilitySelectTimeActivity.class);
        // Only the car id and the page info travel, and a plain start returns no choice to the
        // caller.
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startSelectCarActivity(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, SelectCarActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * Another member's car. finishAction tells the page what to do after the car is deleted
     * ("delcar_finish", "delcar_clear_top_main", "delcar_clear_top_contacts").
     */
    public void startCarInfo(Context context, String myUserId, String carId, String groupId,
                             String nickname, String ownerId, String plate, String finishAction,
                             PageInfo pageInfo) {
        // Fills the group, display name, owner id and plate alongside the car id; startUserCarHome
        // opens the same page with only the car id and the finish action.
        Intent intent = new Intent(context, OtherCarHomeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setDisplayName(intent, nickname);
        IntentExtra.setUserId(intent, ownerId);
        IntentExtra.setCarPlate(intent, plate);
        IntentExtra.setFinishAction(intent, finishAction);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startUserCarHome(Context context, String carId, String finishAction, PageInfo pageInfo) {
        // Group, display name, owner and plate stay unset on this path, so the page has only the
        // car id to go on.
        Intent intent = new Intent(context, OtherCarHomeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setFinishAction(intent, finishAction);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //----------------------------------------------车辆事件

    public void startCompleteMaintainInfoActivity(Context context, String carId, boolean isFromCarCard,
                                                  PageInfo pageInfo) {
        // Three methods open SetCarEventsActivity. Only this one adds isFromCarCard; the annual
        // and insurance entries build identical intents with the car id and the page info alone.
        Intent intent = new Intent(context, SetCarEventsActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setIsFromCarCard(intent, isFromCarCard);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startCompleteAnnualInfoActivity(Context context, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(context, SetCarEventsActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startEvetInsureEditActivity(Context context, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(context, SetCarEventsActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startInsuranceInfoPerfect(Activity activity, String carId, PageInfo pageInfo) {
        // A plain start, so changes made on the insurance form are not reported back to this
        // caller.
        Intent intent = new Intent(activity, InsureInfoPerfectActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startInsurePage(Context context, String url, PageInfo pageInfo) {
        // The url goes in the same web-view url extra that startDriveReportWebView fills for
        // CommonWebViewActivity.
        Intent intent = new Intent(context, InsuranceActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //----------------------------------------------车况

    private Intent detectionIntent(Context context, Class<?> cls, String carId, String type,
                                   String title, String des, PageInfo pageInfo) {
        // This is the shared base for the condition-detail screens. It fills the car id, detection
        // type, title, description and page info, then returns without starting so that the caller
        // can add its one payload first; extras added after startActivity would not reach the new
        // screen. Any of the strings may be null, as startCarBreakdown does for the car id and
        // type.
        Intent intent = new Intent(context, cls);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    public void startCarBreakRule(Context context, String carId, PageInfo pageInfo, String type) {
        // Opens the violation list with only the car id and page info; it does not go through
        // detectionIntent, so no detection title or description is set.
        Intent intent = new Intent(context, BreakRuleListActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startBreakRulesNotice(Context context, String type, String title, String des,
                                      GetCarConditionTask.NoticeViolationUntreatedData data,
                                      String carId, PageInfo pageInfo) {
        // Untreated-violation notice: the common detection extras plus the untreated data payload,
        // added before the start.
        Intent intent = detectionIntent(context, CarConditionBreakRulesNoticeActivity.class, carId,
                type, title, des, pageInfo);
        IntentExtra.setNoticeViolationUntreatedData(intent, data);
        context.startActivity(intent);
    }

    public void startConditionBreakrules(Context context, String type, String title, String des,
                                         String carId, GetCarConditionTask.LicenseAndInspectionData data,
                                         PageInfo pageInfo) {
        // Licence and inspection notice: the common extras plus the LicenseAndInspectionData
        // payload.
        Intent intent = detectionIntent(context, CarConditionBreakRulesLicenseActivity.class, carId,
                type, title, des, pageInfo);
        IntentExtra.setCarConditionBreakrules(intent, data);
        context.startActivity(intent);
    }

    /**
     * OBD notice; opened without a car id.
     */
    public void startCarBreakdown(Context context, String title, String des,
                                  GetCarConditionTask.NoticeObd obd, PageInfo pageInfo) {
        // The car id and type are passed as null, so the only facts carried are the title, the
        // description and the OBD payload.
        Intent intent = detectionIntent(context, CarBreakdownActivity.class, null, null, title, des,
                pageInfo);
        IntentExtra.setNoticeObd(intent, obd);
        context.startActivity(intent);
    }

    public void startCommonDetection(Context context, String carId, String type, String title,
                                     String des, GetCarConditionTask.NowAndLimitData data,
                                     PageInfo pageInfo) {
        // Generic detection page; its one payload, NowAndLimitData, is added after the common
        // extras.
        Intent intent = detectionIntent(context, CommonDetectionActivity.class, carId, type, title,
                des, pageInfo);
        IntentExtra.setNowAndLimitData(intent, data);
        context.startActivity(intent);
    }

    public void startConditionResidualOil(Context context, String carId, String type, String title,
                                          String des, PageInfo pageInfo) {
        // No payload beyond the common extras, so the builder's intent is started directly.
        context.startActivity(detectionIntent(context, CarConditionResidualOilActivity.class, carId,
                type, title, des, pageInfo));
    }

    public void startCondotionDealNeverOnline(Context context, String type, String title, String des,
                                              PageInfo pageInfo) {
        // The car id is null; type, title and description are the only detection facts carried.
        context.startActivity(detectionIntent(context, CarConditionDealNeverOnline.class, null, type,
                title, des, pageInfo));
    }

    public void startCondotionFault(Context context, String carId, String type, String title,
                                    String des, GetCarConditionTask.DealAndNoticeFault fault,
                                    PageInfo pageInfo) {
        // This sends a DealAndNoticeFault object to a native page; startCondotionFaultV2 sends the
        // fault as a JSON string to a web-view page instead.
        Intent intent = detectionIntent(context, CarConditionFaultActivity.class, carId, type, title,
                des, pageInfo);
        IntentExtra.setCarConditionFault(intent, fault);
        context.startActivity(intent);
    }

    /**
     * faultJson is the fault payload as JSON; the page hands it to its web view.
     */
    public void startCondotionFaultV2(Context context, String carId, String type, String title,
                                      String des, String faultJson, PageInfo pageInfo) {
        Intent intent = detectionIntent(context, CarConditionFaultWebviewActivity.class, carId, type,
                title, des, pageInfo);
        IntentExtra.setCarConditionFaultV435(intent, faultJson);
        context.startActivity(intent);
    }

    public void startConditionDealIllegalFireTowActivity(Context context, String carId, String type,
                                                         String title, String des,
                                                         GetCarConditionTask.IllegalFireTowCrashOpenDoorData data,
                                                         PageInfo pageInfo) {
        // IllegalFireTowCrashOpenDoorData feeds three screens: this one, the open-door page below
        // and the deal-item crash page. The class chosen, not the payload type, decides which
        // screen opens.
        Intent intent = detectionIntent(context, CarConditionIllegalFireTowActivity.class, carId,
                type, title, des, pageInfo);
        IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, data);
        context.startActivity(intent);
    }

    public void startConditionOpenDoorActivity(Context context, String carId, String type, String title,
                                               String des,
                                               GetCarConditionTask.IllegalFireTowCrashOpenDoorData data,
                                               PageInfo pageInfo) {
        Intent intent = detectionIntent(context, CarConditionCrashIllegalOpenDoorActivity.class, carId,
                type, title, des, pageInfo);
        IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, data);
        context.startActivity(intent);
    }

    /**
     * Crash detail reached from the security list: one event item.
     */
    public void startConditionCrashActivity(Context context, String type, String title, String des,
                                            String carId,
                                            GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item item,
                                            PageInfo pageInfo) {
        // Both crash overloads open CarConditionCrashActivity. This one attaches a single notice
        // Item and the other a whole deal record plus viewStatus, so the page finds one extra or
        // the other set.
        Intent intent = detectionIntent(context, CarConditionCrashActivity.class, carId, type, title,
                des, pageInfo);
        IntentExtra.setNoticeCrashIllegalOpenDoorItemData(intent, item);
        context.startActivity(intent);
    }

    /**
     * Crash detail reached from a deal item; viewStatus is the item's status (8 for a crash).
     */
    public void startConditionCrashActivity(Context context, String carId, String type, int viewStatus,
                                            String title, String des,
                                            GetCarConditionTask.IllegalFireTowCrashOpenDoorData data,
                                            PageInfo pageInfo) {
        Intent intent = detectionIntent(context, CarConditionCrashActivity.class, carId, type, title,
                des, pageInfo);
        // viewStatus is set only on this crash path, after the common extras.
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, data);
        context.startActivity(intent);
    }

    public void startNoticeCrashActivity(Context context, String type, String carId,
                                         GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item item,
                                         PageInfo pageInfo) {
        // The title and description are null, so the crash item alone describes the event on this
        // page.
        Intent intent = detectionIntent(context, CarConditionCrashIllegalOpenDoorActivity.class, carId,
                type, null, null, pageInfo);
        IntentExtra.setNoticeCrashIllegalOpenDoorItemData(intent, item);
        context.startActivity(intent);
    }

    public void startCrashIllegalOpenDoorActivity(Context context, String carId, String type,
                                                  String title, String des,
                                                  GetCarConditionTask.NoticeCrashIllegalOpenDoorData data,
                                                  PageInfo pageInfo) {
        // Three entry points open CarSecurityStateActivity, each with a different notice payload:
        // this crash and open-door data, the illegal fire and tow data, or the security notice.
        Intent intent = detectionIntent(context, CarSecurityStateActivity.class, carId, type, title,
                des, pageInfo);
        IntentExtra.setNoticeCrashIllegalOpenDoorData(intent, data);
        context.startActivity(intent);
    }

    public void startNoticeIllegalFireTowActivity(Context context, String type, String title, String des,
                                                  String carId,
                                                  GetCarConditionTask.NoticeIllegalFireTowData data,
                                                  PageInfo pageInfo) {
        Intent intent = detectionIntent(context, CarSecurityStateActivity.class, carId, type, title,
                des, pageInfo);
        IntentExtra.setNoticeIllegalFireTowData(intent, data);
        context.startActivity(intent);
    }

    public void startNoticeSecurity(Context context, String carId, String type, String title, String des,
                                    GetCarConditionTask.NoticeSecurity data, PageInfo pageInfo) {
        Intent intent = detectionIntent(context, CarSecurityStateActivity.class, carId, type, title,
                des, pageInfo);
        IntentExtra.setNoticeSecurity(intent, data);
        context.startActivity(intent);
    }

    public void startDealSecurityDataActivity(Context context, String carId, String type, String title,
                                              String des, GetCarConditionTask.DealSecurityData data,
                                              PageInfo pageInfo) {
        // Shares its target with startCarSecurity. This path carries DealSecurityData plus the
        // common detection extras; the other carries only a car id and the security result.
        Intent intent = detectionIntent(context, CarConditionDealSecurityActivity.class, carId, type,
                title, des, pageInfo);
        IntentExtra.setDealSecurityData(intent, data);
        context.startActivity(intent);
    }

    /**
     * Door and window snapshot authorised to a public account.
     */
    public void startCarSecurity(Activity activity, GetCarSecurityTask.ResJO.Result security,
                                 PageInfo pageInfo) {
        Intent intent = new Intent(activity, CarConditionDealSecurityActivity.class);
        // A null security gives a null car id instead of throwing, and the null is still stored as
        // the security extra.
        IntentExtra.setCarId(intent, security == null ? null : security.cid);
        IntentExtra.setCarSecurity(intent, security);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startNoticeSafeAndCareDrivingActivity(Context context, String carId, String type,
                                                      String title, String des,
                                                      GetCarConditionTask.NoticeSafeAndCareDrivingData data,
                                                      PageInfo pageInfo) {
        Intent intent = detectionIntent(context, CarConditionDriveBehaviorActivity.class, carId, type,
                title, des, pageInfo);
        IntentExtra.setNoticeSafeAndCareDrivingData(intent, data);
        context.startActivity(intent);
    }

    public void startCarConditionDetailSnapshot(Activity activity,
                                                GetCarConditionDetailTask.ResJO.Result detail,
                                                String title, PageInfo pageInfo) {
        // The title goes in the general title extra, not the detection title extra that the
        // detectionIntent screens read.
        Intent intent = new Intent(activity, CarConditionDetailSnapshotActivity.class);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setConditionDetail(intent, detail);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startDetectionBreakRuleNormal(Context context, String carId, PageInfo pageInfo,
                                              String title) {
        // A normal break-rule result carries only the car id and the title; there is no payload
        // object.
        Intent intent = new Intent(context, CarDetectionBreakRuleActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startDetectionCarNormal(Context context, String parentType, PageInfo pageInfo,
                                        GetCarConditionTask.CarNormal carNormal) {
        Intent intent = new Intent(context, CarDetectionResultActivity.class);
        // Each of the three normal-result starts that follow carries the parent detection type,
        // which ties the page to its category in the detection list.
        IntentExtra.setDetectionParentType(intent, parentType);
        IntentExtra.setDetectionResultItem(intent, carNormal);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * statusType is CarConditionResultNormalActivity.NORMAL or WARN.
     */
    public void startDetectionCommonNormal(Context context, String parentType, String title, String des,
                                           String statusType, GetCarConditionTask.CommonData.OBDData data,
                                           PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionResultNormalActivity.class);
        IntentExtra.setDetectionParentType(intent, parentType);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setStatusType(intent, statusType);
        IntentExtra.setCommonData(intent, data);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startDetectionLicenseNormal(Context context, String parentType,
                                            GetCarConditionTask.LicenseNormal data, PageInfo pageInfo) {
        // The licence data travels as the LicenseNormal payload to the maintain page, with no
        // title or description extras.
        Intent intent = new Intent(context, DetectNormalMaintainActivity.class);
        IntentExtra.setDetectionParentType(intent, parentType);
        IntentExtra.setLicenseNormal(intent, data);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //----------------------------------------------报告

    /**
     * Car report opened at a day; viewStatus picks the report tab (0 keeps the last one).
     */
    public void startCarInform(Context context, String carId, long eventTime, int viewStatus,
                               PageInfo pageInfo) {
        // eventTime is a long time value that picks the day the report opens on; it goes in beside
        // the car id.
        Intent intent = new Intent(context, ReportActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setEventTime(intent, eventTime);
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Month or year report page of a car, shown in the common web view.
     */
    public void startDriveReportWebView(Context context, String url, String userId, String carId,
                                        long recordTime, int viewType, PageInfo pageInfo) {
        // The report is loaded by url in the common web view, and the car id goes along in its own
        // extra.
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //----------------------------------------------轨迹

    public void startTrackListActivity(Context context, String carId, String groupId, String groupType,
                                       TrackListActivity.StartType startType, PageInfo pageInfo) {
        // Passes 0 as the start time. For example, a group list opened with (car c1, group g1,
        // type t) reaches the private method as (c1, g1, t, 0).
        startTrackListActivity(context, carId, groupId, groupType, 0, startType, pageInfo);
    }

    public void startTrackListActivity(Context context, String carId, long time,
                                       TrackListActivity.StartType startType, PageInfo pageInfo) {
        // No group: the group id and type go in as null, so the list covers the car alone from the
        // given time.
        startTrackListActivity(context, carId, null, null, time, startType, pageInfo);
    }

    /**
     * Track list of another user's car shown in a chat; userId is the viewer.
     */
    public void startTrackListActivity(Context context, String carId, String userId, long time,
                                       TrackListActivity.StartType startType, PageInfo pageInfo) {
        // Forwards exactly as the overload above does, with a null group id and type.
        startTrackListActivity(context, carId, null, null, time, startType, pageInfo);
    }

    private void startTrackListActivity(Context context, String carId, String groupId, String groupType,
                                        long time, TrackListActivity.StartType startType,
                                        PageInfo pageInfo) {
        // A track password set guards the list: its pattern screen opens the list once drawn.
        AppHelper helper = AppHelper.getInstance();
        // Reads the current user's stored track password on every call, so a password set or
        // cleared just before takes effect on the next open.
        boolean locked = helper.getUserInfoData().getTracePassword(helper.getUserId()).isPasswordSetted();
        // Both targets get the same extras below, so the pattern screen holds the car, group, time
        // and start type that the list needs after unlocking.
        Intent intent = new Intent(context, locked ? LockPatternActivity.class : TrackListActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTraceStartTime(intent, time);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, pageInfo);
        // QUOTATION starts need a result, so context must be an Activity here; any other Context
        // makes the cast throw ClassCastException.
        if (startType == TrackListActivity.StartType.QUOTATION) {
            // The picked trip's quote comes back to the notice screen (request 2035).
            ((Activity) context).startActivityForResult(intent, 2035);
            // Returns so that the intent is not started a second time by the plain start below.
            return;
        }
        // Every other start type opens without a result, so any Context reaches this line.
        context.startActivity(intent);
    }

    /**
     * Search results of the track list (method name as its caller spells it).
     */
    public void SearchResultActivity(Activity activity, String carId, String groupId, String groupType,
                                     TrackListActivity.StartType startType, long startTime, long endTime,
                                     SuggestionResult suggestion) {
        // Carries the full search window, start and end time, and the picked suggestion; unlike
        // the other track screens, no PageInfo is attached.
        Intent intent = new Intent(activity, SearchResultActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setSearchSuggestion(intent, suggestion);
        // A plain start, so nothing this search page picks returns to the caller.
        activity.startActivity(intent);
    }

    public void startTrackKeySearch(Activity activity, PageInfo pageInfo, int requestCode) {
        Intent intent = new Intent(activity, SearchTrackActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Opened for a result, which the caller matches under the requestCode given here.
        activity.startActivityForResult(intent, requestCode);
    }

    public void startEditTrackNameActivity(Activity activity, String trackId, int trackType, int position,
                                           String trackName) {
        Intent intent = new Intent(activity, EditTrackNameActivity.class);
        IntentExtra.setTrackId(intent, trackId);
        IntentExtra.setTrackType(intent, trackType);
        IntentExtra.setTrackName(intent, trackName);
        // The reply always returns under REQUEST_CODE_EDIT_TRACK_NAME whatever activity calls
        // this, so every caller must match that number rather than one of its own.
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_TRACK_NAME);
    }

    /**
     * fragmentType is the TrackListActivity tab (ALL, MERGE, COLLECT) whose tracks are deleted.
     */
    public void startDeleteTrackActivity(Activity activity, String carId,
                                         TrackListActivity.StartType startType, int fragmentType,
                                         long time, int requestCode) {
        Intent intent = new Intent(activity, DeleteTrackActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTrackListStartType(intent, startType);
        // fragmentType goes in the track-type extra, the same slot that startEditTrackNameActivity
        // uses for a track's own type.
        IntentExtra.setTrackType(intent, fragmentType);
        IntentExtra.setTraceStartTime(intent, time);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks tracks to merge; the merged track id comes back under
     * TrackListActivity.MERGED_TRACK_ID_KEY.
     */
    public void startSelectTrackListForResult(Activity activity, String carId, long time, int requestCode,
                                              PageInfo pageInfo) {
        Intent intent = new Intent(activity, SelectTrackListActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, time);
        IntentExtra.setPageInfo(intent, pageInfo);
        // The merge picker is tied to this car and the given start time, and its reply comes back
        // under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    private Intent trackDetailIntent(Context context, String carId, long startTime, long endTime,
                                     String traceId, TrackListActivity.StartType startType,
                                     boolean isRealTime, PageInfo pageInfo) {
        // This is the shared base for the four track-detail starts. It fills the car, the time
        // window, the trace id, the start type, the real-time flag and the page info, and each
        // caller adds its own extras before starting.
        Intent intent = new Intent(context, TrackDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setIsRealTime(intent, isRealTime);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    public void startTackDetail(Context context, String carId, long startTime, long endTime,
                                String groupId, String groupType, String traceId,
                                TrackListActivity.StartType startType, boolean isRealTime,
                                PageInfo pageInfo) {
        Intent intent = trackDetailIntent(context, carId, startTime, endTime, traceId, startType,
                isRealTime, pageInfo);
        // The group id and type are added only on this overload, for tracks opened from a group.
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        context.startActivity(intent);
    }

    /**
     * showShare says whether the page offers sharing the track.
     */
    public void startTackDetail(Context context, String carId, long startTime, long endTime,
                                String traceId, TrackListActivity.StartType startType,
                                boolean isRealTime, boolean showShare, PageInfo pageInfo) {
        Intent intent = trackDetailIntent(context, carId, startTime, endTime, traceId, startType,
                isRealTime, pageInfo);
        // Only this overload sets the show-button extra on the detail page.
        IntentExtra.setIsShowBtn(intent, showShare);
        context.startActivity(intent);
    }

    public void startTackDetailForResult(Activity activity, String carId, long startTime, long endTime,
                                         String traceId, TrackListActivity.StartType startType,
                                         boolean isRealTime, int requestCode, PageInfo pageInfo) {
        // No extras beyond the builder's; the detail page's reply comes back under requestCode.
        activity.startActivityForResult(trackDetailIntent(activity, carId, startTime, endTime, traceId,
                startType, isRealTime, pageInfo), requestCode);
    }

    /**
     * Preview of tracks about to be merged: their statistics and the selected track list.
     */
    public void startTackDetailForResult(Activity activity, String carId, long startTime, long endTime,
                                         TrackInfo statistics, ArrayList trackList,
                                         TrackListActivity.StartType startType, int requestCode,
                                         PageInfo pageInfo) {
        // There is no single trace yet, so the trace id is null and real time is false; the
        // statistics and the selected list describe the tracks instead.
        Intent intent = trackDetailIntent(activity, carId, startTime, endTime, null, startType, false,
                pageInfo);
        IntentExtra.setTrackInfo(intent, statistics);
        IntentExtra.setTrackList(intent, trackList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * status is the gesture password state from the server (whether one is set).
     */
    public void startGesturePwdActivity(Activity activity, int status, PageInfo pageInfo) {
        // The same LockPatternActivity that the locked track list opens, but here with the
        // password state in the view-status extra and no car or track extras.
        Intent intent = new Intent(activity, LockPatternActivity.class);
        IntentExtra.setViewStatus(intent, status);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    //----------------------------------------------导航

    public void startNaviConfirmDest(Context context, String carId, PageInfo pageInfo) {
        // NavigationDestListActivity builds its own intent with the page info; only the car id is
        // added here.
        Intent intent = NavigationDestListActivity.newIntent(context, pageInfo);
        IntentExtra.setCarId(intent, carId);
        context.startActivity(intent);
    }

    public void startNaviInputDest(Activity activity, String carId, String keyword, String cityName,
                                   int viewStatus, PageInfo pageInfo) {
        Intent intent = new Intent(activity, InputDestActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The keyword travels in the search-content extra, next to the city name and the
        // viewStatus mode.
        IntentExtra.setSearchContent(intent, keyword);
        IntentExtra.setCityName(intent, cityName);
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startNaviInputLoc(Activity activity, int viewStatus, int position, String carId,
                                  String keyword, String cityName, NearInstructionEnum nearType,
                                  boolean isSearchNear, PageInfo pageInfo) {
        Intent intent = new Intent(activity, InputLocActivity.class);
        IntentExtra.setViewStatus(intent, viewStatus);
        // position goes in the position-type extra and isSearchNear in the show-button extra; both
        // slots carry other meanings on other screens, such as home or company in
        // startNaviSetAddr.
        IntentExtra.setPositionType(intent, position);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setSearchContent(intent, keyword);
        IntentExtra.setCityName(intent, cityName);
        IntentExtra.setNearInstruction(intent, nearType);
        IntentExtra.setIsShowBtn(intent, isSearchNear);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * whichAddr: 0 home, 1 company.
     */
    public void startNaviSetAddr(Activity activity, String carId, int whichAddr, PageInfo pageInfo) {
        Intent intent = new Intent(activity, SetAddrActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPositionType(intent, whichAddr);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startNaviMostUsed(Activity activity, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, MostUsedAddrActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    /**
     * poiType: 1 favourite, 2 plain most-used address.
     */
    public void startNaviAddrDetail(Activity activity, int viewStatus, int poiType, NaviAddrInfo addrInfo,
                                    String carId, boolean isFavor, PageInfo pageInfo) {
        Intent intent = new Intent(activity, NaviAddrDetailActivity.class);
        IntentExtra.setViewStatus(intent, viewStatus);
        // poiType also rides in the position-type extra, so on this page that slot means favourite
        // or plain address rather than home or company.
        IntentExtra.setPositionType(intent, poiType);
        IntentExtra.setNaviAddrInfo(intent, addrInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setIsFavor(intent, isFavor);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    public void startRoutePlan(Activity activity, PeldenoMapLatLng target, PageInfo pageInfo) {
        Intent intent = new Intent(activity, RoutePlanActivity.class);
        // The target coordinate is the only input besides the page info.
        IntentExtra.setLocation(intent, target);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    //----------------------------------------------分享/车队

    public void startSelectCircleForTeam(Context context, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(context, SelectCircleForTeamActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startSelectCircleForTeam(Context context, String carId, int intervalTime,
                                         PageInfo pageInfo) {
        // Delegates to the overload above, so both open the same picker with the same extras.
        startSelectCircleForTeam(context, carId, pageInfo);
    }

    public void startShareByTimeActivity(Context context, String carId, ShareUtils.ShareType shareType,
                                         int extenalShareType, PageInfo pageInfo) {
        Intent intent = new Intent(context, ShareSelectTimeActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The from-car-card flag is always true on this path; startTeamShareByTime lets the caller
        // choose it and adds a group id.
        IntentExtra.setIsFromCarCard(intent, true);
        IntentExtra.setShareType(intent, shareType);
        IntentExtra.setExtenalShareType(intent, extenalShareType);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startTeamShareByTime(Context context, String carId, String groupId, boolean isFromCarCard,
                                     ShareUtils.ShareType shareType, int extenalShareType,
                                     PageInfo pageInfo) {
        Intent intent = new Intent(context, ShareSelectTimeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        // The caller decides the from-car-card flag here, unlike startShareByTimeActivity, and the
        // group id ties the share to a team.
        IntentExtra.setIsFromCarCard(intent, isFromCarCard);
        IntentExtra.setShareType(intent, shareType);
        IntentExtra.setExtenalShareType(intent, extenalShareType);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    //----------------------------------------------车载应用

    public void starAllAppListActivity(Context context, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarAppListActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * showAdd says whether the page offers adding the app to the car.
     */
    public void starCarAppDetailActivity(Context context, String carId, String appId, boolean showAdd,
                                         PageInfo pageInfo) {
        Intent intent = new Intent(context, CarAppDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setAppId(intent, appId);
        // showAdd rides in the shared show-button extra, the same one that track detail and
        // location input use for their own switches.
        IntentExtra.setIsShowBtn(intent, showAdd);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startKplayActivity(Context context, PageInfo pageInfo) {
        // Only the page info travels with this start.
        Intent intent = new Intent(context, KplayActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /** Drive mode's picker of the groups that the user's cars are in. */
    public void startCarJoinGroupActivity(Context context, String[] groupIds, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarJoinGroupActivity.class);
        // The array of group ids is handed over whole; an empty array still opens the picker,
        // since nothing checks it here.
        IntentExtra.setGroupIds(intent, groupIds);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }
}
