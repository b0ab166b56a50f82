package com.lanvatra.backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the content every area reads — channels
 * (tags) and articles of both kinds (type 1 article, type 2 video), seeded from content.json beside
 * this file, with the reads of each article (for the hot list) and the search queries made (for
 * the hot words). Areas reach it through {@link #of(BackendState)}; reset() drops it.
 */
public final class ContentState {

    /** A channel: type 1 on the home feed, type 2 on the video page; is_change 2 is fixed in place. */
    public static final class Tag {
        public int id;
        public String name;
        public int type;
        public int is_change;
    }

    /** An article or a video as the backend keeps it. */
    public static final class Article {
        public int id;
        public int type;
        public int tag_id;
        public String title;
        /** the 热点 row's header: who forwards it, a line about it, the line above its card */
        public String forward_title;
        public String forward_desc;
        public String share_text;
        public String price;
        public int browse_number;
        public int browse_show;
        public int is_top;
        public String video_time;
        public List<String> covers = new ArrayList<>();
        /** paragraphs of its text, as the detail pages show it */
        public List<String> text = new ArrayList<>();
        /** seed reads, hours before the stand-in started */
        public List<Double> reads_hours_ago = new ArrayList<>();
        /** time of each read, ms */
        public final transient List<Long> reads = new ArrayList<>();
        /** users who read it */
        public final transient List<Integer> readers = new ArrayList<>();
    }

    /** The seed file's shape. */
    private static final class Seed {
        List<Tag> tags = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<String> hot_words = new ArrayList<>();
    }

    public final List<Tag> tags;
    public final List<Article> articles;
    /** seed hot words, shown after the words users searched most */
    public final List<String> seedHotWords;
    /** search query → times searched */
    public final Map<String, Integer> searches = new LinkedHashMap<>();

    private ContentState(Seed seed, long now) {
        tags = seed.tags;
        articles = seed.articles;
        seedHotWords = seed.hot_words;
        for (Article article : articles) {
            for (Double hours : article.reads_hours_ago) {
                article.reads.add(now - (long) (hours * 3600_000L));
            }
        }
    }

    public static ContentState of(BackendState state) {
        return state.area(ContentState.class, () -> new ContentState(load(), System.currentTimeMillis()));
    }

    public synchronized Article article(int id) {
        for (Article article : articles) {
            if (article.id == id) {
                return article;
            }
        }
        return null;
    }

    public synchronized Tag tag(int id) {
        for (Tag tag : tags) {
            if (tag.id == id) {
                return tag;
            }
        }
        return null;
    }

    /** A read of the article by the user (0 when not logged in), now. */
    public synchronized void recordRead(Article article, int userId) {
        article.reads.add(System.currentTimeMillis());
        if (userId != 0) {
            article.readers.add(userId);
        }
    }

    /** Number of reads of the article since the given time. */
    public synchronized int readsSince(Article article, long since) {
        int count = 0;
        for (Long time : article.reads) {
            if (time >= since) {
                count++;
            }
        }
        return count;
    }

    /** Reads the user made, of any article. */
    public synchronized int readsBy(int userId) {
        int count = 0;
        for (Article article : articles) {
            for (Integer reader : article.readers) {
                if (reader == userId) {
                    count++;
                }
            }
        }
        return count;
    }

    public synchronized void recordSearch(String query) {
        String key = query.trim().toLowerCase(Locale.ROOT);
        searches.put(key, searches.containsKey(key) ? searches.get(key) + 1 : 1);
    }

    /** The article as the app's list beans read it; read tells whether this user read it. */
    public static Map<String, Object> listItem(Article article, int userId) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", article.id);
        item.put("type", article.type);
        item.put("title", article.title);
        item.put("forward_title", article.forward_title);
        item.put("forward_desc", article.forward_desc);
        item.put("share_text", article.share_text);
        List<Map<String, String>> cover = new ArrayList<>();
        for (String path : article.covers) {
            Map<String, String> coverItem = new LinkedHashMap<>();
            coverItem.put("path", path.startsWith("http") ? path : coverBase() + path);
            cover.add(coverItem);
        }
        item.put("cover", cover);
        item.put("price", article.price);
        item.put("browse_number", article.browse_number);
        item.put("browse_show", article.browse_show);
        item.put("is_top", article.is_top);
        item.put("video_time", article.video_time == null ? "0" : article.video_time);
        item.put("read", userId != 0 && article.readers.contains(userId));
        // what a row's share button sends with the article's link
        item.put("share_desc", shareDesc(article));
        return item;
    }

    /** The text shared with an article's link. */
    public static String shareDesc(Article article) {
        return (article.type == 2 ? "好看的视频" : "好文") + "分享给你，每次阅读赚 " + article.price + " 元";
    }

    /** Covers are paths on the stand-in itself (none is served, so the app shows its placeholder). */
    private static String coverBase() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + BackendServer.PORT + "/";
    }

    private static Seed load() {
        File file = new File("stubs/backend/com/lanvatra/backend/content.json");
        try (InputStream in = file.exists() ? Files.newInputStream(file.toPath())
                : ContentState.class.getResourceAsStream("content.json")) {
            if (in == null) {
                throw new IllegalStateException("content.json not found beside the backend stand-in");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Seed.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("content.json cannot be read", e);
        }
    }
}
