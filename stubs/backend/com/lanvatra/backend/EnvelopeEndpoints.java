package com.lanvatra.backend;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the red-envelope groups (红包群) — the group
 * list with the user's envelope statistics, a group's members, its message cards paged towards
 * older ones, an envelope's status for the user, opening it (once per user, a share of what is
 * left, credited as 大豆 through WalletState) and who took how much (EnvelopeState).
 */
final class EnvelopeEndpoints implements BackendServer.Area {

    /** cards of one page of a group's feed */
    static final int PAGE = 10;

    @Override
    public void register(BackendServer server) {
        // ApiService.getEnvelopeGroups(): the user's envelope statistics, the groups and the banner
        server.get("api/redbag/groups", call -> {
            BackendState.User user = call.user();
            EnvelopeState envelopes = EnvelopeState.of(call.state);
            int todayNum = 0;
            int todayCoins = 0;
            for (EnvelopeState.Receipt receipt : envelopes.receiptsOf(user.id, WalletState.startOfDay(0))) {
                todayNum++;
                todayCoins += receipt.coins;
            }
            int totalCoins = 0;
            for (EnvelopeState.Receipt receipt : envelopes.receiptsOf(user.id, 0)) {
                totalCoins += receipt.coins;
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (EnvelopeState.Group group : envelopes.groups) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", group.id);
                item.put("name", group.name);
                // the sender of the newest envelope, and the time of the newest card
                List<EnvelopeState.Card> cards = envelopes.page(group, 0, Integer.MAX_VALUE);
                String redbagUser = null;
                for (EnvelopeState.Card card : cards) {
                    if (card.type == 1) {
                        redbagUser = group.members.get(card.sender).name;
                        break;
                    }
                }
                item.put("redbagUser", redbagUser);
                item.put("lastMessageAt", cards.isEmpty() ? null : shortTime(cards.get(0).time));
                item.put("img", url(group.img));
                item.put("type", group.type);
                groups.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("todayRedbagNum", String.valueOf(todayNum));
            data.put("todayRedbagIncome", String.valueOf(todayCoins));
            data.put("totalRedbagIncome", String.valueOf(totalCoins));
            data.put("groups", groups);
            if (envelopes.banner != null) {
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("url", url(envelopes.banner.url));
                banner.put("category", envelopes.banner.category);
                banner.put("jumpType", envelopes.banner.jump_type);
                banner.put("jumpUrl", envelopes.banner.jump_url);
                data.put("banner", banner);
            }
            return data;
        });
        // ApiService.getEnvelopeGroupDetail(group_id): the members, the app users who entered too
        server.get("api/redbag/groups/users", call -> {
            call.user();
            EnvelopeState.Group group = group(call);
            List<Map<String, Object>> users = new ArrayList<>();
            for (EnvelopeState.Member member : group.members) {
                users.add(member(member.name, member.avatar));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("users", users);
            return data;
        });
        // ApiService.getEnvelopeCards(first_id, group_id): newest first, older than first_id when given
        server.get("api/redbag/cards", call -> {
            BackendState.User user = call.user();
            EnvelopeState envelopes = EnvelopeState.of(call.state);
            EnvelopeState.Group group = group(call);
            envelopes.enter(group, user);
            long now = System.currentTimeMillis();
            List<Map<String, Object>> items = new ArrayList<>();
            for (EnvelopeState.Card card : envelopes.page(group, call.intParam("first_id", 0), PAGE)) {
                EnvelopeState.Member sender = group.members.get(card.sender);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", card.id);
                item.put("type", card.type);
                item.put("user", member(sender.name, sender.avatar));
                item.put("title", card.title);
                item.put("describe", card.describe);
                item.put("img", url(card.img));
                item.put("status", card.type == 1 ? envelopes.status(card, now) : 0);
                item.put("received", card.type == 1 && envelopes.receiptOf(card, user.id) != null);
                item.put("rewardType", card.reward_type);
                item.put("jumpType", card.jump_type);
                item.put("jumpTo", card.jump_to);
                item.put("category", card.category);
                items.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("items", items);
            return data;
        });
        // ApiService.getEnvelopeStatus(id): whether the user took a share, and whether shares are left
        server.get("api/redbag/cards/status", call -> {
            BackendState.User user = call.user();
            EnvelopeState envelopes = EnvelopeState.of(call.state);
            EnvelopeState.Card card = envelope(envelopes, call.intParam("id", 0));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("received", envelopes.receiptOf(card, user.id) != null);
            data.put("status", envelopes.status(card, System.currentTimeMillis()));
            return data;
        });
        // ApiService.receiveEnvelopeCard(id): status 0 opened (大豆 credited), 1 all taken, 2 expired, 3 taken before
        server.post("api/redbag/cards/receive", call -> {
            BackendState.User user = call.user();
            EnvelopeState envelopes = EnvelopeState.of(call.state);
            EnvelopeState.Card card = envelope(envelopes, call.intParam("id", 0));
            long now = System.currentTimeMillis();
            int status;
            String message;
            if (envelopes.receiptOf(card, user.id) != null) {
                status = 3;
                message = "您已领取过该红包";
            } else {
                status = envelopes.status(card, now);
                message = status == EnvelopeState.EMPTY ? "红包已领完" : "红包已过期";
                if (status == EnvelopeState.OPEN) {
                    EnvelopeState.Receipt receipt = envelopes.open(card, user.id, now);
                    WalletState.of(call.state).addCoins(user.id, receipt.coins, "红包群红包", false);
                    message = "领取成功";
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", status);
            return new BackendServer.Message(message, data);
        });
        // ApiService.getEnvelopeHistory(card_id): who took how much, the user's share and 大豆 balance
        server.get("api/redbag/records", call -> {
            BackendState.User user = call.user();
            EnvelopeState envelopes = EnvelopeState.of(call.state);
            EnvelopeState.Card card = envelope(envelopes, call.intParam("card_id", 0));
            EnvelopeState.Member sender = envelopes.group(card.groupId).members.get(card.sender);
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = card.receipts.size() - 1; i >= 0; i--) {
                EnvelopeState.Receipt receipt = card.receipts.get(i);
                BackendState.User taker = call.state.user(receipt.userId);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("user", taker == null ? null : member(taker.name, taker.avatar));
                item.put("createdAt", new SimpleDateFormat("MM-dd HH:mm").format(new Date(receipt.time)));
                item.put("bonus", receipt.coins + "大豆");
                items.add(item);
            }
            EnvelopeState.Receipt mine = envelopes.receiptOf(card, user.id);
            WalletState wallets = WalletState.of(call.state);
            long coins = wallets.wallet(user.id).coins;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("items", items);
            data.put("owner", member(sender.name, sender.avatar));
            data.put("bonus", mine == null ? "" : String.valueOf(mine.coins));
            data.put("appMoney", String.valueOf(coins));
            data.put("money", WalletState.yuan(coins * 100 / wallets.coinsPerYuan));
            data.put("receivedNumber", card.receipts.size());
            data.put("number", card.number);
            return data;
        });
    }

    private static EnvelopeState.Group group(Call call) {
        EnvelopeState.Group group = EnvelopeState.of(call.state).group(call.intParam("group_id", 0));
        if (group == null) {
            throw new BackendServer.Failure(422, "红包群不存在");
        }
        return group;
    }

    private static EnvelopeState.Card envelope(EnvelopeState envelopes, int id) {
        EnvelopeState.Card card = envelopes.card(id);
        if (card == null || card.type != 1) {
            throw new BackendServer.Failure(422, "红包不存在");
        }
        return card;
    }

    private static Map<String, Object> member(String name, String avatar) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("name", name);
        user.put("avatar", url(avatar));
        return user;
    }

    /** Today's times as 12:30, older ones as 05-01. */
    private static String shortTime(long time) {
        return new SimpleDateFormat(time >= WalletState.startOfDay(0) ? "HH:mm" : "MM-dd").format(new Date(time));
    }

    /** Images are paths on the stand-in itself (none is served, so the app shows its placeholder). */
    private static String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + BackendServer.PORT + "/" + path;
    }
}
