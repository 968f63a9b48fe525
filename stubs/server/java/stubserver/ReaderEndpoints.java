// The stand-in server's answers for the reading screen: the user's reading notes (create, update, delete), a book's
// short info, and the reading summary, computed from the chapters the user's reader fetched (/book/content).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fi.iki.elonen.NanoHTTPD;

class ReaderEndpoints {

    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 新建笔记：note_content 为笔记 JSON，返回 note_id
        server.on("/notes!createNote.xhtml", call -> {
            List<JsonObject> notes = notes(store, call);
            if (notes == null) {
                return error("请先登录");
            }
            if (catalog.novel(call.param("bookId")) == null) {
                return error("书籍不存在");
            }
            int id = 1;
            for (List<JsonObject> list : store.notes.values()) {
                for (JsonObject n : list) {
                    id = Math.max(id, n.get("note_id").getAsInt() + 1);
                }
            }
            JsonObject note = new JsonObject();
            note.addProperty("note_id", id);
            note.addProperty("bookId", call.param("bookId"));
            note.add("note", JsonParser.parseString(call.param("note_content")));
            notes.add(note);
            JsonObject o = ok();
            o.addProperty("note_id", id);
            return StubServer.json(o);
        });

        server.on("/notes!updateNote.xhtml", call -> {
            JsonObject note = find(notes(store, call), call.param("noteid"));
            if (note == null) {
                return error("笔记不存在");
            }
            note.add("note", JsonParser.parseString(call.param("note_content")));
            return StubServer.json(ok());
        });

        server.on("/notes!deleteNote.xhtml", call -> {
            List<JsonObject> notes = notes(store, call);
            JsonObject note = find(notes, call.param("noteid"));
            if (note == null) {
                return error("笔记不存在");
            }
            notes.remove(note);
            return StubServer.json(ok());
        });

        // 书籍简介（分享笔记时取书名等）
        server.on("/interface/getBookInfo", call -> {
            JsonObject novel = catalog.novel(call.param("bookId"));
            JsonObject o = new JsonObject();
            if (novel == null) {
                o.addProperty("code", "1");
                return StubServer.json(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("bookId", novel.get("bookId").getAsString());
            data.addProperty("bookName", novel.get("bookName").getAsString());
            data.addProperty("brief", catalog.author(novel).get("name").getAsString());
            data.addProperty("shortbrief", novel.get("intro").getAsString());
            data.addProperty("chapterCount", catalog.chapters(novel).size());
            data.addProperty("cover", Catalog.img(call, Catalog.cover(novel)));
            o.addProperty("code", "0");
            o.add("data", data);
            return StubServer.json(o);
        });

        // 阅历：由用户取过正文的章节算出读过的书、读完的书、阅读天数与小时、各时段占比、类型偏好、超过的用户比例
        server.on("/interface/getUserReadSummary", call -> {
            JsonObject user = store.user(call);
            if (user == null) {
                return error("请先登录");
            }
            List<JsonObject> reads = store.reads.getOrDefault(user.get("id").getAsString(), new ArrayList<>());
            Set<String> books = new HashSet<>();
            Set<String> finished = new HashSet<>();
            Set<String> days = new HashSet<>();
            Set<String> hours = new HashSet<>();
            int[] buckets = new int[12];
            Map<String, Integer> types = new LinkedHashMap<>();
            for (JsonObject read : reads) {
                JsonObject novel = catalog.novel(read.get("bookId").getAsString());
                Date time = new Date(read.get("time").getAsLong());
                books.add(read.get("bookId").getAsString());
                if (catalog.lastChapter(novel).get("id").getAsString().equals(read.get("chapterId").getAsString())) {
                    finished.add(read.get("bookId").getAsString());
                }
                days.add(new SimpleDateFormat("yyyyMMdd").format(time));
                hours.add(new SimpleDateFormat("yyyyMMddHH").format(time));
                buckets[Integer.parseInt(new SimpleDateFormat("H").format(time)) / 2]++;
                types.merge(catalog.category(novel).get("name").getAsString(), 1, Integer::sum);
            }
            int most = 1;
            for (int n : buckets) {
                most = Math.max(most, n);
            }
            JsonArray readTime = new JsonArray();
            for (int i = 0; i < buckets.length; i++) {
                JsonObject bucket = new JsonObject();
                bucket.addProperty("read_time_hour", i * 2);
                bucket.addProperty("avg_time", buckets[i] / (double) most);
                readTime.add(bucket);
            }
            JsonArray readType = new JsonArray();
            for (Map.Entry<String, Integer> e : types.entrySet()) {
                JsonObject type = new JsonObject();
                type.addProperty("type_name", e.getKey());
                type.addProperty("percent", e.getValue() * 100 / reads.size() + "%");
                readType.add(type);
            }
            int fewer = 0;
            for (String uid : store.users.keySet()) {
                fewer += distinctBooks(store.reads.get(uid)) < books.size() ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("read_day", days.size());
            data.addProperty("read_hour", hours.size());
            data.addProperty("readed_books", books.size());
            data.addProperty("readed_over_books", finished.size());
            data.addProperty("total_top_in_percent", fewer * 100 / store.users.size() + "%");
            data.add("read_type_data", readType);
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("comment_count", 0);
            o.addProperty("rate_count", 0);
            o.addProperty("share_book_count", 0);
            o.addProperty("share_note_count", store.notes.getOrDefault(user.get("id").getAsString(), new ArrayList<>()).size());
            o.add("read_time_data", readTime);
            o.add("data", data);
            return StubServer.json(o);
        });
    }

    /** The reader fetched these chapters' text for the user. */
    static void recordReads(Store store, JsonObject user, JsonObject novel, List<JsonObject> chapters) {
        if (user == null) {
            return;
        }
        List<JsonObject> reads = store.reads.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<>());
        for (JsonObject chapter : chapters) {
            JsonObject read = new JsonObject();
            read.addProperty("bookId", novel.get("bookId").getAsString());
            read.addProperty("chapterId", chapter.get("id").getAsString());
            read.addProperty("time", System.currentTimeMillis());
            reads.add(read);
        }
    }

    private static int distinctBooks(List<JsonObject> reads) {
        Set<String> books = new HashSet<>();
        for (JsonObject read : reads == null ? new ArrayList<JsonObject>() : reads) {
            books.add(read.get("bookId").getAsString());
        }
        return books.size();
    }

    private static List<JsonObject> notes(Store store, StubServer.Call call) {
        JsonObject user = store.user(call);
        return user == null ? null : store.notes.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> notes, String id) {
        for (JsonObject note : notes == null ? new ArrayList<JsonObject>() : notes) {
            if (note.get("note_id").getAsString().equals(id)) {
                return note;
            }
        }
        return null;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", "0");
        return o;
    }

    private static NanoHTTPD.Response error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", "1");
        o.addProperty("error_msg", message);
        return StubServer.json(o);
    }
}
