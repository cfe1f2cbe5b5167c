package info.quanovan.funemo.util;

import android.webkit.JavascriptInterface;

import com.jess.arms.uf40ufb1uf72u938u947u915.u91au940u928u940_2;

public class JsInterface {
    PayCallback callback;

    public JsInterface(PayCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void callFinish() {
        callback.onFinish();
    }

    @JavascriptInterface
    public void getEddDMRealVideoUrl(String url) {
        callback.onRealVideoUrl(url);
    }

    /**
     * 捕获网站的lines
     */
    @JavascriptInterface
    public void getLines(String lines) {
        callback.onLines(lines);
    }

    @JavascriptInterface
    public void catchVideo(String url) {
        u91au940u928u940_2.जोरसेकहो("catchVideo:" + url);
        callback.onVideoCaptured(url);
    }

    @JavascriptInterface
    public void catchIframe(String iframe) {
        u91au940u928u940_2.जोरसेकहो("catchIframe:" + iframe);
        callback.onIframeCaptured(iframe);
    }

    @JavascriptInterface
    public void getHtml(String html) {
        u91au940u928u940_2.जोरसेकहो("html:" + html);
        callback.onHtml(html);
    }
}
