/*
 * Shared start and end for route requests. BaiduSearch picks walking or driving by the concrete
 * subclass.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * Start and end of a route to plan; the subclass says how the route is travelled.
 */
public abstract class RoutePlanOption {
    private PeldenoMapLatLng mFrom;
    private PeldenoMapLatLng mTo;

    /**
     * from and to return the base type, so a chain that needs setPolicy must call it before them
     * or on a typed variable.
     */
    public RoutePlanOption from(PeldenoMapLatLng from) {
        mFrom = from;
        return this;
    }

    public RoutePlanOption to(PeldenoMapLatLng to) {
        mTo = to;
        return this;
    }

    public void setFrom(PeldenoMapLatLng from) {
        mFrom = from;
    }

    public void setTo(PeldenoMapLatLng to) {
        mTo = to;
    }

    public PeldenoMapLatLng getFrom() {
        return mFrom;
    }

    public PeldenoMapLatLng getTo() {
        return mTo;
    }
}
