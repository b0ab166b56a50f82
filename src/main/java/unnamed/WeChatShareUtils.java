package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类描述 : 微信分享工具。后台下发的分享包（包名 → 微信 appId）按顺序取第一个本机装了的，以它的身份
 * 注册微信 API；一个都没装时用本应用，appId 取后台的 android_share，没有时用 appID
 */
public class WeChatShareUtils {

    private static final long THUMB_SIZE_KB = 32L;

    /**
     * 微信没装时提示并返回 null
     */
    public static IWXAPI createApi(LinkedHashMap<String, String> appMap, String androidShare) {
        Context context = MyApplication.getContext();
        String channel = context.getPackageName();
        String appId = TextUtils.isEmpty(androidShare) ? context.getString(R.string.appID) : androidShare;
        if (appMap != null) {
            for (Map.Entry<String, String> entry : appMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())
                        && ChannelReader.isInstalled(context, entry.getKey())) {
                    channel = entry.getKey();
                    appId = entry.getValue();
                    break;
                }
            }
        }
        IWXAPI api = WXAPIFactory.createWXAPI(new WxContextWrapper(context, channel), appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils2.show("请先安装微信");
            return null;
        }
        api.registerApp(appId);
        return api;
    }

    /**
     * 后台下发的分享包一个都没装（朋友圈分享需要先装分享助手）
     */
    public static boolean isNotInstalled(LinkedHashMap<String, String> appMap) {
        if (appMap == null) {
            return true;
        }
        Context context = MyApplication.getContext();
        for (String packageName : appMap.keySet()) {
            if (!TextUtils.isEmpty(packageName) && ChannelReader.isInstalled(context, packageName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 网页分享
     *
     * @param timeline true 朋友圈，false 微信好友/群
     */
    public static void shareWebpage(IWXAPI api, boolean timeline, String title, String desc, String img, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        sendWithThumb(api, buildReq("webpage", msg, timeline), img);
    }

    /**
     * 图片分享
     *
     * @param pathOrData 图片已存成文件时为文件路径（按路径分享），否则按位图分享
     * @param session    true 微信好友/群，false 朋友圈
     */
    public static void shareImage(Bitmap bitmap, String pathOrData, boolean session, IWXAPI api) {
        WXImageObject imageObject;
        if (!TextUtils.isEmpty(pathOrData) && new File(pathOrData).isFile()) {
            imageObject = new WXImageObject();
            imageObject.setImagePath(pathOrData);
        } else {
            imageObject = new WXImageObject(bitmap);
        }
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.thumbData = ThumbCompressor.compress(bitmap, THUMB_SIZE_KB);
        api.sendReq(buildReq("img", msg, !session));
    }

    /**
     * 按后台的分享形式分享：shareType 2 为文字（标题、描述和链接），其它为网页；isShowDesc 为 0 时不带描述
     */
    public static void shareMedia(IWXAPI api, boolean timeline, String title, String desc, String img, String url,
                                  int shareType, int isShowDesc) {
        String description = isShowDesc == 0 ? "" : desc;
        if (shareType == 2) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = TextUtils.isEmpty(description) ? title + "\n" + url : title + "\n" + description + "\n" + url;
            WXMediaMessage msg = new WXMediaMessage(textObject);
            msg.description = textObject.text;
            api.sendReq(buildReq("text", msg, timeline));
        } else {
            shareWebpage(api, timeline, title, description, img, url);
        }
    }

    /**
     * 小程序分享（只能发给微信好友/群）
     */
    public static void shareMiniProgram(IWXAPI api, String webpageUrl, String userName, String path, String title,
                                        String desc, String iconUrl, int miniprogramType) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = userName;
        miniProgram.path = path;
        miniProgram.miniprogramType = miniprogramType;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = desc;
        sendWithThumb(api, buildReq("miniProgram", msg, false), iconUrl);
    }

    private static SendMessageToWX.Req buildReq(String type, WXMediaMessage msg, boolean timeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    /**
     * 缩略图：没有图片地址时用应用图标；缓存里有就直接发，否则下载后再发，下载失败也用应用图标
     */
    private static void sendWithThumb(final IWXAPI api, final SendMessageToWX.Req req, String img) {
        Context context = MyApplication.getContext();
        ImageLoader3 loader = new ImageLoader3(context);
        Bitmap cached = loader.loadBitmap(img);
        if (TextUtils.isEmpty(img) || cached != null) {
            req.message.thumbData = ThumbCompressor.compress(cached != null ? cached : logo(), THUMB_SIZE_KB);
            api.sendReq(req);
            return;
        }
        loader.loadImage(img, new ImageLoader3.ImageLoadCallback() {
            @Override
            public void onImageLoaded(byte[] bytes) {
                req.message.thumbData = bytes;
                api.sendReq(req);
            }

            @Override
            public void onImageFailed(int messageId) {
                req.message.thumbData = ThumbCompressor.compress(logo(), THUMB_SIZE_KB);
                api.sendReq(req);
            }
        });
    }

    private static Bitmap logo() {
        return BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.mipmap.ic_logo);
    }
}
