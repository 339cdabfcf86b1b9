/*
 * Looks up the payment SDK's optional service implementations by class name and keeps them on one
 * shared singleton. initServices must run before the service fields are read, because until then
 * every field is null. Afterwards, a field stays null when loadService could not create its class,
 * so callers must check for null before use.
 */
package app.service;

import app.cjpay.base.service.IService;
import com.android.ttcjpaysdk.service.TTCJPayAlipayAuthIService;
import com.android.ttcjpaysdk.service.TTCJPayOCRService;
import com.android.ttcjpaysdk.service.TTCJPayPaymentIService;
import com.android.ttcjpaysdk.service.TTCJPayRealNameAuthIService;
import com.android.ttcjpaysdk.service.TTCJPayThirdPartyPaymentIService;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;

public class CjPayServiceManager {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built manager.
     */
    public static volatile CjPayServiceManager instance;

    /**
     * Each service field is null until initServices runs, and stays null when its implementation
     * cannot be loaded.
     */
    public TTCJPayThirdPartyPaymentIService thirdPartyPaymentService;
    public TTCJPayPaymentIService paymentService;
    public TTCJPayAlipayAuthIService alipayAuthService;
    public TTCJPayRealNameAuthIService realNameAuthService;
    public TTCJPayWithdrawIService withdrawService;
    public TTCJPayOCRService ocrService;

    public TTCJPayRealNameAuthIService getRealNameAuthService() {
        return realNameAuthService;
    }

    public static CjPayServiceManager getInstance() {
        if (instance == null) {
            synchronized (CjPayServiceManager.class) {
                if (instance == null) {
                    instance = new CjPayServiceManager();
                }
            }
        }
        return instance;
    }

    public void initServices() {
        // Each name is resolved at run time, so a class absent from the app yields null here
        // rather than a failure.
        thirdPartyPaymentService = (TTCJPayThirdPartyPaymentIService) loadService(
                "com.android.ttcjpaysdk.thirdparty.TTCJPayThirdPartyPaymentService"
        );
        withdrawService = (TTCJPayWithdrawIService) loadService(
                "com.android.ttcjpaysdk.paymanager.TTCJPayWithdrawService"
        );
        paymentService = (TTCJPayPaymentIService) loadService(
                "com.android.ttcjpaysdk.TTCJPayPaymentService"
        );
        alipayAuthService = (TTCJPayAlipayAuthIService) loadService(
                "com.android.ttcjpaysdk.auth.TTCJPayAlipayAuthService"
        );
        realNameAuthService = (TTCJPayRealNameAuthIService) loadService(
                "com.android.ttcjpaysdk.authorization.TTCJPayRealNameAuthService"
        );
        ocrService = (TTCJPayOCRService) loadService(
                "com.android.ttcjpayocr.OCRService"
        );

    }

    /**
     * Returns null instead of throwing when the class is missing, cannot be instantiated with a
     * no-arg constructor, or does not implement IService.
     */
    public final IService loadService(String className) {
        IService instance = null;
        try {
            // Class.forName also runs the class's static initializers, and newInstance needs an
            // accessible no-arg constructor.
            Class c = Class.forName(className);
            Object o = c.newInstance();
            instance = (IService) o;
        } catch (Exception e) {
            // ignore
        }

        return instance;
    }


}
