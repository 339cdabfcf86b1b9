/*
 * Lowercase hex MD5 of data; empty if hashing fails.
 */
package com.sdk.net.body;

import java.security.MessageDigest;

/**
 * Stand-in for the network SDK's digest helper.
 */
public final class DigestUtil {
    private DigestUtil() {
    }

    public static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
