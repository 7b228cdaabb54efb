/*
 * Encrypts and decrypts strings with AES in CBC mode, using Base64 text for the ciphertext.
 * Encryption encodes the UTF-8 bytes of the input and removes CR and LF from the Base64 output,
 * and decryption reverses those steps. The two-argument encrypt and the static decrypt use the
 * class-wide IV, while the three-argument forms take the IV as a string. The decrypt methods catch
 * every exception and return null, whereas the encrypt methods throw checked exceptions.
 */
package com.tencent.translator.utils;

import codec.Base64Decoder;
import codec.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Shared by the two-argument encrypt and the static decrypt, so text from one decrypts with
     * the other under the same key; its bytes must number 16 for CBC.
     */
    private static String ivParameter = "IV_PLACEHOLDER16";
    private static AesUtil instance;

    private AesUtil() {
    }

    /**
     * The key is read as ASCII and must give 16, 24 or 32 bytes. A bad key, malformed Base64 or
     * wrong padding all produce null, so callers cannot tell these failures apart.
     */
    public static String decrypt(String sKey, String encrypted1) {
        try {
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            Base64Decoder decoder = new Base64Decoder();
            byte[] encrypted = decoder.decode(encrypted1);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密， 返回原始字符串进行Base64 加密后字符串
     * @param sSrc 原字符串
     * @param sKey 密钥
     * @param ivString 向量
     * @return String 加密后字符串
     */
    public static String encrypt(String sSrc, String sKey, String ivString) throws
            UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // A null key or a key that is not 16 chars long returns null instead of throwing; a
        // 16-char key with non-ASCII chars can still encode to more bytes and make init throw
        // InvalidKeyException.
        if (sKey == null) {
            return null;
        } else if (sKey.length() != 16) {
            return null;
        } else {
            // PKCS5 and PKCS7 padding give the same result on AES's 16-byte blocks, so this output
            // matches the other methods.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] raw = sKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // ivString must encode to 16 bytes or init throws InvalidAlgorithmParameterException.
            IvParameterSpec iv = new IvParameterSpec(ivString.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
            Base64Encoder encoder = new Base64Encoder();
            // The encoder may wrap lines, and stripping them keeps the result on a single line.
            return encoder.encode(encrypted).replaceAll("\r|\n", "");
        }
    }

    /**
     * Note that the key comes first here, unlike the three-argument form; there is no length
     * check, so a bad key length throws from init.
     */
    public static String encrypt(String sKey, String sSrc) throws
            UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        Base64Encoder encoder = new Base64Encoder();
        return encoder.encode(encrypted).replaceAll("\r|\n", "");
    }

    public static AesUtil getInstance() {
        if (instance == null) {
            instance = new AesUtil();
        }
        return instance;
    }

    /**
     * Argument order is source, key, IV; as in the static form, any failure returns null.
     */
    public String decrypt(String sSrc, String sKey, String ivStr) {

        try {
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            //使用CBC模式，需要一个向量iv，可增加加密算法的强度
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            //先用base64解码
            Base64Decoder decoder = new Base64Decoder();
            byte[] encrypted = decoder.decode(sSrc);

            byte[] original = cipher.doFinal(encrypted);
            return new String(original, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

}
