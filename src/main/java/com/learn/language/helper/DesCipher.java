/*
 * Decrypts Base64 text with Triple DES using a key given as a string. The constructor turns the
 * key's UTF-8 bytes into a secret key once; DESedeKeySpec needs at least 24 bytes and uses the
 * first 24. decrypt re-initializes the shared cipher on each call and uses the provider's default
 * mode and padding for "DESede". It builds the text with the platform default charset and returns
 * null for null input or any failure.
 */
package com.learn.language.helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesCipher {
    private final Cipher cipher;
    private byte[] keyBytes;
    private final SecretKey secretKey;

    public DesCipher(String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        keyBytes = key.getBytes("UTF8");
        DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        cipher = Cipher.getInstance("DESede");
        secretKey = factory.generateSecret(keySpec);
    }

    public String decrypt(String encrypted) {
        if (encrypted == null) return null;
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            keyBytes = Base64.decode(encrypted, Base64.DEFAULT);
            return new String(cipher.doFinal(keyBytes));
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }
}
