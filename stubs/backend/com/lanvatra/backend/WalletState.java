package com.lanvatra.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): each user's money — 奖励余额 (balance),
 * 转发余额 (forward balance) and 大豆 (coins) — with the ledger behind them, the exchanges between
 * coins and balance, the withdrawals, the payout accounts and the withdrawal checks; and the
 * backend's settings for all of this. Kept in BackendState (area state), so BackendServer.reset()
 * clears it with the users.
 *
 * Other areas credit users through {@link #earn} (money) and {@link #addCoins} (大豆): reading,
 * sharing, invites and tasks.
 */
public final class WalletState {

    /** the user read an article: 奖励余额, shown as 阅读 records. */
    public static final String SOURCE_READ = "read";
    /** a friend read an article the user shared: 转发余额, shown as 转发 records (转发收益). */
    public static final String SOURCE_FORWARD = "forward";
    /** tribute from the user's apprentices (徒弟): 奖励余额. */
    public static final String SOURCE_APPRENTICE = "apprentice";
    /** tasks, activities, invite rewards: 奖励余额. */
    public static final String SOURCE_TASK = "task";
    static final String SOURCE_EXCHANGE = "exchange";
    static final String SOURCE_FINANCE = "finance";
    static final String SOURCE_WITHDRAW = "withdraw";
    static final String SOURCE_REFUND = "refund";

    /** an article (or video) a record is about, as the income list shows it. */
    public static final class Article {
        public int id;
        public String title;
        public String cover;
        public String tagName;
        public int tagId;
        /** "1" article, "2" video */
        public String type = "1";
        public String videoTime = "0";
    }

    /** one movement of 奖励余额 or 转发余额. */
    public static final class Entry {
        public final int userId;
        public final String source;
        /** 1 income, 2 expenditure */
        public final int type;
        public long cents;
        public final String name;
        public final String remark;
        public final Article article;
        /** for 转发 records: how many reads of the article were paid */
        public int billNumber = 1;
        public final long time;
        /** for withdrawal records: alipay / wechat */
        public String mode;

        Entry(int userId, String source, int type, long cents, String name, String remark, Article article, long time) {
            this.userId = userId;
            this.source = source;
            this.type = type;
            this.cents = cents;
            this.name = name;
            this.remark = remark;
            this.article = article;
            this.time = time;
        }

        /** 1 阅读, 2 转发, 3 其他收支: the tabs of the income list */
        public int category() {
            return SOURCE_READ.equals(source) ? 1 : SOURCE_FORWARD.equals(source) ? 2 : 3;
        }

        /** money the user earned, as against exchanges, withdrawals and refunds */
        public boolean earned() {
            return type == 1 && (SOURCE_READ.equals(source) || SOURCE_FORWARD.equals(source)
                    || SOURCE_APPRENTICE.equals(source) || SOURCE_TASK.equals(source));
        }
    }

    /** one movement of 大豆. */
    public static final class CoinRecord {
        public final String title;
        public final long coins;
        /** 1 income, 2 expenditure */
        public final int type;
        public final boolean isDouble;
        /** earned (tasks, reading), as against exchanged */
        public final boolean earned;
        public final long time;

        CoinRecord(String title, long coins, int type, boolean isDouble, boolean earned, long time) {
            this.title = title;
            this.coins = coins;
            this.type = type;
            this.isDouble = isDouble;
            this.earned = earned;
            this.time = time;
        }
    }

    /** an exchange of 大豆 for balance (coin) or balance for 大豆 (finance). */
    public static final class Exchange {
        public final boolean finance;
        public final long cents;
        public final long coins;
        /** 1 in progress, 2 done, 3 failed */
        public int state = 2;
        public final long time;

        Exchange(boolean finance, long cents, long coins, long time) {
            this.finance = finance;
            this.cents = cents;
            this.coins = coins;
            this.time = time;
        }
    }

    /** a withdrawal: 0 in review, 1 failed (refunded), 2 paid. */
    public static final class Withdrawal {
        public final int id;
        public final int userId;
        public final long cents;
        public final String mode;
        /** 1 转发余额, 2 奖励余额 */
        public final int accountType;
        public int state;
        public String remark = "审核中";
        public final long created;
        public long updated;

        Withdrawal(int id, int userId, long cents, String mode, int accountType, long time) {
            this.id = id;
            this.userId = userId;
            this.cents = cents;
            this.mode = mode;
            this.accountType = accountType;
            this.created = time;
            this.updated = time;
        }
    }

    /** an amount offered for withdrawal or exchange. */
    public static final class Option {
        public final int id;
        public final long cents;
        /** 2: 新人专享, each user may take it once */
        public final int condition;
        public final String point;

        Option(int id, long cents, int condition, String point) {
            this.id = id;
            this.cents = cents;
            this.condition = condition;
            this.point = point;
        }
    }

    /** one user's wallet. */
    public static final class Wallet {
        public long balance;
        public long forwardBalance;
        public long coins;
        public String alipayName;
        public String alipayAccount;
        public boolean phoneChecked;
        public String trueName;
        public String idCard;
        /** the phone the last withdrawal SMS went to (api/withdrawal/send_sms) */
        public String pendingPhone;
        public final Set<Integer> onceTaken = new HashSet<>();
    }

    // ---- the backend's settings ----
    /** 大豆 for 1 元 */
    public int coinsPerYuan = 10000;
    /** withdrawals need the SMS code of the user's phone (money_list sms_verify) */
    public boolean smsVerify;
    /** withdrawals need a checked phone (codes 361 / 365 / 367) */
    public boolean verifyPhone;
    /** 支付宝 withdrawals above this in a month go through the verification page */
    public long alipayMonthlyCents = 50000;
    public int customerServiceType = 1;
    public String customerServiceName = "dzzx_kefu";
    /** the customer service QR code (image address), shown after a withdrawal when set */
    public String customerServiceQrCode;
    /** 存钱赚's yearly rate, in percent */
    public String financeInterestRate = "3.5";

    public final List<Option> rewardOptions = new ArrayList<>();
    public final List<Option> forwardOptions = new ArrayList<>();
    public final List<Option> coinOptions = new ArrayList<>();
    public final List<Option> financeOptions = new ArrayList<>();

    private final BackendState state;
    private final Map<Integer, Wallet> wallets = new HashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Integer, List<CoinRecord>> coinRecords = new HashMap<>();
    private final Map<Integer, List<Exchange>> exchanges = new HashMap<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();

    WalletState(BackendState state) {
        this.state = state;
        rewardOptions.add(new Option(1, 30, 2, "新人专享"));
        rewardOptions.add(new Option(2, 100, 1, ""));
        rewardOptions.add(new Option(3, 500, 1, ""));
        rewardOptions.add(new Option(4, 1000, 1, ""));
        rewardOptions.add(new Option(5, 2000, 1, ""));
        rewardOptions.add(new Option(6, 5000, 1, ""));
        forwardOptions.add(new Option(11, 100, 1, ""));
        forwardOptions.add(new Option(12, 500, 1, ""));
        forwardOptions.add(new Option(13, 1000, 1, ""));
        forwardOptions.add(new Option(14, 3000, 1, ""));
        forwardOptions.add(new Option(15, 5000, 1, ""));
        forwardOptions.add(new Option(16, 10000, 1, ""));
        coinOptions.add(new Option(1, 10, 1, ""));
        coinOptions.add(new Option(2, 50, 1, ""));
        coinOptions.add(new Option(3, 100, 1, ""));
        coinOptions.add(new Option(4, 500, 1, ""));
        financeOptions.add(new Option(1, 100, 1, ""));
        financeOptions.add(new Option(2, 500, 1, ""));
        financeOptions.add(new Option(3, 1000, 1, ""));
        financeOptions.add(new Option(4, 2000, 1, ""));
    }

    public static WalletState of(BackendState state) {
        return state.area(WalletState.class, () -> new WalletState(state));
    }

    public synchronized Wallet wallet(int userId) {
        Wallet wallet = wallets.get(userId);
        if (wallet == null) {
            wallet = new Wallet();
            wallets.put(userId, wallet);
        }
        return wallet;
    }

    /** 大豆 an option costs, at the current rate. */
    public long coinsFor(Option option) {
        return option.cents * coinsPerYuan / 100;
    }

    // ---- credits, for the other areas ----

    /**
     * Credits money the user earned: SOURCE_FORWARD goes to 转发余额, every other source to
     * 奖励余额. A 转发 credit for an article already credited the same day adds to that record
     * (one more paid read). The user's masters get their tribute of it (TeamState.payTribute).
     */
    public Entry earn(int userId, String source, long cents, String name, String remark, Article article) {
        if (!SOURCE_APPRENTICE.equals(source)) {
            // outside this lock: the endpoints hold BackendState's lock before this one
            TeamState.of(state).payTribute(state, userId, cents);
        }
        return book(userId, source, cents, name, remark, article);
    }

    private synchronized Entry book(int userId, String source, long cents, String name, String remark, Article article) {
        long now = System.currentTimeMillis();
        Wallet wallet = wallet(userId);
        if (SOURCE_FORWARD.equals(source)) {
            wallet.forwardBalance += cents;
            if (article != null) {
                for (Entry entry : entries) {
                    if (entry.userId == userId && SOURCE_FORWARD.equals(entry.source) && entry.article != null
                            && entry.article.id == article.id && sameDay(entry.time, now)) {
                        entry.cents += cents;
                        entry.billNumber++;
                        return entry;
                    }
                }
            }
        } else {
            wallet.balance += cents;
        }
        return add(new Entry(userId, source, 1, cents, name, remark, article, now));
    }

    /** Credits (or, with a negative count, spends) 大豆 the user earned, e.g. for a task. */
    public synchronized void addCoins(int userId, long coins, String title, boolean isDouble) {
        wallet(userId).coins += coins;
        coinRecords(userId).add(0, new CoinRecord(title, Math.abs(coins), coins < 0 ? 2 : 1, isDouble, coins > 0,
                System.currentTimeMillis()));
    }

    // ---- what the endpoints read and change ----

    synchronized Entry add(Entry entry) {
        entries.add(0, entry);
        return entry;
    }

    public synchronized List<Entry> entries(int userId) {
        List<Entry> list = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.userId == userId) {
                list.add(entry);
            }
        }
        return list;
    }

    public synchronized List<CoinRecord> coinRecords(int userId) {
        List<CoinRecord> list = coinRecords.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            coinRecords.put(userId, list);
        }
        return list;
    }

    public synchronized List<Exchange> exchanges(int userId) {
        List<Exchange> list = exchanges.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            exchanges.put(userId, list);
        }
        return list;
    }

    synchronized Withdrawal addWithdrawal(int userId, long cents, String mode, int accountType) {
        Withdrawal withdrawal = new Withdrawal(withdrawals.size() + 1, userId, cents, mode, accountType,
                System.currentTimeMillis());
        withdrawals.add(0, withdrawal);
        return withdrawal;
    }

    public synchronized List<Withdrawal> withdrawals(int userId) {
        List<Withdrawal> list = new ArrayList<>();
        for (Withdrawal withdrawal : withdrawals) {
            if (withdrawal.userId == userId) {
                list.add(withdrawal);
            }
        }
        return list;
    }

    /**
     * The review of a withdrawal (what the backend's staff do): paid, or failed with a reason,
     * which gives the money back to the balance it came from.
     */
    public synchronized void settle(int withdrawalId, boolean paid, String remark) {
        for (Withdrawal withdrawal : withdrawals) {
            if (withdrawal.id == withdrawalId && withdrawal.state == 0) {
                withdrawal.state = paid ? 2 : 1;
                withdrawal.remark = remark;
                withdrawal.updated = System.currentTimeMillis();
                if (!paid) {
                    Wallet wallet = wallet(withdrawal.userId);
                    if (withdrawal.accountType == 1) {
                        wallet.forwardBalance += withdrawal.cents;
                    } else {
                        wallet.balance += withdrawal.cents;
                    }
                    add(new Entry(withdrawal.userId, SOURCE_REFUND, 1, withdrawal.cents, "提现退回", remark, null,
                            withdrawal.updated));
                }
                return;
            }
        }
        throw new IllegalArgumentException("no withdrawal " + withdrawalId + " in review");
    }

    // ---- sums ----

    /** money earned by sources (all sources when none given) from the given time on. */
    public synchronized long earned(int userId, long since, String... sources) {
        long sum = 0;
        for (Entry entry : entries) {
            if (entry.userId == userId && entry.earned() && entry.time >= since
                    && (sources.length == 0 || contains(sources, entry.source))) {
                sum += entry.cents;
            }
        }
        return sum;
    }

    /** 支付宝 withdrawals of the user this month. */
    synchronized long alipayThisMonth(int userId) {
        long start = startOfDay(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long sum = 0;
        for (Withdrawal withdrawal : withdrawals) {
            if (withdrawal.userId == userId && "alipay".equals(withdrawal.mode) && withdrawal.state != 1
                    && withdrawal.created >= calendar.getTimeInMillis()) {
                sum += withdrawal.cents;
            }
        }
        return sum;
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** midnight of today minus the given number of days. */
    static long startOfDay(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return calendar.getTimeInMillis();
    }

    private static boolean sameDay(long a, long b) {
        return day(a).equals(day(b));
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    static String time(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** 1234 cents as "12.34" */
    public static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }
}
