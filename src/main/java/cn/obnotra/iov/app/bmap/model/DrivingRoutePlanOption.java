/*
 * Holds the start, end and policy for a driving route request; PeldenoSearch.requestRoutePlan
 * refuses the request when either end is null.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 驾车路线规划参数
 */
public class DrivingRoutePlanOption {
    public static final int ROUTE_PLAN_POLICY_TIME_FIRST = 0;
    public static final int ROUTE_PLAN_POLICY_DIS_FIRST = 1;

    private PeldenoMapLatLng from;
    private PeldenoMapLatLng to;
    /**
     * Defaults to time first. requestRoutePlan treats any value other than
     * ROUTE_PLAN_POLICY_DIS_FIRST as time first, so 5, for example, gives time first.
     */
    private int policy = ROUTE_PLAN_POLICY_TIME_FIRST;

    public PeldenoMapLatLng getFrom() {
        return from;
    }

    public void setFrom(PeldenoMapLatLng from) {
        this.from = from;
    }

    public PeldenoMapLatLng getTo() {
        return to;
    }

    public void setTo(PeldenoMapLatLng to) {
        this.to = to;
    }

    public int getPolicy() {
        return policy;
    }

    public void setPolicy(int policy) {
        this.policy = policy;
    }
}
