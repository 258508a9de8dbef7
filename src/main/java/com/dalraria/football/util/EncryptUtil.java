/*
 * Encrypts "name,ID number" with an RSA public key given in Base64 and returns one line of Base64
 * ciphertext.
 */
package com.dalraria.football.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class EncryptUtil {

    /**
     * 用 Base64 的 RSA 公钥加密 "姓名,身份证号"，返回 Base64 密文；公钥不对时抛出异常
     */
    public static String chekID(String pk, String name, String idCardNumber) throws Exception {
        // pk must be the Base64 of an X.509 SubjectPublicKeyInfo; malformed Base64 or key bytes
        // throw.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(pk, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding caps the plaintext at the key size minus 11 bytes, for example 245
        // bytes for a 2048-bit key. Longer input throws.
        byte[] encrypted = cipher.doFinal((name + "," + idCardNumber).getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
