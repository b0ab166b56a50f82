package com.lanvatra.beikezhuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.WxAuthResultSender;

/**
 * Receives WeChat SDK callbacks for both share and login. It reports each outcome through
 * WxAuthResultSender and then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;
    /**
     * Static, so the last login code outlives this activity and is shared by every instance.
     */
    public static String authCode;
    public WxAuthResultSender authHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_share);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.appID), true);
        // Passing this as the handler makes the SDK route the launching intent into onReq or
        // onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // authHandler is set only in onResp, so it stays null if no response arrived before
        // destruction.
        if (authHandler != null)
            authHandler.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the redelivered intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Fetched on every response so that onDestroy can release it.
        authHandler = WxAuthResultSender.getInstance(this);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    authHandler.sendSuccessResult();
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    if (resp != null) {
                        // Overwrites the static code with the value from this login response.
                        authCode = ((SendAuth.Resp) resp).code;
                    }
                    String code = authCode;
                    if (code == null) {
                        // Returns before finish(), so a login response without a code leaves the
                        // activity open.
                        return;
                    }
                    authHandler.sendAuthCodeResult(code);
                }
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    authHandler.sendShareCancelResult();
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    authHandler.sendAuthCancelResult();
                }
                // The same toast appears whether a share or a login was cancelled.
                Toast.makeText(this, "已取消授权", Toast.LENGTH_SHORT).show();
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    authHandler.sendShareDeniedResult();
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    authHandler.sendAuthDeniedResult();
                }
                Toast.makeText(this, "已拒绝授权", Toast.LENGTH_SHORT).show();
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_BAN:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            // Send failures, bans, unsupported requests and any other code close the screen
            // without notifying authHandler.
            default:
                finish();
        }
    }
}
