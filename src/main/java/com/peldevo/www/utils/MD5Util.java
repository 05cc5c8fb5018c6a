/*
 * Hashes the UTF-8 bytes of text with MD5 into lowercase hex. Any failure, a null text included,
 * is printed and yields "".
 */
package com.peldevo.www.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 32 位小写 md5
     */
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff keeps a negative byte to two digits: -1 becomes 255, written "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
