package com.lanvatra.backend;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the WeChat app on the device (a sign-in service, not rebuilt), for the tests and the
 * start under Robolectric: it is installed as WeChat is (package com.tencent.mm, signed with the
 * certificate the WeChat SDK checks), and when the app's login request (SendAuth.Req) reaches it,
 * it answers as WeChat does — with an auth code from the backend's WeChat side
 * (AccountState.authorize), or a cancel — sent through the SDK's own channel to the app's
 * wxapi.WXEntryActivity; a payment's result goes to wxapi.WXPayEntryActivity. The returned
 * intent is the one WeChat would start.
 */
public final class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";
    /** WeChat's signing certificate (hex), as the WeChat SDK validates it. */
    private static final String CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private WeChatApp() {
    }

    /** Installs WeChat on the Robolectric device. */
    public static void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(CERTIFICATE)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The next request the app started in WeChat (skipping the app's own screens), or null. */
    public static Intent nextRequest() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The WeChat user (openid, nickname, avatar) confirms the login request: WeChat answers with a
     * fresh auth code for that account.
     */
    public static Intent confirmLogin(Context app, Intent request, String openid, String nickname, String headimgurl) {
        SendAuth.Resp resp = answerTo(request);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = AccountState.of(BackendServer.state()).authorize(openid, nickname, headimgurl);
        return send(app, resp);
    }

    /** The WeChat user backs out of the login request. */
    public static Intent cancelLogin(Context app, Intent request) {
        SendAuth.Resp resp = answerTo(request);
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        return send(app, resp);
    }

    /** WeChat's answer to a payment (errCode as WeChat reports it), sent to the app's pay entry. */
    public static Intent payResult(Context app, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return send(app, resp);
    }

    private static SendAuth.Resp answerTo(Intent request) {
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        return resp;
    }

    /** Sends the answer as WeChat does (the SDK's channel, from WeChat's package) and returns the intent. */
    private static Intent send(final Context app, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        final Intent[] sent = new Intent[1];
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        if (resp instanceof PayResp) {
            args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        }
        args.bundle = bundle;
        // started directly (launch mode 2 would go through a PendingIntent)
        args.launchMode = 1;
        args.content = "weixin://sendresp?appid=" + app.getString(app.getResources().getIdentifier("appID", "string", app.getPackageName()));
        MMessageActV2.send(wechat, args);
        sent[0].putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return sent[0];
    }
}
