/*
 * Holds a summary of one offered ride: who offers it (id, first and last name, age, image, contact
 * number), the source and destination cities, the departure date and time, free seats, rate per
 * person, a regular ride id and a ride_till value. There is no explicit constructor, so a new
 * object starts with every field null and is filled through the setters. Every value is a string,
 * age, seats and rate included, so callers must convert them before comparing or calculating. Each
 * getter returns exactly what its setter stored.
 */
package obbenix.com.acs.model;

public class RideDetail {
    String ride_id;
    String offered_by_id;
    String offered_by_first_name;
    String offered_by_last_name;
    String offered_by_age;
    String offered_by_image;
    String contact_number;
    String source_city;
    String destination_city;
    /**
     * Time and date sit in separate fields here, while RideDetailComplete keeps only
     * departure_time.
     */
    String departure_time;
    String departure_date;
    String available_seats;
    String rate_per_person;
    /**
     * regular_ride_id and ride_till have no other path in: they stay null unless
     * setRegular_ride_id and setRide_till are called.
     */
    String regular_ride_id;
    String ride_till;

    /**
     * These one-line accessors act just like the longer ones below; only the formatting differs.
     */
    public String getRide_till() { return ride_till; }

    public void setRide_till(String ride_till) { this.ride_till = ride_till; }

    public String getRegular_ride_id() { return regular_ride_id; }

    public void setRegular_ride_id(String regular_ride_id) { this.regular_ride_id = regular_ride_id; }

    public String getDeparture_date() {
        return departure_date;
    }

    public void setDeparture_date(String departure_date) {
        this.departure_date = departure_date;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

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

    public String getOffered_by_image() {
        return offered_by_image;
    }

    public void setOffered_by_image(String offered_by_image) {
        this.offered_by_image = offered_by_image;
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

    public String getSource_city() {
        return source_city;
    }

    public void setSource_city(String source_city) {
        this.source_city = source_city;
    }

    public String getDestination_city() {
        return destination_city;
    }

    public void setDestination_city(String destination_city) {
        this.destination_city = destination_city;
    }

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
}
