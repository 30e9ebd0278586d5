/*
 * Holds a reminder's parsed body; extra starts as an empty list, so code that reads it before any
 * parse sees no lines rather than null.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import java.util.ArrayList;

/**
 * Body (JSON) of an event reminder (type 93): the text, up to three extra lines and a link.
 */
public class EventMessageBody {
    public String txt;
    public String url;
    public ArrayList<Extra> extra = new ArrayList<>();

    public static class Extra {
        public String txt;
    }
}
