/*
 * Holds a request made of two strings, cmd and params, and moves them in and out of the stream
 * types e and f under the numbers 0 and 1. writeTo and readFrom must keep the same number for each
 * field. display, displaySimple and equals walk the fields in that same order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppOperationExecuteReq extends g
  implements Cloneable
{
  public String cmd = "";
  public String params = "";

  public AppOperationExecuteReq()
  {
  }

  public AppOperationExecuteReq(String cmd, String params)
  {
    this.cmd = cmd;
    this.params = params;
  }

  public final String className()
  {
    return "QB.AppOperationExecuteReq";
  }

  /**
   * Returns the result of super.clone(), or null when that call throws CloneNotSupportedException.
   */
  public final Object clone()
  {
    try
    {
      Object copy = super.clone();
      return copy;
    }
    catch (CloneNotSupportedException ignored)
    {
    }
    return null;
  }

  public final void display(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    printer.a(this.cmd, "cmd");
    printer.a(this.params, "params");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    printer.a(this.cmd, true);
    printer.a(this.params, false);
  }

  public final boolean equals(Object object)
  {
    if (!(object instanceof AppOperationExecuteReq))
      return false;
    AppOperationExecuteReq other = (AppOperationExecuteReq)object;
    return (h.a(this.cmd, other.cmd)) && (h.a(this.params, other.params));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppOperationExecuteReq";
  }

  public final String getCmd()
  {
    return this.cmd;
  }

  public final String getParams()
  {
    return this.params;
  }

  /**
   * Every call throws and catches its own exception, prints its stack trace, then returns 0, so
   * all instances hash alike.
   */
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
    this.cmd = input.b(0, false);
    this.params = input.b(1, false);
  }

  public final void setCmd(String cmd)
  {
    this.cmd = cmd;
  }

  public final void setParams(String params)
  {
    this.params = params;
  }

  /**
   * A null field is skipped rather than written; the defaults are "", so a freshly built request
   * writes both numbers.
   */
  public final void writeTo(f output)
  {
    if (this.cmd != null)
      output.a(this.cmd, 0);
    if (this.params != null)
      output.a(this.params, 1);
  }
}
