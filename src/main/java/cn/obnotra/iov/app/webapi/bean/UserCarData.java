/*
 * Car record for the user, with a display-name fallback chain, a check on verify_state and
 * conversion to ContentValues for the car info table.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

public class UserCarData {

    public String cid; // 车辆唯一ID
    public String path; // 头像url
    public String model; // 车型
    public String license; // 车牌号
    public String ownerId; // 车主ID
    public String nickname;// 车的昵称
    public String outline; // 车的外观图
    public int bind; // 车辆是否已绑定设备：0未绑定，1已绑定
    public int onlined; // 车辆是否登录：0未登陆，1已登陆
    public int verify_state; // 车辆认证状态：0表示未提交审核申请，1表示提交申请等待后台审核，2表示审核未通过，3表示审核通过(后台审核人员审核)

    /**
     * Picks the nickname, else the license plate, else a localized placeholder; for example, an
     * empty nickname and a non-empty license yield the license.
     */
    public String getDisplayName() {
        String displayName;
        if (MyTextUtils.isNotEmpty(nickname)) {
            displayName = nickname;
        } else {
            displayName = license;
        }

        // Reached with the license when the nickname was empty. If that is also empty, the
        // resource string is used, which needs the app context from AppHelper.
        if (!MyTextUtils.isNotEmpty(displayName)) {
            displayName = AppHelper.getInstance().getContext().getResources().getString(R.string.user_car_no_display_name_string);
        }
        return displayName;
    }

    public boolean isShowVerifyIcon() {
        // Only verify_state 2 returns true; 0, 1, 3 and any other value return false.
        if (verify_state == 2) {
            return true;
        }
        return false;
    }

    /**
     * bind and onlined are stored as strings through String.valueOf (for example, 1 becomes "1"),
     * while verify_state is passed as an int.
     */
    public ContentValues toCarContentValues() {
        return new CarInfoTable.ContentValuesBuilder()
                .carId(cid)
                .avatarPath(path)
                .nickname(nickname)
                .plateNum(license)
                .modelString(model)
                .ownerId(ownerId)
                .appearanceImageUrl(outline)
                .carDeviceBindStatus(String.valueOf(bind))
                .carDeviceOnlineStatus(String.valueOf(onlined))
                .carVerifyStatus(verify_state)
                .build();
    }
}
