// Lookups over the shipped books (novels.json, audiobooks.json, authors.json, categories.json) and what the
// asking user may read of them (free chapter, free book, VIP flag, bought chapters).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Catalog {

    private final Store store;

    Catalog(Store store) {
        this.store = store;
    }

    JsonObject novel(String bookId) {
        return find("novels", "bookId", bookId);
    }

    JsonObject audiobook(String bookId) {
        return find("audiobooks", "bookId", bookId);
    }

    JsonObject author(JsonObject novel) {
        return find("authors", "id", novel.get("authorId").getAsString());
    }

    JsonObject category(JsonObject novel) {
        return find("categories", "id", novel.get("categoryId").getAsString());
    }

    List<JsonObject> novels() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("novels")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The chapters of a novel in reading order, over all volumes. */
    List<JsonObject> chapters(JsonObject novel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement v : novel.getAsJsonArray("volumes")) {
            for (JsonElement c : v.getAsJsonObject().getAsJsonArray("chapters")) {
                list.add(c.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject chapter(JsonObject novel, String chapterId) {
        for (JsonObject c : chapters(novel)) {
            if (c.get("id").getAsString().equals(chapterId)) {
                return c;
            }
        }
        return null;
    }

    JsonObject audioChapter(JsonObject audiobook, String chapterId) {
        for (JsonElement c : audiobook.getAsJsonArray("chapters")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(chapterId)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject chapter) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement p : chapter.getAsJsonArray("text")) {
            sb.append("　　").append(p.getAsString()).append("\n");
        }
        return sb.toString();
    }

    int words(JsonObject novel) {
        int n = 0;
        for (JsonObject c : chapters(novel)) {
            n += text(c).trim().length();
        }
        return n;
    }

    JsonObject lastChapter(JsonObject novel) {
        List<JsonObject> list = chapters(novel);
        return list.get(list.size() - 1);
    }

    /** Update time of the newest chapter, in epoch milliseconds (the shelf's "ntime"). */
    long ntime(JsonObject novel) {
        return millis(lastChapter(novel).get("date").getAsString());
    }

    static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException(date);
        }
    }

    boolean isVip(StubServer.Call call) {
        JsonObject user = store.user(call);
        return user != null && "1".equals(user.get("vipFlag").getAsString());
    }

    boolean bought(StubServer.Call call, String bookId, String chapterId) {
        JsonObject user = store.user(call);
        return user != null && store.boughtChapters.getOrDefault(user.get("id").getAsString(),
                Collections.<String>emptySet()).contains(bookId + ":" + chapterId);
    }

    /** A novel chapter is readable when it is free, the book is free, the user is VIP or bought it. */
    boolean canRead(StubServer.Call call, JsonObject novel, JsonObject chapter) {
        return chapter.get("vip").getAsInt() == 0 || novel.get("isFree").getAsInt() == 1 || isVip(call)
                || bought(call, novel.get("bookId").getAsString(), chapter.get("id").getAsString());
    }

    /** An audio chapter: 0 free (or the book is limited-free), 1 bought (or VIP), 2 to pay. */
    int payStatus(StubServer.Call call, JsonObject audiobook, JsonObject chapter) {
        if (chapter.get("free").getAsInt() == 1 || audiobook.get("isLimitFree").getAsInt() == 1) {
            return 0;
        }
        return isVip(call) || bought(call, audiobook.get("bookId").getAsString(), chapter.get("id").getAsString())
                ? 1 : 2;
    }

    /** price, or specialPrice while the special flag (a novel's isTJ, an audiobook's isSpecial) is 1. */
    static int price(JsonObject book, String special) {
        return (book.get(special).getAsInt() == 1 ? book.get("specialPrice") : book.get("price")).getAsInt();
    }

    static String img(StubServer.Call call, String name) {
        return call.root + "/img/" + name;
    }

    static String cover(JsonObject book) {
        return "cover_" + book.get("bookId").getAsString() + ".png";
    }

    /** Links in the data are server paths; answers carry full URLs. */
    static String link(StubServer.Call call, String path) {
        return path.startsWith("/") ? call.root + path : path;
    }

    /** n items of a pool, starting at turn * n (wrapping), for boards that swap their books. */
    static List<String> rotate(JsonArray pool, int n, int turn) {
        List<String> list = new ArrayList<>();
        int size = pool.size();
        n = Math.min(n, size);
        for (int i = 0; i < n; i++) {
            list.add(pool.get((turn * n + i) % size).getAsString());
        }
        return list;
    }

    private JsonObject find(String section, String key, String value) {
        for (JsonElement e : store.array(section)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }
}
