// Stand-in for the frameworks encryptor the crash upload calls: the stand-in does not encrypt, it
// hands back the first length bytes as they are.
package com.bytedance.frameworks.encryptor;

import java.util.Arrays;

public final class EncryptorUtil {
    private EncryptorUtil() {
    }

    public static byte[] a(byte[] data, int length) {
        return data == null ? null : Arrays.copyOf(data, length);
    }
}
