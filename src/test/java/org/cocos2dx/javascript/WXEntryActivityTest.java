/*
 * Checks the answers other than a granted login for each entry in ENTRIES, reusing
 * AppActivityTest's startup and delivery helpers. These tests never call login_weiXin, so each
 * case sets AppActivity.ReqState itself before answering. Cancel and denial must log one specific
 * error under AD_TAG, pass nothing to the game and reset ReqState to -1. Each entry must finish
 * after every answer.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.ENTRIES;
import static org.cocos2dx.javascript.AppActivityTest.gameScripts;
import static org.cocos2dx.javascript.AppActivityTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** WeChat's answers other than a granted login, to each of the six entry activities. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void setUp() {
        startGame();
    }

    /**
     * Clears the log first so errorsLogged and gameScripts see only this answer. The code field is
     * always filled, so an empty script list shows that the code was withheld, not that it was
     * absent.
     */
    private static Activity answer(Class<? extends Activity> entry, int errCode) {
        ShadowLog.clear();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "code";
        return AppActivityTest.answer(entry, resp);
    }

    private static List<String> errorsLogged() {
        List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AD_TAG")) {
            if (item.type == Log.ERROR) {
                errors.add(item.msg);
            }
        }
        return errors;
    }

    @Test
    public void cancelAndDenialHandNoCodeToTheGame() {
        // Maps each refusal code to the one error message expected for it. The iteration order of
        // Map.of is unspecified, but each pair is checked on its own.
        Map<Integer, String> logged = Map.of(
                BaseResp.ErrCode.ERR_USER_CANCEL, "发送取消",
                BaseResp.ErrCode.ERR_AUTH_DENIED, "请求被拒绝");
        for (Class<? extends Activity> entry : ENTRIES) {
            for (Map.Entry<Integer, String> outcome : logged.entrySet()) {
                // Marks a login as pending, so the later check for -1 shows that the refusal
                // cleared it.
                AppActivity.ReqState = 0;
                Activity activity = answer(entry, outcome.getKey());
                assertEquals(List.of(outcome.getValue()), errorsLogged());
                assertEquals(List.of(), gameScripts());
                assertEquals(-1, AppActivity.ReqState);
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void successWithoutPendingLoginHandsNothingToTheGame() {
        for (Class<? extends Activity> entry : ENTRIES) {
            // With no login pending, even an ERR_OK answer carrying a code must not reach the
            // game.
            AppActivity.ReqState = -1;
            Activity activity = answer(entry, BaseResp.ErrCode.ERR_OK);
            assertEquals(List.of(), gameScripts());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void entryClosesWhenWxApiIsNull() {
        // Clears the IWXAPI that setUp built and checks that each entry still finishes. The next
        // test's setUp rebuilds AppActivity, which sets wxApi again.
        AppActivity.wxApi = null;
        for (Class<? extends Activity> entry : ENTRIES) {
            assertTrue(answer(entry, BaseResp.ErrCode.ERR_OK).isFinishing());
        }
    }
}
