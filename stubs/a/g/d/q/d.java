// Stand-in for the APM SDK's argument check (not served; obfuscated name): a required start value
// must not be empty.
package a.g.d.q;

public final class d {
    private d() {
    }

    public static void a(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
    }
}
