// Stand-in for the RPC library's response buffer (com.bytedance.rpc, not served).
package lib.core.rpc.io;

import java.nio.charset.StandardCharsets;

public class InputBuffer {
    private final byte[] bytes;

    public InputBuffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] bytes() {
        return bytes;
    }

    public String string() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
