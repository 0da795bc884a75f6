/*
 * Encrypts a string with an RSA public key given as Base64 X.509 text and returns Base64
 * ciphertext, or null if any step throws.
 */
package com.dalnetra.ilakalpacha.Payment;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

    public static String encrypt(String plainText, String mPublicKey) {
        String rsaencode = null;
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding limits the UTF-8 input to the key size minus 11 bytes, for
            // example 245 bytes for a 2048-bit key; Base64.DEFAULT wraps output lines and ends
            // them with a newline.
            rsaencode = Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsaencode;
    }
}
