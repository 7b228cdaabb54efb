/*
 * Holds one TRANSLATION_GD row as a bean, with a getter and setter per field. The long constructor
 * sets the nineteen stored fields together; three more fields live only on the object. Four stored
 * fields are byte arrays and several are ints whose values nothing here checks. The getters and
 * setters neither copy nor validate anything.
 */
package dao;

/**
 * Entity mapped to table "TRANSLATION_GD" (one translation, history and favourite flags).
 */
public class TranslationRecord {
    /**
     * Boxed, so null until the record has an id; the int fields read 0 when never set.
     */
    private Long mID;
    private String mSrcText;
    private String mTargetText;
    private int mSrcLang;
    private int mTargetLang;
    /**
     * mUUID and mUTCTime are plain strings: no format is parsed or checked here.
     */
    private String mUUID;
    private String mUTCTime;
    private int mUseList;
    private int mFav;
    /**
     * mUseList, mFav and mSearchHistory are ints with no range enforced in this class; any value
     * set is kept as is.
     */
    private int mSearchHistory;
    private byte[] mDictEntry;
    private byte[] mCategroyIDs;
    private String mChapterId;
    /**
     * An ordinary stored int: getHashCode does not override Object.hashCode, so equals and
     * hashCode on a record stay those of Object, by identity.
     */
    private int mHashCode;
    private String mDetailId;
    private byte[] mMatchCategory;
    private String mMatchItemId;
    /**
     * Raw bytes; nothing in this class decodes them into a response object.
     */
    private byte[] mAppTextTranslateRspBytes;
    /**
     * Kept as a free string; the class does not restrict which values it takes.
     */
    private String mEntityType;
    /** Not a column: kept on the record only while it lives. */
    private String mTargetExtra;
    /** Not a column. */
    private int mTempFlag;
    /** Not a column. */
    private int mUseCount;

    /**
     * Leaves every field at null or 0; callers then fill it through the setters.
     */
    public TranslationRecord() {
    }

    /**
     * Takes the nineteen stored fields in declaration order and leaves mTargetExtra, mTempFlag and
     * mUseCount at null and 0, so a record built this way starts without them; with this many
     * parameters of the same type, a swapped pair still compiles.
     */
    public TranslationRecord(Long mID, String mSrcText, String mTargetText, int mSrcLang, int mTargetLang, String mUUID, String mUTCTime, int mUseList, int mFav, int mSearchHistory, byte[] mDictEntry, byte[] mCategroyIDs, String mChapterId, int mHashCode, String mDetailId, byte[] mMatchCategory, String mMatchItemId, byte[] mAppTextTranslateRspBytes, String mEntityType) {
        this.mID = mID;
        this.mSrcText = mSrcText;
        this.mTargetText = mTargetText;
        this.mSrcLang = mSrcLang;
        this.mTargetLang = mTargetLang;
        this.mUUID = mUUID;
        this.mUTCTime = mUTCTime;
        this.mUseList = mUseList;
        this.mFav = mFav;
        this.mSearchHistory = mSearchHistory;
        this.mDictEntry = mDictEntry;
        this.mCategroyIDs = mCategroyIDs;
        this.mChapterId = mChapterId;
        this.mHashCode = mHashCode;
        this.mDetailId = mDetailId;
        this.mMatchCategory = mMatchCategory;
        this.mMatchItemId = mMatchItemId;
        this.mAppTextTranslateRspBytes = mAppTextTranslateRspBytes;
        this.mEntityType = mEntityType;
    }

    public Long getId() {
        return mID;
    }

    public void setId(Long mID) {
        this.mID = mID;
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

    public int getSrcLang() {
        return mSrcLang;
    }

    public void setSrcLang(int mSrcLang) {
        this.mSrcLang = mSrcLang;
    }

    public int getTargetLang() {
        return mTargetLang;
    }

    public void setTargetLang(int mTargetLang) {
        this.mTargetLang = mTargetLang;
    }

    public String getUuid() {
        return mUUID;
    }

    public void setUuid(String mUUID) {
        this.mUUID = mUUID;
    }

    public String getUtcTime() {
        return mUTCTime;
    }

    public void setUtcTime(String mUTCTime) {
        this.mUTCTime = mUTCTime;
    }

    public int getUseList() {
        return mUseList;
    }

    public void setUseList(int mUseList) {
        this.mUseList = mUseList;
    }

    public int getFav() {
        return mFav;
    }

    public void setFav(int mFav) {
        this.mFav = mFav;
    }

    public int getSearchHistory() {
        return mSearchHistory;
    }

    public void setSearchHistory(int mSearchHistory) {
        this.mSearchHistory = mSearchHistory;
    }

    /**
     * Returns the stored array itself, not a copy; writing into it changes this record, and the
     * same goes for the other three byte-array getters and their setters.
     */
    public byte[] getDictEntry() {
        return mDictEntry;
    }

    public void setDictEntry(byte[] mDictEntry) {
        this.mDictEntry = mDictEntry;
    }

    public byte[] getCategroyIds() {
        return mCategroyIDs;
    }

    public void setCategroyIds(byte[] mCategroyIDs) {
        this.mCategroyIDs = mCategroyIDs;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public void setChapterId(String mChapterId) {
        this.mChapterId = mChapterId;
    }

    public int getHashCode() {
        return mHashCode;
    }

    public void setHashCode(int mHashCode) {
        this.mHashCode = mHashCode;
    }

    public String getDetailId() {
        return mDetailId;
    }

    public void setDetailId(String mDetailId) {
        this.mDetailId = mDetailId;
    }

    public byte[] getMatchCategory() {
        return mMatchCategory;
    }

    public void setMatchCategory(byte[] mMatchCategory) {
        this.mMatchCategory = mMatchCategory;
    }

    public String getMatchItemId() {
        return mMatchItemId;
    }

    public void setMatchItemId(String mMatchItemId) {
        this.mMatchItemId = mMatchItemId;
    }

    public byte[] getAppTextTranslateRspBytes() {
        return mAppTextTranslateRspBytes;
    }

    public void setAppTextTranslateRspBytes(byte[] mAppTextTranslateRspBytes) {
        this.mAppTextTranslateRspBytes = mAppTextTranslateRspBytes;
    }

    public String getEntityType() {
        return mEntityType;
    }

    public void setEntityType(String mEntityType) {
        this.mEntityType = mEntityType;
    }

    public String getTargetExtra() {
        return mTargetExtra;
    }

    public void setTargetExtra(String mTargetExtra) {
        this.mTargetExtra = mTargetExtra;
    }

    public int getTempFlag() {
        return mTempFlag;
    }

    public void setTempFlag(int mTempFlag) {
        this.mTempFlag = mTempFlag;
    }

    public int getUseCount() {
        return mUseCount;
    }

    public void setUseCount(int mUseCount) {
        this.mUseCount = mUseCount;
    }
}
