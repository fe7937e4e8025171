/*
 * Exercises the local database handler with two notification rows and two location rows. It checks
 * insertion order, that fetchLocation returns the earliest row, and that deleting one table's rows
 * leaves the other table intact.
 */
package obbenix.com.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import obbenix.com.acs.database.MyDatabaseHandler;
import obbenix.com.acs.model.LocationBean;
import obbenix.com.acs.model.NotificationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local database's two tables. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void tablesKeepListAndClearTheirRows() {
        MyDatabaseHandler database = new MyDatabaseHandler(RuntimeEnvironment.getApplication());
        // Robolectric gives each test a fresh application, so the notification table starts empty.
        assertFalse(database.ifTableContainsRow("notification"));
        database.addNotificationMessage(new NotificationBean("1", "First", "one"));
        database.addNotificationMessage(new NotificationBean("2", "Second", "two"));
        List<NotificationBean> notifications = database.showAllNotificationMessage();
        assertEquals(2, notifications.size());
        // Rows come back in insertion order, so index 1 is the second message added.
        assertEquals("2", notifications.get(1).getFrom());
        assertEquals("Second", notifications.get(1).getTitle());

        database.addLocation(new LocationBean("18.5", "73.8", "2026-12-16 10:00:00"));
        database.addLocation(new LocationBean("18.6", "73.9", "2026-12-16 10:05:00"));
        // fetchLocation returned the first row added, not the latest one.
        LocationBean first = database.fetchLocation();
        assertEquals("73.8", first.getLongitude());
        assertEquals("2026-12-16 10:00:00", first.getUpdatedtime());

        assertTrue(database.ifTableContainsRow("location"));
        // deleteAllRows reports how many rows it removed, here the two location rows.
        assertEquals(2, database.deleteAllRows("location"));
        assertFalse(database.ifTableContainsRow("location"));
        assertTrue(database.ifTableContainsRow("notification"));
    }
}
