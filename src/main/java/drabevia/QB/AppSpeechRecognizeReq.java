/*
 * Carries one speech recognition request, an audio chunk with its session, format and language
 * settings, and converts it to and from the Jce tagged binary format on tags 0 to 8. Unlike the
 * response classes, no tag is required, so readFrom accepts a message holding any subset of the
 * nine fields. Audio bytes are decoded through a shared one-byte template array. display,
 * displaySimple and equals cover all nine fields in tag order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Jce请求包含类
 */
public final class AppSpeechRecognizeReq extends JceStruct
        implements Cloneable {
    // Template value telling the Jce reader to decode a byte array
    static byte[] cachedData;

    static {
        // Built once at class load and passed to every readFrom call, instead of being allocated
        // per object.
        cachedData = new byte[1];
        cachedData[0] = 0;
    }

    public String sessionUuid;
    public int audioFormat;
    public byte[] data;
    public String lang;
    public byte posBits;
    public String engine;
    public String mode;
    public int seq;
    public int voiceActivity;
  
  /**
   * Every string defaults to "" and data to null, so a default request writes tags 0, 3, 5 and 6
   * as empty strings but leaves out tag 2.
   */
  public AppSpeechRecognizeReq()
  {
    this.sessionUuid = "";
    this.audioFormat = 0;
    this.data = null;
    this.lang = "";
    this.posBits = 0;
    this.engine = "";
    this.mode = "";
    // seq starts at 0 here, whereas both response classes start it at -1.
    this.seq = 0;
    this.voiceActivity = 0;
  }
  
  /**
   * Stores the caller's byte array itself, not a copy, so changes to it after construction reach
   * the encoded data field.
   */
  public AppSpeechRecognizeReq(String sessionUuid, int audioFormat, byte[] data, String lang, byte posBits, String engine, String mode, int seq, int voiceActivity)
  {
    this.sessionUuid = sessionUuid;
    this.audioFormat = audioFormat;
    this.data = data;
    this.lang = lang;
    this.posBits = posBits;
    this.engine = engine;
    this.mode = mode;
    this.seq = seq;
    this.voiceActivity = voiceActivity;
  }
  
  public String className()
  {
    return "QB.AppSpeechRecognizeReq";
  }
  
  public Object clone()
  {
    // An empty catch makes a failed clone return null rather than throw.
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
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.audioFormat, "audioFormat");
    displayer.display(this.data, "data");
    displayer.display(this.lang, "lang");
    displayer.display(this.posBits, "posBits");
    displayer.display(this.engine, "engine");
    displayer.display(this.mode, "mode");
    displayer.display(this.seq, "seq");
    displayer.display(this.voiceActivity, "voiceActivity");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.audioFormat, true);
    displayer.displaySimple(this.data, true);
    displayer.displaySimple(this.lang, true);
    displayer.displaySimple(this.posBits, true);
    displayer.displaySimple(this.engine, true);
    displayer.displaySimple(this.mode, true);
    displayer.displaySimple(this.seq, true);
    // Only this last field passes false, so nothing trails voiceActivity in the compact form.
    displayer.displaySimple(this.voiceActivity, false);
  }
  
  public boolean equals(Object other)
  {
    // A null argument fails instanceof and returns false.
    if (!(other instanceof AppSpeechRecognizeReq)) {
      return false;
    }
    AppSpeechRecognizeReq req = (AppSpeechRecognizeReq)other;
    // The && chain stops at the first differing field; data is compared through JceUtil like the
    // other fields.
    return (JceUtil.equals(this.sessionUuid, req.sessionUuid)) && (JceUtil.equals(this.audioFormat, req.audioFormat)) && (JceUtil.equals(this.data, req.data)) && (JceUtil.equals(this.lang, req.lang)) && (JceUtil.equals(this.posBits, req.posBits)) && (JceUtil.equals(this.engine, req.engine)) && (JceUtil.equals(this.mode, req.mode)) && (JceUtil.equals(this.seq, req.seq)) && (JceUtil.equals(this.voiceActivity, req.voiceActivity));
  }
  
  public String fullClassName()
  {
    return "drabevia.QB.AppSpeechRecognizeReq";
  }
  
  public int getAudioFormat()
  {
    return this.audioFormat;
  }
  
  public byte[] getData()
  {
    return this.data;
  }
  
  public String getEngine()
  {
    return this.engine;
  }
  
  public String getLang()
  {
    return this.lang;
  }
  
  public String getMode()
  {
    return this.mode;
  }
  
  public byte getPosBits()
  {
    return this.posBits;
  }
  
  public int getSeq()
  {
    return this.seq;
  }
  
  public String getSessionUuid()
  {
    return this.sessionUuid;
  }
  
  public int getVoiceActivity()
  {
    return this.voiceActivity;
  }
  
  // No key fields are defined, so hashing only reports an error and yields 0
  public int hashCode()
  {
    try
    {
      // The constant 0 satisfies the equals contract, and each call also prints this stack trace
      // to standard error.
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
    // sessionUuid is optional here, so a missing tag 0 does not stop decoding.
    this.sessionUuid = stream.readString(0, false);
    this.audioFormat = stream.read(this.audioFormat, 1, false);
    // Unlike the int reads, the argument here is the shared template, not this.data, so the
    // object's earlier array is not offered as a fallback.
    this.data = stream.read(cachedData, 2, false);
    this.lang = stream.readString(3, false);
    // posBits is read as a byte, matching the single-byte write under tag 4.
    this.posBits = stream.read(this.posBits, 4, false);
    this.engine = stream.readString(5, false);
    this.mode = stream.readString(6, false);
    // Numeric reads fall back to the current value, so a new request decoded without tag 7 keeps
    // seq at 0.
    this.seq = stream.read(this.seq, 7, false);
    this.voiceActivity = stream.read(this.voiceActivity, 8, false);
  }
  
  public void setAudioFormat(int audioFormat)
  {
    this.audioFormat = audioFormat;
  }
  
  public void setData(byte[] data)
  {
    this.data = data;
  }
  
  public void setEngine(String engine)
  {
    this.engine = engine;
  }
  
  public void setLang(String lang)
  {
    this.lang = lang;
  }
  
  public void setMode(String mode)
  {
    this.mode = mode;
  }
  
  public void setPosBits(byte posBits)
  {
    this.posBits = posBits;
  }
  
  public void setSeq(int seq)
  {
    this.seq = seq;
  }
  
  public void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }
  
  public void setVoiceActivity(int voiceActivity)
  {
    this.voiceActivity = voiceActivity;
  }
  
  public void writeTo(JceOutputStream stream)
  {
    // Null strings and a null data array are skipped, so their tags are absent. Tags 1, 4, 7 and 8
    // hold primitives and are always written.
    if (this.sessionUuid != null) {
      stream.write(this.sessionUuid, 0);
    }
    stream.write(this.audioFormat, 1);
    if (this.data != null) {
      stream.write(this.data, 2);
    }
    if (this.lang != null) {
      stream.write(this.lang, 3);
    }
    stream.write(this.posBits, 4);
    if (this.engine != null) {
      stream.write(this.engine, 5);
    }
    if (this.mode != null) {
      stream.write(this.mode, 6);
    }
    stream.write(this.seq, 7);
    stream.write(this.voiceActivity, 8);
  }
}
