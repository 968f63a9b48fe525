// The stand-in server's search answers: books and audiobooks whose name, author, lecturer or category holds the
// keyword, suggestions, an author's books, the preset word and the hot list, all from the shipped book data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.envelope;

class SearchEndpoints {

    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 图书搜索
        server.on("/search/search", call -> {
            String key = keyword(call);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject book : catalog.novels()) {
                if (matches(key, book.get("bookName"), catalog.author(book).get("name"), catalog.category(book).get("name"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bookId", book.get("bookId").getAsString());
                    o.addProperty("bookName", book.get("bookName").getAsString());
                    o.addProperty("cover", Catalog.img(call, Catalog.cover(book)));
                    o.addProperty("summary", book.get("intro").getAsString());
                    o.addProperty("author", catalog.author(book).get("name").getAsString());
                    o.addProperty("categoryName", catalog.category(book).get("name").getAsString());
                    o.addProperty("words", String.valueOf(catalog.words(book)));
                    o.addProperty("sameBookId", book.get("sameBookId").getAsString());
                    o.addProperty("isFree", book.get("isFree").getAsInt());
                    o.addProperty("isLimitFree", 0);
                    o.addProperty("isSpecial", book.get("isTJ").getAsInt());
                    hits.add(o);
                }
            }
            return envelope(page(call, hits));
        });

        // 有声书搜索
        server.on("/search610/search", call -> {
            String key = keyword(call);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : store.array("audiobooks")) {
                JsonObject book = e.getAsJsonObject();
                if (matches(key, book.get("bookName"), book.get("lecturer"), book.get("authorName"), book.get("categoryName"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bookId", book.get("bookId").getAsString());
                    o.addProperty("bookName", book.get("bookName").getAsString());
                    o.addProperty("imgUrl", Catalog.img(call, Catalog.cover(book)));
                    o.addProperty("introduction", book.get("intro").getAsString());
                    o.addProperty("lecturer", book.get("lecturer").getAsString());
                    o.addProperty("categoryName", book.get("categoryName").getAsString());
                    o.addProperty("authorName", book.get("authorName").getAsString());
                    o.addProperty("sameBookId", book.get("sameBookId").getAsString());
                    o.addProperty("bookStatus", book.get("bookStatus").getAsInt());
                    o.addProperty("isLimitFree", book.get("isLimitFree").getAsInt());
                    o.addProperty("isSpecial", book.get("isSpecial").getAsInt());
                    hits.add(o);
                }
            }
            return envelope(page(call, hits));
        });

        // 联想词：书名 1、作者 2、分类 3、主播 4、有声书 5
        server.on("/search610/associativeWords", call -> {
            String key = keyword(call);
            JsonArray words = new JsonArray();
            for (JsonObject book : catalog.novels()) {
                suggest(words, key, book.get("bookId").getAsString(), book.get("bookName").getAsString(), 1);
            }
            for (JsonElement e : store.array("authors")) {
                suggest(words, key, e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString(), 2);
            }
            for (JsonElement e : store.array("categories")) {
                suggest(words, key, e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString(), 3);
            }
            for (JsonElement e : store.array("audiobooks")) {
                JsonObject book = e.getAsJsonObject();
                suggest(words, key, book.get("bookId").getAsString(), book.get("lecturer").getAsString(), 4);
                suggest(words, key, book.get("bookId").getAsString(), book.get("bookName").getAsString(), 5);
            }
            return envelope(words);
        });

        // 作者的作品
        server.on("/book/getAuthorRelatedBooksList", call -> {
            JsonArray books = new JsonArray();
            for (JsonObject book : catalog.novels()) {
                if (catalog.author(book).get("name").getAsString().equals(call.param("anchorName"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bookid", book.get("bookId").getAsString());
                    o.addProperty("bookName", book.get("bookName").getAsString());
                    o.addProperty("domainUrl", call.root + "/img/");
                    o.addProperty("imgUrl", Catalog.cover(book));
                    o.addProperty("introduction", book.get("intro").getAsString());
                    o.addProperty("authorName", call.param("anchorName"));
                    o.addProperty("secName", catalog.category(book).get("name").getAsString());
                    o.addProperty("wordCount", String.valueOf(catalog.words(book)));
                    o.addProperty("pindao", catalog.category(book).get("pdId").getAsInt());
                    books.add(o);
                }
            }
            return envelope(books);
        });

        // 搜索框预置词：最新上架的书
        server.on("/search/presetWords", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("presetWord", newest(catalog).get(0).get("bookName").getAsString());
            return envelope(o);
        });

        // 热搜榜：按最新章节时间
        server.on("/search/rankingList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject book : newest(catalog)) {
                JsonObject o = new JsonObject();
                o.addProperty("bookId", book.get("bookId").getAsString());
                o.addProperty("bookName", book.get("bookName").getAsString());
                o.addProperty("cover", Catalog.img(call, Catalog.cover(book)));
                o.addProperty("isLimitFree", 0);
                o.addProperty("isSpecial", book.get("isTJ").getAsInt());
                list.add(o);
            }
            return envelope(list);
        });
    }

    private static String keyword(StubServer.Call call) {
        return call.param("keyWord") == null ? "" : call.param("keyWord").trim();
    }

    private static boolean matches(String key, JsonElement... fields) {
        for (JsonElement f : fields) {
            if (!key.isEmpty() && f != null && f.getAsString().contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static void suggest(JsonArray words, String key, String id, String name, int type) {
        if (!key.isEmpty() && name.contains(key)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", name);
            o.addProperty("type", type);
            words.add(o);
        }
    }

    private static List<JsonObject> newest(Catalog catalog) {
        List<JsonObject> list = catalog.novels();
        list.sort(Comparator.comparingLong((JsonObject b) -> catalog.ntime(b)).reversed());
        return list;
    }

    /** One page of hits: {total, pageNo, pages, keyWordType, dataList}. */
    private static JsonObject page(StubServer.Call call, List<JsonObject> hits) {
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int size = Math.max(1, call.intParam("pageSize", 20));
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(hits.size(), pageNo * size); i++) {
            data.add(hits.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", hits.size());
        o.addProperty("pageNo", pageNo);
        o.addProperty("pages", (hits.size() + size - 1) / size);
        o.addProperty("keyWordType", call.param("keyWordType"));
        o.add("dataList", data);
        return o;
    }
}
