package obbenix.com.acs.utillity;

public class ServerConnection {

}
