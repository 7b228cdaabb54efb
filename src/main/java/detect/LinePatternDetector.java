/*
 * Locates symbols in a binarized image that are framed by a start bar pattern and a stop bar
 * pattern, and traces each pattern down the rows it spans. decode gets the black matrix and calls
 * findPatterns, which retries on a 180-degree rotated copy when nothing is found. findPatterns
 * calls scanRow repeatedly, and scanRow calls findEdgePatterns once for the start widths and once
 * for the stop widths, starting the stop search where the start pattern ends. findEdgePatterns
 * matches single rows with matchPattern, which slides a window of run lengths scored by
 * patternVariance. With multiple set, the search resumes to the right of each hit and then below
 * the lowest one.
 */
package detect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import qr.decode.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class LinePatternDetector {
    /**
     * Slots in the eight-point result for the start pattern's corners, which findEdgePatterns
     * returns as top-left, top-right, bottom-left and bottom-right: its left edge goes to 0 (top)
     * and 1 (bottom), and its right edge goes to 4 and 5.
     */
    private static final int[] topIndices = { 0, 4, 1, 5 };
    /**
     * Same for the stop pattern: its left edge goes to 6 (top) and 7 (bottom), and its right edge
     * goes to 2 (top) and 3 (bottom), so slots 0 to 3 are the outer corners of the whole symbol.
     */
    private static final int[] bottomIndices = { 6, 2, 7, 3 };
    /**
     * Relative run widths, alternating set and unset and starting with a set run, that
     * matchPattern compares against after scaling by the measured unit width; the start ratios sum
     * to 17 and the stop ratios sum to 18.
     */
    private static final int[] startPatternWidths = { 8, 1, 1, 1, 1, 1, 1, 3 };
    private static final int[] stopPatternWidths = { 7, 1, 1, 3, 1, 1, 1, 2, 1 };

    /**
     * Copies source[i] into target[indices[i]]; source needs at least indices.length entries.
     */
    private static void scatter(ResultPoint[] target, ResultPoint[] source, int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            target[indices[i]] = source[i];
        }
    }

    /**
     * The scan position moves right after each hit. Once a pass along a row band finds nothing
     * more, it jumps below the lowest hit. With multiple false, at most one result is returned.
     */
    private static List<ResultPoint[]> findPatterns(boolean multiple, BitMatrix bitMatrix) {
        List<ResultPoint[]> patterns = new ArrayList<>();
        boolean foundInRow = false;
        int row = 0;
        int column = 0;
        while (row < bitMatrix.getHeight()) {
            ResultPoint[] vertices = scanRow(bitMatrix, row, column);
            // Without both the start top-left and the stop bottom-right corner, nothing was found
            // from this position.
            if (vertices[0] == null && vertices[3] == null) {
                // A band that produced no hit ends the search; this is also how a search that
                // finds nothing at all stops.
                if (!foundInRow) break;
                foundInRow = false;
                column = 0;
                // continue scanning below the lowest pattern found so far
                for (ResultPoint[] found : patterns) {
                    if (found[1] != null) {
                        row = (int) Math.max(row, found[1].getY());
                    }
                    if (found[3] != null) {
                        row = Math.max(row, (int) found[3].getY());
                    }
                }
                // Step past the lowest bottom row: if the lowest bottom corner is at y 120,
                // scanning restarts at row 125 from column 0.
                row += 5;
            } else {
                patterns.add(vertices);
                if (!multiple) break;
                // findEdgePatterns sets its corners in pairs, so whenever vertices[0] or
                // vertices[3] is set, vertices[4] or vertices[2] is set too. The scan resumes from
                // the stop pattern's top-right corner, or from the start pattern's top-right
                // corner when no stop pattern was found.
                if (vertices[2] != null) {
                    column = (int) vertices[2].getX();
                    row = (int) vertices[2].getY();
                } else {
                    column = (int) vertices[4].getX();
                    row = (int) vertices[4].getY();
                }
                foundInRow = true;
            }
        }
        return patterns;
    }

    public static DetectionResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException {
        BitMatrix bitMatrix = image.getBlackMatrix();
        List<ResultPoint[]> patterns = findPatterns(multiple, bitMatrix);
        if (patterns.isEmpty()) {
            // Rotating a clone leaves the matrix returned by getBlackMatrix unchanged.
            bitMatrix = bitMatrix.clone();
            bitMatrix.rotate180();
            patterns = findPatterns(multiple, bitMatrix);
        }
        // If neither orientation yields a pattern, an empty list is returned rather than an
        // exception, together with the rotated matrix that was searched last.
        DetectionResult result = new DetectionResult(bitMatrix, patterns);
        return result;
    }

    /**
     * Scans one row from column up to width for alternating runs, the first one set, whose widths
     * fit pattern. Returns the first column and the column just past the last run, or null.
     * counters is caller-owned scratch of pattern.length entries and is reset here.
     */
    private static int[] matchPattern(BitMatrix matrix, int column, int row, int width, boolean isWhite, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int patternLength = pattern.length;
        int pixelDrift = 0;
        // step back over at most three set pixels left of the start column
        while (matrix.get(column, row) && column > 0 && pixelDrift++ < 3) {
            column--;
        }
        int patternStart = column;
        int counterPosition = 0;
        while (column < width) {
            // A pixel of the colour being counted extends the current run; any other pixel closes
            // it.
            if (matrix.get(column, row) ^ isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    // With every run filled, a score under 0.42, with each run within 0.8 units,
                    // counts as a match.
                    if (patternVariance(counters, pattern, 0.8F) < 0.42F)
                        return new int[] { patternStart, column };
                    // On no match, drop the first set run and the first unset run and keep the
                    // rest, so the window still begins on a set run; for the start widths, runs 2
                    // to 7 become runs 0 to 5.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    // The window drops back to the second-last slot, and the assignment below
                    // starts the new run there with its first pixel.
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite ^= true;
            }
            column++;
        }
        // A pattern that reaches the row's right edge is checked once more, and its end is
        // reported as the last column rather than one past it.
        if (counterPosition == patternLength - 1 && patternVariance(counters, pattern, 0.8F) < 0.42F) {
            return new int[] { patternStart, column - 1 };
        } else {
            return null;
        }
    }

    /**
     * Returns the pattern's top-left, top-right, bottom-left and bottom-right corners as found
     * from startColumn. Returns four nulls when no probed row matches or when the match spans
     * fewer than 10 rows.
     */
    private static ResultPoint[] findEdgePatterns(BitMatrix matrix, int height, int width, int startRow, int startColumn, int[] pattern) {
        ResultPoint[] result = new ResultPoint[4];
        int[] counters = new int[pattern.length];
        boolean found = false;
        int[] location;
        // Probe every fifth row until one matches.
        while (startRow < height) {
            location = matchPattern(matrix, startColumn, startRow, width, false, pattern, counters);
            if (location != null) {
                // move up while the pattern still matches
                while (startRow > 0) {
                    startRow--;
                    int[] previous = matchPattern(matrix, startColumn, startRow, width, false, pattern, counters);
                    if (previous == null) {
                        // Step back to the last row that matched, which becomes the top edge.
                        startRow++;
                        break;
                    }
                    location = previous;
                }
                result[0] = new ResultPoint((float) location[0], (float) startRow);
                result[1] = new ResultPoint((float) location[1], (float) startRow);
                found = true;
                break;
            }
            startRow += 5;
        }
        int stopRow = startRow + 1;
        if (found) {
            int[] previousLocation = { (int) result[0].getX(), (int) result[1].getX() };
            int skipped = 0;
            while (stopRow < height) {
                // Follow the pattern downward, starting each row at the last accepted left edge; a
                // row counts only if both of its ends moved fewer than 5 pixels.
                location = matchPattern(matrix, previousLocation[0], stopRow, width, false, pattern, counters);
                if (location != null && Math.abs(previousLocation[0] - location[0]) < 5
                        && Math.abs(previousLocation[1] - location[1]) < 5) {
                    previousLocation = location;
                    skipped = 0;
                } else {
                    // Up to 26 consecutive failed rows are bridged; the 27th ends the trace.
                    if (skipped > 25) {
                        break;
                    }
                    skipped++;
                }
                stopRow++;
            }
            // Back up over the trailing failed rows and the final increment to land on the last
            // accepted row: a last match at 100 followed by 26 misses and a break leaves stopRow
            // at 127, and 127 minus 27 gives 100.
            stopRow -= skipped + 1;
            result[2] = new ResultPoint((float) previousLocation[0], (float) stopRow);
            result[3] = new ResultPoint((float) previousLocation[1], (float) stopRow);
        }
        // When nothing was found, startRow is at or past height and stopRow - startRow is 1, so
        // the array stays all null here as well.
        if (stopRow - startRow < 10) {
            for (int i = 0; i < 4; i++) {
                result[i] = null;
            }
        }
        return result;
    }

    /**
     * Looks for the start pattern from the given position. It then searches for the stop pattern
     * from the start pattern's top-right corner, or from the original position when no start
     * pattern was found.
     */
    private static ResultPoint[] scanRow(BitMatrix matrix, int startRow, int startColumn) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        ResultPoint[] result = new ResultPoint[8];
        ResultPoint[] edges = findEdgePatterns(matrix, height, width, startRow, startColumn, startPatternWidths);
        scatter(result, edges, topIndices);
        if (result[4] != null) {
            startColumn = (int) result[4].getX();
            startRow = (int) result[4].getY();
        }
        edges = findEdgePatterns(matrix, height, width, startRow, startColumn, stopPatternWidths);
        scatter(result, edges, bottomIndices);
        return result;
    }

    /**
     * Scores the fit as the total absolute deviation divided by the total pixel count. Returns
     * infinity if the runs hold fewer pixels than the pattern has units, or if any run deviates by
     * more than maxIndividualVariance units. For example, start runs {17,2,2,2,2,2,2,5} total 34
     * over 17 units, giving a unit of 2 and expected widths {16,2,...,6}. The two deviations of 1
     * are within 1.6, so the score is 2/34, about 0.06.
     */
    private static float patternVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        int i;
        for (i = 0; i < numCounters; patternLength += pattern[i++]) {
            total += counters[i];
        }
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        } else {
            float unitBarWidth = (float) total / (float) patternLength;
            maxIndividualVariance *= unitBarWidth;
            float totalVariance = 0.0F;
            for (i = 0; i < numCounters; i++) {
                int counter = counters[i];
                float scaledPattern = (float) pattern[i] * unitBarWidth;
                float variance;
                if ((float) counter > scaledPattern) {
                    variance = (float) counter - scaledPattern;
                } else {
                    variance = scaledPattern - (float) counter;
                }
                if (variance > maxIndividualVariance) return Float.POSITIVE_INFINITY;
                totalVariance += variance;
            }
            return totalVariance / (float) total;
        }
    }
}
