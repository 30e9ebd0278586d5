/*
 * Head data of an event's intro page: cover, name, time, organizer and address as text, plus state
 * flags. topViewType picks the row layout.
 */
package cn.obnotra.iov.app.discovery.activity.model;

/**
 * The head row of an event's intro page; topViewType is the adapter row type to show it with.
 */
public class IntroTopEntity {
    public String coverUrl;
    public String activityName;
    public String activityTime;
    public String activityOrganizer;
    public String activityAddr;
    public int activityState;
    public int applyended;
    /**
     * The adapter row type this head is shown with.
     */
    public int topViewType;
}
