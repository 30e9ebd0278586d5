/*
 * Models popup card messages parsed from JSON and picks the dialog layout for each one. jsonToData
 * parses the message twice: first as the base CardMsg to read its instruct code, then again as the
 * subclass for that code, whose cnt and button fields hold the type-specific payload. All parsing
 * goes through parseMsgBody, which turns any exception from MyJsonUtils into a printed stack trace
 * and null. Callers must therefore handle null for bad JSON, a missing instruct or an unknown
 * code. getLayoutId maps the same instruct codes to layout resources.
 */
package cn.obnotra.iov.app.messages.factory;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.cstonline.peldeno3.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopupMsgBody {

    /**
     * These instruct codes drive both the subclass choice in jsonToData and the layout choice in
     * getLayoutId, so a new code needs a branch in each.
     */
    public static final String INSTRUCT_COMMON = "G0001";
    public static final String INSTRUCT_HTML = "G0002";
    public static final String INSTRUCT_ACCIDENT = "C0001";
    public static final String INSTRUCT_BREAK = "C0002";
    public static final String INSTRUCT_MALFUNCTION = "C0003";
    public static final String INSTRUCT_PELDENO = "C0004";
    public static final String INSTRUCT_BEAN = "LB0001";



    /**
     * Example: {"instruct":"C0002",...} is first parsed as CardMsg, its instruct matches
     * INSTRUCT_BREAK, and the whole string is parsed again by BreakMsg.parse. Null comes back when
     * parsing fails, instruct is absent, or the code is none of the seven constants.
     */
    public static CardMsg jsonToData(String msg) {
        CardMsg cardMsg = CardMsg.parse(msg);
        // instruct comes straight from JSON and may be absent, so it is checked before equals is
        // called on it.
        if (cardMsg == null
            || cardMsg.instruct == null) {
            return null;
        } else if (cardMsg.instruct.equals(INSTRUCT_COMMON)) {
            return CommonMsg.parse(msg);
        } else if (cardMsg.instruct.equals(INSTRUCT_ACCIDENT)) {
            return AccidentMsg.parse(msg);
        } else if (cardMsg.instruct.equals(INSTRUCT_BREAK)) {
            return BreakMsg.parse(msg);
        } else if (cardMsg.instruct.equals(INSTRUCT_MALFUNCTION)) {
            return MalfunctionMsg.parse(msg);
        } else if (cardMsg.instruct.equals(INSTRUCT_PELDENO)) {
            return PeldenoMsg.parse(msg);
        } else if (cardMsg.instruct.equals(INSTRUCT_BEAN)) {
            // INSTRUCT_BEAN selects BeadMsg; the constant and class names differ, but this is the
            // pairing.
            return BeadMsg.parse(msg);
        } else if (INSTRUCT_HTML.equals(cardMsg.instruct)) {
            return HtmlMsg.parse(msg);
        }
        return null;
    }

    /**
     * Any exception from MyJsonUtils is caught broadly and only printed, so a malformed message
     * becomes null instead of propagating.
     */
    private static <T> T parseMsgBody(String msg, Class<T> clazz) {
        try {
            T t = MyJsonUtils.jsonToBean(msg, clazz);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fields shared by every popup; subclasses add their own cnt payload and, for some, buttons.
     */
    public static class CardMsg implements Serializable {
        public String instruct;
        public String title;
        public String txt;
        public String msgId;

        public static CardMsg parse(String json) {
            return parseMsgBody(json, CardMsg.class);
        }

        /**
         * The result is 0 when instruct is null or unknown; 0 is not a valid Android resource id,
         * so callers must check it before inflating.
         */
        public int getLayoutId() {
            if (INSTRUCT_BREAK.equals(instruct)) {
                return R.layout.dialog_notify_fixed_break_new_1;
            } else if (INSTRUCT_MALFUNCTION.equals(instruct)) {
                return R.layout.dialog_notify_fixed_fault_new_1;
            } else if (INSTRUCT_ACCIDENT.equals(instruct)) {
                return R.layout.dialog_notify_fixed_account_new_1;
            } else if (INSTRUCT_COMMON.equals(instruct)) {
                return R.layout.dialog_notify_dynamic_common_new;
            } else if (INSTRUCT_PELDENO.equals(instruct)) {
                return R.layout.dialog_notify_fixed_state_new_1;
            } else if (INSTRUCT_BEAN.equals(instruct)) {
                return R.layout.dialog_notify_fixed_bean_new_1;
            } else if (INSTRUCT_HTML.equals(instruct)) {
                return R.layout.dialog_notify_fixed_webpoint;
            }

            return 0;
        }
    }


    public static class CommonMsg extends CardMsg {
        /**
         * The operate codes extend the G0001 prefix of INSTRUCT_COMMON with three digits.
         */
        public static final String OPERATE_CLOSE = "G0001001";
        public static final String OPERATE_LINK = "G0001002";
        public static final String OPERATE_CALLPHONE = "G0001003";
        public static final String OPERATE_CALLAPI = "G0001004";
        /**
         * Filled from the JSON array "button"; stays null if the key is absent.
         */
        public ArrayList<BtnData> button;

        public static class BtnData implements Serializable {
            public String title;
            public String operate;
            public Parameter parm;

            /**
             * Holds the data a button operation needs: a url, a tel, and extra query key/value
             * pairs.
             */
            public static class Parameter implements Serializable {
                public String url;
                public String tel;
                public Map<String, String> query;
            }
        }

        public static CommonMsg parse(String json) {
            return parseMsgBody(json, CommonMsg.class);
        }
    }

    /**
     * Carries HTML content in cnt and buttons of its own PopButton and Parm types, which have the
     * same fields as CommonMsg's BtnData and Parameter.
     */
    public static class HtmlMsg extends CardMsg {
        public CntData cnt;
        public List<PopButton> button;


        public static HtmlMsg parse(String json) {
            return parseMsgBody(json, HtmlMsg.class);
        }

        public static class CntData {
            public String type;
            public String html;
        }

        public static class PopButton {
            public String title;
            public String operate;
            public Parm parm;
        }
        public static class Parm {
            public String url;
            public String tel;
            public Map<String, String> query;
        }

    }

    public static class AccidentMsg extends CardMsg {
        public CntData cnt;

        public static AccidentMsg parse(String json) {
            return parseMsgBody(json, AccidentMsg.class);
        }


        /**
         * lat and lng are primitive doubles, so unlike the String fields they can never be null.
         */
        public static class CntData implements Serializable {
            public String type;
            public String time;
            public double lat;
            public double lng;
            public String status;
            public String eid;
            public String txt;
            public String html;
            public String cid;
        }

    }


    public static class BreakMsg extends CardMsg {
        public CntData cnt;

        public static BreakMsg parse(String json) {
            return parseMsgBody(json, BreakMsg.class);
        }


        /**
         * Every field is a String, so numeric-looking values stay as text exactly as received.
         */
        public static class CntData implements Serializable{
            public String html;
            public String cid;
            public String plate;
            public String fen;
            public String money;
            public String act;
            public String area;
            public String handled;
            public String date;
        }
    }


    public static class MalfunctionMsg extends CardMsg {
        public CntData cnt;

        public static MalfunctionMsg parse(String json) {
            return parseMsgBody(json, MalfunctionMsg.class);
        }


        public static class CntData implements Serializable {
            public String cid;
            public String html;
        }
    }


    public static class PeldenoMsg extends CardMsg {
        public CntData cnt;

        public static PeldenoMsg parse(String json) {
            return parseMsgBody(json, PeldenoMsg.class);
        }

        public static class CntData implements Serializable {
            public String html;
        }
    }

    public static class BeadMsg extends CardMsg {
        public CntData cnt;

        public static BeadMsg parse(String json) {
            return parseMsgBody(json, BeadMsg.class);
        }


        public static class CntData implements Serializable {
            /**
             * bdcount is a primitive int and cannot be null; bdparm carries a url and query pairs
             * like the other button parameters.
             */
            public int bdcount;
            public Parameter bdparm;

            public static class Parameter implements Serializable {
                public String url;
                public Map<String, String> query;
            }
        }

    }
}
