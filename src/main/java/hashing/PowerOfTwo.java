package hashing;

//utility class
public final class PowerOfTwo {

    /**
     * Bit twiddling to find the next integral power of 2.
     */
    public static int roundUpPowerOfTwo(int size) {
        // Example: 17 gives 32 and 16 stays 16; 0 and 1 both give 1.
        size = 1 << (32 - Integer.numberOfLeadingZeros(size - 1));
        return size;
    }

}
