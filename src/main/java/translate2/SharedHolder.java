/*
 * Eagerly created single instance holding no state; its reset method does nothing.
 */
package translate2;

public class SharedHolder {
    private static final SharedHolder INSTANCE = new SharedHolder();

    private SharedHolder() {
    }

    public static SharedHolder getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
