/*
 * Checks ProofOfWork.proof against a brute-force count of leading zero bits in the SHA-256 hash.
 * The result must be the challenge, a colon and the smallest nonce from 0 whose hash reaches the
 * difficulty.
 */
package com.cydanix.api.util;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProofOfWorkTest {

    @Test
    public void proofIsTheChallengeWithTheFirstNonceWhoseHashHasEnoughLeadingZeroBits() throws Exception {
        String proof = ProofOfWork.proof(12, "c0ffee");
        assertTrue(proof.startsWith("c0ffee:"));
        assertTrue(zeroBits(proof) >= 12);
        long nonce = Long.parseLong(proof.substring("c0ffee:".length()));
        // Every smaller nonce must fall short, which shows the search starts at 0 and stops at the
        // first hit.
        for (long n = 0; n < nonce; n++) {
            assertTrue(zeroBits("c0ffee:" + n) < 12);
        }
        assertEquals("c0ffee:0", ProofOfWork.proof(0, "c0ffee"));
    }

    private static int zeroBits(String value) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        int bits = 0;
        // Bits are walked from the most significant: bits/8 picks the byte and 0x80 >> (bits%8)
        // the bit. For example, bit 9 tests mask 0x40 of byte 1.
        while (bits < hash.length * 8 && (hash[bits / 8] & (0x80 >> (bits % 8))) == 0) {
            bits++;
        }
        return bits;
    }
}
