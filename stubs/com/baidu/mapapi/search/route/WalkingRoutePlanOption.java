// Stand-in for com.baidu.mapapi.search.route.WalkingRoutePlanOption (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the two ends of a walking route search.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
