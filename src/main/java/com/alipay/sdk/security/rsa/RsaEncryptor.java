/*
 * Encrypts a string with an RSA public key given as Base64 text: getPublicKey turns the text into
 * a key, and encrypt runs the UTF-8 bytes through a PKCS#1 cipher in chunks, concatenating the
 * outputs.
 */
package com.alipay.sdk.security.rsa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.alipay.sdk.m.u.LogUtil;

public class RsaEncryptor {
    public static PublicKey getPublicKey(String algorithm, String key) throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes;
        keyBytes = Base64Coder.decode(key);
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, otherwise
        // generatePublic throws.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance(algorithm);
        return kf.generatePublic(keySpec);
    }

    public static byte[] encrypt(String source, String publicKey) {
        byte [] encryptedData = null;
        Cipher cipher;
        ByteArrayOutputStream out = null;
        try {
            PublicKey rsaPublicKey = getPublicKey("RSA", publicKey);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

            byte[] data = source.getBytes("UTF-8");
            int inputLen = data.length;
            int blockSize = cipher.getBlockSize();
            out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (offSet < inputLen) {
                // Each chunk is at most blockSize bytes; for example 300 bytes with a block size
                // of 117 go in as 117, 117 and 66, producing three ciphertext blocks.
                int len = inputLen - offSet;
                if (len > blockSize) {
                    len = blockSize;
                }
                cache = cipher.doFinal(data, offSet, len);
                out.write(cache);
                i++;
                offSet = i * blockSize;
            }
            encryptedData = out.toByteArray();
        } catch (Exception e) {
            LogUtil.log(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.log(e);
                }
            }
        }

        // Null after any exception, which is logged rather than thrown; an empty source skips the
        // loop and yields an empty array.
        return encryptedData;
    }
}
