package com.cydanix.api.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashcash-style proof of work, sent in the {@code X-Proof-Of-Work} header when registration answers
 * 429 with {@code {bits, challenge}}.
 */
public final class ProofOfWork {

    private ProofOfWork() {
    }

    /**
     * @return {@code challenge + ":" + n} for the smallest n >= 0 whose SHA-256 (of the UTF-8 string) starts
     * with at least {@code bits} zero bits
     */
    public static String proof(int bits, String challenge) {
        // One digest is reused; digest() resets it after each hash.
        MessageDigest digest = sha256();
        // There is no upper bound, and the loop takes about 2^bits tries on average. With bits <=
        // 0 it returns "challenge:0" at once.
        for (long nonce = 0; ; nonce++) {
            String candidate = challenge + ":" + nonce;
            if (leadingZeroBits(digest.digest(candidate.getBytes(StandardCharsets.UTF_8))) >= bits) {
                return candidate;
            }
        }
    }

    static int leadingZeroBits(byte[] hash) {
        int zeros = 0;
        for (byte b : hash) {
            if (b == 0) {
                zeros += 8;
            } else {
                // b & 0xff makes the byte unsigned inside a 32-bit int, hence the 24 is
                // subtracted. Example: 0x0F gives 28 - 24 = 4.
                return zeros + Integer.numberOfLeadingZeros(b & 0xff) - 24;
            }
        }
        return zeros;
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
