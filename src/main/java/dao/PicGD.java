/*
 * Holds one PIC_GD row as a bean: a boxed id, the string mPicID, the bytes in mData and the
 * strings mTitle and mSubtitle, each with a getter and setter.
 */
package dao;

/**
 * Entity mapped to table "PIC_GD" (a cached picture).
 */
public class PicGD {
    /**
     * Boxed Long, so null until an id is set.
     */
    private Long mID;
    private String mPicID;
    private byte[] mData;
    private String mTitle;
    private String mSubtitle;

    public PicGD() {
    }

    public PicGD(Long mID, String mPicID, byte[] mData, String mTitle, String mSubtitle) {
        this.mID = mID;
        this.mPicID = mPicID;
        this.mData = mData;
        this.mTitle = mTitle;
        this.mSubtitle = mSubtitle;
    }

    public Long getId() {
        return mID;
    }

    public void setId(Long mID) {
        this.mID = mID;
    }

    public String getMPicID() {
        return mPicID;
    }

    public void setMPicID(String mPicID) {
        this.mPicID = mPicID;
    }

    /**
     * Hands out the stored array itself, so writing into it alters this entity; setMData likewise
     * keeps the caller's array rather than a copy.
     */
    public byte[] getMData() {
        return mData;
    }

    public void setMData(byte[] mData) {
        this.mData = mData;
    }

    public String getMTitle() {
        return mTitle;
    }

    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getMSubtitle() {
        return mSubtitle;
    }

    public void setMSubtitle(String mSubtitle) {
        this.mSubtitle = mSubtitle;
    }
}
