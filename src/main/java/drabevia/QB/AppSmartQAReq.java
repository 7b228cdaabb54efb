/*
 * Carries a request as a JCE struct on tags 0 to 5: a session identifier and text as strings, an
 * optional audio byte array, two integer format codes and a single byte posBits. writeTo skips the
 * three reference fields when they are null but always writes the three primitives. readFrom reads
 * the same tags back, all as optional. A static one-byte array serves as the type template for the
 * audio bytes.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppSmartQAReq extends JceStruct
  implements Cloneable
{
  /**
   * One-byte template, set to 0 in the static block; readFrom hands it to the stream so that tag 2
   * decodes as a byte array.
   */
  static byte[] cache_audio = new byte[1];
  static int cache_reqAudioFormat;
  static int cache_rspAudioFormat;
  public byte[] audio;
  public byte posBits;
  public int reqAudioFormat;
  public int rspAudioFormat;
  public String sessionUuid;
  public String text;

  static
  {
    cache_audio[0] = 0;
  }

  /**
   * Defaults leave audio null. An unmodified request therefore writes empty strings at tags 0 and
   * 1, zeros at tags 3 to 5, and nothing at tag 2.
   */
  public AppSmartQAReq()
  {
    this.sessionUuid = "";
    this.text = "";
    this.audio = null;
    this.reqAudioFormat = 0;
    this.rspAudioFormat = 0;
    this.posBits = 0;
  }

  /**
   * Keeps the audio array by reference, so later changes to the caller's array show up in this
   * request.
   */
  public AppSmartQAReq(String sessionUuid, String text, byte[] audio, int reqAudioFormat, int rspAudioFormat, byte posBits)
  {
    this.sessionUuid = sessionUuid;
    this.text = text;
    this.audio = audio;
    this.reqAudioFormat = reqAudioFormat;
    this.rspAudioFormat = rspAudioFormat;
    this.posBits = posBits;
  }

  public String className()
  {
    return "QB.AppSmartQAReq";
  }

  public Object clone()
  {
    Object cloned = null;
    try
    {
      cloned = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // not reached, the class is Cloneable
    }
    return cloned;
  }

  public void display(StringBuilder builder, int indent)
  {
    JceDisplayer displayer = new JceDisplayer(builder, indent);
    displayer.display(this.sessionUuid, "sessionUuid");
    displayer.display(this.text, "text");
    displayer.display(this.audio, "audio");
    displayer.display(this.reqAudioFormat, "reqAudioFormat");
    displayer.display(this.rspAudioFormat, "rspAudioFormat");
    displayer.display(this.posBits, "posBits");
  }

  public void displaySimple(StringBuilder builder, int indent)
  {
    JceDisplayer displayer = new JceDisplayer(builder, indent);
    displayer.displaySimple(this.sessionUuid, true);
    displayer.displaySimple(this.text, true);
    displayer.displaySimple(this.audio, true);
    displayer.displaySimple(this.reqAudioFormat, true);
    displayer.displaySimple(this.rspAudioFormat, true);
    displayer.displaySimple(this.posBits, false);
  }

  /**
   * Checks all six fields in tag order and returns false at the first one that JceUtil finds
   * unequal.
   */
  public boolean equals(Object other)
  {
    if (!(other instanceof AppSmartQAReq))
      return false;
    AppSmartQAReq req = (AppSmartQAReq)other;
    return (JceUtil.equals(this.sessionUuid, req.sessionUuid)) && (JceUtil.equals(this.text, req.text)) && (JceUtil.equals(this.audio, req.audio)) && (JceUtil.equals(this.reqAudioFormat, req.reqAudioFormat)) && (JceUtil.equals(this.rspAudioFormat, req.rspAudioFormat)) && (JceUtil.equals(this.posBits, req.posBits));
  }

  public String fullClassName()
  {
    return "drabevia.QB.AppSmartQAReq";
  }

  public byte[] getAudio()
  {
    return this.audio;
  }

  public byte getPosBits()
  {
    return this.posBits;
  }

  public int getReqAudioFormat()
  {
    return this.reqAudioFormat;
  }

  public int getRspAudioFormat()
  {
    return this.rspAudioFormat;
  }

  public String getSessionUuid()
  {
    return this.sessionUuid;
  }

  public String getText()
  {
    return this.text;
  }

  public int hashCode()
  {
    // no key fields are defined, so only a stack trace and 0 are produced
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * No tag is required. Each primitive read receives the field's current value as its fallback, so
   * an absent tag 3, 4 or 5 keeps the existing value, which is 0 on a fresh object.
   */
  public void readFrom(JceInputStream stream)
  {
    this.sessionUuid = stream.readString(0, false);
    this.text = stream.readString(1, false);
    this.audio = stream.read(cache_audio, 2, false);
    this.reqAudioFormat = stream.read(this.reqAudioFormat, 3, false);
    this.rspAudioFormat = stream.read(this.rspAudioFormat, 4, false);
    this.posBits = stream.read(this.posBits, 5, false);
  }

  public void setAudio(byte[] audio)
  {
    this.audio = audio;
  }

  public void setPosBits(byte posBits)
  {
    this.posBits = posBits;
  }

  public void setReqAudioFormat(int reqAudioFormat)
  {
    this.reqAudioFormat = reqAudioFormat;
  }

  public void setRspAudioFormat(int rspAudioFormat)
  {
    this.rspAudioFormat = rspAudioFormat;
  }

  public void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  /**
   * Tag numbers here must match readFrom. The format codes and posBits have no null state, so they
   * are emitted unconditionally.
   */
  public void writeTo(JceOutputStream stream)
  {
    if (this.sessionUuid != null)
      stream.write(this.sessionUuid, 0);
    if (this.text != null)
      stream.write(this.text, 1);
    if (this.audio != null)
      stream.write(this.audio, 2);
    stream.write(this.reqAudioFormat, 3);
    stream.write(this.rspAudioFormat, 4);
    stream.write(this.posBits, 5);
  }
}
