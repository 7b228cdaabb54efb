/*
 * Holds the result for one word within an evaluated line: the word text, a float score, a flag for
 * bad pronunciation and a list of phone results, mapped to JCE tags 0 to 3. speechEvaluateLines
 * keeps these in its tag 2 list, and each word in turn nests EvaluatePhone structs, so encoding a
 * line walks the whole tree. readFrom and writeTo must keep the same tag numbers and types.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 口语评测单词
 */
public final class speechEvaluateWord extends JceStruct implements Cloneable {

   /**
    * Template for the tag 3 list in readFrom; the one sample element added by the static block
    * tells the decoder to build EvaluatePhone entries.
    */
   static ArrayList<EvaluatePhone> cache_phones = new ArrayList<>();
   static {
      EvaluatePhone phone = new EvaluatePhone();
      cache_phones.add(phone);
   }

   //单词
   public String text;
   //分数
   public float score;
   //是否为坏音
   public boolean isBad;
   //音素内容
   public ArrayList<EvaluatePhone> phones;

   /**
    * phones starts null, so a fresh word writes text, score and isBad but no tag 3.
    */
   public speechEvaluateWord() {
      this.text = "";
      this.score = 0.0F;
      this.isBad = false;
      this.phones = null;
   }

   public speechEvaluateWord(String text, float score, boolean isBad, ArrayList<EvaluatePhone> phones) {
      this.text = text;
      this.score = score;
      this.isBad = isBad;
      this.phones = phones;
   }

   public String className() {
      return "QB.speechEvaluateWord";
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
      displayer.display(this.isBad, "isBad");
      displayer.display(this.phones, "phones");
   }

   /**
    * Every field but the last passes true, marking that another value follows.
    */
   @Override
   public void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.displaySimple(this.text, true);
      displayer.displaySimple(this.score, true);
      displayer.displaySimple(this.isBad, true);
      displayer.displaySimple(this.phones, false);
   }

   /**
    * All four fields must match, compared through JceUtil.equals, including the float score and
    * the boolean flag.
    */
   @Override
   public boolean equals(Object o) {
      if(!(o instanceof speechEvaluateWord)) {
         return false;
      } else {
         speechEvaluateWord word = (speechEvaluateWord)o;
         return JceUtil.equals(this.text, word.text) && JceUtil.equals(this.score, word.score) && JceUtil.equals(this.isBad, word.isBad) && JceUtil.equals(this.phones, word.phones);
      }
   }

   public String fullClassName() {
      return "drabevia.QB.speechEvaluateWord";
   }

   public boolean getIsBad() {
      return this.isBad;
   }

   public ArrayList<EvaluatePhone> getPhones() {
      return this.phones;
   }

   public float getScore() {
      return this.score;
   }

   public String getText() {
      return this.text;
   }

   /**
    * Each call prints a stack trace and returns 0, so every word hashes to the same value.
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
      // Both primitives pass their current values as fallbacks; after the default constructor
      // these are 0.0 and false when tags 1 and 2 are absent.
      this.score = stream.read(this.score, 1, false);
      this.isBad = stream.read(this.isBad, 2, false);
      // The unchecked raw cast relies on cache_phones to fix the element type of the decoded list.
      this.phones = (ArrayList)stream.read(cache_phones, 3, false);
   }

   public void setIsBad(boolean isBad) {
      this.isBad = isBad;
   }

   public void setPhones(ArrayList<EvaluatePhone> phones) {
      this.phones = phones;
   }

   public void setScore(float score) {
      this.score = score;
   }

   public void setText(String text) {
      this.text = text;
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      if(this.text != null) {
         stream.write(this.text, 0);
      }

      // score and isBad are primitives and are always written, while null text or phones leave
      // their tags out.
      stream.write(this.score, 1);
      stream.write(this.isBad, 2);
      if(this.phones != null) {
         stream.write(this.phones, 3);
      }

   }
}
