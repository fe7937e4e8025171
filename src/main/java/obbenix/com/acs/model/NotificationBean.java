/*
 * Stores a notification's sender, title and message as given to the constructor. Only getters are
 * offered, with no checks or formatting.
 */
package obbenix.com.acs.model;

/**
 * A push notification as the local database keeps it.
 */
public class NotificationBean {
    String from;
    String title;
    String message;

    public NotificationBean(String from, String title, String message) {
        this.from = from;
        this.title = title;
        this.message = message;
    }

    public String getFrom() {
        return from;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
