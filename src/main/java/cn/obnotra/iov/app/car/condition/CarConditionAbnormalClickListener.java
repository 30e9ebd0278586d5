/*
 * Opens the detail screen for one abnormal car-condition entry. A non-blank url on the entry wins
 * and is opened as a page. Otherwise the entry type picks the screen: most branches parse the raw
 * entity data into the matching GetCarConditionTask data type and pass it, with the type, title
 * and description, to a navigation launcher. Before launching, every "deal_" type sets the shared
 * PageInfo to ERROR and most "notice_" types set it to WARN. Types not listed show the
 * unsupported-function update prompt.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

public class CarConditionAbnormalClickListener {

    /**
     * When url is blank, entity.type must be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    public static void onConditionItemClick(Context context, PageInfo pageInfo, String carId, CarDetectionAbnormalEntity entity) {
        final String title = entity.title;
        final String ab_key =  entity.type;
        final String describe = entity.des;
        String url = entity.url;
        // With a url the type is ignored, and pageInfo's status is left unchanged.
        if(MyTextUtils.isNotBlank(url)) {
            PeldenoDataUtils.openUrl(context, url, "jump_mode_normal");
        }else {
            // Route to the detail page matching the abnormal item type
            switch (ab_key) {
                // Both oil types open the same screen. Only the status differs, and the type is
                // passed along.
                case "deal_oil":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startConditionResidualOil(context, carId, ab_key, title, describe, pageInfo);
                    break;
                case "notice_oil":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startConditionResidualOil(context, carId, ab_key, title, describe, pageInfo);
                    break;
                // Fire and tow parse the same data type as the crash and open-door cases below,
                // but each group opens its own screen.
                case "deal_illegal_fire":
                case "deal_tow":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    GetCarConditionTask.IllegalFireTowCrashOpenDoorData illegaData =
                            GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data);
                    ActivityNav.car().startConditionDealIllegalFireTowActivity(context, carId, ab_key, title, describe, illegaData, pageInfo);
                    break;
                case "deal_crash":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    GetCarConditionTask.IllegalFireTowCrashOpenDoorData crashData =
                            GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data);
                    ActivityNav.car().startConditionCrashActivity(context, carId, ab_key, 8, title, describe, crashData, pageInfo);
                    break;
                case "deal_illegal_open_door":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    GetCarConditionTask.IllegalFireTowCrashOpenDoorData doorData =
                            GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data);
                    ActivityNav.car().startConditionOpenDoorActivity(context, carId, ab_key, title, describe, doorData, pageInfo);
                    break;
                // The notice variants use their own data types: NoticeIllegalFireTowData here and
                // NoticeCrashIllegalOpenDoorData for crash and open door.
                case "notice_illegal_fire":
                case "notice_tow":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    GetCarConditionTask.NoticeIllegalFireTowData fireData
                            = GetCarConditionTask.NoticeIllegalFireTowData.parse(entity.data);
                    ActivityNav.car().startNoticeIllegalFireTowActivity(context, ab_key, title, describe, carId, fireData, pageInfo);
                    break;
                case "notice_crash":
                case "notice_illegal_open_door":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    GetCarConditionTask.NoticeCrashIllegalOpenDoorData noticeDoorData =
                            GetCarConditionTask.NoticeCrashIllegalOpenDoorData.parse(entity.data);
                    ActivityNav.car().startCrashIllegalOpenDoorActivity(context, carId, ab_key, title, describe, noticeDoorData, pageInfo);
                    break;
                // Deal and notice security parse into different data types and open different
                // launchers.
                case "deal_security":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startDealSecurityDataActivity(context, carId, ab_key, title, describe, GetCarConditionTask.DealSecurityData.parse(entity.data), pageInfo);
                    break;
                case "notice_security":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startNoticeSecurity(context, carId, ab_key, title, describe, GetCarConditionTask.NoticeSecurity.parse(entity.data), pageInfo);
                    break;
                // Never-online opens its screen without a car id or parsed data.
                case "deal_never_online":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startCondotionDealNeverOnline(context, ab_key, title, describe, pageInfo);
                    break;
                case "notice_safe_driving":
                case "notice_care_driving":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startNoticeSafeAndCareDrivingActivity(context, carId, ab_key, title, describe, GetCarConditionTask.NoticeSafeAndCareDrivingData.parse(entity.data), pageInfo);
                    break;
                // deal_fault and notice_fault differ only in status; both parse
                // DealAndNoticeFault.
                case "deal_fault":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startCondotionFault(context, carId, ab_key, title, describe, GetCarConditionTask.DealAndNoticeFault.parse(entity.data) , pageInfo);
                    break;
                case "notice_fault":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startCondotionFault(context, carId, ab_key, title, describe, GetCarConditionTask.DealAndNoticeFault.parse(entity.data) , pageInfo);
                    break;
                // The v2 fault types pass the data re-serialized as a JSON string instead of a
                // parsed object.
                case "deal_fault_v2":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startCondotionFaultV2(context, carId, ab_key, title, describe, MyJsonUtils.beanToJson(entity.data) , pageInfo);
					break;
				case "notice_fault_v2":
					pageInfo.setStatus(PageInfo.ColorStatus.WARN);
					ActivityNav.car().startCondotionFaultV2(context, carId, ab_key, title, describe, MyJsonUtils.beanToJson(entity.data) , pageInfo);
					break;
				// This launcher takes carId after the data, not right after the context as most
				// others do.
				case "notice_violation_untreated":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startBreakRulesNotice(context, ab_key, title, describe
                            , GetCarConditionTask.NoticeViolationUntreatedData.parse(entity.data)
                            , carId , pageInfo);
                    break;
                // The deal expiry types share NowAndLimitData and startCommonDetection with the
                // notice expiry types below, which list no license case.
                case "deal_maint_over":
                case "deal_inspection_expire":
                case "deal_insurance_expire":
                case "deal_license_expire":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    GetCarConditionTask.NowAndLimitData nowAndLimit = GetCarConditionTask.NowAndLimitData.parse(entity.data);
                    ActivityNav.car().startCommonDetection(context, carId, ab_key, title, describe, nowAndLimit,pageInfo);
                    break;
                case "notice_maint_over":
                case "notice_inspection_expire":
                case "notice_insurance_expire":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    GetCarConditionTask.NowAndLimitData nowAndLimit2 = GetCarConditionTask.NowAndLimitData.parse(entity.data);
                    ActivityNav.car().startCommonDetection(context, carId, ab_key, title, describe, nowAndLimit2,pageInfo);
                    break;
                // The first OBD notice type parses NoticeObd and is launched without car id or
                // type.
                case "notice_obd":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    GetCarConditionTask.NoticeObd obd = GetCarConditionTask.NoticeObd.parse(entity.data);
                    ActivityNav.car().startCarBreakdown(context, title, describe, obd,  pageInfo);
                    break;
                // The data is turned into JSON with beanToJson and then parsed as OBDData. If
                // parsing yields null, no screen opens, though the status is already WARN.
                case "notice_obd_v2":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    GetCarConditionTask.CommonData.OBDData obdData= GetCarConditionTask.CommonData.OBDData.parse(MyJsonUtils.beanToJson(entity.data));
                    if(obdData!=null) {
                        ActivityNav.car().startDetectionCommonNormal(context, ab_key, title, describe, "abnormal", obdData, pageInfo);
                    }
                    break;
                // Both violation-blocking types parse LicenseAndInspectionData and open the same
                // screen, with the type passed along.
                case "deal_inspection_expire_violation":
                case "deal_license_clear_violation":
                    pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    GetCarConditionTask.LicenseAndInspectionData licenseViolData =
                            GetCarConditionTask.LicenseAndInspectionData.parse(entity.data);
                    ActivityNav.car().startConditionBreakrules(context, ab_key, title, describe,carId ,licenseViolData, pageInfo);
                    break;
                // Maintenance, inspection and license complete-info log a statistics event before
                // opening an edit screen. The insurance and violation complete-info cases neither
                // log nor change the status.
                case "notice_maint_complete_info":
                    StatisticsUtils.onEvent(context, "main_check_miles");
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startCompleteMaintainInfoActivity(context, carId, false, pageInfo);
                    break;
                case "notice_inspection_complete_info":
                    StatisticsUtils.onEvent(context, "main_check_limited");
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startCompleteAnnualInfoActivity(context, carId, pageInfo);
                    break;
                case "notice_insurance_complete_info":
                    ActivityNav.car().startEvetInsureEditActivity(context, carId, pageInfo);
                    break;
                case "notice_license_complete_info":
                    StatisticsUtils.onEvent(context, "main_check_license");
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.user().startUpdateDriverLicense(context, pageInfo);
                    break;
                case "notice_violation_complete_info":
                    // Reaches the launcher through ActivityNavCar.getInstance() rather than
                    // ActivityNav.car().
                    ActivityNavCar.getInstance().startCarBreakRule(context, carId, pageInfo,"1");
                    break;
                case "notice_unbound":
                    pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startBindCarDeviceGuide(context, 5, carId, pageInfo);
                    break;
                default:
                    // Any other type lands here. The cast requires the context to be an Activity,
                    // or a ClassCastException is thrown.
                    CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) context);
                    break;
            }
        }
    }
}
