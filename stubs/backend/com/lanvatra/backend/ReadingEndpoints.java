package com.lanvatra.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the article detail — the article (a read is
 * recorded), its recommendations, favourites, the share link — and the reading rewards: the
 * reading ring's config, the coins of a finished round (once per round, ReadingState), their
 * statistics and daily records, and the reading task (its commission and share entry).
 */
final class ReadingEndpoints implements BackendServer.Area {

    private static final String BASE = "http://127.0.0.1:" + BackendServer.PORT + "/";

    @Override
    public void register(BackendServer server) {
        // ApiService.getNewsDetail(id)
        server.get("api/article/{id}", call -> {
            ContentState content = ContentState.of(call.state);
            ContentState.Article article = article(content, call.required("id"));
            BackendState.User user = ContentEndpoints.optionalUser(call);
            content.recordRead(article, user == null ? 0 : user.id);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("title", article.title);
            detail.put("share_desc", ContentState.shareDesc(article));
            detail.put("is_favorite", user != null && ReadingState.of(call.state).favoritesOf(user.id).contains(article.id) ? 1 : 0);
            detail.put("browse_number", article.browse_number);
            detail.put("created_at", createdAt(article));
            // the covers as the lists give them
            detail.put("cover", ContentState.listItem(article, 0).get("cover"));
            // is_newad 1: the share link asks for price type 1 instead of the default one
            detail.put("is_newad", 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("article", detail);
            return data;
        });
        // ApiService.getRecommendArticles(id): others of the same kind, the same channel first
        server.get("api/article/recommend", call -> {
            ContentState content = ContentState.of(call.state);
            ContentState.Article article = article(content, call.required("id"));
            BackendState.User user = ContentEndpoints.optionalUser(call);
            List<ContentState.Article> found = new ArrayList<>();
            for (ContentState.Article other : content.articles) {
                if (other.id != article.id && other.type == article.type && other.tag_id == article.tag_id) {
                    found.add(other);
                }
            }
            for (ContentState.Article other : content.articles) {
                if (other.id != article.id && other.type == article.type && other.tag_id != article.tag_id) {
                    found.add(other);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (ContentState.Article other : found.subList(0, Math.min(5, found.size()))) {
                list.add(ContentState.listItem(other, user == null ? 0 : user.id));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        // ApiService.favoriteArticle(id, type): type 1 adds to the favourites, 2 removes
        server.get("api/article/favorite", call -> {
            BackendState.User user = call.user();
            ContentState.Article article = article(ContentState.of(call.state), call.required("id"));
            boolean add = "1".equals(call.required("type"));
            boolean changed = add ? ReadingState.of(call.state).favoritesOf(user.id).add(article.id)
                    : ReadingState.of(call.state).favoritesOf(user.id).remove(article.id);
            if (!changed) {
                throw new BackendServer.Failure(422, add ? "已经收藏过了" : "还没有收藏");
            }
            return new BackendServer.Message(add ? "收藏成功" : "已取消收藏", null);
        });
        // ApiService.getArticleShareUrl(article_id, share_method, type, price_type, device_id)
        server.get("api/article/share_url", call -> {
            BackendState.User user = call.user();
            ContentState.Article article = article(ContentState.of(call.state), call.required("article_id"));
            ReadingState reading = ReadingState.of(call.state);
            int method = call.intParam("share_method", 1);
            reading.shares.add(new int[]{user.id, article.id, method});
            Map<String, Object> stat = new LinkedHashMap<>();
            // the moments may refuse the app's links for a while: the app then shows this picture
            stat.put("canShare", method != 2 || reading.momentsOpen);
            stat.put("url", BASE + "webview/share-tips.png");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("share_stat", stat);
            data.put("share_url", BASE + "webview/share/article.html?id=" + article.id + "&e=" + user.inviteCode
                    + "&share_method=" + method + "&price_type=" + call.intParam("price_type", 1));
            return data;
        });
        // ApiService.getConflgBean(article_id): the reading ring; opening an article starts a round
        server.get("api/count_down/config", call -> {
            BackendState.User user = call.user();
            article(ContentState.of(call.state), call.required("article_id"));
            ReadingState reading = ReadingState.of(call.state);
            if (reading.rewardOpen) {
                reading.startRound(user.id, System.currentTimeMillis());
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("interval_second", reading.idleSeconds);
            data.put("count_down_second", reading.roundSeconds);
            data.put("is_open", reading.rewardOpen ? 1 : 0);
            return data;
        });
        // ApiService.getCountDownReceive(article_id): the coins of the round just finished
        server.get("api/count_down/receive", call -> {
            BackendState.User user = call.user();
            ContentState.Article article = article(ContentState.of(call.state), call.required("article_id"));
            ReadingState reading = ReadingState.of(call.state);
            if (!reading.rewardOpen) {
                throw new BackendServer.Failure(422, "阅读奖励暂未开启");
            }
            ReadingState.ReadCredit credit = reading.finishRound(user.id, article.id, article.title, System.currentTimeMillis());
            if (credit == null) {
                throw new BackendServer.Failure(422, "本轮阅读奖励已领取，请继续阅读");
            }
            WalletState.of(call.state).addCoins(user.id, credit.coins, "阅读奖励", false);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("app_money", String.valueOf(credit.coins));
            return data;
        });
        // ApiService.getReadingIncomeStat(): today's reading coins and time
        server.get("api/count_down/stat", call -> {
            BackendState.User user = call.user();
            ReadingState reading = ReadingState.of(call.state);
            int coins = reading.coinsOf(user.id, true);
            int rounds = reading.roundCoins == 0 ? 0 : coins / reading.roundCoins;
            Map<String, Object> stat = new LinkedHashMap<>();
            stat.put("daily_read_award", String.valueOf(coins));
            stat.put("daily_time", (rounds * reading.roundSeconds / 60) + "分钟");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("dadou_read_skill", "<p>阅读文章时进度圈转满一圈即可获得 <b>" + reading.roundCoins
                    + "</b> 金币，" + reading.idleSeconds + " 秒不滑动页面进度会暂停。</p>");
            data.put("stat", stat);
            return data;
        });
        // ApiService.getDailyRecord(page, pagesize): the credits, newest first
        server.get("api/count_down/daily_record", call -> {
            BackendState.User user = call.user();
            int page = Math.max(1, call.intParam("page", 1));
            int size = Math.max(1, call.intParam("pagesize", 10));
            List<ReadingState.ReadCredit> credits = ReadingState.of(call.state).creditsOf(user.id);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(credits.size(), page * size); i++) {
                ReadingState.ReadCredit credit = credits.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("app_money", "+" + credit.coins);
                item.put("show_time", format.format(new Date(credit.time)));
                item.put("title", credit.title);
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        // ApiService.getReadInfo("normal"): the reading task — what the team's reading earned the user
        server.post("api/read_task_info", call -> {
            BackendState.User user = call.user();
            ReadingState reading = ReadingState.of(call.state);
            double price = Double.parseDouble(reading.unitPrice);
            int today = 0;
            int total = 0;
            for (BackendState.User member : call.state.users()) {
                if (member.pid == user.id) {
                    for (ReadingState.ReadCredit credit : reading.creditsOf(member.id)) {
                        total++;
                        if (credit.day.equals(java.time.LocalDate.now())) {
                            today++;
                        }
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("unitPrice", reading.unitPrice);
            data.put("todayCommission", String.format(Locale.ROOT, "%.2f", today * price));
            data.put("totalCommission", String.format(Locale.ROOT, "%.2f", total * price));
            return data;
        });
        // ApiService.getHomeShareInfo(share_method): the reading entry to share (1 link, 3 poster, 4 mini program)
        server.post("api/read_task/share", call -> {
            BackendState.User user = call.user();
            int method = call.intParam("share_method", 1);
            String entry = BASE + "webview/read-entry.html?e=" + user.inviteCode;
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("title", "一起来阅读赚钱");
            msg.put("desc", user.name + "邀请你读文章领金币");
            msg.put("thumbData", BASE + "webview/read-entry.png");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shareUrl", entry);
            data.put("title", msg.get("title"));
            data.put("desc", msg.get("desc"));
            data.put("image", msg.get("thumbData"));
            data.put("share_bg", BASE + "webview/read-poster.png");
            data.put("webpageUrl", method == 4 ? "gh_read_entry" : entry);
            data.put("userName", method == 4 ? "gh_read_entry" : "");
            data.put("path", method == 4 ? "pages/read/index?e=" + user.inviteCode : "");
            data.put("miniprogramType", 0);
            data.put("msg", msg);
            data.put("share_type", method);
            data.put("is_show_desc", 1);
            return data;
        });
    }

    /** The article of that id, or a failure the app shows. */
    static ContentState.Article article(ContentState content, String id) {
        ContentState.Article article;
        try {
            article = content.article(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            throw new BackendServer.Failure(422, "文章 id 格式错误");
        }
        if (article == null) {
            throw new BackendServer.Failure(404, "文章不存在或已下架");
        }
        return article;
    }

    /** Articles carry no date in the seed: a higher id is newer, an hour apart. */
    private static String createdAt(ContentState.Article article) {
        long time = System.currentTimeMillis() - (100L - Math.min(article.id, 99)) * 3600_000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
