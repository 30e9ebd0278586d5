/*
 * Event carrying an activity id and an int action code for an activity application.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class ApplyActivityEvent {

    private long mActivityId;
    /**
     * The -1 start value is always replaced in the constructor, and the argument is not checked
     * against the two constants below.
     */
    private int mActType = -1;

    public static final int ACTTYPE_DEFAULT = 0x0;
    public static final int ACTTYPE_CANCEL_APPLY = 0x1;       //取消报名

    public ApplyActivityEvent(long activityId, int acttype) {
        mActivityId = activityId;
        mActType = acttype;

    }

    public long getActivityId() {
        return mActivityId;
    }

    /**
     * 活动事件类型
     */
    public int getActType() {
        return mActType;
    }
}
