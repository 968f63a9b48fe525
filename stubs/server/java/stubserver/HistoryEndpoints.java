// The stand-in server's answers for the browse history: each signed-in user's list of books and audiobooks viewed
// (newest first, one entry per book), paged and filtered by bookType (-1 all), deleted by ids or all at once.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.StubServer.envelope;

class HistoryEndpoints {

    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 添加浏览记录：同一本书只留最新一条
        server.on("/browseHistory/add", call -> {
            List<JsonObject> history = history(store, call);
            if (history == null) {
                return StubServer.failure("0001", "用户未登录");
            }
            int bookType = call.intParam("bookType", 0);
            String bookId = call.param("bookId");
            JsonObject novel = bookType == 0 ? catalog.novel(bookId) : null;
            JsonObject audiobook = bookType == 0 ? null : catalog.audiobook(bookId);
            if (novel == null && audiobook == null) {
                return StubServer.failure("0001", "书籍不存在");
            }
            history.removeIf(h -> h.get("bookId").getAsString().equals(bookId)
                    && h.get("bookType").getAsInt() == bookType);
            JsonObject book = novel != null ? novel : audiobook;
            JsonObject entry = new JsonObject();
            entry.addProperty("id", store.nextHistoryId());
            entry.addProperty("bookId", bookId);
            entry.addProperty("bookName", book.get("bookName").getAsString());
            entry.addProperty("author", novel != null ? catalog.author(novel).get("name").getAsString()
                    : audiobook.get("authorName").getAsString());
            entry.addProperty("img", Catalog.img(call, Catalog.cover(book)));
            entry.addProperty("bookType", bookType);
            history.add(0, entry);
            return StubServer.json(ok());
        });

        // 分页取浏览记录：bookType -1 为全部
        server.on("/browseHistory/getList", call -> {
            List<JsonObject> history = history(store, call);
            if (history == null) {
                return StubServer.failure("0001", "用户未登录");
            }
            int bookType = call.intParam("bookType", -1);
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject h : history) {
                if (bookType == -1 || h.get("bookType").getAsInt() == bookType) {
                    chosen.add(h);
                }
            }
            int pageNo = Math.max(1, call.intParam("pageNo", 1));
            int pageSize = Math.max(1, call.intParam("pageSize", 20));
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(chosen.size(), pageNo * pageSize); i++) {
                list.add(chosen.get(i));
            }
            JsonObject o = new JsonObject();
            o.addProperty("pageNo", pageNo);
            o.addProperty("pages", Math.max(1, (chosen.size() + pageSize - 1) / pageSize));
            o.add("dataList", list);
            return envelope(o);
        });

        // 批量删除：ids 以逗号分隔
        server.on("/browseHistory/batchDel", call -> {
            List<JsonObject> history = history(store, call);
            if (history == null) {
                return StubServer.failure("0001", "用户未登录");
            }
            List<String> ids = Arrays.asList(String.valueOf(call.param("ids")).split(","));
            history.removeIf(h -> ids.contains(h.get("id").getAsString()));
            return StubServer.json(ok());
        });

        server.on("/browseHistory/cleanAll", call -> {
            List<JsonObject> history = history(store, call);
            if (history == null) {
                return StubServer.failure("0001", "用户未登录");
            }
            history.clear();
            return StubServer.json(ok());
        });
    }

    /** The asking user's history, or null when uid and idSign don't name a user. */
    private static List<JsonObject> history(Store store, StubServer.Call call) {
        JsonObject user = store.user(call);
        return user == null ? null
                : store.browseHistory.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<>());
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "0000");
        o.addProperty("retInfo", "成功");
        return o;
    }
}
