/*
 * Defines the JSON shapes of chat message bodies and the static helpers that turn them into
 * strings and back. Outgoing messages are InstructBase subclasses: an instruct code, a typed cnt,
 * and optional text, buttons, image, msg_url and spare, written out with MyJsonUtils.beanToJson.
 * Incoming bodies with an unknown instruct go through parseReceivedInstruct, which keeps the cnt
 * node as a raw string. That string is then given to one of the nested parse methods, which maps
 * its keys onto a typed class. Conversion errors are caught and printed. The top-level parse
 * helpers replace a null result with a fresh default instance, but the nested parse methods hand
 * null back to the caller.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.car.condition.CarConditionScoreModel;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.cstonline.peldeno3.R;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class MessageBody {

    // 以下为接收的未知消息类型
    public static ReceivedInstruct parseReceivedInstruct(final String msgBody) {
        // A null result from a failed conversion is replaced with an empty ReceivedInstruct, so
        // this method never returns null.
        ReceivedInstruct instruct = parseMsgBody(msgBody, ReceivedInstruct.class);
        if (instruct == null) {
            instruct = new ReceivedInstruct();
        }
        // "{}" is the fallback used when the body is not valid JSON, has no cnt key, or its cnt is
        // not an object. In each case getJSONObject throws, and the exception is swallowed below.
        String cnt = "{}";
        try {
            // The cnt node is kept as its raw JSON text because ReceivedInstruct has no typed cnt
            // field. For example, {"instruct":"X","cnt":{"cid":"7"}} stores {"cid":"7"}, which
            // ReceivedCntCarId.parse can later read as cid "7".
            cnt = new JSONObject(msgBody).getJSONObject("cnt").toString();
        } catch (Exception ignored) {
        }
        instruct.cntString = cnt;
        return instruct;
    }

    /* -启动启动声音播报 */
    public static final class CarChatScene extends InstructBase<CntVoiceScene> {

    }

    /* -启动启动声音播报 */
    public static class CntVoiceScene {

        public String isplayable;
        public String cid;
        public String key;
        public int type;
    }

    /**
     * Whole-message shape: txt next to a cnt with start and end longs.
     */
    public static final class CircleTeamNew {
        public Cnt cnt;
        public String txt;

        public static final class Cnt {
            public long start;
            public long end;
        }

        /**
         * Reads the full message body, not just its cnt node. Returns null when conversion fails.
         */
        public static CircleTeamNew parse(final String msgBody) {
            return parseMsgBody(msgBody, CircleTeamNew.class);
        }
    }

    /* -发送文本 */
    public static final class Text {
        public String txt;

        /**
         * A static one-argument overload, not an override of Object.toString. Calling toString()
         * on an instance gives the default Object text, not this JSON.
         */
        public static String toString(final Text txt) {
            return MyJsonUtils.beanToJson(txt);
        }
    }

    /* -发送默认表情 */
    public static final class Emoticon {
        /**
         * Carries the chosen built-in emoticon's index, text and type name inside cnt.
         */
        public EmoticonItem cnt;

        public static final class EmoticonItem {
            public int emoticonIndex;
            public String emoticonText;
            public String emoticonTypeName;
        }

    }

    /* -发送表情 */
    public static final class PeldenoEmoticon {
        public Cnt cnt;

        public static final class Cnt {
            public String groupid;
            /**
             * The item type comes from PeldenoEmotionData, so this cnt holds the same emotion
             * entry the web API bean describes, plus its group id.
             */
            public PeldenoEmotionData.EmotionItem phiz;
        }
    }

    /* -发送语音-和发送语音国际化-是一个邮槽内容 */
    public static final class Voice {
        /**
         * path, sec and t make up the voice content. The two constants define values 1 and 2, but
         * nothing in this class reads them.
         */
        public static final class Cnt {
            public static final int VOICE_TYPE_CHAT = 1;
            public static final int VOICE_TYPE_TEAM = 2;
            public String path;
            public int sec;
            public int t;
        }

        public Cnt cnt;

        /**
         * Same null-on-failure rule as every parse method that uses parseMsgBody. There is no
         * default fallback here.
         */
        public static Voice parse(final String msgBody) {
            return parseMsgBody(msgBody, Voice.class);
        }

        public static String toString(final Voice voc) {
            return MyJsonUtils.beanToJson(voc);
        }
    }

    /* -发送图片 */
    public static final class Image {
        /**
         * w and h travel with the path so a receiver has the image size alongside its location.
         */
        public Cnt cnt;

        public static final class Cnt {
            public String path;
            public int w;
            public int h;
        }

        public static Image parse(final String msgBody) {
            return parseMsgBody(msgBody, Image.class);
        }

        public static String toString(final Image img) {
            return MyJsonUtils.beanToJson(img);
        }
    }

    /**
     * Outgoing event share with an instruct, text and buttons around a CntEventShare. On receipt,
     * the cnt text is read back with CntEventShare.parse.
     */
    public static class InstructEventShare extends InstructBase<CntEventShare> {


    }

    /* 活动成员分享 */
    public static final class CntEventShare {
        public long etime;
        public long stime;
        public String addr;
        public String title;
        public String pic;

        /**
         * Expects only the cnt object, with etime, stime and the rest at top level. For example,
         * {"title":"A","stime":1} gives title "A", stime 1 and etime 0.
         */
        public static CntEventShare parse(final String msg) {
            return parseReceivedInstructCnt(msg, CntEventShare.class);
        }
    }


    /**
     * Same pattern as the event share, but the cnt holds only a picture and content text.
     */
    public static class InstructKplayShare extends InstructBase<CntKlayShare> {


    }

    /* 卡托玩分享 */
    public static final class CntKlayShare {
        public String pic;
        public String content;

        public static CntKlayShare parse(final String msg) {
            return parseReceivedInstructCnt(msg, CntKlayShare.class);
        }
    }


    /**
     * Topic share; its cnt has the same two fields as the CntKlayShare shape.
     */
    public static class InstructTopicShare extends InstructBase<CntTopicShare> {


    }

    /* 话题分享 */
    public static final class CntTopicShare {
        public String pic;
        public String content;

        public static CntTopicShare parse(final String msg) {
            return parseReceivedInstructCnt(msg, CntTopicShare.class);
        }
    }

    /* -公共发送服务请求 */
    public static final class InstructPublicRequestService extends InstructBase<CntPublicRequestService> {

        /**
         * Reads the whole body, including instruct and cnt, into the typed request. Returns null
         * when conversion fails.
         */
        public static InstructPublicRequestService parse(final String msgBody) {
            return parseMsgBody(msgBody, InstructPublicRequestService.class);
        }

        /**
         * Static overload that serializes the given request. It does not replace Object.toString
         * on the instance.
         */
        public static String toString(final InstructPublicRequestService payment) {
            return MyJsonUtils.beanToJson(payment);
        }
    }

    /**
     * Content of a public service request: an auth block and an optional image given by path and
     * boxed size. w and h are Integer, so they can be left null rather than 0.
     */
    public static class CntPublicRequestService {
        public AuthData authdata;
        public String path;
        public Integer w;
        public Integer h;

        /**
         * Extends the result type returned by GetPublicEmpowerTask. A task result of that shape
         * can therefore sit in the request's authdata.
         */
        public static class AuthData extends GetPublicEmpowerTask.ResJO.Result {
            /**
             * Serializes only this auth block, which is separate from the surrounding request
             * JSON.
             */
            public String toJsonString() {
                return MyJsonUtils.beanToJson(this);
            }
        }
    }

    /**
     * Holds a nested instruct code found inside a received cnt. The same class is the typed cnt of
     * CustomReceivedRequestServiceMessage.
     */
    public static final class ReceivedCntServiceRequest {
        public String instruct;

        public static ReceivedCntServiceRequest parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntServiceRequest.class);
        }
    }

    /* -确认下单 */

    public static final class ReceivedCntPublicServiceConfirm {
        /**
         * orderid and expire are read from the cnt of an order confirmation.
         */
        public String orderid;
        public long expire;

        public static ReceivedCntPublicServiceConfirm parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntPublicServiceConfirm.class);
        }
    }

    /**
     * For received cnt nodes that carry only a car id.
     */
    public static final class ReceivedCntCarId {
        public String cid;

        public static ReceivedCntCarId parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntCarId.class);
        }
    }

    /**
     * Received cnt that carries a single path.
     */
    public static final class ReceivedCntNoCard {
        public String path;

        public static ReceivedCntNoCard parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntNoCard.class);
        }
    }

    /**
     * One action button attached to a message. style takes one of the two constants below, and
     * param optionally carries a url.
     */
    public static final class CommonButton {

        /* 竖排 */
        public static final int STYLE_VERTICAL = 0;
        /* 横排 */
        public static final int STYLE_HORIZONTAL = 1;

        public String title;
        public String instruct;
        public int style;
        /**
         * May be null when the button needs no url.
         */
        public Param param;

        public static class Param {
            public String url;
        }
    }

    /**
     * Image attached beside the cnt, given as a path and pixel size.
     */
    public static class InstructImg {
        public String path;
        public int w;
        public int h;
    }

    /**
     * Common envelope for outgoing instructs. No subclass in this class adds instance fields; each
     * one only fixes CNT, so every message kind gets its own concrete type with a known cnt shape.
     */
    public static class InstructBase<CNT> {
        /**
         * Stays "default" unless the caller sets the real instruct code before serializing.
         */
        public String instruct = "default";
        public String txt;
        public CNT cnt;
        /**
         * Left null when the message has no buttons.
         */
        public ArrayList<CommonButton> button;
        public InstructImg img;
        public String msg_url;
        public String spare;
    }

    /**
     * @see InstructRankingShare
     */
    public static final class CntCarIdAndIdAndShareId {
        public String cid;
        public String id;
    }

    /**
     * 接受PK
     */
    public static final class InstructCarReceivePk extends InstructBase<CntCarIdAndBatchAndId> {

    }

    /**
     * Content for accepting a PK: the car id plus the pkbatch and pkid that identify it.
     */
    public static final class CntCarIdAndBatchAndId {
        public String cid;
        public String pkbatch;
        public String pkid;
    }

    /**
     * 车对车PK
     */
    public static final class InstructCarStarkPk extends InstructBase<CntCarIdAndType> {

    }

    /**
     * Content for starting a car-to-car PK: car id and an int type.
     */
    public static final class CntCarIdAndType {
        public String cid;
        public int type;
    }

    /**
     * 分享PK
     */
    public static final class InstructPkShare extends InstructBase<CntCarIdAndIdAndShareId> {

    }


    /**
     * @see CntCarIdAndIdAndShareId
     */
    public static final class InstructRankingShare extends InstructBase<CntCarIdAndIdAndShareId> {


    }

    /**
     * Mirrors the InstructBase fields but has no cnt. The content travels as raw text in
     * cntString, so any instruct can be parsed and sent again without knowing its content type.
     */
    public static class ReceivedInstruct {

        public String instruct;
        public String txt;
        public ArrayList<CommonButton> button;
        public InstructImg img;
        public String msg_url;
        public String spare;

        /**
         * Filled by parseReceivedInstruct, which sets it to "{}" when the body has no usable cnt
         * object.
         */
        public String cntString;

        /**
         * Returns "{}" if the bean's JSON cannot be rebuilt as a JSONObject.
         */
        public static String toString(final ReceivedInstruct instruct) {
            String instructStr = "{}";
            final String instructJson = MyJsonUtils.beanToJson(instruct);
            try {
                final JSONObject jsonObject = new JSONObject(instructJson);
                // Stays null when cntString is null or not a JSON object. The inner catch only
                // prints, so the outer build carries on.
                JSONObject cnt = null;
                try {
                    cnt = new JSONObject(instruct.cntString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Puts the content back under its wire name. For example, cntString {"cid":"7"}
                // becomes "cnt":{"cid":"7"}, and an unreadable cntString becomes "cnt":{}.
                jsonObject.put("cnt", cnt != null ? cnt : new JSONObject());
                // Drops the helper field so the output matches the incoming message shape and not
                // the Java bean.
                jsonObject.remove("cntString");
                instructStr = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return instructStr;
        }
    }

    /**
     * Position read from a received cnt. A missing key leaves 0.0.
     */
    public static final class ReceivedCntCarPosition {
        public double lat;
        public double lng;

        public static ReceivedCntCarPosition parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntCarPosition.class);
        }
    }

    /**
     * Outgoing query instructs, such as this one and the ones below that extend InstructBase with
     * CntCarId, send only the car id as cnt.
     */
    public static final class InstructCarPosition extends InstructBase<CntCarId> {


    }

    public static final class InstructCarBreakRule extends InstructBase<CntCarId> {


    }

    /**
     * Typed alternative to ReceivedInstruct for service requests. Its cnt is parsed into
     * ReceivedCntServiceRequest, and it has no img, msg_url or spare.
     */
    public static class CustomReceivedRequestServiceMessage {
        public String instruct;
        public String txt;
        public ArrayList<CommonButton> button;
        public ReceivedCntServiceRequest cnt;

        public static String toString(final CustomReceivedRequestServiceMessage receivedInstruct) {
            return MyJsonUtils.beanToJson(receivedInstruct);
        }
    }

    public static final class InstructCarCondition extends InstructBase<CntCarId> {


    }

    public static final class InstructCarSecurity extends InstructBase<CntCarId> {


    }

    public static final class InstructTrafficReportNew extends InstructBase<CntCarId> {


    }

    public static final class InstructHistoryTraceList extends InstructBase<CntCarId> {


    }

    public static final class InstructFuelDefault extends InstructBase<CntCarId> {


    }

    /**
     * Drive report cnt with a gtype and two optional parts. A part that is missing from the JSON
     * stays null.
     */
    public static final class ReceivedCntDriveReport {
        public String gtype;
        public YesterdayReport yesterday;
        public LastmonthReport lastmonth;

        /**
         * Yesterday's figures are doubles. Each matching ...diff field below is an int.
         */
        public static final class YesterdayReport implements Serializable {
            public String day;
            public double mile;
            public double price;

            public double fuel;
            public double hfuel;
            public double kmph;
            public int duration;
            public int milediff;
            public int pricediff;
            public int fueldiff;
            public int hfuediff;
            public int kmphdiff;
            public int durationdiff;

            /**
             * Medal types earned that day; null when the key is absent.
             */
            public ArrayList<Medal> medal;

            public String commentid;

            public static final class Medal implements Serializable {
                public String mtype;
            }
        }

        /**
         * Monthly totals. Unlike the daily report, this adds pricekm and has no diff fields or
         * medals.
         */
        public static final class LastmonthReport implements Serializable {
            public String day;

            public double mile;
            public double price;
            public double pricekm;

            public double fuel;
            public double hfuel;
            public double kmph;
            public int duration;
        }

        /**
         * As with every parseReceivedInstructCnt caller, the argument is the cnt text, not the
         * whole message.
         */
        public static ReceivedCntDriveReport parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntDriveReport.class);
        }
    }

    public static final class InstructMileDefault extends InstructBase<CntCarId> {


    }

    public static final class InstructNewHistoryTrace extends InstructBase<CntCarId> {


    }

    public static final class InstructViolationQueries extends InstructBase<CntCarId> {


    }

    public static final class InstructAnnualAudit extends InstructBase<CntCarId> {


    }

    public static final class InstructMaintain extends InstructBase<CntCarId> {


    }

    public static final class InstructInsurance extends InstructBase<CntCarId> {


    }

    public static final class InstructMedalWall extends InstructBase<CntCarIdAndIdAndShareId> {


    }

    public static final class InstructTrafficReport extends InstructBase<CntCarIdAndDayAndType> {


    }

    /**
     * Car id, a day string and an int type. This cnt is shared by the traffic report, fuel and
     * mile instructs below.
     */
    public static final class CntCarIdAndDayAndType {
        public String cid;
        public String day;
        public int type;
    }

    public static final class InstructFuel extends InstructBase<CntCarIdAndDayAndType> {


    }

    public static final class InstructMile extends InstructBase<CntCarIdAndDayAndType> {


    }

    /**
     * @see InstructRankingShare
     * 实时动态分享
     */
    public static final class InstructCarDynamicShare extends InstructBase<CntCarIdAndIdAndStartAndEnd> {


    }

    public static final class InstructRealtimeTraceShare extends InstructBase<CntCarIdAndIdAndStartAndEnd> {


    }

    public static final class InstructTimeTraceShare extends InstructBase<CntCarIdAndIdAndStartAndEnd> {


    }

    /**
     * Received cnt for a dynamic share: car, share id, time window and a url.
     */
    public static final class ReceivedCarDynamicShare {
        public String cid;
        public String id;
        public long start;
        public long end;
        public String url;

        public static ReceivedCarDynamicShare parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCarDynamicShare.class);
        }
    }

    /**
     * Adds the trace points to the dynamic share fields. lat and lng at top level hold the latest
     * point, apart from the list.
     */
    public static final class ReceivedRealtimeTraceShare {
        public String cid;
        public String id;
        public long start;
        public long end;
        public String url;
        /**
         * Each trace class in this file declares its own Point type with the same lat and lng
         * fields. The types are distinct, so a list of one cannot be assigned to another.
         */
        public ArrayList<Point> trace;
        public double lat; //最新点
        public double lng;

        public static final class Point {
            public double lat;
            public double lng;
        }

        public static ReceivedRealtimeTraceShare parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedRealtimeTraceShare.class);
        }
    }

    /**
     * Share content keyed by id, unlike CntCarIdAndStartAndEnd, which uses traceid.
     */
    public static final class CntCarIdAndIdAndStartAndEnd {
        public String cid;
        public String id;
        public long start;
        public long end;

    }

    public static final class InstructHistoryTrace extends InstructBase<CntCarIdAndStartAndEnd> {


    }

    /**
     * History trace cnt: the trace points plus the trip's mile, hfuel and duration.
     */
    public static final class ReceivedCntHistoryTrace {
        public String traceid;
        public long start;
        public long end;
        public ArrayList<Point> trace;

        public double mile;
        public double hfuel;
        public int duration;
        public double lat; //最新点
        public double lng;

        public static final class Point {
            public double lat;
            public double lng;
        }

        public static ReceivedCntHistoryTrace parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntHistoryTrace.class);
        }
    }

    public static final class InstructRealtimeTrace extends InstructBase<CntCarIdAndStartAndEnd> {


    }

    /**
     * Plain trace cnt with only the window, the points and the latest position.
     */
    public static final class ReceivedCntTrace {
        public long start;
        public long end;
        public ArrayList<Point> trace;

        public static final class Point {
            public double lat;
            public double lng;
        }

        public double lat; //最新点
        public double lng;

        public static ReceivedCntTrace parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntTrace.class);
        }
    }

    /**
     * Request content for history and realtime traces. traceid may be null when only the time
     * window is used.
     */
    public static final class CntCarIdAndStartAndEnd {
        public String cid;
        public String traceid;
        public long start;
        public long end;
    }

    public static final class ReceivedCntPublicServiceRespond {
        public String mobile;

        public static ReceivedCntPublicServiceRespond parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntPublicServiceRespond.class);
        }
    }

    /**
     * Smallest cnt shape, holding only the car id. Many outgoing instructs above use it.
     */
    public static final class CntCarId {
        public String cid;
    }

    /**
     * Violation list from a received cnt. lists is null when the key is absent.
     */
    public static final class ReceivedCntBreakRule {
        public ArrayList<BreakRuleItem> lists;

        public static final class BreakRuleItem {
            public String date;
            public String area;
            public String act;
            public int handled;
            public String fen;
            public String money;
        }

        public static ReceivedCntBreakRule parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntBreakRule.class);
        }
    }

    /**
     * Driving event cnt with time, position, event code and a heading value.
     */
    public static final class ReceivedCntDriveActive {
        public String id;
        public long time;
        public double lat;
        public double lng;
        public int event; //0--主动报警，2--急刹，3--急转，4--急加，5--急拐， 6--震动报警
        public double head;

        public static ReceivedCntDriveActive parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody,
                    ReceivedCntDriveActive.class);
        }
    }

    /**
     * type chooses the ranking kind, as the field's note lists. url and viewurl are kept separate.
     */
    public static final class ReceivedCntDriveReportShare {
        public String id;
        public String cid;

        public long start;
        public String mid;
        public String url;
        public String viewurl;
        public int type; //用户类型:1--里程排名，2--节油排名，3--安全排名

        public static ReceivedCntDriveReportShare parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, ReceivedCntDriveReportShare.class);
        }
    }

    /**
     * Car condition snapshot pairing a score model with an OBD detail result from
     * GetCarConditionDetailTask.
     */
    public static final class ReceivedCntCarConditionSnapshot {
        public CarConditionScoreModel check;
        public GetCarConditionDetailTask.ResJO.Result obd;

        public static ReceivedCntCarConditionSnapshot parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody,
                    ReceivedCntCarConditionSnapshot.class);
        }

    }

    /**
     * PK invitation content: ranks and diffs for the two ranking scopes, plus the batch and car.
     */
    public static final class CntCarReceivePk {

        public long kartorrank;
        public int kartordiff;
        public long friendrank;
        public int frienddiff;
        public String pkbatch;
        public String car;
        public int type;
        public String cid;

        public static CntCarReceivePk parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, CntCarReceivePk.class);
        }
    }

    /**
     * Result of a finished PK between a champion and a defier.
     */
    public static class CntCarReceivePkResult implements Serializable {

        public String type;
        public int winner;
        public String cid;
        public Actor champion;
        public Actor defier;
        public long time;
        public String pkid;
        public String pkbatch;

        /**
         * Actor and its Value are inner, not static, classes. Each instance is bound to an
         * enclosing object, so outside this class one is created with outer.new Actor().
         */
        public class Actor implements Serializable {
            public String uid;
            public String cid;
            public int kartorrank;
            public int friendrank;
            public int kartordiff;
            public int frienddiff;
            public String manname;
            public String manpath;
            public String carname;
            public String carpath;
            public String dtype;
            public Value values;

            public class Value implements Serializable {
                public double value1;
                public int value2;
            }

        }

        public static CntCarReceivePkResult parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, CntCarReceivePkResult.class);
        }
    }

    /**
     * Inherits every PK result field, so parse fills the result data plus the share url and id.
     */
    public static final class CntCarReceivePkShare extends CntCarReceivePkResult {

        public String url;
        public String id;

        public static CntCarReceivePkShare parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, CntCarReceivePkShare.class);
        }
    }

    /**
     * Ranking detail share whose rank comes from GetRankingDetailTask.
     */
    public static final class CntCarReceiveRankDetailShare {

        public String type;
        public String id;
        public String url;
        public String cid;

        public GetRankingDetailTask.ResJO.RankingDetailResult rank;

        public static CntCarReceiveRankDetailShare parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, CntCarReceiveRankDetailShare.class);
        }
    }

    /**
     * User ranking share whose rank comes from GetUserRankingTask.
     */
    public static final class CntCarReceiveRankTypeShare {

        public String cid;
        public String uid;
        public String id;
        public String url;

        public GetUserRankingTask.ResJO.RankingResult rank;

        public static CntCarReceiveRankTypeShare parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody,
                    CntCarReceiveRankTypeShare.class);
        }
    }

    /**
     * Daily report content; day is a long, and fuel is carried as hfuel.
     */
    public static final class CntCarReportReceiveDay {

        public long day;
        public String txt;
        public double mile;
        public double hfuel;
        public double cost;

        public String cid;

        public static CntCarReportReceiveDay parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, CntCarReportReceiveDay.class);
        }
    }

    /**
     * Monthly counterpart of the daily report. It uses a long month and fuel instead of hfuel.
     */
    public static final class CntCarReportReceiveMonth {

        public long month;
        public String txt;
        public double mile;
        public double fuel;
        public double cost;

        public String cid;

        public static CntCarReportReceiveMonth parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody,
                    CntCarReportReceiveMonth.class);
        }
    }

    /**
     * Content for a crash share: a share id and the car id.
     */
    public static final class CntCarCrash {
        public String share_id;
        public String cid;
    }

    public static final class InstructCrashBackShare extends InstructBase<CntCarCrash> {
    }

    /**
     * Car condition detail content with a category and two items of the GetCarConditionTask item
     * type.
     */
    public static final class CntCarConditionCommonData implements Serializable {

        public String cid;
        public String category;
        public GetCarConditionTask.CommonItem.Item item;
        public GetCarConditionTask.CommonItem.Item item2;

        public static CntCarConditionCommonData parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, CntCarConditionCommonData.class);
        }
    }

    /**
     * Fault variant carrying two CommonItem blocks, fault and fault2.
     */
    public static final class CntCarConditionDault implements Serializable {

        public String cid;
        public GetCarConditionTask.CommonItem fault;
        public GetCarConditionTask.CommonItem fault2;

        public static CntCarConditionDault parse(final String msgBody) {
            return parseReceivedInstructCnt(msgBody, CntCarConditionDault.class);
        }
    }

    /**
     * Drive report share request: car, share id and an int type.
     */
    public static final class CntDriveReport {

        public String cid;
        public String id;
        public int type;
    }

    public static final class InstructDriveReportShare extends InstructBase<CntDriveReport> {

    }

    /**
     * News card share that does not extend InstructBase. It has its own defaults, and button is a
     * List instead of an ArrayList.
     */
    public static final class InstructCardNewsShare {

        public static class Cnt {
            public NewsCard cardmessage;
        }

        /**
         * Each new instance starts with one vertical button. Its title is read through AppHelper,
         * so building one needs that helper to be available.
         */
        public InstructCardNewsShare() {
            button = new ArrayList<>();
            final CommonButton commonButton = new CommonButton();
            // This button's instruct code is separate from the message's own code set below.
            commonButton.instruct = "B10030201";
            commonButton.title = AppHelper.getInstance().getString(R.string.common_text_title_read_all_article);
            commonButton.style = CommonButton.STYLE_VERTICAL;
            button.add(commonButton);
        }

        public String txt;
        public Cnt cnt;
        public List<CommonButton> button;
        /**
         * Default code for this message kind. parseInstructCardNewsShare's fallback instance keeps
         * it, along with the button above.
         */
        public String instruct = "C10030201";
    }


    /**
     * News card body. cnt lists the cards, btns lists the actions, and each extra card repeats
     * type, url, from and its own card list.
     */
    public static class NewsCard implements Serializable {
        public int from;
        public String type;
        public String url;

        public ArrayList<CardData> cnt;
        public ArrayList<Button> btns;
        public ArrayList<ExtraCard> extra_cards; // 多卡片消息

        public static final class CardData implements Serializable {
            public String id;
            public String title;
            public String summary;
            public String img;
            public int w, h;
        }

        public static final class Button implements Serializable {
            public String type;
            public String title;
            public Param param;
        }

        public static final class Param implements Serializable {
            public String url;
        }

        public static final class ExtraCard implements Serializable {
            public String type;
            public String url;
            public int from;
            public ArrayList<CardData> cnt;
        }
    }

    /**
     * Shares the sender's own position and address as cnt.
     */
    public static final class InstructPersonPosition extends InstructBase<CntLatAndLngAndAddress> {

    }

    /**
     * A missing address stays null, and missing coordinates stay 0.0.
     */
    public static final class CntLatAndLngAndAddress {
        public double lat;
        public double lng;
        public String address;

    }


    /**
     * Returns "" when the body is not valid JSON (the error is printed) or has no instruct key.
     * For example, {"txt":"hi"} gives "".
     */
    public static String getInstructCode(final String msgBody) {
        String code = "";
        try {
            final JSONObject instruct = new JSONObject(msgBody);
            // has() is checked first, so a missing key gives "" without throwing, unlike the txt
            // reader below.
            if (instruct.has("instruct")) {
                code = instruct.getString("instruct");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Returns "" for a missing txt key or an unreadable body, and prints nothing.
     */
    public static String getInstructText(final String msgBody) {
        String txt = "";
        try {
            final JSONObject instruct = new JSONObject(msgBody);
            txt = instruct.getString("txt");
        } catch (Exception ignored) {
        }
        return txt;
    }

    /**
     * Same steps as getInstructText for any top-level key. For example, key "msg_url" on a body
     * without it gives "".
     */
    public static String getValueFromMsgBody(final String msgBody, final String key) {
        String value = "";
        try {
            final JSONObject instruct = new JSONObject(msgBody);
            value = instruct.getString(key);
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * This helper and the four below never return null. A failed conversion yields a new default
     * instance instead.
     */
    public static Text parseTextMsgBody(final String msgBody) {
        final Text body = parseMsgBody(msgBody, Text.class);
        return body != null ? body : new Text();
    }

    public static NewsCard parseNewsCardBody(final String msgBody) {
        final NewsCard body = parseMsgBody(msgBody, NewsCard.class);
        return body != null ? body : new NewsCard();
    }

    /**
     * The fallback comes from the constructor, so it carries the default button and code.
     */
    public static InstructCardNewsShare parseInstructCardNewsShare(final String msgBody) {
        final InstructCardNewsShare body = parseMsgBody(msgBody, InstructCardNewsShare.class);
        return body != null ? body : new InstructCardNewsShare();
    }

    public static PeldenoEmoticon parsePeldenoEmoticonMsgBody(final String msgBody) {
        final PeldenoEmoticon cnt = parseMsgBody(msgBody, PeldenoEmoticon.class);
        return cnt != null ? cnt : new PeldenoEmoticon();
    }

    public static InstructPersonPosition parseInstructPersonPosition(final String msgBody) {
        final InstructPersonPosition body = parseMsgBody(msgBody, InstructPersonPosition.class);
        return body != null ? body : new InstructPersonPosition();
    }

    // 解析外部消息体-有解析错误-则返回 null
    private static <T> T parseMsgBody(final String msgBody, final Class<T> clazz) {
        T body;
        try {
            // The whole string is mapped onto clazz. Whatever jsonToBean returns is passed
            // straight back, and only a thrown exception leads on to the steps below.
            body = MyJsonUtils.jsonToBean(msgBody, clazz);
            return body;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body = clazz.getConstructor().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // A conversion that threw always ends here with null.
        return null;
    }

    // 解析内部属性cnt节点-有解析错读-则返回 null
    private static <T> T parseReceivedInstructCnt(final String msgBody, final Class<T> clazz) {
        T body;
        try {
            // Works like parseMsgBody, but callers pass only the cnt node's text, since the target
            // classes hold cnt's keys at top level. For example,
            // ReceivedCntCarPosition.parse("{\"lat\":1.5}") gives lat 1.5 and lng 0.0.
            body = MyJsonUtils.jsonToBean(msgBody, clazz);
            return body;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            body = clazz.getConstructor().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // A failed cnt conversion returns null, so callers of the nested parse methods must check
        // for it.
        return null;
    }
}
