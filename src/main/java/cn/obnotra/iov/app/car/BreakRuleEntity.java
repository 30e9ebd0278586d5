/*
 * Wraps one violation record from the server for display and sorting. The constructor normalises
 * the date into epoch milliseconds as text, and the other getters read fields of the kept record.
 * The two nested helpers sort entries: one by that date with the newest first, and one by handled
 * state with the unhandled group first.
 */
package cn.obnotra.iov.app.car;

import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * One traffic violation of a car. The date is kept as epoch milliseconds in text; type 1 means
 * handled, 0 not handled.
 */
public class BreakRuleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_UNHANDLED = 0;
    public static final int TYPE_HANDLED = 1;

    /**
     * The record is kept unchanged, so getBreakBody returns exactly what the server sent.
     */
    private final QueryCarBreakRuleTask.ResJO.Result.BreakBody mBody;
    private final String mDate;

    /**
     * body.date is "yyyy-MM-dd HH:mm:ss" (or already milliseconds).
     */
    public BreakRuleEntity(QueryCarBreakRuleTask.ResJO.Result.BreakBody body) {
        mBody = body;
        // When the text parses, it is stored as milliseconds. When it is null or does not parse,
        // the raw text is kept as is.
        Date date = body.date == null ? null : TimeUtils.StringToDate(body.date, "yyyy-MM-dd HH:mm:ss");
        mDate = date != null ? String.valueOf(date.getTime()) : body.date;
    }

    /** The record as the server sent it (quotes send it back). */
    public QueryCarBreakRuleTask.ResJO.Result.BreakBody getBreakBody() {
        return mBody;
    }

    public String getId() {
        return mBody.id;
    }

    public String getDate() {
        return mDate;
    }

    public String getAddress() {
        return mBody.area;
    }

    public String getContent() {
        return mBody.act;
    }

    public String getMoney() {
        return mBody.money;
    }

    public String getScore() {
        return mBody.fen;
    }

    public int getType() {
        return hasHandle() ? TYPE_HANDLED : TYPE_UNHANDLED;
    }

    public boolean hasHandle() {
        // Only the exact string "1" counts as handled. Null, "0" or any other value gives
        // TYPE_UNHANDLED.
        return "1".equals(mBody.handled);
    }

    /**
     * A date that is not a number, such as unparsed text or null, counts as 0. Such entries
     * therefore sort after all dated ones in DateDescComparator.
     */
    private long time() {
        try {
            return Long.parseLong(mDate);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Newest first. */
    public static class DateDescComparator implements Comparator<BreakRuleEntity> {
        @Override
        public int compare(BreakRuleEntity lhs, BreakRuleEntity rhs) {
            // The arguments are swapped to give descending order. For times 1000 (lhs) and 2000
            // (rhs), Long.compare(2000, 1000) is 1, so the entry at 2000 comes first.
            return Long.compare(rhs.time(), lhs.time());
        }
    }

    /** Not handled first, then handled. */
    public static class TypeSegmentor implements ListSortUtils.Segmentor<BreakRuleEntity, Integer> {
        @Override
        public Integer[] getSegmentKeyValues() {
            // The order of this array sets the group order: unhandled, then handled.
            return new Integer[]{TYPE_UNHANDLED, TYPE_HANDLED};
        }

        @Override
        public Integer getSegmentKeyValue(BreakRuleEntity data) {
            return data.getType();
        }
    }
}
