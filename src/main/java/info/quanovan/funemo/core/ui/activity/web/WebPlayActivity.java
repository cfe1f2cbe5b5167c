/*
 * Shows a full-screen web page in an AgentWeb view added to fl_parent, along with a back button
 * and a loading spinner. initData reads the target URL and optional request headers from the
 * intent, loads the page, and starts an AutoRotateHelper that follows the device into landscape.
 * Requests under one image host prefix are fetched directly and answered with extra CORS headers.
 * Lifecycle callbacks forward pause, resume and destroy to the WebView and the rotation helper.
 */
package info.quanovan.funemo.core.ui.activity.web;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.LogUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.WebChromeClient;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import info.quanovan.funemo.R;
import info.quanovan.funemo.core.model.api.Api;
import info.quanovan.funemo.core.ui.view.RotateLoading;
import info.quanovan.funemo.util.StringUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class WebPlayActivity extends BaseActivity {

    @BindView(R.id.fl_parent)
    FrameLayout fl_parent;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    AgentWeb agentWeb;
    /**
     * Extra headers for the page load, parsed from the intent's requestHeaders JSON. This stays
     * null when none were given.
     */
    Map<String,String> requestHeaders = null;
    AutoRotateHelper autoRotateHelper;
    /**
     * Set from the intent and read by the interceptor to pick the Access-Control-Allow-Origin
     * value.
     */
    String currentUrl="";
    @BindView(R.id.rotateloading)
    RotateLoading rotateloading;
    @Override
    protected void onDestroy() {
        // Both teardown calls run before super.onDestroy, stopping the WebView and the orientation
        // listener before the base class finishes destroying the activity.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        if (autoRotateHelper != null) {
            autoRotateHelper.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (agentWeb != null) {
            // Asks the WebView to pause animations and similar processing while the activity is in
            // the background.
            agentWeb.getWebCreator().getWebView().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().onResume();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        String headersJson = getIntent().getStringExtra("requestHeaders");
        // A blank extra leaves requestHeaders null, so the page loads with no extra headers.
        if(StringUtils.isNotEmpty(headersJson)){
            Gson gson = new Gson();
            requestHeaders = gson.fromJson(headersJson, new TypeToken<Map<String,String>>(){}.getType());
        }
        String url = getIntent().getStringExtra("url");
        currentUrl = url;
        loadUrl(url);
        iv_back.setOnClickListener(v->onBackPressed());
        // With respectSettings false, the page can turn to landscape even with the system
        // auto-rotate setting off, as long as PlayerCache allows it.
        autoRotateHelper = new AutoRotateHelper(this);
        autoRotateHelper.setEnabled(true);
        autoRotateHelper.setRespectSettings(false);

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        try {
            // Failures here are printed and ignored, so the layout id is still returned.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            CommonUtil.hideNavKey(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        return R.layout.activity_web_play;
    }
    public void loadUrl(String url){
        int index=0;
        // Index 0 with -1 by -1 (MATCH_PARENT) makes the web view the first, full-size child of
        // fl_parent, so any other children draw over it.
        AgentWeb.CommonBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(fl_parent, index, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator();
        builder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);
        builder.setWebChromeClient(new  WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The spinner is hidden once the page reports 60 percent progress, not only at
                // completion. Later progress calls stop and hide it again.
                if (newProgress >= 60 ){
                    rotateloading.stop(null);
                    rotateloading.setVisibility(View.GONE);
                }

            }
        });

        builder.setWebViewClient(new WebViewClient() {
            // Loads bdstatic resources directly and adds CORS headers to the response
            @Nullable
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String requestUrl = request.getUrl().toString();
                // Every other URL gets default handling. The https prefix also ensures the
                // HttpsURLConnection cast below holds.
                if(!requestUrl.startsWith("https://pic.rmb.bdstatic.com/")){
                    return super.shouldInterceptRequest(view,request);
                }
                LogUtils.debugInfo(requestUrl);
                WebResourceResponse webResourceResponse = null;
                Map<String, String> map = new ArrayMap<>();
                try {
                    // The resource is fetched on this thread over a new connection, waiting up to
                    // 10 seconds to connect and 300 seconds to read.
                    HttpsURLConnection connection = (HttpsURLConnection) new URL(requestUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(300000);
                    // Reading the header fields sends the request. Every upstream header is
                    // copied, so the CORS entries below are added to, or replace, the server's
                    // own.
                    Set<String> allsd = connection.getHeaderFields().keySet();
                    for (String headerName : allsd) {
                        map.put(headerName, connection.getHeaderField(headerName));
                    }
                    // The allowed origin follows the page being shown: Api.PageHost for pages
                    // under it, otherwise Api.Ajax.
                    if(currentUrl.startsWith(Api.PageHost)){
                        map.put("Access-Control-Allow-Origin", Api.PageHost);
                    }else{
                        map.put("Access-Control-Allow-Origin", Api.Ajax);
                    }
                    map.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
                    map.put("Access-Control-Allow-Credentials", "true");
                    map.put("access-control-expose-headers ETag", "Content-Length, x-bce-next-append-offset, x-bce-object-type, x-bce-request-id\n");

                    // Below Lollipop webResourceResponse stays null, and returning null lets the
                    // WebView load the request itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webResourceResponse = new WebResourceResponse(connection.getContentType(), "utf-8", 200, "OK",
                                map, connection.getInputStream());
                    }
                    return webResourceResponse;

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On a malformed URL or network error the request falls back to default WebView
                // handling.
                return super.shouldInterceptRequest(view, request);

            }
        });
        // The builder yields a prepared instance, which is readied and then taken with get()
        // before the URL is loaded with the intent's headers.
        AgentWeb.PreAgentWeb preparedWeb = builder.createAgentWeb();
        preparedWeb.ready();
        agentWeb = preparedWeb.get();

        agentWeb.getUrlLoader().loadUrl(url, requestHeaders);
    }

    /**
     * This activity sets up no dependency injection.
     */
    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent component) {
        
    }
}
