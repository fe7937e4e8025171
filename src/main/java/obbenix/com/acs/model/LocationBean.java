/*
 * Stores a latitude, longitude and update time exactly as given to the constructor. Only getters
 * are public, and the package-private fields can change only from this package.
 */
package obbenix.com.acs.model;

/**
 * A position as the local database keeps it, all values as strings.
 */
public class LocationBean {
    String latitude;
    String longitude;
    String updatedtime;

    public LocationBean(String latitude, String longitude, String updatedtime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.updatedtime = updatedtime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUpdatedtime() {
        return updatedtime;
    }
}
