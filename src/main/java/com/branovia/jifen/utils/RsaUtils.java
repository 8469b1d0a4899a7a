/*
 * encrypt decodes the base64 key, builds a public key from its X.509 bytes, and encrypts the UTF-8
 * text in a single RSA/ECB/PKCS1Padding block. The cipher bytes come back raw, not text-encoded,
 * so they still need something like Base64Utils before they can be sent as a string.
 */
package com.branovia.jifen.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of short texts for the server.
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts the UTF-8 bytes of text with the public key given as base64 of its X.509 form.
     * One block only: with a 1024-bit key the text may be at most 117 bytes. A bad key or a longer
     * text throws IllegalArgumentException.
     */
    public static byte[] encrypt(String text, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
            // Every checked and runtime failure is wrapped the same way, with the cause kept.
            throw new IllegalArgumentException("RSA encryption failed", e);
        }
    }
}
