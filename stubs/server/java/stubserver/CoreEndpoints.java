// The stand-in server's answers for the core jobs: account bootstrap, log upload, CDN sign, upgrade APK, ad wall.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import fi.iki.elonen.NanoHTTPD;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.json;

class CoreEndpoints {

    static void register(final StubServer server) {
        final Store store = server.store;

        // 用户初始化：生成数字 id 与 idSign
        server.on("/user/initInfo", call -> envelope(store.newUser()));

        // 用户基本信息：uid/idSign 对应的用户，未知时新建
        server.on("/user/getBaseInfo", call -> {
            JsonObject user = store.user(call);
            return envelope(user != null ? user : store.newUser());
        });

        // 统计与崩溃日志：正文是 URL 编码的 JSON 数组
        server.on("/logs.html", call -> {
            JsonArray logs = decodeLogs(call.body);
            store.logs.add(logs);
            ReaderEndpoints.recordReads(store, call, logs);
            return NanoHTTPD.newFixedLengthResponse("ok");
        });
        server.on("/err.html", call -> {
            store.errorLogs.add(decodeLogs(call.body));
            return NanoHTTPD.newFixedLengthResponse("ok");
        });

        // CDN 签名：Base64("sign|毫秒时间戳")
        server.on("/getUserIdSign", call -> {
            long now = System.currentTimeMillis();
            String sign = Store.sign(call.param("uid") + ":" + now);
            store.cdnSigns.put(sign, call.param("uid"));
            return envelope(Base64.getEncoder().encodeToString((sign + "|" + now).getBytes(StandardCharsets.UTF_8)));
        });

        // 升级包 /211/apk/{cnid}.apk
        server.onPrefix("/211/apk/", call -> StubServer.bytes("application/vnd.android.package-archive",
                apk(call.path.substring("/211/apk/".length()))));

        // 插件信息：data/app.json 的 plugins；md5 与 size 由插件包算出，包在 /211/plugins/{type}.jar
        server.on("/interface/getPlugins", call -> {
            JsonObject o = new JsonObject();
            for (JsonElement e : store.object("app").getAsJsonArray("plugins")) {
                JsonObject plugin = e.getAsJsonObject().deepCopy();
                if (plugin.get("type").getAsString().equals(call.param("ptype"))) {
                    byte[] jar = plugin(plugin);
                    plugin.addProperty("md5", md5(jar));
                    plugin.addProperty("size", jar.length);
                    plugin.addProperty("durl", call.root + "/211/plugins/" + call.param("ptype") + ".jar");
                    o.addProperty("error_code", "0");
                    o.add("data", plugin);
                    return json(o);
                }
            }
            o.addProperty("error_code", "1");
            return json(o);
        });
        server.onPrefix("/211/plugins/", call -> {
            String type = call.path.substring("/211/plugins/".length()).replace(".jar", "");
            for (JsonElement e : store.object("app").getAsJsonArray("plugins")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                    return StubServer.bytes("application/java-archive", plugin(e.getAsJsonObject()));
                }
            }
            return StubServer.failure("0001", "插件不存在");
        });

        // 广告墙中应用的安装包
        server.onPrefix("/apps/", call -> StubServer.bytes("application/vnd.android.package-archive",
                apk(call.path.substring("/apps/".length()))));

        // 广告墙列表
        server.on("/interface/getBannerAppList", call -> {
            String position = call.param("position");
            Set<Integer> clicked = store.adClicks.getOrDefault(call.param("uid"), new HashSet<>());
            JsonArray items = new JsonArray();
            for (JsonElement e : store.array("bannerApps")) {
                JsonObject app = e.getAsJsonObject().deepCopy();
                if (position == null || position.equals(app.get("position").getAsString())) {
                    app.addProperty("clickFlag", clicked.contains(app.get("id").getAsInt()) ? 1 : 0);
                    app.addProperty("url", call.root + app.get("url").getAsString());
                    items.add(app);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("head_content", "完成任务可获得奖励");
            o.addProperty("foot_content", "奖励以到账为准");
            o.addProperty("tip_content", items.size() == 0 ? "暂无任务" : "共" + items.size() + "个任务");
            o.addProperty("today", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            o.addProperty("singnTag", "0");
            o.add("days", new JsonArray());
            o.add("data", items);
            return json(o);
        });

        // 广告点击上报：同一用户同一广告只记一次
        server.on("/interface/bannerAppClick", call -> {
            int bannerId = call.intParam("bannerId", -1);
            boolean known = false;
            for (JsonElement e : store.array("bannerApps")) {
                known |= e.getAsJsonObject().get("id").getAsInt() == bannerId;
            }
            JsonObject o = new JsonObject();
            Set<Integer> clicked = store.adClicks.computeIfAbsent(call.param("uid"), k -> new HashSet<>());
            if (!known) {
                o.addProperty("code", 2);
                o.addProperty("error_msg", "任务不存在");
            } else if (!clicked.add(bannerId)) {
                o.addProperty("code", 2);
                o.addProperty("error_msg", "该任务已完成");
            } else {
                o.addProperty("code", 0);
                o.addProperty("error_msg", "");
                o.addProperty("tip_content", "已记录，完成任务后奖励到账");
            }
            return json(o);
        });
    }

    private static JsonArray decodeLogs(String body) throws Exception {
        return JsonParser.parseString(URLDecoder.decode(body == null ? "[]" : body, "UTF-8")).getAsJsonArray();
    }

    /** A small zip named like the APK: its manifest entry names the package and the file asked for. */
    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The plugin package: a jar naming its type and version. */
    private static byte[] plugin(JsonObject plugin) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("plugin.properties");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("type=" + plugin.get("type").getAsString() + "\nvcode=" + plugin.get("vcode").getAsInt()
                    + "\nvname=" + plugin.get("vname").getAsString()).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * The AndroidManifest.xml entry here is plain text, not the binary manifest of a real APK, and
     * the zip is unsigned and has no code, so Android's package installer refuses this file.
     */
    private static byte[] apk(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("package=com.changcheng.qbmfwjxs file=" + name).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
