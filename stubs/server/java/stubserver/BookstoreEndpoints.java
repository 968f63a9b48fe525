// The stand-in server's answers for the app start and the bookstore tab: splash ad, bookstore home sections
// (boutique.json), board swap and full board, audiobook entrance, the limited-free page and its wish well
// (limitFree.json, one vote per user and period), plus the pictures (/img/, CDN /211/images/) and web pages (/web/)
// they link to.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

import static stubserver.StubServer.envelope;

/**
 * Registers HTTP handlers on the given server that build the app-start, bookstore and limited-free
 * answers from the store's data, wrapping each in envelope or returning StubServer.failure with a
 * code. Book details come through one Catalog made over the same store, and pictures and links are
 * rewritten per request through Catalog.img and Catalog.link. Two maps on the store hold per-user
 * state shared between handlers: boardTurns ("uid:sid" to a swap count) feeds both the home page
 * and the swap endpoint, and wishes ("uid:period" to a book id) feeds both getNextWish and
 * makeWish. Week windows are derived from store.today(), starting at that week's Monday.
 */
class BookstoreEndpoints {

    /**
     * Every handler closes over this one Store and Catalog, so all routes read and change the same
     * state.
     */
    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 开屏广告
        server.on("/advert/getAdvertCover", call -> {
            JsonObject ad = store.object("advert");
            JsonObject o = new JsonObject();
            // A new object is built rather than returning the stored one, so the image and link
            // rewritten for this call never touch the store.
            o.addProperty("adverImg", Catalog.img(call, ad.get("adverImg").getAsString()));
            o.addProperty("adverUrl", Catalog.link(call, ad.get("adverUrl").getAsString()));
            return envelope(o);
        });

        // 书城首页：各栏目按数据顺序，书单按该用户“换一换”的次数轮换
        server.on("/bookmall/getJxType", call -> {
            JsonArray result = new JsonArray();
            int idx = 0;
            for (JsonElement e : store.array("boutique")) {
                JsonObject section = e.getAsJsonObject();
                // A section without a show count gets Integer.MAX_VALUE as its count, the same
                // value the full-board endpoint uses for a whole list.
                int show = section.has("show") ? section.get("show").getAsInt() : Integer.MAX_VALUE;
                // The swap count is only read here, so the home page shows the group the user last
                // swapped to.
                result.add(section(call, catalog, section, show, turns(store, call, section), idx++));
            }
            return envelope(result);
        });

        // 换一换：该用户此书单的轮换次数加一，返回下一组书
        server.on("/bookmall/getJxTypeBookByHYHInfo", call -> {
            JsonObject section = section(store, call.param("sid"));
            if (section == null) {
                return StubServer.failure("0001", "书单不存在");
            }
            String key = call.param("uid") + ":" + call.param("sid");
            // Example: the first swap of board 5 by user 7 stores "7:5" as 1, and later home-page
            // loads for that user also use turn 1.
            int turn = store.boardTurns.getOrDefault(key, 0) + 1;
            store.boardTurns.put(key, turn);
            // A count parameter wins; otherwise the section's show count, or 10 when the section
            // has none.
            int count = call.intParam("count", section.has("show") ? section.get("show").getAsInt() : 10);
            return envelope(section(call, catalog, section, count, turn, 0));
        });

        // 书单“更多”：整张书单
        server.on("/bookmall/getJxTypeBookInfo", call -> {
            JsonObject section = section(store, call.param("sid"));
            if (section == null) {
                return StubServer.failure("0001", "书单不存在");
            }
            // Turn 0 and no count limit, whatever the user's swaps are.
            return envelope(section(call, catalog, section, Integer.MAX_VALUE, 0, 0));
        });

        // 书城里的有声书入口
        server.on("/jp/gotoHome", call -> {
            // deepCopy keeps addProperty below from overwriting imgUrl inside the stored voiceHome
            // data, which later requests read again.
            JsonObject entrance = store.object("voiceHome").getAsJsonObject("entrance").deepCopy();
            entrance.addProperty("imgUrl", Catalog.img(call, entrance.get("imgUrl").getAsString()));
            return envelope(entrance);
        });

        // 限免：本期许愿书（本周免费）
        server.on("/free/getLastWish", call -> {
            JsonObject wish = store.object("limitFree").getAsJsonObject("wish");
            JsonObject o = freeBook(call, catalog, wish.get("bookId").getAsString());
            // with(MONDAY) moves to the Monday of the same Monday-to-Sunday week: on a Wednesday
            // it goes back two days, on a Sunday six.
            LocalDate begin = store.today().with(DayOfWeek.MONDAY);
            o.addProperty("freeBegin", begin.toString());
            // The end is inclusive: freeDays 7 gives begin plus 6, the Sunday of that week.
            o.addProperty("freeEnd", begin.plusDays(wish.get("freeDays").getAsInt() - 1).toString());
            o.addProperty("period", wish.get("period").getAsInt());
            // getNextWish accepts lastPeriod only when lastPeriod + 1 equals nextWish's period, so
            // these two stored periods must differ by one for the wish page to open.
            o.addProperty("nextPeriod", store.object("limitFree").getAsJsonObject("nextWish").get("period").getAsInt());
            o.addProperty("wishNum", wish.get("wishNum").getAsInt());
            return envelope(o);
        });

        // 限免书单：各书单的截止时间为服务器日期起 days 天
        server.on("/free/getXmBdList", call -> {
            JsonArray result = new JsonArray();
            int idx = 0;
            for (JsonElement e : store.object("limitFree").getAsJsonArray("lists")) {
                JsonObject list = e.getAsJsonObject();
                JsonArray books = new JsonArray();
                for (JsonElement id : list.getAsJsonArray("books")) {
                    books.add(freeBook(call, catalog, id.getAsString()));
                }
                JsonObject o = new JsonObject();
                o.addProperty("bdId", list.get("bdId").getAsString());
                o.addProperty("bdname", list.get("bdname").getAsString());
                // Counts and positions are sent as strings here, unlike the home-page sections,
                // which send numbers.
                o.addProperty("bdbookNum", String.valueOf(books.size()));
                o.addProperty("idx", String.valueOf(idx++));
                o.addProperty("modestyle", list.get("modestyle").getAsString());
                // Despite the name this is an instant, not a duration: epoch milliseconds of
                // midnight, in the server's default zone, days days after today; days 3 gives the
                // start of the day three days ahead.
                o.addProperty("remainingTime", String.valueOf(store.today().plusDays(list.get("days").getAsInt())
                        .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
                o.addProperty("type", "1");
                o.add("bdbookList", books);
                result.add(o);
            }
            return envelope(result);
        });

        // 下期许愿：候选书及票数（数据里的票数加上用户所投），该用户是否还能许愿、许给了哪本
        server.on("/free/getNextWish", call -> {
            JsonObject next = store.object("limitFree").getAsJsonObject("nextWish");
            int period = next.get("period").getAsInt();
            // Example: with nextWish period 12 only lastPeriod 11 passes; a missing lastPeriod
            // defaults to 0, so it passes only when the period is 1.
            if (call.intParam("lastPeriod", 0) + 1 != period) {
                return StubServer.failure("0001", "许愿活动已结束");
            }
            JsonArray books = new JsonArray();
            for (JsonElement e : next.getAsJsonArray("books")) {
                String bookId = e.getAsJsonObject().get("bookId").getAsString();
                JsonObject novel = catalog.novel(bookId);
                JsonObject b = new JsonObject();
                b.addProperty("bookId", bookId);
                b.addProperty("bookName", novel.get("bookName").getAsString());
                b.addProperty("bookCover", Catalog.img(call, Catalog.cover(novel)));
                // Shown votes are the stored base count plus the wishes of every user in this
                // period that name the book.
                b.addProperty("wishNum", e.getAsJsonObject().get("wishNum").getAsInt()
                        + java.util.Collections.frequency(votes(store, period), bookId));
                books.add(b);
            }
            String wished = store.wishes.get(call.param("uid") + ":" + period);
            LocalDate begin = store.today().with(DayOfWeek.MONDAY);
            JsonObject o = new JsonObject();
            o.add("wishBookList", books);
            o.addProperty("activityBegin", begin.toString());
            o.addProperty("activityEnd", begin.plusDays(6).toString());
            // isWish 1 means the user has not wished this period and may still do so; 0 comes with
            // the chosen book id.
            o.addProperty("isWish", wished == null ? 1 : 0);
            o.addProperty("period", period);
            o.addProperty("wishBookId", wished == null ? "" : wished);
            return envelope(o);
        });

        // 许愿：每位用户每期一票，只能投给本期候选书
        server.on("/free/makeWish", call -> {
            JsonObject next = store.object("limitFree").getAsJsonObject("nextWish");
            int period = next.get("period").getAsInt();
            // Login is checked through store.user, but the vote itself is keyed by the uid
            // parameter.
            if (store.user(call) == null) {
                return StubServer.failure("0001", "用户未登录");
            }
            boolean candidate = false;
            for (JsonElement e : next.getAsJsonArray("books")) {
                // Every candidate is compared, with no early exit; a missing bookId parameter
                // never matches, as String.equals(null) is false.
                candidate |= e.getAsJsonObject().get("bookId").getAsString().equals(call.param("bookId"));
            }
            // A missing period parameter defaults to 0 and so fails unless the current period is
            // 0.
            if (call.intParam("period", 0) != period || !candidate) {
                return StubServer.failure("0002", "许愿活动已结束");
            }
            String key = call.param("uid") + ":" + period;
            // A second vote in the same period is refused and the first one stays.
            if (store.wishes.containsKey(key)) {
                return StubServer.failure("0003", "本期已许过愿");
            }
            // Stored votes are counted into getNextWish's totals through votes().
            store.wishes.put(key, call.param("bookId"));
            return envelope(new JsonObject());
        });

        // 图片：按名字画一张纯色图（封面、横幅、开屏）
        server.onPrefix("/img/", call -> StubServer.bytes("image/png", picture(call.path.substring(5))));
        // Paths under the CDN prefix get "cover_" added, so they always come out cover-sized.
        server.onPrefix("/211/images/", call -> StubServer.bytes("image/png",
                picture("cover_" + call.path.substring("/211/images/".length()))));

        // 横幅、公告链接的网页
        server.onPrefix("/web/", call -> NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                "text/html; charset=utf-8", "<html><body><h3>" + title(store, call.path) + "</h3></body></html>"));
    }

    /** A book of the limited-free page (FreeBookInfo / WashBookInfo): id, name, author, cover, introduction. */
    private static JsonObject freeBook(StubServer.Call call, Catalog catalog, String bookId) {
        // Shared by the current wish and the free lists, so both show the same fields for a book.
        JsonObject novel = catalog.novel(bookId);
        JsonObject o = new JsonObject();
        o.addProperty("bookId", bookId);
        o.addProperty("bookName", novel.get("bookName").getAsString());
        o.addProperty("auth", catalog.author(novel).get("name").getAsString());
        o.addProperty("bookCover", Catalog.img(call, Catalog.cover(novel)));
        o.addProperty("introduction", novel.get("intro").getAsString());
        return o;
    }

    /** The books wished for in a period, one per user. */
    private static List<String> votes(Store store, int period) {
        List<String> books = new java.util.ArrayList<>();
        for (Map.Entry<String, String> e : store.wishes.entrySet()) {
            if (e.getKey().endsWith(":" + period)) {
                books.add(e.getValue());
            }
        }
        return books;
    }

    /**
     * Zero when the user has never swapped this board, which is also the turn the full-board
     * endpoint always uses.
     */
    private static int turns(Store store, StubServer.Call call, JsonObject section) {
        return store.boardTurns.getOrDefault(call.param("uid") + ":" + section.get("id").getAsString(), 0);
    }

    /**
     * Linear search by id text; null when no section matches, which both callers turn into failure
     * 0001.
     */
    private static JsonObject section(Store store, String sid) {
        for (JsonElement e : store.array("boutique")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(sid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One ResBoutiqueInfo: a board (jxType 1), a banner slot (2) or a special (3). */
    private static JsonObject section(StubServer.Call call, Catalog catalog, JsonObject s, int count, int turn,
                                      int idx) {
        int jxType = s.get("jxType").getAsInt();
        JsonObject o = new JsonObject();
        // The section id fills both id and keyId, and jxType is repeated as type.
        o.addProperty("id", s.get("id").getAsInt());
        o.addProperty("keyId", s.get("id").getAsInt());
        o.addProperty("name", s.get("name").getAsString());
        o.addProperty("jxType", jxType);
        o.addProperty("type", jxType);
        o.addProperty("idx", idx);
        o.add("jpAdminlabel", new JsonArray());
        // Banner slots ignore count and turn and return early with showBookNum 0; books are never
        // read for them.
        if (jxType == 2) {
            JsonArray banners = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject banner = new JsonObject();
                banner.addProperty("imgUrl", Catalog.img(call, b.get("imgUrl").getAsString()));
                banner.addProperty("url", Catalog.link(call, b.get("url").getAsString()));
                banner.addProperty("name", b.get("name").getAsString());
                banners.add(banner);
            }
            JsonObject position = new JsonObject();
            position.addProperty("type", s.get("bannerType").getAsInt());
            position.add("jpBanner", banners);
            o.add("jpBannerPosition", position);
            o.addProperty("showBookNum", 0);
            return o;
        }
        // Catalog.rotate chooses which ids, and how many, from the board's list for this count and
        // turn.
        List<String> ids = Catalog.rotate(s.getAsJsonArray("books"), count, turn);
        JsonArray books = new JsonArray();
        for (String id : ids) {
            books.add(book(call, catalog, catalog.novel(id)));
        }
        // showBookNum counts the books actually returned, not the board's full list.
        o.addProperty("showBookNum", books.size());
        if (jxType == 3) {
            JsonObject action = new JsonObject();
            action.addProperty("name", s.get("name").getAsString());
            action.addProperty("text", s.get("text").getAsString());
            // picUrl is sent as stored; the client gets the /img/ base separately in dimainUrl.
            action.addProperty("dimainUrl", call.root + "/img/");
            action.addProperty("picUrl", s.get("picUrl").getAsString());
            action.add("activityBook", books);
            o.add("jpActivity", action);
            return o;
        }
        // Any jxType other than 2 or 3 falls through to a ranking board.
        JsonObject board = new JsonObject();
        board.addProperty("name", s.get("name").getAsString());
        board.addProperty("subtitle", "");
        board.addProperty("bangStyle", s.get("bangStyle").getAsInt());
        // grouping and groupingAbout are optional in the data and default to 0.
        board.addProperty("grouping", s.has("grouping") ? s.get("grouping").getAsInt() : 0);
        board.addProperty("groupingAbout", s.has("groupingAbout") ? s.get("groupingAbout").getAsInt() : 0);
        board.addProperty("showIconFlag", s.get("showIconFlag").getAsInt());
        board.addProperty("showNameFlag", 1);
        board.addProperty("moreFlag", s.get("moreFlag").getAsInt());
        board.addProperty("moreContent", s.get("moreContent").getAsString());
        board.add("jpBangdanBook", books);
        o.add("jpBangdan", board);
        return o;
    }

    /** A book cell of a board (BoardBookBean / ActivityBookBean). */
    private static JsonObject book(StubServer.Call call, Catalog catalog, JsonObject novel) {
        JsonObject category = catalog.category(novel);
        JsonObject b = new JsonObject();
        b.addProperty("bookId", novel.get("bookId").getAsString());
        b.addProperty("bookName", novel.get("bookName").getAsString());
        b.addProperty("authorName", catalog.author(novel).get("name").getAsString());
        b.addProperty("intro", novel.get("intro").getAsString());
        b.addProperty("domainUrl", call.root + "/img/");
        // imgUrl is the bare cover name, unlike freeBook, which passes it through Catalog.img;
        // domainUrl carries the base here.
        b.addProperty("imgUrl", Catalog.cover(novel));
        b.addProperty("secName", category.get("name").getAsString());
        b.addProperty("pdId", category.get("pdId").getAsInt());
        b.addProperty("isTj", novel.get("isTJ").getAsInt());
        return b;
    }

    /** The banner or notice a /web/ path belongs to, by its link in the data. */
    private static String title(Store store, String path) {
        // Looks in boutique banners first, then audiobook section banners, then notices; the first
        // exact match wins.
        for (JsonElement e : store.array("boutique")) {
            if (e.getAsJsonObject().has("banners")) {
                for (JsonElement b : e.getAsJsonObject().getAsJsonArray("banners")) {
                    if (path.equals(b.getAsJsonObject().get("url").getAsString())) {
                        return b.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        for (JsonElement e : store.object("voiceHome").getAsJsonArray("sections")) {
            if (e.getAsJsonObject().has("banners")) {
                for (JsonElement b : e.getAsJsonObject().getAsJsonArray("banners")) {
                    if (path.equals(b.getAsJsonObject().get("url").getAsString())) {
                        return b.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        for (JsonElement n : store.object("mine").getAsJsonArray("notices")) {
            if (path.equals(n.getAsJsonObject().get("url").getAsString())) {
                // Notices give their content as the page title, banners their name.
                return n.getAsJsonObject().get("content").getAsString();
            }
        }
        // Paths matching nothing still get a page, with this generic heading.
        return "页面";
    }

    /** A small PNG whose colour comes from the name: covers 120x160, other pictures 320x120. */
    private static byte[] picture(String name) throws Exception {
        boolean cover = name.startsWith("cover_");
        BufferedImage image = new BufferedImage(cover ? 120 : 320, cover ? 160 : 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Hue comes from the low 8 bits of the name's hash, so one name always gets the same
        // colour, out of 256 hues, at fixed saturation 0.4 and brightness 0.9.
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // Graphics are released before encoding; the image is already filled.
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PNG is encoded in memory and returned as bytes for StubServer.bytes.
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
