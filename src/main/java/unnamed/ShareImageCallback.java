package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Completes a webpage share after an asynchronous thumbnail load. It fills in the message and
 * request and sends them.
 */
public class ShareImageCallback implements ImageLoader3.ImageLoadCallback {

    public final WXMediaMessage msg;
    public final SendMessageToWX.Req req;
    public final boolean isSession;
    public final WeChatShare.ShareListener listener;

    public ShareImageCallback(WeChatShare weChatShare, WXMediaMessage msg, SendMessageToWX.Req req, boolean isSession, WeChatShare.ShareListener listener) {

        this.msg = msg;
        this.req = req;
        this.isSession = isSession;
        this.listener = listener;
    }

    @Override
    public void onImageLoaded(byte[] bytes) {
        // The loaded bytes become the thumbnail as they are, with no further compression.
        msg.thumbData = bytes;
        req.message = msg;
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Sends only while WeChatShare has not been released.
        if (WeChatShare.getInstance() != null && WeChatShare.getContext() != null) {
            WeChatShare.getApi().sendReq(req);
            if (listener != null) {
                listener.onShareDone();
            }
        }
    }

    // 图片加载失败时改用应用图标作为缩略图
    @Override
    public void onImageFailed(int messageId) {
        // DelayedShare tells the listener the share is done once the fallback request is sent.
        final Bitmap thumb = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
                R.mipmap.ic_logo);
        long thumbSize = 32L;
        msg.thumbData = ThumbCompressor.compress(thumb, thumbSize);
        req.message = msg;
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedShare(this), 100L);
    }

    private static class DelayedShare implements Runnable {
        private final ShareImageCallback callback;

        public DelayedShare(ShareImageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Skips the send if WeChatShare was released during the 100 ms delay.
            if (WeChatShare.getInstance() != null && WeChatShare.getContext() != null) {
                WeChatShare.getApi().sendReq(callback.req);
                if (callback.listener != null) {
                    callback.listener.onShareDone();
                }
            }
        }
    }
}
