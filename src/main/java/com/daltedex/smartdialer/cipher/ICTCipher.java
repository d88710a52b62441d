package com.daltedex.smartdialer.cipher;

import java.security.Key;
import java.security.spec.KeySpec;

/**
 * A cipher that encrypts its input in doFinal and gives the result as bytes or Base64.
 */
public interface ICTCipher {
    /**
     * Returns an ICTCipher so the result can be read in one chain, e.g. doFinal(s).toBase64().
     */
    ICTCipher doFinal(String input);

    ICTCipher doFinal(byte[] input);

    byte[] getKeyBytes();

    String getKeyInBase64();

    String getKeyInBase64(int flag);

    KeySpec getKeySpec();

    Key getKey();

    String toBase64();

    String toBase64(int flag);

    byte[] toBytes();
}
