// Stand-in for com.baidu.mapapi.search.route.MassTransitRoutePlanOption (Baidu LBS Android SDK, not served by Maven Central).
// Plain stand-in: the two ends of a mass-transit route search.
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public MassTransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
