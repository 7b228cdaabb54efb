/*
 * Abstract base for readers extending q_2 that supplies per-instance scratch arrays and static
 * helpers for judging run-length counters. isValidPattern screens four counters by proportion and
 * spread, findBestMatch picks a pattern index by a q_2.d score, and decrementMinCounter and
 * incrementMaxCounter nudge one counter according to an error array. Subclasses reach the arrays
 * only through the getters, which return the same arrays each time, so contents persist between
 * calls.
 */
package barcode;

import d8.q_2;

import h7.l_2;

public abstract class PatternReader extends q_2 {
    private final int[] decodeCounters = new int[8];
    private final int[] counters = new int[4];
    private final float[] fractions = new float[4];
    private final float[] fractionSums = new float[4];
    /**
     * Start and end counters each get half the length of decodeCounters, four entries here.
     */
    private final int[] startCounters = new int[this.decodeCounters.length / 2];
    private final int[] endCounters = new int[this.decodeCounters.length / 2];

    protected PatternReader() {
    }

    protected static int sum(int[] values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    /**
     * errors must be at least as long as values and neither may be empty; on ties the lowest index
     * wins because the comparison is strict, and the same holds for incrementMaxCounter.
     */
    protected static void decrementMinCounter(int[] values, float[] errors) {
        int minIndex = 0;
        float minError = errors[0];
        for (int index = 1; index < values.length; index++) {
            float error = errors[index];
            if (error < minError) {
                minIndex = index;
                minError = error;
            }
        }
        values[minIndex] = values[minIndex] - 1;
    }

    protected static void incrementMaxCounter(int[] values, float[] errors) {
        int maxIndex = 0;
        float maxError = errors[0];
        for (int index = 1; index < values.length; index++) {
            float error = errors[index];
            if (error > maxError) {
                maxIndex = index;
                maxError = error;
            }
        }
        values[maxIndex] = values[maxIndex] + 1;
    }

    /**
     * Needs at least four entries. Example {4,4,1,1}: ratio 8/10 = 0.8 lies inside the band and
     * max 4 is below min 1 times 10, so true; a zero counter makes min*10 zero and the result
     * false.
     */
    protected static boolean isValidPattern(int[] values) {
        int firstPair = values[0] + values[1];
        float ratio = (float) firstPair / (values[2] + firstPair + values[3]);
        if (ratio >= 0.7916667f && ratio <= 0.89285713f) {
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (int value : values) {
                if (value > max) {
                    max = value;
                }
                if (value < min) {
                    min = value;
                }
            }
            if (max < min * 10) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Scans in order and returns the first index, not the closest, whose score is under 0.2; if
     * none qualifies it throws what l_2.a() returns.
     */
    protected static int findBestMatch(int[] values, int[][] patterns) throws l_2 {
        for (int index = 0; index < patterns.length; index++) {
            if (q_2.d(values, patterns[index], 0.45f) < 0.2f) {
                return index;
            }
        }
        throw l_2.a();
    }

    protected final int[] getDecodeCounters() {
        return this.decodeCounters;
    }

    protected final int[] getCounters() {
        return this.counters;
    }

    protected final int[] getEndCounters() {
        return this.endCounters;
    }

    protected final float[] getFractionSums() {
        return this.fractionSums;
    }

    protected final int[] getStartCounters() {
        return this.startCounters;
    }

    protected final float[] getFractions() {
        return this.fractions;
    }
}
