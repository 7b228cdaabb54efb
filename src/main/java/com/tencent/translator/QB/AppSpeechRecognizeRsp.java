/*
 * Holds one speech recognition response as ten flat fields: five strings and five ints. readFrom
 * and writeTo move these fields through e and f, giving each field a fixed number from 0
 * (sessionUuid) to 9 (freshVad). Values come from the full constructor or the setters and are read
 * back through the getters. display, displaySimple and equals all walk the fields in declaration
 * order. hashCode does not use the fields.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppSpeechRecognizeRsp extends g
  implements Cloneable
{
  /**
   * The strings start as "" and the ints as 0, so the no-argument constructor leaves no nulls.
   * Only the full constructor or a setter can store null, and writeTo then leaves that field out.
   */
  public String sessionUuid = "";
  public int errCode = 0;
  public String errMsg = "";
  public int recognizeStatus = 0;
  public String text = "";
  public String lang = "";
  public String engine = "";
  public int seq = 0;
  public int vadSeq = 0;
  public int freshVad = 0;

  public AppSpeechRecognizeRsp()
  {
  }

  /**
   * Stores every argument as given, null included, in the same order as the field numbers 0
   * through 9 that readFrom and writeTo use.
   */
  public AppSpeechRecognizeRsp(String sessionUuid, int errCode, String errMsg, int recognizeStatus, String text, String lang, String engine, int seq, int vadSeq, int freshVad)
  {
    this.sessionUuid = sessionUuid;
    this.errCode = errCode;
    this.errMsg = errMsg;
    this.recognizeStatus = recognizeStatus;
    this.text = text;
    this.lang = lang;
    this.engine = engine;
    this.seq = seq;
    this.vadSeq = vadSeq;
    this.freshVad = freshVad;
  }

  public final String className()
  {
    return "QB.AppSpeechRecognizeRsp";
  }

  public final Object clone()
  {
    // The method returns null only when super.clone throws CloneNotSupportedException. Otherwise
    // it returns the copy from super.clone at once.
    Object result = null;
    try
    {
      Object cloned = super.clone();
      result = cloned;
      return result;
    }
    catch (CloneNotSupportedException ignored)
    {
    }
    return result;
  }

  public final void display(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    // Each value goes to the formatter with its field name, in declaration order. displaySimple
    // passes the same values without names.
    formatter.a(this.sessionUuid, "sessionUuid");
    formatter.a(this.errCode, "errCode");
    formatter.a(this.errMsg, "errMsg");
    formatter.a(this.recognizeStatus, "recognizeStatus");
    formatter.a(this.text, "text");
    formatter.a(this.lang, "lang");
    formatter.a(this.engine, "engine");
    formatter.a(this.seq, "seq");
    formatter.a(this.vadSeq, "vadSeq");
    formatter.a(this.freshVad, "freshVad");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    // Every field except the last gets true, and freshVad, the last one, gets false. A field
    // appended after freshVad would need false, and freshVad would then take true to keep this
    // pattern.
    formatter.a(this.sessionUuid, true);
    formatter.a(this.errCode, true);
    formatter.a(this.errMsg, true);
    formatter.a(this.recognizeStatus, true);
    formatter.a(this.text, true);
    formatter.a(this.lang, true);
    formatter.a(this.engine, true);
    formatter.a(this.seq, true);
    formatter.a(this.vadSeq, true);
    formatter.a(this.freshVad, false);
  }

  public final boolean equals(Object other)
  {
    // A null argument fails instanceof, so equals(null) returns false, as does an object of any
    // other class.
    if (!(other instanceof AppSpeechRecognizeRsp))
      return false;
    AppSpeechRecognizeRsp rsp = (AppSpeechRecognizeRsp)other;
    // Fields are compared through h.a in declaration order, and && stops at the first mismatch.
    // For example, two responses that differ only in errCode return false after just sessionUuid
    // and errCode are checked.
    return (h.a(this.sessionUuid, rsp.sessionUuid)) && (h.a(this.errCode, rsp.errCode)) && (h.a(this.errMsg, rsp.errMsg)) && (h.a(this.recognizeStatus, rsp.recognizeStatus)) && (h.a(this.text, rsp.text)) && (h.a(this.lang, rsp.lang)) && (h.a(this.engine, rsp.engine)) && (h.a(this.seq, rsp.seq)) && (h.a(this.vadSeq, rsp.vadSeq)) && (h.a(this.freshVad, rsp.freshVad));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppSpeechRecognizeRsp";
  }

  public final String getEngine()
  {
    return this.engine;
  }

  public final int getErrCode()
  {
    return this.errCode;
  }

  public final String getErrMsg()
  {
    return this.errMsg;
  }

  public final int getFreshVad()
  {
    return this.freshVad;
  }

  public final String getLang()
  {
    return this.lang;
  }

  public final int getRecognizeStatus()
  {
    return this.recognizeStatus;
  }

  public final int getSeq()
  {
    return this.seq;
  }

  public final String getSessionUuid()
  {
    return this.sessionUuid;
  }

  public final String getText()
  {
    return this.text;
  }

  public final int getVadSeq()
  {
    return this.vadSeq;
  }

  // No key fields are defined, so only a stack trace is logged and 0 returned.
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return 0;
  }

  public final void readFrom(e input)
  {
    // Each field is read under the same number writeTo gives it. Strings go through b, and ints go
    // through a, which also receives the field's current value. Renumbering a field on only one
    // side breaks the pairing between the two methods.
    this.sessionUuid = input.b(0, false);
    this.errCode = input.a(this.errCode, 1, false);
    this.errMsg = input.b(2, false);
    this.recognizeStatus = input.a(this.recognizeStatus, 3, false);
    this.text = input.b(4, false);
    this.lang = input.b(5, false);
    this.engine = input.b(6, false);
    this.seq = input.a(this.seq, 7, false);
    this.vadSeq = input.a(this.vadSeq, 8, false);
    this.freshVad = input.a(this.freshVad, 9, false);
  }

  public final void setEngine(String engine)
  {
    // Setters assign without any check, so null is accepted here and makes writeTo skip engine.
    this.engine = engine;
  }

  public final void setErrCode(int errCode)
  {
    this.errCode = errCode;
  }

  public final void setErrMsg(String errMsg)
  {
    this.errMsg = errMsg;
  }

  public final void setFreshVad(int freshVad)
  {
    this.freshVad = freshVad;
  }

  public final void setLang(String lang)
  {
    this.lang = lang;
  }

  public final void setRecognizeStatus(int recognizeStatus)
  {
    this.recognizeStatus = recognizeStatus;
  }

  public final void setSeq(int seq)
  {
    this.seq = seq;
  }

  public final void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public final void setText(String text)
  {
    this.text = text;
  }

  public final void setVadSeq(int vadSeq)
  {
    this.vadSeq = vadSeq;
  }

  public final void writeTo(f output)
  {
    // Strings are written only when non-null, while all five ints are always written. For example,
    // a response with text set to null carries nothing under number 4 but still carries errCode
    // under 1.
    if (this.sessionUuid != null)
      output.a(this.sessionUuid, 0);
    output.a(this.errCode, 1);
    if (this.errMsg != null)
      output.a(this.errMsg, 2);
    output.a(this.recognizeStatus, 3);
    if (this.text != null)
      output.a(this.text, 4);
    if (this.lang != null)
      output.a(this.lang, 5);
    if (this.engine != null)
      output.a(this.engine, 6);
    output.a(this.seq, 7);
    output.a(this.vadSeq, 8);
    output.a(this.freshVad, 9);
  }
}
