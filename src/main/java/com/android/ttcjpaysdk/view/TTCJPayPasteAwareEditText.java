/*
 * EditText that intercepts the paste menu action so an OnPasteListener can veto it. It reads the
 * first clipboard item as text and hands it to the listener. The listener either lets the normal
 * paste go ahead or cancels it by returning false. When there is no listener or no text, the paste
 * proceeds unchanged.
 */
package com.android.ttcjpaysdk.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class TTCJPayPasteAwareEditText extends AppCompatEditText {

    public TTCJPayPasteAwareEditText(Context context) {
        super(context);
    }

    public TTCJPayPasteAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTCJPayPasteAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnPasteListener pasteListener;

    public void setOnPasteListener(OnPasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    public interface OnPasteListener {
        boolean onPaste(String pasteText);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // With no clipboard service or no primary clip, the normal paste runs without
            // consulting the listener.
            if (clipboard == null || clipboard.getPrimaryClip() == null) {
                return super.onTextContextMenuItem(id);
            }
            // Only the first item is offered to the listener; an empty clip yields null.
            ClipData.Item item = clipboard.getPrimaryClip().getItemCount() > 0 ?
                    clipboard.getPrimaryClip().getItemAt(0) : null;

            String pasteText;
            // Items without text, such as URI-only items, give null here and bypass the listener.
            if (item == null || item.getText() == null) {
                pasteText = null;
            } else {
                pasteText = item.getText().toString();
            }

            if (pasteListener != null && pasteText != null) {
                // A true result lets the paste continue, and false cancels it, leaving the field
                // unchanged.
                if (pasteListener.onPaste(pasteText)) {
                    return super.onTextContextMenuItem(id);
                } else {
                    return false;
                }
            }
        }
        // Reached for non-paste menu items, and for pastes with no listener set or no text found.
        return super.onTextContextMenuItem(id);
    }


}
