/*
 * Builds Observables that fetch a page by GET or by url-encoded form POST with a fixed browser
 * User-Agent, then parse the body into a jsoup Document. Both paths go through execute, which uses
 * the OkHttpClient from the app component and closes the response. A non-success status or a
 * missing body becomes an IOException, which reaches the subscriber's onError.
 */
package info.quanovan.funemo.util;

import com.jess.arms.utils.ArmsUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches html pages through the app's OkHttpClient and parses them with jsoup. The request runs
 * on the thread the Observable is subscribed on.
 */
public class HtmlClient {
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 9; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.136 Mobile Safari/537.36";

    public static Observable<Document> get(String url) {
        return Observable.fromCallable(() -> execute(new Request.Builder().url(url)));
    }

    public static Observable<Document> post(String url, Map<String, String> params) {
        return Observable.fromCallable(() -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty fields, e.g. a null q posts "q=".
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return execute(new Request.Builder().url(url).post(form.build()));
        });
    }

    private static Document execute(Request.Builder builder) throws IOException {
        Request request = builder.header("User-Agent", USER_AGENT).build();
        try (Response response = ArmsUtils.obtainAppComponentFromContext(Utils.getApp()).okHttpClient()
                .newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            MediaType type = body.contentType();
            // With no declared charset, jsoup gets null and detects the encoding from the page.
            // The final request url, after redirects, is the base for resolving relative links.
            String charset = type == null || type.charset() == null ? null : type.charset().name();
            return Jsoup.parse(body.byteStream(), charset, response.request().url().toString());
        }
    }
}
