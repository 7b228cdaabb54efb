/*
 * Finds a low-cost bit encoding of a byte array by searching over candidate EncodeState values.
 * encode walks the input one position at a time. At each position it expands every live state into
 * the ways of producing that byte: latching to a mode, shifting for one character, or extending a
 * raw byte run. For the pairs CR LF, ". ", ", " and ": " it uses two-character options instead.
 * After each step dropDominated prunes the candidates. At the end the state with the lowest
 * bitCost writes its token chain into a BitWriter.
 */
package aztec;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import qr.decode.BitWriter;

public final class AztecEncoder {

  private final byte[] input;

  static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

  /**
   * Indexed as [mode][byte]. Zero means the byte has no code in that mode, so callers test for a
   * value above 0.
   */
  private static final int[][] CHAR_CODES = new int[5][256];
  static final int[][] LATCH_TABLE;

  // The high half-word of each entry gives the number of bits in the code.
  static final int[][] LATCH_CODES = {
      {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + 958},  // UPPER
      {(9 << 16) + 494,   0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + 958},  // LOWER
      {(4 << 16) + 14,  (9 << 16) + 476,   0,  (9 << 16) + 477, (14 << 16) + 15294},  // DIGIT
      {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + 958, 0, (5 << 16) + 30},  // MIXED
      {(5 << 16) + 31, (10 << 16) + 1020, (10 << 16) + 1022, (10 << 16) + 1021, 0},  // PUNCT
  };

  static {
    // In UPPER, LOWER and DIGIT, space is code 1 and characters start at 2, so 'C' maps to 4 and
    // '7' maps to 9.
    CHAR_CODES[0][' '] = 1;
    for (int c = 'A'; c <= 'Z'; c++) {
      CHAR_CODES[0][c] = c + 2 - 'A';
    }
    CHAR_CODES[1][' '] = 1;
    for (int c = 'a'; c <= 'z'; c++) {
      CHAR_CODES[1][c] = c + 2 - 'a';
    }
    CHAR_CODES[2][' '] = 1;
    for (int c = '0'; c <= '9'; c++) {
      CHAR_CODES[2][c] = c + 2 - '0';
    }
    CHAR_CODES[2][','] = 12;
    CHAR_CODES[2]['.'] = 13;

    // The position of an entry is its MIXED code. Entry 0 writes code 0 for byte 0, which reads
    // the same as "absent".
    int[] mixedTable = {
        0, ' ', 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 27, 28, 29, 30, 31,
        '@', '\\', '^', '_', '`', '|', '~', 127
    };
    for (int i = 0; i < mixedTable.length; i++) {
      CHAR_CODES[3][mixedTable[i]] = i;
    }

    int[] punctTable = {
        0, '\r', 0, 0, 0, 0, '!', '"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.',
        '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}'
    };

    // Zero entries are skipped so that the unused positions do not overwrite byte 0. For example,
    // '\r' gets code 1 and '!' gets code 6.
    for (int i = 0; i < punctTable.length; i++) {
      if (punctTable[i] > 0) {
        CHAR_CODES[4][punctTable[i]] = i;
      }
    }

    // Shift codes between modes; -1 where no shift exists
    LATCH_TABLE = new int[6][6];
    // -1 marks "no shift". shiftTo is only reached for entries that are 0 or more: addCharStates
    // checks this, and the PUNCT shift in addPairStates comes from a mode below 4, all of which
    // have an entry.
    for (int[] i : LATCH_TABLE) {
      Arrays.fill(i, -1);
    }

    LATCH_TABLE[0][4] = 0;
    LATCH_TABLE[1][4] = 0;
    // LOWER and DIGIT can also shift to UPPER, using code 28 and code 15 respectively.
    LATCH_TABLE[1][0] = 28;
    LATCH_TABLE[3][4] = 0;
    LATCH_TABLE[2][4] = 0;
    LATCH_TABLE[2][0] = 15;
  }

  /**
   * The array is stored, not copied, so later changes to it show up in encode.
   */
  public AztecEncoder(byte[] data) {
    this.input = data;
  }

  /**
   * @param states a set of states to filter
   * @return the states that are not dominated by any other state
   */
  private static Collection<EncodeState> dropDominated(Iterable<EncodeState> states) {
    // Uses pairwise comparison, which is quadratic in the number of states. A new state is
    // discarded if a kept state dominates it. Otherwise, any kept states it dominates are removed
    // first. When two states dominate each other, the earlier one survives.
    List<EncodeState> reduced = new LinkedList<EncodeState>();
    for (EncodeState encodeState : states) {
      Iterator<EncodeState> it = reduced.iterator();
      boolean improved = false;
      while (it.hasNext() && !improved) {
        EncodeState existingState = it.next();
        if (existingState.dominates(encodeState)) {
          improved = true;
        } else if (encodeState.dominates(existingState)) {
          it.remove();
        }
      }
      if (!improved) {
        reduced.add(encodeState);
      }
    }
    return reduced;
  }

  private void addCharStates(EncodeState state, int index, Collection<EncodeState> candidates) {
    // Masking turns the signed byte into a 0..255 table index.
    char c = (char) (input[index] & 0xff);
    int currentCharCode = CHAR_CODES[state.getMode()][c];
    boolean charInCurrentTable = currentCharCode > 0;

    EncodeState lastCharState = null;
    for (int mode = 0; mode <= 4; mode++) {
      int charCode = CHAR_CODES[mode][c];
      if (charCode > 0) {
        // The open byte run is closed at most once per call, and every mode option reuses that
        // closed state.
        if (lastCharState == null) {
          lastCharState = state.closeRun(index);
        }
        // Try generating the character by latching to its mode
        if (!charInCurrentTable || mode == state.getMode() || mode == 2) {
          candidates.add(lastCharState.latchTo(mode, charCode));
        }
        if (!charInCurrentTable) {  // Try generating the character by a one-character shift
          if (LATCH_TABLE[state.getMode()][mode] >= 0) {
            candidates.add(lastCharState.shiftTo(mode, charCode));
          }
        }
      }
    }

    // Try generating the character by extending the current run
    if (state.getRunLength() > 0 || CHAR_CODES[state.getMode()][c] == 0) {
      // charCode == 0 indicates a character not in the current mode.
      candidates.add(state.advance(index));
    }
  }

  /**
   * pairCode is the PUNCT code for the pair: 2 for CR LF, 3 for ". ", 4 for ", " and 5 for ": ".
   * Both a latch and a shift to PUNCT are offered.
   */
  private static void addPairStates(
      EncodeState state, int index, int pairCode, Collection<EncodeState> result) {
    EncodeState stateNoBinary = state.closeRun(index);
    result.add(stateNoBinary.latchTo(4, pairCode));  // PUNCT latch
    if (state.getMode() != 4) {
      result.add(stateNoBinary.shiftTo(4, pairCode));  // PUNCT shift
    }

    // The ". " and ", " pairs can also be written in DIGIT: 16 - 3 = 13 is '.' and 16 - 4 = 12 is
    // ','. The second latchTo adds code 1, which is space.
    if (pairCode == 3 || pairCode == 4) {
      EncodeState digitState = stateNoBinary.latchTo(2, 16 - pairCode)  // DIGIT
          .latchTo(2, 1);  // DIGIT
      result.add(digitState);
    }
    // A byte run is extended only if one is already open, and it advances over both bytes of the
    // pair.
    if (state.getRunLength() > 0) {
      result.add(state.advance(index).advance(index + 1));
    }
  }

  private Collection<EncodeState> stepStates(Iterable<EncodeState> states, int index) {
    Collection<EncodeState> result = new LinkedList<EncodeState>();
    for (EncodeState state : states) {
      addCharStates(state, index, result);
    }
    return dropDominated(result);
  }

  private static Collection<EncodeState> stepPairStates(
      Iterable<EncodeState> states, int index, int pairCode) {
    Collection<EncodeState> result = new LinkedList<EncodeState>();
    for (EncodeState state : states) {
      addPairStates(state, index, pairCode, result);
    }
    return dropDominated(result);
  }

  public BitWriter encode() {
    Collection<EncodeState> states = Collections.singletonList(EncodeState.INITIAL);
    for (int index = 0; index < input.length; index++) {
      int pairCode;
      // Past the end the next character counts as 0, so the last byte never starts a pair.
      int nextChar = index + 1 < input.length ? input[index + 1] : 0;
      switch (input[index]) {
        case '\r':
          pairCode = nextChar == '\n' ? 2 : 0;
          break;
        case '.':
          pairCode = nextChar == ' ' ? 3 : 0;
          break;
        case ',':
          pairCode = nextChar == ' ' ? 4 : 0;
          break;
        case ':':
          pairCode = nextChar == ' ' ? 5 : 0;
          break;
        default:
          pairCode = 0;
      }
      // The pair step consumes two bytes, so the index skips the second byte.
      if (pairCode > 0) {
        // We have one of the two-character pairs
        states = stepPairStates(states, index, pairCode);
        // Advance over next char
        index++;
      } else {
        states = stepStates(states, index);
      }
    }
    // With empty input the only state is INITIAL, so only the START token is emitted.
    return Collections.min(states, new Comparator<EncodeState>() {
      @Override
      public int compare(EncodeState lhs, EncodeState rhs) {
        return lhs.getBitCost() - rhs.getBitCost();
      }
    }).emit(input);
  }
}
