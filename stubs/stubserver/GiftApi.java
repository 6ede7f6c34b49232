// Part of the stand-in for the app's backend: the gift catalogues (gifts, big gifts, guard gifts),
// sending gifts and gold to other users, guards, paid private photos and videos, the price choices
// for private uploads, and the gifts each user received. The catalogues start empty; what is
// stored through the add methods is served.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * The server's rule for a gift: the sender pays the gift's gold times the count for each receiver,
 * and is refused (-1) when the gold does not reach; each receiver's earnings grow by half of what
 * was paid for them (rounded down), the other half is the platform's. Gold sent as such, a guard
 * and a bought photo or video follow the same rule. A private photo or video is paid once per
 * buyer; its owner and SVIP members (the SVIP right to see private content free) pay nothing
 * (status 2).
 */
public class GiftApi {

    /** Catalogues, as the app asks for them. */
    public static final int GIFTS = 0;
    public static final int BIG_GIFTS = 1;
    public static final int GUARD_GIFTS = 2;

    /** One gift the sender chose, sent to one receiver. giftId 0 is gold sent as such. */
    public static final class Received {
        public final int from;
        public final int giftId;
        public final String giftName;
        public final String giftUrl;
        public final int count;
        /** Gold the sender paid for this receiver. */
        public final int gold;
        public final boolean guard;
        public final long time = System.currentTimeMillis();

        Received(int from, int giftId, String giftName, String giftUrl, int count, int gold, boolean guard) {
            this.from = from;
            this.giftId = giftId;
            this.giftName = giftName;
            this.giftUrl = giftUrl;
            this.count = count;
            this.gold = gold;
            this.guard = guard;
        }
    }

    /** A private photo or video of a post (fileId); album items are the profile's (ProfileApi). */
    public static final class PaidFile {
        public final int id;
        public final int owner;
        public final int price;
        public final Set<Integer> buyers = new HashSet<>();

        PaidFile(int id, int owner, int price) {
            this.id = id;
            this.owner = owner;
            this.price = price;
        }
    }

    private final StubServer server;
    private final JSONArray[] catalogues = {new JSONArray(), new JSONArray(), new JSONArray()};
    private int lastGiftId;
    private final Map<Integer, List<Received>> received = new HashMap<>();
    private final Map<Integer, Set<Integer>> guardians = new HashMap<>();
    private final Map<Integer, PaidFile> postFiles = new HashMap<>();
    private int lastFileId;
    private String videoPrices = "";
    private String imagePrices = "";

    GiftApi(StubServer server) {
        this.server = server;
        server.route("app/gift/getGiftList.html", p -> Reply.ok(catalogues[GIFTS]));
        server.route("app/gift/getRedGiftList.html", p -> Reply.ok(catalogues[BIG_GIFTS]));
        server.route("app/getGuardList.html", p -> Reply.ok(catalogues[GUARD_GIFTS]));
        server.route("app/gift/sendGift.html", p -> sendGift(p, p.integer("isGuard", 0) == 1 ? GUARD_GIFTS : GIFTS));
        server.route("app/gift/sendPagerGift.html", p -> sendGift(p, BIG_GIFTS));
        server.route("app/gift/sendGold.html", this::sendGold);
        server.route("app/pay/videoPay.html", p -> payAlbum(p, "videoId"));
        server.route("app/pay/photoPay.html", p -> payAlbum(p, "photoId"));
        server.route("app/pay/fileConsume.html", p -> {
            PaidFile file = postFiles.get(p.integer("fileId", 0));
            return file == null ? Reply.fail(0, "内容不存在") : pay(p, file.owner, file.price, file.buyers);
        });
        server.route("app/album/getPrivateVideoPrices.html", p -> Reply.ok(videoPrices));
        server.route("app/album/getPrivateImagePrices.html", p -> Reply.ok(imagePrices));
    }

    /** A gift of one catalogue at the price in gold. Answers its id. */
    public int addGift(int catalogue, String name, int gold, String imageUrl) {
        synchronized (server) {
            JSONObject gift = new JSONObject();
            gift.put("t_gift_id", ++lastGiftId);
            gift.put("t_gift_name", name);
            gift.put("t_gift_gold", gold);
            gift.put("t_gift_still_url", imageUrl);
            gift.put("t_gift_gif_url", imageUrl);
            catalogues[catalogue].add(gift);
            return lastGiftId;
        }
    }

    /** A private photo or video of one of the owner's posts at the price in gold. */
    public PaidFile addPostFile(User owner, int price) {
        synchronized (server) {
            PaidFile file = new PaidFile(++lastFileId, owner.id, price);
            postFiles.put(file.id, file);
            return file;
        }
    }

    /** The post file of this id (ActiveApi), or null. */
    public PaidFile postFile(int id) {
        synchronized (server) {
            return postFiles.get(id);
        }
    }

    /** The price choices for private uploads, e.g. "10,20,50". */
    public void setPrivatePrices(String video, String image) {
        synchronized (server) {
            videoPrices = video;
            imagePrices = image;
        }
    }

    /** What the user received, oldest first. */
    public List<Received> received(int userId) {
        synchronized (server) {
            return new ArrayList<>(received.getOrDefault(userId, List.of()));
        }
    }

    /** The users guarding this user. */
    public Set<Integer> guardians(int userId) {
        synchronized (server) {
            return new LinkedHashSet<>(guardians.getOrDefault(userId, Set.of()));
        }
    }


    /** userId sends giftNum of the gift to each of the comma-separated coverConsumeUserId. */
    private Reply sendGift(Params p, int catalogue) {
        User sender = server.users.get(p.integer("userId", 0));
        if (sender == null || !server.signedIn(sender, p)) return Reply.fail(0, "请先登录");
        List<User> receivers = receivers(sender, p.str("coverConsumeUserId"));
        if (receivers == null) return Reply.fail(0, "用户不存在");
        JSONObject gift = find(catalogues[catalogue], p.integer("giftId", 0));
        if (gift == null) return Reply.fail(0, "礼物不存在");
        int count = p.integer("giftNum", 0);
        if (count < 1) return Reply.fail(0, "数量错误");
        int each = gift.getIntValue("t_gift_gold") * count;
        if ((long) each * receivers.size() > sender.gold) return Reply.fail(-1, "金币不足");
        for (User receiver : receivers) {
            pay(sender, receiver, each);
            String name = gift.getString("t_gift_name") + "×" + count;
            server.ledger.record(sender, LedgerApi.GIFT_SENT, false, each, receiver, "赠送给" + receiver.nickName + " " + name);
            server.ledger.record(receiver, LedgerApi.GIFT_RECEIVED, true, each / 2, sender, "收到" + sender.nickName + "的 " + name);
            record(receiver, new Received(sender.id, gift.getIntValue("t_gift_id"), gift.getString("t_gift_name"),
                    gift.getString("t_gift_still_url"), count, each, catalogue == GUARD_GIFTS));
            if (catalogue == GUARD_GIFTS) {
                guardians.computeIfAbsent(receiver.id, k -> new LinkedHashSet<>()).add(sender.id);
            }
            // Everyone online sees the gift in the home page's broadcast line (mid 30017, sendType 3).
            JSONObject floating = new JSONObject();
            floating.put("mid", 30017);
            floating.put("sendType", 3);
            floating.put("t_nickName", sender.nickName);
            floating.put("t_cover_nickName", receiver.nickName);
            floating.put("t_gift_name", gift.getString("t_gift_name"));
            server.socket.broadcast(floating);
        }
        return Reply.ok(null);
    }

    private Reply sendGold(Params p) {
        User sender = server.users.get(p.integer("userId", 0));
        if (sender == null || !server.signedIn(sender, p)) return Reply.fail(0, "请先登录");
        List<User> receivers = receivers(sender, p.str("coverConsumeUserId"));
        if (receivers == null || receivers.size() != 1) return Reply.fail(0, "用户不存在");
        int gold = p.integer("gold", 0);
        if (gold < 1) return Reply.fail(0, "金币数错误");
        if (gold > sender.gold) return Reply.fail(-1, "金币不足");
        pay(sender, receivers.get(0), gold);
        server.ledger.record(sender, LedgerApi.GOLD_SENT, false, gold, receivers.get(0), "赠送给" + receivers.get(0).nickName + " 金币");
        server.ledger.record(receivers.get(0), LedgerApi.GIFT_RECEIVED, true, gold / 2, sender, "收到" + sender.nickName + "的 金币");
        record(receivers.get(0), new Received(sender.id, 0, "", "", 1, gold, false));
        return Reply.ok(null);
    }

    /** An item of a user's album (the profile's album store). */
    private Reply payAlbum(Params p, String idKey) {
        ProfileApi.AlbumItem item = server.profilePages.albumItem(p.integer(idKey, 0));
        return item == null ? Reply.fail(0, "内容不存在") : pay(p, item.owner, item.money, item.buyers);
    }

    /** Unlocks a private file for userId: 1 paid now, 2 nothing to pay, -1 too little gold. */
    private Reply pay(Params p, int ownerId, int price, Set<Integer> buyers) {
        User buyer = server.users.get(p.integer("userId", 0));
        if (buyer == null || !server.signedIn(buyer, p)) return Reply.fail(0, "请先登录");
        if (ownerId == buyer.id || price <= 0 || buyer.svip == 0 || buyers.contains(buyer.id)) {
            return Reply.fail(2, "无需支付");
        }
        if (price > buyer.gold) return Reply.fail(-1, "金币不足");
        pay(buyer, server.users.get(ownerId), price);
        server.ledger.record(buyer, LedgerApi.PAID_CONTENT, false, price, server.users.get(ownerId), "查看私密内容");
        server.ledger.record(server.users.get(ownerId), LedgerApi.PAID_CONTENT, true, price / 2, buyer, buyer.nickName + "查看了私密内容");
        buyers.add(buyer.id);
        return Reply.ok(null);
    }

    /** The users of the comma-separated ids; null if one is unknown, the sender, or none is given. */
    private List<User> receivers(User sender, String ids) {
        List<User> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            User user;
            try {
                user = server.users.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
            if (user == null || user == sender || list.contains(user)) return null;
            list.add(user);
        }
        return list.isEmpty() ? null : list;
    }

    /** The payer's gold goes down by the amount; the payee earns half of it, rounded down. */
    private static void pay(User payer, User payee, int gold) {
        payer.gold -= gold;
        payer.spent += gold;
        if (payee != null) {
            payee.earnings += gold / 2;
        }
    }

    private void record(User receiver, Received gift) {
        received.computeIfAbsent(receiver.id, k -> new ArrayList<>()).add(gift);
    }

    private static JSONObject find(JSONArray list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("t_gift_id") == id) return list.getJSONObject(i);
        }
        return null;
    }
}
