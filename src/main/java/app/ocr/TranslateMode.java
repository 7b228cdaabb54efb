/*
 * Translation modes, with separate in-progress states for word and AR translation.
 */
package app.ocr;

public enum TranslateMode {
    AR,
    OCR,
    WORD,
    WORD_TRANSLATING,
    AR_TRANSLATING,
}
