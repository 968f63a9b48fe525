// The stand-in server's answers for the free tab, book detail, catalogue, chapter content (the binary /book/content
// format ChapterApi reads) and the bookshelf (new-chapter sync, recommended books, add-to-shelf task), computed from
// novels.json and the asking user's VIP flag and bought chapters.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.envelope;

class ShelfEndpoints {

    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 免费频道：全本免费的书，分页
        server.on("/bookfree/list", call -> {
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject novel : catalog.novels()) {
                if (novel.get("isFree").getAsInt() == 1) {
                    free.add(novel);
                }
            }
            int pageNo = Math.max(1, call.intParam("pageNo", 1));
            int pageSize = Math.max(1, call.intParam("pageSize", 20));
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(free.size(), pageNo * pageSize); i++) {
                JsonObject novel = free.get(i);
                JsonObject b = new JsonObject();
                b.addProperty("bookId", novel.get("bookId").getAsString());
                b.addProperty("bookCover", Catalog.img(call, Catalog.cover(novel)));
                b.addProperty("bookName", novel.get("bookName").getAsString());
                b.addProperty("author", catalog.author(novel).get("name").getAsString());
                b.addProperty("introduction", novel.get("intro").getAsString());
                b.addProperty("categoryName", catalog.category(novel).get("name").getAsString());
                b.addProperty("pindaoId", catalog.category(novel).get("pdId").getAsInt());
                list.add(b);
            }
            JsonObject o = new JsonObject();
            o.addProperty("pageNo", pageNo);
            o.addProperty("pages", Math.max(1, (free.size() + pageSize - 1) / pageSize));
            o.add("dataList", list);
            return envelope(o);
        });

        // 书籍详情
        server.on("/book/bookDetail", call -> {
            JsonObject novel = catalog.novel(call.param("bookid"));
            if (novel == null) {
                return StubServer.failure("0001", "书籍不存在");
            }
            JsonObject last = catalog.lastChapter(novel);
            String author = catalog.author(novel).get("name").getAsString();
            int price = Catalog.price(novel, "isTJ");
            String unit = novel.get("payType").getAsInt() == 2 ? "书币/本" : "书币/章";
            boolean hasVip = false;
            for (JsonObject c : catalog.chapters(novel)) {
                hasVip |= c.get("vip").getAsInt() != 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("bookID", novel.get("bookId").getAsString());
            o.addProperty("bookName", novel.get("bookName").getAsString());
            o.addProperty("authorName", author);
            o.addProperty("author", author);
            o.addProperty("wordsCount", catalog.words(novel));
            o.addProperty("price", price);
            o.addProperty("priceBefore", novel.get("price").getAsInt());
            o.addProperty("priceText", price == 0 ? "免费" : price + unit);
            o.addProperty("priceBeforeText", price == 0 ? "免费" : novel.get("price").getAsInt() + unit);
            o.addProperty("isTJ", novel.get("isTJ").getAsInt());
            o.addProperty("isXM", novel.get("isXM").getAsInt());
            o.addProperty("isFree", novel.get("isFree").getAsInt());
            o.addProperty("payType", novel.get("payType").getAsInt());
            o.addProperty("domainUrl", call.root + "/img/");
            o.addProperty("imgUrl", Catalog.cover(novel));
            o.addProperty("openVip", hasVip ? "1" : "0");
            o.addProperty("introduction", novel.get("intro").getAsString());
            o.addProperty("bookStatue", novel.get("status").getAsString());
            o.addProperty("updateDate", last.get("date").getAsString());
            o.addProperty("updateDateText", last.get("date").getAsString().substring(0, 10));
            o.addProperty("lastUpdateChapterDate", last.get("date").getAsString());
            o.addProperty("lastUpdateChapterId", last.get("id").getAsInt());
            o.addProperty("lastUpdateChapterName", last.get("name").getAsString());
            o.addProperty("createDate", novel.get("createDate").getAsString());
            o.addProperty("sameBookId", novel.get("sameBookId").getAsString());
            JsonObject same = catalog.audiobook(novel.get("sameBookId").getAsString());
            o.addProperty("sameBookName", same == null ? "" : same.get("bookName").getAsString());
            return envelope(o);
        });

        // 作者的其他书
        server.on("/book/authorRelatedBooks", call -> {
            JsonObject novel = catalog.novel(call.param("bookid"));
            JsonArray list = new JsonArray();
            for (JsonObject other : catalog.novels()) {
                if (novel != null && other != novel && other.get("authorId").equals(novel.get("authorId"))) {
                    list.add(otherBook(call, catalog, other));
                }
            }
            return envelope(list);
        });

        // 看过本书的人还看过：其他书（同频道的在前），至多 count 本；每问一次（换一换）轮到该用户此书的下一组
        server.on("/book/seeBooksPageFooting", call -> {
            JsonObject novel = catalog.novel(call.param("bookid"));
            JsonArray pool = new JsonArray();
            if (novel != null) {
                List<JsonObject> others = catalog.novels();
                others.remove(novel);
                others.sort(Comparator.comparing(other ->
                        !catalog.category(other).get("pdId").equals(catalog.category(novel).get("pdId"))));
                others.forEach(other -> pool.add(other.get("bookId")));
            }
            String key = call.param("uid") + ":book:" + call.param("bookid");
            int turn = store.boardTurns.getOrDefault(key, 0);
            store.boardTurns.put(key, turn + 1);
            JsonArray list = new JsonArray();
            for (String id : Catalog.rotate(pool, call.intParam("count", 4), turn)) {
                list.add(otherBook(call, catalog, catalog.novel(id)));
            }
            return envelope(list);
        });

        // 目录：卷与章，isVIP 为收费章
        server.on("/book/getCatalogAndBook", call -> {
            JsonObject novel = catalog.novel(call.param("bookid"));
            if (novel == null) {
                return StubServer.failure("0001", "书籍不存在");
            }
            JsonArray volumes = new JsonArray();
            for (JsonElement v : novel.getAsJsonArray("volumes")) {
                JsonArray chapters = new JsonArray();
                for (JsonElement c : v.getAsJsonObject().getAsJsonArray("chapters")) {
                    JsonObject ch = new JsonObject();
                    ch.addProperty("id", c.getAsJsonObject().get("id").getAsInt());
                    ch.addProperty("name", c.getAsJsonObject().get("name").getAsString());
                    ch.addProperty("isVIP", c.getAsJsonObject().get("vip").getAsInt());
                    chapters.add(ch);
                }
                JsonObject volume = new JsonObject();
                volume.addProperty("name", v.getAsJsonObject().get("name").getAsString());
                volume.add("chapter", chapters);
                volumes.add(volume);
            }
            JsonObject o = new JsonObject();
            o.add("bookData", volumes);
            return envelope(o);
        });

        // 已购章节：result[]{chapterID,isPay}；下载服务另读 chapters（可下载的：免费章与已购章）与 ntime
        server.on("/book/getBookPayedChatper", call -> {
            JsonObject novel = catalog.novel(call.param("bookid"));
            if (novel == null) {
                return StubServer.failure("0001", "书籍不存在");
            }
            JsonArray result = new JsonArray();
            JsonArray ids = new JsonArray();
            for (JsonObject c : catalog.chapters(novel)) {
                boolean bought = catalog.bought(call, novel.get("bookId").getAsString(), c.get("id").getAsString());
                if (bought) {
                    JsonObject p = new JsonObject();
                    p.addProperty("chapterID", c.get("id").getAsInt());
                    p.addProperty("isPay", 1);
                    result.add(p);
                }
                if (bought || c.get("vip").getAsInt() == 0) {
                    JsonArray one = new JsonArray();
                    one.add(c.get("id").getAsLong());
                    ids.add(one);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("retCode", "0000");
            o.addProperty("retInfo", "成功");
            o.add("result", result);
            o.add("chapters", ids);
            o.addProperty("ntime", String.valueOf(catalog.ntime(novel)));
            return StubServer.json(o);
        });

        // 整本是否已购：收费章全部买过
        server.on("/payed/bookispay", call -> {
            JsonObject novel = catalog.novel(call.param("bookid"));
            boolean all = novel != null;
            for (JsonObject c : novel == null ? new ArrayList<JsonObject>() : catalog.chapters(novel)) {
                all &= c.get("vip").getAsInt() == 0
                        || catalog.bought(call, novel.get("bookId").getAsString(), c.get("id").getAsString());
            }
            JsonObject o = new JsonObject();
            o.addProperty("state", all ? 1 : 0);
            return envelope(o);
        });

        // 自动购买开关：每个用户每本书一个
        server.on("/book/getAutoBuyByClient", call ->
                envelope(store.autoBuy.contains(call.param("uid") + ":" + call.param("bookid")) ? 1 : 0));
        server.on("/book/updateAutoBuyByClient", call -> {
            String key = call.param("uid") + ":" + call.param("bookid");
            if ("1".equals(call.param("flag"))) {
                store.autoBuy.add(key);
            } else {
                store.autoBuy.remove(key);
            }
            return StubServer.json(ok("设置成功"));
        });

        // 阅读器目录：chapterStatus 1 免费，4 已购/会员，0 未购收费章
        server.on("/book/getBookChatperByUser", call -> {
            JsonObject novel = catalog.novel(call.param("bookid"));
            if (novel == null) {
                return StubServer.failure("0001", "书籍不存在");
            }
            JsonArray volumes = new JsonArray();
            int count = 0;
            for (JsonElement v : novel.getAsJsonArray("volumes")) {
                JsonArray chapters = new JsonArray();
                for (JsonElement e : v.getAsJsonObject().getAsJsonArray("chapters")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject ch = new JsonObject();
                    ch.addProperty("id", c.get("id").getAsString());
                    ch.addProperty("name", c.get("name").getAsString());
                    ch.addProperty("chapterStatus", state(call, catalog, novel, c));
                    ch.addProperty("t", 0);
                    chapters.add(ch);
                    count++;
                }
                JsonObject volume = new JsonObject();
                volume.addProperty("id", v.getAsJsonObject().get("id").getAsLong());
                volume.addProperty("name", v.getAsJsonObject().get("name").getAsString());
                volume.add("chapterByUser", chapters);
                volumes.add(volume);
            }
            JsonObject result = new JsonObject();
            result.addProperty("bookID", novel.get("bookId").getAsString());
            result.addProperty("chapterCount", count);
            result.add("bookData", volumes);
            JsonObject o = new JsonObject();
            o.addProperty("retCode", "0000");
            o.addProperty("retInfo", "成功");
            o.addProperty("ntime", String.valueOf(catalog.ntime(novel)));
            o.add("result", result);
            return StubServer.json(o);
        });

        // 章节内容（二进制，大端）：int err；err 0 时 int count, limitTime, number(余额), payType, price，
        // 每章 long id, long len, int state, int discount, long price, byte[len]；state 0 = 未购，只给试读段
        server.on("/book/content", call -> {
            JsonObject novel = catalog.novel(call.param("bid"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            if (novel == null || call.param("chapterIds") == null) {
                byte[] msg = "书籍不存在".getBytes(StandardCharsets.UTF_8);
                out.writeInt(-1);
                out.writeLong(msg.length);
                out.write(msg);
                return StubServer.bytes("application/octet-stream", bytes.toByteArray());
            }
            List<JsonObject> chapters = new ArrayList<>();
            for (String id : call.param("chapterIds").split(",")) {
                JsonObject c = catalog.chapter(novel, id.trim());
                if (c != null) {
                    chapters.add(c);
                }
            }
            JsonObject user = store.user(call);
            out.writeInt(0);
            out.writeInt(chapters.size());
            out.writeInt(0);
            out.writeInt(user == null ? 0 : user.get("amount").getAsInt());
            out.writeInt(novel.get("payType").getAsInt());
            out.writeInt(Catalog.price(novel, "isTJ"));
            for (JsonObject c : chapters) {
                int state = state(call, catalog, novel, c);
                String text = c.get("name").getAsString() + "\n" + (state == 0
                        ? "　　" + c.getAsJsonArray("text").get(0).getAsString() + "\n" : Catalog.text(c));
                byte[] content = text.getBytes(StandardCharsets.UTF_8);
                out.writeLong(c.get("id").getAsLong());
                out.writeLong(content.length);
                out.writeInt(state);
                out.writeInt(0);// discount 位：本章 VIP 价，VIP 读全部章节不付费（Catalog.canRead）
                out.writeLong(c.get("vip").getAsInt() == 0 ? 0 : Catalog.price(novel, "isTJ"));
                out.write(content);
            }
            return StubServer.bytes("application/octet-stream", bytes.toByteArray());
        });

        // 书架同步：ids=[[bookId,ntime|-1],...] → 每本书的新章节数；未知书 status -1
        StubServer.Endpoint checkBookState = call -> {
            JsonArray result = new JsonArray();
            Matcher m = Pattern.compile("\\[\\s*(\\w+)\\s*,\\s*(-?\\d+)\\s*]").matcher(String.valueOf(call.param("ids")));
            while (m.find()) {
                JsonObject novel = catalog.novel(m.group(1));
                JsonObject r = new JsonObject();
                r.addProperty("bid", m.group(1));
                if (novel == null) {
                    r.addProperty("status", -1);
                    r.addProperty("ntime", m.group(2));
                    r.addProperty("newCount", 0);
                } else {
                    long known = Long.parseLong(m.group(2));
                    int fresh = 0;
                    for (JsonObject c : catalog.chapters(novel)) {
                        if (known >= 0 && Catalog.millis(c.get("date").getAsString()) > known) {
                            fresh++;
                        }
                    }
                    r.addProperty("status", fresh > 0 ? 1 : 0);
                    r.addProperty("ntime", String.valueOf(catalog.ntime(novel)));
                    r.addProperty("newCount", fresh);
                }
                result.add(r);
            }
            return envelope(result);
        };
        server.on("/bookcase/checkBookState", checkBookState);
        server.on("/interface/checkBookState", checkBookState);

        // 书架顶部推荐
        server.on("/bookcase/recommendList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.array("shelfRecommend")) {
                JsonObject novel = catalog.novel(e.getAsJsonObject().get("bookId").getAsString());
                JsonObject b = new JsonObject();
                b.addProperty("location", e.getAsJsonObject().get("location").getAsInt());
                b.addProperty("bookId", novel.get("bookId").getAsString());
                b.addProperty("bookName", novel.get("bookName").getAsString());
                b.addProperty("bookImg", Catalog.img(call, Catalog.cover(novel)));
                list.add(b);
            }
            JsonObject o = new JsonObject();
            o.add("bookRecommendList", list);
            return envelope(o);
        });

        // 加书架任务：记下该用户已完成（任务页的新手任务按它计算，奖励在那里领取）
        MineEndpoints.user(server, "/bookcase/addBookcaseTask", (call, user) -> {
            if (store.state(user).has("shelfTask")) {
                return StubServer.failure("0001", "加书架任务已完成");
            }
            store.state(user).addProperty("shelfTask", store.today().toString());
            return StubServer.json(ok("已完成加书架任务"));
        });
    }

    /** 1 free chapter, 4 bought or VIP, 0 not bought. */
    private static int state(StubServer.Call call, Catalog catalog, JsonObject novel, JsonObject chapter) {
        if (chapter.get("vip").getAsInt() == 0 || novel.get("isFree").getAsInt() == 1) {
            return 1;
        }
        return catalog.canRead(call, novel, chapter) ? 4 : 0;
    }

    private static JsonObject otherBook(StubServer.Call call, Catalog catalog, JsonObject novel) {
        JsonObject b = new JsonObject();
        b.addProperty("bookid", novel.get("bookId").getAsString());
        b.addProperty("domainUrl", call.root + "/img/");
        b.addProperty("imgUrl", Catalog.cover(novel));
        b.addProperty("bookName", novel.get("bookName").getAsString());
        b.addProperty("introduction", novel.get("intro").getAsString());
        b.addProperty("authorName", catalog.author(novel).get("name").getAsString());
        b.addProperty("secName", catalog.category(novel).get("name").getAsString());
        b.addProperty("pindao", catalog.category(novel).get("pdId").getAsInt());
        return b;
    }

    private static JsonObject ok(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", "0000");
        o.addProperty("retInfo", info);
        return o;
    }
}
