/*
 * Parcelable holder for one evaluated line: its text, its score and the per-word results.
 * writeToParcel and the Parcel constructor use the same order (text, score, words), and the words
 * are rebuilt through QTSpeechEvaluateWord.CREATOR. toString gives a JSON rendering of the line
 * for display or logging.
 */
package com.qb.qtranslator.business.follow;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class QTSpeechEvaluateLines implements Parcelable {

    private String text = "";
    private int score = 0;
    private ArrayList<QTSpeechEvaluateWord> words = null;

    public QTSpeechEvaluateLines() {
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

    public ArrayList<QTSpeechEvaluateWord> getWords() {
        return words;
    }

    public void setWords(ArrayList<QTSpeechEvaluateWord> words) {
        this.words = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the read order in the Parcel constructor: text, score, then the typed word list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeInt(this.score);
        dest.writeTypedList(this.words);
    }

    protected QTSpeechEvaluateLines(Parcel in) {
        this.text = in.readString();
        this.score = in.readInt();
        this.words = in.createTypedArrayList(QTSpeechEvaluateWord.CREATOR);
    }

    public static final Parcelable.Creator<QTSpeechEvaluateLines> CREATOR = new Parcelable.Creator<QTSpeechEvaluateLines>() {
        @Override
        public QTSpeechEvaluateLines createFromParcel(Parcel source) {
            return new QTSpeechEvaluateLines(source);
        }

        @Override
        public QTSpeechEvaluateLines[] newArray(int size) {
            return new QTSpeechEvaluateLines[size];
        }
    };

    /**
     * The words list is turned into a JSON string by Gson and stored as a string value, not as a
     * nested array, for example {"text":"hi","score":80,"words":"[...]"}. If put throws, the
     * exception is swallowed and whatever keys were already added are returned.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            jsonObject.put("score", score);
            jsonObject.put("words", new Gson().toJson(words));
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
