package com.daltedex.smartdialer.cipher;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ciphers' round trips, with keys of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class CipherTest {
    private static final String TEXT = "abcdefghijklmnopqrstuvwxyz0123456789abcd";

    @BeforeClass
    public static void startServer() {
        standin.TestServer.start();
    }

    @Test
    public void rsaEncryptsWithThePublicKeyItIsGiven() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        ICTCipher rsa = new RSACipher(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));

        byte[] sealed = Base64.decode(rsa.doFinal(TEXT).toBase64(), Base64.URL_SAFE);

        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] opened = new BigInteger(1, cipher.doFinal(sealed)).toByteArray();
        assertEquals(128, sealed.length);
        assertEquals(TEXT, new String(opened, StandardCharsets.UTF_8));
    }

    @Test
    public void aesEncryptsWithTheKeyItIsGivenBehindAFillerBlock() throws Exception {
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 7);

        String sealed = new ACipher(key).doFinal("1111111111111111" + TEXT).toBase64();

        // The IV is not kept: any IV opens all but the first (filler) block.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] opened = cipher.doFinal(Base64.decode(sealed, Base64.URL_SAFE));
        assertEquals(TEXT, new String(opened, 16, opened.length - 16, StandardCharsets.UTF_8));
    }
}
