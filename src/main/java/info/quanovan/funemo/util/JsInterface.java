/*
 * Exposes methods that page JavaScript can call in a WebView, each forwarding its string argument
 * unchanged to one PayCallback method; callFinish carries no data and only triggers onPayStart.
 */
package info.quanovan.funemo.util;

import android.webkit.JavascriptInterface;

import com.jess.arms.utils.LogUtils;

public class JsInterface {
    /**
     * The callback is not null-checked, so a null callback makes every bridge call throw. Calls
     * from JavaScript arrive on a WebView background thread, so callback code that touches views
     * must switch to the main thread.
     */
    PayCallback callback;

    public JsInterface(PayCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void callFinish() {
        callback.onPayStart();
    }

    @JavascriptInterface
    public void getEddDMRealVideoUrl(String url) {
        callback.onPaySuccess(url);
    }

    /**
     * 捕获网站的lines
     */
    @JavascriptInterface
    public void getLines(String lines) {
        callback.onPayError(lines);
    }

    @JavascriptInterface
    public void catchVideo(String url) {
        LogUtils.debugInfo("catchVideo:" + url);
        callback.onPayCancel(url);
    }

    @JavascriptInterface
    public void catchIframe(String iframe) {
        LogUtils.debugInfo("catchIframe:" + iframe);
        callback.onPayInvalid(iframe);
    }

    @JavascriptInterface
    public void getHtml(String html) {
        LogUtils.debugInfo("html:" + html);
        callback.onPayProcessing(html);
    }
}
