/*
 * Camera autofocus callback: after a successful focus while the view is scanning, it passes the
 * view's last stored preview frame, with the camera's preview size, to processPreview. Failed
 * focus is ignored and any exception is dropped.
 */
package app.ocr.view;

import android.hardware.Camera;

import com.android.ttcjpayocr.view.OCRCodeView;

public class AutoFocusListener implements Camera.AutoFocusCallback {
    public final OCRCodeView view;

    public AutoFocusListener(OCRCodeView view) {
        this.view = view;
    }

    @Override // android.hardware.Camera.AutoFocusCallback
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.view.scanning && success) {
            try {
                Camera.Size size = camera.getParameters().getPreviewSize();
                this.view.processPreview(this.view.previewData, size.width, size.height);
            } catch (Exception ex) {
            }
        }
    }
}
