// The stand-in server's answers for the app start and the bookstore tab: splash ad, bookstore home sections
// (boutique.json), board swap and full board, audiobook entrance, plus the pictures (/img/, CDN /211/images/) and
// web pages (/web/) they link to.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

import static stubserver.StubServer.envelope;

class BookstoreEndpoints {

    static void register(final StubServer server) {
        final Store store = server.store;
        final Catalog catalog = new Catalog(store);

        // 开屏广告
        server.on("/advert/getAdvertCover", call -> {
            JsonObject ad = store.object("advert");
            JsonObject o = new JsonObject();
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
                int show = section.has("show") ? section.get("show").getAsInt() : Integer.MAX_VALUE;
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
            int turn = store.boardTurns.getOrDefault(key, 0) + 1;
            store.boardTurns.put(key, turn);
            int count = call.intParam("count", section.has("show") ? section.get("show").getAsInt() : 10);
            return envelope(section(call, catalog, section, count, turn, 0));
        });

        // 书单“更多”：整张书单
        server.on("/bookmall/getJxTypeBookInfo", call -> {
            JsonObject section = section(store, call.param("sid"));
            if (section == null) {
                return StubServer.failure("0001", "书单不存在");
            }
            return envelope(section(call, catalog, section, Integer.MAX_VALUE, 0, 0));
        });

        // 书城里的有声书入口
        server.on("/jp/gotoHome", call -> {
            JsonObject entrance = store.object("voiceHome").getAsJsonObject("entrance").deepCopy();
            entrance.addProperty("imgUrl", Catalog.img(call, entrance.get("imgUrl").getAsString()));
            return envelope(entrance);
        });

        // 图片：按名字画一张纯色图（封面、横幅、开屏）
        server.onPrefix("/img/", call -> StubServer.bytes("image/png", picture(call.path.substring(5))));
        server.onPrefix("/211/images/", call -> StubServer.bytes("image/png",
                picture("cover_" + call.path.substring("/211/images/".length()))));

        // 横幅、公告链接的网页
        server.onPrefix("/web/", call -> NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                "text/html; charset=utf-8", "<html><body><h3>" + title(store, call.path) + "</h3></body></html>"));
    }

    private static int turns(Store store, StubServer.Call call, JsonObject section) {
        return store.boardTurns.getOrDefault(call.param("uid") + ":" + section.get("id").getAsString(), 0);
    }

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
        o.addProperty("id", s.get("id").getAsInt());
        o.addProperty("keyId", s.get("id").getAsInt());
        o.addProperty("name", s.get("name").getAsString());
        o.addProperty("jxType", jxType);
        o.addProperty("type", jxType);
        o.addProperty("idx", idx);
        o.add("jpAdminlabel", new JsonArray());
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
        List<String> ids = Catalog.rotate(s.getAsJsonArray("books"), count, turn);
        JsonArray books = new JsonArray();
        for (String id : ids) {
            books.add(book(call, catalog, catalog.novel(id)));
        }
        o.addProperty("showBookNum", books.size());
        if (jxType == 3) {
            JsonObject action = new JsonObject();
            action.addProperty("name", s.get("name").getAsString());
            action.addProperty("text", s.get("text").getAsString());
            action.addProperty("dimainUrl", call.root + "/img/");
            action.addProperty("picUrl", s.get("picUrl").getAsString());
            action.add("activityBook", books);
            o.add("jpActivity", action);
            return o;
        }
        JsonObject board = new JsonObject();
        board.addProperty("name", s.get("name").getAsString());
        board.addProperty("subtitle", "");
        board.addProperty("bangStyle", s.get("bangStyle").getAsInt());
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
        b.addProperty("imgUrl", Catalog.cover(novel));
        b.addProperty("secName", category.get("name").getAsString());
        b.addProperty("pdId", category.get("pdId").getAsInt());
        b.addProperty("isTj", novel.get("isTJ").getAsInt());
        return b;
    }

    /** The banner or notice a /web/ path belongs to, by its link in the data. */
    private static String title(Store store, String path) {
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
                return n.getAsJsonObject().get("content").getAsString();
            }
        }
        return "页面";
    }

    /** A small PNG whose colour comes from the name: covers 120x160, other pictures 320x120. */
    private static byte[] picture(String name) throws Exception {
        boolean cover = name.startsWith("cover_");
        BufferedImage image = new BufferedImage(cover ? 120 : 320, cover ? 160 : 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
