/*
 * Holds a car app's status content (title, value, unit, background colour and display mode) and
 * packs it, together with the app id, into ContentValues for the car-app table.
 */
package cn.obnotra.iov.app.applicationopen.model;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.table.CarAppTable;

public class CarAppExtra extends TableContent {

    //显示模式 是否显示内容
    public static final int VALUE_SHOW_APP_CONTENT = 1; //1:显示应用的具体内容 eg:油量130km
    public static final int VALUE_SHOW_APP_ICON = 0; //0:显示应用的图标 eg:查看车辆的驾驶状态、支持巡航控制 （具体以接口返回的显示图标为准）

    public String appid; //应用id
    public String title; //应用标题
    public String val;
    public String unit; //单位
    public String bgcolor; //背景颜色
    public int display_mode; //显示模式 是否显示内容 0:显示图标；1:显示具体内容

    /**
     * True maps to 1 (show content) and false to 0 (show icon). isShowContent treats any value
     * other than 1 as icon mode, including values set directly on the public field.
     */
    public void setShowContent(boolean isShowContent) {
        display_mode = isShowContent? 1: 0;
    }

    public boolean isShowContent() {
        return VALUE_SHOW_APP_CONTENT == display_mode;
    }

    public ContentValues getAppExtraContentValues() {
        CarAppTable.ContentValuesBuilder labelBuilder = new CarAppTable.ContentValuesBuilder();

        labelBuilder.appId(appid);
        labelBuilder.appTitle(title);
        labelBuilder.appContent(val);
        labelBuilder.appUnit(unit);

        labelBuilder.appBgColor(bgcolor);
        labelBuilder.appDisplayMode(display_mode);
        return labelBuilder.build();
    }
}
