package share.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Helper to copy text to the clipboard.
 */
public class ClipboardHelper {
    /**
     * copy a text to the clipboard
     *
     * @param context A context to get the clipboard service.
     * @param label   user-visible label for the clip data.
     * @param content the actual text in the clip.
     */
    public void copyToClipboard(Context context, CharSequence label, CharSequence content) {
        // Setting the primary clip replaces whatever the clipboard held before; the cast needs a
        // context that returns the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, content);
        clipboard.setPrimaryClip(clip);
    }
}
