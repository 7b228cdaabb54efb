/*
 * Mutable error record with public fields; it starts as normal type, code 0, empty message and
 * uuid, and toString prints code, message and uuid but not the type.
 */
package app.config;

import errors.ExceptionType;

public class ErrorInfo
{
    public ExceptionType errorType;
    public int errorCode;
    public String errorMsg;
    public String uuid;

    public ErrorInfo()
    {
        errorType = ExceptionType.EXCEPTION_TYPE_NORMAL;
        errorCode = 0;
        errorMsg = "";
        uuid = "";
    }

    @Override
    public String toString()
    {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMsg + ", uuid: " + uuid;
    }
}
