/*
 * One static, mutable flag for whether a file chooser is open, shared across the process.
 */
package app.ui.h5;

public class PageFlags {
    public static boolean fileChooserOpen;
}
