/*
 * Encrypts text with AES in CFB mode without padding, using a key and IV fixed when the object is
 * built, and returns the ciphertext as Base64 with no line breaks.
 */
package com.account.book.quanzi.utils;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {
    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec iv;

    public AESCrypt() throws Exception {
        String key = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER";
        this.cipher = Cipher.getInstance("AES/CFB/NoPadding");
        // The string's bytes are used as the raw key, so their count must be 16, 24 or 32, or init
        // fails.
        this.key = new SecretKeySpec(key.getBytes(), "AES");
        this.iv = createIv();
    }

    public String encrypt(String plainText) throws Exception {
        // Re-initialising before each call restarts the stream with the same key and IV. Without
        // padding, the ciphertext is exactly as long as the UTF-8 input.
        this.cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encryptedText = cipher.doFinal(plainText.getBytes("UTF-8"));
        return new String(Base64.encode(encryptedText, Base64.NO_WRAP), "UTF-8");
    }

    public AlgorithmParameterSpec createIv() {
        // The IV bytes must number 16, the AES block size.
        final String iv = "bz0QgcZVRRS8xsvr";
        final byte[] data = iv.getBytes();
        return new IvParameterSpec(data);
    }
}
