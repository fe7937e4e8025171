/*
 * Holds one server entry's name and phone number for NotificationAdapterList; the constructor sets
 * both and the setters can change them later.
 */
package obbenix.com.acs.notification;

public class NotificationModel {

    String Name;
    String PhoneNo;

    public NotificationModel(String name, String phone) {
        this.Name = name;
        this.PhoneNo = phone;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.PhoneNo = phoneNo;
    }

    public String getName() {
        return this.Name;
    }

    public String getPhoneNo() {
        return this.PhoneNo;
    }

}
