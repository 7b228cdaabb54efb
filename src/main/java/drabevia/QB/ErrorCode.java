/*
 * Defines a fixed set of error constants, each pairing a numeric code with a name that toString
 * returns. The private constructor stores every instance in a static array slot chosen by an index
 * that is separate from the code. Instances are created only in the static block, and each index
 * there must be unique and below the array length of 14, or the constructor overwrites a slot or
 * throws.
 */
package drabevia.QB;

import java.io.Serializable;

/**
 * 错误码
 */
public final class ErrorCode implements Serializable {

   /**
    * This initializer must stay above the static block, because static initializers run in text
    * order and the constructor writes into this array, which would otherwise still be null.
    */
   private static ErrorCode[] VALUES = new ErrorCode[14];
   //没有错误
   public static final ErrorCode NO_ERROR;
   //未知的错误
   public static final ErrorCode UNKNOWN;
   //不支持的请求
   public static final ErrorCode UNSUPPORTED;
   //缺少必要参数
   public static final ErrorCode PARAMS_MISSING;
   //参数错误
   public static final ErrorCode PARAMS_ERROR;
   //没有权限
   public static final ErrorCode NO_PERMISSION;
   //请求频率限制
   public static final ErrorCode FREQUENCY_EXCEEDED;
   //请求超出资源管理
   public static final ErrorCode RESOURCE_EXCEEDED;
   //请求数据长度超过限制
   public static final ErrorCode DATA_LENGTH_EXCEEDED;
   //语种识别失败
   public static final ErrorCode UNRECOGNIZED;
   //源语言不支持的请求!!!!
   public static final ErrorCode UNSUPPORTED_SOURCE_LANGUAGE;
   //目标语言不支持的请求!!!
   public static final ErrorCode UNSUPPORTED_TARGET_LANGUAGE;
   //不支持的语言
   public static final ErrorCode UNSUPPORTED_LANGUAGE;
   //待翻译文本过长
   public static final ErrorCode TEXT_TOO_LONG;
   private String message;
   private int code;

   static {
      NO_ERROR = new ErrorCode(0, 0, "NO_ERROR");
      UNKNOWN = new ErrorCode(1, -1, "UNKNOWN");
      UNSUPPORTED = new ErrorCode(2, -2, "UNSUPPORTED");
      PARAMS_MISSING = new ErrorCode(3, -3, "PARAMS_MISSING");
      PARAMS_ERROR = new ErrorCode(4, -4, "PARAMS_ERROR");
      NO_PERMISSION = new ErrorCode(5, -5, "NO_PERMISSION");
      FREQUENCY_EXCEEDED = new ErrorCode(6, -6, "FREQUENCY_EXCEEDED");
      RESOURCE_EXCEEDED = new ErrorCode(7, -7, "RESOURCE_EXCEEDED");
      // Codes are not derived from the index: here index 8 maps to code -9, and TEXT_TOO_LONG
      // below uses the positive code 1.
      DATA_LENGTH_EXCEEDED = new ErrorCode(8, -9, "DATA_LENGTH_EXCEEDED");
      UNRECOGNIZED = new ErrorCode(9, -1001, "UNRECOGNIZED");
      UNSUPPORTED_SOURCE_LANGUAGE = new ErrorCode(10, -2001, "UNSUPPORTED_SOURCE_LANGUAGE");
      UNSUPPORTED_TARGET_LANGUAGE = new ErrorCode(11, -2002, "UNSUPPORTED_TARGET_LANGUAGE");
      UNSUPPORTED_LANGUAGE = new ErrorCode(12, -2003, "UNSUPPORTED_LANGUAGE");
      TEXT_TOO_LONG = new ErrorCode(13, 1, "TEXT_TOO_LONG");
   }

   private ErrorCode(int index, int code, String message) {
      this.message = message;
      this.code = code;
      VALUES[index] = this;
   }

   public int getCode() {
      return this.code;
   }

   @Override
   public String toString() {
      return this.message;
   }
}
