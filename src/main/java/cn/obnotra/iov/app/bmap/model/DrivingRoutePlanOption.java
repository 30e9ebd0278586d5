/*
 * Driving route request that adds a route-planning policy to the start and end held by
 * RoutePlanOption.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A route by car, planned for the shortest time (default) or the shortest distance.
 */
public class DrivingRoutePlanOption extends RoutePlanOption {
    /**
     * BaiduSearch checks only for DIS_FIRST, so any other policy value, such as 0 or an unknown 5,
     * plans for time.
     */
    public static final int ROUTE_PLAN_POLICY_TIME_FIRST = 0;
    public static final int ROUTE_PLAN_POLICY_DIS_FIRST = 1;

    private int mPolicy = ROUTE_PLAN_POLICY_TIME_FIRST;

    public void setPolicy(int policy) {
        mPolicy = policy;
    }

    public int getPolicy() {
        return mPolicy;
    }
}
