// The stand-in server's purchases: audio chapters bought with the user's balance (refused when it is short), and
// payment orders, which are created but stay unpaid unless a test marks them paid.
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

        // 单章 / 批量购买：payJson = {bookId, payPrice, chapter:[{id, title, price}], ...}，从余额扣除
        StubServer.Endpoint buy = call -> {
            JsonObject user = store.user(call);
            if (user == null) {
                return failure("0001", "用户未登录");
            }
            JsonObject pay = JsonParser.parseString(call.param("payJson")).getAsJsonObject();
            int price = pay.get("payPrice").getAsInt();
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
