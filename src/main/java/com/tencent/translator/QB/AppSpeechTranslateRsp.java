/*
 * Groups a session id with three nested response objects, each possibly null, and moves them
 * through readFrom and writeTo under numbers 0 to 3. Reading hands a shared static prototype per
 * member to input.a and casts the result to that member's type. Writing skips null members.
 * equals, display and displaySimple follow the same member order, and the nested
 * AppSpeechRecognizeRsp brings its own ten numbered fields.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppSpeechTranslateRsp extends g
  implements Cloneable
{
  // Prototype instances used when reading nested structures.
  static AppSpeechRecognizeRsp cache_speechRsp = new AppSpeechRecognizeRsp();
  /**
   * These prototypes, like cache_speechRsp, are built once per class load and used by readFrom on
   * every instance. They are non-final statics, so replacing one affects all later reads.
   */
  static AppTextTranslateRsp cache_translateRsp = new AppTextTranslateRsp();
  static AppTtsRsp cache_ttsRsp = new AppTtsRsp();
  public String sessionUuid = "";
  /**
   * The nested responses default to null, while sessionUuid defaults to "". A freshly constructed
   * instance therefore writes only number 0.
   */
  public AppSpeechRecognizeRsp speechRsp = null;
  public AppTextTranslateRsp translateRsp = null;
  public AppTtsRsp ttsRsp = null;

  public AppSpeechTranslateRsp()
  {
  }

  /**
   * Stores the passed references directly, so the nested responses are shared with the caller
   * rather than copied.
   */
  public AppSpeechTranslateRsp(String sessionUuid, AppSpeechRecognizeRsp speechRsp, AppTextTranslateRsp translateRsp, AppTtsRsp ttsRsp)
  {
    this.sessionUuid = sessionUuid;
    this.speechRsp = speechRsp;
    this.translateRsp = translateRsp;
    this.ttsRsp = ttsRsp;
  }

  public final String className()
  {
    return "QB.AppSpeechTranslateRsp";
  }

  public final Object clone()
  {
    // Returns null only when super.clone throws CloneNotSupportedException. This method does not
    // touch the nested members of the copy.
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
    // Nested responses are handed over as objects with their names, in declaration order, even
    // when null.
    formatter.a(this.speechRsp, "speechRsp");
    formatter.a(this.translateRsp, "translateRsp");
    formatter.a(this.ttsRsp, "ttsRsp");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.sessionUuid, true);
    formatter.a(this.speechRsp, true);
    formatter.a(this.translateRsp, true);
    // Only the final member, ttsRsp, gets false.
    formatter.a(this.ttsRsp, false);
  }

  public final boolean equals(Object other)
  {
    if (!(other instanceof AppSpeechTranslateRsp))
      return false;
    AppSpeechTranslateRsp rsp = (AppSpeechTranslateRsp)other;
    // After the class check, members are compared through h.a from sessionUuid to ttsRsp, and &&
    // returns false at the first pair that does not match.
    return (h.a(this.sessionUuid, rsp.sessionUuid)) && (h.a(this.speechRsp, rsp.speechRsp)) && (h.a(this.translateRsp, rsp.translateRsp)) && (h.a(this.ttsRsp, rsp.ttsRsp));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppSpeechTranslateRsp";
  }

  public final String getSessionUuid()
  {
    return this.sessionUuid;
  }

  public final AppSpeechRecognizeRsp getSpeechRsp()
  {
    return this.speechRsp;
  }

  public final AppTextTranslateRsp getTranslateRsp()
  {
    return this.translateRsp;
  }

  public final AppTtsRsp getTtsRsp()
  {
    return this.ttsRsp;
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
    // The result of input.a is cast to the member's type, so anything of another class throws
    // ClassCastException at that cast.
    this.speechRsp = ((AppSpeechRecognizeRsp)input.a(cache_speechRsp, 1, false));
    this.translateRsp = ((AppTextTranslateRsp)input.a(cache_translateRsp, 2, false));
    this.ttsRsp = ((AppTtsRsp)input.a(cache_ttsRsp, 3, false));
  }

  public final void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public final void setSpeechRsp(AppSpeechRecognizeRsp speechRsp)
  {
    this.speechRsp = speechRsp;
  }

  public final void setTranslateRsp(AppTextTranslateRsp translateRsp)
  {
    this.translateRsp = translateRsp;
  }

  public final void setTtsRsp(AppTtsRsp ttsRsp)
  {
    this.ttsRsp = ttsRsp;
  }

  public final void writeTo(f output)
  {
    // Null members are skipped, so a response holding only speechRsp writes numbers 0 and 1 and
    // nothing under 2 or 3.
    if (this.sessionUuid != null)
      output.a(this.sessionUuid, 0);
    if (this.speechRsp != null)
      output.a(this.speechRsp, 1);
    if (this.translateRsp != null)
      output.a(this.translateRsp, 2);
    if (this.ttsRsp != null)
      output.a(this.ttsRsp, 3);
  }
}
