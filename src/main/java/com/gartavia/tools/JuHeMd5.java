/*
 * Computes the MD5 digest of a string as 32 hex characters, in lowercase or uppercase. Both
 * methods build an uppercase hex string and differ only in the final case change. The input bytes
 * come from getBytes with the platform default charset.
 */
package com.gartavia.tools;

import java.security.MessageDigest;

/** 计算字符串的MD5摘要 */
public class JuHeMd5 {
    public static String md5JuHeLowerCase(String valuse) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E','F'};
        try {
            MessageDigest mdTmp = MessageDigest.getInstance("MD5");
            mdTmp.update(valuse.getBytes());
            byte[] md = mdTmp.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // Each byte gives two characters, high nibble first, so byte 0xA5 (signed -91)
                // gives "A" then "5"; the & 0xf keeps the index in 0..15 after the byte is widened
                // to int.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            valuse = new String(str);
        } catch (Exception ex) {
            ex.printStackTrace();
            valuse = null;
        }
        return valuse.toLowerCase();
    }

    /**
     * This method works the same way as md5JuHeLowerCase, and only the final case change differs.
     */
    public static String md5JuHeUpCase(String valuse) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E','F'};
        try {
            MessageDigest mdTmp = MessageDigest.getInstance("MD5");
            mdTmp.update(valuse.getBytes());
            byte[] md = mdTmp.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            valuse = new String(str);
        } catch (Exception ex) {
            ex.printStackTrace();
            valuse = null;
        }
        return valuse.toUpperCase();
    }

}
