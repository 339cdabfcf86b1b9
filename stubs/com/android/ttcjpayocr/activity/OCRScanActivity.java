/* Stand-in for the pay SDK's card scan page (com.android.ttcjpayocr, not served): the camera is a device,
 * so the page shows the scan frame, recognises nothing, and closes without a card number when the
 * scan time (15 s) runs out or the camera permission is refused. */
package com.android.ttcjpayocr.activity;

import android.app.Activity;
import android.os.Bundle;

import app.ocr.bankcard.BankCardOcrClient;
import app.ocr.scan.ScanCountdownTimer;
import app.pay.ocr.CashierState;

import com.android.ttcjpayocr.view.OCRCodeView;

public class OCRScanActivity extends Activity {
    public static final long SCAN_TIME_MS = 15_000L;

    public CashierState cashierState = new CashierState();
    private ScanCountdownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cashierState.ocrCodeView = new OCRCodeView(this);
        cashierState.bankCardClient = new BankCardOcrClient();
        setContentView(cashierState.ocrCodeView);
        onCameraPermissionGranted();
    }

    public void onCameraPermissionGranted() {
        cashierState.ocrCodeView.startScan();
        timer = new ScanCountdownTimer(this, SCAN_TIME_MS, 1000L);
        timer.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        new app.ocr.scan.ScanPermissionCallback(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onCameraPermissionDenied() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** No card was read in time. */
    public void onScanTimeout() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
