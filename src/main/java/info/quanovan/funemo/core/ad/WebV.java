/*
 * Shows a toolbar with a back arrow and a fixed title above an AgentWeb browser that loads an ad
 * listing page into ll_parent. initData sets up the toolbar and then calls loadUrl, which builds
 * the web view with JavaScript and zoom enabled. Each link the page tries to open is intercepted
 * and split into a web URL and an app package. buildAppUrl rewrites the web URL into that app's
 * own scheme for eleven known packages. The result opens in the app if it can handle it, otherwise
 * the plain web URL goes to a browser.
 */
package info.quanovan.funemo.core.ad;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.AbsAgentWebSettings;

import info.quanovan.funemo.R;

import java.net.URLEncoder;
import java.util.Set;

/**
 * WebView页面
 */
public class WebV extends BaseActivity {

    /**
     * Container that receives AgentWeb's view; WebV_ViewBinding fills it together with toolbar.
     */
    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.web_v;
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The toolbar must be installed first, or getSupportActionBar returns null on the next
        // line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        getSupportActionBar().setTitle("电商活动精选");

        loadUrl("http://ads.example:2357/index/adlist?id=11");
    }

    public void loadUrl(String url) {
        // Each call builds a fresh AgentWeb; -1 is MATCH_PARENT, so the browser fills ll_parent in
        // both directions.
        AgentWeb.CommonBuilder agentBuilder = AgentWeb.with(this)
                .setAgentWebParent(ll_parent, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator();
        agentBuilder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);
        agentBuilder.setAgentWebWebSettings(new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agent) {
            }

            @Override
            public IAgentWebSettings toSetting(WebView view) {
                // The base settings are applied first, so the calls below override them.
                super.toSetting(view);
                getWebSettings().setJavaScriptEnabled(true);
                getWebSettings().setUseWideViewPort(true);
                getWebSettings().setSupportZoom(true);
                // Wide viewport plus overview mode zooms pages out to fit the screen width.
                getWebSettings().setLoadWithOverviewMode(true);
                getWebSettings().setBuiltInZoomControls(true);
                // Pinch zoom stays on through the built-in controls, but their on-screen buttons
                // are hidden.
                getWebSettings().setDisplayZoomControls(false);
                return this;
            }
        });
        agentBuilder.setWebChromeClient(new WebChromeClient() {
        });
        agentBuilder.setWebViewClient(new WebViewClient() {

                    // Links come as "<url>@@@<package name>"; open them in the target app if it is installed
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            String[] urlB = url.split("@@@");
                            if (urlB.length != 2) {
                                // Links without exactly two parts are swallowed: returning true
                                // stops the WebView from loading them, and nothing else is opened.
                                return true;
                            }
                            // An empty web part, as in "@@@pkg", makes buildAppUrl return null.
                            String appUrl = buildAppUrl(urlB[0], urlB[1]);
                            PackageManager manager = getPackageManager();
                            Intent taobaoIntent = new Intent("android.intent.action.VIEW", Uri.parse(appUrl));
                            taobaoIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Limiting the intent to the named package makes the query below an
                            // installed-and-able check for that one app.
                            taobaoIntent.setPackage(urlB[1]);
                            if (!manager.queryIntentActivities(taobaoIntent, 0).isEmpty()) {
                                startActivity(taobaoIntent);
                            } else {
                                // The fallback uses the original web URL, not the rewritten app
                                // URL, and lets any browsable handler open it.
                                Uri content_url = Uri.parse(urlB[0]);
                                Intent webIntent = new Intent("android.intent.action.VIEW", content_url);
                                webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                startActivity(webIntent);
                            }
                        } catch (Exception e) {
                            Log.d("Error FindWhere", e.getMessage());
                        }
                        // Both paths return true, so the WebView itself never follows a clicked
                        // link.
                        return true;
                    }
                });
        AgentWeb.PreAgentWeb webSettings = agentBuilder.createAgentWeb();
        webSettings.ready();
        // Loads the start page into the WebView that AgentWeb placed in ll_parent.
        webSettings.go(url);

    }

    private String buildAppUrl(String url, String pkgName) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("http")) {
            if (TextUtils.equals(pkgName, "com.xunmeng.pinduoduo")) {
                return buildPinduoduoUrl(url);
            } else if (TextUtils.equals(pkgName, "com.taobao.taobao")) {
                return buildTaobaoUrl(url);
            } else if (TextUtils.equals(pkgName, "com.tmall.wireless")) {
                return buildTmallUrl(url);
            } else if (TextUtils.equals(pkgName, "com.jingdong.app.mall")) {
                return buildJdUrl(url);
            } else if (TextUtils.equals(pkgName, "me.ele")) {
                return buildElemeUrl(url);
            } else if (TextUtils.equals(pkgName, "com.taobao.trip")) {
                return buildTaobaoTravelUrl(url);
            } else if (TextUtils.equals(pkgName, "com.taobao.mobile.dipei")) {
                return buildKoubeiUrl(url);
            } else if (TextUtils.equals(pkgName, "com.kaola")) {
                return buildKaolaUrl(url);
            } else if (TextUtils.equals(pkgName, "com.eg.android.AlipayGphone")) {
                return buildAlipayUrl(url);
            } else if (TextUtils.equals(pkgName, "com.dianping.v1")) {
                return buildDianpingUrl(url);
            } else if (TextUtils.equals(pkgName, "com.alibaba.wireless")) {
                return build1688Url(url);
            }
        }
        return url;
    }

    private String build1688Url(String url) {
        // The whole web URL is percent-encoded so it travels as a single query value, with ':' '/'
        // '?' '=' escaped and spaces turned into '+'.
        return "wireless1688://ma.m.1688.com/plugin?url=" + URLEncoder.encode(url);
    }

    private String buildKoubeiUrl(String url) {
        return "koubei://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url);
    }

    private String buildDianpingUrl(String url) {
        return "dianping://web?url=" + URLEncoder.encode(url);
    }

    private String buildAlipayUrl(String url) {
        return "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url);
    }

    private String buildKaolaUrl(String url) {
        return "kaola://cps.kaola.com/cps/zhuankeLogin?unionId=YOUR_UNION_ID&targetUrl=" + URLEncoder.encode(url);
    }

    private String buildTaobaoTravelUrl(String url) {
        // The web URL is placed into a JSON string, and the whole JSON is then percent-encoded as
        // the params value.
        return "taobaotravel://smartbanner?params=" + URLEncoder.encode(
                String.format("{\"sbttid\":\"h5.tb.detail.078285\",\"url\":\"%s\",\"page\":\"\",\"data\":\"\",\"navi_type\":0,\"anime_type\":-1,\"is_call_app\":\"1\",\"is_show_banner\":\"\",\"poplayer_url\":\"\"}", url));
    }

    private String buildJdUrl(String url) {
        // Same JSON-then-encode scheme as buildTaobaoTravelUrl, with JD's jump fields around the
        // url key.
        return "openapp.jdmobile://virtual?params=" + URLEncoder.encode(
                String.format("{\"category\":\"jump\",\"des\":\"m\",\"url\":\"%s\",\"keplerID\":\"0\",\"keplerFrom\":\"1\",\"kepler_param\":{\"source\":\"kepler-open\",\"otherData\":{\"mopenbp7\":\"0\"}},\"union_open\":\"union_cps\"}", url));
    }

    private String buildTaobaoUrl(String url) {
        return "taobao://m.taobao.com/tbopen/index.html?source=auto&action=ali.open.nav&bootImage=0&module=h5&h5Url=" + URLEncoder.encode(url);
    }

    private String buildTmallUrl(String url) {
        return "tmall://page.tm/appLink?source=auto&action=ali.open.nav&module=h5&h5Url=" + URLEncoder.encode(url);
    }

    private String buildElemeUrl(String url) {
        return "eleme://web?url=" + URLEncoder.encode(url);
    }

    private String buildPinduoduoUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = new Uri.Builder().scheme("pinduoduo").authority("com.xunmeng.pinduoduo")
                .path(uri.getPath());
        Set<String> params = uri.getQueryParameterNames();
        if (params != null) {
            for (String param : params) {
                // getQueryParameter returns only the first value of a name, so "a=1&a=2" is
                // rebuilt as "a=1".
                builder.appendQueryParameter(param, uri.getQueryParameter(param));
            }
        }
        return builder.build().toString();
    }


}
