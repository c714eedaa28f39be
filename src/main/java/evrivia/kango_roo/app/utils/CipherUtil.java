/*
 * Hashing and two-way text encryption. MD5 returns a lowercase hex digest. encrypt and desEncrypt
 * convert between text and Base64 of an IV followed by the AES-CBC ciphertext. replaceBlank strips
 * whitespace. Both directions build the key the same way in cipher(), so desEncrypt reads
 * encrypt's output back only while KEY_SOURCE is unchanged.
 */
package evrivia.kango_roo.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * ハッシュと、DBに保存するログイン情報の暗号化
 */
public class CipherUtil {
    /**
     * AES key source; the key is its MD5 digest (16 bytes).
     */
    private static final String KEY_SOURCE = "evrivia.kango_roo.app.share_login";
    /**
     * CBC needs a 16-byte IV, which is the AES block size. PKCS5 padding rounds the ciphertext up
     * to the next multiple of 16.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private CipherUtil() {
    }

    /**
     * MD5 を16進小文字で返す
     */
    public static String MD5(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(text.getBytes(StandardCharsets.UTF_8))) {
            // b & 0xff maps negative bytes to 0–255 so each byte gives two digits. Example: byte
            // -1 gives "ff" and byte 10 gives "0a". The result is always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 暗号化: Base64 of a random IV followed by the AES ciphertext
     */
    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV on every call, so the same text encrypts differently each time.
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Bytes 0–15 are the IV and the rest is ciphertext. Example: 5 bytes of text pad to
            // 16, so out has 32 bytes and the Base64 string has 44 characters.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogUtil.w(e);
            // Returns null on failure, so callers must check the result.
            return null;
        }
    }

    /**
     * 復号化: the reverse of encrypt; null when the text cannot be decrypted
     */
    public static String desEncrypt(String text) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            // Input shorter than 16 bytes makes the length negative, which doFinal rejects with
            // IllegalArgumentException. Bad Base64 throws the same exception, and damaged text or
            // padding gives a GeneralSecurityException. All of these return null.
            byte[] body = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_LENGTH))
                    .doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(body, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.w(e);
            return null;
        }
    }

    /**
     * 空白・タブ・改行を取り除く
     */
    public static String replaceBlank(String text) {
        // \s matches space, tab, newline, carriage return, form feed and vertical tab. Null is
        // returned as null.
        return text == null ? null : text.replaceAll("\\s", "");
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key is derived again on every call: the MD5 of KEY_SOURCE gives 16 bytes, which is
        // an AES-128 key.
        cipher.init(mode, new SecretKeySpec(md5(KEY_SOURCE.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on the Java platform, so this is not
            // expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
