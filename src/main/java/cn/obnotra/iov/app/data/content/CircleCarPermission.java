/*
 * Per-circle, per-car sharing switches, each stored as a "1" or "0" string in
 * circle_car_permission. A static check decides whether a car counts as sharing anything in a
 * circle, reading the car and permission rows from AppHelper's car and group data.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.sys.AppHelper;

@Table(idColumnName = "_id", tableName = "circle_car_permission")
public final class CircleCarPermission extends TableContent {
    @Column(name = "circle_id")
    public String circleId = "";
    @Column(name = "car_id")
    public String carId = "";
    @Column(name = "permission_car_status")
    public String permissionCarStatus = "";
    @Column(name = "permission_car_position")
    public String permissionCarPosition = "";
    @Column(name = "permission_fuel")
    public String permissionFuel = "";
    @Column(name = "permission_mile")
    public String permissionMile = "";
    @Column(name = "permission_fire")
    public String permissionFire = "";
    @Column(name = "permission_hit")
    public String permissionHit = "";
    @Column(name = "permission_violation")
    public String permissionViolation = "";
    @Column(name = "permission_maintain")
    public String permissionMaintain = "";
    @Column(name = "permission_review")
    public String permissionReview = "";
    @Column(name = "permission_state")
    public String permissionState = "";
    @Column(name = "permission_at_violation")
    public String permissionAtViolation = "";

    /**
     * Switch values as stored; isPermissionOn treats only PERMISSION_ON as enabled.
     */
    public static final String PERMISSION_ON = "1";
    public static final String PERMISSION_OFF = "0";

    /**
     * Only the exact string "1" counts as on; null, "" and "0" are all off.
     */
    public static boolean isPermissionOn(String permissionValue) {
        return PERMISSION_ON.equals(permissionValue);
    }

    /**
     * 判断车辆在圈子中是否开启了权限
     */
    public static boolean isCarPermissionInCricleOn(String userId, String circleId, String carId) {
        // Cars with an enterprise device count as on without the permission row being read.
        CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(userId, carId);
        if(carInfo.isCarDeviceTypeEnterprise()){
            return true;
        }

        CircleCarPermission circleCarPermission = AppHelper.getInstance().getGroupData()
                .getCircleCarPermission(userId, circleId, carId);

        // Otherwise any one of four switches suffices: car status, fuel, mileage or at-violation.
        // Position, fire, hit, violation, maintain, review and state are not consulted, so a row
        // with only permissionFuel "1" gives true, while one with only permissionCarPosition "1"
        // gives false.
        if (isPermissionOn(circleCarPermission.permissionCarStatus)
                || isPermissionOn(circleCarPermission.permissionFuel)
                || isPermissionOn(circleCarPermission.permissionMile)
                ||isPermissionOn(circleCarPermission.permissionAtViolation)) {
            return true;
        }
        return false;
    }
}
