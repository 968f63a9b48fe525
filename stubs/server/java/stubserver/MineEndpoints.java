// The stand-in server's answers for the Mine tab: VIP flag and balances of the asking user, task badges, notice,
// activity menus (mine.json), app version (app.json), new-user and bind-phone gifts (never granted: they would
// credit coins), and the payment checks, which answer paid only for orders a test marked paid.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.envelope;

class MineEndpoints {

    static void register(final StubServer server) {
        final Store store = server.store;

        // 会员标志：未知用户为 0
        server.on("/user/getVipFlag", call -> {
            JsonObject user = store.user(call);
            JsonObject o = new JsonObject();
            o.addProperty("vipFlag", user == null ? 0 : user.get("vipFlag").getAsInt());
            return envelope(o);
        });

        // 书币与书券余额
        server.on("/account/getAllAmount", call -> {
            JsonObject user = store.user(call);
            JsonObject o = new JsonObject();
            o.addProperty("amount", user == null ? 0 : user.get("amount").getAsInt());
            o.addProperty("coupon", user == null ? 0 : user.get("coupon").getAsInt());
            o.addProperty("couponNum", user == null ? 0 : user.get("coupon").getAsInt());
            return envelope(o);
        });

        // 阅读时长上报：累计用户读过的章节数
        server.on("/task/reportChapterReadTimes", call -> {
            store.readChapters.merge(String.valueOf(call.param("uid")), call.intParam("chapterNum", 0), Integer::sum);
            return envelope(store.readChapters.get(String.valueOf(call.param("uid"))));
        });

        server.on("/task/getTaskBadge", call -> envelope(store.object("mine").getAsJsonObject("taskBadge")));

        // 公告：按 type 取第一条，没有则 result 为 null
        server.on("/notice/getOne", call -> {
            for (JsonElement e : store.object("mine").getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("type").getAsString().equals(call.param("type"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("content", n.get("content").getAsString());
                    o.addProperty("url", Catalog.link(call, n.get("url").getAsString()));
                    return envelope(o);
                }
            }
            return envelope(null);
        });

        server.on("/appMenuAct/getMenuInfo", call -> envelope(store.object("mine").getAsJsonArray("menus")));

        // 最新版本：data/app.json；安装包在 /211/apk/{cnid}.apk
        server.on("/app/forceUpdate", call -> {
            JsonObject app = store.object("app");
            JsonObject o = new JsonObject();
            o.addProperty("versionCode", app.get("versionCode").getAsString());
            o.addProperty("description", app.get("description").getAsString());
            o.addProperty("url", call.root + "/211/apk/" + call.param("cnid") + ".apk");
            return envelope(o);
        });

        // 新手礼包与绑定手机奖励会给书币，只能由测试入口改余额，所以一律不可领
        server.on("/registerGift/selRegisterGift", call -> StubServer.failure("0001", "暂无新手礼包"));
        server.on("/registerGift/cashRegisterGift", call -> StubServer.failure("0001", "礼包已领完"));
        server.on("/task/bindPhoneGive", call -> {
            JsonObject user = store.user(call);
            return StubServer.failure("0001", user == null || user.get("tel").getAsString().isEmpty()
                    ? "请先绑定手机" : "奖励已领取");
        });

        // 支付结果查询：state 1 仅当测试标记了该订单
        server.on("/alipay/isSuccess", call -> envelope(payState(store, call)));
        server.on("/wxpay/isSuccess", call -> envelope(payState(store, call)));
    }

    private static JsonObject payState(Store store, StubServer.Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("state", store.paidOrders.contains(call.param("outTradeNo")) ? 1 : 0);
        return o;
    }
}
