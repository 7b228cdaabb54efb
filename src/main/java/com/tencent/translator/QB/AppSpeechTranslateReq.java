/*
 * Groups a session id with three nested request objects, any of which may be null, and moves them
 * through readFrom and writeTo under numbers 0 to 3. When reading, each nested member comes from
 * passing a shared static prototype to input.a and casting the result. When writing, null members
 * are left out. equals, display and displaySimple visit the members in the same order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppSpeechTranslateReq extends g
  implements Cloneable
{
  // Prototype instances used when reading nested structures.
  static AppSpeechRecognizeReq cache_speechReq = new AppSpeechRecognizeReq();
  /**
   * Like cache_speechReq, these are created once when the class loads and are shared by readFrom
   * on every instance. They are not final, so reassigning one changes what all later reads pass to
   * input.a.
   */
  static AppTextTranslateReq cache_translateReq = new AppTextTranslateReq();
  static AppTtsReq cache_ttsReq = new AppTtsReq();
  public String sessionUuid = "";
  /**
   * The nested members start as null, unlike sessionUuid, so a default-constructed request writes
   * only number 0.
   */
  public AppSpeechRecognizeReq speechReq = null;
  public AppTextTranslateReq translateReq = null;
  public AppTtsReq ttsReq = null;

  public AppSpeechTranslateReq()
  {
  }

  /**
   * Keeps references to the given objects, so later changes to those objects show through this
   * request.
   */
  public AppSpeechTranslateReq(String sessionUuid, AppSpeechRecognizeReq speechReq, AppTextTranslateReq translateReq, AppTtsReq ttsReq)
  {
    this.sessionUuid = sessionUuid;
    this.speechReq = speechReq;
    this.translateReq = translateReq;
    this.ttsReq = ttsReq;
  }

  public final String className()
  {
    return "QB.AppSpeechTranslateReq";
  }

  public final Object clone()
  {
    // Returns null only if super.clone throws CloneNotSupportedException. The copy's nested
    // members are whatever super.clone puts there, since this method sets none of them.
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
    formatter.a(this.sessionUuid, "sessionUuid");
    // Nested requests go to the formatter as objects together with their names, including when
    // they are null.
    formatter.a(this.speechReq, "speechReq");
    formatter.a(this.translateReq, "translateReq");
    formatter.a(this.ttsReq, "ttsReq");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.sessionUuid, true);
    formatter.a(this.speechReq, true);
    formatter.a(this.translateReq, true);
    // ttsReq is the last member and the only one given false.
    formatter.a(this.ttsReq, false);
  }

  public final boolean equals(Object other)
  {
    if (!(other instanceof AppSpeechTranslateReq))
      return false;
    AppSpeechTranslateReq req = (AppSpeechTranslateReq)other;
    // A null or foreign argument already returned false above. Members are then compared in order
    // through h.a, the nested objects included, and the first mismatch ends the check.
    return (h.a(this.sessionUuid, req.sessionUuid)) && (h.a(this.speechReq, req.speechReq)) && (h.a(this.translateReq, req.translateReq)) && (h.a(this.ttsReq, req.ttsReq));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppSpeechTranslateReq";
  }

  public final String getSessionUuid()
  {
    return this.sessionUuid;
  }

  public final AppSpeechRecognizeReq getSpeechReq()
  {
    return this.speechReq;
  }

  public final AppTextTranslateReq getTranslateReq()
  {
    return this.translateReq;
  }

  public final AppTtsReq getTtsReq()
  {
    return this.ttsReq;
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
    this.sessionUuid = input.b(0, false);
    // Each cast expects input.a to return an object of the prototype's class. Any other type makes
    // the cast throw ClassCastException here.
    this.speechReq = ((AppSpeechRecognizeReq)input.a(cache_speechReq, 1, false));
    this.translateReq = ((AppTextTranslateReq)input.a(cache_translateReq, 2, false));
    this.ttsReq = ((AppTtsReq)input.a(cache_ttsReq, 3, false));
  }

  public final void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public final void setSpeechReq(AppSpeechRecognizeReq speechReq)
  {
    this.speechReq = speechReq;
  }

  public final void setTranslateReq(AppTextTranslateReq translateReq)
  {
    this.translateReq = translateReq;
  }

  public final void setTtsReq(AppTtsReq ttsReq)
  {
    this.ttsReq = ttsReq;
  }

  public final void writeTo(f output)
  {
    // Each member is written only if non-null, so any of numbers 0 to 3 may be missing from the
    // output. readFrom asks for all four with false as the last argument.
    if (this.sessionUuid != null)
      output.a(this.sessionUuid, 0);
    if (this.speechReq != null)
      output.a(this.speechReq, 1);
    if (this.translateReq != null)
      output.a(this.translateReq, 2);
    if (this.ttsReq != null)
      output.a(this.ttsReq, 3);
  }
}
