package qr.decode;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;

/**
 * This class implements a local thresholding algorithm. A black point is computed for every
 * 8x8 pixel block, and each block is then thresholded against the average black point of the
 * surrounding 5x5 blocks.
 *
 * Images that are too small for the local approach are handled by the global approach of the
 * superclass.
 */
public final class HybridBinarizer extends GlobalHistogramBinarizer {

  public HybridBinarizer(LuminanceSource source) {
    super(source);
  }

  /**
   * The final BitMatrix, calculated once on the first request and reused afterwards.
   */
  private BitMatrix matrix;
  // This class uses 5x5 blocks to compute local luminance, where each block is 8x8 pixels.
  // So this is the smallest dimension in each axis we can accept.
  private static final int BLOCK_SIZE_POWER = 3;
  private static final int BLOCK_SIZE = 8;
  private static final int BLOCK_SIZE_MASK = 7;
  private static final int MINIMUM_DIMENSION = 40;
  private static final int MIN_DYNAMIC_RANGE = 24;

  @Override
  public Binarizer createBinarizer(LuminanceSource source) {
    return new HybridBinarizer(source);
  }

  @Override
  public BitMatrix getBlackMatrix() throws NotFoundException {
    // The matrix is built on the first call and the same instance is returned after that.
    if (matrix != null) {
      return matrix;
    }
    LuminanceSource source = getLuminanceSource();
    int width = source.getWidth();
    int height = source.getHeight();
    // Forty pixels is five 8-pixel blocks, the least that fits the 5x5 window in binarizeBlocks. A
    // smaller side goes to the global histogram instead.
    if (width >= MINIMUM_DIMENSION && height >= MINIMUM_DIMENSION) {
      byte[] pixels = source.getMatrix();
      // Round up to whole blocks, e.g. width 45 gives 45 >> 3 = 5, and the remainder 5 adds a
      // sixth block.
      int subWidth = width >> BLOCK_SIZE_POWER;
      if ((width & BLOCK_SIZE_MASK) != 0) {
        subWidth++;
      }
      int subHeight = height >> BLOCK_SIZE_POWER;
      if ((height & BLOCK_SIZE_MASK) != 0) {
        subHeight++;
      }
      int[][] blackPoints = calculateBlackPoints(pixels, subWidth, subHeight, width, height);

      BitMatrix newMatrix = new BitMatrix(width, height);
      binarizeBlocks(pixels, subWidth, subHeight, width, height, blackPoints, newMatrix);
      // Assigned only once the matrix is fully filled.
      matrix = newMatrix;
    } else {
      // If the image is too small, fall back to the global histogram approach.
      matrix = super.getBlackMatrix();
    }
    return matrix;
  }

  private static int[][] calculateBlackPoints(byte[] pixels,
                                              int subWidth,
                                              int subHeight,
                                              int width,
                                              int height) {
    int[][] blackPoints = new int[subHeight][subWidth];
    for (int y = 0; y < subHeight; y++) {
      int yy = y << BLOCK_SIZE_POWER;
      // A partial last block is moved back to end at the image edge, so it overlaps the block
      // before it. This needs height >= 8, which MINIMUM_DIMENSION ensures.
      int top = height - BLOCK_SIZE;
      if (yy > top) {
        yy = top;
      }
      for (int x = 0; x < subWidth; x++) {
        int xx = x << BLOCK_SIZE_POWER;
        int left = width - BLOCK_SIZE;
        if (xx > left) {
          xx = left;
        }
        // Find the minimum and maximum values in a BLOCK_SIZE x BLOCK_SIZE pixel block
        // Sum the total of all pixels in the block
        int sum = 0;
        int min = 0xFF;
        int max = 0;
        // Offset of the block's top-left pixel in the row-major pixel array.
        int offset = yy * width + xx;
        for (int yyy = 0; yyy < BLOCK_SIZE; yyy++) {
          for (int xxx = 0; xxx < BLOCK_SIZE; xxx++) {
            int pixel = pixels[offset + xxx] & 0xFF;
            sum += pixel;
            // still looking for good contrast
            if (pixel < min) {
              min = pixel;
            }
            if (pixel > max) {
              max = pixel;
            }
          }
          // short-circuit min/max tests once dynamic range is met
          if (max - min > MIN_DYNAMIC_RANGE) {
            // finish the rest of the rows quickly
            for (yyy++, offset += width; yyy < BLOCK_SIZE; yyy++, offset += width) {
              for (int xxx = 0; xxx < BLOCK_SIZE; xxx++) {
                sum += pixels[offset + xxx] & 0xFF;
              }
            }
          }
          offset += width;
        }
        // The default estimate is the average of the values in the block.
        int average = sum >> BLOCK_SIZE_POWER + BLOCK_SIZE_POWER;
        if (max - min <= MIN_DYNAMIC_RANGE) {
          // If variation within the block is low, assume this is a block with only light or only
          // dark pixels. In that case we do not want to use the average, as it would divide this
          // low contrast area into black and white pixels, essentially creating data out of noise.
          // The default assumption is that the block is light/background. Since no estimate for
          // the level of dark pixels exists locally, use half the min for the block.
          average = min / 2;

          // Blocks are filled row by row, so only the top, left and top-left neighbours exist yet.
          // The left one is weighted twice, and >> 2 divides the total weight of 4.
          if (y > 0 && x > 0) {
            // To avoid the foreground pixels in the block to change the average brightness of the
            // block itself, take into account the average levels of the adjacent left/top blocks.
            int averageNeighborBlackPoint = (
                blackPoints[y - 1][x] + (2 * blackPoints[y][x - 1])
                    + blackPoints[y - 1][x - 1]) >> 2;
            // We need to check if it is OK to use that threshold for the current block in the case
            // when the neighbor thresholds were from a lighter area that got infiltrated with
            // darker stuff, because division of light pixels creates much noise from shadows.
            // Therefore we check to see if they would have created black pixels as well, if so
            // we do adopt the neighbor threshold as our own.
            if (min < averageNeighborBlackPoint) {
              average = averageNeighborBlackPoint;
            }
          }
        }
        blackPoints[y][x] = average;
      }
    }
    return blackPoints;
  }

  private static void binarizeBlocks(byte[] pixels,
                                     int subWidth,
                                     int subHeight,
                                     int width,
                                     int height,
                                     int[][] blackPoints,
                                     BitMatrix matrix) {
    for (int y = 0; y < subHeight; y++) {
      int yy = y << BLOCK_SIZE_POWER; 
      int top = height - BLOCK_SIZE;
      if (yy > top) {
        yy = top;
      }
      for (int x = 0; x < subWidth; x++) {
        int xx = x << BLOCK_SIZE_POWER;
        int left = width - BLOCK_SIZE;
        if (xx > left) {
          xx = left;
        }
        // Clamping keeps the 5x5 window inside the grid, so edge blocks reuse the nearest full
        // window. subWidth >= 5 keeps the range valid.
        int sx = clamp(x, 2, subWidth - 3);
        int sy = clamp(y, 2, subHeight - 3);
        int sum = 0;
        for (int z = -2; z <= 2; z++) {
          int[] blackRow = blackPoints[sy + z];
          sum += blackRow[sx - 2]
              + blackRow[sx - 1]
              + blackRow[sx]
              + blackRow[sx + 1]
              + blackRow[sx + 2];
        }
        int average = sum / (5 * 5);
        fillBlock(pixels, xx, yy, average, width, matrix);
      }
    }
  }

  private static int clamp(int value, int min, int max) {
    return value < min ? min : value > max ? max : value;
  }

  private static void fillBlock(byte[] pixels,
                                int xx,
                                int yy,
                                int average,
                                int width,
                                BitMatrix matrix) {
    int offset = yy * width + xx;
    for (int yyy = 0; yyy < BLOCK_SIZE; yyy++) {
      for (int xxx = 0; xxx < BLOCK_SIZE; xxx++) {
        // Pixels at or below the threshold, the darker ones, are passed to matrix.set. All others
        // are left untouched.
        if ((pixels[offset + xxx] & 0xff) <= average) {
          matrix.set(xx + xxx, yy + yyy);
        }
      }
      offset += width;
    }
  }
}
