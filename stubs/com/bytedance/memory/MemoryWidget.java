// Stand-in for the memory monitor SDK's widget (com.bytedance.memory, not served): a monitor
// widget that the APM start configuration carries; it keeps its settings and watches nothing.
package com.bytedance.memory;

public class MemoryWidget {
    public final a.c.o.f.b config;

    public MemoryWidget(a.c.o.f.b config, Object listener) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "MemoryWidget";
    }
}
