/*
 * Parcelable holder for a speech evaluation result: overall score, star count, evaluation key,
 * audio URL and a list of per-line results. writeToParcel and the Parcel constructor must keep the
 * same field order: audioUrl, score, lines, stars, evaluateKey. Any change to one has to be
 * mirrored in the other. CREATOR rebuilds instances through that constructor, and the lines are
 * rebuilt through QTSpeechEvaluateLines.CREATOR.
 */
package com.qb.qtranslator.business.follow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QTAppSpeechEvaluateRsp implements Parcelable {

    private int score = 0;
    /**
     * Stays null until setLines is called or the object is read from a Parcel.
     */
    private ArrayList<QTSpeechEvaluateLines> lines = null;
    private int stars = 0;
    private String evaluateKey = "";
    private String audioUrl;

    public QTAppSpeechEvaluateRsp() {
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEvaluateKey() {
        return evaluateKey;
    }

    public void setEvaluateKey(String evaluateKey) {
        this.evaluateKey = evaluateKey;
    }

    public ArrayList<QTSpeechEvaluateLines> getLines() {
        return lines;
    }

    public void setLines(ArrayList<QTSpeechEvaluateLines> lines) {
        this.lines = lines;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order written here is the order the Parcel constructor reads, one value after another.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audioUrl);
        dest.writeInt(this.score);
        // A null list is written as a null marker, so createTypedArrayList reads it back as null.
        dest.writeTypedList(this.lines);
        dest.writeInt(this.stars);
        dest.writeString(this.evaluateKey);
    }


    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reading them in a different
     * order would assign values to the wrong fields.
     */
    protected QTAppSpeechEvaluateRsp(Parcel in) {
        this.audioUrl = in.readString();
        this.score = in.readInt();
        this.lines = in.createTypedArrayList(QTSpeechEvaluateLines.CREATOR);
        this.stars = in.readInt();
        this.evaluateKey = in.readString();
    }

    public static final Parcelable.Creator<QTAppSpeechEvaluateRsp> CREATOR = new Parcelable.Creator<QTAppSpeechEvaluateRsp>() {
        @Override
        public QTAppSpeechEvaluateRsp createFromParcel(Parcel source) {
            return new QTAppSpeechEvaluateRsp(source);
        }

        @Override
        public QTAppSpeechEvaluateRsp[] newArray(int size) {
            return new QTAppSpeechEvaluateRsp[size];
        }
    };
}
