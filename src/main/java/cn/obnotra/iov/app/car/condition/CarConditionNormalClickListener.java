/*
 * Routes a tap on a normal condition item to its detail screen. Before branching, the page info
 * status is set to NORMAL, and the entity's pType then picks the path. The OBD-related types parse
 * an OBDData payload. The license-like types parse a LicenseNormal and open its URL if it has one.
 * Violation opens the break-rule screen with the car id and title, and the driving and security
 * types parse a CarNormal. Any other type shows the unsupported-function update dialog.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

public class CarConditionNormalClickListener {
    public static void onConditionItemClick(Context context, PageInfo pageInfo, String carId, CarDetectionNormalEntity normalEntity) {

        String type = normalEntity.pType;
        String title = normalEntity.title;

        pageInfo.setStatus(PageInfo.ColorStatus.NORMAL);
        switch (type) {
            case "fault":
            case "oil":
            case "battery":
            case "coolant":
                // A null parse result skips navigation without any message; the other parsed cases
                // behave the same way.
                GetCarConditionTask.CommonData.OBDData obdData = GetCarConditionTask.CommonData.OBDData.parse(normalEntity.data);
                if (obdData != null) {
                    ActivityNav.car().startDetectionCommonNormal(context, type, null, null, "normal", obdData, pageInfo);
                }
                break;
            // maint has no statements of its own, so it falls through to the license case and is
            // parsed as a LicenseNormal.
            case "maint":

            case "license":
            case "insurance":
            case "inspection":
                GetCarConditionTask.LicenseNormal licenseNormal = GetCarConditionTask.LicenseNormal.parse(normalEntity.data);
                if (licenseNormal != null) {
                    // A non-blank url is opened in preference to the native license screen.
                    if (MyTextUtils.isNotBlank(licenseNormal.url)) {
                        PeldenoDataUtils.openUrl(context, licenseNormal.url, "jump_mode_normal");
                    } else {
                        ActivityNav.car().startDetectionLicenseNormal(context, type, licenseNormal, pageInfo);
                    }
                }
                break;
            case "violation":
                ActivityNav.car().startDetectionBreakRuleNormal(context, carId, pageInfo, title);
                break;
            case "safedriving":
            case "caredriving":
            case "security":
                GetCarConditionTask.CarNormal security = GetCarConditionTask.CarNormal.parse(normalEntity.data);
                if (security != null) {
                    ActivityNav.car().startDetectionCarNormal(context, type, pageInfo, security);
                }
                break;
            default:
                // context is cast to Activity here, so this path needs an Activity as the caller.
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity)context);
                break;
        }

    }
}
