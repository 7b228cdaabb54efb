/*
 * Holds one DICTIONARY_GD row: a boxed id, null until set, and the word, each with a plain getter
 * and setter.
 */
package dao;

/**
 * Entity mapped to table "DICTIONARY_GD" (one word).
 */
public class DictionaryGD {
    private Long mID;
    private String mWord;

    public DictionaryGD() {
    }

    public DictionaryGD(Long mID, String mWord) {
        this.mID = mID;
        this.mWord = mWord;
    }

    public Long getId() {
        return mID;
    }

    public void setId(Long mID) {
        this.mID = mID;
    }

    public String getWord() {
        return mWord;
    }

    public void setWord(String mWord) {
        this.mWord = mWord;
    }
}
