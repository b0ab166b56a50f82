package com.lanvatra.backend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Part of the backend stand-in (see BackendServer): the group-buy shop (拼团 / 折扣中心) — goods and
 * their price zones (seeded from goods.json beside it), users' delivery addresses, group-buy orders
 * and bills. Kept in BackendState (area state), so BackendServer.reset() clears it.
 *
 * An order is paid from 奖励余额 (WalletState) and joins the open group of its goods; when the group
 * has unit_count orders, one of them is drawn (拼中, status 2) and the others are refunded at once
 * (未拼中, status 3) and may claim a 大豆 allowance (补贴), which arrives allowanceDays later. Won
 * orders are taken five at a time (take_order): each is picked up (提货, status 4, then shipped) or
 * returned (退货, status 5), whose refund arrives returnDays later.
 */
public final class GoodsState {

    static final long DAY = 24L * 60 * 60 * 1000;
    /** won orders are taken exactly this many at a time, as the pick-up screen requires */
    public static final int TAKE_COUNT = 5;

    public static final class Good {
        public String id;
        public String title;
        public String cover;
        public String price;
        public String distribution;
        @SerializedName("price_type")
        public String priceType;
        @SerializedName("unit_count")
        public int unitCount;
        /** orders that joined groups of this goods so far */
        transient int joined;
    }

    public static final class PriceType {
        public String id;
        public String title;
    }

    public static final class Address {
        public final String id;
        public final int userId;
        public String name;
        public String mobile;
        public String province;
        public String city;
        public String area;
        public String detail;
        public boolean isDefault;

        Address(String id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public static final class Order {
        public final String id;
        public final int userId;
        public final Good good;
        public final int num;
        public final long payCents;
        public final String addressId;
        public final String remark;
        public final long created;
        /** the group of this goods the order joined (0, 1, ...) */
        public final int group;
        /** 1 拼团中, 2 已拼中, 3 未拼中, 4 已提货, 5 已退货 */
        public int status = 1;
        /** 未拼中: 0 not claimed, 1 claimed and on its way, 2 paid */
        public int allowanceStatus;
        public long allowanceClaimed;
        /** 已退货: 1 refund on its way, 2 refunded */
        public int returnStatus;
        public long returned;
        /** 已提货: 1 待发货, 2 已发货 */
        public int pickUpStatus;
        public String mailNum;

        Order(String id, int userId, Good good, int num, long payCents, String addressId, String remark, long created, int group) {
            this.id = id;
            this.userId = userId;
            this.good = good;
            this.num = num;
            this.payCents = payCents;
            this.addressId = addressId;
            this.remark = remark;
            this.created = created;
            this.group = group;
        }
    }

    /** a 拼团记录 row: type "1" 补贴 (大豆), "2" 退款 (元) */
    public static final class Bill {
        public final int userId;
        public final String type;
        public final String title;
        public final String amount;
        public final long time;

        Bill(int userId, String type, String title, String amount, long time) {
            this.userId = userId;
            this.type = type;
            this.title = title;
            this.amount = amount;
            this.time = time;
        }
    }

    private static final class Seed {
        @SerializedName("price_types")
        List<PriceType> priceTypes;
        List<Good> goods;
        @SerializedName("allowance_coins")
        long allowanceCoins;
        @SerializedName("allowance_days")
        int allowanceDays;
        @SerializedName("return_days")
        int returnDays;
    }

    public final List<PriceType> priceTypes;
    public final List<Good> goods;
    /** 大豆 of one allowance */
    public long allowanceCoins;
    public int allowanceDays;
    public int returnDays;
    /** draws the winner of a full group; a test may give it a seed */
    public Random draw = new Random();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Bill> bills = new ArrayList<>();
    private int nextAddressId = 1;

    private GoodsState(Seed seed) {
        priceTypes = seed.priceTypes;
        goods = seed.goods;
        allowanceCoins = seed.allowanceCoins;
        allowanceDays = seed.allowanceDays;
        returnDays = seed.returnDays;
    }

    public static GoodsState of(BackendState state) {
        return state.area(GoodsState.class, () -> new GoodsState(load()));
    }

    public synchronized Good good(String id) {
        for (Good good : goods) {
            if (good.id.equals(id)) {
                return good;
            }
        }
        return null;
    }

    public synchronized List<Address> addresses(int userId) {
        List<Address> list = new ArrayList<>();
        for (Address address : addresses) {
            if (address.userId == userId) {
                list.add(address);
            }
        }
        return list;
    }

    public synchronized Address address(int userId, String id) {
        for (Address address : addresses) {
            if (address.userId == userId && address.id.equals(id)) {
                return address;
            }
        }
        return null;
    }

    synchronized Address addAddress(int userId) {
        Address address = new Address(String.valueOf(nextAddressId++), userId);
        addresses.add(address);
        return address;
    }

    /** Makes the address the user's only default one. */
    synchronized void makeDefault(Address chosen) {
        for (Address address : addresses) {
            if (address.userId == chosen.userId) {
                address.isDefault = address == chosen;
            }
        }
    }

    public synchronized Order order(int userId, String id) {
        for (Order order : orders) {
            if (order.userId == userId && order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    public synchronized List<Order> orders(int userId) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId == userId) {
                list.add(0, order);
            }
        }
        return list;
    }

    /**
     * Places a paid order in the open group of its goods; a group that fills up is drawn at once.
     */
    synchronized Order place(int userId, Good good, int num, long payCents, String addressId, String remark, long now) {
        int group = good.joined / good.unitCount;
        good.joined++;
        Order order = new Order(String.valueOf(20000001 + orders.size()), userId, good, num, payCents,
                addressId, remark, now, group);
        orders.add(order);
        List<Order> members = groupOf(order);
        if (members.size() == good.unitCount) {
            Order winner = members.get(draw.nextInt(members.size()));
            for (Order member : members) {
                member.status = member == winner ? 2 : 3;
            }
        }
        return order;
    }

    /** The orders in the same group as this one, in joining order. */
    public synchronized List<Order> groupOf(Order order) {
        List<Order> list = new ArrayList<>();
        for (Order other : orders) {
            if (other.good == order.good && other.group == order.group) {
                list.add(other);
            }
        }
        return list;
    }

    synchronized void addBill(int userId, String type, String title, String amount, long now) {
        bills.add(0, new Bill(userId, type, title, amount, now));
    }

    public synchronized List<Bill> bills(int userId, String type) {
        List<Bill> list = new ArrayList<>();
        for (Bill bill : bills) {
            if (bill.userId == userId && (type == null || type.isEmpty() || bill.type.equals(type))) {
                list.add(bill);
            }
        }
        return list;
    }

    /** What the backend's staff do: ship a picked-up order with its express number. */
    public synchronized void ship(String orderId, String mailNum) {
        for (Order order : orders) {
            if (order.id.equals(orderId) && order.status == 4) {
                order.pickUpStatus = 2;
                order.mailNum = mailNum;
                return;
            }
        }
        throw new IllegalArgumentException("no picked-up order " + orderId);
    }

    private static Seed load() {
        File file = new File("stubs/backend/com/lanvatra/backend/goods.json");
        try (InputStream in = file.exists() ? Files.newInputStream(file.toPath())
                : GoodsState.class.getResourceAsStream("goods.json")) {
            if (in == null) {
                throw new IllegalStateException("goods.json not found beside the backend stand-in");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Seed.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("goods.json cannot be read", e);
        }
    }
}
