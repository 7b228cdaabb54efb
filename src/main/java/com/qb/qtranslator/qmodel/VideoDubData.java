/*
 * Android Parcelable record for one video dubbing entry: media and share URLs, a title and brief,
 * texts in a source and target language, a date, a flag and two int ids. writeToParcel and the
 * protected Parcel constructor must handle the fields in the same order and with the same types,
 * because Parcel reads are positional. CREATOR is the static hook Android uses to rebuild single
 * instances and arrays from a Parcel.
 */
package com.qb.qtranslator.qmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDubData implements Parcelable {
    /**
     * Public mutable fields. Strings start as empty strings, so an instance made with the no-arg
     * constructor has no null strings.
     */
    public  int _id=0;
    public  String videoUrl="";
    public  String audioUrl="";
    public  String coverUrl="";
    public  String musicUrl="";
    public  String iconUrl="";
    public  String shareIconUrl="";
    public  String shareImageUrl="";
    public  String shareVideoUrl="";
    public  String title="";
    public  String brief="";
    public  String sourceLang="";
    public  String targetLang="";
    public  String sourceText="";
    public  String targetText="";
    /**
     * No initializer, so the value is 0 until assigned.
     */
    public  long date; //日期
    public  int hot=0; //是否是热门
    public  int id=0;

    public VideoDubData(){

    }


    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor needing special marshalling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the wire layout: _id, fourteen strings, date, hot, id. Adding
        // or moving a field means changing the Parcel constructor the same way.
        dest.writeInt(this._id);
        dest.writeString(this.videoUrl);
        dest.writeString(this.audioUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.musicUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.shareIconUrl);
        dest.writeString(this.shareImageUrl);
        dest.writeString(this.shareVideoUrl);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeString(this.sourceLang);
        dest.writeString(this.targetLang);
        dest.writeString(this.sourceText);
        dest.writeString(this.targetText);
        dest.writeLong(this.date);
        dest.writeInt(this.hot);
        dest.writeInt(this.id);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; one mismatch would shift every later
     * value into the wrong field.
     */
    protected VideoDubData(Parcel in) {
        this._id = in.readInt();
        // readString returns null for a string written as null, so after a round trip a field may
        // be null even though it starts as an empty string.
        this.videoUrl = in.readString();
        this.audioUrl = in.readString();
        this.coverUrl = in.readString();
        this.musicUrl = in.readString();
        this.iconUrl = in.readString();
        this.shareIconUrl = in.readString();
        this.shareImageUrl = in.readString();
        this.shareVideoUrl = in.readString();
        this.title = in.readString();
        this.brief = in.readString();
        this.sourceLang = in.readString();
        this.targetLang = in.readString();
        this.sourceText = in.readString();
        this.targetText = in.readString();
        this.date = in.readLong();
        this.hot = in.readInt();
        this.id = in.readInt();
    }

    public static final Creator<VideoDubData> CREATOR = new Creator<VideoDubData>() {
        @Override
        public VideoDubData createFromParcel(Parcel source) {
            return new VideoDubData(source);
        }

        @Override
        public VideoDubData[] newArray(int size) {
            // Returns an array of nulls sized for the Parcel framework to fill.
            return new VideoDubData[size];
        }
    };
}
