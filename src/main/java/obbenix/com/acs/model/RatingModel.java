/*
 * Carries one rating as four strings set in the constructor and read through getters: the rater's
 * first name, rate_experience_name, the comment and user_image. Nothing here validates them or
 * loads the image.
 */
package obbenix.com.acs.model;

/**
 * One rating a user was given.
 */
public class RatingModel {
    String user_firstname;
    String rate_experience_name;
    String comment;
    String user_image;

    public RatingModel(String user_firstname, String rate_experience_name, String comment, String user_image) {
        this.user_firstname = user_firstname;
        this.rate_experience_name = rate_experience_name;
        this.comment = comment;
        this.user_image = user_image;
    }

    public String getUser_firstname() {
        return user_firstname;
    }

    public String getRate_experience_name() {
        return rate_experience_name;
    }

    public String getComment() {
        return comment;
    }

    public String getUser_image() {
        return user_image;
    }
}
