/*
 * Counts translation uses per signed-in Parse user, both locally and in a remote
 * "TranslateCountStatistics" row. The public add methods check their inputs and pass a type label
 * to recordUsage. recordUsage first bumps a local SharedPrefs counter keyed by type and username,
 * then finds or creates the user's remote row and increments the column with the type's name.
 */
package app.statistics;

import android.text.TextUtils;

import com.parse.FindCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.List;

import org.json.JSONObject;

import logging.Logger;

/**
 * 描述：
 *  翻译类型统计
 */
public class TranslateStatistics {

    /**
     * Does nothing at all without a current Parse user, so neither the local nor the remote
     * counter changes.
     */
    private static void recordUsage(String data,final String type){
        final ParseUser parseUser = ParseUser.getCurrentUser();
        if(parseUser == null){
            return;
        }
        if (!TextUtils.isEmpty(type)) {
            // The local counter is bumped before the remote query, so it still goes up when the
            // query later fails.
            int count = SharedPrefsUtil.getInstance().getInt2(buildStatKey(type));
            SharedPrefsUtil.getInstance().putInt(buildStatKey(type),count+1);
        }
        // The row is matched by userid equal to the username. When several rows match, only the
        // first is incremented.
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("TranslateCountStatistics");
        parseQuery.whereEqualTo("userid", parseUser.getUsername());
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException exception) {
                // A null list (query error) skips the remote update entirely.
                if(list != null){
                    ParseObject parseObject = null;
                    if(list.size() != 0){
                        parseObject = list.get(0);
                    }
                    if(parseObject == null){
                        parseObject = ParseObject.create("TranslateCountStatistics");
                        parseObject.put("userid", parseUser.getUsername());
                        // A new row gets an ACL limited to the current user.
                        parseObject.setACL(new ParseACL(parseUser));
                    }
                    // The column name is the type itself, such as "word" or "photo", so each type
                    // has its own counter.
                    parseObject.increment(type);
                    parseObject.saveInBackground();
                }
            }
        });
    }

    /**
     * Records an "interpretation" use with no input check.
     */
    public static void addInterpretation(){
        Logger.log("addInterpretation", "TranslateCountStatistics.java", "addInterpretation", 79);
        recordUsage(null,"interpretation");
    }

    /**
     * Records a "photo" use only when both language codes are non-empty.
     */
    public static void addPhoto(String srcLang, String tgtLang) {
        Logger.log("addPhoto", "TranslateCountStatistics.java", "addPhoto", 61);
        if (!TextUtils.isEmpty(srcLang) && !TextUtils.isEmpty(tgtLang)) {
            JSONObject json = new JSONObject();
            try {
                json.put("srcLang", srcLang);
                json.put("tgtLang", tgtLang);
            }
            catch(Exception e) {
                Logger.log(e.getMessage(), "TranslateCountStatistics.java", "addPhoto", 70);
            }
            TranslateStatistics.recordUsage(json.toString(), "photo");
        }
    }

    /**
     * Records a "sentence" use only when all four strings are non-empty.
     */
    public static void addSentence(String srcText, String srcLang, String tgtText, String tgtLang) {
        Logger.log("addSentence: " + srcText, "TranslateCountStatistics.java", "addSentence", 40);
        if(!TextUtils.isEmpty(srcText) && !TextUtils.isEmpty(srcLang) && !TextUtils.isEmpty(tgtText) && !TextUtils.isEmpty(tgtLang)) {
            JSONObject json = new JSONObject();
            try {
                json.put("srcText", srcText);
                json.put("srcLang", srcLang);
                json.put("tgtText", tgtText);
                json.put("tgtLang", tgtLang);
            }
            catch(Exception e) {
                Logger.log(e.getMessage(), "TranslateCountStatistics.java", "addSentence", 52);
            }
            TranslateStatistics.recordUsage(json.toString(), "sentence");
        }
    }

    public static void addWord(String word){
        Logger.log(("addWord : " + word),"TranslateCountStatistics.java","addWord",32);
        if(!TextUtils.isEmpty(word)) {
            TranslateStatistics.recordUsage(word,"word");
        }
    }

    /**
     * Builds a fixed prefix, then type, a dot and the username, for example prefix + "word.u1" for
     * user u1. With no current user the key ends in "word." instead.
     */
    private static String buildStatKey(String type){
        String username = "";
        ParseUser currentUser = ParseUser.getCurrentUser();
        StringBuilder builder = new StringBuilder("com.tencent.translator.statistics.");
        builder.append(type);
        builder.append(".");
        if(currentUser != null)username = currentUser.getUsername();
        builder.append(username);
        return builder.toString();
    }
}
