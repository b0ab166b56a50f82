package com.lanvatra.backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Part of the backend stand-in (see BackendServer): the red-envelope groups (红包群) — the groups,
 * their members and their message cards (type 1 a red envelope, 2 a message, 3 an article share,
 * 4 an activity), seeded from envelope.json beside this file; the app users who entered a group;
 * and who took how many 大豆 out of each envelope. Kept in BackendState, so reset() re-seeds it.
 */
public final class EnvelopeState {

    /** A member of a group as the member list and the cards show it. */
    public static final class Member {
        public String name;
        public String avatar;
        /** the app user behind the member, 0 for a seeded member */
        public transient int userId;
    }

    /** A card of a group's message feed. */
    public static final class Card {
        public transient int id;
        public transient int groupId;
        public transient long time;
        public int minutes_ago;
        public int type;
        /** index of the sending member */
        public int sender;
        public String title;
        public String describe;
        public String img;
        /** 1: the envelope is opened after a rewarded video */
        public int reward_type;
        /** 大豆 in the envelope, and into how many shares */
        public int coins;
        public int number;
        public int jump_type;
        public String jump_to;
        public String category;
        public final transient List<Receipt> receipts = new ArrayList<>();
    }

    /** A group as the backend keeps it. */
    public static final class Group {
        public int id;
        public String name;
        public String img;
        /** 3: an official group (the list marks it) */
        public int type;
        public List<Member> members = new ArrayList<>();
        public List<Card> cards = new ArrayList<>();
    }

    /** 大豆 a user took out of an envelope. */
    public static final class Receipt {
        public final int userId;
        public final int cardId;
        public final int coins;
        public final long time;

        Receipt(int userId, int cardId, int coins, long time) {
            this.userId = userId;
            this.cardId = cardId;
            this.coins = coins;
            this.time = time;
        }
    }

    /** The banner above the group list. */
    public static final class Banner {
        public String url;
        public String category;
        public int jump_type;
        public String jump_url;
    }

    /** The seed file's shape. */
    private static final class Seed {
        Banner banner;
        int expire_hours = 24;
        List<Group> groups = new ArrayList<>();
    }

    /** Card status for the app: 0 can be opened, 1 all taken, 2 expired. */
    public static final int OPEN = 0;
    public static final int EMPTY = 1;
    public static final int EXPIRED = 2;

    public final List<Group> groups;
    public Banner banner;
    /** hours after which an envelope can no longer be opened */
    public int expireHours;
    /** draws the shares of an envelope; a test may give it a seed */
    public Random draw = new Random();
    private int nextCardId = 1;

    private EnvelopeState(Seed seed, long now) {
        groups = seed.groups;
        banner = seed.banner;
        expireHours = seed.expire_hours;
        // ids follow the cards' times, older first, so a newer card always has a larger id
        List<Card> all = new ArrayList<>();
        for (Group group : groups) {
            for (Card card : group.cards) {
                card.groupId = group.id;
                card.time = now - card.minutes_ago * 60_000L;
                all.add(card);
            }
        }
        all.sort(Comparator.comparingLong(c -> c.time));
        for (Card card : all) {
            card.id = nextCardId++;
        }
    }

    public static EnvelopeState of(BackendState state) {
        return state.area(EnvelopeState.class, () -> new EnvelopeState(load(), System.currentTimeMillis()));
    }

    public synchronized Group group(int id) {
        for (Group group : groups) {
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    public synchronized Card card(int id) {
        for (Group group : groups) {
            for (Card card : group.cards) {
                if (card.id == id) {
                    return card;
                }
            }
        }
        return null;
    }

    /** A new card sent to a group now (what the backend's staff or a member posts). */
    public synchronized Card post(Group group, Card card) {
        card.id = nextCardId++;
        card.groupId = group.id;
        card.time = System.currentTimeMillis();
        group.cards.add(card);
        return card;
    }

    /** The user entered the group: from now on a member of it. */
    public synchronized void enter(Group group, BackendState.User user) {
        for (Member member : group.members) {
            if (member.userId == user.id) {
                member.name = user.name;
                member.avatar = user.avatar;
                return;
            }
        }
        Member member = new Member();
        member.userId = user.id;
        member.name = user.name;
        member.avatar = user.avatar;
        group.members.add(member);
    }

    /** The group's cards, newest first, older than firstId when it is not 0, at most count. */
    public synchronized List<Card> page(Group group, int firstId, int count) {
        List<Card> cards = new ArrayList<>(group.cards);
        cards.sort(Comparator.comparingInt((Card c) -> c.id).reversed());
        List<Card> page = new ArrayList<>();
        for (Card card : cards) {
            if ((firstId == 0 || card.id < firstId) && page.size() < count) {
                page.add(card);
            }
        }
        return page;
    }

    public synchronized int status(Card card, long now) {
        if (card.receipts.size() >= card.number) {
            return EMPTY;
        }
        return now - card.time > expireHours * 3_600_000L ? EXPIRED : OPEN;
    }

    public synchronized Receipt receiptOf(Card card, int userId) {
        for (Receipt receipt : card.receipts) {
            if (receipt.userId == userId) {
                return receipt;
            }
        }
        return null;
    }

    /**
     * The user opens the envelope: a share of what is left, between 1 and twice the average of
     * what is left (the last share takes all that is left), leaving at least 1 for each share
     * after it.
     */
    public synchronized Receipt open(Card card, int userId, long now) {
        int left = card.coins;
        for (Receipt receipt : card.receipts) {
            left -= receipt.coins;
        }
        int shares = card.number - card.receipts.size();
        int coins;
        if (shares == 1) {
            coins = left;
        } else {
            int max = Math.min(Math.max(1, 2 * left / shares - 1), left - (shares - 1));
            coins = 1 + draw.nextInt(Math.max(1, max));
        }
        Receipt receipt = new Receipt(userId, card.id, coins, now);
        card.receipts.add(receipt);
        return receipt;
    }

    /** All the user's receipts since the given time. */
    public synchronized List<Receipt> receiptsOf(int userId, long since) {
        List<Receipt> mine = new ArrayList<>();
        for (Group group : groups) {
            for (Card card : group.cards) {
                for (Receipt receipt : card.receipts) {
                    if (receipt.userId == userId && receipt.time >= since) {
                        mine.add(receipt);
                    }
                }
            }
        }
        return mine;
    }

    /** Envelopes the user can still open in all groups (the Mine tab's count). */
    public synchronized int openFor(int userId, long now) {
        int count = 0;
        for (Group group : groups) {
            for (Card card : group.cards) {
                if (card.type == 1 && status(card, now) == OPEN && receiptOf(card, userId) == null) {
                    count++;
                }
            }
        }
        return count;
    }

    private static Seed load() {
        File file = new File("stubs/backend/com/lanvatra/backend/envelope.json");
        try (InputStream in = file.exists() ? Files.newInputStream(file.toPath())
                : EnvelopeState.class.getResourceAsStream("envelope.json")) {
            if (in == null) {
                throw new IllegalStateException("envelope.json not found beside the backend stand-in");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Seed.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("envelope.json cannot be read", e);
        }
    }
}
