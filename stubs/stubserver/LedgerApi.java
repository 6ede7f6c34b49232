// Part of the stand-in for the app's backend: each user's ledger (what the other areas record when
// gold or earnings move), withdrawal of earnings with its options and minimum, the withdrawal
// records, the payout accounts (WeChat, bank card), and the gifts a user received as the gift
// screen lists them (from GiftApi). Options start empty; what is stored through addWithdrawOption
// is served.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Ledger categories (t_change_category) as the app's ledger rows show them: 0 recharge, 1 gift
 * sent, 2 gift received, 3 call, 4 song, 5 paid content, 6 gold sent, 8 VIP bought (in yuan),
 * 13 withdrawal. A withdrawal takes one of the options (gold for yuan) out of the user's earnings:
 * refused below {@link #minWithdrawGold}, above the earnings, or with no account of the chosen
 * kind. The record stays in progress (no payout service runs here).
 */
public class LedgerApi {

    public static final int RECHARGE = 0, GIFT_SENT = 1, GIFT_RECEIVED = 2, CALL = 3, SONG = 4,
            PAID_CONTENT = 5, GOLD_SENT = 6, VIP = 8, WITHDRAW = 13;
    /** Payout kinds, as the app numbers them. */
    public static final int ALIPAY = 0, WECHAT = 1, CARD = 2;

    /** One ledger line of a user. */
    public static final class Entry {
        public final int category;
        public final boolean income;
        public final int value;
        public final String detail;
        public final String headImg;
        public final long time = System.currentTimeMillis();

        Entry(int category, boolean income, int value, String detail, String headImg) {
            this.category = category;
            this.income = income;
            this.value = value;
            this.detail = detail;
            this.headImg = headImg;
        }
    }

    /** One withdrawal: gold out of the earnings, paid as money yuan to an account of the kind type. */
    public static final class Withdrawal {
        public final int gold;
        public final int money;
        public final int type;
        public final String account;
        public int state;
        public final long time = System.currentTimeMillis();

        Withdrawal(int gold, int money, int type, String account) {
            this.gold = gold;
            this.money = money;
            this.type = type;
            this.account = account;
        }
    }

    private final StubServer server;
    private final Map<Integer, List<Entry>> ledgers = new HashMap<>();
    private final Map<Integer, List<Withdrawal>> withdrawals = new HashMap<>();
    /** Payout accounts by user, then by kind: {t_type, t_account_number, t_real_name}. */
    private final Map<Integer, Map<Integer, JSONObject>> accounts = new HashMap<>();
    private final JSONArray options = new JSONArray();
    /** The least gold one withdrawal may take. */
    public int minWithdrawGold = 100;

    LedgerApi(StubServer server) {
        this.server = server;
        server.route("app/wallet/getGoldDetails.html", this::ledger);
        server.route("app/wallet/getWithdrawInfo.html", this::withdrawInfo);
        server.route("app/wallet/withdraw.html", this::withdraw);
        server.route("app/wallet/getWithdrawList.html", this::withdrawList);
        server.route("app/wallet/saveAccount.html", this::saveAccount);
        server.route("app/gift/getReceiveGiftList.html", this::receivedGifts);
    }

    /** A withdrawal option: gold out of the earnings for money yuan. Answers its id. */
    public int addWithdrawOption(int gold, int money) {
        synchronized (server) {
            JSONObject item = new JSONObject();
            item.put("t_id", options.size() + 1);
            item.put("t_gold", gold);
            item.put("t_money", money);
            options.add(item);
            return options.size();
        }
    }

    /** Writes a line in the user's ledger; other is whom it was with (null for the system). */
    public void record(User user, int category, boolean income, int value, User other, String detail) {
        synchronized (server) {
            if (user == null || value <= 0) return;
            ledgers.computeIfAbsent(user.id, k -> new ArrayList<>())
                    .add(new Entry(category, income, value, detail, other == null ? "" : other.handImg));
        }
    }

    public List<Entry> ledger(int userId) {
        synchronized (server) {
            return new ArrayList<>(ledgers.getOrDefault(userId, List.of()));
        }
    }

    public List<Withdrawal> withdrawals(int userId) {
        synchronized (server) {
            return new ArrayList<>(withdrawals.getOrDefault(userId, List.of()));
        }
    }

    /** The number of the user's account of the kind, or null. */
    public String accountNumber(int userId, int type) {
        synchronized (server) {
            JSONObject account = account(userId, type);
            return account == null ? null : account.getString("t_account_number");
        }
    }

    private JSONObject account(int userId, int type) {
        return accounts.getOrDefault(userId, Map.of()).get(type);
    }

    private User signedIn(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        return user != null && server.signedIn(user, p) ? user : null;
    }

    /** Newest first. */
    private Reply ledger(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        JSONArray list = new JSONArray();
        for (Entry entry : ledger(user.id)) {
            JSONObject json = new JSONObject();
            json.put("detail", entry.detail);
            json.put("tTime", time(entry.time));
            json.put("profitAndPay", entry.income ? 1 : 0);
            json.put("t_value", entry.value);
            json.put("t_change_category", entry.category);
            json.put("t_handImg", entry.headImg);
            list.add(0, json);
        }
        return Reply.ok(list);
    }

    private Reply withdrawInfo(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        JSONObject answer = new JSONObject();
        answer.put("extractGold", user.earnings);
        answer.put("minGold", minWithdrawGold);
        answer.put("data", options);
        JSONArray list = new JSONArray();
        list.addAll(accounts.getOrDefault(user.id, Map.of()).values());
        answer.put("accounts", list);
        return Reply.ok(answer);
    }

    private Reply withdraw(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        JSONObject option = null;
        for (int i = 0; i < options.size(); i++) {
            if (options.getJSONObject(i).getIntValue("t_id") == p.integer("dataId", 0)) option = options.getJSONObject(i);
        }
        if (option == null) return Reply.fail(0, "请选择提现金额");
        int gold = option.getIntValue("t_gold");
        if (gold < minWithdrawGold) return Reply.fail(0, "低于最低提现金额");
        JSONObject account = account(user.id, p.integer("t_type", -1));
        if (account == null) return Reply.fail(0, "请先绑定提现账号");
        if (gold > user.earnings) return Reply.fail(-1, "可提现金币不足");
        user.earnings -= gold;
        int money = option.getIntValue("t_money");
        withdrawals.computeIfAbsent(user.id, k -> new ArrayList<>())
                .add(new Withdrawal(gold, money, account.getIntValue("t_type"), account.getString("t_account_number")));
        record(user, WITHDRAW, false, gold, null, "提现" + money + "元");
        return Reply.ok("提现申请已提交", null);
    }

    /** Newest first. */
    private Reply withdrawList(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        JSONArray list = new JSONArray();
        for (Withdrawal w : withdrawals(user.id)) {
            JSONObject json = new JSONObject();
            json.put("tTime", time(w.time));
            json.put("t_money", w.money);
            json.put("t_type", w.type);
            json.put("t_order_state", w.state);
            list.add(0, json);
        }
        return Reply.ok(list);
    }

    /** Stores (or replaces) the user's WeChat or bank card account, checked for its form. */
    private Reply saveAccount(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        int type = p.integer("t_type", -1);
        String number = p.str("t_account_number").trim();
        String name = p.str("t_real_name").trim();
        if (name.isEmpty()) return Reply.fail(0, "请输入真实姓名");
        if (type == CARD ? !number.matches("\\d{12,19}") : type != WECHAT || !number.matches("[A-Za-z0-9_-]{5,20}")) {
            return Reply.fail(0, "账号格式不正确");
        }
        putAccount(user.id, type, number, name);
        return Reply.ok("保存成功", null);
    }

    /** Stores (or replaces) the user's account of the kind. */
    public void putAccount(int userId, int type, String number, String realName) {
        synchronized (server) {
            JSONObject account = new JSONObject();
            account.put("t_type", type);
            account.put("t_account_number", number);
            account.put("t_real_name", realName);
            accounts.computeIfAbsent(userId, k -> new HashMap<>()).put(type, account);
        }
    }

    /** The received gifts by kind (gold sent as such left out), and each one received, newest first. */
    private Reply receivedGifts(Params p) {
        User user = signedIn(p);
        if (user == null) return Reply.fail(0, "请先登录");
        Map<Integer, JSONObject> kinds = new java.util.LinkedHashMap<>();
        JSONArray data = new JSONArray();
        for (GiftApi.Received gift : server.gifts.received(user.id)) {
            User from = server.users.get(gift.from);
            JSONObject row = new JSONObject();
            row.put("t_nickName", from == null ? "" : from.nickName);
            row.put("t_handImg", from == null ? "" : from.handImg);
            row.put("t_create_time", time(gift.time));
            row.put("t_gift_still_url", gift.giftUrl);
            row.put("t_consume_type", gift.giftId == 0 ? 7 : 9);
            row.put("t_amount", gift.gold);
            data.add(0, row);
            if (gift.giftId == 0) continue;
            JSONObject kind = kinds.computeIfAbsent(gift.giftId, k -> new JSONObject());
            kind.put("t_gift_name", gift.giftName);
            kind.put("t_gift_still_url", gift.giftUrl);
            kind.put("totalCount", kind.getIntValue("totalCount") + gift.count);
        }
        JSONObject answer = new JSONObject();
        answer.put("total", new JSONArray(new ArrayList<>(kinds.values())));
        answer.put("data", data);
        return Reply.ok(answer);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
