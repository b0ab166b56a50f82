package com.lanvatra.backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the backend stand-in (see BackendServer): what the web pages and their JS bridge reach —
 * the daily sign-in and its double (api/app_money_sign/receive, /double), the upload of a WeChat
 * article (api/article_upload), and the H5 pages themselves (webview/...): plain pages whose
 * buttons call the window.android methods of their job and whose callbacks show what the app
 * answered, and pages showing the state — an article's text, its share link (a read there pays
 * the sharer), the invite and team-invite links, the help link's page, 瓜分百万大奖 (the sign-in
 * streak), the user's favourites, 存钱赚, 异常徒弟, 素材库, the service,
 * agreement and withdrawal-check pages. Pages AppNavigator opens know their user by its token.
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

        // NewsDetailActivity (and VideoWebActivity, whose retry sends the id as token): the article's text
        server.get("webview/base-page/article-detail.html", call -> article(call, ""));
        server.get("webview/base-page/video-detail.html", call -> article(call, ""));
        // the link an article is shared with (api/article/share_url): each read there pays the sharer
        // the article's price (the feed's "每次阅读赚"), as 转发 income its masters take tribute of
        server.get("webview/share/article.html", call -> {
            ContentState content = ContentState.of(call.state);
            ContentState.Article article = ReadingEndpoints.article(content, call.required("id"));
            BackendState.User sharer = inviter(call);
            content.recordRead(article, 0);
            WalletState.Article record = new WalletState.Article();
            record.id = article.id;
            record.title = article.title;
            record.cover = article.covers.isEmpty() ? null : article.covers.get(0);
            record.tagId = article.tag_id;
            record.tagName = content.tag(article.tag_id) == null ? "" : content.tag(article.tag_id).name;
            record.type = String.valueOf(article.type);
            record.videoTime = article.video_time == null ? "0" : article.video_time;
            WalletState.of(call.state).earn(sharer.id, WalletState.SOURCE_FORWARD,
                    new BigDecimal(article.price).movePointRight(2).longValue(), "转发收益", article.title, record);
            return article(call, "<p>" + esc(sharer.name) + " 分享给你。下载App，填写邀请码 "
                    + sharer.inviteCode + "，阅读也能赚钱</p>");
        });
        // what the team QR code (api/auth/pond_qrcode) and the team share link carry
        server.get("webview/team-invite.html", call -> invite(call, "加入团队", " 邀请你加入团队，一起看资讯赚零花钱"));
        // the invite link (InviteEndpoints): 复制链接, 微信邀请 / 朋友圈, the pages' shareLink / share2wx, the poster's QR
        server.get("webview/invite.html", call -> invite(call, "邀请好友", " 邀请你一起看资讯赚零花钱"));
        // what MainActivity opens after an install from a help link (pdd_help=1, e the inviter's code)
        server.get("public/webview/help-route-page.html", call -> {
            BackendState.User user = pageUser(call);
            BackendState.User inviter = inviter(call);
            return html("好友助力", "<p>" + esc(user.name) + "，你是应 " + esc(inviter.name) + "（邀请码 " + inviter.inviteCode
                    + "）的邀请来助力的</p><p>阅读文章、邀请好友，一起赚零花钱</p>"
                    + button("去阅读文章", "android.taskArticle()") + button("返回", "android.goback()"));
        });
        // 瓜分百万大奖 (NewsDetailActivity, MineFragment): the user's sign-in streak and the tasks of the draw
        server.get("webview/signin-tasks/signin-tasks.html", call -> {
            BackendState.User user = pageUser(call);
            WebState web = WebState.of(call.state);
            WebState.Sign sign = web.sign(user.id);
            boolean kept = sign.lastDay != null && !sign.lastDay.isBefore(LocalDate.now().minusDays(1));
            return html("瓜分百万大奖", "<p>连续签到 " + (kept ? sign.streak : 0) + " 天，签到共得 " + sign.total
                    + " 大豆</p><p>每天签到、阅读、邀请好友，参与瓜分百万大奖</p>"
                    + (web.signedToday(user.id) ? "<p>今日已签到</p>" : button("签到", "android.taskSign()"))
                    + button("去阅读文章", "android.taskArticle()") + button("邀请好友", "android.taskInvite()")
                    + "<script>function taskSignDialogCallback(){location.reload();}</script>");
        });
        // Mine 我的收藏: the user's favourites, each opening its article
        server.get("webview/my-collection.html", call -> {
            BackendState.User user = pageUser(call);
            ContentState content = ContentState.of(call.state);
            StringBuilder body = new StringBuilder();
            for (Integer id : ReadingState.of(call.state).favoritesOf(user.id)) {
                ContentState.Article article = content.article(id);
                body.append(button(esc(article.title), "android.getNewsInfo('{\"id\":\"" + id + "\",\"type\":\""
                        + article.type + "\"}')"));
            }
            return html("我的收藏", body.length() == 0 ? "<p>还没有收藏的文章</p>" : body.toString());
        });
        // Mine 存钱赚: 奖励余额 turned into 大豆 at the yearly rate (the exchange is on the 大豆 screen)
        server.get("webview/v4/save-money.html", call -> {
            BackendState.User user = pageUser(call);
            WalletState wallets = WalletState.of(call.state);
            WalletState.Wallet wallet = wallets.wallet(user.id);
            return html("存钱赚", "<p>年化收益 " + wallets.financeInterestRate + "%</p><p>奖励余额 "
                    + WalletState.yuan(wallet.balance) + " 元，大豆 " + wallet.coins + "</p>"
                    + button("去存钱", "android.taskDaDouCoin()"));
        });
        // Mine 异常徒弟: the user's apprentices whose earnings are paused (TaskState blocks)
        server.get("webview/abnormal_apprentice.html", call -> {
            BackendState.User user = pageUser(call);
            StringBuilder body = new StringBuilder();
            for (BackendState.User member : TeamState.members(call.state, user, 1)) {
                TaskState.Block block = TaskState.of(call.state).activeBlock(member.id);
                if (block != null) {
                    body.append("<p>").append(esc(member.name)).append("（ID:").append(member.id).append("）")
                            .append(block.content1).append(esc(block.content2)).append("</p>");
                }
            }
            return html("异常徒弟", body.length() == 0 ? "<p>暂无异常徒弟</p>" : body.toString());
        });
        // Mine 素材库: each article's share text with the user's invite code, copied into WeChat
        server.get("webview/business-school/usercard-list.html", call -> {
            BackendState.User user = pageUser(call);
            StringBuilder body = new StringBuilder();
            for (ContentState.Article article : ContentState.of(call.state).articles) {
                String text = article.title + "，" + ContentState.shareDesc(article) + "，邀请码 " + user.inviteCode;
                body.append("<p>").append(esc(text)).append("</p>")
                        .append(button("复制文案", "android.copyToWechat('" + esc(text).replace("'", "\\'") + "')"));
            }
            return html("素材库", body.toString());
        });
        // Mine 客服中心 and 意见反馈, and the login screen's 客服
        server.get("webview/customer_service.html", call -> {
            WalletState wallets = WalletState.of(call.state);
            return html("客服中心", "<p>客服微信号：" + esc(wallets.customerServiceName) + "</p>"
                    + button("复制微信号并打开微信", "android.copyNameAndOpenWechat('" + esc(wallets.customerServiceName) + "')")
                    + button("在线客服", "android.chat_service()"));
        });
        // Settings 隐私协议 and the login screens' 用户协议
        server.get("webview/protocol.html", call -> html("用户协议与隐私政策",
                "<p>本应用为用户提供资讯阅读、分享和邀请好友的服务，阅读和分享所得奖励以应用内记录为准。</p>"
                        + "<p>我们仅收集提供服务所需的信息：手机号、微信昵称和头像、设备信息，用于登录、发放奖励和防止作弊，不会出售给第三方。</p>"
                        + "<p>您可以在设置中修改昵称、绑定或更换账号；注销账号请联系客服。</p>"));
        // the withdrawal screen's 提现协议, from the withdrawal settings
        server.get("webview/partnership-agreement.html", call -> {
            WalletState wallets = WalletState.of(call.state);
            return html("提现协议", "<p>奖励余额和转发余额可以提现到支付宝或微信，提交后经审核到账，审核未通过的金额退回原余额。</p><p>"
                    + wallets.coinsPerYuan + "大豆可兑换1元奖励余额。</p><p>支付宝每月提现超过 "
                    + WalletState.yuan(wallets.alipayMonthlyCents) + " 元时，需要完成本人验证。</p>"
                    + (wallets.verifyPhone ? "<p>提现前需要验证手机号。</p>" : ""));
        });
        // WithdrawEndpoints' verification page of an 支付宝 withdrawal over the monthly amount:
        // confirming it is the user's own puts the withdrawal into review
        server.get("webview/withdraw_verify.html", call -> {
            WalletState wallets = WalletState.of(call.state);
            for (BackendState.User user : call.state.users()) {
                for (WalletState.Withdrawal withdrawal : wallets.withdrawals(user.id)) {
                    if (String.valueOf(withdrawal.id).equals(call.param("id"))) {
                        if ("1".equals(call.param("confirm")) && "待验证".equals(withdrawal.remark)) {
                            withdrawal.remark = "审核中";
                        }
                        return html("提现验证", "<p>支付宝提现 " + WalletState.yuan(withdrawal.cents) + " 元：" + withdrawal.remark
                                + "</p>" + ("待验证".equals(withdrawal.remark) ? "<form><input type=\"hidden\" name=\"id\" value=\""
                                + withdrawal.id + "\"><input type=\"hidden\" name=\"confirm\" value=\"1\">"
                                + "<button>确认是本人提现</button></form>" : ""));
                    }
                }
            }
            throw new BackendServer.Failure(404, "提现记录不存在");
        });
    }

    /** An article's page: its title and text, then the extra. */
    private static BackendServer.Page article(Call call, String extra) {
        String id = call.param("id") != null ? call.param("id") : call.param("token");
        ContentState.Article article = ReadingEndpoints.article(ContentState.of(call.state), id == null ? "" : id);
        StringBuilder body = new StringBuilder();
        for (String paragraph : article.text) {
            body.append("<p>").append(esc(paragraph)).append("</p>");
        }
        return html(article.title, body + extra);
    }

    /** An invite link's page: who invites the friend (line follows the name), and the code to fill in. */
    private static BackendServer.Page invite(Call call, String title, String line) {
        BackendState.User inviter = inviter(call);
        return html(title, "<p>" + esc(inviter.name) + line + "</p><p>下载App，填写邀请码 <b>" + inviter.inviteCode
                + "</b> 即可加入</p>");
    }

    /** The user whose invite code the link carries (e). */
    private static BackendState.User inviter(Call call) {
        BackendState.User user = call.state.userByInviteCode(call.required("e"));
        if (user == null) {
            throw new BackendServer.Failure(404, "邀请码不存在");
        }
        return user;
    }

    /**
     * The user of a page AppNavigator opened: it adds the session token, AES-encrypted (ECB, PKCS5,
     * Base64) with the key it shares with the backend.
     */
    private static BackendState.User pageUser(Call call) {
        String token = call.param("token");
        BackendState.User user = null;
        if (token != null) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                        Arrays.copyOf("YOUR_TOKEN_KEY".getBytes(StandardCharsets.UTF_8), 16), "AES"));
                // the token is not URL-encoded: its '+' arrives as a space
                user = call.state.userByToken(new String(cipher.doFinal(
                        Base64.getDecoder().decode(token.replace(' ', '+'))), StandardCharsets.UTF_8));
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                // not a token of the app
            }
        }
        if (user == null) {
            throw new BackendServer.Failure(401, "请先登录");
        }
        return user;
    }

    /** A plain page with a title and a body. */
    private static BackendServer.Page html(String title, String body) {
        return new BackendServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    /** A button running a script (the window.android call of its job). */
    private static String button(String label, String script) {
        return "<p><button onclick=\"" + script.replace("\"", "&quot;") + "\">" + label + "</button></p>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
        StringBuilder body = new StringBuilder("<p id=\"msg\"></p>");
        for (int i = 0; i + 1 < buttons.length; i += 2) {
            body.append(button(buttons[i], buttons[i + 1]));
        }
        body.append("<script>function show(m){document.getElementById('msg').textContent=m;}")
                .append("function taskSignDialogCallback(){show('签到成功');}")
                .append("function adVideoCallback(type,state){show('视频 '+type+' '+(state||''));}")
                .append("function onFinishTask(){show('任务完成');}")
                .append("function downImageDone(r){show(r);}")
                .append("function bindMobileCallback(){show('绑定成功');}")
                .append("function getTokenDone(t){show(t?'已登录':'未登录');}")
                .append("function testCallback(){show('ok');}")
                .append("</script>");
        final BackendServer.Page page = html(title, body.toString());
        server.get(path, call -> page);
    }
}
