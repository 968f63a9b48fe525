// The stand-in server's answers for the audiobook tab: home sections (voiceHome.json), board swap, a board's "more"
// pages, audio categories (audioCategories.json) and their books, audiobook detail with its "still listening" list,
// chapter lists with each chapter's pay state for the asking user, discounts, chapter status and the chapter audio
// (a short generated WAV, given only for chapters the user may play).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.json;

class VoiceEndpoints {

    private static final int RATE = 8000;

    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 有声书首页（retCode 为数字 0）
        server.on("/jp/home", call -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : store.object("voiceHome").getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("type", s.get("type").getAsInt());
                item.addProperty("keyId", s.get("keyId").getAsInt());
                if (s.get("type").getAsInt() == 2) {
                    JsonArray banners = new JsonArray();
                    for (JsonElement b : s.getAsJsonArray("banners")) {
                        JsonObject banner = new JsonObject();
                        banner.addProperty("imgUrl", Catalog.img(call, b.getAsJsonObject().get("imgUrl").getAsString()));
                        banner.addProperty("url", Catalog.link(call, b.getAsJsonObject().get("url").getAsString()));
                        banner.addProperty("name", b.getAsJsonObject().get("name").getAsString());
                        banners.add(banner);
                    }
                    JsonObject position = new JsonObject();
                    position.addProperty("type", 5);
                    position.addProperty("name", s.get("name").getAsString());
                    position.add("jpBanners", banners);
                    item.add("jpBannerPosition", position);
                } else {
                    item.add("jpBangdan", bangdan(call, catalog, s, 0));
                }
                result.add(item);
            }
            JsonObject o = new JsonObject();
            o.addProperty("retCode", 0);
            o.addProperty("retInfo", "成功");
            o.add("result", result);
            return json(o);
        });

        // 有声书书单换一换：下一组书
        server.on("/jp/bangdanRandomBooks", call -> {
            for (JsonElement e : store.object("voiceHome").getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("keyId").getAsString().equals(call.param("keyId")) && s.has("books")) {
                    return envelope(bangdan(call, catalog, s, call.intParam("currentRandomkey", 0) + 1));
                }
            }
            return StubServer.failure("0001", "书单不存在");
        });

        // 书单“更多”：书单的全部书，分页
        server.on("/jp/bangdanMoreBooksByPaging", call -> {
            for (JsonElement e : store.object("voiceHome").getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("keyId").getAsString().equals(call.param("keyId"))
                        && s.get("type").getAsString().equals(call.param("type")) && s.has("books")) {
                    List<JsonElement> books = new ArrayList<>();
                    for (JsonElement id : s.getAsJsonArray("books")) {
                        books.add(book(call, catalog, id.getAsString()));
                    }
                    return envelope(page(call, books, 30, "dataList"));
                }
            }
            return StubServer.failure("0001", "书单不存在");
        });

        // 有声书分类：parentId 下的分类
        server.on("/category/getAudioCategoryList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.array("audioCategories")) {
                if (e.getAsJsonObject().get("parentId").getAsString().equals(call.param("parentId"))) {
                    list.add(e);
                }
            }
            return envelope(list);
        });

        // 分类下的有声书（在架的），分页
        server.on("/category/getAudioCategoryBookList", call -> {
            List<JsonElement> books = new ArrayList<>();
            for (JsonElement e : store.array("audiobooks")) {
                JsonObject book = e.getAsJsonObject();
                if (book.get("categoryId").getAsString().equals(call.param("categoryId")) && book.get("status").getAsInt() == 1) {
                    JsonObject b = new JsonObject();
                    b.addProperty("bookId", book.get("bookId").getAsString());
                    b.addProperty("title", book.get("bookName").getAsString());
                    b.addProperty("imgUrl", Catalog.img(call, Catalog.cover(book)));
                    b.addProperty("introduction", book.get("intro").getAsString());
                    b.addProperty("lecturer", book.get("lecturer").getAsString());
                    b.addProperty("categoryName", book.get("categoryName").getAsString());
                    b.addProperty("audioStatus", book.get("bookStatus").getAsInt());
                    b.addProperty("isLimitFree", book.get("isLimitFree").getAsInt());
                    b.addProperty("isSpecial", book.get("isSpecial").getAsInt());
                    books.add(b);
                }
            }
            return envelope(page(call, books, 20, "audioBookList"));
        });

        // 有声书详情
        server.on("/audio/bookDetail", call -> {
            JsonObject book = catalog.audiobook(call.param("bookId"));
            if (book == null) {
                return StubServer.failure("0001", "书籍不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("bookId", book.get("bookId").getAsString());
            o.addProperty("bookName", book.get("bookName").getAsString());
            o.addProperty("lecturer", book.get("lecturer").getAsString());
            o.addProperty("authorName", book.get("authorName").getAsString());
            o.addProperty("imgUrl", Catalog.img(call, Catalog.cover(book)));
            o.addProperty("categoryId", book.get("categoryId").getAsInt());
            o.addProperty("introduction", book.get("intro").getAsString());
            o.addProperty("price", book.get("price").getAsInt());
            o.addProperty("specialPrice", book.get("specialPrice").getAsInt());
            o.addProperty("isSpecial", book.get("isSpecial").getAsInt());
            o.addProperty("payType", book.has("payType") ? book.get("payType").getAsInt() : 1);
            o.addProperty("bookStatus", book.get("bookStatus").getAsInt());
            o.addProperty("bookStatusName", book.get("bookStatus").getAsInt() == 2 ? "已完结" : "连载中");
            boolean paid = true;// 整本已购：每个收费节目都已买下
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                paid &= c.getAsJsonObject().get("free").getAsInt() == 1
                        || catalog.bought(call, book.get("bookId").getAsString(), c.getAsJsonObject().get("id").getAsString());
            }
            o.addProperty("isPay", paid ? 1 : 0);
            o.addProperty("isLimitFree", book.get("isLimitFree").getAsInt());
            o.addProperty("limitFreeEndDesc", book.get("limitFreeEndDesc").getAsString());
            o.addProperty("sameBookId", book.get("sameBookId").getAsString());
            o.addProperty("status", book.get("status").getAsInt());
            o.addProperty("priceText", priceText(book.get("price").getAsInt()));
            o.addProperty("specialPriceText", priceText(book.get("specialPrice").getAsInt()));
            return envelope(o);
        });

        // 听过这本的人还在听：其他在架的有声书，同分类的在前
        server.on("/audio/stillListening", call -> {
            JsonArray same = new JsonArray();
            JsonArray others = new JsonArray();
            for (JsonElement e : store.array("audiobooks")) {
                JsonObject book = e.getAsJsonObject();
                if (!book.get("bookId").getAsString().equals(call.param("bookId")) && book.get("status").getAsInt() == 1) {
                    JsonObject b = new JsonObject();
                    b.addProperty("bookId", book.get("bookId").getAsString());
                    b.addProperty("bookName", book.get("bookName").getAsString());
                    b.addProperty("imgUrl", Catalog.img(call, Catalog.cover(book)));
                    b.addProperty("lecturer", book.get("lecturer").getAsString());
                    b.addProperty("introduction", book.get("intro").getAsString());
                    b.addProperty("isLimitFree", book.get("isLimitFree").getAsInt());
                    b.addProperty("isSpecial", book.get("isSpecial").getAsInt());
                    (book.get("categoryId").getAsString().equals(call.param("categoryId")) ? same : others).add(b);
                }
            }
            same.addAll(others);
            return envelope(same);
        });

        // 全部节目
        server.on("/audio/chapterListAll", call -> {
            JsonObject book = catalog.audiobook(call.param("bookId"));
            if (book == null) {
                return StubServer.failure("0001", "书籍不存在");
            }
            return envelope(chapters(call, catalog, book));
        });

        // 节目分页
        server.on("/audio/chapterListPage", call -> {
            JsonObject book = catalog.audiobook(call.param("bookId"));
            if (book == null) {
                return StubServer.failure("0001", "书籍不存在");
            }
            List<JsonElement> all = new ArrayList<>();
            chapters(call, catalog, book).forEach(all::add);
            return envelope(page(call, all, 20, "dataList"));
        });

        // 批量购买折扣
        server.on("/audio/getDiscount", call -> envelope(store.array("discounts")));

        // 节目状态：4 免费，1 已购（或会员），2 需付费
        server.on("/chapter/getStatus", call -> {
            JsonObject book = catalog.audiobook(call.param("bookId"));
            JsonObject chapter = book == null ? null : catalog.audioChapter(book, call.param("chapterId"));
            if (chapter == null) {
                return StubServer.failure("0001", "节目不存在");
            }
            int pay = catalog.payStatus(call, book, chapter);
            return envelope(pay == 0 ? 4 : pay);
        });

        // 节目音频 /audio/file/{bookId}/{chapterId}.wav：免费、已购或会员才给
        server.onPrefix("/audio/file/", call -> {
            String[] parts = call.path.substring("/audio/file/".length()).replace(".wav", "").split("/");
            JsonObject book = catalog.audiobook(parts[0]);
            JsonObject chapter = book == null || parts.length < 2 ? null : catalog.audioChapter(book, parts[1]);
            if (chapter == null) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no audio");
            }
            if (catalog.payStatus(call, book, chapter) == 2) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.FORBIDDEN, "text/plain", "not paid");
            }
            return StubServer.bytes("audio/wav", wav(chapter.get("seconds").getAsInt(),
                    440 + (chapter.get("id").getAsInt() % 10) * 40));
        });
    }

    /** A board of the audiobook home (VoiceJpBangdan), its books rotated by the random key. */
    private static JsonObject bangdan(StubServer.Call call, Catalog catalog, JsonObject s, int key) {
        JsonArray books = new JsonArray();
        StringBuilder ids = new StringBuilder();
        for (String id : Catalog.rotate(s.getAsJsonArray("books"), s.get("show").getAsInt(), key)) {
            books.add(book(call, catalog, id));
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.get("keyId").getAsInt());
        o.addProperty("name", s.get("name").getAsString());
        o.addProperty("bangStyle", s.get("bangStyle").getAsInt());
        o.addProperty("moreFlag", s.get("moreFlag").getAsInt());
        o.addProperty("moreContent", s.get("moreContent").getAsString());
        o.addProperty("currentRandomkey", key);
        o.addProperty("showIconFlag", s.get("showIconFlag").getAsInt());
        o.addProperty("showNameFlag", 1);
        o.addProperty("bookNum", books.size());
        o.addProperty("bookIds", ids.toString());
        o.addProperty("bookType", 1);
        o.add("jpBangdanBook", books);
        return o;
    }

    /** A book of a board (VoiceJpBangdanBookBean). */
    private static JsonObject book(StubServer.Call call, Catalog catalog, String id) {
        JsonObject book = catalog.audiobook(id);
        JsonObject b = new JsonObject();
        b.addProperty("bookId", id);
        b.addProperty("bookName", book.get("bookName").getAsString());
        b.addProperty("imgUrl", Catalog.img(call, Catalog.cover(book)));
        b.addProperty("intro", book.get("intro").getAsString());
        b.addProperty("lecturer", book.get("lecturer").getAsString());
        b.addProperty("categoryName", book.get("categoryName").getAsString());
        b.addProperty("bookStatus", book.get("bookStatus").getAsInt());
        b.addProperty("isLimitFree", book.get("isLimitFree").getAsInt());
        b.addProperty("isSpecial", book.get("isSpecial").getAsInt());
        b.addProperty("priceText", priceText(book.get("price").getAsInt()));
        b.addProperty("specialPriceText", priceText(book.get("specialPrice").getAsInt()));
        return b;
    }

    /** Page pageNo (pageSize items, default size given) of a list: pageNo, pages, total, hasNextPage and the items. */
    private static JsonObject page(StubServer.Call call, List<JsonElement> all, int defaultSize, String listKey) {
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", defaultSize));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            page.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", pageNo);
        o.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        o.addProperty("total", all.size());
        o.addProperty("hasNextPage", pageNo * pageSize < all.size());
        o.add(listKey, page);
        return o;
    }

    /** All chapters of an audiobook with the asking user's pay state (fields of ChapterInfo and ChapterPalyInfo). */
    private static JsonArray chapters(StubServer.Call call, Catalog catalog, JsonObject book) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : book.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            int seconds = c.get("seconds").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("bookId", book.get("bookId").getAsString());
            o.addProperty("title", c.get("title").getAsString());
            o.addProperty("audioTime", seconds);
            o.addProperty("updateDate", c.get("updateDate").getAsString());
            o.addProperty("status", 1);
            o.addProperty("payStatus", catalog.payStatus(call, book, c));
            o.addProperty("price", c.get("free").getAsInt() == 1 ? 0 : book.get("price").getAsInt());
            o.addProperty("index", index++);
            o.addProperty("audioUrl", call.root + "/audio/file/" + book.get("bookId").getAsString() + "/"
                    + c.get("id").getAsString() + ".wav");
            o.addProperty("chapSize", (44 + seconds * RATE * 2) / 1048576.0);
            list.add(o);
        }
        return list;
    }

    private static String priceText(int price) {
        return price == 0 ? "免费" : price + "书币/集";
    }

    /** A mono 16-bit PCM WAV of a sine tone. */
    private static byte[] wav(int seconds, int hz) throws Exception {
        int samples = seconds * RATE;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + samples * 2));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(RATE));
        out.writeInt(Integer.reverseBytes(RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples * 2));
        for (int i = 0; i < samples; i++) {
            out.writeShort(Short.reverseBytes((short) (Math.sin(2 * Math.PI * hz * i / RATE) * 8000)));
        }
        return bytes.toByteArray();
    }
}
