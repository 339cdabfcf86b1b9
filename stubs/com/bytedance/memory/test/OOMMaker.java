// Stand-in for the memory monitor SDK's test helper (the debug panel's "trigger OOM" item): it
// fills the heap until the VM throws OutOfMemoryError, which it lets through.
package com.bytedance.memory.test;

import java.util.ArrayList;
import java.util.List;

public final class OOMMaker {
    private OOMMaker() {
    }

    public static void createOOM() {
        List<long[]> blocks = new ArrayList<>();
        while (true) {
            blocks.add(new long[2 * 1024 * 1024]);
        }
    }
}
