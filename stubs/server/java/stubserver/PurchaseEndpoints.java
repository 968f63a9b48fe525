// The stand-in server's purchases: audio chapters bought with the user's balance at the server's own price (refused
// when the balance is short), and payment orders, which are created but stay unpaid unless a test marks them paid.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.failure;
import static stubserver.StubServer.json;

class PurchaseEndpoints {

    private static int nextOrder = 1;

    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 单章 / 批量购买：payJson = {bookId, ruleId, chapter:[{id, title, price}], ...}，按服务器的价格从余额扣除：
        // 每个待付费节目按书的价格（特价书按特价），批量满折扣档（ruleId）的件数时打折；客户端的 payPrice 不作数
        StubServer.Endpoint buy = call -> {
            JsonObject user = store.user(call);
            if (user == null) {
                return failure("0001", "用户未登录");
            }
            JsonObject pay = JsonParser.parseString(call.param("payJson")).getAsJsonObject();
            JsonObject book = catalog.audiobook(pay.get("bookId").getAsString());
            if (book == null) {
                return failure("0001", "书籍不存在");
            }
            int count = 0;
            for (JsonElement c : pay.getAsJsonArray("chapter")) {
                JsonObject chapter = catalog.audioChapter(book, c.getAsJsonObject().get("id").getAsString());
                count += chapter != null && catalog.payStatus(call, book, chapter) == 2 ? 1 : 0;
            }
            int price = count * book.get(book.get("isSpecial").getAsInt() == 1 ? "specialPrice" : "price").getAsInt();
            for (JsonElement d : store.array("discounts")) {
                JsonObject tier = d.getAsJsonObject();
                if (pay.has("ruleId") && tier.get("id").getAsInt() == pay.get("ruleId").getAsInt()
                        && count >= tier.get("buyNumber").getAsInt()) {
                    price = (int) (price * tier.get("discount").getAsDouble());
                }
            }
            int amount = user.get("amount").getAsInt();
            if (price > amount) {
                return failure("0002", "余额不足");
            }
            user.addProperty("amount", amount - price);
            for (JsonElement c : pay.getAsJsonArray("chapter")) {
                store.boughtChapters.computeIfAbsent(user.get("id").getAsString(), k -> new HashSet<>())
                        .add(pay.get("bookId").getAsString() + ":" + c.getAsJsonObject().get("id").getAsString());
            }
            return envelope(user.get("amount"));
        };
        server.on("/chapter/toPaySingle", buy);
        server.on("/chapter/toPayBatch", buy);

        // 支付宝 / 微信下单：生成订单号；支付结果由 isSuccess 按 paidOrders 回答
        server.on("/alipay/orderSdk", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("flag", 1);
            o.addProperty("data", "out_trade_no=" + newOrder(call) + "&total_amount=" + call.param("amount"));
            return json(o);
        });
        server.on("/wxpay/orderSdk", call -> {
            String order = newOrder(call);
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
            return json(o);
        });
    }

    private static String newOrder(StubServer.Call call) {
        return "O" + call.param("uid") + "-" + (nextOrder++);
    }
}
