// The stand-in server's answers for the reading screen: the user's reading notes (create, update, delete), a book's
// short info, and the reading summary, computed from what the app posts as read in its logs (chapters, reading time).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
            data.addProperty("brief", novel.get("intro").getAsString());
            data.addProperty("shortbrief", novel.get("intro").getAsString());
            data.addProperty("chapterCount", catalog.chapters(novel).size());
            data.addProperty("cover", Catalog.img(call, Catalog.cover(novel)));
            o.addProperty("code", "0");
            o.add("data", data);
            return StubServer.json(o);
        });

        // 阅历：由应用上报的阅读（读过的章节、阅读秒数）算出读过的书、读完的书（每章都读过）、阅读天数与小时、各时段的阅读时长占比、
        // 类型偏好（按读过的章节）、超过的用户比例
        server.on("/interface/getUserReadSummary", call -> {
            JsonObject user = store.user(call);
            if (user == null) {
                return error("请先登录");
            }
            List<JsonObject> reads = store.reads.getOrDefault(user.get("id").getAsString(), new ArrayList<>());
            Set<String> books = new HashSet<>();
            Set<String> chapters = new HashSet<>();
            Set<String> days = new HashSet<>();
            long seconds = 0;
            long[] buckets = new long[12];
            Map<String, Integer> types = new LinkedHashMap<>();
            int chapterReads = 0;
            for (JsonObject read : reads) {
                JsonObject novel = catalog.novel(read.get("bookId").getAsString());
                Date time = new Date(read.get("time").getAsLong());
                books.add(read.get("bookId").getAsString());
                days.add(new SimpleDateFormat("yyyyMMdd").format(time));
                if (read.has("chapterId")) {
                    chapters.add(read.get("bookId").getAsString() + ":" + read.get("chapterId").getAsString());
                    types.merge(catalog.category(novel).get("name").getAsString(), 1, Integer::sum);
                    chapterReads++;
                } else {
                    seconds += read.get("seconds").getAsLong();
                    buckets[Integer.parseInt(new SimpleDateFormat("H").format(time)) / 2] += read.get("seconds").getAsLong();
                }
            }
            int finished = 0;
            for (String bookId : books) {
                boolean all = true;
                for (JsonObject c : catalog.chapters(catalog.novel(bookId))) {
                    all &= chapters.contains(bookId + ":" + c.get("id").getAsString());
                }
                finished += all ? 1 : 0;
            }
            long most = 1;
            for (long n : buckets) {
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
                type.addProperty("percent", e.getValue() * 100 / chapterReads + "%");
                readType.add(type);
            }
            int fewer = 0;
            for (String uid : store.users.keySet()) {
                fewer += distinctBooks(store.reads.get(uid)) < books.size() ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("read_day", days.size());
            data.addProperty("read_hour", seconds / 3600);
            data.addProperty("readed_books", books.size());
            data.addProperty("readed_over_books", finished);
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

    /**
     * Keeps what the user's app posted as read in its logs: 3622 a chapter the reader showed (did the book, msg the
     * chapter; one the user may not read showed only its trial paragraph and is no read), 3623 the seconds the reading
     * screen was open (did the book, msg the seconds).
     */
    static void recordReads(Store store, StubServer.Call call, JsonArray logs) {
        JsonObject user = store.user(call);
        Catalog catalog = new Catalog(store);
        for (JsonElement e : logs) {
            JsonObject log = e.getAsJsonObject();
            String pft = log.has("pft") ? log.get("pft").getAsString() : "";
            JsonObject novel = log.has("did") ? catalog.novel(log.get("did").getAsString()) : null;
            if (user == null || novel == null || !log.has("msg") || !pft.equals("3622") && !pft.equals("3623")) {
                continue;
            }
            JsonObject read = new JsonObject();
            read.addProperty("bookId", novel.get("bookId").getAsString());
            read.addProperty("time", log.get("time").getAsLong());
            if (pft.equals("3622")) {
                JsonObject chapter = catalog.chapter(novel, log.get("msg").getAsString());
                if (chapter == null || !catalog.canRead(call, novel, chapter)) {
                    continue;
                }
                read.addProperty("chapterId", chapter.get("id").getAsString());
            } else {
                read.addProperty("seconds", log.get("msg").getAsLong());
            }
            store.reads.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<>()).add(read);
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
