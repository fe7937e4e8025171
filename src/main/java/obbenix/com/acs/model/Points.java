/*
 * Holds one point of a ride: id, title, city, coordinates, distance, rate and seat count, all kept
 * as text. The constructor fills every field except the seat count, which only its setter fills.
 */
package obbenix.com.acs.model;

public class Points {
    String id;
    String point_title;
    String point_city;
    /**
     * Latitude and longitude are strings, so callers must parse them before using them on a map or
     * in arithmetic.
     */
    String point_latitude;
    String point_longitude;
    String distance;
    String rate;
    String no_of_seats;

    /**
     * no_of_seats is not an argument, so getNo_of_seats returns null until setNo_of_seats has been
     * called.
     */
    public Points( String id, String point_title, String point_city, String point_latitude, String point_longitude, String distance, String rate) {
        this.id = id;
        this.point_title = point_title;
        this.point_city = point_city;
        this.point_latitude = point_latitude;
        this.point_longitude = point_longitude;
        this.distance = distance;
        this.rate = rate;
    }

    public String getNo_of_seats() {
        return no_of_seats;
    }

    public void setNo_of_seats(String no_of_seats) {
        this.no_of_seats = no_of_seats;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoint_title() {
        return point_title;
    }

    public void setPoint_title(String point_title) {
        this.point_title = point_title;
    }

    public String getPoint_city() {
        return point_city;
    }

    public void setPoint_city(String point_city) {
        this.point_city = point_city;
    }

    public String getPoint_latitude() {
        return point_latitude;
    }

    public void setPoint_latitude(String point_latitude) {
        this.point_latitude = point_latitude;
    }

    public String getPoint_longitude() {
        return point_longitude;
    }

    public void setPoint_longitude(String point_longitude) {
        this.point_longitude = point_longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
