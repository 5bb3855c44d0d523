/*
 * Receives OpenSDK callbacks and relays a login authorization code to AppActivity. onCreate passes
 * the launch intent to the static AppActivity.wxApi, which must already be set, and that call
 * dispatches to onReq or onResp. On a successful response while the shared AppActivity.ReqState is
 * 0, the code goes to AppActivity.listener_weiXin. Each onResp path then resets ReqState and
 * closes the activity.
 */
package conm.zenvezo.bsttj.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // handleIntent dispatches to onReq or onResp, which close the activity. When it
            // dispatches nothing, or throws, the activity closes here.
            if (!AppActivity.wxApi.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }


    }

    @Override
    public void onReq(BaseReq baseReq) {
        // baseReq is ignored, so incoming requests only log and close the activity.
        Log.d("AD_TAG", "onPayFinish, errCode = ");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("AD_TAG", "微信回调" + baseResp.errCode );
        // Only ERR_OK can reach the code handoff, and every other code just logs.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e("AD_TAG", "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e("AD_TAG", "请求被拒绝");
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (AppActivity.ReqState) {
                    // 0: pending login request
                    case 0:
                        // The cast relies on state 0 meaning this response answers a SendAuth
                        // request.
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        AppActivity.listener_weiXin(code);
                        break;
                }
                break;
            default:
                Log.e("AD_TAG", "发送返回");
                break;
        }
        // Reached from every branch, so no later response is matched against this state.
        AppActivity.ReqState = -1;
        finish();
    }

}
