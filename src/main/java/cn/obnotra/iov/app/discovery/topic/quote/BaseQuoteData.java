/*
 * Base for quote items attached to topics and comments: shared display fields, kind constants and
 * a serializable nested Data payload. The subclasses here fill these fields in their constructors.
 * They override getQuote to produce the quote and hand it back to the calling activity, and
 * override onClick to open data.url.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;

import java.io.Serializable;

public class BaseQuoteData implements Serializable{
    public String img;
    public Integer imageId;
    public String type;
    public String des;

    /**
     * Each subclass shown sets VIEW on the outer type and puts one of the other constants into
     * data.type to name the quote kind.
     */
    public static final String VIEW = "view";
    public static final String CAR_POSITION = "loc";
    public static final String HISTORY_TRACK = "historical_track";
    public static final String BREAK_RULE = "violation";
    public static final String CAR_CONDITION = "condition";
    public static final String CAR_REPORT = "report";
    public static final String PK_RESULT = "pk_result";
    public static final String START_PK = "start_pk";

    public String mCid;
    /**
     * Created inline so subclass constructors can set data.type straight away.
     */
    public Data data = new Data();
    /**
     * A non-static inner class, so each Data holds a reference to its BaseQuoteData, and
     * serializing one also serializes that outer object.
     */
    public class Data implements Serializable{
        public String type;
        public String url;
        public String pkbatch;
        public String cid;
        public Cnt cnt;
    }

    public void getQuote(Activity mActivity) {
    }

    public void onClick(Activity activity) {
    }

}
