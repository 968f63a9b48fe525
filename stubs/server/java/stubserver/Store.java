// Data and state of the stand-in server: the shipped data files (stubs/server/data/*.json, one section per file)
// and what the app changes (users, ad clicks, posted logs, balances, vouchers, purchases, payment orders, browse
// history, the mine tab's passwords, SMS codes, sign-ins, claimed rewards, feedback and uploaded pictures, wish-well
// votes), kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    /** The shipped data: section name (file name without .json) -> its JSON. */
    public final Map<String, JsonElement> data = new HashMap<>();

    public final Map<String, JsonObject> users = new LinkedHashMap<>();

    public final Map<String, Set<Integer>> adClicks = new HashMap<>();

    public final List<JsonArray> logs = new ArrayList<>();

    public final List<JsonArray> errorLogs = new ArrayList<>();

    /** Order ids the payment services have confirmed; only a test's own call adds one. */
    public final Set<String> paidOrders = new HashSet<>();

    /** Chapters each user has bought, as "bookId:chapterId"; a purchase at the server's price or a test adds one. */
    public final Map<String, Set<String>> boughtChapters = new HashMap<>();

    /** How many times each user has asked a board, or a book's "看过此书的人还在看", for other books ("换一换"):
     *  "uid:boardId" or "uid:book:bookId" -> turns. */
    public final Map<String, Integer> boardTurns = new HashMap<>();

    /** Books whose paid chapters each user buys automatically while reading: "uid:bookId". */
    public final Set<String> autoBuy = new HashSet<>();

    /** Reading-time reports (uid -> chapters read), as the reader posts them. */
    public final Map<String, Integer> readChapters = new HashMap<>();

    /** Each user's browse history (uid -> entries, newest first), as the book and audiobook pages add them. */
    public final Map<String, List<JsonObject>> browseHistory = new HashMap<>();

    /** The reader's notes of each user (uid -> notes: note_id, bookId and the note as the app sent it). */
    public final Map<String, List<JsonObject>> notes = new HashMap<>();

    /** What each user read, as the app's logs post it (uid -> bookId, time and chapterId or seconds), oldest first. */
    public final Map<String, List<JsonObject>> reads = new HashMap<>();

    /** SMS codes sent: "phone:codeUseType" -> the 6-digit code (a test reads it as the SMS would reach the user). */
    public final Map<String, String> smsCodes = new HashMap<>();

    /** Each user's state the app never reads directly (uid -> password, sign-ins, claimed rewards, bindings...). */
    public final Map<String, JsonObject> userState = new HashMap<>();

    /** Uploaded pictures (avatars, feedback pictures): file name -> bytes, served under /uploads/. */
    public final Map<String, byte[]> uploads = new HashMap<>();

    /** Feedback the users sent, oldest first, each with its thread of replies. */
    public final List<JsonObject> feedback = new ArrayList<>();

    /** The server's date; null means the system's (a test may fix it through /__test/today). */
    public java.time.LocalDate today;

    /** CDN signs /getUserIdSign gave (sign -> uid): audio URLs carry one as their idSign. */
    public final Map<String, String> cdnSigns = new HashMap<>();

    /** Wish-well votes: "uid:period" -> the book the user wished for (one vote per user and period). */
    public final Map<String, String> wishes = new HashMap<>();

    private int nextUserId = 100001;

    private int nextHistoryId = 1;

    /** Each user's vouchers (uid -> {cashId, amount, type, endDate}); the user's "coupon" is their total. */
    public final Map<String, List<JsonObject>> vouchers = new HashMap<>();

    /** Each user's purchases, oldest first: novel ("book"), audiobook ("audio") and VIP ("vip") records. */
    public final Map<String, List<JsonObject>> purchases = new HashMap<>();

    /** Payment orders by id: uid, amount, payType, paySource, createDate; paid only once a test marks them. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();

    /** Each user's paid orders turned into coins, oldest first (the recharge records). */
    public final Map<String, List<JsonObject>> recharges = new HashMap<>();

    public int nextVoucherId = 1;

    public String nextHistoryId() {
        return String.valueOf(nextHistoryId++);
    }

    public java.time.LocalDate today() {
        return today != null ? today : java.time.LocalDate.now();
    }

    /** The private state of a user, created empty. */
    public JsonObject state(JsonObject user) {
        return userState.computeIfAbsent(user.get("id").getAsString(), k -> new JsonObject());
    }

    public static Store load() throws IOException {
        Store store = new Store();
        File dir = new File(System.getProperty("stub.data", "stubs/server/data"));
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("no data folder: " + dir.getAbsolutePath());
        }
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                store.data.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseString(text));
            }
        }
        return store;
    }

    public JsonArray array(String section) {
        JsonElement e = data.get(section);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    public JsonObject object(String section) {
        JsonElement e = data.get(section);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** Creates a user with a new numeric id and its idSign; balances 0, not VIP. */
    public JsonObject newUser() {
        String id = String.valueOf(nextUserId++);
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("idSign", sign(id));
        user.addProperty("name", "u" + id);
        user.addProperty("nickName", "书友" + id);
        user.addProperty("logo", "");
        user.addProperty("tel", "");
        user.addProperty("email", "");
        user.addProperty("sex", 0);
        user.addProperty("birthDay", "");
        user.addProperty("isSetPwd", 0);
        user.addProperty("qq", "");
        user.addProperty("weibo", "");
        user.addProperty("wx", "");
        user.addProperty("amount", 0);
        user.addProperty("coupon", 0);
        user.addProperty("vipFlag", "0");
        users.put(id, user);
        return user;
    }

    /** The user a request names by uid and idSign (or a CDN sign given to that uid), or null when they don't match. */
    public JsonObject user(StubServer.Call call) {
        JsonObject user = users.get(call.param("uid"));
        if (user == null || !user.get("idSign").getAsString().equals(call.param("idSign"))
                && !call.param("uid").equals(cdnSigns.get(call.param("idSign")))) {
            return null;
        }
        return user;
    }

    public static String sign(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(("stub-" + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
