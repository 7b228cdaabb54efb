package logic;

/**
 * How the app was started this time, for its reports: 0 while no screen has said; a bridge H5 page that
 * opens first sets 5.
 */
public class LaunchState {
    public static int source;
}
