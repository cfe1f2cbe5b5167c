/*
 * Wraps a WebView resource request so its URL can be swapped. The method, main-frame flag, gesture
 * flag and headers still come from the wrapped request, and the wrapper also keeps the URL string
 * it was built with.
 */
package info.quanovan.funemo.util.request_data_webviewclient;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

public class WebRequestWrapper implements WebResourceRequest {
    private final WebResourceRequest request;
    private final String originalUrl;
    private final Uri url;

    WebRequestWrapper(WebResourceRequest request, String originalUrl, Uri url) {
        this.request = request;
        this.originalUrl = originalUrl;
        // A null url falls back to the wrapped request's own URL.
        if (url != null) {
            this.url = url;
        } else {
            this.url = request.getUrl();
        }
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public Map<String, String> getRequestHeaders() {

        return request.getRequestHeaders();
    }

    /**
     * Returns the string given at construction, which may differ from getUrl.
     */
    public String getOriginalUrl() {
        return originalUrl;
    }
}
