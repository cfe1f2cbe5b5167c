/*
 * Wraps the WeChat OpenSDK IWXAPI in a lazily created singleton. register creates the API for the
 * app id, registers the app with WeChat and listens for WeChat's refresh broadcast so it can
 * register again. getApi and sendRequest call register with the application context when no API
 * exists yet. launchMiniProgram builds a launch request for a fixed mini program and sends it
 * through sendRequest.
 */
package info.quanovan.funemo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {
    static WeChatHelper instance;
    private IWXAPI api;


    /**
     * Creates the instance once under the class lock; after that, calls return it without locking.
     */
    public static WeChatHelper getInstance() {
        if(instance == null) {
            synchronized (WeChatHelper.class) {
                if(instance == null) {
                    instance = new WeChatHelper();

                }
            }
        }
        return instance;
    }


    private void sendRequest(BaseReq req) {
        if(api == null) {
            register(Utils.getApp());
        }
        api.sendReq(req);
    }

    public void launchMiniProgram(String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        if(StringUtils.isNotEmpty(path)) {
            // Without a path, the request carries none.
            req.path = path;
        }
        req.miniprogramType = 0;
        sendRequest(req);
    }

    public IWXAPI getApi() {
        if(api == null) {
            register(Utils.getApp());
        }
        return api;
    }

    public void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        context.registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    /**
     * Must follow register on the same context, because it uses the api and the receiver that
     * register set up.
     */
    public void unregister(Context context) {
        api.unregisterApp();
        context.unregisterReceiver(receiver);
    }


    public boolean isWXAppInstalled() {
        // Returns false before register and doesn't create the API.
        if(api == null) return false;
        return api.isWXAppInstalled();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registers again each time WeChat sends the refresh broadcast.
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    };
}
