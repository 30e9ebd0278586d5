/* Stand-in for the Baidu map SDK (not served on Maven Central): a car route to plan. */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

    /**
     * Only two of the SDK's driving policies are offered here.
     */
    public enum DrivingPolicy { ECAR_TIME_FIRST, ECAR_DIS_FIRST }

    PlanNode from;
    PlanNode to;
    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }
}
