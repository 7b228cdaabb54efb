/*
 * Pairs a session id with an AppAudioUploadReq and an AppSpeechEvaluateReq, both optional, and
 * moves them through readFrom and writeTo under numbers 0 to 2. readFrom obtains each nested
 * request by passing a shared static prototype to input.a and casting the result. writeTo omits
 * null members. equals, display and displaySimple keep the same member order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppSpeechUploadEvaluateReq extends g
  implements Cloneable
{
  // Prototype instances used when reading nested structures.
  static AppAudioUploadReq cache_uploadReq = new AppAudioUploadReq();
  /**
   * Like cache_uploadReq, this prototype is created once and shared by every readFrom call.
   * Reassigning either static changes what all later reads pass in.
   */
  static AppSpeechEvaluateReq cache_evalReq = new AppSpeechEvaluateReq();
  public String sessionUuid = "";
  /**
   * Both nested requests start as null, so only sessionUuid is written until one is set.
   */
  public AppAudioUploadReq uploadReq = null;
  public AppSpeechEvaluateReq evalReq = null;

  public AppSpeechUploadEvaluateReq()
  {
  }

  /**
   * Keeps the given objects by reference, null included.
   */
  public AppSpeechUploadEvaluateReq(String sessionUuid, AppAudioUploadReq uploadReq, AppSpeechEvaluateReq evalReq)
  {
    this.sessionUuid = sessionUuid;
    this.uploadReq = uploadReq;
    this.evalReq = evalReq;
  }

  public final String className()
  {
    return "QB.AppSpeechUploadEvaluateReq";
  }

  public final Object clone()
  {
    // The result stays null only if super.clone throws CloneNotSupportedException. This method
    // sets no member of the copy.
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
    // The nested requests are passed with their names, in declaration order, null or not.
    formatter.a(this.uploadReq, "uploadReq");
    formatter.a(this.evalReq, "evalReq");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 formatter = new c_2(builder, level);
    formatter.a(this.sessionUuid, true);
    formatter.a(this.uploadReq, true);
    // evalReq comes last and is the only member given false.
    formatter.a(this.evalReq, false);
  }

  public final boolean equals(Object other)
  {
    if (!(other instanceof AppSpeechUploadEvaluateReq))
      return false;
    AppSpeechUploadEvaluateReq req = (AppSpeechUploadEvaluateReq)other;
    // Members are compared through h.a in order, and the first mismatch makes the result false.
    return (h.a(this.sessionUuid, req.sessionUuid)) && (h.a(this.uploadReq, req.uploadReq)) && (h.a(this.evalReq, req.evalReq));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppSpeechUploadEvaluateReq";
  }

  public final AppSpeechEvaluateReq getEvalReq()
  {
    return this.evalReq;
  }

  public final String getSessionUuid()
  {
    return this.sessionUuid;
  }

  public final AppAudioUploadReq getUploadReq()
  {
    return this.uploadReq;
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
    // The casts require input.a to return the prototype's class; any other type throws
    // ClassCastException here.
    this.uploadReq = ((AppAudioUploadReq)input.a(cache_uploadReq, 1, false));
    this.evalReq = ((AppSpeechEvaluateReq)input.a(cache_evalReq, 2, false));
  }

  public final void setEvalReq(AppSpeechEvaluateReq evalReq)
  {
    this.evalReq = evalReq;
  }

  public final void setSessionUuid(String sessionUuid)
  {
    this.sessionUuid = sessionUuid;
  }

  public final void setUploadReq(AppAudioUploadReq uploadReq)
  {
    this.uploadReq = uploadReq;
  }

  public final void writeTo(f output)
  {
    // Each member is written only when non-null, so numbers 0 to 2 may each be absent.
    if (this.sessionUuid != null)
      output.a(this.sessionUuid, 0);
    if (this.uploadReq != null)
      output.a(this.uploadReq, 1);
    if (this.evalReq != null)
      output.a(this.evalReq, 2);
  }
}
