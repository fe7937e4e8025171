package obbenix.com.acs.model;

/**
 * A rider of a ride; RideDetailComplete only holds them.
 */
public class Riders {
}
