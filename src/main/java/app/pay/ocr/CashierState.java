package app.pay.ocr;

import app.ocr.bankcard.BankCardOcrClient;

import com.android.ttcjpayocr.view.OCRCodeView;

/**
 * What a card scan page holds while it runs: the camera view and the recognition client.
 */
public class CashierState {
    public OCRCodeView ocrCodeView;
    public BankCardOcrClient bankCardClient;
}
