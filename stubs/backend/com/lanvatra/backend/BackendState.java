package com.lanvatra.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Part of the backend stand-in (see BackendServer): the state every area shares, in memory —
 * users, their tokens and the SMS codes sent. Handlers run one at a time (BackendServer locks
 * this object); tests read it through BackendServer.state().
 */
public final class BackendState {

    /** A user of the app, as the backend keeps it. */
    public static final class User {
        public final int id;
        public String mobile;
        public String name;
        public String avatar = "";
        public String inviteCode;
        /** id of the user who invited this one, 0 when none. */
        public int pid;
        public String province;
        public String city;
        public String token;
        /** when the user registered and last logged in (ms); the team lists show them */
        public final long createdAt = System.currentTimeMillis();
        public long lastLoginAt;

        User(int id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** the last code sent to each phone number, as the user reads it in the SMS. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** each area's own state (see {@link #area}), dropped by reset(). */
    private final Map<Class<?>, Object> areas = new HashMap<>();

    synchronized void reset() {
        users.clear();
        tokens.clear();
        smsCodes.clear();
        areas.clear();
    }

    /** An area's own state object of that class, made on first use; reset() drops it. */
    public synchronized <T> T area(Class<T> type, Supplier<T> make) {
        return type.cast(areas.computeIfAbsent(type, k -> make.get()));
    }

    /** Sends (keeps) a fresh 4-digit code for the phone and returns it (the app's code fields take 4). */
    public synchronized String sendSmsCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The last code sent to the phone and not used yet, or null: what the SMS says. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Checks the code sent to the phone; a right code is used up. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile != null && user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByInviteCode(String inviteCode) {
        for (User user : users.values()) {
            if (user.inviteCode.equals(inviteCode)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User createUser(String mobile) {
        int id = 100000 + users.size() + 1;
        User user = new User(id, mobile);
        user.name = "用户" + id;
        user.inviteCode = Integer.toString(id, 36).toUpperCase();
        users.put(id, user);
        return user;
    }

    /** Gives the user a new token (the old one stops working) and returns it. */
    public synchronized String login(User user) {
        if (user.token != null) {
            tokens.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.lastLoginAt = System.currentTimeMillis();
        tokens.put(user.token, user);
        return user.token;
    }

    public synchronized User userByToken(String token) {
        return tokens.get(token);
    }
}
