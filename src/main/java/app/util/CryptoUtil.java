package app.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import api.AppConfig;

/**
 * 请求参数加密: RSA with the server's public key (AppConfig.getPublicKey()).
 */
public class CryptoUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 padding takes 11 bytes of every block. */
    private static final int PADDING_SIZE = 11;

    /**
     * Encrypts the UTF-8 bytes of text in blocks of (key bytes - 11), joins the cipher blocks and
     * returns them Base64 encoded without line breaks. Any failure is thrown to the caller.
     */
    public static String encrypt(String text) throws Exception {
        byte[] keyBytes = Base64.decode(AppConfig.getPublicKey(), Base64.DEFAULT);
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int blockSize = (publicKey.getModulus().bitLength() + 7) / 8 - PADDING_SIZE;
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int length = Math.min(blockSize, data.length - offset);
            out.write(cipher.doFinal(data, offset, length));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
