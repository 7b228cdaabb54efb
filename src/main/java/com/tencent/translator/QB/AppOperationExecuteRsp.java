/*
 * Holds a response made of an int errCode and two strings, errMsg and data, and moves them through
 * the stream types e and f under the numbers 0, 1 and 2. writeTo and readFrom pair each field by
 * that number. display, displaySimple and equals follow the same field order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppOperationExecuteRsp extends g
  implements Cloneable
{
  public int errCode = 0;
  public String errMsg = "";
  public String data = "";

  public AppOperationExecuteRsp()
  {
  }

  public AppOperationExecuteRsp(int errCode, String errMsg, String data)
  {
    this.errCode = errCode;
    this.errMsg = errMsg;
    this.data = data;
  }

  public final String className()
  {
    return "QB.AppOperationExecuteRsp";
  }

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
    printer.a(this.errCode, "errCode");
    printer.a(this.errMsg, "errMsg");
    printer.a(this.data, "data");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    // The boolean is true for each field but the last, data, which gets false.
    printer.a(this.errCode, true);
    printer.a(this.errMsg, true);
    printer.a(this.data, false);
  }

  public final boolean equals(Object object)
  {
    if (!(object instanceof AppOperationExecuteRsp))
      return false;
    AppOperationExecuteRsp other = (AppOperationExecuteRsp)object;
    return (h.a(this.errCode, other.errCode)) && (h.a(this.errMsg, other.errMsg)) && (h.a(this.data, other.data));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppOperationExecuteRsp";
  }

  public final String getData()
  {
    return this.data;
  }

  public final int getErrCode()
  {
    return this.errCode;
  }

  public final String getErrMsg()
  {
    return this.errMsg;
  }

  /**
   * Prints a stack trace on every call and returns 0, so all instances share one hash.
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

  /**
   * Only errCode is read with its current value and true as arguments; both strings are read with
   * false.
   */
  public final void readFrom(e input)
  {
    this.errCode = input.a(this.errCode, 0, true);
    this.errMsg = input.b(1, false);
    this.data = input.b(2, false);
  }

  public final void setData(String data)
  {
    this.data = data;
  }

  public final void setErrCode(int errCode)
  {
    this.errCode = errCode;
  }

  public final void setErrMsg(String errMsg)
  {
    this.errMsg = errMsg;
  }

  /**
   * errCode is an int, so it is always written under 0; a string set to null is left out, so a
   * response built as new AppOperationExecuteRsp(5, null, "x") writes numbers 0 and 2 only.
   */
  public final void writeTo(f output)
  {
    output.a(this.errCode, 0);
    if (this.errMsg != null)
      output.a(this.errMsg, 1);
    if (this.data != null)
      output.a(this.data, 2);
  }
}
