/*
 * Pairs a session id with an AppAudioUploadRsp and an AppSpeechEvaluateRsp, either of which may be
 * null, and moves them through readFrom and writeTo under numbers 0 to 2. readFrom gets each
 * nested response by passing a shared static prototype to input.a and casting. writeTo leaves out
 * null members. equals, display and displaySimple use the same order: sessionUuid, uploadRsp,
 * evalRsp.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppSpeechUploadEvaluateRsp extends g
  implements Cloneable
{
  // Prototype instances used when reading nested structures.
  static AppAudioUploadRsp cache_uploadRsp = new AppAudioUploadRsp();
  /**
   * This prototype and cache_uploadRsp are created once per class load and serve every readFrom
   * call. Both are non-final, so reassigning one changes all later reads.
   */
  static AppSpeechEvaluateRsp cache_evalRsp = new AppSpeechEvaluateRsp();
  public String sessionUuid = "";
  /**
   * The nested responses start as null, so a default instance writes only number 0.
   */
  public AppAudioUploadRsp uploadRsp = null;
  public AppSpeechEvaluateRsp evalRsp = null;

  public AppSpeechUploadEvaluateRsp()
  {
  }

  /**
   * Stores the references as given, so the caller and this response share the nested objects.
   */
  public AppSpeechUploadEvaluateRsp(String sessionUuid, AppAudioUploadRsp uploadRsp, AppSpeechEvaluateRsp evalRsp)
  {
    this.sessionUuid = sessionUuid;
    this.uploadRsp = uploadRsp;
    this.evalRsp = evalRsp;
  }

  public final String className()
  {
    return "QB.AppSpeechUploadEvaluateRsp";
  }

  public final Object clone()
  {
    // Returns null only when super.clone throws CloneNotSupportedException. Otherwise it returns
    // the copy unchanged.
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
    // Nested responses go to the formatter with their names, in declaration order, including null
    // ones.
    formatter.a(this.uploadRsp, "uploadRsp");
    formatter.a(this.evalRsp, "evalRsp");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.sessionUuid, true);
    formatter.a(this.uploadRsp, true);
    // Only evalRsp, the last member, gets false.
    formatter.a(this.evalRsp, false);
  }

  public final boolean equals(Object other)
  {
    if (!(other instanceof AppSpeechUploadEvaluateRsp))
      return false;
    AppSpeechUploadEvaluateRsp rsp = (AppSpeechUploadEvaluateRsp)other;
    // A null or foreign argument has already returned false. The members are then compared through
    // h.a, stopping at the first mismatch.
    return (h.a(this.sessionUuid, rsp.sessionUuid)) && (h.a(this.uploadRsp, rsp.uploadRsp)) && (h.a(this.evalRsp, rsp.evalRsp));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppSpeechUploadEvaluateRsp";
  }

  public final AppSpeechEvaluateRsp getEvalRsp()
  {
    return this.evalRsp;
  }

  public final String getSessionUuid()
  {
    return this.sessionUuid;
  }

  public final AppAudioUploadRsp getUploadRsp()
  {
    return this.uploadRsp;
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
    // input.a's result is cast to the member type, so a result of another class throws
    // ClassCastException.
    this.uploadRsp = ((AppAudioUploadRsp)input.a(cache_uploadRsp, 1, false));
    this.evalRsp = ((AppSpeechEvaluateRsp)input.a(cache_evalRsp, 2, false));
  }

  public final void setEvalRsp(AppSpeechEvaluateRsp evalRsp)
  {
    this.evalRsp = evalRsp;
  }

  public final void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public final void setUploadRsp(AppAudioUploadRsp uploadRsp)
  {
    this.uploadRsp = uploadRsp;
  }

  public final void writeTo(f output)
  {
    // Null members are skipped. A response carrying only evalRsp writes numbers 0 and 2 and
    // nothing under 1.
    if (this.sessionUuid != null)
      output.a(this.sessionUuid, 0);
    if (this.uploadRsp != null)
      output.a(this.uploadRsp, 1);
    if (this.evalRsp != null)
      output.a(this.evalRsp, 2);
  }
}
