/*
 * A setter-filled holder that OfferARideActivityNext reads to label each leg and build its posted
 * points. No getter or setter checks its value.
 */
package obbenix.com.acs.model;

import com.google.android.gms.location.places.Place;

/**
 * One leg of an offered ride: its two places (the first one null when the leg starts at the
 * device's position, placeByGps) and the distance and duration the Directions service gave.
 */
public class DistanceDuration {
    /**
     * When this is null, OfferARideActivityNext takes the start's name and coordinates from
     * placeByGps, so one of the two has to be set.
     */
    Place firstPlace;
    Place secoundPlace;
    /**
     * Distance and duration stay text and are shown and posted unchanged.
     */
    String distance;
    String duration;
    PlaceByGps placeByGps;

    public Place getFirstPlace() {
        return firstPlace;
    }

    public void setFirstPlace(Place firstPlace) {
        this.firstPlace = firstPlace;
    }

    public Place getSecoundPlace() {
        return secoundPlace;
    }

    public void setSecoundPlace(Place secoundPlace) {
        this.secoundPlace = secoundPlace;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public PlaceByGps getPlaceByGps() {
        return placeByGps;
    }

    public void setPlaceByGps(PlaceByGps placeByGps) {
        this.placeByGps = placeByGps;
    }
}
