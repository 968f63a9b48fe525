// Test-only entries of the stand-in server: only a test's own call credits a balance, marks a payment paid, buys a
// chapter, makes a user VIP, or reads back what the app posted.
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
            store.paidOrders.add(call.param("orderId"));
            return json(store.paidOrders);
        });

        server.on("/__test/buyChapter", call -> {
            store.boughtChapters.computeIfAbsent(call.param("uid"), k -> new java.util.HashSet<>())
                    .add(call.param("bookId") + ":" + call.param("chapterId"));
            return json(store.boughtChapters.get(call.param("uid")));
        });

        server.on("/__test/setVip", call -> {
            JsonObject user = store.users.get(call.param("uid"));
            user.addProperty("vipFlag", call.param("vipFlag"));
            return json(user);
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
