/*
 * Callback that receives a URL together with the data loaded for it.
 */
package info.quanovan.funemo.util.request_data_webviewclient;

public interface RequestCallback {
    void onResult(String url, String data);
}
