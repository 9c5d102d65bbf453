package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu search's WalkingRoutePlanOption (a map service, not rebuilt).
 */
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
