/*
 * Static checks for single form fields of the car, contact, chat, maintenance and device screens.
 * Each check except the insurance-company one tests its input with MyTextUtils.isEmpty. On failure
 * it shows a toast built from a string resource for that field and returns false; otherwise it
 * returns true. Because the toast is shown inside the check, a caller can test fields one after
 * another and stop at the first false without showing a message of its own. The two NoTip variants
 * run the same test silently and need no Context.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

/**
 * Holds no state and every member is static, so the checks can be called in any order from any
 * screen that has a Context for the toast.
 */
public class DataVerify {

    /**
     * Only emptiness is tested; length and characters are not checked. The R.string.mycar_nickname
     * text is what the user sees on failure.
     */
    public static boolean checkUserNickName(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_nickname));
            return false;
        }
        return true;
    }

    /**
     * The number's format is not validated here, so any non-empty string returns true.
     */
    public static boolean checkPeldenoNumber(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_kartors));
            return false;
        }
        return true;
    }

    public static boolean checkSearchContact(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_contacts));
            return false;
        }
        return true;
    }

    public static boolean checkAddFriend(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_friend_name));
            return false;
        }
        return true;
    }

    public static boolean checkVerificationNotification(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_info_record_message));
            return false;
        }
        return true;
    }

    /**
     * The VIN is not checked for length or allowed characters; only an empty value is rejected,
     * with the VIN hint text.
     */
    public static boolean checkVIN(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context,
                    context.getResources().getString(R.string.mycar_info_vin_hint));
            return false;
        }
        return true;
    }

    public static boolean checkCarNickName(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_carNickname));
            return false;
        }
        return true;
    }

    /**
     * Mileage is handled as text and never parsed, so a non-empty value such as abc still returns
     * true.
     */
    public static boolean checkRunTotalMileage(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_total_run));
            return false;
        }
        return true;
    }

    public static boolean checkEngineNumber(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_engineNum));
            return false;
        }
        return true;
    }

    public static boolean checkVehicleLicenseFileNo(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_Vehicle_license_file_no));
            return false;
        }
        return true;
    }

    public static boolean checkFacilitator(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_service_provider));
            return false;
        }
        return true;
    }

    public static boolean checkMaintainMileage(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_maintainMileage));
            return false;
        }
        return true;
    }

    public static boolean checkMaintenanceContentMileage(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_upkeepMileage));
            return false;
        }
        return true;
    }

    public static boolean checkMaintenanceContent(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_upkeepContent));
            return false;
        }
        return true;
    }

    /**
     * The cost is not parsed either; the check only guards against an empty field.
     */
    public static boolean checkMaintenanceCost(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_servicing_expenditure));
            return false;
        }
        return true;
    }

    /**
     * Differs from checkMaintenanceContent only in the toast text: it uses mycar_maintainContent
     * instead of mycar_upkeepContent. Pick the one whose message fits the screen.
     */
    public static boolean checkMaintainContent(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_maintainContent));
            return false;
        }
        return true;
    }

    public static boolean checkMaintainCost(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_maintainMoney));
            return false;
        }
        return true;
    }

    public static boolean checkNewGroup(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_circle));
            return false;
        }
        return true;
    }

    public static boolean checkChat(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_Chat));
            return false;
        }
        return true;
    }

    /**
     * Unlike every other check here, this one accepts empty input and only rejects text whose
     * MyTextUtils.getByteLen exceeds 30. The limit is strict greater-than: a byte length of 30
     * returns true, and 31 returns false and shows the 30-byte toast. Byte length is compared, not
     * character count, so how many characters fit depends on how getByteLen counts each one.
     */
    public static boolean checkInsuranceCompany(Context context, String inputString) {
        if (MyTextUtils.getByteLen(inputString) > 30) {
            ToastUtils.show(context,
                    context.getString(R.string.mycar_contextNotMoreThan30byte));
            return false;
        }
        return true;
    }

    /**
     * Shows the mycar_MachineCode_cardNum text. checkPeldenoCard applies the same empty test but
     * shows car_device_id_empty_tip.
     */
    public static boolean checkCarDeviceCard(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_MachineCode_cardNum));
            return false;
        }
        return true;
    }

    /**
     * Pairs with checkCarDeviceCard and shows the mycar_Machine_code text on empty input.
     */
    public static boolean checkCarDevicePwd(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.mycar_Machine_code));
            return false;
        }
        return true;
    }

    /**
     * Same empty test as checkCarDeviceCard but with the car device ID tip. Use
     * checkPeldenoCardNoTip when no toast should appear.
     */
    public static boolean checkPeldenoCard(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.car_device_id_empty_tip));
            return false;
        }
        return true;
    }

    /**
     * Same test as checkPeldenoCard without the toast, so no Context is needed. It returns false on
     * empty input.
     */
    public static boolean checkPeldenoCardNoTip(String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            return false;
        }
        return true;
    }

    /**
     * Pairs with checkPeldenoCard and shows the car device SN tip when the input is empty.
     */
    public static boolean checkPeldenoPwd(Context context, String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            ToastUtils.show(context, context.getString(R.string.car_device_sn_empty_tip));
            return false;
        }
        return true;
    }

    /**
     * Same test as checkPeldenoPwd without the toast or a Context.
     */
    @SuppressWarnings("unused")
	public static boolean checkPeldenoPwdNoTip(String inputString) {
        if (MyTextUtils.isEmpty(inputString)) {
            return false;
        }
        return true;
    }
    
}
