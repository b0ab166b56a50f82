package com.lanvatra.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the content lists — channels (api/tag) and the
 * paged article lists of a channel (api/article), for articles (type 1, the home feed) and videos
 * (type 2, the video page), from ContentState. The channel answer also carries the sign-in entry.
 */
final class ContentEndpoints implements BackendServer.Area {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        // ApiService.getTags(type, postion)
        server.get("api/tag", call -> {
            ContentState content = ContentState.of(call.state);
            int type = call.intParam("type", 1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (ContentState.Tag tag : content.tags) {
                if (tag.type == type) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", tag.id);
                    item.put("name", tag.name);
                    item.put("is_change", tag.is_change);
                    list.add(item);
                }
            }
            BackendState.User user = optionalUser(call);
            Map<String, Object> topRight = new LinkedHashMap<>();
            topRight.put("url", "");
            topRight.put("jump_url", "webview/signIn_ad.html?");
            topRight.put("desc", user != null && WebState.of(call.state).signedToday(user.id) ? "已签到" : "签到");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isSignOpen", user != null ? 1 : 0);
            data.put("top_right", topRight);
            data.put("list", list);
            return data;
        });
        // ApiService.getArticleList(tag_id, page, type, slide, adcode): a fixed channel (推荐) holds
        // every article of its type, the others their own; pinned first, then newest first.
        server.get("api/article", call -> {
            ContentState content = ContentState.of(call.state);
            int type = "2".equals(call.param("type")) ? 2 : 1;
            ContentState.Tag tag = content.tag(call.intParam("tag_id", 0));
            List<ContentState.Article> found = new ArrayList<>();
            for (ContentState.Article article : content.articles) {
                if (article.type == type && (tag == null || tag.is_change == 2 || article.tag_id == tag.id)) {
                    found.add(article);
                }
            }
            found.sort(Comparator.comparingInt((ContentState.Article a) -> -a.is_top).thenComparingInt(a -> -a.id));
            BackendState.User user = optionalUser(call);
            List<Map<String, Object>> list = new ArrayList<>();
            for (ContentState.Article article : page(found, call.intParam("page", 1))) {
                list.add(ContentState.listItem(article, user == null ? 0 : user.id));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
    }

    /** The user of the token, or null when the request carries none (lists are open to all). */
    static BackendState.User optionalUser(Call call) {
        try {
            return call.user();
        } catch (BackendServer.Failure e) {
            return null;
        }
    }

    /** One page (from 1) of PAGE_SIZE items. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static int lastPage(int count) {
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }
}
