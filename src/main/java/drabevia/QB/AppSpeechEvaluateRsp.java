/*
 * Holds one speech evaluation result and converts it to and from the Jce tagged binary format.
 * writeTo emits each of the twelve fields under a fixed numeric tag from 0 to 11, and readFrom
 * reads the same tags back, so the tag numbers in the two methods must stay in step. Tag 0
 * (errCode) is the only required tag. The rest are optional, and the numeric reads fall back to
 * the field's current value. display and displaySimple render the fields in tag order for logging,
 * and equals compares all twelve.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Jce响应包含类
 */
public final class AppSpeechEvaluateRsp extends JceStruct
        implements Cloneable {
    // Template element telling the Jce reader which type the list holds
    static ArrayList<speechEvaluateLines> cachedLines = new ArrayList<>();

    static {
        // Every readFrom call, from every instance, passes this same list to the reader, so its
        // one default element is added here once at class load instead of per object.
        cachedLines.add(new speechEvaluateLines());
    }

    /**
     * Tag 0, the only field readFrom decodes as required.
     */
    public int errCode;
    public String errMsg;
    public float score;
    public ArrayList<speechEvaluateLines> lines;
    public int stars;
    public String evaluateKey;
    public float fluency;
    public float integrity;
    public float pronunciation;
    public String sessionUuid;
    public int evaStatus;
    public int seq;

  /**
   * Strings start as "" and lines as null. Since writeTo skips only null references, a default
   * object writes empty strings under tags 1, 5 and 9 but leaves tag 3 out entirely.
   */
  public AppSpeechEvaluateRsp() {
    this.errCode = 0;
    this.errMsg = "";
    this.score = 0.0F;
    this.lines = null;
    this.stars = 0;
    this.evaluateKey = "";
    this.fluency = 0.0F;
    this.integrity = 0.0F;
    this.pronunciation = 0.0F;
    this.sessionUuid = "";
    this.evaStatus = 0;
    // Starts at -1 rather than 0. A new object decoded from a message lacking tag 11 keeps this
    // -1, because readFrom passes the current value as the fallback.
    this.seq = -1;
  }
  
  /**
   * Arguments are stored as given, including null strings and the caller's own list reference;
   * writeTo later omits the tag of any null string or list.
   */
  public AppSpeechEvaluateRsp(int errCode, String errMsg, float score, ArrayList<speechEvaluateLines> lines, int stars, String evaluateKey, float fluency, float integrity, float pronunciation, String sessionUuid, int evaStatus, int seq)
  {
    this.errCode = errCode;
    this.errMsg = errMsg;
    this.score = score;
    this.lines = lines;
    this.stars = stars;
    this.evaluateKey = evaluateKey;
    this.fluency = fluency;
    this.integrity = integrity;
    this.pronunciation = pronunciation;
    this.sessionUuid = sessionUuid;
    this.evaStatus = evaStatus;
    this.seq = seq;
  }
  
  /**
   * Short name without the leading package segment that fullClassName includes.
   */
  public String className()
  {
    return "QB.AppSpeechEvaluateRsp";
  }
  
  public Object clone()
  {
    // The catch is empty, so if cloning fails the method returns null instead of throwing, and a
    // caller that casts the result receives null.
    Object result = null;
    try
    {
      Object o = super.clone();
      result = o;
    }
    catch (CloneNotSupportedException ex) {}
    return result;
  }
  
  public void display(StringBuilder builder, int level)
  {
    // One labelled entry per field, in the same order as the wire tags, indented by level.
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.errCode, "errCode");
    displayer.display(this.errMsg, "errMsg");
    displayer.display(this.score, "score");
    displayer.display(this.lines, "lines");
    displayer.display(this.stars, "stars");
    displayer.display(this.evaluateKey, "evaluateKey");
    displayer.display(this.fluency, "fluency");
    displayer.display(this.integrity, "integrity");
    displayer.display(this.pronunciation, "pronunciation");
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.evaStatus, "evaStatus");
    displayer.display(this.seq, "seq");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.errCode, true);
    displayer.displaySimple(this.errMsg, true);
    displayer.displaySimple(this.score, true);
    displayer.displaySimple(this.lines, true);
    displayer.displaySimple(this.stars, true);
    displayer.displaySimple(this.evaluateKey, true);
    displayer.displaySimple(this.fluency, true);
    displayer.displaySimple(this.integrity, true);
    displayer.displaySimple(this.pronunciation, true);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.evaStatus, true);
    // The flag is true for every field but this last one, so no separator trails the final seq
    // value.
    displayer.displaySimple(this.seq, false);
  }
  
  public boolean equals(Object other)
  {
    // A null argument fails instanceof, so it returns false without a separate null check.
    if (!(other instanceof AppSpeechEvaluateRsp)) {
      return false;
    }
    AppSpeechEvaluateRsp rsp = (AppSpeechEvaluateRsp)other;
    // The && chain stops at the first differing field; lines is compared as a whole list through
    // JceUtil.
    return (JceUtil.equals(this.errCode, rsp.errCode)) && (JceUtil.equals(this.errMsg, rsp.errMsg)) && (JceUtil.equals(this.score, rsp.score)) && (JceUtil.equals(this.lines, rsp.lines)) && (JceUtil.equals(this.stars, rsp.stars)) && (JceUtil.equals(this.evaluateKey, rsp.evaluateKey)) && (JceUtil.equals(this.fluency, rsp.fluency)) && (JceUtil.equals(this.integrity, rsp.integrity)) && (JceUtil.equals(this.pronunciation, rsp.pronunciation)) && (JceUtil.equals(this.sessionUuid, rsp.sessionUuid)) && (JceUtil.equals(this.evaStatus, rsp.evaStatus)) && (JceUtil.equals(this.seq, rsp.seq));
  }
  
  public String fullClassName()
  {
    return "drabevia.QB.AppSpeechEvaluateRsp";
  }
  
  public int getErrCode()
  {
    return this.errCode;
  }
  
  public String getErrMsg()
  {
    return this.errMsg;
  }
  
  public int getEvaStatus()
  {
    return this.evaStatus;
  }
  
  public String getEvaluateKey()
  {
    return this.evaluateKey;
  }
  
  public float getFluency()
  {
    return this.fluency;
  }
  
  public float getIntegrity()
  {
    return this.integrity;
  }
  
  public ArrayList<speechEvaluateLines> getLines()
  {
    return this.lines;
  }
  
  public float getPronunciation()
  {
    return this.pronunciation;
  }
  
  public float getScore()
  {
    return this.score;
  }
  
  public int getSeq()
  {
    return this.seq;
  }
  
  public String getSessionUuid()
  {
    return this.sessionUuid;
  }
  
  public int getStars()
  {
    return this.stars;
  }
  
  // No key fields are defined, so hashing only reports an error and yields 0
  public int hashCode()
  {
    try
    {
      // The hash is the constant 0, so equal objects do share a hash as equals requires, but each
      // call also prints this exception's stack trace to standard error.
      throw new Exception("Need define key first!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public void readFrom(JceInputStream stream)
  {
    this.errCode = stream.read(this.errCode, 0, true);
    // readString gets no current value to fall back on, unlike the numeric reads around it, so the
    // constructor's empty string is not offered for an absent tag.
    this.errMsg = stream.readString(1, false);
    this.score = stream.read(this.score, 2, false);
    // The shared template supplies the element type, and the raw ArrayList cast accepts the
    // decoded list as the field's type.
    this.lines = ((ArrayList)stream.read(cachedLines, 3, false));
    this.stars = stream.read(this.stars, 4, false);
    this.evaluateKey = stream.readString(5, false);
    this.fluency = stream.read(this.fluency, 6, false);
    this.integrity = stream.read(this.integrity, 7, false);
    this.pronunciation = stream.read(this.pronunciation, 8, false);
    this.sessionUuid = stream.readString(9, false);
    this.evaStatus = stream.read(this.evaStatus, 10, false);
    this.seq = stream.read(this.seq, 11, false);
  }
  
  public void setErrCode(int errCode)
  {
    this.errCode = errCode;
  }
  
  public void setErrMsg(String errMsg)
  {
    this.errMsg = errMsg;
  }
  
  public void setEvaStatus(int evaStatus)
  {
    this.evaStatus = evaStatus;
  }
  
  public void setEvaluateKey(String evaluateKey)
  {
    this.evaluateKey = evaluateKey;
  }
  
  public void setFluency(float fluency)
  {
    this.fluency = fluency;
  }
  
  public void setIntegrity(float integrity)
  {
    this.integrity = integrity;
  }
  
  /**
   * Keeps the caller's list itself, so later changes to that list show up here and in the next
   * writeTo.
   */
  public void setLines(ArrayList<speechEvaluateLines> lines)
  {
    this.lines = lines;
  }
  
  public void setPronunciation(float pronunciation)
  {
    this.pronunciation = pronunciation;
  }
  
  public void setScore(float score)
  {
    this.score = score;
  }
  
  public void setSeq(int seq)
  {
    this.seq = seq;
  }
  
  public void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }
  
  public void setStars(int stars)
  {
    this.stars = stars;
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.errCode, 0);
    // Null strings and lists are skipped, so their tags are absent on the wire rather than written
    // empty.
    if (this.errMsg != null) {
      stream.write(this.errMsg, 1);
    }
    // Primitive fields have no null state and are written on every call, even when zero.
    stream.write(this.score, 2);
    if (this.lines != null) {
      stream.write(this.lines, 3);
    }
    stream.write(this.stars, 4);
    if (this.evaluateKey != null) {
      stream.write(this.evaluateKey, 5);
    }
    stream.write(this.fluency, 6);
    stream.write(this.integrity, 7);
    stream.write(this.pronunciation, 8);
    if (this.sessionUuid != null) {
      stream.write(this.sessionUuid, 9);
    }
    stream.write(this.evaStatus, 10);
    stream.write(this.seq, 11);
  }
}
