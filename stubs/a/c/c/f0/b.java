// Stand-in for the performance monitor SDK (APM, not served; obfuscated name): told when the
// memory widget finds the heap under pressure (level "reach_top_java": close to the VM's limit).
package a.c.c.f0;

public interface b {
    void a(String pressureLevel);
}
