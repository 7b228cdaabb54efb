/*
 * Holds one scored line of a speech evaluation: the line text, a float score and the list of
 * per-word results, encoded with JCE at tags 0, 1 and 2. Each list entry is a speechEvaluateWord
 * struct, so writing or reading a line recurses into its words and their phones. readFrom and
 * writeTo must agree on these tag numbers and types.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 口语评测行
 */
public final class speechEvaluateLines extends JceStruct implements Cloneable {

   /**
    * readFrom passes this list as the template for the tag 2 list; the static block gives it one
    * sample element so the decoder knows the element type.
    */
   static ArrayList<speechEvaluateWord> cache_words = new ArrayList<>();
   static {
      speechEvaluateWord word = new speechEvaluateWord();
      cache_words.add(word);
   }

   //行文本
   public String text;
   //行打分
   public float score;
   //行内单词
   public ArrayList<speechEvaluateWord> words;

   /**
    * words starts null, so a fresh line writes only text and score until words are set.
    */
   public speechEvaluateLines() {
      this.text = "";
      this.score = 0.0F;
      this.words = null;
   }

   public speechEvaluateLines(String text, float score, ArrayList<speechEvaluateWord> words) {
      this.text = text;
      this.score = score;
      this.words = words;
   }

   public String className() {
      return "QB.speechEvaluateLines";
   }

   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         return null;
      }
   }

   @Override
   public void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.text, "text");
      displayer.display(this.score, "score");
      displayer.display(this.words, "words");
   }

   /**
    * The boolean is true for every field but the last, marking that another value follows.
    */
   @Override
   public void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.displaySimple(this.text, true);
      displayer.displaySimple(this.score, true);
      displayer.displaySimple(this.words, false);
   }

   /**
    * score is compared through JceUtil.equals along with the nullable text and words, so two lines
    * are equal only if all three match.
    */
   @Override
   public boolean equals(Object o) {
      if(!(o instanceof speechEvaluateLines)) {
         return false;
      } else {
         speechEvaluateLines lines = (speechEvaluateLines)o;
         return JceUtil.equals(this.text, lines.text) && JceUtil.equals(this.score, lines.score) && JceUtil.equals(this.words, lines.words);
      }
   }

   public String fullClassName() {
      return "drabevia.QB.speechEvaluateLines";
   }

   public float getScore() {
      return this.score;
   }

   public String getText() {
      return this.text;
   }

   public ArrayList<speechEvaluateWord> getWords() {
      return this.words;
   }

   /**
    * Each call prints a stack trace and returns 0, so every line hashes to the same value.
    */
   @Override
   public int hashCode() {
      try {
         Exception exception = new Exception("Need define key first!");
         throw exception;
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   @Override
   public void readFrom(JceInputStream stream) {
      this.text = stream.readString(0, false);
      // The current score is passed as the fallback value if tag 1 is absent; after the default
      // constructor that value is 0.0.
      this.score = stream.read(this.score, 1, false);
      // The raw ArrayList cast is unchecked; the element type comes from the sample in
      // cache_words, not from the declared generic type.
      this.words = (ArrayList)stream.read(cache_words, 2, false);
   }

   public void setScore(float score) {
      this.score = score;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setWords(ArrayList<speechEvaluateWord> words) {
      this.words = words;
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      if(this.text != null) {
         stream.write(this.text, 0);
      }

      // score is a primitive, so it is always written, whereas the nullable text and words are
      // skipped when null.
      stream.write(this.score, 1);
      if(this.words != null) {
         stream.write(this.words, 2);
      }

   }
}
