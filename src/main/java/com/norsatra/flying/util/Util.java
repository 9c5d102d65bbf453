/*
 * Holds static helpers that detect a debuggable build, choose the server base URL from that, and
 * encrypt or decrypt strings with an AES key kept in the Android keystore. encrypt and decrypt
 * both get the key from secretKey, which creates it on first use. They share the "iv:ciphertext"
 * text format.
 */
package com.norsatra.flying.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.norsatra.flying.app.SampleApplicationLike;

import java.nio.charset.Charset;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class Util {
    /**
     * 判断当前应用程序是否是debug状态
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Any failure reading the flags counts as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /*不同状态设置不同的路径*/
    public static String getUrl() {
        boolean isDebug = isApkDebugable(SampleApplicationLike.getInstance());
        // Release builds get the production host and debuggable ones the test host.
        if (!isDebug) {//运行状态
            return "https://www.app.example/";
        }
        return "http://test.app.example/";
    }

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "local_secret";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * 本地保存的密码用 Android 密钥库里的 AES 密钥加密,结果为 "iv:密文"(Base64)
     */
    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is passed, so the cipher makes a fresh one; getIV reads it back and it is
            // saved in front of the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] data = cipher.doFinal(plain.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String saved) {
        try {
            // Base64 output holds no colon, so the split yields the IV and then the ciphertext
            // with its tag.
            String[] parts = saved.split(":");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The 128-bit tag length must match what encrypt produced; a tampered or foreign input
            // fails here or in doFinal and is rethrown as IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), Charset.forName("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKey secretKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The keystore must be loaded before use, and a null parameter suffices for
        // AndroidKeyStore.
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        // On the first call only, the key is generated inside the keystore under KEY_ALIAS for GCM
        // without padding, so later calls find it.
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
