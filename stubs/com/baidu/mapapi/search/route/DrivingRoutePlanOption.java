// Stand-in for com.baidu.mapapi.search.route.DrivingRoutePlanOption (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the two ends of a driving route search.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
