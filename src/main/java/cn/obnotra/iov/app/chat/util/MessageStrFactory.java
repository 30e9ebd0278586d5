/*
 * Builds localized share texts from string resources. Each getter picks a sentence template and,
 * for comparison and ranking texts, a category word, then formats them through the application via
 * str. P2P getters use the friend templates, and P2Circle/P2C getters use the circle ones. Results
 * follow the current app locale and are built fresh on every call.
 */
package cn.obnotra.iov.app.chat.util;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

/**
 * Texts of the share messages sent into a chat: P2P to one friend, P2Circle / P2C to a circle.
 * carName is the display name of the car the message is about.
 */
public class MessageStrFactory {

    /**
     * resId is the template, with carName as its first argument. kindResId is the string resource
     * of a category word, or 0 for none.
     */
    private static String str(int resId, String carName, int kindResId) {
        AppHelper app = AppHelper.getInstance();
        // With 0, the template gets carName alone. Otherwise the category word is resolved first
        // and passed as the second format argument. So a template used with a category needs two
        // placeholders, and one used with 0 needs one.
        return kindResId == 0 ? app.getString(resId, carName) : app.getString(resId, carName, app.getString(kindResId));
    }

    /**
     * The five P2P pk getters share msg_str_p2p_pk and differ only in the category word: fuel,
     * mileage, driving time, speed or drive action.
     */
    public static String getP2PPkFuelMsg(String carName) {
        return str(R.string.msg_str_p2p_pk, carName, R.string.msg_str_fuel);
    }

    public static String getP2PPkMileageMsg(String carName) {
        return str(R.string.msg_str_p2p_pk, carName, R.string.msg_str_mileage);
    }

    public static String getP2PPkDrivingTimeMsg(String carName) {
        return str(R.string.msg_str_p2p_pk, carName, R.string.msg_str_driving_time);
    }

    public static String getP2PPkSpeedMsg(String carName) {
        return str(R.string.msg_str_p2p_pk, carName, R.string.msg_str_speed);
    }

    public static String getP2PPkDriveActionMsg(String carName) {
        return str(R.string.msg_str_p2p_pk, carName, R.string.msg_str_drive_action);
    }

    /**
     * Circle pk texts: the same five categories on the msg_str_p2c_pk template.
     */
    public static String getP2CirclePkFuelMsg(String carName) {
        return str(R.string.msg_str_p2c_pk, carName, R.string.msg_str_fuel);
    }

    public static String getP2CirclePkMileageMsg(String carName) {
        return str(R.string.msg_str_p2c_pk, carName, R.string.msg_str_mileage);
    }

    public static String getP2CirclePkDrivingTimeMsg(String carName) {
        return str(R.string.msg_str_p2c_pk, carName, R.string.msg_str_driving_time);
    }

    public static String getP2CirclePkSpeedMsg(String carName) {
        return str(R.string.msg_str_p2c_pk, carName, R.string.msg_str_speed);
    }

    public static String getP2CirclePkDriveActionMsg(String carName) {
        return str(R.string.msg_str_p2c_pk, carName, R.string.msg_str_drive_action);
    }

    /**
     * Ranking texts add an overall category in front of the five single ones; this getter uses
     * msg_str_overall.
     */
    public static String getP2PRankingListMsg(String carName) {
        return str(R.string.msg_str_p2p_rank, carName, R.string.msg_str_overall);
    }

    public static String getP2PRankingFuelMsg(String carName) {
        return str(R.string.msg_str_p2p_rank, carName, R.string.msg_str_fuel);
    }

    public static String getP2PRankingMileageMsg(String carName) {
        return str(R.string.msg_str_p2p_rank, carName, R.string.msg_str_mileage);
    }

    public static String getP2PRankingDrivingTimeMsg(String carName) {
        return str(R.string.msg_str_p2p_rank, carName, R.string.msg_str_driving_time);
    }

    public static String getP2PRankingSpeedMsg(String carName) {
        return str(R.string.msg_str_p2p_rank, carName, R.string.msg_str_speed);
    }

    public static String getP2PRankingDriveActionMsg(String carName) {
        return str(R.string.msg_str_p2p_rank, carName, R.string.msg_str_drive_action);
    }

    /**
     * Circle counterparts of the ranking getters, all on msg_str_p2c_rank.
     */
    public static String getP2CircleRankingListMsg(String carName) {
        return str(R.string.msg_str_p2c_rank, carName, R.string.msg_str_overall);
    }

    public static String getP2CircleRankingFuelMsg(String carName) {
        return str(R.string.msg_str_p2c_rank, carName, R.string.msg_str_fuel);
    }

    public static String getP2CircleRankingMileageMsg(String carName) {
        return str(R.string.msg_str_p2c_rank, carName, R.string.msg_str_mileage);
    }

    public static String getP2CircleRankingDrivingTimeMsg(String carName) {
        return str(R.string.msg_str_p2c_rank, carName, R.string.msg_str_driving_time);
    }

    public static String getP2CircleRankingSpeedMsg(String carName) {
        return str(R.string.msg_str_p2c_rank, carName, R.string.msg_str_speed);
    }

    public static String getP2CircleRankingDriveActionMsg(String carName) {
        return str(R.string.msg_str_p2c_rank, carName, R.string.msg_str_drive_action);
    }

    /**
     * The car status share texts pass 0 as the kind, so their templates take carName alone.
     */
    public static String getP2PCarDynamicMyMsg(String carName) {
        return str(R.string.msg_str_p2p_car_dynamic, carName, 0);
    }

    public static String getP2CCarDynamicMyMsg(String carName) {
        return str(R.string.msg_str_p2c_car_dynamic, carName, 0);
    }

    public static String getP2PCarHistoryPositionMyMsg(String carName) {
        return str(R.string.msg_str_p2p_car_history_position, carName, 0);
    }

    public static String getP2CCarHistoryPositionMyMsg(String carName) {
        return str(R.string.msg_str_p2c_car_history_position, carName, 0);
    }

    public static String getP2PCarRealTimeTrackMyMsg(String carName) {
        return str(R.string.msg_str_p2p_car_realtime_track, carName, 0);
    }

    public static String getP2CCarRealTimeTrackMyMsg(String carName) {
        return str(R.string.msg_str_p2c_car_realtime_track, carName, 0);
    }
}
