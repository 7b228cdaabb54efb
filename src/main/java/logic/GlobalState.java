package logic;

/** A value the debug switches put back to 0 when they clear the app's state. */
public class GlobalState {
    public static int value;
}
