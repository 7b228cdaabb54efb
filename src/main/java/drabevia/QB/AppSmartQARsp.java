/*
 * Carries a response as a JCE struct with twelve fields on tags 0 to 11: the integers errCode and
 * audioFormat, an optional audio byte array, and nine strings. errCode at tag 0 is the only field
 * readFrom requires, and writeTo always emits it along with audioFormat, so output from writeTo
 * always meets that requirement. The other reference fields are written only when non-null and are
 * read back as optional. A static one-byte array gives the reader the type for the audio tag.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppSmartQARsp extends JceStruct
  implements Cloneable
{
  /**
   * Template handed to the stream so that tag 4 decodes as a byte array; the static block sets its
   * only element to 0.
   */
  static byte[] cache_audio = new byte[1];
  static int cache_audioFormat;
  public byte[] audio;
  public int audioFormat;
  public String domain;
  public int errCode;
  public String errMsg;
  public String intent;
  public String reqText;
  public String rspText;
  public String source;
  public String sourceText;
  public String target;
  public String targetText;

  static
  {
    cache_audio[0] = 0;
  }

  /**
   * errCode and audioFormat start at 0, audio at null and every string empty. A default response
   * therefore writes tags 0 to 3 and 5 to 11 but not tag 4.
   */
  public AppSmartQARsp()
  {
    this.errCode = 0;
    this.errMsg = "";
    this.domain = "";
    this.intent = "";
    this.audio = null;
    this.reqText = "";
    this.rspText = "";
    this.audioFormat = 0;
    this.source = "";
    this.sourceText = "";
    this.target = "";
    this.targetText = "";
  }

  /**
   * Assigns all twelve arguments directly. Null strings or a null audio array are accepted here
   * and only dropped when writeTo runs.
   */
  public AppSmartQARsp(int errCode, String errMsg, String domain, String intent, byte[] audio, String reqText, String rspText, int audioFormat, String source, String sourceText, String target, String targetText)
  {
    this.errCode = errCode;
    this.errMsg = errMsg;
    this.domain = domain;
    this.intent = intent;
    this.audio = audio;
    this.reqText = reqText;
    this.rspText = rspText;
    this.audioFormat = audioFormat;
    this.source = source;
    this.sourceText = sourceText;
    this.target = target;
    this.targetText = targetText;
  }

  public String className()
  {
    return "QB.AppSmartQARsp";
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

  /**
   * Lists the fields in tag order with their names, using the given indent for nested layout.
   */
  public void display(StringBuilder builder, int indent)
  {
    JceDisplayer displayer = new JceDisplayer(builder, indent);
    displayer.display(this.errCode, "errCode");
    displayer.display(this.errMsg, "errMsg");
    displayer.display(this.domain, "domain");
    displayer.display(this.intent, "intent");
    displayer.display(this.audio, "audio");
    displayer.display(this.reqText, "reqText");
    displayer.display(this.rspText, "rspText");
    displayer.display(this.audioFormat, "audioFormat");
    displayer.display(this.source, "source");
    displayer.display(this.sourceText, "sourceText");
    displayer.display(this.target, "target");
    displayer.display(this.targetText, "targetText");
  }

  /**
   * Every value except targetText is flagged true so that a separator follows it; the final false
   * leaves no trailing separator.
   */
  public void displaySimple(StringBuilder builder, int indent)
  {
    JceDisplayer displayer = new JceDisplayer(builder, indent);
    displayer.displaySimple(this.errCode, true);
    displayer.displaySimple(this.errMsg, true);
    displayer.displaySimple(this.domain, true);
    displayer.displaySimple(this.intent, true);
    displayer.displaySimple(this.audio, true);
    displayer.displaySimple(this.reqText, true);
    displayer.displaySimple(this.rspText, true);
    displayer.displaySimple(this.audioFormat, true);
    displayer.displaySimple(this.source, true);
    displayer.displaySimple(this.sourceText, true);
    displayer.displaySimple(this.target, true);
    displayer.displaySimple(this.targetText, false);
  }

  /**
   * Walks the twelve fields in tag order with JceUtil, so two responses are equal only when every
   * field matches; null and other types fail the instanceof test.
   */
  public boolean equals(Object other)
  {
    if (!(other instanceof AppSmartQARsp))
      return false;
    AppSmartQARsp rsp = (AppSmartQARsp)other;
    return (JceUtil.equals(this.errCode, rsp.errCode)) && (JceUtil.equals(this.errMsg, rsp.errMsg)) && (JceUtil.equals(this.domain, rsp.domain)) && (JceUtil.equals(this.intent, rsp.intent)) && (JceUtil.equals(this.audio, rsp.audio)) && (JceUtil.equals(this.reqText, rsp.reqText)) && (JceUtil.equals(this.rspText, rsp.rspText)) && (JceUtil.equals(this.audioFormat, rsp.audioFormat)) && (JceUtil.equals(this.source, rsp.source)) && (JceUtil.equals(this.sourceText, rsp.sourceText)) && (JceUtil.equals(this.target, rsp.target)) && (JceUtil.equals(this.targetText, rsp.targetText));
  }

  public String fullClassName()
  {
    return "drabevia.QB.AppSmartQARsp";
  }

  public byte[] getAudio()
  {
    return this.audio;
  }

  public int getAudioFormat()
  {
    return this.audioFormat;
  }

  public String getDomain()
  {
    return this.domain;
  }

  public int getErrCode()
  {
    return this.errCode;
  }

  public String getErrMsg()
  {
    return this.errMsg;
  }

  public String getIntent()
  {
    return this.intent;
  }

  public String getReqText()
  {
    return this.reqText;
  }

  public String getRspText()
  {
    return this.rspText;
  }

  public String getSource()
  {
    return this.source;
  }

  public String getSourceText()
  {
    return this.sourceText;
  }

  public String getTarget()
  {
    return this.target;
  }

  public String getTargetText()
  {
    return this.targetText;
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
   * The true flag makes tag 0 mandatory. A stream without errCode makes this read fail before any
   * later field is decoded, so those fields keep their previous values.
   */
  public void readFrom(JceInputStream stream)
  {
    this.errCode = stream.read(this.errCode, 0, true);
    // From here on every tag is optional; a missing audioFormat at tag 7 keeps the current value
    // because that value is passed as the fallback.
    this.errMsg = stream.readString(1, false);
    this.domain = stream.readString(2, false);
    this.intent = stream.readString(3, false);
    this.audio = stream.read(cache_audio, 4, false);
    this.reqText = stream.readString(5, false);
    this.rspText = stream.readString(6, false);
    this.audioFormat = stream.read(this.audioFormat, 7, false);
    this.source = stream.readString(8, false);
    this.sourceText = stream.readString(9, false);
    this.target = stream.readString(10, false);
    this.targetText = stream.readString(11, false);
  }

  public void setAudio(byte[] audio)
  {
    this.audio = audio;
  }

  public void setAudioFormat(int audioFormat)
  {
    this.audioFormat = audioFormat;
  }

  public void setDomain(String domain)
  {
    this.domain = domain;
  }

  public void setErrCode(int errCode)
  {
    this.errCode = errCode;
  }

  public void setErrMsg(String errMsg)
  {
    this.errMsg = errMsg;
  }

  public void setIntent(String intent)
  {
    this.intent = intent;
  }

  public void setReqText(String reqText)
  {
    this.reqText = reqText;
  }

  public void setRspText(String rspText)
  {
    this.rspText = rspText;
  }

  public void setSource(String source)
  {
    this.source = source;
  }

  public void setSourceText(String sourceText)
  {
    this.sourceText = sourceText;
  }

  public void setTarget(String target)
  {
    this.target = target;
  }

  public void setTargetText(String targetText)
  {
    this.targetText = targetText;
  }

  /**
   * errCode goes first and unconditionally because readFrom requires tag 0. Because only non-null
   * references are written, a response whose audio is null carries no tag 4 at all.
   */
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.errCode, 0);
    if (this.errMsg != null)
      stream.write(this.errMsg, 1);
    if (this.domain != null)
      stream.write(this.domain, 2);
    if (this.intent != null)
      stream.write(this.intent, 3);
    if (this.audio != null)
      stream.write(this.audio, 4);
    if (this.reqText != null)
      stream.write(this.reqText, 5);
    if (this.rspText != null)
      stream.write(this.rspText, 6);
    // audioFormat is a primitive, so tag 7 is written even when it holds the default 0.
    stream.write(this.audioFormat, 7);
    if (this.source != null)
      stream.write(this.source, 8);
    if (this.sourceText != null)
      stream.write(this.sourceText, 9);
    if (this.target != null)
      stream.write(this.target, 10);
    if (this.targetText != null)
      stream.write(this.targetText, 11);
  }
}
