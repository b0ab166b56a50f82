package com.lanvatra.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): the Mine tab and the income and balance
 * screens — the account overview, the menu switches and banners, the agent application, the
 * income records and sums (from what WalletState recorded), 大豆, and the exchanges 大豆 → 奖励余额
 * (api/app_money_exchange) and 奖励余额 → 大豆 (api/finance_exchange) with their records.
 */
public final class MineEndpoints implements BackendServer.Area {


    /** this area's own state besides the money: banners by key, agent applications. */
    static final class Pages {
        /** picture list key → pictures (url, jump_type, jump_content, type, is_user_upload) */
        final Map<Integer, List<Map<String, Object>>> pictures = new HashMap<>();
        final Set<Integer> applied = new HashSet<>();

        static Pages of(BackendState state) {
            return state.area(Pages.class, Pages::new);
        }
    }

    /** Adds a picture to the list of a key (what the backend's editors do). */
    public static void addPicture(BackendState state, int key, String url, int jumpType, String jumpContent) {
        Map<String, Object> picture = new LinkedHashMap<>();
        picture.put("url", url);
        picture.put("jump_type", jumpType);
        picture.put("jump_content", jumpContent);
        picture.put("type", 1);
        picture.put("is_user_upload", 0);
        Pages pages = Pages.of(state);
        synchronized (pages) {
            pages.pictures.computeIfAbsent(key, k -> new ArrayList<>()).add(picture);
        }
    }

    @Override
    public void register(BackendServer server) {
        // ApiService.getUserInfoBean()
        server.get("api/auth/user_infos", call -> userInfo(call));
        // ApiService.getMenuShow()
        server.get("api/personal_center/menu", call -> {
            BackendState.User user = call.user();
            Map<String, Object> data = new LinkedHashMap<>();
            // 红包群 only while there are groups to join
            data.put("red_packet_menu", !EnvelopeState.of(call.state).groups.isEmpty());
            data.put("upload", 1);
            data.put("invite_record_menu", true);
            // 填写邀请码 only while the user has no master
            data.put("invite_perfect_menu", user.pid == 0);
            return data;
        });
        // ApiService.getPictures(key)
        server.get("api/picturelist", call -> {
            int key = call.intParam("key", 0);
            Pages pages = Pages.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (pages) {
                data.put("data", new ArrayList<>(pages.pictures.getOrDefault(key, new ArrayList<>())));
            }
            return data;
        });
        // ApiService.getPondApplyStatus(): type 2 may apply, 1 applied and in review
        server.get("api/pond/apply_status", call -> {
            BackendState.User user = call.user();
            Map<String, Object> data = new LinkedHashMap<>();
            if (Pages.of(call.state).applied.contains(user.id)) {
                data.put("type", 1);
                data.put("title", "申请审核中");
                data.put("message", "您的代理申请已提交，请耐心等待审核");
                data.put("button", "我知道了");
            } else {
                data.put("type", 2);
                data.put("title", "申请代理");
                data.put("message", "成为代理，徒弟转发文章您也能获得分红");
                data.put("button", "我要申请");
            }
            return data;
        });
        // ApiService.getPondApply()
        server.get("api/pond/apply", call -> {
            BackendState.User user = call.user();
            if (!Pages.of(call.state).applied.add(user.id)) {
                throw new BackendServer.Failure(422, "您已提交过申请，请耐心等待审核");
            }
            return new BackendServer.Message("申请已提交", null);
        });

        // ApiService.getIncomeAndExpenditure(type, page): 1 阅读, 2 转发, 3 其他收支
        server.get("api/gain_record/other_details", call -> {
            BackendState.User user = call.user();
            int category = call.intParam("type", 3);
            List<Object> rows = new ArrayList<>();
            for (WalletState.Entry entry : WalletState.of(call.state).entries(user.id)) {
                if (entry.category() == category) {
                    rows.add(entryRow(entry));
                }
            }
            return GoodsEndpoints.page(rows, call.intParam("page", 1));
        });
        // ApiService.getUserMoneyDetail(page): every record
        server.get("api/gain_record", call -> {
            BackendState.User user = call.user();
            List<Object> rows = new ArrayList<>();
            for (WalletState.Entry entry : WalletState.of(call.state).entries(user.id)) {
                rows.add(entryRow(entry));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", GoodsEndpoints.page(rows, call.intParam("page", 1)));
            return data;
        });
        // ApiService.getCumulativeIncome()
        server.get("api/gain_record/all_detail", call -> {
            BackendState.User user = call.user();
            WalletState wallets = WalletState.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("read_amount", WalletState.yuan(wallets.earned(user.id, 0, WalletState.SOURCE_FORWARD)));
            data.put("forward_amount", WalletState.yuan(wallets.earned(user.id, 0, WalletState.SOURCE_APPRENTICE)));
            data.put("reward", WalletState.yuan(wallets.earned(user.id, 0, WalletState.SOURCE_READ, WalletState.SOURCE_TASK)));
            data.put("seven_amount", WalletState.yuan(wallets.earned(user.id, WalletState.startOfDay(6))));
            data.put("list", week(wallets, user.id, "today_amount"));
            return data;
        });
        // ApiService.getShareIncome()
        server.get("api/gain_record/forward_detail", call -> {
            BackendState.User user = call.user();
            WalletState wallets = WalletState.of(call.state);
            long today = wallets.earned(user.id, WalletState.startOfDay(0), WalletState.SOURCE_FORWARD);
            long sinceYesterday = wallets.earned(user.id, WalletState.startOfDay(1), WalletState.SOURCE_FORWARD);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("todayAmount", WalletState.yuan(today));
            data.put("yesterdayAmount", WalletState.yuan(sinceYesterday - today));
            data.put("sevenAmount", WalletState.yuan(wallets.earned(user.id, WalletState.startOfDay(6), WalletState.SOURCE_FORWARD)));
            data.put("list", week(wallets, user.id, "todayAmount", WalletState.SOURCE_FORWARD));
            return data;
        });

        // ApiService.getAppMoneyStat()
        server.get("api/app_money/stat", call -> {
            BackendState.User user = call.user();
            WalletState wallets = WalletState.of(call.state);
            long todayStart = WalletState.startOfDay(0);
            long today = 0;
            long total = 0;
            for (WalletState.CoinRecord record : wallets.coinRecords(user.id)) {
                if (record.earned) {
                    total += record.coins;
                    if (record.time >= todayStart) {
                        today += record.coins;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appMoney", String.valueOf(wallets.wallet(user.id).coins));
            data.put("dailyIncome", String.valueOf(today));
            data.put("totalIncome", String.valueOf(total));
            data.put("exchange", wallets.coinsPerYuan);
            return data;
        });
        // ApiService.getUserMoneyList(page): 20 a page, an empty page after the last
        server.get("api/app_money/record", call -> {
            BackendState.User user = call.user();
            List<WalletState.CoinRecord> records = WalletState.of(call.state).coinRecords(user.id);
            int page = Math.max(1, call.intParam("page", 1));
            List<Object> rows = new ArrayList<>();
            for (int i = (page - 1) * 20; i < Math.min(records.size(), page * 20); i++) {
                WalletState.CoinRecord record = records.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", record.title);
                row.put("date", WalletState.time(record.time).substring(0, 16));
                row.put("appMoney", String.valueOf(record.coins));
                row.put("type", record.type);
                row.put("isDouble", record.isDouble ? 1 : 0);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", rows);
            return data;
        });

        // ApiService.getMoneyList(): 大豆 → 奖励余额
        server.get("api/app_money_exchange/money_list", call -> {
            BackendState.User user = call.user();
            WalletState wallets = WalletState.of(call.state);
            WalletState.Wallet wallet = wallets.wallet(user.id);
            List<Object> list = new ArrayList<>();
            for (WalletState.Option option : wallets.coinOptions) {
                long coins = wallets.coinsFor(option);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(option.id));
                row.put("amountTitle", WalletState.yuan(option.cents) + "元");
                row.put("showMoney", String.valueOf(coins));
                row.put("status", wallet.coins >= coins ? 1 : 0);
                row.put("amount", WalletState.yuan(option.cents));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("setting", setting("兑换比例：" + wallets.coinsPerYuan + "大豆=1元，兑换的金额进入奖励余额，可以提现"));
            data.put("appMoney", String.valueOf(wallet.coins));
            data.put("amount", WalletState.yuan(wallet.coins * 100 / wallets.coinsPerYuan) + "元");
            data.put("list", list);
            return data;
        });
        // ApiService.setNewExchage(money_id)
        server.post("api/app_money_exchange", call -> {
            BackendState.User user = call.user();
            WalletState wallets = WalletState.of(call.state);
            WalletState.Option option = option(wallets.coinOptions, call);
            long coins = wallets.coinsFor(option);
            WalletState.Wallet wallet = wallets.wallet(user.id);
            if (wallet.coins < coins) {
                throw new BackendServer.Failure(422, "大豆不足");
            }
            long now = System.currentTimeMillis();
            wallet.coins -= coins;
            wallets.coinRecords(user.id).add(0, new WalletState.CoinRecord("兑换余额", coins, 2, false, false, now));
            wallet.balance += option.cents;
            wallets.add(new WalletState.Entry(user.id, WalletState.SOURCE_EXCHANGE, 1, option.cents, "大豆兑换",
                    coins + "大豆兑换" + WalletState.yuan(option.cents) + "元", null, now));
            wallets.exchanges(user.id).add(0, new WalletState.Exchange(false, option.cents, coins, now));
            return new BackendServer.Message("兑换成功", null);
        });
        // ApiService.getFinanceMoneyList(): 奖励余额 → 大豆
        server.get("api/finance_exchange/money_list", call -> {
            BackendState.User user = call.user();
            WalletState wallets = WalletState.of(call.state);
            WalletState.Wallet wallet = wallets.wallet(user.id);
            List<Object> list = new ArrayList<>();
            for (WalletState.Option option : wallets.financeOptions) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(option.id));
                row.put("amountTitle", wallets.coinsFor(option) + "大豆");
                row.put("showMoney", String.valueOf(wallets.coinsFor(option)));
                row.put("status", wallet.balance >= option.cents ? 1 : 0);
                row.put("amount", WalletState.yuan(option.cents));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("setting", setting("兑换比例：1元=" + wallets.coinsPerYuan + "大豆，从奖励余额扣除"));
            data.put("appMoney", String.valueOf(wallet.coins));
            data.put("amount", WalletState.yuan(wallet.balance) + "元");
            data.put("list", list);
            return data;
        });
        // ApiService.setFinanceExchange(money_id)
        server.post("api/finance_exchange", call -> {
            BackendState.User user = call.user();
            WalletState wallets = WalletState.of(call.state);
            WalletState.Option option = option(wallets.financeOptions, call);
            WalletState.Wallet wallet = wallets.wallet(user.id);
            if (wallet.balance < option.cents) {
                throw new BackendServer.Failure(422, "余额不足");
            }
            long now = System.currentTimeMillis();
            long coins = wallets.coinsFor(option);
            wallet.balance -= option.cents;
            wallets.add(new WalletState.Entry(user.id, WalletState.SOURCE_FINANCE, 2, option.cents, "余额兑大豆",
                    WalletState.yuan(option.cents) + "元兑换" + coins + "大豆", null, now));
            wallet.coins += coins;
            wallets.coinRecords(user.id).add(0, new WalletState.CoinRecord("余额兑换", coins, 1, false, false, now));
            wallets.exchanges(user.id).add(0, new WalletState.Exchange(true, option.cents, coins, now));
            return new BackendServer.Message("兑换成功", null);
        });
        // ApiService.getUserExchageList(state, page) / getFinanceExchangeList(state, page);
        // no state: all records
        server.get("api/app_money_exchange/record", call -> exchangeRecords(call, false));
        server.get("api/finance_exchange/record", call -> exchangeRecords(call, true));
    }

    /** The overview of api/auth/user_infos (UserInfoBean). */
    private static Map<String, Object> userInfo(Call call) {
        BackendState.User user = call.user();
        WalletState wallets = WalletState.of(call.state);
        WalletState.Wallet wallet = wallets.wallet(user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", String.valueOf(user.id));
        data.put("name", user.name);
        data.put("avatar", user.avatar);
        data.put("mobile", user.mobile);
        data.put("user_invite_code", user.inviteCode);
        TeamState team = TeamState.of(call.state);
        data.put("user_level_id", team.badgeLevel(user.id));
        // 2 an agent (the team area's user.level)
        data.put("level", team.level(user.id) >= TeamState.AGENT_LEVEL ? 2 : 1);
        data.put("suspected", TaskState.of(call.state).suspected(user.id) ? 1 : 0);
        data.put("tips", "");
        data.put("balance", WalletState.yuan(wallet.balance));
        data.put("forward_balance", WalletState.yuan(wallet.forwardBalance));
        data.put("app_money", String.valueOf(wallet.coins));
        data.put("today_amount", WalletState.yuan(wallets.earned(user.id, WalletState.startOfDay(0))));
        data.put("all_money", WalletState.yuan(wallets.earned(user.id, 0)));
        data.put("read_amount", WalletState.yuan(wallets.earned(user.id, 0, WalletState.SOURCE_FORWARD)));
        // the group-buy allowances paid (大豆), in 元
        GoodsState goods = GoodsState.of(call.state);
        long allowanceCoins = 0;
        for (GoodsState.Order order : goods.orders(user.id)) {
            allowanceCoins += order.allowanceStatus == 2 ? goods.allowanceCoins : 0;
        }
        data.put("allowance_amount", WalletState.yuan(allowanceCoins * 100 / wallets.coinsPerYuan));
        data.put("finance_interest_rate", wallets.financeInterestRate);
        // envelopes still to open; the Mine tab hides the count when empty
        int redbags = EnvelopeState.of(call.state).openFor(user.id, System.currentTimeMillis());
        data.put("redbag_number", redbags == 0 ? "" : String.valueOf(redbags));
        BackendState.User master = user.pid == 0 ? null : call.state.user(user.pid);
        data.put("has_master", master != null);
        if (master != null) {
            Map<String, Object> masterData = new LinkedHashMap<>();
            masterData.put("uid", String.valueOf(master.id));
            masterData.put("name", master.name);
            masterData.put("mobile", master.mobile);
            masterData.put("avatar", master.avatar);
            data.put("user", masterData);
        }
        Map<String, Object> hear = new LinkedHashMap<>();
        hear.put("is_show", true);
        hear.put("url", "");
        hear.put("name", "听书赚");
        data.put("listen_book_icon_setting", hear);
        return data;
    }

    /** A record as the income lists show it (IncomAndExpenditureBean / IncomeDetailBean). */
    private static Map<String, Object> entryRow(WalletState.Entry entry) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("amount", WalletState.yuan(entry.cents));
        row.put("type", entry.type);
        row.put("created_at", WalletState.time(entry.time));
        row.put("updated_at", WalletState.time(entry.time));
        row.put("bill_number", String.valueOf(entry.billNumber));
        Map<String, Object> gainType = new LinkedHashMap<>();
        gainType.put("name", entry.name);
        gainType.put("remark", entry.remark);
        row.put("gain_type", gainType);
        if (entry.mode != null) {
            row.put("mode", entry.mode);
        }
        if (entry.article != null) {
            WalletState.Article article = entry.article;
            row.put("recordable_id", article.id);
            Map<String, Object> recordable = new LinkedHashMap<>();
            recordable.put("title", article.title);
            recordable.put("type", article.type);
            recordable.put("video_time", article.videoTime);
            recordable.put("tag_id", article.tagId);
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tag_name", article.tagName);
            recordable.put("tag", tag);
            List<Object> cover = new ArrayList<>();
            if (article.cover != null) {
                Map<String, Object> path = new LinkedHashMap<>();
                path.put("path", article.cover);
                cover.add(path);
            }
            recordable.put("cover", cover);
            row.put("recordable", recordable);
        } else {
            row.put("recordable_id", -1);
        }
        return row;
    }

    /** The last 7 days, today first: date and the money earned that day (by the sources given). */
    private static List<Object> week(WalletState wallets, int userId, String amountKey, String... sources) {
        List<Object> list = new ArrayList<>();
        for (int daysAgo = 0; daysAgo < 7; daysAgo++) {
            long start = WalletState.startOfDay(daysAgo);
            long amount = wallets.earned(userId, start, sources)
                    - (daysAgo == 0 ? 0 : wallets.earned(userId, WalletState.startOfDay(daysAgo - 1), sources));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", WalletState.day(start));
            row.put(amountKey, WalletState.yuan(amount));
            list.add(row);
        }
        return list;
    }

    private static Map<String, Object> exchangeRecords(Call call, boolean finance) {
        BackendState.User user = call.user();
        String state = call.param("state");
        List<Object> rows = new ArrayList<>();
        for (WalletState.Exchange exchange : WalletState.of(call.state).exchanges(user.id)) {
            if (exchange.finance == finance && (state == null || state.isEmpty() || state.equals(String.valueOf(exchange.state)))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("amount", WalletState.yuan(exchange.cents));
                row.put("appMoney", String.valueOf(exchange.coins));
                row.put("createdAt", WalletState.time(exchange.time));
                row.put("state", exchange.state);
                rows.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", GoodsEndpoints.page(rows, call.intParam("page", 1)));
        return data;
    }

    private static WalletState.Option option(List<WalletState.Option> options, Call call) {
        String id = call.required("money_id");
        for (WalletState.Option option : options) {
            if (String.valueOf(option.id).equals(id)) {
                return option;
            }
        }
        throw new BackendServer.Failure(422, "兑换选项不存在");
    }

    private static Map<String, Object> setting(String content) {
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("content", content);
        return setting;
    }
}
