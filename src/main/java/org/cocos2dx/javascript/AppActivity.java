package org.cocos2dx.javascript;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's main activity: builds the WeChat API and carries a login between the game's
 * JavaScript and WeChat, whose answer comes back through WXEntryActivity.
 */
public class AppActivity extends Cocos2dxActivity {

    // Placeholder: the AppID that WeChat's open platform gives this app.
    public static final String WX_APP_ID = "wx0000000000000000";

    public static IWXAPI wxApi;
    // 0: pending login request; -1: none
    public static int ReqState = -1;
    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        wxApi.registerApp(WX_APP_ID);
    }

    // Called from the game's JavaScript: asks WeChat for a login.
    public static void login_weiXin() {
        ReqState = 0;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
    }

    // Hands the code of a granted login to the game's JavaScript.
    public static void listener_weiXin(final String code) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("listener_weiXin(\"" + code + "\")");
            }
        });
    }
}
