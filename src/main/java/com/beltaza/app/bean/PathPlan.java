/*
 * Stores one route plan: the two end points, the total distance and duration, the spots to charge
 * at on the way, the leg lengths and, for manual plans, the route itself in planData. All fields
 * are plain get/set pairs with no checks between them, so callers keep them consistent. createTime
 * is in epoch seconds and must be multiplied by 1000 before it is used with Java's millisecond
 * time APIs.
 */
package com.beltaza.app.bean;

import com.beltaza.app.ui.route.RouteInfo;
import java.util.List;

/**
 * A route plan: origin, destination, the spots to charge at on the way and the leg lengths
 * (metres). duration is in seconds, createTime in epoch seconds. type 2 is a manual plan whose
 * route is kept in planData.
 */
public class PathPlan extends BaseBean {

    private String id;
    /**
     * type 2 marks a manual plan whose route is kept in planData; for other types planData may
     * stay null.
     */
    private int type;
    private PathPlanPOI origin;
    private PathPlanPOI destination;
    /**
     * distance is in metres and duration in seconds, both as longs; for example, 125000 and 5400
     * mean 125 km and 1.5 hours.
     */
    private long distance;
    private long duration;
    /**
     * Leg lengths in metres as boxed Integers, so an entry can be null, and unboxing a null entry
     * throws a NullPointerException.
     */
    private List<Integer> distansList;
    /**
     * The via spots are kept in their stored order and held by reference, not copied.
     */
    private List<Spot> viaSpots;
    private RouteInfo planData;
    private long createTime;
    private String strategy;
    private String planDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PathPlanPOI getOrigin() {
        return origin;
    }

    public void setOrigin(PathPlanPOI origin) {
        this.origin = origin;
    }

    public PathPlanPOI getDestination() {
        return destination;
    }

    public void setDestination(PathPlanPOI destination) {
        this.destination = destination;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<Integer> getDistansList() {
        return distansList;
    }

    public void setDistansList(List<Integer> distansList) {
        this.distansList = distansList;
    }

    public List<Spot> getViaSpots() {
        return viaSpots;
    }

    public void setViaSpots(List<Spot> viaSpots) {
        this.viaSpots = viaSpots;
    }

    public RouteInfo getPlanData() {
        return planData;
    }

    public void setPlanData(RouteInfo planData) {
        this.planData = planData;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }
}
