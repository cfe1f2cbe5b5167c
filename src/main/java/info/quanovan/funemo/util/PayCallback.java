/*
 * Callbacks for the payment stages: start, processing, success, error, cancel or invalid.
 */
package info.quanovan.funemo.util;

public interface PayCallback {
    void onPaySuccess(String msg);
    void onPayError(String msg);
    void onPayCancel(String msg);
    void onPayStart();
    void onPayInvalid(String msg);
    void onPayProcessing(String msg);
}
