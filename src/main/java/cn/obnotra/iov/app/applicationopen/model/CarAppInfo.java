/*
 * Models one car app as received and stored: store fields, labels, screenshots, status flags and
 * status-content fields. getContentValues builds the main table row and serialises labels and pics
 * to JSON, while getAppExtraContentValues builds a separate set holding only the id and the
 * status-content fields.
 */
package cn.obnotra.iov.app.applicationopen.model;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.table.CarAppTable;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.List;

public class CarAppInfo extends TableContent {

    //应用状态
    public static final int VALUE_STATUS_APP_NARMAL = 0; //0:正常
    public static final int VALUE_STATUS_APP_FAILURES= 1; //1:故障

    //应用授权状态
    public static final int VALUE_STATUS_APP_UNAUTHORIZED = 0; //0:未授权
    public static final int VALUE_STATUS_APP_AUTHENTICATED = 1; //1:已授权

    //显示模式 是否显示内容
    public static final int VALUE_SHOW_APP_CONTENT = 1; //1:显示应用的具体内容 eg:油量130km
    public static final int VALUE_SHOW_APP_ICON = 0; //0:显示应用的图标 eg:查看车辆的驾驶状态、支持巡航控制 （具体以接口返回的显示图标为准）

    //红点显示
    public static final int VALUE_STATUS_RED_DOT_SHOW = 1; //显示
    public static final int VALUE_STATUS_RED_DOT_HIDE = 0; //隐藏


    public String app_id ; //应用的唯一识别ID
    public String app_icon; //应用的图标
    public String app_name; //应用名称
    public String app_detail; //应用的详情描述 应用商店用
    public String app_intro; //应用的简单描述 说明
    public String app_url; //应用点击后的跳转链接
    public List<String> app_pics ;//应用介绍的截图
    public List<LabelInfo> labels; //应用的标签
    public String app_org; //应用的提供者的显示名称
    public String app_req_version;  //同步的接口是哪个接口
    public int app_status; //0:正常；1：有故障
    public int app_org_authorize; //0 未授权；1 已授权
    public int red_dot_status;     //应用是否显示红点

    /********* 应用状态控制模块 *********/
    public int display_mode; //显示模式 是否显示内容 0:显示图标；1:显示具体内容
    public String title;   //标题
    public String val; //内容
    public String unit; //单位
    public String bgcolor; //背景颜色

    /**
     * Only display_mode 1 counts as content mode, so 0 or any other value gives false;
     * isShowRedDot follows the same rule for red_dot_status.
     */
    public boolean isShowContent() {
        return VALUE_SHOW_APP_CONTENT == display_mode;
    }

    public boolean isShowRedDot() {
        return  VALUE_STATUS_RED_DOT_SHOW == red_dot_status;
    }
    /**
     * Serialises the labels list to JSON. Any exception is printed and turned into an empty
     * string, so the stored column ends up empty instead of the row build failing. getPicsJson
     * does the same for app_pics.
     */
    public String getLabelsJson() {
        try {
            return MyJsonUtils.beanToJson(labels);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getPicsJson() {
        try {
            return MyJsonUtils.beanToJson(app_pics);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the main row for this app. title, val, unit and bgcolor are left out here and are
     * carried by getAppExtraContentValues instead.
     */
    public ContentValues getContentValues() {
        CarAppTable.ContentValuesBuilder builder = new CarAppTable.ContentValuesBuilder();

        builder.appId(app_id);
        builder.appIcon(app_icon);
        builder.appName(app_name);
        builder.appDetail(app_detail);
        builder.appIntro(app_intro);
        builder.appStatus(app_status);
        builder.appUrl(app_url);

        builder.appLabels(getLabelsJson());
        builder.appPics(getPicsJson());

        builder.appOrg(app_org);
        builder.appAuthorize(app_org_authorize);
        builder.appReqVersion(app_req_version);
        builder.redDotstatus(red_dot_status);

        return builder.build();
    }

    /**
     * @return 拿到应用扩展的字段
     */
    public ContentValues getAppExtraContentValues() {
        CarAppTable.ContentValuesBuilder labelBuilder = new CarAppTable.ContentValuesBuilder();

        labelBuilder.appId(app_id);
        labelBuilder.appTitle(title);
        labelBuilder.appContent(val);
        labelBuilder.appUnit(unit);
        labelBuilder.appBgColor(bgcolor);

        return labelBuilder.build();
    }
}
