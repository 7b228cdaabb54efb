/*
 * Holds one speech evaluation result in a second layout and converts it to and from the Jce tagged
 * binary format, with fifteen fields on tags 0 to 14. Unlike AppSpeechEvaluateRsp it has no
 * evaluateKey, so every field from fluency onward sits one tag lower (fluency is tag 5 here, 6
 * there). It adds power, noise, signature and audioUrl on tags 11 to 14, so beyond tag 4 the same
 * tag carries a different field in each class. writeTo and readFrom must keep identical tag
 * numbers, and tag 0 is the only required one. display, displaySimple and equals walk all fields
 * in tag order.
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
public final class AppSpeechEvaluateRspV2 extends JceStruct
        implements Cloneable {
    // Template element telling the Jce reader which type the list holds
    static ArrayList<speechEvaluateLines> cachedLines = new ArrayList<>();

    static {
        // Filled once at class load. This list is separate from the one in AppSpeechEvaluateRsp,
        // though both hold a default speechEvaluateLines as their template.
        cachedLines.add(new speechEvaluateLines());
    }

    public int errCode;
    public String errMsg;
    public float score;
    public ArrayList<speechEvaluateLines> lines;
    public int stars;
    public float fluency;
    public float integrity;
    public float pronunciation;
    public String sessionUuid;
    public int evaStatus;
    public int seq;
    public float power;
    public int noise;
    public String signature;
    public String audioUrl;

  /**
   * Unlike AppSpeechEvaluateRsp, evaStatus starts at -1 here. A new object decoded from a message
   * without tag 9 therefore reports -1, where AppSpeechEvaluateRsp would keep 0.
   */
  public AppSpeechEvaluateRspV2() {
    this.errCode = 0;
    this.errMsg = "";
    this.score = 0.0F;
    this.lines = null;
    this.stars = 0;
    this.fluency = 0.0F;
    this.integrity = 0.0F;
    this.pronunciation = 0.0F;
    this.sessionUuid = "";
    this.evaStatus = -1;
    // seq also starts at -1, and because numeric reads fall back to the current value, a missing
    // tag 10 leaves it at -1.
    this.seq = -1;
    this.power = 0.0F;
    this.noise = 0;
    // signature and audioUrl default to "", so a default object still writes tags 13 and 14 as
    // empty strings.
    this.signature = "";
    this.audioUrl = "";
  }
  
  /**
   * Parameters follow tag order. Arguments are stored as given, and a null string or list simply
   * omits its tag in writeTo.
   */
  public AppSpeechEvaluateRspV2(int errCode, String errMsg, float score, ArrayList<speechEvaluateLines> lines, int stars, float fluency, float integrity, float pronunciation, String sessionUuid, int evaStatus, int seq, float power, int noise, String signature, String audioUrl)
  {
    this.errCode = errCode;
    this.errMsg = errMsg;
    this.score = score;
    this.lines = lines;
    this.stars = stars;
    this.fluency = fluency;
    this.integrity = integrity;
    this.pronunciation = pronunciation;
    this.sessionUuid = sessionUuid;
    this.evaStatus = evaStatus;
    this.seq = seq;
    this.power = power;
    this.noise = noise;
    this.signature = signature;
    this.audioUrl = audioUrl;
  }
  
  public String className()
  {
    return "QB.AppSpeechEvaluateRspV2";
  }
  
  public Object clone()
  {
    // An empty catch means a failed clone returns null rather than throwing.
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
    // Fields appear labelled in tag order, ending with audioUrl.
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.errCode, "errCode");
    displayer.display(this.errMsg, "errMsg");
    displayer.display(this.score, "score");
    displayer.display(this.lines, "lines");
    displayer.display(this.stars, "stars");
    displayer.display(this.fluency, "fluency");
    displayer.display(this.integrity, "integrity");
    displayer.display(this.pronunciation, "pronunciation");
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.evaStatus, "evaStatus");
    displayer.display(this.seq, "seq");
    displayer.display(this.power, "power");
    displayer.display(this.noise, "noise");
    displayer.display(this.signature, "signature");
    displayer.display(this.audioUrl, "audioUrl");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.errCode, true);
    displayer.displaySimple(this.errMsg, true);
    displayer.displaySimple(this.score, true);
    displayer.displaySimple(this.lines, true);
    displayer.displaySimple(this.stars, true);
    displayer.displaySimple(this.fluency, true);
    displayer.displaySimple(this.integrity, true);
    displayer.displaySimple(this.pronunciation, true);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.evaStatus, true);
    displayer.displaySimple(this.seq, true);
    displayer.displaySimple(this.power, true);
    displayer.displaySimple(this.noise, true);
    displayer.displaySimple(this.signature, true);
    // Only this final field passes false, so nothing trails audioUrl in the compact form.
    displayer.displaySimple(this.audioUrl, false);
  }
  
  public boolean equals(Object other)
  {
    // An AppSpeechEvaluateRsp with matching values is still unequal, since the two classes are
    // unrelated subclasses of JceStruct; null is rejected here too.
    if (!(other instanceof AppSpeechEvaluateRspV2)) {
      return false;
    }
    AppSpeechEvaluateRspV2 rsp = (AppSpeechEvaluateRspV2)other;
    // Short-circuits at the first differing field across all fifteen.
    return (JceUtil.equals(this.errCode, rsp.errCode)) && (JceUtil.equals(this.errMsg, rsp.errMsg)) && (JceUtil.equals(this.score, rsp.score)) && (JceUtil.equals(this.lines, rsp.lines)) && (JceUtil.equals(this.stars, rsp.stars)) && (JceUtil.equals(this.fluency, rsp.fluency)) && (JceUtil.equals(this.integrity, rsp.integrity)) && (JceUtil.equals(this.pronunciation, rsp.pronunciation)) && (JceUtil.equals(this.sessionUuid, rsp.sessionUuid)) && (JceUtil.equals(this.evaStatus, rsp.evaStatus)) && (JceUtil.equals(this.seq, rsp.seq)) && (JceUtil.equals(this.power, rsp.power)) && (JceUtil.equals(this.noise, rsp.noise)) && (JceUtil.equals(this.signature, rsp.signature)) && (JceUtil.equals(this.audioUrl, rsp.audioUrl));
  }
  
  public String fullClassName()
  {
    return "drabevia.QB.AppSpeechEvaluateRspV2";
  }
  
  public String getAudioUrl()
  {
    return this.audioUrl;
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
  
  public int getNoise()
  {
    return this.noise;
  }
  
  public float getPower()
  {
    return this.power;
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
  
  public String getSignature()
  {
    return this.signature;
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
      // The constant 0 keeps equal objects on equal hashes, and every call also prints this stack
      // trace to standard error.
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
    // Tag 0 is required, so decoding a message without errCode fails here before any other field
    // is set.
    this.errCode = stream.read(this.errCode, 0, true);
    // No fallback value is passed to readString, so the constructor's "" is not offered for an
    // absent tag 1.
    this.errMsg = stream.readString(1, false);
    this.score = stream.read(this.score, 2, false);
    // The shared template list gives the reader the element type, and the result is cast to the
    // raw ArrayList.
    this.lines = ((ArrayList)stream.read(cachedLines, 3, false));
    this.stars = stream.read(this.stars, 4, false);
    // Tag 5 here is fluency, while in AppSpeechEvaluateRsp the same tag carries evaluateKey.
    this.fluency = stream.read(this.fluency, 5, false);
    this.integrity = stream.read(this.integrity, 6, false);
    this.pronunciation = stream.read(this.pronunciation, 7, false);
    this.sessionUuid = stream.readString(8, false);
    this.evaStatus = stream.read(this.evaStatus, 9, false);
    this.seq = stream.read(this.seq, 10, false);
    // Tags 11 to 14 are optional and read last, so a message ending at tag 10 still decodes,
    // leaving power and noise at their current values.
    this.power = stream.read(this.power, 11, false);
    this.noise = stream.read(this.noise, 12, false);
    this.signature = stream.readString(13, false);
    this.audioUrl = stream.readString(14, false);
  }
  
  public void setAudioUrl(String audioUrl)
  {
    this.audioUrl = audioUrl;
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
  
  public void setFluency(float fluency)
  {
    this.fluency = fluency;
  }
  
  public void setIntegrity(float integrity)
  {
    this.integrity = integrity;
  }
  
  public void setLines(ArrayList<speechEvaluateLines> lines)
  {
    // Keeps the caller's list itself, so later changes to that list show up in this object and in
    // its next writeTo.
    this.lines = lines;
  }
  
  public void setNoise(int noise)
  {
    this.noise = noise;
  }
  
  public void setPower(float power)
  {
    this.power = power;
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
  
  public void setSignature(String signature)
  {
    this.signature = signature;
  }
  
  public void setStars(int stars)
  {
    this.stars = stars;
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.errCode, 0);
    // Null references are skipped, leaving their tag absent, while the primitives below are
    // written unconditionally.
    if (this.errMsg != null) {
      stream.write(this.errMsg, 1);
    }
    stream.write(this.score, 2);
    if (this.lines != null) {
      stream.write(this.lines, 3);
    }
    stream.write(this.stars, 4);
    // This is one tag lower than the matching write in AppSpeechEvaluateRsp, because there is no
    // evaluateKey before it.
    stream.write(this.fluency, 5);
    stream.write(this.integrity, 6);
    stream.write(this.pronunciation, 7);
    if (this.sessionUuid != null) {
      stream.write(this.sessionUuid, 8);
    }
    stream.write(this.evaStatus, 9);
    stream.write(this.seq, 10);
    stream.write(this.power, 11);
    stream.write(this.noise, 12);
    // signature and audioUrl are each omitted when null, so when both are null the message ends at
    // tag 12.
    if (this.signature != null) {
      stream.write(this.signature, 13);
    }
    if (this.audioUrl != null) {
      stream.write(this.audioUrl, 14);
    }
  }
}
