/*
 * Holds an int value with its ranges array and two r_2 points built at the start and end columns
 * of one row; equality and hashing use the value alone.
 */
package barcode;

import h7.r_2;

public final class PatternRange {
    private final r_2[] points;
    private final int[] ranges;
    private final int value;

    public PatternRange(int value, int[] ranges, int start, int end, int row) {
        this.value = value;
        // The array is stored as passed and getRanges hands back that same array, so callers share
        // it.
        this.ranges = ranges;
        this.points = new r_2[]{new r_2(start, row), new r_2(end, row)};
    }

    public r_2[] getPoints() {
        return this.points;
    }

    public int[] getRanges() {
        return this.ranges;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PatternRange)) {
            return false;
        }
        if (this.value == ((PatternRange) obj).value) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.value;
    }
}
