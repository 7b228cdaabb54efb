/*
 * Exposes two MathBase static helpers through a final class that cannot be instantiated,
 * forwarding each call unchanged.
 */
package math;

public final class MathHelper extends MathBase {

    private MathHelper() {
    }

    public static int ceilingPowerOfTwo(int value) {
        return MathBase.ceilingPowerOfTwo(value);
    }

    public static int floatToInt(float value) {
        return MathBase.floatToInt(value);
    }

}
