/*
 * Holds one car's id, name, comfort id and name, colour and image, all as text. Objects come
 * either empty, for filling through setters, or from the four-argument constructor.
 */
package obbenix.com.acs.model;

public class Car {
    String car_id;
    String car_name;
    String comfort_id;
    String comfort_name;
    String color;
    String car_image;

    public Car() {
    }

    /**
     * comfort_name and car_image are not among these arguments, so they stay null until their
     * setters are called.
     */
    public Car(String car_id, String car_name, String comfort_id, String color) {
        this.car_id = car_id;
        this.car_name = car_name;
        this.comfort_id = comfort_id;
        this.color = color;
    }

    public String getCar_image() {
        return car_image;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getComfort_id() {
        return comfort_id;
    }

    public void setComfort_id(String comfort_id) {
        this.comfort_id = comfort_id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getComfort_name() {
        return comfort_name;
    }

    public void setComfort_name(String comfort_name) {
        this.comfort_name = comfort_name;
    }
}
