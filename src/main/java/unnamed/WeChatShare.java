package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvatra.beikezhuan.presenter.bean.DownLoadEvent;
import com.lanvatra.beikezhuan.presenter.bean.ShareJson;
import com.lanvatra.beikezhuan.presenter.bean.UninstallEvent;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import org.greenrobot.eventbus.EventBus;

/**
 * 类描述 : 微信API管理类，提供网页分享
 */

public class WeChatShare {

    /**
     * Called before a share is built and after the request has been handed to WeChat.
     */
    public interface ShareListener {
        void onShareStart();

        void onShareDone();
    }

    /**
     * All state is static; init and release change what every caller sees.
     */
    public static WeChatShare instance;
    public static Context context;
    public static IWXAPI api;
    public static String channel;
    public static String appId;

    public static WeChatShare getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static IWXAPI getApi() {
        return api;
    }


    public WeChatShare(Context context, boolean withOption) {
    }

    public static WeChatShare init(Context context) {
        // The context is replaced on every call, even when the instance already exists.
        WeChatShare.context = context;
        if (instance == null) {
            synchronized (WeChatShare.class) {
                if (instance == null)
                    instance = new WeChatShare(context, false);
            }
        }
        // The channel is re-read on every init and decides which app id is registered.
        channel = ChannelReader.readChannel(context, true);
        if ("Uninstall".equals(channel)) {
            // For these two channel values only an event is posted; the existing api, which may be
            // null, is left as is.
            EventBus.getDefault().post(new UninstallEvent());
        } else if ("need download".equals(channel)) {
            EventBus.getDefault().post(new DownLoadEvent());
        } else {
            if (channel != null && !TextUtils.isEmpty(channel)) {
                appId = PushRouteConfig.getAppId(channel);
            } else {
                // With no channel, the package name serves as the channel and the appID resource
                // supplies the id.
                channel = context.getApplicationContext().getPackageName();
                appId = WeChatShare.context.getResources().getString(R.string.appID);
            }
            if (api != null) {
                // Any earlier api is detached before it is replaced.
                api.detach();
            }
            api = WXAPIFactory.createWXAPI(new WxContextWrapper(context, channel), appId, true);
            api.registerApp(appId);
        }

        return instance;
    }


    public WeChatShare() {
    }

    /**
     * Clearing instance and context makes pending delayed sends skip their sendReq.
     */
    public void release() {
        if (api != null) api.detach();
        context = null;
        instance = null;
    }

    public IWXAPI getWxApi() {
        return api;
    }

    public void shareWebpage(final String weburl,
                             final String title,
                             final String des,
                             final String img,
                             final boolean isSession,
                             final ShareListener listener,
                             final String weChatAppId,
                             Boolean convertUrl) {

        // A null URL or image stops the share before onShareStart is called.
        if (weburl == null) {
            ToastUtils2.show("分享地址为空");
            return;
        }

        if (img == null) {
            ToastUtils2.show("图片地址为空");
            return;
        }
        // This branch needs convertUrl non-null and channel equal to "com.tencent.mtt". It opens a
        // share page in that package instead of calling the WeChat SDK.
        if (convertUrl && "com.tencent.mtt".equals(channel) && PushRouteConfig.qqBrowserEnabled) {
            ShareJson shareJson = new ShareJson();
            shareJson.url = weburl;
            shareJson.title = title;
            shareJson.description = des;
            shareJson.img = img;
            String jsonString = new Gson().toJson(shareJson);
            byte[] bytes = jsonString.getBytes();
            // NO_WRAP keeps the encoded JSON on one line inside the query string.
            String encodeJson = Base64.encodeToString(bytes, Base64.NO_WRAP);

            String sharePageUrl = ApiConfig.getBaseUrl() + "webview/share.html?e=" + encodeJson + "&type=weixinFriend";
            try {
                Uri uri = Uri.parse(sharePageUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClassName("com.tencent.mtt", "com.tencent.C.MainActivity");

                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            if ((channel.equals(context.getApplicationContext().getPackageName()))) {
                // A non-empty weChatAppId replaces the registered api. The replacement stays in
                // place for later shares.
                if ((weChatAppId != null && !TextUtils.isEmpty(weChatAppId))) {
                    if (api != null)
                        api.detach();
                    api = WXAPIFactory.createWXAPI(new WxContextWrapper(context, channel), weChatAppId, true);
                    api.registerApp(weChatAppId);
                }
            }
            if (listener != null)
                listener.onShareStart();

            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = weburl;
            final WXMediaMessage msg = new WXMediaMessage(webPage);

            msg.title = title;
            msg.description = des;

            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            // An empty image string uses the app logo as the thumbnail.
            if ("".equals(img)) {
                final Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_logo);
                long thumbSize = 32L;
                msg.thumbData = ThumbCompressor.compress(thumb, thumbSize);

                req.message = msg;
                req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                // The send goes through the main looper after 100 ms and is dropped if release ran
                // in the meantime.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getInstance() != null && getContext() != null) {
                            getApi().sendReq(req);
                            if (listener != null) {
                                listener.onShareDone();
                            }
                        }
                    }
                }, 100L);
            } else {
                ImageLoader3 loader = new ImageLoader3(context);

                // A bitmap returned here is sent at once on the calling thread; otherwise it is
                // loaded asynchronously through the callback.
                Bitmap bmp = loader.loadBitmap(img);
                if (bmp != null) {
                    long thumbSize = 32L;
                    msg.thumbData = ThumbCompressor.compress(bmp, thumbSize);

                    req.message = msg;
                    req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    if (instance != null && context != null) {
                        api.sendReq(req);
                        if (listener != null) {
                            listener.onShareDone();
                        }
                    }
                } else {
                    loader.loadImage(img, new ShareImageCallback(this, msg, req, isSession, listener));
                }
            }
        }

    }
}
