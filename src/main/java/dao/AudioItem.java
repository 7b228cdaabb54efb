/*
 * Holds one SI_GD row as a plain bean: an id, mAudioName, mAudioTime, mSize, mSrcText and
 * mTargetText, each with a getter and setter that neither check nor convert the value.
 */
package dao;

/**
 * Entity mapped to table "SI_GD" (a simultaneous-interpretation recording).
 */
public class AudioItem {
    /**
     * Boxed, so it can stay null while the item has no id; mSize is a primitive and reads 0 when
     * never set.
     */
    private Long mID;
    private String mAudioName;
    private String mAudioTime;
    private long mSize;
    private String mSrcText;
    private String mTargetText;

    public AudioItem() {
    }

    /**
     * Four of the six parameters are Strings, so passing two of them in the wrong order still
     * compiles.
     */
    public AudioItem(Long mID, String mAudioName, String mAudioTime, long mSize, String mSrcText, String mTargetText) {
        this.mID = mID;
        this.mAudioName = mAudioName;
        this.mAudioTime = mAudioTime;
        this.mSize = mSize;
        this.mSrcText = mSrcText;
        this.mTargetText = mTargetText;
    }

    public Long getId() {
        return mID;
    }

    public void setId(Long mID) {
        this.mID = mID;
    }

    public String getAudioName() {
        return mAudioName;
    }

    public void setAudioName(String mAudioName) {
        this.mAudioName = mAudioName;
    }

    public String getAudioTime() {
        return mAudioTime;
    }

    public void setAudioTime(String mAudioTime) {
        this.mAudioTime = mAudioTime;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }

    public String getSrcText() {
        return mSrcText;
    }

    public void setSrcText(String mSrcText) {
        this.mSrcText = mSrcText;
    }

    public String getTargetText() {
        return mTargetText;
    }

    public void setTargetText(String mTargetText) {
        this.mTargetText = mTargetText;
    }
}
