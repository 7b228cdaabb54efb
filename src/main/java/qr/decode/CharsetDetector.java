/*
 * Guesses a charset name for decoded barcode bytes. A charset set in the hints wins outright.
 * Otherwise one pass over the bytes checks UTF-8, ISO-8859-1 and Shift_JIS validity side by side,
 * stopping once all three are ruled out, and gathers counts used to rank the survivors. UTF-8 wins
 * on a BOM or any multi-byte sequence. Shift_JIS wins on a Japanese platform default or a run of
 * three katakana or double-byte characters. The platform default is used when nothing fits.
 */
package qr.decode;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.DecodeHintType;

public final class CharsetDetector {
    private static final String defaultCharset = Charset.defaultCharset().name();
    /**
     * True when the platform default is Shift_JIS or EUC-JP, which later tips the choice toward
     * SJIS.
     */
    private static final boolean defaultIsJapanese = "SJIS".equalsIgnoreCase(defaultCharset) ||
            "EUC_JP".equalsIgnoreCase(defaultCharset);

    public static String guessEncoding(byte[] bytes, Map<DecodeHintType, ?> hints) {
        // First try hint
        if (hints != null) {
            // The cast throws ClassCastException if the hint value is not a String.
            String setting = (String) hints.get(DecodeHintType.CHARACTER_SET);
            if (setting != null) {
                return setting;
            }
        }

        int length = bytes.length;

        // Aggregate some heuristics about scannedData
        int isoHighOther = 0;
        // Needs at least four bytes, so three BOM bytes with nothing after them do not count as a
        // BOM.
        boolean hasUTF8Bom = bytes.length > 3 &&
                bytes[0] == (byte) 0xEF &&
                bytes[1] == (byte) 0xBB &&
                bytes[2] == (byte) 0xBF;

        boolean canBeISO88591 = true;
        boolean canBeShiftJIS = true;

        // Buffer run count
        int sjisLeftChar = 0;
        int sjisKatakanaChars = 0;
        int sjisCurKatakanaWordLength = 0;
        int sjisCurDoubleBytesWordLength = 0;
        int sjisMaxKatakanaWordLength = 0;
        int sjisMaxDoubleBytesWordLength = 0;

        boolean canBeUTF8 = true;
        int utf8TwoChar = 0;
        int utf8ThreeChar = 0;
        int utf8FourChar = 0;
        int utf8LeftChar = 0;

        // Stops early once every candidate encoding has been ruled out, leaving the counters as
        // they were.
        for (int i = 0; i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {

            int value = bytes[i] & 0xFF;

            // UTF-8 stuff
            if (canBeUTF8) {
                // utf8LeftChar counts the continuation bytes still expected; any byte with the top
                // bit set is accepted as one, and a byte with that bit clear ends the UTF-8
                // candidacy.
                if (utf8LeftChar > 0) {
                    if ((value & 0x80) != 0) {
                        --utf8LeftChar;
                    } else {
                        canBeUTF8 = false;
                    }
                } else {
                    // A lead byte 10xxxxxx is invalid, 110 expects one more byte, 1110 two, 11110
                    // three, and 11111 is rejected; for example 0xE4 sets utf8LeftChar to 2 and
                    // counts a three-byte character.
                    if ((value & 0x80) != 0) {
                        if ((value & 0x40) == 0) {
                            canBeUTF8 = false;
                        } else {
                            utf8LeftChar++;
                            if ((value & 0x20) == 0) {
                                utf8TwoChar++;
                            } else {
                                utf8LeftChar++;
                                if ((value & 0x10) == 0) {
                                    utf8ThreeChar++;
                                } else {
                                    utf8LeftChar++;
                                    if ((value & 0x08) == 0) {
                                        utf8FourChar++;
                                    } else {
                                        canBeUTF8 = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // ISO-8859-1 stuff
            if (canBeISO88591) {
                // Bytes 0x80 to 0x9F are C1 control codes and rule out ISO-8859-1, while 0xA0 to
                // 0xBF plus 0xD7 and 0xF7 are counted as uncommon non-letter symbols.
                if (value > 0x7F && value < 0xA0) {
                    canBeISO88591 = false;
                } else if (value > 0x9F) {
                    if (value < 0xC0 || value == 0xD7 || value == 0xF7) {
                        isoHighOther++;
                    }
                }
            }

            // Shift_JIS stuff
            if (canBeShiftJIS) {
                // A pending trail byte must lie in 0x40 to 0xFC and must not be 0x7F.
                if (sjisLeftChar > 0) {
                    if (value < 0x40 || value == 0x7F || value > 0xFC) {
                        canBeShiftJIS = false;
                    } else {
                        --sjisLeftChar;
                    }
                } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
                    // 0x80, 0xA0 and anything above 0xEF cannot start a Shift_JIS character.
                    canBeShiftJIS = false;
                } else if (value > 0xA0 && value < 0xE0) {
                    // 0xA1 to 0xDF are single-byte half-width katakana; each one lengthens the
                    // katakana run and resets the double-byte run.
                    sjisKatakanaChars++;
                    sjisCurKatakanaWordLength++;
                    sjisCurDoubleBytesWordLength = 0;
                    if (sjisCurKatakanaWordLength > sjisMaxKatakanaWordLength) {
                        sjisMaxKatakanaWordLength = sjisCurKatakanaWordLength;
                    }
                } else if (value > 0x7F) {
                    // Any other high byte starts a double-byte character and expects one trail
                    // byte.
                    sjisLeftChar++;
                    sjisCurDoubleBytesWordLength++;
                    sjisCurKatakanaWordLength = 0;
                    if (sjisCurDoubleBytesWordLength > sjisMaxDoubleBytesWordLength) {
                        sjisMaxDoubleBytesWordLength = sjisCurDoubleBytesWordLength;
                    }
                } else {
                    // ASCII bytes end both runs.
                    sjisCurKatakanaWordLength = 0;
                    sjisCurDoubleBytesWordLength = 0;
                }
            }
        }

        // A sequence cut off by the end of the data rules out that encoding.
        if (canBeUTF8 && utf8LeftChar > 0) {
            canBeUTF8 = false;
        }
        if (canBeShiftJIS && sjisLeftChar > 0) {
            canBeShiftJIS = false;
        }

        // Easy -  if there is BOM or at least 1 valid not-single byte character (and no evidence it can't be UTF-8), done
        if (canBeUTF8 && (hasUTF8Bom || utf8TwoChar + utf8ThreeChar + utf8FourChar > 0)) {
            return "UTF8";
        }

        // For example, three consecutive bytes in 0xA1 to 0xDF give a katakana run of 3 and select
        // SJIS.
        if (canBeShiftJIS && (defaultIsJapanese ||
                (sjisMaxKatakanaWordLength >= 3 || sjisMaxDoubleBytesWordLength >= 3))) {
            return "SJIS";
        }

        // Both possible: prefer ISO-8859-1 unless the data looks like a two-character katakana word
        // or contains many uncommon high bytes
        if(canBeISO88591 && canBeShiftJIS){
            // Exactly two katakana bytes in total, forming a single run such as 0xB1 0xB2 amid
            // ASCII, are taken as Japanese.
            boolean isJapanese = sjisMaxKatakanaWordLength == 2 && sjisKatakanaChars == 2;
            // Otherwise ISO-8859-1 wins while uncommon high bytes make up under a tenth of the
            // data; one such byte in 20 gives 10 < 20.
            if (!isJapanese && isoHighOther * 10 < length) {
                return "ISO8859_1";
            }
            return "SJIS";
        }

        // Otherwise try ISO-8859-1, Shift_JIS and UTF-8 in turn, then the platform default
        if(canBeISO88591){
            return "ISO8859_1";
        }
        if(canBeShiftJIS){
            return "SJIS";
        }
        if(canBeUTF8){
            return "UTF8";
        }

        // Reached only when all three candidates were ruled out.
        return defaultCharset;
    }
}
