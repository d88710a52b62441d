/*
 * Checks RSACipher by encrypting a fixed 40-character text with a freshly generated public key and
 * decrypting the result with the matching private key through the JDK's Cipher. A 1024-bit key
 * makes every ciphertext block 128 bytes.
 */
package com.daltedex.smartdialer.cipher;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * The RSA cipher's round trip, with a key of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class CipherTest {
    private static final String TEXT = "abcdefghijklmnopqrstuvwxyz0123456789abcd";

    @Test
    public void rsaEncryptsWithThePublicKeyItIsGiven() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        ICTCipher rsa = new RSACipher(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));

        // The result's Base64 string is decoded as URL-safe Base64 to get the raw ciphertext.
        byte[] sealed = Base64.decode(rsa.doFinal(TEXT).toBase64(), Base64.URL_SAFE);

        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // NoPadding decryption returns the whole 128-byte block. Reading it as a positive
        // BigInteger and back drops the leading zero bytes, so the test requires the 40 text bytes
        // to sit at the block's end.
        byte[] opened = new BigInteger(1, cipher.doFinal(sealed)).toByteArray();
        assertEquals(128, sealed.length);
        assertEquals(TEXT, new String(opened, StandardCharsets.UTF_8));
    }
}
