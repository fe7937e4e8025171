/*
 * Stores what the constructor gets. OfferARideActivityNext reads address and latlng when a leg
 * starts at the device.
 */
package obbenix.com.acs.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * The device's position with the address the Geocoder gave for it.
 */
public class PlaceByGps {
    String address;
    /**
     * city and state have no getter, so nothing outside this package reads them.
     */
    String city;
    String state;
    LatLng latlng;

    public PlaceByGps(String address, String city, String state, LatLng latlng) {
        this.address = address;
        this.city = city;
        this.state = state;
        this.latlng = latlng;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatlng() {
        return latlng;
    }
}
