/*
 * Holds one dated entry of a ride: its id, departure date, free seats, status and full marker, all
 * as text, plus a boolean checked flag. The constructor takes all six values, and setters change
 * them afterwards.
 */
package obbenix.com.acs.model;

public class Ride {
    String ride_id;
    String departure_date;
    String available_seats;
    String status;
    /**
     * ride_full is text, so callers compare its string value instead of testing a boolean.
     */
    String ride_full;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * This is the one non-text field; the constructor sets it along with the rest, and setChecked
     * can flip it later.
     */
    boolean checked;

    /**
     * Every field takes its value here, so none is left at its default unless a null is passed in.
     */
    public Ride(String ride_id, String departure_date, String available_seats, String status, String ride_full, boolean checked) {
        this.ride_id = ride_id;
        this.departure_date = departure_date;
        this.available_seats = available_seats;
        this.status = status;
        this.ride_full = ride_full;
        this.checked = checked;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getDeparture_date() {
        return departure_date;
    }

    public void setDeparture_date(String departure_date) {
        this.departure_date = departure_date;
    }

    public String getAvailable_seats() {
        return available_seats;
    }

    public void setAvailable_seats(String available_seats) {
        this.available_seats = available_seats;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRide_full() {
        return ride_full;
    }

    public void setRide_full(String ride_full) {
        this.ride_full = ride_full;
    }
}
