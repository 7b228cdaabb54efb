/*
 * Stores one bit per byte as 0 or 1, filled sequentially from position. Writing past numBits
 * throws ArrayIndexOutOfBoundsException.
 */
package bits;

final class BitBuffer {

  private final byte[] bits;
  private int position;

  BitBuffer(int numBits) {
    this.bits = new byte[numBits];
    this.position = 0;
  }

  void appendBits(boolean bit, int numElements) {
    for (int i=0; i<numElements; i++) {
      setBit(position++, bit);
    }
  }

  /**
   * Repeats each bit numEach times, so [1,0] with 3 becomes [1,1,1,0,0,0].
   */
  byte[] repeatEach(int numEach) {
    byte[] result = new byte[numEach*bits.length];
    for (int i=0; i<result.length; i++) {
      result[i] = bits[i/numEach];
    }
    return result;
  }

  void setBit(int index, boolean bit) {
    bits[index] = (byte) (bit ? 1 : 0);
  }

}
