/*
 * Carries an extended speech evaluation request: reference text, audio bytes with a declared
 * length, language and type settings, a session id, a sequence number, an optional list of
 * per-word weights, an upload flag and a signature string, encoded as JCE tags 0 to 12. writeTo
 * and readFrom walk the same tags in the same order; null objects are left out on writing, while
 * every numeric field is always written. Static templates, filled once at class load, give
 * readFrom the array type and the list element type. Compared with AppSpeechEvaluateReq, tag 3
 * here is audioLength, which shifts lang and every later field up by one, so the two layouts
 * differ from tag 3 onward.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppSpeechEvaluateReqV2 extends JceStruct implements Cloneable
{
  static byte[] audioTemplate;
  /**
   * Holds one EvaluateWordWeight so that readFrom can decode tag 10 as a list of that element
   * type.
   */
  static ArrayList<EvaluateWordWeight> weightsTemplate;
  public byte[] audio;
  public int audioFormat;
  public int audioLength;
  public String lang;
  public byte needUpload;
  public byte posBits;
  public String prefer;
  public int seq;
  public String sessionUuid;
  public String signature;
  public String text;
  public String type;
  public ArrayList<EvaluateWordWeight> weights;
  
  /**
   * Defaults match AppSpeechEvaluateReq where the fields overlap, plus audioLength -1, needUpload
   * 0, an empty signature and null weights.
   */
  public AppSpeechEvaluateReqV2()
  {
    this.text = "";
    this.audio = null;
    this.audioFormat = 0;
    this.audioLength = -1;
    this.lang = "en";
    this.prefer = "";
    this.type = "sentence_follow";
    this.sessionUuid = "";
    this.posBits = 5;
    this.seq = -1;
    this.weights = null;
    this.needUpload = 0;
    this.signature = "";
  }
  
  /**
   * Every default is assigned and then replaced by its argument, so a null weights, signature or
   * other object argument stays null and is omitted by writeTo.
   */
  public AppSpeechEvaluateReqV2(String text, byte[] audio, int audioFormat, int audioLength, String lang, String prefer, String type, String sessionUuid, byte posBits, int seq, ArrayList<EvaluateWordWeight> weights, byte needUpload, String signature)
  {
    this.text = "";
    this.audio = null;
    this.audioFormat = 0;
    this.audioLength = -1;
    this.lang = "en";
    this.prefer = "";
    this.type = "sentence_follow";
    this.sessionUuid = "";
    this.posBits = 5;
    this.seq = -1;
    this.weights = null;
    this.needUpload = 0;
    this.signature = "";
    this.text = text;
    this.audio = audio;
    this.audioFormat = audioFormat;
    this.audioLength = audioLength;
    this.lang = lang;
    this.prefer = prefer;
    this.type = type;
    this.sessionUuid = sessionUuid;
    this.posBits = posBits;
    this.seq = seq;
    this.weights = weights;
    this.needUpload = needUpload;
    this.signature = signature;
  }
  
  public String className()
  {
    return "QB.AppSpeechEvaluateReqV2";
  }
  
  /**
   * Object.clone copies references only, so the clone shares the audio array and the weights list
   * with the original; the catch path returns null.
   */
  public Object clone()
  {
    try
    {
      Object cloned = super.clone();
      return cloned;
    }
    catch (CloneNotSupportedException e) {}
    return null;
  }
  
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.text, "text");
    displayer.display(this.audio, "audio");
    displayer.display(this.audioFormat, "audioFormat");
    displayer.display(this.audioLength, "audioLength");
    displayer.display(this.lang, "lang");
    displayer.display(this.prefer, "prefer");
    displayer.display(this.type, "type");
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.posBits, "posBits");
    displayer.display(this.seq, "seq");
    displayer.display(this.weights, "weights");
    displayer.display(this.needUpload, "needUpload");
    displayer.display(this.signature, "signature");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.text, true);
    displayer.displaySimple(this.audio, true);
    displayer.displaySimple(this.audioFormat, true);
    displayer.displaySimple(this.audioLength, true);
    displayer.displaySimple(this.lang, true);
    displayer.displaySimple(this.prefer, true);
    displayer.displaySimple(this.type, true);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.posBits, true);
    displayer.displaySimple(this.seq, true);
    displayer.displaySimple(this.weights, true);
    displayer.displaySimple(this.needUpload, true);
    // signature, the last field, passes false, so no separator follows it; each of the twelve
    // fields before it passes true.
    displayer.displaySimple(this.signature, false);
  }
  
  /**
   * All thirteen fields are compared in order through JceUtil.equals, and the first mismatch ends
   * the check with false.
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof AppSpeechEvaluateReqV2)) {
      return false;
    }
    AppSpeechEvaluateReqV2 other = (AppSpeechEvaluateReqV2)o;
    return (JceUtil.equals(this.text, other.text)) && (JceUtil.equals(this.audio, other.audio)) && (JceUtil.equals(this.audioFormat, other.audioFormat)) && (JceUtil.equals(this.audioLength, other.audioLength)) && (JceUtil.equals(this.lang, other.lang)) && (JceUtil.equals(this.prefer, other.prefer)) && (JceUtil.equals(this.type, other.type)) && (JceUtil.equals(this.sessionUuid, other.sessionUuid)) && (JceUtil.equals(this.posBits, other.posBits)) && (JceUtil.equals(this.seq, other.seq)) && (JceUtil.equals(this.weights, other.weights)) && (JceUtil.equals(this.needUpload, other.needUpload)) && (JceUtil.equals(this.signature, other.signature));
  }
  
  public String fullClassName()
  {
    return "drabevia.QB.AppSpeechEvaluateReqV2";
  }
  
  public byte[] getAudio()
  {
    return this.audio;
  }
  
  public int getAudioFormat()
  {
    return this.audioFormat;
  }
  
  public int getAudioLength()
  {
    return this.audioLength;
  }
  
  public String getLang()
  {
    return this.lang;
  }
  
  public byte getNeedUpload()
  {
    return this.needUpload;
  }
  
  public byte getPosBits()
  {
    return this.posBits;
  }
  
  public String getPrefer()
  {
    return this.prefer;
  }
  
  public int getSeq()
  {
    return this.seq;
  }
  
  public String getSessionUuid()
  {
    return this.sessionUuid;
  }
  
  public String getSignature()
  {
    return this.signature;
  }
  
  public String getText()
  {
    return this.text;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public ArrayList<EvaluateWordWeight> getWeights()
  {
    return this.weights;
  }
  
  /**
   * The exception is created, thrown and caught at once, so each call prints a stack trace and
   * returns 0; every instance therefore lands in the same hash bucket.
   */
  public int hashCode()
  {
    try
    {
      Exception e = new Exception("Need define key first!");
      throw e;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  /**
   * Each tag must match writeTo. Numeric reads pass the current value as their fallback, so
   * reading input without tag 3 into a new object keeps audioLength at -1, and input without tag
   * 11 keeps needUpload at 0.
   */
  public void readFrom(JceInputStream stream)
  {
    this.text = stream.readString(0, false);
    this.audio = stream.read(audioTemplate, 1, false);
    this.audioFormat = stream.read(this.audioFormat, 2, false);
    this.audioLength = stream.read(this.audioLength, 3, false);
    this.lang = stream.readString(4, false);
    this.prefer = stream.readString(5, false);
    this.type = stream.readString(6, false);
    this.sessionUuid = stream.readString(7, false);
    this.posBits = stream.read(this.posBits, 8, false);
    this.seq = stream.read(this.seq, 9, false);
    // The raw cast removes the generic check, so the list's element type depends only on
    // weightsTemplate holding an EvaluateWordWeight.
    this.weights = ((ArrayList)stream.read(weightsTemplate, 10, false));
    this.needUpload = stream.read(this.needUpload, 11, false);
    this.signature = stream.readString(12, false);
  }
  
  public void setAudio(byte[] audio)
  {
    this.audio = audio;
  }
  
  public void setAudioFormat(int audioFormat)
  {
    this.audioFormat = audioFormat;
  }
  
  public void setAudioLength(int audioLength)
  {
    this.audioLength = audioLength;
  }
  
  public void setLang(String lang)
  {
    this.lang = lang;
  }
  
  public void setNeedUpload(byte needUpload)
  {
    this.needUpload = needUpload;
  }
  
  public void setPosBits(byte posBits)
  {
    this.posBits = posBits;
  }
  
  public void setPrefer(String prefer)
  {
    this.prefer = prefer;
  }
  
  public void setSeq(int seq)
  {
    this.seq = seq;
  }
  
  public void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }
  
  public void setSignature(String signature)
  {
    this.signature = signature;
  }
  
  public void setText(String text)
  {
    this.text = text;
  }
  
  public void setType(String type)
  {
    this.type = type;
  }
  
  public void setWeights(ArrayList<EvaluateWordWeight> weights)
  {
    this.weights = weights;
  }
  
  /**
   * Tags 2, 3, 8, 9 and 11 are primitives and always written; the other tags are written only when
   * their field is non-null.
   */
  public void writeTo(JceOutputStream stream)
  {
    if (this.text != null) {
      stream.write(this.text, 0);
    }
    if (this.audio != null) {
      stream.write(this.audio, 1);
    }
    stream.write(this.audioFormat, 2);
    stream.write(this.audioLength, 3);
    if (this.lang != null) {
      stream.write(this.lang, 4);
    }
    if (this.prefer != null) {
      stream.write(this.prefer, 5);
    }
    if (this.type != null) {
      stream.write(this.type, 6);
    }
    if (this.sessionUuid != null) {
      stream.write(this.sessionUuid, 7);
    }
    stream.write(this.posBits, 8);
    stream.write(this.seq, 9);
    // A null list is omitted, so a reader finds tag 10 absent, while an empty non-null list is
    // still written.
    if (this.weights != null) {
      stream.write(this.weights, 10);
    }
    stream.write(this.needUpload, 11);
    if (this.signature != null) {
      stream.write(this.signature, 12);
    }
  }
  
  /**
   * Runs once at class load, before any readFrom call. The single zero byte and the single default
   * EvaluateWordWeight are used only to carry types for decoding.
   */
  static
  {
    byte[] bytes = new byte[1];
    audioTemplate = bytes;
    bytes[0] = 0;
    weightsTemplate = new ArrayList<>();
    EvaluateWordWeight weight = new EvaluateWordWeight();
    weightsTemplate.add(weight);
  }
}
