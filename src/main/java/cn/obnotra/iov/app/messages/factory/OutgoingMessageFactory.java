package cn.obnotra.iov.app.messages.factory;

import android.net.Uri;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.obnotra.iov.app.webapi.task.TeamNearPromptShareTask;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonParser;

import java.util.ArrayList;

public class OutgoingMessageFactory {

    /**
     * Sender and group identity copied onto every Message by createMessage(String, String). They
     * are final, so one factory instance always produces messages for the same sender and group.
     */
    private final String mSenderId;
    private final String mSenderType;
    private final String mGroupId;
    private final String mGroupType;

    /**
     * The parameters are ordered senderId, groupId, groupType, senderType, which is not the field
     * order, so positional callers must follow this parameter list.
     */
    public OutgoingMessageFactory(String senderId, String groupId, String groupType,
                                  String senderType) {
        mSenderId = senderId;
        mSenderType = senderType;
        mGroupId = groupId;
        mGroupType = groupType;
    }

    /**
     * Convenience constructor that fixes senderType to "1". Use the four-argument form for any
     * other sender type.
     */
    public OutgoingMessageFactory(String senderId, String groupId, String groupType) {
        this(senderId, groupId, groupType, "1");
    }


    /**
     * Wraps the raw text in a Text body, which is serialized to JSON as msgBody under type code
     * "1".
     */
    public Message createTextMessage(String txt) {
        MessageBody.Text text = new MessageBody.Text();
        text.txt = txt;
        return createMessage("1", text);
    }
    /**
     * Builds the same Text body as createTextMessage but under type code "-10000", so the two
     * differ only in msgType, not in body shape.
     */
    public Message createXunFeiTextMessage(String txt) {
        MessageBody.Text text = new MessageBody.Text();
        text.txt = txt;
        return createMessage("-10000", text);
    }

    /**
     * The voice body starts with an empty path and t set to 1. The recorded file's location goes
     * only into msgExtraLocalUri, which is assigned after serialization, so it never enters the
     * JSON body.
     */
    public Message createVoiceMessage(String msgExtraLocalUri, int sec) {
        MessageBody.Voice voice = new MessageBody.Voice();
        voice.cnt = new MessageBody.Voice.Cnt();
        voice.cnt.path = "";
        voice.cnt.sec = sec;
        voice.cnt.t = 1;
        Message message = createMessage("2", voice);
        message.msgExtraLocalUri = msgExtraLocalUri;
        return message;
    }

    /**
     * Identical to createVoiceMessage except that cnt.t is 2. Both use type code "2", so t is the
     * only field that separates the two kinds.
     */
    public Message createTeamVoiceMessage(String msgExtraLocalUri, int sec) {
        MessageBody.Voice voice = new MessageBody.Voice();
        voice.cnt = new MessageBody.Voice.Cnt();
        voice.cnt.path = "";
        voice.cnt.sec = sec;
        voice.cnt.t=2;
        Message message = createMessage("2", voice);
        message.msgExtraLocalUri = msgExtraLocalUri;
        return message;
    }

    /**
     * The image body carries only the width, height and an empty path. As with voice, the local
     * file URI is attached to the Message afterwards and is not part of msgBody.
     */
    public Message createImageMessage(String msgExtraLocalUri, int w, int h) {
        MessageBody.Image image = new MessageBody.Image();
        image.cnt = new MessageBody.Image.Cnt();
        image.cnt.path = "";
        image.cnt.w = w;
        image.cnt.h = h;
        Message message = createMessage("3", image);
        message.msgExtraLocalUri = msgExtraLocalUri;
        return message;
    }

    /**
     * Stores the caller's groupid and emoticon item inside cnt. This groupid is separate from the
     * factory's mGroupId, which still goes into the Message envelope.
     */
    public Message createPeldenoEmoticonMessage(PeldenoEmotionData.EmotionItem emoticon,
                                               String groupid) {
        MessageBody.PeldenoEmoticon peldenoEmoticon = new MessageBody.PeldenoEmoticon();
        peldenoEmoticon.cnt = new MessageBody.PeldenoEmoticon.Cnt();
        peldenoEmoticon.cnt.groupid = groupid;
        peldenoEmoticon.cnt.phiz = emoticon;
        return createMessage("7", peldenoEmoticon);
    }

    // ------------------- Car Instruct Message -------------------

    public Message createInstructCarPosition(String txt, String carId) {
        // Each car instruction builder follows one pattern: it sets a fixed instruct code, the
        // display txt and a cnt holding the car id, then serializes the body under type code "4".
        MessageBody.InstructCarPosition instructCarPosition = new MessageBody.InstructCarPosition();
        instructCarPosition.instruct = "10010001";
        instructCarPosition.txt = txt;
        instructCarPosition.cnt = new MessageBody.CntCarId();
        instructCarPosition.cnt.cid = carId;
        return createMessage("4",
                instructCarPosition);
    }

    /**
     * Uses instruct code "20010001", the same code that createInstructViolationQueries sets on a
     * different body class, so both produce the same instruct value.
     */
    public Message createInstructCarBreakRule(String txt, String carId) {
        MessageBody.InstructCarBreakRule instructCarBreakRule = new MessageBody
                .InstructCarBreakRule();
        instructCarBreakRule.instruct = "20010001";
        instructCarBreakRule.txt = txt;
        instructCarBreakRule.cnt = new MessageBody
                .CntCarId();
        instructCarBreakRule.cnt.cid = carId;
        return createMessage("4",
                instructCarBreakRule);
    }


    public Message createInstructCarCondition(String txt, String carId) {
        MessageBody.InstructCarCondition instructCarCondition = new MessageBody
                .InstructCarCondition();
        // The code "C10030105" is copied verbatim into the JSON, like the purely numeric codes
        // elsewhere.
        instructCarCondition.instruct = "C10030105";
        instructCarCondition.txt = txt;
        instructCarCondition.cnt = new MessageBody
                .CntCarId();
        instructCarCondition.cnt.cid = carId;
        return createMessage("4",
                instructCarCondition);
    }

    public Message createInstructCarSecurity(String txt, String carId) {
        MessageBody.InstructCarSecurity instructCarSecurity = new MessageBody
                .InstructCarSecurity();
        instructCarSecurity.instruct = "10010003";
        instructCarSecurity.txt = txt;
        instructCarSecurity.cnt = new MessageBody
                .CntCarId();
        instructCarSecurity.cnt.cid = carId;
        return createMessage("4",
                instructCarSecurity);
    }

    /**
     * Shares code "10010004" with createInstructTrafficReport but sends only a car id, while that
     * method also carries day and type in its cnt.
     */
    public Message createInstructTrafficReportNew(String txt, String carId) {
        MessageBody.InstructTrafficReportNew instructTrafficReportNew = new MessageBody
                .InstructTrafficReportNew();
        instructTrafficReportNew.instruct = "10010004";
        instructTrafficReportNew.txt = txt;
        instructTrafficReportNew.cnt = new MessageBody
                .CntCarId();
        instructTrafficReportNew.cnt.cid = carId;
        return createMessage("4",
                instructTrafficReportNew);
    }

    /**
     * Day and type are copied unchanged into cnt. No check is made here on their format or range.
     */
    public Message createInstructTrafficReport(String txt, String carId, String day, int type) {
        MessageBody.InstructTrafficReport instructCarTrafficReport = new MessageBody
                .InstructTrafficReport();
        instructCarTrafficReport.instruct = "10010004";
        instructCarTrafficReport.txt = txt;
        instructCarTrafficReport.cnt = new MessageBody
                .CntCarIdAndDayAndType();
        instructCarTrafficReport.cnt.cid = carId;
        instructCarTrafficReport.cnt.day = day;
        instructCarTrafficReport.cnt.type = type;
        return createMessage("4",
                instructCarTrafficReport);
    }

    /**
     * Start and end are stored exactly as given. The method does not check that start precedes
     * end.
     */
    public Message createInstructRealtimeTrace(String txt, String carId, long start, long end) {
        MessageBody.InstructRealtimeTrace instructRealtimeTrace = new MessageBody
                .InstructRealtimeTrace();
        instructRealtimeTrace.instruct = "10010005";
        instructRealtimeTrace.txt = txt;
        instructRealtimeTrace.cnt = new MessageBody
                .CntCarIdAndStartAndEnd();
        instructRealtimeTrace.cnt.cid = carId;
        instructRealtimeTrace.cnt.start = start;
        instructRealtimeTrace.cnt.end = end;
        return createMessage("4",
                instructRealtimeTrace);
    }

    /**
     * Unlike the fixed-code builders, this method takes the instruct code from the caller, and its
     * cnt also carries traceid alongside the car id and time range.
     */
    public Message createInstructHistoryTrace(String txt, String carId, long start, long end,
                                              String traceid, String instruct) {
        MessageBody.InstructHistoryTrace instructHistoryTrace = new MessageBody
                .InstructHistoryTrace();
        instructHistoryTrace.instruct = instruct;
        instructHistoryTrace.txt = txt;
        instructHistoryTrace.cnt = new MessageBody
                .CntCarIdAndStartAndEnd();
        instructHistoryTrace.cnt.cid = carId;
        instructHistoryTrace.cnt.start = start;
        instructHistoryTrace.cnt.end = end;
        instructHistoryTrace.cnt.traceid = traceid;
        return createMessage("4",
                instructHistoryTrace);
    }

    public Message createInstructHistoryTraceList(String txt, String carId) {
        MessageBody.InstructHistoryTraceList instructHistoryTraceList = new MessageBody
                .InstructHistoryTraceList();
        instructHistoryTraceList.instruct = "10010007";
        instructHistoryTraceList.txt = txt;
        instructHistoryTraceList.cnt = new MessageBody
                .CntCarId();
        instructHistoryTraceList.cnt.cid = carId;
        return createMessage("4",
                instructHistoryTraceList);
    }

    /**
     * Carries a share id plus a time window. createCarDynamicShare fills the same cnt shape under
     * code "10010022".
     */
    public Message createInstructTimeTraceShare(String txt, String carId, String id, long start,
                                                long end) {
        MessageBody.InstructTimeTraceShare instructTimeTraceShare = new MessageBody
                .InstructTimeTraceShare();
        instructTimeTraceShare.instruct = "10010008";
        instructTimeTraceShare.txt = txt;
        instructTimeTraceShare.cnt = new MessageBody
                .CntCarIdAndIdAndStartAndEnd();
        instructTimeTraceShare.cnt.cid = carId;
        instructTimeTraceShare.cnt.id = id;
        instructTimeTraceShare.cnt.start = start;
        instructTimeTraceShare.cnt.end = end;
        return createMessage("4",
                instructTimeTraceShare);
    }

    /**
     * This overload takes a day and a type. The two-argument overload below keeps the same code
     * "10010009" but uses InstructFuelDefault with only a car id.
     */
    public Message createInstructFuel(String txt, String carId, String day, int type) {
        MessageBody.InstructFuel instructFuel = new MessageBody.InstructFuel();
        instructFuel.instruct = "10010009";
        instructFuel.txt = txt;
        instructFuel.cnt = new MessageBody
                .CntCarIdAndDayAndType();
        instructFuel.cnt.cid = carId;
        instructFuel.cnt.day = day;
        instructFuel.cnt.type = type;
        return createMessage("4",
                instructFuel);
    }

    /**
     * Java picks this overload when no day or type is passed, so the body carries just the car id.
     */
    public Message createInstructFuel(String txt, String carId) {
        MessageBody.InstructFuelDefault instructFuel = new MessageBody.InstructFuelDefault();
        instructFuel.instruct = "10010009";
        instructFuel.txt = txt;
        instructFuel.cnt = new MessageBody
                .CntCarId();
        instructFuel.cnt.cid = carId;
        return createMessage("4",
                instructFuel);
    }

    /**
     * Mileage follows the fuel pattern: this overload adds day and type, and the next one sends
     * only the car id, both under "10010010".
     */
    public Message createInstructMile(String txt, String carId, String day, int type) {
        MessageBody.InstructMile instructMile = new MessageBody.InstructMile();
        instructMile.instruct = "10010010";
        instructMile.txt = txt;
        instructMile.cnt = new MessageBody.CntCarIdAndDayAndType();
        instructMile.cnt.cid = carId;
        instructMile.cnt.day = day;
        instructMile.cnt.type = type;
        return createMessage("4",
                instructMile);
    }

    public Message createInstructMile(String txt, String carId) {
        MessageBody.InstructMileDefault instructMile = new MessageBody.InstructMileDefault();
        instructMile.instruct = "10010010";
        instructMile.txt = txt;
        instructMile.cnt = new MessageBody.CntCarId();
        instructMile.cnt.cid = carId;
        return createMessage("4",
                instructMile);
    }

    public Message createInstructNewHistoryTrace(String txt, String carId) {
        MessageBody.InstructNewHistoryTrace instructNewtrace = new MessageBody
                .InstructNewHistoryTrace();
        instructNewtrace.instruct = "10010011";
        instructNewtrace.txt = txt;
        instructNewtrace.cnt = new MessageBody.CntCarId();
        instructNewtrace.cnt.cid = carId;
        return createMessage("4",
                instructNewtrace);
    }

    /**
     * Fills the same CntCarIdAndIdAndStartAndEnd shape as createInstructTimeTraceShare. Only the
     * body class and the code "10010022" differ.
     */
    public Message createCarDynamicShare(String txt, String carId, String id, long start, long end) {
        MessageBody.InstructCarDynamicShare instructCarDynamicShare = new MessageBody
                .InstructCarDynamicShare();
        instructCarDynamicShare.instruct = "10010022";
        instructCarDynamicShare.txt = txt;
        instructCarDynamicShare.cnt = new MessageBody
                .CntCarIdAndIdAndStartAndEnd();
        instructCarDynamicShare.cnt.id = id;
        instructCarDynamicShare.cnt.cid = carId;
        instructCarDynamicShare.cnt.start = start;
        instructCarDynamicShare.cnt.end = end;
        return createMessage("4",
                instructCarDynamicShare);
    }

    /**
     * Uses the same instruct code as createInstructCarBreakRule. The two bodies differ only in
     * their class.
     */
    public Message createInstructViolationQueries(String txt, String carId){
        MessageBody.InstructViolationQueries instructViolationQueries = new MessageBody
                .InstructViolationQueries();
        instructViolationQueries.instruct = "20010001";
        instructViolationQueries.txt = txt;
        instructViolationQueries.cnt = new MessageBody
                .CntCarId();
        instructViolationQueries.cnt.cid = carId;
        return createMessage("4",
                instructViolationQueries);
    }

    // ------------------- Merchant Instruct Message -------------------

    public Message createInstructAnnualAudit(String txt, String carId){
        // Merchant instructions keep the cnt that holds only a car id and use the fixed codes
        // "50010001", "50010002" and "50010003".
        MessageBody.InstructAnnualAudit instructAnnualAudit = new MessageBody
                .InstructAnnualAudit();
        instructAnnualAudit.instruct = "50010001";
        instructAnnualAudit.txt = txt;
        instructAnnualAudit.cnt = new MessageBody
                .CntCarId();
        instructAnnualAudit.cnt.cid = carId;
        return createMessage("4",
                instructAnnualAudit);
    }

    public Message createInstructMaintain(String txt, String carId){
        MessageBody.InstructMaintain instructMaintain = new MessageBody
                .InstructMaintain();
        instructMaintain.instruct = "50010002";
        instructMaintain.txt = txt;
        instructMaintain.cnt = new MessageBody
                .CntCarId();
        instructMaintain.cnt.cid = carId;
        return createMessage("4",
                instructMaintain);
    }

    public Message createInstructInsurance(String txt, String carId){
        MessageBody.InstructInsurance instructInsurance = new MessageBody
                .InstructInsurance();
        instructInsurance.instruct = "50010003";
        instructInsurance.txt = txt;
        instructInsurance.cnt = new MessageBody
                .CntCarId();
        instructInsurance.cnt.cid = carId;
        return createMessage("4",
                instructInsurance);
    }

    // ------------------- Person Instruct Message -------------------

    public Message createInstructPersonPosition(String txt, double lat, double lng, String address){
        // The only builder in this group with no car id. Its cnt holds the caller's coordinates
        // and address exactly as passed.
        MessageBody.InstructPersonPosition instructPersonPosition = new MessageBody
                .InstructPersonPosition();
        instructPersonPosition.instruct = "60010001";
        instructPersonPosition.txt = txt;
        instructPersonPosition.cnt = new MessageBody.CntLatAndLngAndAddress();
        instructPersonPosition.cnt.lat = lat;
        instructPersonPosition.cnt.lng = lng;
        instructPersonPosition.cnt.address = address;
        return createMessage("4",
                instructPersonPosition);
    }

    /**
     * The type is copied into cnt next to the car id, and the code is fixed at "10020151".
     */
    public Message createInstructCarStartPk(String txt, String carid, int type) {
        MessageBody.InstructCarStarkPk instructCarStartPk = new MessageBody
                .InstructCarStarkPk();
        instructCarStartPk.instruct = "10020151";
        instructCarStartPk.txt = txt;
        instructCarStartPk.cnt = new MessageBody.CntCarIdAndType();
        instructCarStartPk.cnt.cid = carid;
        instructCarStartPk.cnt.type = type;
        return createMessage("4",
                instructCarStartPk);
    }

    /**
     * The caller chooses the instruct code, so one body shape carries whichever code is passed.
     * The cnt ties the car to a pk batch and a pk id.
     */
    public Message createInstructChallengePk(String txt, String carid, String pkbatch, String pkid
            , String instruct) {
        MessageBody.InstructCarReceivePk instructCarReceivePkInvolve = new MessageBody
                .InstructCarReceivePk();
        instructCarReceivePkInvolve.instruct = instruct;
        instructCarReceivePkInvolve.txt = txt;
        instructCarReceivePkInvolve.cnt = new MessageBody.CntCarIdAndBatchAndId();
        instructCarReceivePkInvolve.cnt.cid = carid;
        instructCarReceivePkInvolve.cnt.pkbatch = pkbatch;
        instructCarReceivePkInvolve.cnt.pkid = pkid;
        return createMessage("4",
                instructCarReceivePkInvolve);
    }

    /**
     * The pkid lands in cnt.id and the caller's code in instruct. This method and
     * createInstructPkShare build the same body class with the same fields, so only the arguments
     * distinguish their output.
     */
    public Message createInstructRankShare(String txt, String carid, String pkid, String
            instruct) {
        MessageBody.InstructRankingShare instructRankingShare = new MessageBody
                .InstructRankingShare();
        instructRankingShare.instruct = instruct;
        instructRankingShare.txt = txt;
        instructRankingShare.cnt = new MessageBody.CntCarIdAndIdAndShareId();
        instructRankingShare.cnt.cid = carid;
        instructRankingShare.cnt.id = pkid;
        return createMessage("4",
                instructRankingShare);
    }

    public Message createInstructPkShare(String txt, String carid, String pkid, String
            instruct) {
        MessageBody.InstructRankingShare instructPkShare = new MessageBody
                .InstructRankingShare();
        instructPkShare.instruct = instruct;
        instructPkShare.txt = txt;
        instructPkShare.cnt = new MessageBody.CntCarIdAndIdAndShareId();
        instructPkShare.cnt.cid = carid;
        instructPkShare.cnt.id = pkid;
        return createMessage("4",
                instructPkShare);
    }


    /**
     * Builds a service request under the fixed code "80010001". Personal data, car data and the
     * local file are each optional and are added only when the corresponding argument is not
     * blank.
     */
    public Message createInstructPublicRequestService(String txt, String merchantid, String
            serviceid, String localUri, int width, int height, String personalJson, String carJson) {
        MessageBody.InstructPublicRequestService instructPublicRequestService
                = new MessageBody.InstructPublicRequestService();
        instructPublicRequestService.instruct = "80010001";
        instructPublicRequestService.txt = txt;
        instructPublicRequestService.cnt = new MessageBody.CntPublicRequestService();
        // Width and height are set only when both are positive. A zero or negative size, for
        // example width 0 with height 480, leaves both at their defaults.
        if (width > 0 && height > 0) {
            instructPublicRequestService.cnt.w = width;
            instructPublicRequestService.cnt.h = height;
        }
        instructPublicRequestService.cnt.authdata = new MessageBody.CntPublicRequestService
                .AuthData();
        instructPublicRequestService.cnt.authdata.merchantid = merchantid;
        instructPublicRequestService.cnt.authdata.serviceid = serviceid;

        if (MyTextUtils.isNotBlank(personalJson)) {
            // The personal JSON must be an array. Malformed text makes Gson's parser throw, and a
            // non-array value makes getAsJsonArray throw, so either failure reaches the caller.
            final JsonParser jsonParser = new JsonParser();
            instructPublicRequestService.cnt.authdata.personal = jsonParser.parse
                    (personalJson).getAsJsonArray();
        }
        if (MyTextUtils.isNotBlank(carJson)) {
            try {
                // Any failure while converting the car JSON into the Car bean is rethrown as an
                // unchecked RuntimeException. The caller needs no checked handler but still sees
                // the failure.
                instructPublicRequestService.cnt.authdata.car = MyJsonUtils.jsonToBean(carJson,
                        GetPublicEmpowerTask.ResJO.Result.Car.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        Message message = createMessage("4",
                instructPublicRequestService);
        // A blank local URI is stored as null rather than as an empty string.
        message.msgExtraLocalUri = MyTextUtils.isBlank(localUri) ? null : localUri;
        return message;
    }

    /**
     * The cnt carries the car id, share id and type, and the caller supplies the instruct code.
     */
    public Message createInstructDriveReportShare(String txt, String carid, String shareID, int
            type, String instruct) {
        MessageBody.InstructDriveReportShare instructDriveReportShare = new MessageBody
                .InstructDriveReportShare();
        instructDriveReportShare.instruct = instruct;
        instructDriveReportShare.txt = txt;
        instructDriveReportShare.cnt = new MessageBody.CntDriveReport();
        instructDriveReportShare.cnt.cid = carid;
        instructDriveReportShare.cnt.id = shareID;
        instructDriveReportShare.cnt.type = type;
        return createMessage("4",
                instructDriveReportShare);
    }

    /**
     * No instruct code is set here. The content is whatever NewsCard the caller built, nested
     * under cnt.cardmessage.
     */
    public Message createInstructCardNews(String txt, MessageBody.NewsCard cardmessage){
        MessageBody.InstructCardNewsShare instructCardNewsShare = new MessageBody
                .InstructCardNewsShare();
        instructCardNewsShare.txt=txt;
        instructCardNewsShare.cnt = new MessageBody.InstructCardNewsShare.Cnt();
        instructCardNewsShare.cnt.cardmessage = cardmessage;
        return createMessage("4",
                instructCardNewsShare);
    }

    public Message createCrashBackNews(String txt, String cid, String share_id){
        MessageBody.InstructCrashBackShare instructCrashBackShare = new MessageBody
                .InstructCrashBackShare();
        instructCrashBackShare.txt=txt;
        // Uses a word-style instruct code rather than a numeric one. The cid and share_id go into
        // cnt as given.
        instructCrashBackShare.instruct = "req_car_collision_share";
        instructCrashBackShare.cnt = new MessageBody
                .CntCarCrash();
        instructCrashBackShare.cnt.cid=cid;
        instructCrashBackShare.cnt.share_id=share_id;
        return createMessage("4",
                instructCrashBackShare);
    }

    public Message createInstructEventShare(String title, String pic, long stime, long etime,
                                            String addr, String txt, String type,
                                            String acticityId) {
        // The param stays empty when type is null or is not one of the three activity kinds
        // listed. The link is still built, with an empty ktrar_data value.
        String param = "";
        if (type != null) {
            switch (type) {
                case "online_activity_intro":
                    // For example, type "online_activity_intro" with id "42" gives
                    // {"type":"online_activity_intro","data":{"id":"42"}}. The three cases differ
                    // only in the type string.
                    param = "{\"type\":\"online_activity_intro\",\"data\":{\"id\":\"" + acticityId
                            + "\"}}";
                    break;
                case "offline_activity_intro":
                    param = "{\"type\":\"offline_activity_intro\",\"data\":{\"id\":\"" + acticityId
                            + "\"}}";
                    break;
                case "custom_activity_intro":
                    param = "{\"type\":\"custom_activity_intro\",\"data\":{\"id\":\"" + acticityId
                            + "\"}}";
                    break;
            }
        }

        // Uri.encode percent-encodes the JSON so its braces, quotes and colons travel as a single
        // query value. The same link is used as both msg_url and the button's url.
        String title_url = "ktrar://?ktrar_data=" + Uri.encode(param);
        MessageBody.InstructEventShare instructEventShare = new MessageBody
                .InstructEventShare();
        instructEventShare.instruct = "activity_share";
        instructEventShare.cnt = new MessageBody.CntEventShare();
        instructEventShare.cnt.title = title;
        instructEventShare.cnt.pic = pic;
        instructEventShare.cnt.stime = stime;
        instructEventShare.cnt.etime = etime;
        instructEventShare.cnt.addr = addr;
        instructEventShare.txt = txt;
        instructEventShare.msg_url = title_url;
        MessageBody.CommonButton button = new MessageBody
                .CommonButton();
        // The button title is read from the app's string resources through the AppHelper singleton
        // when the message is built. It is stored in the JSON as fixed text.
        button.title = AppHelper.getInstance().getString(R.string.common_text_title_check_activity);
        button.instruct = "view";
        button.style = 0;
        MessageBody.CommonButton.Param commonParam = new MessageBody.CommonButton.Param();
        commonParam.url = title_url;
        button.param = commonParam;
        // The list holds exactly one button: a "view" action with style 0 that points at the link.
        ArrayList<MessageBody.CommonButton> buttons = new ArrayList<MessageBody
                .CommonButton>();
        buttons.add(button);
        instructEventShare.button = buttons;
        return createMessage("4",
                instructEventShare);
    }

    public Message createInstructTopicShare(String pic, String content, String txt, String type,
                                            String topicId, String topicTitle) {
        // Uses the same link scheme as event sharing. Only the two topic types listed produce a
        // non-empty param, and any other type encodes an empty string.
        String param = "";
        if (type != null) {
            switch (type) {
                case "user_topic_detail":
                    param = "{\"type\":\"user_topic_detail\",\"data\":{\"id\":\"" + topicId
                            + "\"}}";
                    break;
                case "merchant_topic_detail":
                    // Merchant topics also embed topicTitle in the JSON, inserted as is before
                    // encoding, so the link carries both id and title.
                    param = "{\"type\":\"merchant_topic_detail\",\"data\":{\"id\":\"" + topicId
                            + "\",\"title\":\"" + topicTitle + "\"}}";
                    break;
            }
        }

        String title_url = "ktrar://?ktrar_data=" + Uri.encode(param);
        MessageBody.InstructTopicShare instructTopicShare = new MessageBody
                .InstructTopicShare();
        instructTopicShare.instruct = "topic_share";
        instructTopicShare.cnt = new MessageBody.CntTopicShare();
        instructTopicShare.cnt.pic = pic;
        instructTopicShare.cnt.content = content;
        instructTopicShare.txt = txt;
        instructTopicShare.msg_url = title_url;
        MessageBody.CommonButton button = new MessageBody
                .CommonButton();
        button.title = AppHelper.getInstance().getString(R.string.common_text_title_check_topic);
        button.instruct = "view";
        button.style = 0;
        MessageBody.CommonButton.Param commonParam = new MessageBody.CommonButton.Param();
        commonParam.url = title_url;
        button.param = commonParam;
        ArrayList<MessageBody.CommonButton> buttons = new ArrayList<MessageBody
                .CommonButton>();
        buttons.add(button);
        instructTopicShare.button = buttons;
        return createMessage("4",
                instructTopicShare);
    }

    public Message createInstructKplayCollectionShare(String pic, String content, String txt,
                                                      String id) {
        // The type is fixed to kplay_collection, so unlike the event and topic builders this param
        // always holds an id entry.
        String param = "{\"type\":\"kplay_collection\",\"data\":{\"id\":\"" + id + "\"}}";
        String msg_url = "ktrar://?ktrar_data=" + Uri.encode(param);
        MessageBody.InstructKplayShare instructKplayShare = new MessageBody
                .InstructKplayShare();
        instructKplayShare.instruct = "kplay_collection_share";
        instructKplayShare.cnt = new MessageBody.CntKlayShare();
        instructKplayShare.cnt.pic = pic;
        instructKplayShare.cnt.content = content;
        instructKplayShare.txt = txt;
        instructKplayShare.msg_url = msg_url;
        MessageBody.CommonButton button = new MessageBody
                .CommonButton();
        button.title = AppHelper.getInstance().getString(R.string.common_text_title_check_info);
        button.instruct = "view";
        button.style = 0;
        MessageBody.CommonButton.Param commonParam = new MessageBody.CommonButton.Param();
        commonParam.url = msg_url;
        button.param = commonParam;
        ArrayList<MessageBody.CommonButton> buttons = new ArrayList<>();
        buttons.add(button);
        instructKplayShare.button = buttons;
        return createMessage("4",
                instructKplayShare);
    }

    /**
     * Builds a bare InstructBase with no instruct code, cnt or msg_url. Apart from txt, the only
     * payload is a view button whose link carries the groupId argument under gid, which need not
     * match the factory's own mGroupId.
     */
    public Message createInstructTeamMapShare(String txt,  String groupId) {
        String param = "{\"type\":\"loc_share_join\",\"data\":{\"gid\":\"" + groupId + "\"}}";
        String msg_url = "ktrar://?ktrar_data=" + Uri.encode(param);
        MessageBody.InstructBase instruct = new MessageBody.InstructBase();
        instruct.txt = txt;
        MessageBody.CommonButton button = new MessageBody.CommonButton();
        button.title = AppHelper.getInstance().getString(R.string.common_text_join_share);
        button.instruct = "view";
        button.style = 0;
        MessageBody.CommonButton.Param commonParam = new MessageBody.CommonButton.Param();
        commonParam.url = msg_url;
        button.param = commonParam;
        ArrayList<MessageBody.CommonButton> buttons = new ArrayList<>();
        buttons.add(button);
        instruct.button = buttons;
        return createMessage("4",
                instruct);
    }

    public Message createInstructMedalWallShare(String medalID, String txt, String carId, String
            instruct) {
        MessageBody.InstructMedalWall instructMedalWall = new MessageBody
                .InstructMedalWall();
        instructMedalWall.instruct = instruct;
        instructMedalWall.txt = txt;
        instructMedalWall.cnt = new MessageBody
                .CntCarIdAndIdAndShareId();
        instructMedalWall.cnt.id = medalID;
        instructMedalWall.cnt.cid = carId;
        return createMessage("4",
                instructMedalWall);
    }

    public Message createInstructNearPromptShare(String txt, CarNearPromptForSmall carRouteInfo,
                                                 TeamNearPromptShareTask.ResJO.ResultItem
                                                         resultItem) {
        // Reads resultItem.img and resultItem.url directly, so resultItem and its img must be
        // non-null. The image path and size and the button link all come from resultItem.
        final MessageBody.InstructBase instruct = new MessageBody.InstructBase();
        instruct.txt = txt;
        MessageBody.CommonButton button = new MessageBody
                .CommonButton();
        button.title = AppHelper.getInstance().getString(R.string.common_text_title_check_info);
        button.instruct = "view";
        button.style = 0;

        MessageBody.InstructImg img = new MessageBody.InstructImg();
        img.path = resultItem.img.path;
        img.w = resultItem.img.w;
        img.h = resultItem.img.h;
        instruct.img = img;

        MessageBody.CommonButton.Param commonParam = new MessageBody.CommonButton.Param();
        commonParam.url = resultItem.url;
        button.param = commonParam;
        ArrayList<MessageBody.CommonButton> buttons = new ArrayList<>();
        buttons.add(button);
        instruct.button = buttons;

        return createMessage("4",
                instruct);
    }

    /**
     * The text comes from speechMsg.sendTxt, and the scene type and key come from speechMsg.scene,
     * which must therefore be non-null. The isplayable flag is copied unchanged.
     */
    public Message createInstructCarChatScene(String cid, SpeechMsg speechMsg) {
        MessageBody.CarChatScene carChatScene = new MessageBody
                .CarChatScene();
        carChatScene.instruct = "10010025";
        carChatScene.txt = speechMsg.sendTxt;
        carChatScene.cnt = new MessageBody
                .CntVoiceScene();
        carChatScene.cnt.cid = cid;
        carChatScene.cnt.type = speechMsg.scene.type;
        carChatScene.cnt.key = speechMsg.scene.key;
        carChatScene.cnt.isplayable = speechMsg.isplayable;
        return createMessage("4",
                carChatScene);
    }

    // ------------------- System Message -------------------

    public Message createChatDividingMessage(){
        // Reuses the CarChatScene body with instruct "default" and no cnt, under type code
        // "-10001". Its text is a string resource read when the message is built.
        MessageBody.CarChatScene carChatScene = new MessageBody
                .CarChatScene();
        carChatScene.instruct = "default";
        carChatScene.txt = AppHelper.getInstance().getString(R.string.common_text_up_history);
        return createMessage("-10001", carChatScene);
    }

    // ------------------- Base Methods -------------------

    private Message createMessage(String msgType, Object msgBodyObject) {
        // Every builder funnels through here: MyJsonUtils serializes the body bean to JSON, and
        // the overload below wraps that string with the factory's identity.
        return createMessage(msgType, MyJsonUtils.beanToJson(msgBodyObject));
    }

    private Message createMessage(String msgType, String msgBody) {
        // Each call creates a new Message, so callers can set extra fields such as
        // msgExtraLocalUri without affecting other messages. Any field not assigned here keeps the
        // Message class's default.
        Message message = new Message();
        message.senderId = mSenderId;
        message.senderType = mSenderType;
        message.groupId = mGroupId;
        message.groupType = mGroupType;
        message.msgType = msgType;
        message.msgBody = msgBody;
        return message;
    }
}
