/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the digest as lowercase hex.
 */
package com.obnofen.app.Tools;

import java.security.MessageDigest;

public class MD5_16_32 {

    /** 32 位小写 MD5 */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and %02x gives two digits per byte, so the result is always 32
                // characters; e.g. byte -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
