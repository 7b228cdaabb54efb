/*
 * Token that writes a fixed value into the given number of bits. The value and the width are both
 * narrowed to short.
 */
package aztec;

import qr.decode.BitWriter;

final class BitsToken extends Token {
  private final short value;
  private final short width;

  BitsToken(Token previous, int value, int width) {
    super(previous);
    this.value = (short) value;
    this.width = (short) width;
  }

  @Override
  void write(BitWriter writer, byte[] data) {
    writer.writeBits(this.value, this.width);
  }

  @Override
  public String toString() {
    int value = this.value & ((1 << width) - 1);
    value |= 1 << width;
    value |= 1 << this.width;
    return '<' + Integer.toBinaryString(value).substring(1) + '>';
  }

}
