/*
 * Parcelable holder for one evaluated word: its text, its score and whether it is marked bad.
 * writeToParcel and the Parcel constructor share the order text, score, flag. toString renders the
 * same three values as a JSON object.
 */
package com.qb.qtranslator.business.follow;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class QTSpeechEvaluateWord implements Parcelable {

    private String text = "";
    private int score = 0;
    private boolean isBad = false;

    public QTSpeechEvaluateWord() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isBad() {
        return isBad;
    }

    public void setBad(boolean bad) {
        isBad = bad;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeInt(this.score);
        // The boolean is written as a byte, 1 or 0. On reading, any nonzero byte becomes true.
        dest.writeByte(this.isBad ? (byte) 1 : (byte) 0);
    }

    protected QTSpeechEvaluateWord(Parcel in) {
        this.text = in.readString();
        this.score = in.readInt();
        // Mirrors writeToParcel field by field. The byte read last is the flag.
        this.isBad = in.readByte() != 0;
    }

    public static final Parcelable.Creator<QTSpeechEvaluateWord> CREATOR = new Parcelable.Creator<QTSpeechEvaluateWord>() {
        @Override
        public QTSpeechEvaluateWord createFromParcel(Parcel source) {
            return new QTSpeechEvaluateWord(source);
        }

        @Override
        public QTSpeechEvaluateWord[] newArray(int size) {
            return new QTSpeechEvaluateWord[size];
        }
    };

    /**
     * Builds a flat JSON object such as {"text":"go","score":60,"isBad":false}. If put throws, the
     * exception is swallowed and the keys added so far are kept.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            jsonObject.put("score", score);
            jsonObject.put("isBad", isBad);
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
