/*
 * Scan time limit. When the countdown ends, it stops the OCR preview, cancels and clears every
 * pending recognition request, and then tells the activity the scan timed out. Ticks are ignored,
 * so only the total duration matters.
 */
package app.ocr.scan;

import app.network.callback.Cancelable;
import app.pay.ocr.CashierState;
import app.ocr.bankcard.BankCardOcrClient;

import android.os.CountDownTimer;

import com.android.ttcjpayocr.activity.OCRScanActivity;

public class ScanCountdownTimer extends CountDownTimer {
    public final OCRScanActivity activity;

    public ScanCountdownTimer(OCRScanActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        CashierState cashierState = this.activity.cashierState;
        if (cashierState.ocrCodeView != null) {
            cashierState.ocrCodeView.stopScan();
        }
        // Cancel every recognition request still in flight
        BankCardOcrClient client = cashierState.bankCardClient;
        if (client != null && client.requests != null) {
            for (Cancelable cancelable : client.requests) {
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
            // Clearing after cancelling leaves the list empty for later requests, so old handles
            // are not cancelled again.
            client.requests.clear();
        }
        // Runs only after scanning has stopped and requests are cancelled.
        this.activity.onScanTimeout();
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
    }
}
