/*
 * Immutable singly linked chain of output pieces, where each token points back to the one before
 * it. Appending returns a new token, so many states can share one prefix.
 */
package aztec;

import qr.decode.BitWriter;

abstract class Token {

  /**
   * A zero-width root with no predecessor.
   */
  static final Token START = new BitsToken(null, 0, 0);

  private final Token previous;

  Token(Token previous) {
    this.previous = previous;
  }

  final Token appendValue(int value, int width) {
    return new BitsToken(this, value, width);
  }

  final Token appendShift(int startIndex, int length) {
    return new ShiftToken(this, startIndex, length);
  }

  final Token getPrevious() {
    return previous;
  }

  abstract void write(BitWriter writer, byte[] data);

}
