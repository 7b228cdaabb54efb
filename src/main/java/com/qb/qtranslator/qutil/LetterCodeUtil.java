/*
 * Replaces each ASCII letter in a string with its alphabet position and leaves every other
 * character as is.
 */
package com.qb.qtranslator.qutil;

public class LetterCodeUtil {

    /**
     * 将字符串中的字母转成数字表示
     */
    public static String letterToNumberString(String content){
        // content must be non-null, since toLowerCase runs before the null check. Example: "Ab-1"
        // becomes "12-1", with a giving 1 and b giving 2.
        StringBuffer result = new StringBuffer();
        String letters="abcdefghijklmnopqrstuvwxyz";
        content=content.toLowerCase();
        if(null!=content&&!"".equals(content)){
            char[] c = content.toCharArray();
            for (int i = 0, len = c.length; i < len; i++) {
                String tem=String.valueOf(c[i]);
                if(tem.matches("[a-zA-Z]")){
                    int index=letters.indexOf(c[i]);
                    result.append(index+1);
                }else{
                    result.append(c[i]);
                }
            }
            content=result.toString();
        }
        return content;
    }
}
