package com.lanvatra.beikezhuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.ToastUtils2;

/**
 * Shows the result of a WeChat payment and closes once a pay response arrives.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // Unlike the login entry, no signature-check flag is passed here.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.appID));
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses that are not pay responses leave the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK (0) counts as success; cancel and every other code show the failure
            // toast.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK)
                ToastUtils2.show("支付成功");
            else
                ToastUtils2.show("支付失败");
            finish();
        }
    }
}
