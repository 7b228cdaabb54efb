/*
 * Immutable search node holding four things: the token chain built so far, the accumulated bit
 * cost, the current mode and the length of the open raw-byte run. Each transition (advance,
 * closeRun, latchTo, shiftTo) returns a new state and leaves the receiver unchanged. A byte run
 * only adds its token when closeRun is called, and that token records a start index and a length.
 * emit closes any open run, reverses the chain and writes each token in order.
 */
package aztec;

import java.util.Deque;
import java.util.LinkedList;

import qr.decode.BitWriter;

final class EncodeState {

  /**
   * Starts in UPPER with zero cost and no run.
   */
  static final EncodeState INITIAL = new EncodeState(Token.START, 0, 0, 0);

  private final Token token;
  private final int bitCost;
  private final int mode;
  private final int runLength;

  private EncodeState(Token token, int mode, int runLength, int bitCost) {
    this.token = token;
    this.mode = mode;
    this.bitCost = bitCost;
    this.runLength = runLength;
  }

  /**
   * Each byte costs 18 bits when it opens the run or reaches a length of 31, 9 bits at a length of
   * 62, and 8 bits otherwise. For example, three bytes starting a run cost 18 + 8 + 8 = 34.
   */
  EncodeState advance(int index) {
    Token token = this.token;
    int mode = this.mode;
    int bitCost = this.bitCost;
    // For PUNCT the latch is 5 bits with code 31, and for DIGIT it is 4 bits with code 14.
    if (mode == 4 || mode == 2) {
      // Latch back to UPPER before the binary run
      int latch = AztecEncoder.LATCH_CODES[mode][0];
      int count = latch >> 16;
      token = token.appendValue(0xffff & latch, count);
      bitCost += count;
      mode = 0;
    }
    int previousRunLength = this.runLength;
    int bitsAdded =
        previousRunLength == 0 || previousRunLength == 31 ? 18 : previousRunLength == 62 ? 9 : 8;
    EncodeState advanced = new EncodeState(
        token, mode, previousRunLength + 1, bitCost + bitsAdded);
    // Close the run once it reaches 2078 bytes
    return advanced.runLength != 2078 ? advanced : advanced.closeRun(index + 1);
  }

  /**
   * The run started at index - runLength. For example, index 10 with a run length of 3 covers
   * bytes 7 to 9. No bits are added here because advance already charged them.
   */
  EncodeState closeRun(int index) {
    if (runLength == 0) {
      return this;
    }
    return new EncodeState(
        this.token.appendShift(index - this.runLength, this.runLength),
        this.mode,
        0,
        this.bitCost);
  }

  int getRunLength() {
    return runLength;
  }

  int getBitCost() {
    return bitCost;
  }

  int getMode() {
    return mode;
  }

  /**
   * Checks whether this state is at least as cheap even after paying to reach the other state's
   * mode. For example, UPPER at cost 40 against LOWER at cost 46 with no runs gives 40 + 5 = 45,
   * which is at most 46, so UPPER dominates.
   */
  boolean dominates(EncodeState state) {
    int extraCost = AztecEncoder.LATCH_CODES[mode][state.mode] >> 16;  // Bits to change modes
    // Extra cost when this state's binary run is missing or longer than the other's
    if (state.runLength > 0 && (runLength == 0 || runLength > state.runLength)) {
      extraCost += 10;
    }
    return bitCost + extraCost <= state.bitCost;
  }

  /**
   * The run length is reset to 0, so callers close any open run first.
   */
  EncodeState latchTo(int targetMode, int bits) {
    int bitCost = this.bitCost;
    Token token = this.token;
    if (targetMode != mode) {
      // Append the latch code to the target mode
      int latch = AztecEncoder.LATCH_CODES[mode][targetMode];
      int count = latch >> 16;
      token = token.appendValue(0xffff & latch, count);
      bitCost += count;
    }
    // DIGIT characters are 4 bits wide, all others 5
    int finalChunkSize = targetMode == 2 ? 4 : 5;
    token = token.appendValue(bits, finalChunkSize);
    return new EncodeState(token, targetMode, 0, bitCost + finalChunkSize);
  }

  EncodeState shiftTo(int targetMode, int bits) {
    // Shift for one character and stay in the current mode
    int shiftSize = mode == 2 ? 4 : 5;
    Token token = this.token
        .appendValue(AztecEncoder.LATCH_TABLE[mode][targetMode], shiftSize)  // Shift bits
        .appendValue(bits, 5);
    return new EncodeState(token, mode, 0, bitCost + shiftSize + 5);
  }

  /**
   * addFirst reverses the backward-linked chain, so tokens are written from START onward.
   */
  BitWriter emit(byte[] data) {
    BitWriter bits = new BitWriter();
    EncodeState state = this.closeRun(data.length);
    Deque<Token> stack = new LinkedList<Token>();
    for (Token token = state.token; token != null; token = token.getPrevious()) {
      stack.addFirst(token);
    }
    for (Token token : stack) {
      token.write(bits, data);
    }
    return bits;
  }

  @Override
  public String toString() {
    return String.format("%s bits=%d bytes=%d",
        AztecEncoder.MODE_NAMES[mode], bitCost, runLength);
  }

}
