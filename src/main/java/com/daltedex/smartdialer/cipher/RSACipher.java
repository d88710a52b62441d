/*
 * Encrypts data with an RSA public key and hands back the ciphertext as raw bytes or Base64. The
 * key can come from a Base64 string, from the built-in ONLINE_PUBLIC_KEY_FOR_LOGIN constant, or
 * from a file whose text is decoded as Base64. Each path decodes to X.509 bytes, builds an
 * RSAPublicKey and then initialises the cipher for encryption with it. doFinal stores its result
 * in the instance and returns the instance, so callers chain doFinal(...) with toBytes or
 * toBase64. Errors are caught and printed rather than thrown, and a failed step shows up as null
 * output.
 */
package com.daltedex.smartdialer.cipher;

import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.base.tplog.TLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSACipher implements ICTCipher {
    private static final String TAG = RSACipher.class.getSimpleName();

    public static final String ONLINE_PUBLIC_KEY_FOR_LOGIN =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCfcsaNYezpZ8VbkRZbdAQ5utn9EISwZS4RX8MyauuqviWxjGsbNiCFRfCZKAPaghK1uxTwhSvRRwmVTR7GbsHGnoKPIB8e/S1haO8ypujI/EmH9SCML3XyRV7iA5iHbeO8efnqjzSPTPngfOGbniSv7GkEN319wi3vqAmCXqYUKwIDAQAB";

    public static final String DOCKER_TEST_PUBLIC_KEY_FOR_LOGIN =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzRlRCl1LSI5RRqkG41cdUeVZJLhz6wQwoyisW1HiiWFbEXcFidDroqdJVEseTR75VoFVoLqT09fB2BLdNZNaVZB62eXdcZpiK5rywtcM+G+ea0xxPgL7VbrZudXoci3FjJSYKZul+SZh4Wcs0U+J5fhmCpQKP1BJ1E+8q4tf5UwIDAQAB";

    /**
     * Raw RSA with no padding scheme: input longer than the key modulus makes doFinal throw
     * IllegalBlockSizeException, which is logged and leaves no output.
     */
    public static final String CIPHER_NAME = "RSA/None/NoPadding";

    /**
     * Holds the decoded X.509 key bytes. On the file path it briefly holds the file's text bytes
     * before readPublicKey(String) replaces them with the decoded bytes.
     */
    private byte[] mKeyBytes;

    private RSAPublicKey mKey;

    /**
     * Output of the most recent doFinal. It is null before any call and after a failed encryption.
     */
    private byte[] mOutputBytes;

    private RSAPublicKeySpec mKeySpec;

    private Cipher mCipher;

    /**
     * A null or empty string skips key reading, so mCipher stays null and every doFinal returns
     * without producing output.
     */
    public RSACipher(String publicKey) {
        if (!TextUtils.isEmpty(publicKey)) {
            readPublicKey(publicKey);
            initCipher();
        }
    }

    public RSACipher() {
        readPublicKey(ONLINE_PUBLIC_KEY_FOR_LOGIN);
        initCipher();
    }

    /**
     * A missing or null file leaves the cipher unset, with the same no-op doFinal behaviour as an
     * empty key string.
     */
    public RSACipher(File publicKeyFile) {
        if (null != publicKeyFile && publicKeyFile.exists()) {
            initKeys(publicKeyFile);
            initCipher();
        }
    }

    /**
     * Must run after a key is read, because the cipher is initialised with whatever mKey holds at
     * that moment. If getInstance fails, mCipher stays null and both doFinal overloads return
     * early.
     */
    private void initCipher() {
        try {
            mCipher = Cipher.getInstance(CIPHER_NAME);
        } catch (NoSuchAlgorithmException e) {
            TLog.printStackTrace(e);
        } catch (NoSuchPaddingException e) {
            TLog.printStackTrace(e);
        }
        if (mCipher != null) {
            try {
                mCipher.init(Cipher.ENCRYPT_MODE, mKey);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Decodes the Base64 text into mKeyBytes, then parses those bytes into mKey.
     */
    private void readPublicKey(String publicKey) {
        if (null == publicKey) {
            return;
        }

        mKeyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        retrievePublicKey(mKeyBytes);
    }

    /**
     * The bytes must be a DER SubjectPublicKeyInfo for X509EncodedKeySpec. If parsing fails, mKey
     * keeps its earlier value, which is null on a new instance.
     */
    private void retrievePublicKey(byte[] keyBytes) {
        if (null == keyBytes) {
            return;
        }
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            TLog.printStackTrace(e);
        }
        if (null == keyFactory) {
            return;
        }
        try {
            mKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (InvalidKeySpecException e) {
            TLog.printStackTrace(e);
        }
    }

    /**
     * Encodes the text as UTF-8 and delegates to the byte overload. It returns this so a call
     * reads as doFinal(text).toBase64().
     */
    @Override
    public ICTCipher doFinal(String input) {
        if (null == input || mCipher == null) {
            return this;
        }
        try {
            return doFinal(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            TLog.printStackTrace(e);
        }
        return this;
    }

    @Override
    public ICTCipher doFinal(byte[] input) {
        if (null == input || mCipher == null) {
            return this;
        }
        // Clears the output first, so a failed encryption gives null from toBytes and toBase64
        // instead of an earlier result.
        mOutputBytes = null;
        try {
            mOutputBytes = mCipher.doFinal(input);
        } catch (IllegalBlockSizeException e) {
            TLog.printStackTrace(e);
        } catch (BadPaddingException e) {
            TLog.printStackTrace(e);
        }

        return this;
    }

    @Override
    public byte[] getKeyBytes() {
        return mKeyBytes;
    }

    /**
     * NO_WRAP|URL_SAFE gives a single line that uses '-' and '_' in place of '+' and '/'.
     */
    @Override
    public String getKeyInBase64() {
        return getKeyInBase64(Base64.NO_WRAP | Base64.URL_SAFE);
    }

    @Override
    public String getKeyInBase64(int flag) {
        if (null == mKeyBytes) {
            return null;
        }
        return Base64.encodeToString(mKeyBytes, flag);
    }

    @Override
    public KeySpec getKeySpec() {
        return mKeySpec;
    }

    @Override
    public Key getKey() {
        return null;
    }

    /**
     * Uses the same single-line URL-safe flags as getKeyInBase64.
     */
    @Override
    public String toBase64() {
        return toBase64(Base64.NO_WRAP | Base64.URL_SAFE);
    }

    @Override
    public String toBase64(int flag) {
        if (null == mOutputBytes) {
            return null;
        }

        return Base64.encodeToString(mOutputBytes, flag);
    }

    @Override
    public byte[] toBytes() {
        return mOutputBytes;
    }

    /**
     * Reads the whole file into a buffer sized by its length. It then turns those bytes into a
     * String with the platform default charset and decodes that text as Base64 through
     * readPublicKey(String).
     */
    private void readPublicKey(File keyFile) {
        if (null == keyFile) {
            return;
        }
        byte[] pubkeyBytes = null;
        int len = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(keyFile);
            DataInputStream dis = new DataInputStream(fis);
            len = (int) keyFile.length();
            pubkeyBytes = new byte[len];
            dis.readFully(pubkeyBytes);
            // Closing the DataInputStream also closes fis. The finally block closes fis again to
            // cover exceptions thrown before this line.
            dis.close();
        } catch (FileNotFoundException e) {
            TLog.printStackTrace(e);
        } catch (IOException e) {
            TLog.printStackTrace(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    TLog.printStackTrace(e);
                }
            }
        }

        // Null only when the file could not be opened. In that case the key state is left
        // untouched.
        if (pubkeyBytes == null) {
            return;
        }
        mKeyBytes = pubkeyBytes;
        readPublicKey(new String(mKeyBytes));
    }

    private void initKeys(File publicKeyFile) {
        readPublicKey(publicKeyFile);
    }

}
