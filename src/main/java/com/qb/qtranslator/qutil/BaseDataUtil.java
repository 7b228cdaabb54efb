/*
 * Static helpers that stand alone: text checks and cleanup, and two byte round trips. serialize
 * and deserialize use Java serialization. serializeJceStruct and deserializeJceStruct pair up by
 * both using the key "rsq" and UTF-8. trimNonAlphanumeric builds on isAsciiLetter and
 * isAsciiDigit, and legacyEncode hands off to JsonSignUtil.md5Hex. No state is kept between calls.
 */
package com.qb.qtranslator.qutil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jce.JceDecoder;
import logging.Logger;

public class BaseDataUtil {

    /**
     * Returns false when the text, once every '\n' is removed, is empty or made only of '.' and
     * '。'. For example "\n.。" gives false and "a." gives true. A '\r' is not removed, so "\r"
     * counts as valid, and str must not be null.
     */
    public static boolean isValidText(String str) {
        // 检查字符串是否为空或者只包含换行、英文句号和中文句号
        // 移除换行后，如果字符串为空，则返回false
        String trimmedStr = str.replace("\n", "");
        if (trimmedStr.isEmpty()) {
            return false;
        }
        // 检查字符串是否只包含英文句号
        if (trimmedStr.replace(".", "").isEmpty()) {
            return false;
        }
        // 检查字符串是否只包含中英文句号
        if (trimmedStr.replace(".", "").replace("。", "").isEmpty()) {
            return false;
        }
        // 字符串包含有效字符，返回true
        return true;
    }

    /**
     * Reads one object written by Java serialization, as serialize produces. The bytes must start
     * with the stream header or the ObjectInputStream constructor throws. The object's class must
     * be loadable or ClassNotFoundException follows.
     */
    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {

        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);

        ObjectInputStream ois = new ObjectInputStream(bis);

        return ois.readObject();

    }

    /**
     * Decodes bytes produced by serializeJceStruct, so the key "rsq" and the UTF-8 encoding must
     * match what that method writes. t is passed to get along with the key, and the returned value
     * replaces it. Null bytes or a null t give null without decoding.
     */
    public static <T> T deserializeJceStruct(byte[] bytes, T t) {
        if(bytes == null || t == null){
            return null;
        }
        JceDecoder jceInputStream = new JceDecoder();
        jceInputStream.setEncoding("UTF-8");
        jceInputStream.decode(bytes);
        Logger.trace("deserializeJceStruct", "BaseDataUtil.java", "deserializeJceStruct", 214);
        t = jceInputStream.get("rsq",t);

        return t;
    }

    /**
     * Splits on ';', '/' or '；' and joins the kept pieces with " / ", stopping once maxSegments
     * pieces are kept. A maxSegments of zero or less never matches, so then there is no limit.
     */
    public static String joinUniqueSegments(String text, int maxSegments) {
        String result = "";

        if(text == null || text.isEmpty()){
            return result;
        }

        int itemNum = 0;

        // The regex alternation splits on any one of the three separators, so "a/b；c" gives a, b
        // and c.
        String[] segments = text.split(";|/|；");
        if(segments != null && segments.length > 0){
            for(int i = 0; i < segments.length; i++) {

                String segment = segments[i];

                // A piece is skipped only when it equals a kept one, so "ab;a" gives "ab / a".
                // Empty pieces are always skipped.
                if(result == null || !segment.isEmpty() && -1 == (" / " + result + " / ").indexOf(" / " + segment + " / ")){
                    if(result.isEmpty()){
                        result += segment;
                    }else{
                        result += " / " + segment;
                    }

                    itemNum++;

                    if(maxSegments == itemNum){
                        break;
                    }
                }

            }
        }else {
            // split never returns null. Its length is 0 only when text is nothing but ';', '/' and
            // '；', because trailing empty strings are dropped. The pieces between the '；' then come
            // back as segments, e.g. ";;" gives ";;".
            segments = text.split("；");

            for(int i = 0; i < segments.length; i++) {

                String segment = segments[i];

                // Here a piece is dropped when it occurs anywhere in result as plain text. An
                // empty piece is dropped too, because indexOf("") is 0, so "；/" splits into "" and
                // "/" and gives "/". Text made only of '；' splits into nothing and gives "".
                if(result == null || -1 == result.indexOf(segment)){
                    if(result.isEmpty()){
                        result += segment;
                    }else{
                        result += " / " + segment;
                    }

                    itemNum++;

                    if(maxSegments == itemNum){
                        break;
                    }
                }

            }
        }

        return result;

    }

    /**
     * Cuts leading and trailing characters that are not ASCII letters or digits, so "(ab1)," gives
     * "ab1". The two loops find the first and last such character, and the substring is taken only
     * when their positions differ. A string with no such character, or with exactly one like
     * "-a-", comes back unchanged, while null or empty input gives "".
     */
    public static String trimNonAlphanumeric(String str) {

        if(str != null && !str.isEmpty()){

            int startIdx = -1;
            int endIdx = -1;

            for(int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);

                if(isAsciiLetter(c) || isAsciiDigit(c)){
                    startIdx = i;
                    break;
                }
            }

            for(int i = str.length()-1; i >= 0; i--) {
                char c = str.charAt(i);

                if(isAsciiLetter(c) || isAsciiDigit(c)){
                    endIdx = i;
                    break;
                }
            }

            if(startIdx == 0 && (str.length() - 1) == endIdx){
                return str;
            }

            if(startIdx >= 0 && endIdx >= 0 && startIdx < endIdx){
                return str.substring(startIdx, endIdx + 1);
            }
        }else{
            str = "";
        }

        return str;
    }

    /**
     * Checks each UTF-16 char against three CJK ideograph blocks and stops at the first hit.
     * Characters stored as surrogate pairs fall in the surrogate blocks and never match, and str
     * must not be null.
     */
    public static boolean containsChinese(String str) {
        int length = str.length();
        for(int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);

            if(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(ub)||
                    Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(ub)||
                    Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(ub)){
                return true;
            }
        }
        return false;
    }

    public static boolean isAsciiLetter(char c) {
        return (c >= 'a' && c <= 'z') ||
                (c >= 'A' && c <= 'Z');
    }

    public static boolean isAsciiDigit(char c) {
        return (c >= '0' && c <= '9');
    }

    public static boolean startsWithLetter(String word) {
        if (word == null || word.isEmpty()) {
            return false;
        }

        char firstChar = word.charAt(0);
        return (firstChar >= 'a' && firstChar <= 'z') || (firstChar >= 'A' && firstChar <= 'Z');
    }

    /**
     * Lowercase hex MD5 of msg, computed by JsonSignUtil.md5Hex, which returns "" when MD5 is
     * unavailable.
     */
    @Deprecated
    public static String legacyEncode(String msg){
        return JsonSignUtil.md5Hex(msg);
    }

    /**
     * Only '\n' is removed, so "\r\n" leaves "\r"; null and empty input both give "".
     */
    public static String removeNewlines(String str) {
        if(str != null && !str.isEmpty()){
            return str.replace("\n", "");
        }
        return "";
    }

    /**
     * The object and everything it refers to must be Serializable, or writeObject throws
     * NotSerializableException. flush pushes ObjectOutputStream's buffered block data into baos
     * before its bytes are copied.
     */
    public static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        oos.flush();
        return baos.toByteArray();
    }

    /**
     * Encodes t under the key "rsq" with UTF-8, the key and encoding that deserializeJceStruct
     * reads back; a null t gives null.
     */
    public static <T> byte[] serializeJceStruct(T t) {

        byte[] bytes = null;

        if(t == null){
            return bytes;
        }

        JceDecoder jceOutputStream = new JceDecoder();
        jceOutputStream.setEncoding("UTF-8");
        jceOutputStream.setRequestId(1);
        jceOutputStream.prepare();
        jceOutputStream.setServantName("serializeJceStructS");
        jceOutputStream.setFuncName("serializeJceStructF");
        jceOutputStream.put("rsq",t);
        Logger.trace("serializeJceStruct", "BaseDataUtil.java", "serializeJceStruct", 192);
        bytes = jceOutputStream.encode();

        return bytes;
    }

}
