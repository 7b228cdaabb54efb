/*
 * String helpers for translation text: validity checks, splitting and de-duplicating meaning
 * lists, trimming to letters and digits, and testing for ASCII letters or CJK ideographs. Also
 * provides Java object serialization, an MD5 hex digest, and JCE struct packing. The JCE pair
 * stores the object under the fixed key "rsq", so only the two methods of that pair fit each
 * other.
 */
package com.tencent.translator.utils;

import jce.JceDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseDataUtil {
    private static final String TAG = "QTranslatorAndroid.BaseDataUtil";

    /**
     * False when only newlines, '.' and '。' remain after removal, e.g. "..\n。" gives false and
     * "a." gives true; null text throws NullPointerException.
     */
    public static boolean checkTheStrValid(String text) {
        text = text.replace("\n", "");
        if (text.isEmpty()) return false;
        text = text.replace(".", "");
        if (text.isEmpty()) return false;
        text = text.replace("。","");
        if (text.isEmpty()) return false;
        return true;
    }

    /**
     * Reads one object written by serialize; the object must be Serializable.
     */
    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        return ois.readObject();
    }

    public static byte[] serialize(Object obj) throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.flush();
        return baos.toByteArray();
    }

    /**
     * Splits on ';', '/' or '；' and joins distinct segments with " / " until the index-th distinct
     * one is added. "a;b;a;c" with index 2 gives "a / b", and index 0 or a count too large gives
     * "a / b / c". Input made only of separators splits to nothing, so the else branch runs and
     * returns it unchanged.
     */
    public static String getChildStrBySemicolon(String child, int index) {
        String childStr = "";
        if (child == null || child.isEmpty()) return "";
        String[] tmp = child.split(";|/|；");
        if (tmp != null && tmp.length > 0) {
            for (int i = 0, j = 0; i < tmp.length; i++) {
                if (childStr == null || !containsSegment(childStr, tmp[i])) {
                    childStr += childStr.isEmpty() ? tmp[i] : (" / " + tmp[i]);
                    j++;
                    if (index == j) {
                        return childStr;
                    }
                }
            }
        } else {
            String[] tmp2 = child.split("；");
            for (int i = 0, j = 0; i < tmp2.length; i++) {
                if (childStr == null || -1 == childStr.indexOf(tmp2[i])) {
                    childStr += childStr.isEmpty() ? tmp2[i] : (" / " + tmp2[i]);
                    j++;
                    if (index == j) {
                        return childStr;
                    }
                }
            }
        }
        return childStr;
    }

    /**
     * Wrapping both sides in " / " matches whole segments only, so "ab" is not found inside "abc";
     * an empty segment counts as present and is skipped.
     */
    private static boolean containsSegment(String joined, String seg) {
        if (seg.isEmpty()) return true;
        return (" / " + joined + " / ").indexOf(" / " + seg + " / ") != -1;
    }

    /**
     * 去掉首尾非英文字母和数字的字符
     * @param src 源字符串
     * @return 处理后的字符串
     */
    public static String getNormalStr(String src) {
        // For example, "¿Hello!" gives "Hello"; text with no ASCII letter or digit, or text
        // already bounded by them, is returned unchanged.
        if (src == null || src.isEmpty()) return "";
        int startIndex = -1, endIndex = -1;
        String normalStr;

        for (int i = 0; i < src.length(); i++) {
            char str = src.charAt(i);
            if (isCharEnglish(str) || isCharNum(str)) {
                startIndex = i;
                break;
            }
        }

        for (int i = src.length() - 1; i >= 0; i--) {
            char str = src.charAt(i);
            if (isCharEnglish(str) || isCharNum(str)) {
                endIndex = i;
                break;
            }
        }

        if (startIndex != 0 || src.length() - 1 != endIndex) {
            if (startIndex >= 0 && endIndex >= 0 && startIndex <= endIndex) {
                normalStr = src.substring(startIndex, endIndex + 1);
            } else {
                normalStr = src;
            }
        } else {
            normalStr = src;
        }
        return normalStr;
    }

    public static boolean isFirstCharEnglish(char str) {
        // Only ASCII letters count: 65–90 is A–Z and 97–122 is a–z.
        if ((str >= 97 && str <= 122) || (str >= 65 && str <= 90)) {
            return true;
        }
        return false;
    }

    public static boolean isFirstCharEnglish(String src) {
        if (src == null || src.isEmpty()) return false;
        char firstStr = src.charAt(0);
        if (isFirstCharEnglish(firstStr)) {
            return true;
        }
        return false;
    }

    public static boolean isCharEnglish(char str) {
        if ((str >= 97 && str <= 122) || (str >= 65 && str <= 90)) {
            return true;
        }
        return false;
    }

    public static boolean isCharNum(char str) {
        if (str >= 48 && str <= 57)
            return true;
        return false;
    }

    /**
     * True as soon as any char falls in one of the three CJK blocks. Chars are checked one by one,
     * so supplementary-plane ideographs, stored as surrogate pairs, do not match.
     */
    public static boolean isCJK(String text) {
        int len = text.length();
        boolean isCJK = false;
        for (int i = 0; i < len; i++) {
            char temp = text.charAt(i);
            Character.UnicodeBlock cj = Character.UnicodeBlock.of(temp);
            if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(cj)
                    || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(cj)
                    || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(cj)) {
                isCJK = true;
                break;
            }
        }
        return isCJK;
    }

    /**
     * 判断src字符串中的字符是否是全英文
     * @param src 字符串
     * @return 是全英文
     */
    public static boolean isAllCharEnglish(String src) {
        char a;
        if (src == null || src.isEmpty()) return false;

        for (int i = 0; i < src.length(); i++) {
            a = src.charAt(i);
            if ((a >= 'a' && a <= 'z') || (a >= 'A' && a <= 'Z')) {
                continue;
            } else {
                if (i > 0 && i < src.length() - 1) {
                    a = src.charAt(i - 1);
                    if (isCharEnglish(a)) { // 考虑多余的空格, 允许空格在英文单词之间
                        a = src.charAt(i + 1);
                        if (isCharEnglish(a)) {
                            continue;
                        }
                    }
                }
                return false;
            }
        }
        return true;
    }

    public static String removeHuanHang(String text) {
        if (text == null || text.isEmpty()) return "";
        text = text.replace("\n","");
        return text;
    }

    @Deprecated
    public static String md5(String src) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(src.getBytes());
            byte[] md5Bytes = messageDigest.digest();
            StringBuffer hexStr = new StringBuffer();
            int digital;
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking turns a signed byte into 0–255 so that %02x prints two digits, e.g. -1
                // becomes "ff".
                digital = md5Bytes[i] & 0xff;
                hexStr.append(String.format("%02x", digital));
            }
            return hexStr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 序列化
     * @param c jce对象
     */
    public static <T> byte[] serializeJceStruct(T c) {
        if (c == null) {
            return null;
        }
        JceDecoder os = new JceDecoder();
        os.setEncoding("UTF-8");
        os.setRequestId(1);
        os.prepare();
        os.setServantName("serializeJceStructS");
        os.setFuncName("serializeJceStructF");
        os.put("rsq", c);
        return os.encode();
    }

    /**
     * 反序列化
     * @param s 字节数据
     * @param c 对象
     */
    public static <T> T deserializeJceStruct(byte[] s, T c) {
        if (s == null || c == null) {
            return null;
        }
        JceDecoder is = new JceDecoder();
        is.setEncoding("UTF-8");
        is.decode(s);
        return is.get("rsq", c);
    }

}
