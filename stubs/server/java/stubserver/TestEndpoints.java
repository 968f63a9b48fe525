// Test-only entries of the stand-in server: only a test's own call credits a balance, marks a payment paid (crediting
// the order's coins), grants a voucher, buys a chapter, makes a user VIP, fixes the server's date, or reads back what
// the app posted and the SMS codes it sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.json;

class TestEndpoints {

    static void register(StubServer server) {
        final Store store = server.store;

        server.on("/__test/credit", call -> {
            JsonObject user = store.users.get(call.param("uid"));
            user.addProperty("amount", user.get("amount").getAsInt() + call.intParam("amount", 0));
            return json(user);
        });

        server.on("/__test/markPaid", call -> {
            if (store.paidOrders.add(call.param("orderId"))) {
                PurchaseEndpoints.paid(store, call.param("orderId"));
            }
            return json(store.paidOrders);
        });

        server.on("/__test/buyChapter", call -> {
            store.boughtChapters.computeIfAbsent(call.param("uid"), k -> new java.util.HashSet<>())
                    .add(call.param("bookId") + ":" + call.param("chapterId"));
            return json(store.boughtChapters.get(call.param("uid")));
        });

        server.on("/__test/voucher", call -> {
            JsonObject reward = new JsonObject();
            reward.addProperty("type", "voucher");
            reward.addProperty("amount", call.intParam("amount", 0));
            MineEndpoints.grant(store, store.users.get(call.param("uid")), reward);
            return json(store.vouchers.get(call.param("uid")));
        });

        server.on("/__test/setVip", call -> {
            JsonObject user = store.users.get(call.param("uid"));
            user.addProperty("vipFlag", call.param("vipFlag"));
            return json(user);
        });

        // 短信验证码：如同短信到达用户
        server.on("/__test/smsCode", call -> json(store.smsCodes.get(call.param("phone") + ":" + call.param("codeUseType"))));

        // 服务器日期（签到日历按它计算）；date 为空时回到系统日期
        server.on("/__test/today", call -> {
            store.today = call.param("date") == null ? null : java.time.LocalDate.parse(call.param("date"));
            return json(store.today().toString());
        });

        server.on("/__test/logs", call -> {
            JsonArray all = new JsonArray();
            for (JsonArray batch : "err".equals(call.param("kind")) ? store.errorLogs : store.logs) {
                all.addAll(batch);
            }
            return json(all);
        });
    }
}
