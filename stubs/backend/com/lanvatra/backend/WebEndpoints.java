package com.lanvatra.backend;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): what the web pages and their JS bridge reach —
 * the daily sign-in and its double (api/app_money_sign/receive, /double), the upload of a WeChat
 * article (api/article_upload), and the H5 pages themselves (webview/...): plain pages whose
 * buttons call the window.android methods of their job and whose callbacks show what the app
 * answered.
 */
final class WebEndpoints implements BackendServer.Area {

    /** Coins of a sign-in: 10 on the first day of a streak, 10 more each day after, at most 70. */
    static int signCoins(int streak) {
        return 10 * Math.min(streak, 7);
    }

    @Override
    public void register(BackendServer server) {
        // ApiService.getSign(): once a day
        server.get("api/app_money_sign/receive", call -> {
            BackendState.User user = call.user();
            WebState.Sign sign = WebState.of(call.state).sign(user.id);
            LocalDate today = LocalDate.now();
            if (today.equals(sign.lastDay)) {
                throw new BackendServer.Failure(422, "今日已签到，明天再来吧");
            }
            sign.streak = today.minusDays(1).equals(sign.lastDay) ? sign.streak + 1 : 1;
            sign.lastDay = today;
            sign.amount = signCoins(sign.streak);
            sign.doubled = false;
            return credit(call, user, sign);
        });
        // ApiService.getDoubleSign(): the same coins again, once, after today's sign-in
        server.get("api/app_money_sign/double", call -> {
            BackendState.User user = call.user();
            WebState.Sign sign = WebState.of(call.state).sign(user.id);
            if (!LocalDate.now().equals(sign.lastDay)) {
                throw new BackendServer.Failure(422, "请先签到");
            }
            if (sign.doubled) {
                throw new BackendServer.Failure(422, "今日已领取过翻倍奖励");
            }
            sign.doubled = true;
            return credit(call, user, sign);
        });
        // ApiService.uploadArticle(url): a WeChat official-account article, once
        server.post("api/article_upload", call -> {
            BackendState.User user = call.user();
            String url = call.required("url").trim();
            if (!url.startsWith("https://mp.weixin.qq.com/")) {
                throw new BackendServer.Failure(422, "请上传公众号文章");
            }
            WebState web = WebState.of(call.state);
            if (web.uploadOf(url) != null) {
                throw new BackendServer.Failure(422, "该文章已上传过");
            }
            web.upload(user.id, url);
            return new BackendServer.Message("上传成功，等待审核", null);
        });

        page(server, "webview/signIn_ad.html", "签到",
                "签到", "android.taskSign()",
                "看视频领双倍", "android.taskAdVideo('2')");
        page(server, "webview/upload_article.html", "上传文章",
                "搜索公众号文章", "android.goSearchArticlePage()",
                "我的投稿", "android.goMyArticleListPage()");
        page(server, "webview/newbie_tutorial.html", "新手教程",
                "去阅读文章", "android.taskArticle()",
                "邀请好友", "android.taskInvite()");
        page(server, "webview/browser_list.html", "朋友圈防屏蔽下载",
                "返回", "android.goback()");
        page(server, "webview/read_packet.html", "红包任务",
                "去阅读文章", "android.taskArticle()",
                "关闭", "android.taskClose()");
        page(server, "webview/dadou-system/index_closehardware.html", "赚钱日报",
                "分享到微信群", "android.dailyShare('1')",
                "分享到朋友圈", "android.dailyShare('2')");
    }

    /** Pays today's sign-in coins (again, when doubled) into the wallet and answers them. */
    private static Map<String, Object> credit(Call call, BackendState.User user, WebState.Sign sign) {
        sign.total += sign.amount;
        WalletState.of(call.state).addCoins(user.id, sign.amount, "签到奖励", sign.doubled);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("app_money", String.valueOf(sign.amount));
        return data;
    }

    /** A page with a title and buttons (label, script calling the bridge), served at path. */
    static void page(BackendServer server, String path, String title, String... buttons) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><p id=\"msg\"></p>");
        for (int i = 0; i + 1 < buttons.length; i += 2) {
            html.append("<p><button onclick=\"").append(buttons[i + 1]).append("\">")
                    .append(buttons[i]).append("</button></p>");
        }
        html.append("<script>function show(m){document.getElementById('msg').textContent=m;}")
                .append("function taskSignDialogCallback(){show('签到成功');}")
                .append("function adVideoCallback(type,state){show('视频 '+type+' '+(state||''));}")
                .append("function onFinishTask(){show('任务完成');}")
                .append("function downImageDone(r){show(r);}")
                .append("function bindMobileCallback(){show('绑定成功');}")
                .append("function getTokenDone(t){show(t?'已登录':'未登录');}")
                .append("function testCallback(){show('ok');}")
                .append("</script></body></html>");
        final String page = html.toString();
        server.get(path, call -> new BackendServer.Page(page));
    }
}
