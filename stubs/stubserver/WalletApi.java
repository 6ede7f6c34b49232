// Part of the stand-in for the app's backend: gold balance, recharge and VIP packages, the ways to
// pay, and orders. The lists start empty; what is stored through the add methods is served.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * An order is created unpaid and stays so: only the payment service's notice ({@link #pay}, which
 * no billing stand-in sends) marks it paid and gives the gold or the VIP.
 */
public class WalletApi {

    /** Alipay (order string answered) and WeChat Pay (prepay fields answered), as the app numbers them. */
    public static final int ALIPAY = -1;
    public static final int WECHAT = -2;

    /** One order for a recharge or VIP package. */
    public static final class Order {
        public final String orderNo;
        public final int userId;
        public final boolean vip;
        public final int mealId;
        public final int payType;
        public final int money;
        public boolean paid;

        Order(String orderNo, int userId, boolean vip, int mealId, int payType, int money) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.vip = vip;
            this.mealId = mealId;
            this.payType = payType;
            this.money = money;
        }
    }

    private final StubServer server;
    private final JSONArray charges = new JSONArray();
    private final JSONArray vips = new JSONArray();
    private final JSONArray payOptions = new JSONArray();
    private final List<Order> orders = new ArrayList<>();

    WalletApi(StubServer server) {
        this.server = server;
        server.route("app/getBalance.html", this::balance);
        server.route("app/pay/getChargeList.html", p -> Reply.ok(charges));
        server.route("app/pay/getVipList.html", p -> Reply.ok(vips));
        server.route("app/pay/getPayOptions.html", p -> Reply.ok(payOptions));
        server.route("app/pay/chargePay.html", p -> createOrder(p, false));
        server.route("app/pay/vipPay.html", p -> createOrder(p, true));
    }

    /** A recharge package: money yuan for gold. Answers its id. */
    public int addChargePackage(int gold, int money, String describe) {
        synchronized (server) {
            JSONObject item = new JSONObject();
            item.put("t_id", charges.size() + 1);
            item.put("t_gold", gold);
            item.put("t_money", money);
            item.put("t_describe", describe);
            charges.add(item);
            return charges.size();
        }
    }

    /** A VIP package; vipType 0 VIP, 1 SVIP. Answers its id. */
    public int addVipPackage(String name, int money, int costPrice, int vipType) {
        synchronized (server) {
            JSONObject item = new JSONObject();
            item.put("t_id", vips.size() + 1);
            item.put("t_setmeal_name", name);
            item.put("t_money", money);
            item.put("t_cost_price", costPrice);
            item.put("t_vip_type", vipType);
            vips.add(item);
            return vips.size();
        }
    }

    public void addPayOption(int payType, String name, boolean isDefault) {
        synchronized (server) {
            JSONObject item = new JSONObject();
            item.put("t_id", payOptions.size() + 1);
            item.put("payType", payType);
            item.put("payName", name);
            item.put("payIcon", "");
            item.put("isdefault", isDefault ? 1 : 0);
            payOptions.add(item);
        }
    }

    /** The user's orders, oldest first. */
    public List<Order> orders(int userId) {
        synchronized (server) {
            List<Order> list = new ArrayList<>();
            for (Order order : orders) {
                if (order.userId == userId) list.add(order);
            }
            return list;
        }
    }

    /** The payment service's notice that the order was paid: the user gets the gold or the VIP, once. */
    public void pay(String orderNo) {
        synchronized (server) {
            for (Order order : orders) {
                if (order.orderNo.equals(orderNo) && !order.paid) {
                    order.paid = true;
                    User user = server.users.get(order.userId);
                    JSONObject meal = find(order.vip ? vips : charges, order.mealId);
                    server.ledger.record(user, order.vip ? LedgerApi.VIP : LedgerApi.RECHARGE, !order.vip,
                            order.vip ? order.money : meal.getIntValue("t_gold"), null,
                            order.vip ? "购买" + meal.getString("t_setmeal_name") : "充值" + order.money + "元");
                    if (!order.vip) {
                        user.gold += meal.getIntValue("t_gold");
                    } else if (meal.getIntValue("t_vip_type") == 1) {
                        user.svip = 0;
                    } else {
                        user.vip = 0;
                    }
                }
            }
        }
    }

    private Reply balance(Params p) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        JSONObject answer = new JSONObject();
        answer.put("amount", user.gold);
        return Reply.ok(answer);
    }

    /** Checks the user, the package and the way to pay, then answers what the payment app needs. */
    private Reply createOrder(Params p, boolean vip) {
        User user = server.users.get(p.integer("userId", 0));
        if (user == null) return Reply.fail(0, "用户不存在");
        JSONObject meal = find(vip ? vips : charges, p.integer("setMealId", 0));
        if (meal == null) return Reply.fail(0, "套餐不存在");
        JSONObject option = find(payOptions, p.integer("payDeployId", 0));
        int payType = p.integer("payType", 0);
        if (option == null || option.getIntValue("payType") != payType || (payType != ALIPAY && payType != WECHAT)) {
            return Reply.fail(0, "支付方式不可用");
        }
        Order order = new Order("D" + (100000 + orders.size() + 1), user.id, vip, meal.getIntValue("t_id"),
                payType, meal.getIntValue("t_money"));
        orders.add(order);
        if (payType == ALIPAY) {
            return Reply.ok("out_trade_no=" + order.orderNo + "&total_amount=" + order.money + "&subject=" + (vip ? "VIP" : "gold"));
        }
        JSONObject prepay = new JSONObject();
        prepay.put("appid", "your_wechat_app_id");
        prepay.put("partnerid", "stub");
        prepay.put("prepayid", order.orderNo);
        prepay.put("noncestr", order.orderNo);
        prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.put("sign", "");
        return Reply.ok(prepay);
    }

    private static JSONObject find(JSONArray list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("t_id") == id) return list.getJSONObject(i);
        }
        return null;
    }
}
