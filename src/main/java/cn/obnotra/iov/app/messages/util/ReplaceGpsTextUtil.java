/*
 * Finds GPS placeholders in type "4" instruction messages and collects the coordinates that fill
 * them. checkNeedReplaceAndReplaceSpareTextIfNeeded detects which of the three keywords occur and
 * rewrites the message body so its text is the spare text. It then reads points from the body's
 * content JSON into a ReplaceGpsData, keeping the original body in the result. replaceGpsText
 * passes the replacement text, keywords, points and message to
 * ReplaceGpsTextAndReceiveMessageTask.
 */
package cn.obnotra.iov.app.messages.util;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.task.ReplaceGpsTextAndReceiveMessageTask;
import cn.obnotra.iov.app.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplaceGpsTextUtil {
    private static final String TAG = "ReplaceGpsTextUtil";

    // 文本
    private static final String MSG_KEYWORD_GPS = "${gps}";
    private static final String MSG_KEYWORD_START_GPS = "${start_gps}";
    private static final String MSG_KEYWORD_END_GPS = "${end_gps}";

    // 文本详情
    private static final String FIELD_START_GPS = "start_gps";
    private static final String FIELD_END_GPS = "end_gps";
    private static final String FIELD_TRACE = "trace";
    private static final String FIELD_GPS_LAT = "lat";
    private static final String FIELD_GPS_LNG = "lng";

    /**
     * Calls run() directly instead of starting a thread, so the task executes on the caller's
     * thread before this returns. A null replaceGpsData only logs a warning with the message.
     */
    public static void replaceGpsText(String replaceText, Message originalMessage, String msgUid,
                                                ReplaceGpsData replaceGpsData) {
        if (replaceGpsData != null) {
            new ReplaceGpsTextAndReceiveMessageTask(
                    replaceText,
                    replaceGpsData.gpsKeywords,
                    replaceGpsData.gpsPoints,
                    originalMessage,
                    msgUid).run();
        } else {
            Log.w(TAG, "replaceGpsText do not execute, replaceGpsData is null.\n" +
                    "message:" + originalMessage);
        }
    }

    /**
     * Always returns a non-null result whose replaceGpsData has two non-null lists. needReplace
     * becomes true only for a non-null type "4" message whose body contains a placeholder and
     * whose body and content parse without error.
     */
    public static ReplaceGpsTextCheckResult checkNeedReplaceAndReplaceSpareTextIfNeeded(Message message) {
        ReplaceGpsTextCheckResult result = new ReplaceGpsTextCheckResult();
        result.originalMsgBody = "";
        result.needReplace = false;

        ReplaceGpsData replaceGpsData = new ReplaceGpsData();
        replaceGpsData.gpsKeywords = new ArrayList<>();
        replaceGpsData.gpsPoints = new ArrayList<>();

        result.replaceGpsData = replaceGpsData;

        if (message == null || message.msgType == null || message.msgBody == null) {
            return result;
        }

        if (!"4".equals(message.msgType)) {
            return result;
        }

        String msgBody = message.msgBody;
        // The three checks are independent, so a body can register several keywords. They are
        // appended in the fixed order gps, start, end, and points below are appended in that same
        // order.
        boolean isHaveGps = checkAndAddKeyword(msgBody, replaceGpsData.gpsKeywords, MSG_KEYWORD_GPS);
        boolean isHaveStartGps = checkAndAddKeyword(msgBody, replaceGpsData.gpsKeywords, MSG_KEYWORD_START_GPS);
        boolean isHaveEndGps = checkAndAddKeyword(msgBody, replaceGpsData.gpsKeywords, MSG_KEYWORD_END_GPS);
        if (!isHaveGps && !isHaveStartGps && !isHaveEndGps) {
            return result;
        }

        try {
            MessageBody.ReceivedInstruct receivedInstruct = MessageBody.parseReceivedInstruct(msgBody);
            // The message body is overwritten with txt set to spare ("" when spare is null) before
            // the content is parsed. If a later JSON read throws, the message keeps this rewritten
            // body while needReplace stays false.
            receivedInstruct.txt = receivedInstruct.spare == null ? "" : receivedInstruct.spare;
            message.msgBody = MessageBody.ReceivedInstruct.toString(receivedInstruct);

            // getDouble throws when lat or lng is missing or not numeric. That lands in the catch
            // below and leaves needReplace false.
            JSONObject contentObj = new JSONObject(receivedInstruct.cntString);

            if (isHaveGps) {
                ReplaceGpsData.GpsPoint gpsPoint = new ReplaceGpsData.GpsPoint();
                gpsPoint.lat = contentObj.getDouble(FIELD_GPS_LAT);
                gpsPoint.lng = contentObj.getDouble(FIELD_GPS_LNG);
                replaceGpsData.gpsPoints.add(gpsPoint);
            }

            if (isHaveStartGps || isHaveEndGps) {
                JSONObject startGpsObj = contentObj.optJSONObject(FIELD_START_GPS);
                JSONObject endGpsObj = contentObj.optJSONObject(FIELD_END_GPS);
                // getJSONArray throws when "trace" is absent, even if both start_gps and end_gps
                // objects exist. Either start or end keyword therefore needs a trace field.
                JSONArray traceArray = contentObj.getJSONArray(FIELD_TRACE);
                // Explicit start_gps/end_gps objects win, but only when both are present. With
                // just one of them, the trace is used instead.
                if (startGpsObj != null && endGpsObj != null) {
                    if (isHaveStartGps) {
                        ReplaceGpsData.GpsPoint startGpsPoint = new ReplaceGpsData.GpsPoint();
                        startGpsPoint.lat = startGpsObj.getDouble(FIELD_GPS_LAT);
                        startGpsPoint.lng = startGpsObj.getDouble(FIELD_GPS_LNG);
                        replaceGpsData.gpsPoints.add(startGpsPoint);
                    }

                    if (isHaveEndGps) {
                        ReplaceGpsData.GpsPoint endGpsPoint = new ReplaceGpsData.GpsPoint();
                        endGpsPoint.lat = endGpsObj.getDouble(FIELD_GPS_LAT);
                        endGpsPoint.lng = endGpsObj.getDouble(FIELD_GPS_LNG);
                        replaceGpsData.gpsPoints.add(endGpsPoint);
                    }
                } else if (traceArray.length() > 0) {
                    if (isHaveStartGps) {
                        ReplaceGpsData.GpsPoint startGpsPoint = new ReplaceGpsData.GpsPoint();
                        JSONObject startRoutePointObj = traceArray.getJSONObject(0);
                        startGpsPoint.lat = startRoutePointObj.getDouble(FIELD_GPS_LAT);
                        startGpsPoint.lng = startRoutePointObj.getDouble(FIELD_GPS_LNG);
                        replaceGpsData.gpsPoints.add(startGpsPoint);
                    }

                    if (isHaveEndGps) {
                        ReplaceGpsData.GpsPoint endGpsPoint = new ReplaceGpsData.GpsPoint();
                        JSONObject endRoutePointObj =
                                traceArray.getJSONObject(traceArray.length() - 1);
                        endGpsPoint.lat = endRoutePointObj.getDouble(FIELD_GPS_LAT);
                        endGpsPoint.lng = endRoutePointObj.getDouble(FIELD_GPS_LNG);
                        replaceGpsData.gpsPoints.add(endGpsPoint);
                    }
                }
            }

            // Holds the body as it was before the spare-text rewrite, so the caller keeps the text
            // that still contains the placeholders.
            result.originalMsgBody = msgBody;
            result.needReplace = true;
        } catch (Exception e) {
            // On any parse failure the result keeps needReplace false and originalMsgBody "",
            // though gpsKeywords and gpsPoints may already be partly filled.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Appends keyword to gpsKeywords and returns true when the body contains it verbatim. A null
     * body returns false and adds nothing.
     */
    private static boolean checkAndAddKeyword(
            String imMsgBody,
            ArrayList<String> gpsKeywords,
            String keyword) {
        if (imMsgBody == null) {
            return false;
        }
        if (imMsgBody.contains(keyword)) {
            gpsKeywords.add(keyword);
            return true;
        }
        return false;
    }
}
