/*
 * Runs a whole WeChat login under Robolectric for each entry activity in ENTRIES. Before each
 * test, a package named com.tencent.mm is registered and AppActivity is set up. login_weiXin then
 * sends its request, and a SendAuth answer is packed and delivered to the entry activity through
 * MMessageActV2.send. What reaches the game's JavaScript is read back from the log, because
 * Cocos2dxJavascriptJavaBridge.evalString writes each script under its class name as the tag. The
 * helpers are static so WXEntryActivityTest can reuse them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * WXEntryActivityTest loops over this same list, so every class added here is checked by both
     * suites with the same answers.
     */
    static final List<Class<? extends Activity>> ENTRIES = List.of(
            conm.zenvezo.bsttj.wxapi.WXEntryActivity.class,
            conm.zenvezo.cjfq.wxapi.WXEntryActivity.class,
            conm.zenvezo.hxydl.wxapi.WXEntryActivity.class,
            conm.zenvezo.jdsq.wxapi.WXEntryActivity.class,
            conm.zenvezo.jjns.wxapi.WXEntryActivity.class,
            conm.zenvezo.klyml.wxapi.WXEntryActivity.class);

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() {
        startGame();
    }

    /** WeChat is installed, and the game has started. */
    static void startGame() {
        // Makes a package named com.tencent.mm visible through the shadow package manager before
        // AppActivity builds its IWXAPI.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wechat);
        // setup() runs onCreate, which sets AppActivity's static app and wxApi; login_weiXin and
        // listener_weiXin need both. The log is cleared afterwards so nothing logged during
        // startup counts as a game script.
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLog.clear();
    }

    /** WeChat's answer, sent the way WeChat sends it, delivered to the entry activity. */
    static Activity answer(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // Under Robolectric the started intent is only recorded, so getNextStartedActivity
        // retrieves it and the entry activity is then built from it by hand.
        MMessageActV2.send(app(), args);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(entry, intent).create().get();
    }

    /** The scripts that reached the game's JavaScript. */
    static List<String> gameScripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void loginHandsWeChatsCodeToTheGame() {
        for (Class<? extends Activity> entry : ENTRIES) {
            // Cleared on each pass so gameScripts holds only this round's script; any leftover
            // would break the single-element list comparison below.
            ShadowLog.clear();
            AppActivity.login_weiXin();
            // Consuming the request intent here means that the getNextStartedActivity call inside
            // answer returns the answer's intent and not this one.
            Intent request = shadowOf(app()).getNextStartedActivity();
            assertEquals("com.tencent.mm", request.getComponent().getPackageName());

            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            // Each entry gets its own code, for example
            // code-conm.zenvezo.jjns.wxapi.WXEntryActivity, so a matching script proves that this
            // answer's code came through.
            resp.code = "code-" + entry.getName();
            Activity activity = answer(entry, resp);

            assertEquals(List.of("listener_weiXin(\"" + resp.code + "\")"), gameScripts());
            // The answer must leave ReqState at -1, clearing the 0 that login_weiXin set. The next
            // pass then starts from the same state.
            assertEquals(-1, AppActivity.ReqState);
            assertTrue(activity.isFinishing());
        }
    }
}
