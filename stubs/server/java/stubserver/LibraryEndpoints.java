// The stand-in server's answers for the book library: category lists per channel (categories.json), ranking boards
// and their books (library.json boards over novels.json), a channel's rank list for the shelf header, and a category's
// books filtered by word count and sorted as the chosen search type says (library.json wordCounts, searchTypes).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.envelope;

class LibraryEndpoints {

    private static final String[] CHANNEL_LISTS = {"manList", "womanList", "publicationList"};

    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 书库分类：每个频道（pdId 1 男生，2 女生，3 出版）的二级分类
        server.on("/booktype/getSKList", call -> {
            JsonObject result = new JsonObject();
            for (int pd = 1; pd <= CHANNEL_LISTS.length; pd++) {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.array("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("pdId").getAsInt() == pd) {
                        JsonObject item = new JsonObject();
                        item.addProperty("index", c.get("id").getAsInt());
                        item.addProperty("indexName", c.get("name").getAsString());
                        item.addProperty("attachTo", pd);
                        item.addProperty("imgUrl", Catalog.img(call, "category_" + c.get("id").getAsString() + ".png"));
                        list.add(item);
                    }
                }
                result.add(CHANNEL_LISTS[pd - 1], list);
            }
            return envelope(result);
        });

        // 排行榜：member 所指榜单的书（该频道的书按榜单规则排序，分页），附三个频道的榜单列表
        server.on("/bookranking/getRankingList", call -> {
            JsonObject board = null;
            JsonObject result = new JsonObject();
            List<JsonArray> channels = new ArrayList<>();
            for (int pd = 1; pd <= CHANNEL_LISTS.length; pd++) {
                channels.add(new JsonArray());
            }
            for (JsonElement e : store.object("library").getAsJsonArray("boards")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject main = new JsonObject();
                main.addProperty("member", b.get("member").getAsString());
                main.addProperty("memberName", b.get("memberName").getAsString());
                channels.get(b.get("pdId").getAsInt() - 1).add(main);
                if (b.get("member").getAsString().equals(call.param("member"))) {
                    board = b;
                }
            }
            List<JsonObject> books = new ArrayList<>();
            if (board != null) {
                for (JsonObject novel : catalog.novels()) {
                    if (catalog.category(novel).get("pdId").getAsInt() == board.get("pdId").getAsInt()) {
                        books.add(novel);
                    }
                }
                books.sort(order(catalog, board.get("sort").getAsString()));
            }
            int pageNo = Math.max(1, call.intParam("pageNo", 1));
            int pageSize = Math.max(1, call.intParam("pageSize", 20));
            result.addProperty("chosenMember", board == null ? 0 : board.get("member").getAsInt());
            result.addProperty("pageNo", pageNo);
            result.addProperty("pageSize", pageSize);
            result.add("rankingList", page(call, catalog, books, pageNo, pageSize, false));
            for (int pd = 1; pd <= CHANNEL_LISTS.length; pd++) {
                result.add(CHANNEL_LISTS[pd - 1], channels.get(pd - 1));
            }
            return envelope(result);
        });

        // 书架头部的排行（rankCode 为频道 pdId）：该频道的书按上架时间排序，{code:"0", data[]}；没有此频道 code "1"
        server.on("/interface/queryRankList", call -> {
            JsonArray data = new JsonArray();
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject novel : catalog.novels()) {
                if (String.valueOf(catalog.category(novel).get("pdId").getAsInt()).equals(call.param("rankCode"))) {
                    books.add(novel);
                }
            }
            books.sort(order(catalog, "createDate"));
            for (JsonObject novel : books) {
                JsonObject b = new JsonObject();
                b.addProperty("bookId", novel.get("bookId").getAsString());
                b.addProperty("bookName", novel.get("bookName").getAsString());
                b.addProperty("bookImg", Catalog.img(call, Catalog.cover(novel)));
                data.add(b);
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", books.isEmpty() ? "1" : "0");
            result.add("data", data);
            return StubServer.json(result);
        });

        // 分类书单：categorySec 分类的书，按字数档筛选、按 searchType 排序，分页；附筛选项及选中状态
        server.on("/booktype/getSKBookInfoList", call -> {
            JsonObject category = null;
            for (JsonElement e : store.array("categories")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(call.param("categorySec"))) {
                    category = e.getAsJsonObject();
                }
            }
            if (category == null) {
                return StubServer.failure("0001", "分类不存在");
            }
            JsonObject library = store.object("library");
            JsonObject wordCount = library.getAsJsonArray("wordCounts").get(0).getAsJsonObject();
            JsonArray wordCountList = new JsonArray();
            for (JsonElement e : library.getAsJsonArray("wordCounts")) {
                JsonObject w = e.getAsJsonObject();
                boolean chosen = w.get("wordCountValue").getAsString().equals(call.param("chooseWordCount"));
                wordCount = chosen ? w : wordCount;
                JsonObject item = new JsonObject();
                item.addProperty("wordCountName", w.get("wordCountName").getAsString());
                item.addProperty("wordCountValue", w.get("wordCountValue").getAsString());
                item.addProperty("chosen", chosen ? 1 : 0);
                wordCountList.add(item);
            }
            JsonObject searchType = library.getAsJsonArray("searchTypes").get(0).getAsJsonObject();
            JsonArray searchList = new JsonArray();
            for (JsonElement e : library.getAsJsonArray("searchTypes")) {
                JsonObject s = e.getAsJsonObject();
                boolean chosen = s.get("searchValue").getAsString().equals(call.param("searchType"));
                searchType = chosen ? s : searchType;
                JsonObject item = new JsonObject();
                item.addProperty("index", s.get("searchValue").getAsString());
                item.addProperty("searchName", s.get("searchName").getAsString());
                item.addProperty("searchValue", s.get("searchValue").getAsInt());
                item.addProperty("chosen", chosen ? 1 : 0);
                searchList.add(item);
            }
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject novel : catalog.novels()) {
                int words = catalog.words(novel);
                if (novel.get("categoryId").equals(category.get("id"))
                        && words >= wordCount.get("min").getAsInt() && words <= wordCount.get("max").getAsInt()) {
                    books.add(novel);
                }
            }
            books.sort(order(catalog, searchType.get("sort").getAsString()));
            JsonObject params = new JsonObject();
            params.add("categoryThrList", new JsonArray());
            params.add("searchList", searchList);
            params.add("wordCountList", wordCountList);
            JsonObject result = new JsonObject();
            result.add("params", params);
            result.add("bookV3InfoList", page(call, catalog, books, Math.max(1, call.intParam("pageNo", 1)),
                    Math.max(1, call.intParam("pageSize", 20)), true));
            return envelope(result);
        });
    }

    /** "createDate": newest first; "words": longest first. */
    private static Comparator<JsonObject> order(Catalog catalog, String sort) {
        if ("words".equals(sort)) {
            return Comparator.comparingInt((JsonObject n) -> catalog.words(n)).reversed();
        }
        return Comparator.comparing((JsonObject n) -> n.get("createDate").getAsString()).reversed();
    }

    private static JsonArray page(StubServer.Call call, Catalog catalog, List<JsonObject> books, int pageNo,
                                  int pageSize, boolean withWords) {
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(books.size(), pageNo * pageSize); i++) {
            JsonObject novel = books.get(i);
            JsonObject b = new JsonObject();
            b.addProperty("bookId", novel.get("bookId").getAsString());
            b.addProperty("bookName", novel.get("bookName").getAsString());
            b.addProperty("remark", novel.get("intro").getAsString());
            b.addProperty("author", catalog.author(novel).get("name").getAsString());
            b.addProperty("imgUrl", Catalog.img(call, Catalog.cover(novel)));
            b.addProperty("categorySecName", catalog.category(novel).get("name").getAsString());
            if (withWords) {
                b.addProperty("wordCount", catalog.words(novel));
            }
            list.add(b);
        }
        return list;
    }
}
