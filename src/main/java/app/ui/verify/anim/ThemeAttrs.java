package app.ui.verify.anim;

/**
 * Single-entry attribute array, so index 0 is the only styleable index.
 */
public class ThemeAttrs {
    // theme attribute resource id
    public static final int[] styleableAttrs = {2130968847};
}
