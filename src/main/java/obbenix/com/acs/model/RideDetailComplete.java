/*
 * Holds the full record of one ride: the offering person, the route ends, departure time and
 * margin, prices per person and per km, preferences such as smoking, pets and music, the car, and
 * three lists of points, riders and dated Ride entries. The two constructors fill different sets
 * of fields, and any field a constructor skips stays null until its setter runs, so a reader has
 * to know which constructor built the object. The lists are stored as references, so later changes
 * the caller makes to a list show up through this object's getters.
 */
package obbenix.com.acs.model;

import java.util.ArrayList;

public class RideDetailComplete {
    String ride_id;
    String offered_by_id;
    String offered_by_first_name;
    String offered_by_last_name;
    String offered_by_age;
    String contact_number;
    /**
     * Endpoints are named source and destination here, not source_city and destination_city as in
     * RideDetail.
     */
    String source;
    String destination;
    String departure_time;
    String available_seats;
    String rate_per_person;
    /**
     * Both rates are kept as text side by side, so nothing here relates one to the other.
     */
    String rate_per_km;
    String smoking;
    String ride_comments;
    /**
     * luggage_size_id and detour_id hold ids as strings, not sizes or distances.
     */
    String luggage_size_id;
    String departure_time_margin;
    String detour_id;
    String pets;
    String music;
    String car_id;
    String car_name;
    String status;
    String ride_full;
    /**
     * Points and riders lists come only from the first constructor or from setters; the second
     * constructor sets points but not riders.
     */
    ArrayList<Points> points;
    ArrayList<Riders> riders;
    String offered_by_image;
    /**
     * The per-date Ride list is filled only by the second constructor or by setRide.
     */
    ArrayList<Ride> ride;

    public String getOffered_by_image() {
        return offered_by_image;
    }

    public void setOffered_by_image(String offered_by_image) {
        this.offered_by_image = offered_by_image;
    }

    /**
     * Takes 25 positional arguments and leaves offered_by_image and ride null. Most parameters are
     * adjacent Strings, so swapping two arguments still compiles and quietly stores values in the
     * wrong fields.
     */
    public RideDetailComplete(String ride_id, String offered_by_id, String offered_by_first_name, String offered_by_last_name, String offered_by_age, String contact_number,
                              String source, String destination, String departure_time, String available_seats, String rate_per_person,
                              String rate_per_km, String smoking, String ride_comments, String luggage_size_id, String departure_time_margin,
                              String detour_id, String pets, String music, String car_id, String car_name, String status, String ride_full,
                              ArrayList<Points> points, ArrayList<Riders> riders) {
        this.ride_id = ride_id;
        this.offered_by_id = offered_by_id;
        this.offered_by_first_name = offered_by_first_name;
        this.offered_by_last_name = offered_by_last_name;
        this.offered_by_age = offered_by_age;
        this.contact_number = contact_number;
        this.source = source;
        this.destination = destination;
        this.departure_time = departure_time;
        this.available_seats = available_seats;
        this.rate_per_person = rate_per_person;
        this.rate_per_km = rate_per_km;
        this.smoking = smoking;
        this.ride_comments = ride_comments;
        this.luggage_size_id = luggage_size_id;
        this.departure_time_margin = departure_time_margin;
        this.detour_id = detour_id;
        this.pets = pets;
        this.music = music;
        this.car_id = car_id;
        this.car_name = car_name;
        this.status = status;
        this.ride_full = ride_full;
        this.points = points;
        this.riders = riders;
    }

    /**
     * Takes 22 arguments and leaves ride_id, available_seats, status, ride_full and riders null.
     * It suits a ride whose per-date data sits in the Ride list, where each entry carries its own
     * id, seats, status and full marker.
     */
    public RideDetailComplete(String offered_by_id, String offered_by_first_name, String offered_by_last_name, String offered_by_age, String contact_number,
                              String source, String destination, String departure_time, String rate_per_person,
                              String rate_per_km, String smoking, String ride_comments, String luggage_size_id, String departure_time_margin,
                              String detour_id, String pets, String music, String car_id, String car_name, String offered_by_image,
                              ArrayList<Points> points, ArrayList<Ride> ride) {
        this.offered_by_id = offered_by_id;
        this.offered_by_first_name = offered_by_first_name;
        this.offered_by_last_name = offered_by_last_name;
        this.offered_by_age = offered_by_age;
        this.contact_number = contact_number;
        this.source = source;
        this.destination = destination;
        this.departure_time = departure_time;
        this.rate_per_person = rate_per_person;
        this.rate_per_km = rate_per_km;
        this.smoking = smoking;
        this.ride_comments = ride_comments;
        this.luggage_size_id = luggage_size_id;
        this.departure_time_margin = departure_time_margin;
        this.detour_id = detour_id;
        this.pets = pets;
        this.music = music;
        this.car_id = car_id;
        this.car_name = car_name;
        this.offered_by_image = offered_by_image;
        this.points = points;
        this.ride = ride;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public ArrayList<Ride> getRide() {
        return ride;
    }

    public void setRide(ArrayList<Ride> ride) {
        this.ride = ride;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    /**
     * Null when the second constructor built the object, unless setRide_full has been called.
     */
    public String getRide_full() {
        return ride_full;
    }

    public void setRide_full(String ride_full) {
        this.ride_full = ride_full;
    }

    /**
     * Null after the second constructor unless set; the status for each date can be read from the
     * Ride entries.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null after the second constructor unless setRiders has been called, so callers should check
     * before iterating.
     */
    public ArrayList<Riders> getRiders() {
        return riders;
    }

    public void setRiders(ArrayList<Riders> riders) {
        this.riders = riders;
    }

    /**
     * Null after the second constructor; the ids of the dated rides are in the Ride list.
     */
    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getOffered_by_id() {
        return offered_by_id;
    }

    public void setOffered_by_id(String offered_by_id) {
        this.offered_by_id = offered_by_id;
    }

    public String getOffered_by_first_name() {
        return offered_by_first_name;
    }

    public void setOffered_by_first_name(String offered_by_first_name) {
        this.offered_by_first_name = offered_by_first_name;
    }

    public String getOffered_by_last_name() {
        return offered_by_last_name;
    }

    public void setOffered_by_last_name(String offered_by_last_name) {
        this.offered_by_last_name = offered_by_last_name;
    }

    public String getOffered_by_age() {
        return offered_by_age;
    }

    public void setOffered_by_age(String offered_by_age) {
        this.offered_by_age = offered_by_age;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    /**
     * Null after the second constructor, where the seat count for each date is kept in each Ride's
     * available_seats.
     */
    public String getAvailable_seats() {
        return available_seats;
    }

    public void setAvailable_seats(String available_seats) {
        this.available_seats = available_seats;
    }

    public String getRate_per_person() {
        return rate_per_person;
    }

    public void setRate_per_person(String rate_per_person) {
        this.rate_per_person = rate_per_person;
    }

    public String getRate_per_km() {
        return rate_per_km;
    }

    public void setRate_per_km(String rate_per_km) {
        this.rate_per_km = rate_per_km;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getRide_comments() {
        return ride_comments;
    }

    public void setRide_comments(String ride_comments) {
        this.ride_comments = ride_comments;
    }

    public String getLuggage_size_id() {
        return luggage_size_id;
    }

    public void setLuggage_size_id(String luggage_size_id) {
        this.luggage_size_id = luggage_size_id;
    }

    /**
     * The margin is stored as text as received, with no unit or parsing applied here.
     */
    public String getDeparture_time_margin() {
        return departure_time_margin;
    }

    public void setDeparture_time_margin(String departure_time_margin) {
        this.departure_time_margin = departure_time_margin;
    }

    public String getDetour_id() {
        return detour_id;
    }

    public void setDetour_id(String detour_id) {
        this.detour_id = detour_id;
    }

    public String getPets() {
        return pets;
    }

    public void setPets(String pets) {
        this.pets = pets;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    /**
     * Returns the same list that was passed in or set, not a copy.
     */
    public ArrayList<Points> getPoints() {
        return points;
    }

    /**
     * Replaces the reference; the previous list is not changed.
     */
    public void setPoints(ArrayList<Points> points) {
        this.points = points;
    }
}
