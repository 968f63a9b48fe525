// The stand-in server's purchases, priced from the data: novel chapters, batches and whole books
// (/book/toPayUploadBatch, rules batchRules.json), audio chapters, batches and whole books (discounts.json), VIP by
// balance (pay.json), each refused for an unknown book or chapter, a price other than the server's, a voucher the user
// lacks or a short balance; vouchers, top-up packages, payment orders (created unpaid; only a test marks them paid) and
// the consumption and recharge records kept from them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import fi.iki.elonen.NanoHTTPD.Response;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.failure;

class PurchaseEndpoints {

    private static int nextOrder = 1;

    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 小说购买：batch = SubBatchInfo{bookId, ruleId, payPrice, chapter[{id, price}], cash[{id, amount}]}；
        // chapter 为空或 payType 1 且 singleType 1 是整本（售整本的书按整本价，否则未购收费章之和）
        MineEndpoints.user(server, "/book/toPayUploadBatch", (call, user) -> {
            JsonObject pay = JsonParser.parseString(call.param("batch")).getAsJsonObject();
            JsonObject novel = catalog.novel(pay.get("bookId").getAsString());
            if (novel == null) {
                return failure("0001", "书籍不存在");
            }
            String bookId = novel.get("bookId").getAsString();
            List<JsonObject> chapters = new ArrayList<>();
            int price = 0;
            for (JsonElement e : chapters(pay)) {
                JsonObject c = catalog.chapter(novel, e.getAsJsonObject().get("id").getAsString());
                if (c == null) {
                    return failure("0001", "章节不存在");
                }
                chapters.add(c);
                price += novelPrice(call, catalog, novel, c);
            }
            int count = 0;
            for (JsonObject c : chapters) {
                count += novelPrice(call, catalog, novel, c) > 0 ? 1 : 0;
            }
            int type = -3;
            if (chapters.isEmpty() || "1".equals(call.param("payType")) && "1".equals(call.param("singleType"))) {
                type = -2;
                chapters.clear();
                price = 0;
                for (JsonObject c : catalog.chapters(novel)) {
                    if (novelPrice(call, catalog, novel, c) > 0) {
                        chapters.add(c);
                        price += novelPrice(call, catalog, novel, c);
                    }
                }
                if (novel.get("payType").getAsInt() == 2) {
                    price = chapters.isEmpty() ? 0 : Catalog.price(novel, "isTJ");
                }
            } else {
                JsonObject rule = rule(store.array("batchRules"), pay, "chapterNum", count);
                if (rule == null) {
                    return failure("0003", "优惠规则不符");
                }
                price = (int) (price * (rule.has("disCount") ? rule.get("disCount").getAsInt() / 10.0 : 1));
            }
            JsonObject record = new JsonObject();
            record.addProperty("type", type);
            record.addProperty("bName", novel.get("bookName").getAsString());
            record.addProperty("cpnum", chapters.size() > 1 ? String.valueOf(chapters.size()) : "0");
            record.addProperty("scpName", chapters.isEmpty() ? "" : chapters.get(0).get("name").getAsString());
            record.addProperty("ecpName", chapters.isEmpty() ? "" : chapters.get(chapters.size() - 1).get("name").getAsString());
            Response refused = charge(store, user, pay, price, bookId, chapters, "book", record);
            if (refused != null) {
                return refused;
            }
            JsonObject o = new JsonObject();
            o.addProperty("state", 1);
            return envelope(o);
        });

        // 小说批量购买规则（disCount 为十分制）与分组：每卷的免费章与收费章（isFree 1）各成一组，已购章 state 1
        server.on("/book/getUploadBatchRule", call -> envelope(store.array("batchRules")));
        server.on("/book/getUploadBatch", call -> {
            JsonObject novel = catalog.novel(call.param("bookid"));
            if (novel == null) {
                return failure("0001", "书籍不存在");
            }
            JsonArray groups = new JsonArray();
            for (JsonElement v : novel.getAsJsonArray("volumes")) {
                JsonObject g = null;
                for (JsonElement e : v.getAsJsonObject().getAsJsonArray("chapters")) {
                    JsonObject c = e.getAsJsonObject();
                    int charged = c.get("vip").getAsInt() != 0 && novel.get("isFree").getAsInt() == 0 ? 1 : 0;
                    boolean bought = catalog.bought(call, novel.get("bookId").getAsString(), c.get("id").getAsString());
                    if (g == null || g.get("isFree").getAsInt() != charged) {
                        g = new JsonObject();
                        g.addProperty("name", v.getAsJsonObject().get("name").getAsString());
                        g.addProperty("isFree", charged);
                        g.addProperty("state", 1);
                        g.add("chapters", new JsonArray());
                        groups.add(g);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("chapterID", c.get("id").getAsInt());
                    o.addProperty("chapterName", c.get("name").getAsString());
                    o.addProperty("price", charged == 1 ? Catalog.price(novel, "isTJ") : 0);
                    o.addProperty("state", bought ? 1 : 0);
                    g.getAsJsonArray("chapters").add(o);
                    g.addProperty("state", bought ? g.get("state").getAsInt() : 0);
                }
            }
            return envelope(groups);
        });

        // 有声书单集 / 批量 / 整本购买：payJson = SubBatchInfo，单价 price（isSpecial 1 时 specialPrice），免费集 0
        StubServer.Endpoint audio = call -> {
            JsonObject user = store.user(call);
            if (user == null) {
                return failure("0001", "用户未登录");
            }
            JsonObject pay = JsonParser.parseString(call.param("payJson")).getAsJsonObject();
            JsonObject book = catalog.audiobook(pay.get("bookId").getAsString());
            if (book == null) {
                return failure("0001", "书籍不存在");
            }
            boolean whole = call.path.equals("/audio/toPayBook");
            List<JsonObject> chapters = new ArrayList<>();
            for (JsonElement e : whole ? book.getAsJsonArray("chapters") : chapters(pay)) {
                JsonObject c = catalog.audioChapter(book, e.getAsJsonObject().get("id").getAsString());
                if (c == null) {
                    return failure("0001", "节目不存在");
                }
                if (!whole || catalog.payStatus(call, book, c) == 2) {
                    chapters.add(c);
                }
            }
            int price = 0;
            int count = 0;
            for (JsonObject c : chapters) {
                boolean charged = catalog.payStatus(call, book, c) == 2;
                price += charged ? Catalog.price(book, "isSpecial") : 0;
                count += charged ? 1 : 0;
            }
            if (whole && book.has("payType") && book.get("payType").getAsInt() == 2) {
                price = chapters.isEmpty() ? 0 : Catalog.price(book, "isSpecial");
            } else if (!whole && book.get("isSpecial").getAsInt() != 1) {
                JsonObject rule = rule(store.array("discounts"), pay, "buyNumber", count);
                if (rule == null) {
                    return failure("0003", "优惠规则不符");
                }
                price = (int) (price * (rule.has("discount") ? rule.get("discount").getAsDouble() : 1));
            }
            JsonObject record = new JsonObject();
            record.addProperty("proName", book.get("bookName").getAsString()
                    + (whole || chapters.size() != 1 ? " " + chapters.size() + "集" : " " + chapters.get(0).get("title").getAsString()));
            record.addProperty("type", whole ? 2 : 1);
            Response refused = charge(store, user, pay, price, book.get("bookId").getAsString(), chapters, "audio", record);
            return refused != null ? refused : envelope(user.get("amount"));
        };
        server.on("/chapter/toPaySingle", audio);
        server.on("/chapter/toPayBatch", audio);
        server.on("/audio/toPayBook", audio);

        // 代金券：用户持有的每一张
        MineEndpoints.user(server, "/cashCoupon/getAll", (call, user) ->
                envelope(new ArrayList<>(store.vouchers.getOrDefault(user.get("id").getAsString(), Collections.emptyList()))));

        // 充值套餐（pay.json）
        server.on("/pay/getRechargeList", call -> envelope(store.object("pay").getAsJsonArray("recharge")));

        // 会员套餐与余额开通：扣套餐价，设会员并延长天数
        MineEndpoints.user(server, "/vip/index", (call, user) -> {
            JsonObject o = new JsonObject();
            o.addProperty("ifvip", user.get("vipFlag").getAsString());
            o.addProperty("vipEndDate", user.has("vipEndDate") ? user.get("vipEndDate").getAsString() : "");
            o.addProperty("tbCount", user.get("amount").getAsString());
            o.addProperty("cashCouponCount", user.get("coupon").getAsString());
            o.add("vipList", store.object("pay").getAsJsonArray("vipPackages"));
            return envelope(o);
        });
        MineEndpoints.user(server, "/vip/toPayVip", (call, user) -> {
            JsonObject pack = vipPackage(store, "id", call.param("vipId"));
            JsonObject o = new JsonObject();
            if (pack == null || user.get("amount").getAsInt() < pack.get("realPrice").getAsInt()) {
                o.addProperty("flag", 0);
                o.addProperty("message", pack == null ? "套餐不存在" : "余额不足");
                return envelope(o);
            }
            int price = pack.get("realPrice").getAsInt();
            user.addProperty("amount", user.get("amount").getAsInt() - price);
            JsonObject days = new JsonObject();
            days.addProperty("type", "vip");
            days.addProperty("days", pack.get("days").getAsInt());
            MineEndpoints.grant(store, user, days);
            JsonObject record = new JsonObject();
            record.addProperty("type", -5);
            record.addProperty("bName", "VIP会员" + pack.get("days").getAsString() + "天");
            record.addProperty("amount", price);
            record.addProperty("cashCoupon", 0);
            record.addProperty("kind", "book");
            record.addProperty("createDate", now());
            store.purchases.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<>()).add(record);
            o.addProperty("flag", 1);
            o.addProperty("message", "开通成功");
            return envelope(o);
        });

        // 消费记录（小说与会员 / 有声书）与充值记录，分页，新的在前
        MineEndpoints.user(server, "/account/consumeRecords", (call, user) -> page(call, records(store, user, "book")));
        MineEndpoints.user(server, "/account/audio/consumeRecords", (call, user) -> page(call, records(store, user, "audio")));
        MineEndpoints.user(server, "/account/rechargeRecords", (call, user) ->
                page(call, store.recharges.getOrDefault(user.get("id").getAsString(), Collections.emptyList())));

        // 支付宝 / 微信下单：记下订单（未支付）；支付结果由 isSuccess 按 paidOrders 回答；会员订单（paySource 4）的金额须是某个套餐价
        server.on("/alipay/orderSdk", call -> {
            String order = newOrder(store, call);
            if (order == null) {
                return failure("0001", "套餐不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("flag", 1);
            o.addProperty("data", "out_trade_no=" + order + "&total_amount=" + call.param("amount"));
            return envelope(o);
        });
        server.on("/wxpay/orderSdk", call -> {
            String order = newOrder(store, call);
            if (order == null) {
                return failure("0001", "套餐不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("appid", "stub");
            data.addProperty("mch_id", "stub");
            data.addProperty("prepay_id", order);
            data.addProperty("nonce_str", Store.sign(order).substring(0, 16));
            JsonObject o = new JsonObject();
            o.addProperty("flag", 1);
            o.addProperty("orderNo", order);
            o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("sign", Store.sign(order));
            o.add("data", data);
            return envelope(o);
        });
    }

    /**
     * A test marked an order paid: its coins go to the user, as a recharge record. A top-up order (amount in yuan) gets
     * the coins and gift of its package in pay.json; a VIP order (paySource 4) the price of its package in pay.json.
     */
    static void paid(Store store, String orderId) {
        JsonObject order = store.orders.get(orderId);
        JsonObject user = order == null ? null : store.users.get(order.get("uid").getAsString());
        if (user == null) {
            return;
        }
        JsonObject pack = order.has("vipId") ? vipPackage(store, "id", order.get("vipId").getAsString()) : null;
        boolean vip = pack != null;
        int rmb = vip ? pack.get("realPrice").getAsInt() / 100 : order.get("amount").getAsInt();
        int coins = vip ? pack.get("realPrice").getAsInt() : rmb * 100;
        int give = 0;
        for (JsonElement way : store.object("pay").getAsJsonArray("recharge")) {
            for (JsonElement e : way.getAsJsonObject().getAsJsonArray("rechargeAmountList")) {
                JsonObject a = e.getAsJsonObject();
                if (!vip && a.get("amountRMB").getAsInt() == rmb
                        && way.getAsJsonObject().get("rechargeType").getAsInt() == order.get("payType").getAsInt()) {
                    coins = a.get("amountTB").getAsInt();
                    give = a.get("giveTB").getAsInt();
                }
            }
        }
        user.addProperty("amount", user.get("amount").getAsInt() + coins + give);
        JsonObject record = new JsonObject();
        record.addProperty("createDate", order.get("createDate").getAsString());
        record.addProperty("comment", (order.get("payType").getAsInt() == 7 ? "微信" : "支付宝") + "充值");
        record.addProperty("sumMoney", String.valueOf(rmb));
        record.addProperty("sumVirtual", String.valueOf(coins + give));
        store.recharges.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<>()).add(record);
    }

    /** The price of a novel chapter to this user: 0 when free, in a free book or bought, else the book's unit price. */
    private static int novelPrice(StubServer.Call call, Catalog catalog, JsonObject novel, JsonObject c) {
        return c.get("vip").getAsInt() == 0 || novel.get("isFree").getAsInt() == 1
                || catalog.bought(call, novel.get("bookId").getAsString(), c.get("id").getAsString())
                ? 0 : Catalog.price(novel, "isTJ");
    }

    private static JsonArray chapters(JsonObject pay) {
        return pay.has("chapter") ? pay.getAsJsonArray("chapter") : new JsonArray();
    }

    /** The discount rule the purchase names (ruleId 0: none, an empty rule); null when it doesn't apply to count. */
    private static JsonObject rule(JsonArray rules, JsonObject pay, String threshold, int count) {
        int id = pay.has("ruleId") ? pay.get("ruleId").getAsInt() : 0;
        if (id == 0) {
            return new JsonObject();
        }
        for (JsonElement e : rules) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("id").getAsInt() == id) {
                return r.get(threshold).getAsInt() <= count ? r : null;
            }
        }
        return null;
    }

    /**
     * Takes price less the chosen vouchers (the user's own, at their amounts) from the balance, marks the chapters
     * bought, spends the vouchers and keeps the record; answers the refusal instead when the client's payPrice differs
     * from the server's, a voucher isn't the user's or the balance is short.
     */
    private static Response charge(Store store, JsonObject user, JsonObject pay, int price, String bookId,
                                   List<JsonObject> chapters, String kind, JsonObject record) {
        String uid = user.get("id").getAsString();
        List<JsonObject> own = store.vouchers.computeIfAbsent(uid, k -> new ArrayList<>());
        List<JsonObject> spent = new ArrayList<>();
        int cash = 0;
        for (JsonElement e : pay.has("cash") ? pay.getAsJsonArray("cash") : new JsonArray()) {
            JsonObject voucher = null;
            for (JsonObject v : own) {
                voucher = v.get("cashId").getAsInt() == e.getAsJsonObject().get("id").getAsInt() ? v : voucher;
            }
            if (voucher == null || spent.contains(voucher)) {
                return failure("0004", "代金券不可用");
            }
            spent.add(voucher);
            cash += voucher.get("amount").getAsInt();
        }
        int due = Math.max(0, price - cash);
        if (!pay.has("payPrice") || pay.get("payPrice").getAsInt() != due) {
            return failure("0003", "价格有误，应付" + due + "铜币");
        }
        int amount = user.get("amount").getAsInt();
        if (due > amount) {
            return failure("0002", "余额不足");
        }
        user.addProperty("amount", amount - due);
        own.removeAll(spent);
        user.addProperty("coupon", user.get("coupon").getAsInt() - cash);
        for (JsonObject c : chapters) {
            store.boughtChapters.computeIfAbsent(uid, k -> new HashSet<>()).add(bookId + ":" + c.get("id").getAsString());
        }
        record.addProperty("kind", kind);
        record.addProperty("createDate", now());
        record.addProperty("amount", due);
        record.addProperty("cashCoupon", cash);
        record.addProperty("virtual", due);
        record.addProperty("money", 0);
        store.purchases.computeIfAbsent(uid, k -> new ArrayList<>()).add(record);
        return null;
    }

    private static List<JsonObject> records(Store store, JsonObject user, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : store.purchases.getOrDefault(user.get("id").getAsString(), Collections.emptyList())) {
            if (kind.equals(r.get("kind").getAsString())) {
                list.add(r);
            }
        }
        return list;
    }

    /** A page of a list, newest first: {total, pageNo, pages, dataList}. */
    private static Response page(StubServer.Call call, List<JsonObject> all) {
        List<JsonObject> list = new ArrayList<>(all);
        Collections.reverse(list);
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            page.add(list.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.addProperty("pageNo", pageNo);
        o.addProperty("pages", Math.max(1, (list.size() + pageSize - 1) / pageSize));
        o.add("dataList", page);
        return envelope(o);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The VIP package of pay.json whose key has the value, or null. */
    private static JsonObject vipPackage(Store store, String key, String value) {
        for (JsonElement e : store.object("pay").getAsJsonArray("vipPackages")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps a new unpaid order; null (refused) for a VIP order whose amount is no package's price. */
    private static String newOrder(Store store, StubServer.Call call) {
        int amount = (int) Double.parseDouble(call.param("amount"));
        JsonObject pack = vipPackage(store, "realPrice", String.valueOf(amount));
        if ("4".equals(call.param("paySource")) && pack == null) {
            return null;
        }
        String id = "O" + call.param("uid") + "-" + (nextOrder++);
        JsonObject order = new JsonObject();
        order.addProperty("uid", String.valueOf(call.param("uid")));
        order.addProperty("amount", amount);
        if ("4".equals(call.param("paySource"))) {
            order.addProperty("vipId", pack.get("id").getAsString());
        }
        order.addProperty("payType", call.intParam("payType", 4));
        order.addProperty("paySource", String.valueOf(call.param("paySource")));
        order.addProperty("createDate", now());
        store.orders.put(id, order);
        return id;
    }
}
