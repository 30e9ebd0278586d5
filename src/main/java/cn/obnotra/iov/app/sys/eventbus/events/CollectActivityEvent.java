/*
 * Event reporting that an activity was collected or uncollected.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CollectActivityEvent {

    //true收藏，false取消收藏
    private final boolean mCollection;
    /**
     * This field is not final, unlike mCollection, but nothing after the constructor writes to it.
     */
    private long mActivityId;

    public CollectActivityEvent(boolean collection, long activityId) {
        mCollection = collection;
        mActivityId = activityId;

    }

    public long getActivityId() {
        return mActivityId;
    }

    public boolean isCollection() {
        return mCollection;
    }
}
