/*
 * Serves a WebView request itself when its host matches one of the configured app hosts, fetching
 * it through the app's Retrofit raw-request service and wrapping the reply in a
 * WebResourceResponse. Only GET and form POST requests are handled. A null return means the caller
 * should let the WebView load the request normally. The caller's header map is passed through and
 * may be changed in place before it is sent.
 */
package info.quanovan.funemo.core.ui.activity.web;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.jess.arms.utils.LogUtils;

import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.model.api.pay.RawRequestApi;
import info.quanovan.funemo.util.Utils;
import info.quanovan.funemo.util.cache.AppConfigCache;
import info.quanovan.funemo.util.StringUtils;
import info.quanovan.funemo.util.UrlUtils;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AjaxResourceLoader {
    /**
     * The request runs synchronously via call.execute(), so this blocks the calling thread.
     * Returns null when no host matches, the method is neither GET nor a usable POST, the body is
     * null, or the request throws.
     */
    public static WebResourceResponse load(String url, Map<String, String> headers, String method, String data
    ) {
        LogUtils.debugInfo("getAjaxData", data);
        String host = Uri.parse(url).getHost();

        List<String> APPHOST = AppConfigCache.getDns();
        if (StringUtils.isEmpty(APPHOST)){
            return null;
        }
        for (String appHost : APPHOST) {
            // This is a substring match, so a configured entry a.com also matches cdn.a.com. A
            // failed request is printed and the loop goes on to the next entry, which can send it
            // again if that entry matches too.
            if(host.contains(appHost)){
                LogUtils.debugInfo("ips",url);
                if (method.equalsIgnoreCase("get")) {
                    Call<ResponseBody> call ;
                    if(headers != null){
                        // For URLs under Api.CorsTarget the CORS keys are added to the outgoing
                        // request headers, writing them into the caller's map.
                        if(url.startsWith(Api.CorsTarget)){
                            headers.put("Access-Control-Allow-Origin", Api.CorsOrigin);
                            headers.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
                            headers.put("Access-Control-Allow-Credentials", "true");
                            headers.put("access-control-expose-headers ETag", "Content-Length, x-bce-next-append-offset, x-bce-object-type, x-bce-request-id");
                        }

                        call = Utils.getRepositoryManager().obtainRetrofitService(RawRequestApi.class).getWithHeaders(url, headers);
                    }else{
                        call = Utils.getRepositoryManager().obtainRetrofitService(RawRequestApi.class).getCall(url);
                    }
                    try {
                        Response<ResponseBody> execute = call.execute();
                        if (execute.body() == null) return null;
                        MediaType mediaType = execute.body().contentType();
                        // Only type and subtype are kept, so parameters drop out: text/html;
                        // charset=gbk becomes text/html, and the encoding passed below is always
                        // UTF-8.
                        String contentType = mediaType.type() + "/" + mediaType.subtype();
                        // player.php gets a fixed content type
                        if(url.startsWith(Api.PlayerHost+"/player.php")){
                            contentType = "text/js";
                        }
                        // The body stream is handed to the WebView unread, so reading happens
                        // later on the WebView's side, outside this try.
                        WebResourceResponse webResourceResponse = new WebResourceResponse(contentType, "UTF-8", execute.body().byteStream());
                        return webResourceResponse;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (method.equalsIgnoreCase("post") && StringUtils.isNotEmpty(data)&&!"undefined".equals(data)) {
                    //如果是post请求
                    if (url.startsWith("https://yun.ssberry.com/yhxg.php")) {
                        return null;
                    }
                    // POST is only handled with a non-empty form body other than the literal text
                    // undefined, and UrlUtils.parseParams turns that string into form fields.
                    Call<ResponseBody> call ;
                    if(headers != null){
                        // The page's User-Agent is not forwarded with the POST.
                        headers.remove("User-Agent");
                        call = Utils.getRepositoryManager().obtainRetrofitService(RawRequestApi.class).postFormWithHeaders(url,headers, UrlUtils.parseParams(data));
                    }else{
                        call = Utils.getRepositoryManager().obtainRetrofitService(RawRequestApi.class).postForm(url, UrlUtils.parseParams(data));
                    }

                    try {
                        Response<ResponseBody> execute = call.execute();
                        if (execute.body() == null) return null;
                        MediaType mediaType = execute.body().contentType();
                        String contentType = mediaType.type() + "/" + mediaType.subtype();
                        if( headers !=null){
                            String referer = headers.get("Referer");
                            // Replies to requests whose Referer starts with that host are labeled
                            // text/javascript, whatever the server declared.
                            if(referer != null && referer.startsWith("https://yun.ssberry.com/")){
                                contentType="text/javascript";
                            }
                        }

                        // Unlike the GET branch, the whole body is read into memory with bytes()
                        // inside the try, so a read failure is caught here rather than in the
                        // WebView.
                        WebResourceResponse webResourceResponse = new WebResourceResponse(contentType, "UTF-8", new ByteArrayInputStream(execute.body().bytes()));
                        return webResourceResponse;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Reached when no configured host matches or a handled request failed.
        return null;

    }
}
