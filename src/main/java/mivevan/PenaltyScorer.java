package mivevan;

/**
 * Penalty scoring rules for a masked QR code matrix.
 * The following features of a matrix are taken into account:
 * <ul>
 * <li>Sequences of cells of the same color (horizontally or vertically).</li>
 * <li>Blocks of cells that have the same color.</li>
 * <li>Patterns that resemble finder patterns.</li>
 * <li>Balance of black and white cells.</li>
 * </ul>
 */

final class PenaltyScorer {

  /**
   * Sum of the horizontal and vertical run penalties.
   */
  static int computePenalty(ByteMatrix matrix) {
    int runPenaltyHorizontal = runPenalty(matrix, true);
    int runPenaltyVertical = runPenalty(matrix, false);

    return runPenaltyHorizontal + runPenaltyVertical;
  }

  /**
   * Generates a penalty score based on runs of cells of the same color, horizontally or vertically.
   *
   * @param matrix     containing QR code cells
   * @param horizontal perform the computation in horizontal direction if true, vertical otherwise
   */
  private static int runPenalty(ByteMatrix matrix, boolean horizontal) {
    int offA = horizontal ? matrix.getHeight() : matrix.getWidth();
    int offB = horizontal ? matrix.getWidth() : matrix.getHeight();
    byte[][] bytes = matrix.getBytes();
    int penalty = 0;

    for (int offset_a = 0; offset_a < offA; offset_a++) {
      // Runs restart for each line, so a run never continues past a row or column edge.
      byte lastBit = -1;
      int runLength = 0;

      for (int offset_b = 0; offset_b < offB; offset_b++) {
        byte bit = horizontal ? bytes[offset_a][offset_b] : bytes[offset_b][offset_a];
        if (bit == lastBit) {
          runLength++;
        }
        else {
          // A run of n >= 5 equal cells scores n - 2, so 5 cells give 3 and 7 cells give 5.
          if (runLength >= 5) {
            penalty += runLength - 5 + 3;
          }
          runLength = 1;
          lastBit = bit;
        }
      }
      // Scores a run that reaches the end of the line, since the loop never closes it.
      if (runLength >= 5) {
        penalty += runLength - 5 + 3;
      }
    }
    return penalty;
  }

  /**
   * Generates a penalty score based on 2x2 blocks of cells of the same color.
   *
   * @param matrix containing QR code cells
   */
  static int blockPenalty(ByteMatrix matrix) {
    byte[][] bytes = matrix.getBytes();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;

    // The bounds stop one short so the +1 neighbours stay inside. Overlapping blocks each count,
    // so a 3x3 single-colour area gives 4 blocks and 12 points.
    for (int offset_y = 0; offset_y < height - 1; offset_y++) {
      for (int offset_x = 0; offset_x < width - 1; offset_x++) {
        byte a = bytes[offset_y][offset_x];
        if (a == bytes[offset_y][offset_x + 1] &&
                a == bytes[offset_y + 1][offset_x] &&
                a == bytes[offset_y + 1][offset_x + 1]) {
          penalty++;
        }
      }
    }
    return penalty * 3;
  }

  /**
   * Generates a penalty score based on horizontal and vertical patterns similar to finder patterns.
   *
   * @param matrix containing QR code cells
   */
  static int finderPenalty(ByteMatrix matrix) {
    byte[][] bytes = matrix.getBytes();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;

    for (int offset_y = 0; offset_y < height; offset_y++) {
      for (int offset_x = 0; offset_x < width; offset_x++) {
        byte[] row = bytes[offset_y];
        // The bounds test comes first so the seven reads stay inside the row. It matches 1011101
        // with four clear cells before or after it, and cells outside the matrix count as clear.
        // Each match scores 40.
        if (offset_x + 6 < width &&
                row[offset_x] == 1 &&
                row[offset_x + 1] == 0 &&
                row[offset_x + 2] == 1 &&
                row[offset_x + 3] == 1 &&
                row[offset_x + 4] == 1 &&
                row[offset_x + 5] == 0 &&
                row[offset_x + 6] == 1 &&
                (isRangeClear(row, offset_x - 4, offset_x) ||
                        isRangeClear(row, offset_x + 7, offset_x + 11))) {
          penalty++;
        }
        if (offset_y + 6 < height &&
                bytes[offset_y][offset_x] == 1 &&
                bytes[offset_y + 1][offset_x] == 0 &&
                bytes[offset_y + 2][offset_x] == 1 &&
                bytes[offset_y + 3][offset_x] == 1 &&
                bytes[offset_y + 4][offset_x] == 1 &&
                bytes[offset_y + 5][offset_x] == 0 &&
                bytes[offset_y + 6][offset_x] == 1 &&
                (isColumnRangeClear(bytes, offset_x, offset_y - 4, offset_y) ||
                        isColumnRangeClear(bytes, offset_x, offset_y + 7, offset_y + 11))) {
          penalty++;
        }
      }
    }
    return penalty * 40;
  }

  // True if no cell in row[from, to) inside the row is set to 1
  private static boolean isRangeClear(byte[] row, int from, int to) {
    for (int i = from; i < to; i++) {
      if (i >= 0 && i < row.length && row[i] == 1){
        return false;
      }
    }
    return true;
  }

  // True if no cell in column x between rows [from, to) inside the matrix is set to 1
  private static boolean isColumnRangeClear(byte[][] bytes, int x, int from, int to) {
    for (int i = from; i < to; i++) {
      if (i >= 0 && i < bytes.length && bytes[i][x] == 1){
        return false;
      }
    }
    return true;
  }

  /**
   * Generates a penalty score based on how far the share of cells set to 1 is from one half.
   *
   * @param matrix containing QR code cells
   */
  static int balancePenalty(ByteMatrix matrix) {
    byte[][] bytes = matrix.getBytes();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int value = 0;

    for(int y = 0; y<height; y++){
      byte[] row = bytes[y];
      for(int x = 0; x < width; x++){
        if(row[x] == 1){
          value++;
        }
      }
    }
    int size = matrix.getHeight() * matrix.getWidth();
    // Integer arithmetic truncates to steps of 10. Example: 21x21 gives size 441; 300 ones give
    // |600 - 441| = 159, and 1590 / 441 = 3, so 30. A zero-sized matrix divides by zero and throws
    // ArithmeticException.
    return Math.abs(value*2-size) * 10 / size * 10;
  }

  /**
   * Determines whether a given mask pattern condition is satisfied for the specified coordinate.
   *
   * @param maskPattern The number of the mask pattern, 0 to 7
   */
  static boolean maskCondition(int maskPattern, int x, int y) {
    int intermediate;
    switch (maskPattern) {

      case 0:
        intermediate = (y + x) & 0x1;
        break;
      case 1:
        intermediate = y & 0x1;
        break;
      case 2:
        intermediate = x % 3;
        break;
      case 3:
        intermediate = (y + x) % 3;
        break;
      case 4:
        // y / 2 and x / 3 are integer divisions, so cells group into blocks 3 wide and 2 tall.
        intermediate = ((y / 2) + (x / 3)) & 0x1;
        break;
      case 5:
        // The sum is zero only when x * y is divisible by 6, for example x = 2 and y = 3.
        int temp5 = y * x;
        intermediate = (temp5 & 0x1) + (temp5 % 3);
        break;
      case 6:
        int temp6 = y * x;
        intermediate = (temp6 & 0x1) + (temp6 % 3);
        // Keeps only the low bit of the same sum, so any even sum passes.
        intermediate &= 0x1;
        break;
      case 7:
        intermediate = (((y * x) % 3) + ((y + x) & 0x1)) & 0x1;
        break;
      // Values outside 0..7 throw.
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    return intermediate == 0;
  }

}
