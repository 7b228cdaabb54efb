/*
 * Holds one PIC_CHAPTER_GD row as a bean. Its fields are an id, chapterId, two byte arrays
 * (mAppPicDictChapter and mLogoImage), the int mFav and five more strings. Its getters and setters
 * read and write the fields directly, with no checks or conversion.
 */
package dao;

/**
 * Entity mapped to table "PIC_CHAPTER_GD" (a picture-dictionary chapter).
 */
public class PicChapterGD {
    /**
     * Boxed, so null until an id is set; mFav, a primitive, reads 0 instead.
     */
    private Long mID;
    private String chapterId;
    private byte[] mAppPicDictChapter;
    private int mFav;
    private String mSourceTitle;
    private String mTargetTitle;
    private String mSource;
    private String mTarget;
    private byte[] mLogoImage;
    private String mDictProvider;

    public PicChapterGD() {
    }

    /**
     * Takes all ten fields in declaration order; six of them are Strings and two are byte arrays,
     * so swapping two of the same type still compiles.
     */
    public PicChapterGD(Long mID, String chapterId, byte[] mAppPicDictChapter, int mFav, String mSourceTitle, String mTargetTitle, String mSource, String mTarget, byte[] mLogoImage, String mDictProvider) {
        this.mID = mID;
        this.chapterId = chapterId;
        this.mAppPicDictChapter = mAppPicDictChapter;
        this.mFav = mFav;
        this.mSourceTitle = mSourceTitle;
        this.mTargetTitle = mTargetTitle;
        this.mSource = mSource;
        this.mTarget = mTarget;
        this.mLogoImage = mLogoImage;
        this.mDictProvider = mDictProvider;
    }

    public Long getId() {
        return mID;
    }

    public void setId(Long mID) {
        this.mID = mID;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Returns the stored array itself, not a copy, so a change to its bytes changes this entity
     * too; the same holds for getMLogoImage and for both setters, which keep the caller's array.
     */
    public byte[] getMAppPicDictChapter() {
        return mAppPicDictChapter;
    }

    public void setMAppPicDictChapter(byte[] mAppPicDictChapter) {
        this.mAppPicDictChapter = mAppPicDictChapter;
    }

    public int getMFav() {
        return mFav;
    }

    public void setMFav(int mFav) {
        this.mFav = mFav;
    }

    public String getMSourceTitle() {
        return mSourceTitle;
    }

    public void setMSourceTitle(String mSourceTitle) {
        this.mSourceTitle = mSourceTitle;
    }

    public String getMTargetTitle() {
        return mTargetTitle;
    }

    public void setMTargetTitle(String mTargetTitle) {
        this.mTargetTitle = mTargetTitle;
    }

    public String getMSource() {
        return mSource;
    }

    public void setMSource(String mSource) {
        this.mSource = mSource;
    }

    public String getMTarget() {
        return mTarget;
    }

    public void setMTarget(String mTarget) {
        this.mTarget = mTarget;
    }

    public byte[] getMLogoImage() {
        return mLogoImage;
    }

    public void setMLogoImage(byte[] mLogoImage) {
        this.mLogoImage = mLogoImage;
    }

    public String getMDictProvider() {
        return mDictProvider;
    }

    public void setMDictProvider(String mDictProvider) {
        this.mDictProvider = mDictProvider;
    }
}
