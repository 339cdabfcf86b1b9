/* Stand-in for the Caijing "Tfcc" cipher SDK (com.bdcaijing.tfccsdk, not served): encrypts a pay
 * password or token with the key given (AES, key padded or cut to 16 bytes) and answers it in
 * Base64; errorCode[0] is 0 on success, 1 on failure (then the answer is ""). */
package com.bdcaijing.tfccsdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Tfcc {
    public String b(String key, String data, int[] errorCode) {
        try {
            byte[] keyBytes = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] out = cipher.doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            if (errorCode != null && errorCode.length > 0) {
                errorCode[0] = 0;
            }
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            if (errorCode != null && errorCode.length > 0) {
                errorCode[0] = 1;
            }
            return "";
        }
    }
}
