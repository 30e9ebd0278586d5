package cn.obnotra.iov.app.bmap.model;

/**
 * A route on foot.
 */
public class WalkingRoutePlanOption extends RoutePlanOption {
}
