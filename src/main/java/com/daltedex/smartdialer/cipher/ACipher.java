package com.daltedex.smartdialer.cipher;

import android.util.Base64;

import com.daltedex.base.tplog.TLog;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with the key it is given. The IV is random and not kept, so the first
 * decrypted block is unreadable: callers put 16 filler characters in front of the text.
 */
public class ACipher {
    private final SecretKeySpec mKey;
    private byte[] mOutputBytes;

    /**
     * The key must be 16, 24 or 32 bytes, else init fails and doFinal only logs the error.
     */
    public ACipher(byte[] key) {
        mKey = new SecretKeySpec(key, "AES");
    }

    public ACipher doFinal(String input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            // PKCS5 padding rounds the output up to whole 16-byte blocks: 20 input bytes give 32.
            mOutputBytes = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            // On failure the earlier output stays, so toBase64 may give the previous result.
            TLog.printStackTrace(e);
        }
        return this;
    }

    /**
     * URL-safe Base64 without line breaks, as RSACipher gives it; null before a successful doFinal.
     */
    public String toBase64() {
        return mOutputBytes == null ? null : Base64.encodeToString(mOutputBytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
