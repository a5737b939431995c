package com.beltaza.app.ui.charging;

/**
 * Tag object of the map's own-position marker: the distance text (kilometres) its info window
 * shows; empty or null shows no bubble.
 */
public class Distance {

    private final String distance;

    public Distance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }
}
