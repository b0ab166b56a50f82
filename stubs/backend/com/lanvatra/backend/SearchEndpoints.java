package com.lanvatra.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the hot list (api/ranking: the articles read
 * most in the last 3, 12 or 24 hours), article search (api/search: titles containing the text,
 * paged; each search counts for the hot words), the hot words (api/search_hot_word/list: the
 * words searched most, then the seed words), and the search of one's own team by ID or name
 * (api/master_relation/disciple_search, api/pond/user_search).
 */
final class SearchEndpoints implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        // ApiService.getHotList(type, page): today 3 hours, week 12 hours, month 24 hours
        server.get("api/ranking", call -> {
            ContentState content = ContentState.of(call.state);
            long hours;
            switch (call.required("type")) {
                case "today":
                    hours = 3;
                    break;
                case "week":
                    hours = 12;
                    break;
                case "month":
                    hours = 24;
                    break;
                default:
                    throw new BackendServer.Failure(422, "榜单类型错误");
            }
            final long since = System.currentTimeMillis() - hours * 3600_000L;
            final Map<ContentState.Article, Integer> reads = new LinkedHashMap<>();
            for (ContentState.Article article : content.articles) {
                int count = content.readsSince(article, since);
                if (count > 0) {
                    reads.put(article, count);
                }
            }
            List<ContentState.Article> ranked = new ArrayList<>(reads.keySet());
            ranked.sort((a, b) -> reads.get(a).equals(reads.get(b)) ? a.id - b.id : reads.get(b) - reads.get(a));
            int page = call.intParam("page", 1);
            BackendState.User user = ContentEndpoints.optionalUser(call);
            List<Map<String, Object>> items = new ArrayList<>();
            for (ContentState.Article article : ContentEndpoints.page(ranked, page)) {
                items.add(ContentState.listItem(article, user == null ? 0 : user.id));
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("current_page", page);
            list.put("last_page", ContentEndpoints.lastPage(ranked.size()));
            list.put("data", items);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        // ApiService.searchArticles(s, page)
        server.get("api/search", call -> {
            ContentState content = ContentState.of(call.state);
            String text = call.required("s").trim();
            int page = call.intParam("page", 1);
            if (page == 1) {
                content.recordSearch(text);
            }
            String needle = text.toLowerCase(Locale.ROOT);
            List<ContentState.Article> found = new ArrayList<>();
            for (ContentState.Article article : content.articles) {
                if (article.title.toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(article);
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (ContentState.Article article : ContentEndpoints.page(found, page)) {
                Map<String, Object> item = ContentState.listItem(article, 0);
                item.put("covers", item.remove("cover"));
                data.add(item);
            }
            return data;
        });
        // ApiService.getHotWords()
        server.get("api/search_hot_word/list", call -> {
            ContentState content = ContentState.of(call.state);
            List<String> words = new ArrayList<>(content.searches.keySet());
            words.sort((a, b) -> content.searches.get(b) - content.searches.get(a));
            for (String word : content.seedHotWords) {
                if (!words.contains(word.toLowerCase(Locale.ROOT))) {
                    words.add(word);
                }
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (String word : words.subList(0, Math.min(10, words.size()))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("name", word);
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        // ApiService.getSearchBean(user_id): the user's apprentices (relation 1) and theirs (relation 2)
        server.get("api/master_relation/disciple_search", call -> {
            BackendState.User me = call.user();
            String text = call.required("user_id").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (BackendState.User member : call.state.users()) {
                BackendState.User master = member.pid == 0 ? null : call.state.user(member.pid);
                String relation = member.pid == me.id ? "1" : master != null && master.pid == me.id ? "2" : null;
                if (relation != null && matches(member, text)) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("name", member.name);
                    user.put("avatar", member.avatar);
                    user.put("uid", String.valueOf(member.id));
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("user", user);
                    item.put("relation_type", relation);
                    item.put("user_id", String.valueOf(member.id));
                    // the tribute the friend brought
                    item.put("total_amount", WalletState.yuan(TeamState.of(call.state).tribute(call.state, me, member,
                            0, Long.MAX_VALUE, false)));
                    found.add(item);
                }
            }
            return listOf(found);
        });
        // ApiService.getFishSearchBean(user_id): the members of the user's pond (team)
        server.get("api/pond/user_search", call -> {
            BackendState.User me = call.user();
            String text = call.required("user_id").trim();
            ContentState content = ContentState.of(call.state);
            List<Map<String, Object>> found = new ArrayList<>();
            for (BackendState.User member : call.state.users()) {
                if (member.pid == me.id && matches(member, text)) {
                    int apprentices = 0;
                    for (BackendState.User other : call.state.users()) {
                        if (other.pid == member.id) {
                            apprentices++;
                        }
                    }
                    Map<String, Object> fish = new LinkedHashMap<>();
                    fish.put("name", member.name);
                    fish.put("avatar", member.avatar);
                    fish.put("updated_at", TeamEndpoints.lastLoginTime(member));
                    fish.put("master_relations_count", apprentices);
                    fish.put("uid", String.valueOf(member.id));
                    fish.put("mobile", member.mobile);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("fish_user", fish);
                    item.put("fish_id", member.id);
                    item.put("valid_visit", content.readsBy(member.id) + "次");
                    found.add(item);
                }
            }
            return listOf(found);
        });
    }

    /** A member matches its ID exactly or a part of its name. */
    private static boolean matches(BackendState.User member, String text) {
        return String.valueOf(member.id).equals(text) || (member.name != null && member.name.contains(text));
    }

    private static Map<String, Object> listOf(List<Map<String, Object>> found) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("data", found);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }
}
