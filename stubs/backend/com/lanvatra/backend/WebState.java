package com.lanvatra.backend;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the web pages' own state — each user's daily
 * sign-in (streak, the coins it gave, whether the double was taken) and the articles users
 * uploaded (read by the upload list too). Kept in BackendState, so reset() clears it.
 */
public final class WebState {

    /** One user's sign-in record. */
    public static final class Sign {
        public LocalDate lastDay;
        public int streak;
        /** coins of the last sign-in */
        public int amount;
        public boolean doubled;
        /** all coins sign-ins and doubles gave this user */
        public int total;
    }

    /** An article a user uploaded; state 0 waits for review, 1 is on the shelf, 2 was refused. */
    public static final class Upload {
        public final int id;
        public final int userId;
        public final String url;
        public final String createdAt;
        public int state;

        Upload(int id, int userId, String url) {
            this.id = id;
            this.userId = userId;
            this.url = url;
            this.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    private final Map<Integer, Sign> signs = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();

    public static WebState of(BackendState state) {
        return state.area(WebState.class, WebState::new);
    }

    public synchronized Sign sign(int userId) {
        return signs.computeIfAbsent(userId, k -> new Sign());
    }

    public synchronized boolean signedToday(int userId) {
        Sign sign = signs.get(userId);
        return sign != null && LocalDate.now().equals(sign.lastDay);
    }

    public synchronized Upload upload(int userId, String url) {
        Upload upload = new Upload(uploads.size() + 1, userId, url);
        uploads.add(upload);
        return upload;
    }

    public synchronized Upload uploadOf(String url) {
        for (Upload upload : uploads) {
            if (upload.url.equals(url)) {
                return upload;
            }
        }
        return null;
    }

    /** The user's uploads, newest first. */
    public synchronized List<Upload> uploadsOf(int userId) {
        List<Upload> mine = new ArrayList<>();
        for (Upload upload : uploads) {
            if (upload.userId == userId) {
                mine.add(0, upload);
            }
        }
        return mine;
    }
}
