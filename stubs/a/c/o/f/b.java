// Stand-in for the memory monitor SDK (com.bytedance.memory, not served; obfuscated name): the
// memory widget's settings as the app sets them (a switch and three rates); kept, not acted on.
package a.c.o.f;

public class b {
    public boolean a;
    public int b;
    public int c;
    public int d;
}
