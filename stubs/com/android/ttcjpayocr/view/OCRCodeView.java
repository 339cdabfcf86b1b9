/* Stand-in for the pay SDK's card scan camera view (com.android.ttcjpayocr, not served): the camera is a
 * device, so this view shows the scan frame but never gets a preview frame to recognise. */
package com.android.ttcjpayocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.ocr.view.OcrPreviewView;

public class OCRCodeView extends OcrPreviewView {
    public boolean scanning;
    public byte[] previewData;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OCRCodeView(Context context) {
        this(context, null);
    }

    public OCRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    /** A preview frame to recognise; none ever comes from the stand-in camera. */
    public void processPreview(byte[] data, int width, int height) {
        previewData = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        canvas.drawRect(w * 0.1f, h * 0.35f, w * 0.9f, h * 0.65f, framePaint);
    }
}
