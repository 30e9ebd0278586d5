/*
 * Holds a car's permission flags as strings and turns them into ContentValues for the circle car
 * permission table, with one builder call per field.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;

import java.io.Serializable;

public class CarPermission implements Serializable{
    public String fire;
    public String gps;
    public String fuel;
    public String hit;//最后一次碰撞是否可以
    public String maintain;//保养是否可以
    public String violation;//违章是否可以
    public String mile;//速度里程
    public String review;//年审
    public String state;//车辆状态
    public String status;
    public String violation_at;//违章时间

    public CarPermission() {
    }

    /**
     * status goes to the car-status column and gps to the position column; state and status are
     * separate columns. Every field is passed as it stands, including any that are still null.
     */
    public ContentValues toContentValues() {
        return new CircleCarPermissionTable.ContentValuesBuilder()
                .permissionCarStatus(status)
                .permissionCarPosition(gps)
                .permissionFuel(fuel)
                .permissionMile(mile)
                .permissionFire(fire)
                .permissionHit(hit)
                .permissionViolation(violation)
                .permissionMaintain(maintain)
                .permissionReview(review)
                .permissionState(state)
                .permissionAtViolation(violation_at)
                .build();
    }
}
