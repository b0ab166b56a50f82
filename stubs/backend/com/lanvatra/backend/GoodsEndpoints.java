package com.lanvatra.backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the group-buy shop of GoodsState — addresses,
 * orders, the draw, pick-ups and returns, the allowance envelope and the bills (api/pintuan/...).
 * Allowances and refunds that are due are paid when the user next calls any of these.
 */
final class GoodsEndpoints implements BackendServer.Area {

    static final int PAGE_SIZE = 10;
    static final String SOURCE_PINTUAN = "pintuan";

    @Override
    public void register(BackendServer server) {
        // ApiService.getDefaultAddress(): null when the user has no default address
        server.get("api/pintuan/default_address", call -> {
            BackendState.User user = settled(call);
            for (GoodsState.Address address : GoodsState.of(call.state).addresses(user.id)) {
                if (address.isDefault) {
                    return address(address);
                }
            }
            return null;
        });
        // ApiService.getAllAddress(): the default address first
        server.get("api/pintuan/address_list", call -> {
            BackendState.User user = settled(call);
            List<Object> list = new ArrayList<>();
            for (GoodsState.Address address : GoodsState.of(call.state).addresses(user.id)) {
                if (address.isDefault) {
                    list.add(0, address(address));
                } else {
                    list.add(address(address));
                }
            }
            return list("list", list);
        });
        // ApiService.addAddress(name, mobile, province, city, area, detail, is_default)
        server.get("api/pintuan/add_address", call -> {
            BackendState.User user = settled(call);
            GoodsState goods = GoodsState.of(call.state);
            String[] fields = fields(call);
            fill(call, goods, goods.addAddress(user.id), fields);
            return new BackendServer.Message("添加成功", null);
        });
        // ApiService.updateAddress(address_id, name, mobile, province, city, area, detail, is_default)
        server.get("api/pintuan/update_address", call -> {
            BackendState.User user = settled(call);
            GoodsState goods = GoodsState.of(call.state);
            GoodsState.Address address = goods.address(user.id, call.required("address_id"));
            if (address == null) {
                throw new BackendServer.Failure(404, "地址不存在");
            }
            fill(call, goods, address, fields(call));
            return new BackendServer.Message("修改成功", null);
        });
        // ApiService.getSubmitSuccess(good_id, num, address_id, remark): pays from 奖励余额
        server.get("api/pintuan/m_create_order", call -> {
            BackendState.User user = settled(call);
            GoodsState goods = GoodsState.of(call.state);
            GoodsState.Good good = goods.good(call.required("good_id"));
            if (good == null) {
                throw new BackendServer.Failure(404, "商品不存在");
            }
            int num = call.intParam("num", 0);
            if (num < 1) {
                throw new BackendServer.Failure(422, "数量错误");
            }
            if (goods.address(user.id, call.required("address_id")) == null) {
                throw new BackendServer.Failure(422, "请填写地址");
            }
            long cents = cents(good.price) * num;
            WalletState wallets = WalletState.of(call.state);
            WalletState.Wallet wallet = wallets.wallet(user.id);
            long now = System.currentTimeMillis();
            synchronized (wallets) {
                if (wallet.balance < cents) {
                    throw new BackendServer.Failure(422, "余额不足");
                }
                wallet.balance -= cents;
                wallets.add(new WalletState.Entry(user.id, SOURCE_PINTUAN, 2, cents, "参加拼团", good.title, null, now));
            }
            GoodsState.Order order = goods.place(user.id, good, num, cents, call.param("address_id"),
                    call.param("remark") == null ? "" : call.param("remark"), now);
            for (GoodsState.Order member : goods.groupOf(order)) {
                if (member.status == 3) {
                    refund(call.state, member, "未拼中退款", now);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", order.id);
            return data;
        });
        // ApiService.getOrderDetailsList(id)
        server.get("api/pintuan/m_order_detail", call -> {
            BackendState.User user = settled(call);
            GoodsState.Order order = GoodsState.of(call.state).order(user.id, call.required("id"));
            if (order == null) {
                throw new BackendServer.Failure(404, "订单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cover", cover(order.good));
            data.put("title", order.good.title);
            data.put("tuanPrice", order.good.price);
            data.put("payPrice", yuan(order.payCents));
            data.put("id", order.id);
            data.put("createdAt", time(order.created));
            data.put("remark", order.remark);
            data.put("distribution", order.good.distribution);
            return data;
        });
        // ApiService.getMJoinGroupStatusList(): the tabs of 我的拼团
        server.get("api/pintuan/m_order_status_list", call -> {
            settled(call);
            return tabs("status", "拼团中", "1", "已拼中", "2", "未拼中", "3", "已提货", "4", "已退货", "5");
        });
        // ApiService.getMJoinGroupList(page, status)
        server.get("api/pintuan/m_order_list", call -> {
            BackendState.User user = settled(call);
            GoodsState goods = GoodsState.of(call.state);
            String status = call.param("status");
            List<Object> rows = new ArrayList<>();
            for (GoodsState.Order order : goods.orders(user.id)) {
                if (status == null || status.isEmpty() || status.equals(String.valueOf(order.status))) {
                    rows.add(groupRow(goods, order));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("allowance_day", String.valueOf(goods.allowanceDays));
            data.put("return_day", String.valueOf(goods.returnDays));
            data.put("list", page(rows, call.intParam("page", 1)));
            return data;
        });
        // ApiService.getJoinGroupStatusList(): the tabs of 我的提货
        server.get("api/pintuan/status_list", call -> {
            settled(call);
            return tabs("status", "待发货", "1", "已发货", "2");
        });
        // ApiService.getMyJoinGroupList(page, status): the picked-up orders
        server.get("api/pintuan/order_list", call -> {
            BackendState.User user = settled(call);
            String status = call.param("status");
            List<Object> rows = new ArrayList<>();
            for (GoodsState.Order order : GoodsState.of(call.state).orders(user.id)) {
                if (order.status == 4 && (status == null || status.isEmpty()
                        || status.equals(String.valueOf(order.pickUpStatus)))) {
                    Map<String, Object> row = orderRow(order);
                    row.put("status", order.pickUpStatus);
                    row.put("statusTitle", order.pickUpStatus == 2 ? "已发货" : "待发货");
                    row.put("mail_num", order.mailNum);
                    rows.add(row);
                }
            }
            return listPage(rows, call);
        });
        // ApiService.getPriceListBean(): the price zones
        server.get("api/pintuan/price_list", call -> {
            settled(call);
            List<Object> list = new ArrayList<>();
            for (GoodsState.PriceType type : GoodsState.of(call.state).priceTypes) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", type.title);
                item.put("id", type.id);
                list.add(item);
            }
            return list("list", list);
        });
        // ApiService.getPickUpOrList(price_type, page): won orders not taken yet
        server.get("api/pintuan/success_order_list", call -> {
            BackendState.User user = settled(call);
            String priceType = call.param("price_type");
            List<Object> rows = new ArrayList<>();
            for (GoodsState.Order order : GoodsState.of(call.state).orders(user.id)) {
                if (order.status == 2 && (priceType == null || priceType.equals(order.good.priceType))) {
                    Map<String, Object> row = orderRow(order);
                    row.put("statusTitle", "已拼中");
                    rows.add(row);
                }
            }
            return listPage(rows, call);
        });
        // ApiService.takeOrder(take_list, refund_list): exactly TAKE_COUNT won orders
        server.get("api/pintuan/take_order", call -> {
            BackendState.User user = settled(call);
            GoodsState goods = GoodsState.of(call.state);
            List<GoodsState.Order> take = won(goods, user, call.param("take_list"));
            List<GoodsState.Order> refund = won(goods, user, call.param("refund_list"));
            if (take.size() + refund.size() != GoodsState.TAKE_COUNT) {
                throw new BackendServer.Failure(422, "请选择" + GoodsState.TAKE_COUNT + "件商品");
            }
            long now = System.currentTimeMillis();
            for (GoodsState.Order order : take) {
                order.status = 4;
                order.pickUpStatus = 1;
            }
            for (GoodsState.Order order : refund) {
                order.status = 5;
                order.returnStatus = 1;
                order.returned = now;
            }
            settle(call.state, user.id);
            return new BackendServer.Message("提货" + take.size() + "件，退货" + refund.size() + "件，退款"
                    + goods.returnDays + "天内到账", null);
        });
        // ApiService.getOrderEnvelope(id): the allowance of a 未拼中 order, once
        server.get("api/pintuan/receive_allowance", call -> {
            BackendState.User user = settled(call);
            GoodsState goods = GoodsState.of(call.state);
            GoodsState.Order order = goods.order(user.id, call.required("id"));
            if (order == null || order.status != 3) {
                throw new BackendServer.Failure(422, "该订单没有补贴");
            }
            if (order.allowanceStatus != 0) {
                throw new BackendServer.Failure(422, "补贴已领取");
            }
            order.allowanceStatus = 1;
            order.allowanceClaimed = System.currentTimeMillis();
            settle(call.state, user.id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("amount", String.valueOf(goods.allowanceCoins));
            data.put("status", order.allowanceStatus);
            return data;
        });
        // ApiService.getBillTypeBean()
        server.get("api/pintuan/bill_type", call -> {
            settled(call);
            return tabs("type", "补贴记录", "1", "退款记录", "2");
        });
        // ApiService.getBillList(page, type)
        server.get("api/pintuan/bill_list", call -> {
            BackendState.User user = settled(call);
            List<Object> rows = new ArrayList<>();
            for (GoodsState.Bill bill : GoodsState.of(call.state).bills(user.id, call.param("type"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", bill.title);
                row.put("createdAt", time(bill.time));
                row.put("appMoney", bill.amount);
                rows.add(row);
            }
            return listPage(rows, call);
        });
    }

    /** The caller, after paying the allowances and refunds that are due. */
    private static BackendState.User settled(Call call) {
        BackendState.User user = call.user();
        settle(call.state, user.id);
        return user;
    }

    /** Pays the user's allowances older than allowanceDays and refunds older than returnDays. */
    static void settle(BackendState state, int userId) {
        GoodsState goods = GoodsState.of(state);
        long now = System.currentTimeMillis();
        for (GoodsState.Order order : goods.orders(userId)) {
            if (order.allowanceStatus == 1 && now - order.allowanceClaimed >= goods.allowanceDays * GoodsState.DAY) {
                order.allowanceStatus = 2;
                WalletState.of(state).addCoins(userId, goods.allowanceCoins, "拼团补贴", false);
                goods.addBill(userId, "1", "拼团补贴", String.valueOf(goods.allowanceCoins), now);
            }
            if (order.returnStatus == 1 && now - order.returned >= goods.returnDays * GoodsState.DAY) {
                order.returnStatus = 2;
                refund(state, order, "退货退款", now);
            }
        }
    }

    private static void refund(BackendState state, GoodsState.Order order, String title, long now) {
        WalletState wallets = WalletState.of(state);
        synchronized (wallets) {
            wallets.wallet(order.userId).balance += order.payCents;
            wallets.add(new WalletState.Entry(order.userId, WalletState.SOURCE_REFUND, 1, order.payCents, title,
                    order.good.title, null, now));
        }
        GoodsState.of(state).addBill(order.userId, "2", title, yuan(order.payCents), now);
    }

    /** All address fields are required, as the screen checks: name, mobile, province, city, area, detail. */
    private static String[] fields(Call call) {
        String[] fields = {call.required("name"), call.required("mobile"), call.required("province"),
                call.required("city"), call.required("area"), call.required("detail")};
        if (!fields[1].matches("1\\d{10}")) {
            throw new BackendServer.Failure(422, "手机号格式错误");
        }
        return fields;
    }

    /** is_default 1 makes the address the user's only default one; so does having no other default. */
    private static void fill(Call call, GoodsState goods, GoodsState.Address address, String[] fields) {
        address.name = fields[0];
        address.mobile = fields[1];
        address.province = fields[2];
        address.city = fields[3];
        address.area = fields[4];
        address.detail = fields[5];
        boolean otherDefault = false;
        for (GoodsState.Address other : goods.addresses(address.userId)) {
            otherDefault |= other != address && other.isDefault;
        }
        if (call.intParam("is_default", 0) == 1 || !otherDefault) {
            goods.makeDefault(address);
        } else {
            address.isDefault = false;
        }
    }

    private static List<GoodsState.Order> won(GoodsState goods, BackendState.User user, String ids) {
        List<GoodsState.Order> list = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            return list;
        }
        for (String id : ids.split(",")) {
            GoodsState.Order order = goods.order(user.id, id.trim());
            if (order == null || order.status != 2 || list.contains(order)) {
                throw new BackendServer.Failure(422, "订单 " + id + " 不能提货");
            }
            list.add(order);
        }
        return list;
    }

    private static Map<String, Object> address(GoodsState.Address address) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", address.id);
        item.put("name", address.name);
        item.put("mobile", address.mobile);
        item.put("province", address.province);
        item.put("city", address.city);
        item.put("area", address.area);
        item.put("detail", address.detail);
        item.put("isDefault", address.isDefault ? 1 : 0);
        return item;
    }

    private static Map<String, Object> orderRow(GoodsState.Order order) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", order.id);
        row.put("cover", cover(order.good));
        row.put("title", order.good.title);
        row.put("payPrice", yuan(order.payCents));
        row.put("createdAt", time(order.created));
        return row;
    }

    private static Map<String, Object> groupRow(GoodsState goods, GoodsState.Order order) {
        Map<String, Object> row = orderRow(order);
        row.put("status", order.status);
        row.put("statusTitle", new String[]{"", "拼团中", "已拼中", "未拼中", "已提货", "已退货"}[order.status]);
        row.put("unitCount", order.good.unitCount);
        int missing = order.good.unitCount - goods.groupOf(order).size();
        row.put("grouping_remark", order.status == 1 ? "还差" + missing + "人成团" : "");
        row.put("allowanceStatus", order.allowanceStatus);
        row.put("returnStatus", order.returnStatus);
        row.put("mail_num", order.mailNum);
        return row;
    }

    /** The tabs: pairs of title and the value the list requests carry under key. */
    private static Map<String, Object> tabs(String key, String... titleAndValue) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i + 1 < titleAndValue.length; i += 2) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", titleAndValue[i]);
            item.put(key, titleAndValue[i + 1]);
            list.add(item);
        }
        return list("list", list);
    }

    private static Map<String, Object> list(String key, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, value);
        return data;
    }

    /** The page of rows that the call asks for, under "list": what the paged list beans read. */
    static Map<String, Object> listPage(List<Object> rows, Call call) {
        return list("list", page(rows, call.intParam("page", 1)));
    }

    /** One page of rows, as the list beans read it: current_page, last_page, data. */
    static Map<String, Object> page(List<Object> rows, int page) {
        page = Math.max(1, page);
        int lastPage = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_page", page);
        data.put("last_page", lastPage);
        data.put("data", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE),
                Math.min(rows.size(), page * PAGE_SIZE))));
        return data;
    }

    private static String cover(GoodsState.Good good) {
        return "http://127.0.0.1:" + BackendServer.PORT + "/" + good.cover;
    }

    static long cents(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValueExact();
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
