/*
 * Abstract View base providing only the code and XML-inflation constructors, both passing straight
 * to View.
 */
package app.ocr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class OcrPreviewView extends View {
    public OcrPreviewView(Context context) {
        super(context);
    }

    public OcrPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
