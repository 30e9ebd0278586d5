/*
 * Counts for an event's detail page: like state and the like, comment and view totals, keyed by
 * activityId.
 */
package cn.obnotra.iov.app.discovery.activity.model;

/**
 * The like / comment / view counts row of an event's detail page.
 */
public class DetailCountEntity {
    public long activityId;
    public int thumbUpStatus;
    public int thumbUpNumber;
    public int commentNumber;
    public int scanNumber;
}
