/*
 * Wraps the message body types in one outer class. The violation body is parsed from JSON by its
 * own parse method, which turns any parse failure into null.
 */
package cn.obnotra.iov.app.car.events;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Bodies of car event messages, parsed from the message content.
 */
public class EventsMessageBody {

    /** A violation event: the violations the message reports. */
    public static class ReceivedCntBreakRule implements Serializable {
        /**
         * This may be null when the JSON has no such list.
         */
        public List<ReceivedCntBreakRuleItem> lists;

        /** Null when the text is not such a body. */
        public static ReceivedCntBreakRule parse(String json) {
            // Any RuntimeException from the JSON parse yields null, so callers need only a null
            // check.
            try {
                return MyJsonUtils.jsonToBean(json, ReceivedCntBreakRule.class);
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** area = place, fen = points taken, money = fine. */
        public static class ReceivedCntBreakRuleItem implements Serializable {
            public String area;
            public String fen;
            public String money;
        }
    }
}
