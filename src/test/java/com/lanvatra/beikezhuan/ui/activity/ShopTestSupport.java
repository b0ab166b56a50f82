package com.lanvatra.beikezhuan.ui.activity;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.GoodsState;
import com.lanvatra.backend.WalletState;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** What the shop and invite tests share: other users of the backend, their requests, its goods and wallets. */
public final class ShopTestSupport {

    private ShopTestSupport() {
    }

    /** Another user of the backend, logged in on its own phone, with 100 元 to spend. */
    public static BackendState.User otherUser(String mobile) {
        BackendState state = BackendServer.state();
        BackendState.User user = state.createUser(mobile);
        state.login(user);
        wallets().earn(user.id, WalletState.SOURCE_TASK, 10000, "任务奖励", "", null);
        return user;
    }

    public static GoodsState goods() {
        return GoodsState.of(BackendServer.state());
    }

    public static WalletState wallets() {
        return WalletState.of(BackendServer.state());
    }

    /** A request of a user's app to the backend stand-in; the answer's JSON. */
    public static String call(BackendState.User user, String method, String path, String... params) {
        StringBuilder query = new StringBuilder();
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                query.append(query.length() == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            boolean get = "GET".equals(method);
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.PORT + "/"
                    + path + (get ? "?" + query : "")).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + user.token);
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds an address of the user through the backend and returns its id. */
    public static String addAddress(BackendState.User user, String area, boolean isDefault) {
        call(user, "GET", "api/pintuan/add_address", "name", "王五", "mobile", "13700001111", "province", "广东省",
                "city", "广州市", "area", area, "detail", "体育西路 1 号", "is_default", isDefault ? "1" : "0");
        List<GoodsState.Address> addresses = goods().addresses(user.id);
        return addresses.get(addresses.size() - 1).id;
    }

    /** The user orders one of the goods, as the confirm-order screen does; the order's id. */
    public static String order(BackendState.User user, String goodId, String addressId) {
        call(user, "GET", "api/pintuan/m_create_order", "good_id", goodId, "num", "1", "address_id", addressId,
                "remark", "");
        return goods().orders(user.id).get(0).id;
    }

    /** Every group-buy's draw picks the group's first order (its first buyer's) or else its last. */
    public static void drawPicks(final boolean first) {
        goods().draw = new Random() {
            @Override
            public int nextInt(int bound) {
                return first ? 0 : bound - 1;
            }
        };
    }

    /**
     * Two other users, each with a default address, order good 101 right after the user in each
     * of the groups; the user's orders, in turn.
     */
    public static List<String> fullGroups(BackendState.User user, String address, int groups, String mobileA,
                                          String mobileB) {
        BackendState.User a = otherUser(mobileA);
        BackendState.User b = otherUser(mobileB);
        String addressA = addAddress(a, "海珠区", true);
        String addressB = addAddress(b, "海珠区", true);
        List<String> orders = new ArrayList<>();
        for (int group = 0; group < groups; group++) {
            orders.add(order(user, "101", address));
            order(a, "101", addressA);
            order(b, "101", addressB);
        }
        return orders;
    }
}
