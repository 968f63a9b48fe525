// The stand-in server's answers for the Mine tab, from mine.json and each user's stored state: VIP flag and balances,
// task badges computed from the tasks, notice, activity menus, app version (app.json); the profile (avatar, sex,
// birthday, nickname), phone binding by SMS code, QQ/WeChat binding, passwords, tasks and their rewards, help,
// feedback with pictures and the user's follow-ups, about us; the new-user gift and the bind-phone reward, each
// granted once.
// Rewards are vouchers or VIP days as the data gives them; the coin balance never changes here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Random;

import fi.iki.elonen.NanoHTTPD.Response;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.failure;

class MineEndpoints {

    /** An endpoint for a signed-in user: refused with "0001" when uid/idSign name no stored user. */
    interface UserEndpoint {
        Response serve(StubServer.Call call, JsonObject user) throws Exception;
    }

    private static final Random RANDOM = new Random();

    private static int nextFeedbackId = 1;

    private static int nextUpload = 1;

    static void register(final StubServer server) {
        final Store store = server.store;
        final JsonObject mine = store.object("mine");

        // 会员标志：未知用户为 0
        server.on("/user/getVipFlag", call -> {
            JsonObject user = store.user(call);
            JsonObject o = new JsonObject();
            o.addProperty("vipFlag", user == null ? 0 : user.get("vipFlag").getAsInt());
            return envelope(o);
        });

        // 书币与书券余额
        server.on("/account/getAllAmount", call -> {
            JsonObject user = store.user(call);
            JsonObject o = new JsonObject();
            o.addProperty("amount", user == null ? 0 : user.get("amount").getAsInt());
            o.addProperty("coupon", user == null ? 0 : user.get("coupon").getAsInt());
            o.addProperty("couponNum", user == null ? 0 : store.vouchers.getOrDefault(user.get("id").getAsString(),
                    java.util.Collections.emptyList()).size());
            return envelope(o);
        });

        // 阅读时长上报：累计用户读过的章节数
        server.on("/task/reportChapterReadTimes", call -> {
            store.readChapters.merge(String.valueOf(call.param("uid")), call.intParam("chapterNum", 0), Integer::sum);
            return envelope(store.readChapters.get(String.valueOf(call.param("uid"))));
        });

        // 公告：按 type 取第一条，没有则 result 为 null
        server.on("/notice/getOne", call -> {
            for (JsonElement e : mine.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("type").getAsString().equals(call.param("type"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("content", n.get("content").getAsString());
                    o.addProperty("url", Catalog.link(call, n.get("url").getAsString()));
                    return envelope(o);
                }
            }
            return envelope(null);
        });

        server.on("/appMenuAct/getMenuInfo", call -> envelope(mine.getAsJsonArray("menus")));

        // 最新版本：data/app.json；安装包在 /211/apk/{cnid}.apk
        server.on("/app/forceUpdate", call -> {
            JsonObject app = store.object("app");
            JsonObject o = new JsonObject();
            o.addProperty("versionCode", app.get("versionCode").getAsString());
            o.addProperty("description", app.get("description").getAsString());
            o.addProperty("url", call.root + "/211/apk/" + call.param("cnid") + ".apk");
            return envelope(o);
        });

        // 支付结果查询：state 1 仅当测试标记了该订单
        server.on("/alipay/isSuccess", call -> envelope(payState(store, call)));
        server.on("/wxpay/isSuccess", call -> envelope(payState(store, call)));

        // ---- 个人资料 ----
        // 头像：multipart imgFile，存下并给出可访问的地址
        user(server, "/user/upHeadImg", (call, user) -> {
            String file = call.files.get("imgFile");
            if (file == null) {
                return failure("0001", "请选择图片");
            }
            user.addProperty("logo", upload(store, call, file));
            JsonObject o = new JsonObject();
            o.addProperty("logo", user.get("logo").getAsString());
            return envelope(o);
        });
        server.onPrefix("/uploads/", call -> {
            byte[] data = store.uploads.get(call.path.substring("/uploads/".length()));
            return data == null ? failure("0001", "图片不存在") : StubServer.bytes("image/jpeg", data);
        });
        user(server, "/user/upSex", (call, user) -> {
            int sex = call.intParam("sex", 0);
            if (sex != 1 && sex != 2) {
                return failure("0001", "性别不正确");
            }
            user.addProperty("sex", sex);
            return envelope(null);
        });
        user(server, "/user/upBirthday", (call, user) -> {
            LocalDate birthday;
            try {
                birthday = LocalDate.of(call.intParam("year", 0), call.intParam("month", 0), call.intParam("day", 0));
            } catch (Exception e) {
                return failure("0001", "日期不正确");
            }
            if (birthday.isAfter(store.today())) {
                return failure("0001", "生日不能晚于今天");
            }
            user.addProperty("birthDay", birthday.toString());
            return envelope(null);
        });
        user(server, "/user/upNickName", (call, user) -> {
            String nickName = call.param("nickName") == null ? "" : call.param("nickName").trim();
            if (nickName.isEmpty()) {
                return failure("0001", "昵称不能为空");
            }
            if (nickName.length() > 16) {
                return failure("0001", "昵称不能超过16个字");
            }
            user.addProperty("nickName", nickName);
            return envelope(null);
        });

        // ---- 绑定 ----
        user(server, "/bind/bindInfo", (call, user) -> {
            JsonObject state = store.state(user);
            JsonObject o = new JsonObject();
            o.add("userQqVO", state.get("qq"));
            o.add("userWxVO", state.get("wx"));
            return envelope(o);
        });
        user(server, "/bind/validTel", (call, user) -> {
            String refused = phoneRefused(store, user, call.param("phone"));
            return refused != null ? failure("0001", refused) : envelope(null);
        });
        // 短信验证码：每个手机号、每种用途一个 6 位码（测试经 /__test/smsCode 读取，如同短信到达）
        server.on("/sms/getCode", call -> {
            String phone = call.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return failure("0001", "手机号格式不正确");
            }
            store.smsCodes.put(phone + ":" + call.param("codeUseType"), String.format("%06d", RANDOM.nextInt(1000000)));
            return envelope(null);
        });
        server.on("/sms/checkCode", call -> codeMatches(store, call.param("phone"), call.param("codeUseType"),
                call.param("verifyCode")) ? envelope(null) : failure("0001", "验证码错误"));
        user(server, "/bind/bindTel", (call, user) -> {
            String phone = call.param("phone");
            String refused = phoneRefused(store, user, phone);
            if (refused != null) {
                return failure("0001", refused);
            }
            if (!codeMatches(store, phone, "1", call.param("verifyCode"))) {
                return failure("0001", "验证码错误");
            }
            if (!user.get("tel").getAsString().isEmpty()) {
                return failure("0001", "已绑定手机号");
            }
            store.smsCodes.remove(phone + ":1");
            bindPhone(store, mine, user, phone);
            return envelope(null);
        });
        user(server, "/sdkBind/bindQQ", (call, user) -> sdkBind(store, call, user, "qq"));
        user(server, "/sdkBind/bindWX", (call, user) -> sdkBind(store, call, user, "wx"));

        // ---- 密码 ----
        user(server, "/login/setPwd", (call, user) -> {
            String phone = call.param("phone");
            String code = call.param("verifyCode");
            if (!codeMatches(store, phone, "2", code) && !codeMatches(store, phone, "3", code)) {
                return failure("0001", "验证码错误");
            }
            String tel = user.get("tel").getAsString();
            String refused = tel.isEmpty() ? phoneRefused(store, user, phone)
                    : tel.equals(phone) ? null : "手机号与绑定的不一致";
            if (refused == null) {
                refused = passwordRefused(call.param("pwd"), call.param("confirmPwd"));
            }
            if (refused != null) {
                return failure("0001", refused);
            }
            store.smsCodes.remove(phone + ":2");
            store.smsCodes.remove(phone + ":3");
            if (tel.isEmpty()) {
                bindPhone(store, mine, user, phone);
            }
            store.state(user).addProperty("pwd", Store.sign(call.param("pwd")));
            user.addProperty("isSetPwd", 1);
            return envelope(null);
        });
        user(server, "/login/upPwd", (call, user) -> {
            JsonObject state = store.state(user);
            if (!state.has("pwd")) {
                return failure("0001", "还没有设置密码");
            }
            if (!state.get("pwd").getAsString().equals(Store.sign(String.valueOf(call.param("oldPwd"))))) {
                return failure("0001", "原密码错误");
            }
            String refused = passwordRefused(call.param("newPwd"), call.param("confirmPwd"));
            if (refused != null) {
                return failure("0001", refused);
            }
            state.addProperty("pwd", Store.sign(call.param("newPwd")));
            return envelope(null);
        });
        // 账号（绑定的手机号或用户 id）加密码登录
        server.on("/login/login", call -> {
            for (JsonObject user : store.users.values()) {
                JsonElement pwd = store.state(user).get("pwd");
                String account = String.valueOf(call.param("account"));
                if (pwd != null && (account.equals(user.get("tel").getAsString()) || account.equals(user.get("id").getAsString()))
                        && pwd.getAsString().equals(Store.sign(String.valueOf(call.param("pwd"))))) {
                    return envelope(user);
                }
            }
            return failure("0001", "账号或密码错误");
        });

        // ---- 任务 ----
        server.on("/task/menu", call -> {
            JsonArray menus = new JsonArray();
            for (JsonElement e : mine.getAsJsonArray("taskMenus")) {
                JsonObject menu = new JsonObject();
                menu.add("id", e.getAsJsonObject().get("id"));
                menu.add("name", e.getAsJsonObject().get("name"));
                menus.add(menu);
            }
            return envelope(menus);
        });
        user(server, "/task/list", (call, user) -> {
            JsonObject root = new JsonObject();
            JsonArray tasks = new JsonArray();
            boolean claimable = false;
            for (JsonElement e : mine.getAsJsonArray("tasks")) {
                JsonObject task = e.getAsJsonObject();
                if (task.get("menuId").getAsString().equals(call.param("menuId"))) {
                    JsonObject shown = taskState(store, mine, user, task);
                    claimable |= "1".equals(shown.get("taskState").getAsString());
                    tasks.add(shown);
                }
            }
            root.addProperty("state", claimable ? "1" : "0");
            root.add("tasks", tasks);
            return envelope(root);
        });
        user(server, "/task/reward", (call, user) -> {
            for (JsonElement e : mine.getAsJsonArray("tasks")) {
                JsonObject task = e.getAsJsonObject();
                if (task.get("taskId").getAsString().equals(call.param("taskId"))) {
                    String taskState = taskState(store, mine, user, task).get("taskState").getAsString();
                    if ("2".equals(taskState)) {
                        return failure("0001", "奖励已领取");
                    }
                    if (!"1".equals(taskState)) {
                        return failure("0001", "任务还没有完成");
                    }
                    list(store.state(user), "claimed").add(claimKey(store, mine, task));
                    JsonObject reward = new JsonObject();
                    reward.addProperty("type", "voucher");
                    reward.addProperty("amount", task.get("taskReward").getAsInt());
                    reward.addProperty("voucherType", 12);
                    grant(store, user, reward);
                    return envelope(null);
                }
            }
            return failure("0001", "任务不存在");
        });
        // 徽章：某类任务有待领取的奖励时为 "1"
        server.on("/task/getTaskBadge", call -> {
            JsonObject user = store.user(call);
            JsonObject badge = new JsonObject();
            badge.addProperty("activitystate", "0");
            for (JsonElement m : mine.getAsJsonArray("taskMenus")) {
                JsonObject menu = m.getAsJsonObject();
                boolean claimable = false;
                for (JsonElement e : mine.getAsJsonArray("tasks")) {
                    JsonObject task = e.getAsJsonObject();
                    claimable |= user != null && task.get("menuId").equals(menu.get("id"))
                            && "1".equals(taskState(store, mine, user, task).get("taskState").getAsString());
                }
                badge.addProperty(menu.get("badge").getAsString(), claimable ? "1" : "0");
            }
            return envelope(badge);
        });

        // ---- 帮助与反馈 ----
        server.on("/dict/list", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : mine.getAsJsonArray("help")) {
                JsonObject item = new JsonObject();
                item.add("itemKey", e.getAsJsonObject().get("itemKey"));
                item.add("value", e.getAsJsonObject().get("value"));
                items.add(item);
            }
            return envelope(items);
        });
        server.on("/feedbackhelp/listbytype", call -> {
            for (JsonElement e : mine.getAsJsonArray("help")) {
                if (e.getAsJsonObject().get("itemKey").getAsString().equals(call.param("type"))) {
                    return envelope(e.getAsJsonObject().getAsJsonArray("questions"));
                }
            }
            return failure("0001", "没有该类问题");
        });
        // 反馈：内容、电话、QQ 与图片（feedbackimg 可多张）；没有客服，反馈待回复（state 1），回复串只有用户自己的留言
        user(server, "/feedback/addfeedback", (call, user) -> {
            String comment = call.param("comment") == null ? "" : call.param("comment").trim();
            if (comment.length() < 5) {
                return failure("0001", "反馈内容不能少于5个字");
            }
            JsonArray imgs = new JsonArray();
            for (Map.Entry<String, String> f : call.files.entrySet()) {
                if (f.getKey().startsWith("feedbackimg")) {
                    imgs.add(upload(store, call, f.getValue()));
                }
            }
            JsonObject fb = new JsonObject();
            fb.addProperty("id", String.valueOf(nextFeedbackId++));
            fb.addProperty("uid", user.get("id").getAsString());
            fb.addProperty("comment", comment);
            fb.addProperty("tel", call.param("tel"));
            fb.addProperty("qq", call.param("qq"));
            fb.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            fb.addProperty("state", 1);
            fb.add("imgs", imgs);
            fb.add("thread", new JsonArray());
            store.feedback.add(fb);
            return envelope(null);
        });
        user(server, "/feedback/listfeedback", (call, user) -> {
            JsonArray list = new JsonArray();
            for (JsonObject fb : store.feedback) {
                if (fb.get("uid").equals(user.get("id"))) {
                    JsonObject shown = fb.deepCopy();
                    shown.remove("thread");
                    list.add(shown);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                newestFirst.add(list.get(i));
            }
            return envelope(newestFirst);
        });
        user(server, "/feedback/listallfeedback", (call, user) -> {
            JsonObject fb = feedback(store, user, call.param("id"));
            return fb == null ? failure("0001", "反馈不存在") : envelope(fb.getAsJsonArray("thread"));
        });
        user(server, "/feedback/addFeedbackReply", (call, user) -> {
            JsonObject fb = feedback(store, user, call.param("id"));
            String comment = call.param("comment") == null ? "" : call.param("comment").trim();
            if (fb == null) {
                return failure("0001", "反馈不存在");
            }
            if (comment.isEmpty()) {
                return failure("0001", "请输入回复内容");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("fbType", 0);
            reply.add("customername", user.get("nickName"));
            reply.addProperty("comment", comment);
            fb.getAsJsonArray("thread").add(reply);
            fb.addProperty("state", 1);
            return envelope(reply);
        });

        // 关于我们
        server.on("/aboutus/listbycnid", call -> {
            JsonArray list = new JsonArray();
            list.add(mine.getAsJsonObject("about"));
            return envelope(list);
        });

        // ---- 礼包 ----
        // 新手礼包：每个用户一次
        user(server, "/registerGift/selRegisterGift", (call, user) -> store.state(user).has("registerGift")
                ? failure("0001", "新手礼包已领取") : envelope(null));
        user(server, "/registerGift/cashRegisterGift", (call, user) -> {
            JsonObject state = store.state(user);
            if (state.has("registerGift")) {
                return failure("0001", "新手礼包已领取");
            }
            state.addProperty("registerGift", store.today().toString());
            grant(store, user, mine.getAsJsonObject("registerGift"));
            return envelope(null);
        });
        // 绑定手机奖励：未绑定且未领过时告知奖励，绑定手机号时发放
        user(server, "/task/bindPhoneGive", (call, user) -> {
            if (!user.get("tel").getAsString().isEmpty() || store.state(user).has("bindPhoneGift")) {
                return failure("0001", "已绑定手机号");
            }
            JsonObject o = new JsonObject();
            o.add("reward", mine.getAsJsonObject("bindPhoneGift").get("amount"));
            return envelope(o);
        });
    }

    static void user(StubServer server, String path, UserEndpoint endpoint) {
        server.on(path, call -> {
            JsonObject user = server.store.user(call);
            return user == null ? failure("0001", "用户未登录") : endpoint.serve(call, user);
        });
    }

    private static JsonObject payState(Store store, StubServer.Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("state", store.paidOrders.contains(call.param("outTradeNo")) ? 1 : 0);
        return o;
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    private static String upload(Store store, StubServer.Call call, String tempFile) throws Exception {
        String name = "u" + call.param("uid") + "-" + (nextUpload++) + ".jpg";
        store.uploads.put(name, Files.readAllBytes(Paths.get(tempFile)));
        return call.root + "/uploads/" + name;
    }

    /** Why a phone number can't be bound to this user, or null. */
    private static String phoneRefused(Store store, JsonObject user, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        for (JsonObject other : store.users.values()) {
            if (other != user && phone.equals(other.get("tel").getAsString())) {
                return "该手机号已被其他账号绑定";
            }
        }
        return null;
    }

    private static boolean codeMatches(Store store, String phone, String codeUseType, String code) {
        String sent = store.smsCodes.get(phone + ":" + codeUseType);
        return sent != null && sent.equals(code);
    }

    /** Binds the phone; the first binding of a user earns the bind-phone reward of the data. */
    private static void bindPhone(Store store, JsonObject mine, JsonObject user, String phone) {
        user.addProperty("tel", phone);
        JsonObject state = store.state(user);
        if (!state.has("bindPhoneGift")) {
            state.addProperty("bindPhoneGift", store.today().toString());
            grant(store, user, mine.getAsJsonObject("bindPhoneGift"));
        }
    }

    /**
     * QQ / WeChat: optType 2 binds the SDK account to this user; optType 1 (sign in as the user it is bound to) is
     * refused, as the login stand-in refuses: nothing here can check that the openId is the caller's.
     */
    private static Response sdkBind(Store store, StubServer.Call call, JsonObject user, String kind) {
        if ("1".equals(call.param("optType"))) {
            return failure("0001", "第三方登录不可用");
        }
        String openId = call.param("openId");
        if (openId == null || openId.isEmpty()) {
            return failure("0001", "授权信息不完整");
        }
        for (JsonObject other : store.users.values()) {
            JsonElement bound = store.state(other).get(kind);
            if (bound != null && openId.equals(bound.getAsJsonObject().get("openId").getAsString())) {
                return failure("0001", other == user ? "已绑定该账号" : "该账号已绑定其他用户");
            }
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("openId", openId);
        vo.addProperty("nickname", call.param("nickName"));
        store.state(user).add(kind, vo);
        return envelope(null);
    }

    private static String passwordRefused(String pwd, String confirm) {
        if (pwd == null || pwd.length() < 7 || pwd.length() > 15) {
            return "密码需在7-15位之间";
        }
        if (!pwd.matches(".*[a-zA-Z].*") || !pwd.matches(".*[0-9].*")) {
            return "密码中需包括英文字母和数字";
        }
        return pwd.equals(confirm) ? null : "两次密码输入不一致";
    }

    /** A task as the user sees it: taskState 2 claimed, 1 done (to claim), 4 counting, 0 to do. */
    private static JsonObject taskState(Store store, JsonObject mine, JsonObject user, JsonObject task) {
        JsonObject state = store.state(user);
        JsonArray signs = list(state, "signs");
        LocalDate today = store.today();
        int count = task.has("count") ? task.get("count").getAsInt() : 1;
        int progress;
        switch (task.get("done").getAsString()) {
            case "nickName":
                progress = user.get("nickName").getAsString().equals("书友" + user.get("id").getAsString()) ? 0 : 1;
                break;
            case "profile":
                progress = user.get("sex").getAsInt() != 0 && !user.get("birthDay").getAsString().isEmpty() ? 1 : 0;
                break;
            case "logo":
                progress = user.get("logo").getAsString().isEmpty() ? 0 : 1;
                break;
            case "pwd":
                progress = user.get("isSetPwd").getAsInt();
                break;
            case "shelf":
                progress = state.has("shelfTask") ? 1 : 0;
                break;
            case "signToday":
                progress = signs.contains(new com.google.gson.JsonPrimitive(today.toString())) ? 1 : 0;
                break;
            default: // signWeek
                progress = 0;
                LocalDate monday = today.with(DayOfWeek.MONDAY);
                for (JsonElement d : signs) {
                    LocalDate day = LocalDate.parse(d.getAsString());
                    progress += !day.isBefore(monday) && !day.isAfter(today) ? 1 : 0;
                }
                break;
        }
        JsonObject shown = task.deepCopy();
        shown.remove("done");
        shown.remove("count");
        shown.addProperty("taskProcess", String.valueOf(Math.min(100, progress * 100 / count)));
        shown.addProperty("taskProcessText", Math.min(progress, count) + "/" + count);
        String taskState = list(state, "claimed").contains(new com.google.gson.JsonPrimitive(claimKey(store, mine, task)))
                ? "2" : progress >= count ? "1" : progress > 0 ? "4" : "0";
        shown.addProperty("taskState", taskState);
        return shown;
    }

    /** What a claim is recorded under: the task once, per day or per week as its menu's period says. */
    private static String claimKey(Store store, JsonObject mine, JsonObject task) {
        for (JsonElement m : mine.getAsJsonArray("taskMenus")) {
            if (m.getAsJsonObject().get("id").equals(task.get("menuId"))) {
                switch (m.getAsJsonObject().get("period").getAsString()) {
                    case "day":
                        return task.get("taskId").getAsString() + ":" + store.today();
                    case "week":
                        return task.get("taskId").getAsString() + ":" + store.today().with(DayOfWeek.MONDAY);
                }
            }
        }
        return task.get("taskId").getAsString();
    }

    static JsonArray list(JsonObject state, String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** Grants a reward of the data: vouchers add to the user's vouchers, VIP days extend the VIP time. */
    static void grant(Store store, JsonObject user, JsonObject reward) {
        if ("vip".equals(reward.get("type").getAsString())) {
            LocalDate end = user.has("vipEndDate") ? LocalDate.parse(user.get("vipEndDate").getAsString()) : null;
            LocalDate from = end == null || end.isBefore(store.today()) ? store.today() : end;
            user.addProperty("vipEndDate", from.plusDays(reward.get("days").getAsInt()).toString());
            user.addProperty("vipFlag", "1");
        } else {
            user.addProperty("coupon", user.get("coupon").getAsInt() + reward.get("amount").getAsInt());
            JsonObject voucher = new JsonObject();
            voucher.addProperty("cashId", store.nextVoucherId++);
            voucher.addProperty("amount", reward.get("amount").getAsInt());
            voucher.addProperty("type", reward.has("voucherType") ? reward.get("voucherType").getAsInt() : 6);
            voucher.addProperty("endDate", voucherExpiry(store, store.object("mine")));
            store.vouchers.computeIfAbsent(user.get("id").getAsString(), k -> new java.util.ArrayList<>()).add(voucher);
        }
    }

    /** Expiry date of vouchers granted today. */
    static String voucherExpiry(Store store, JsonObject mine) {
        return store.today().plusDays(mine.get("voucherDays").getAsInt()).toString();
    }

    private static JsonObject feedback(Store store, JsonObject user, String id) {
        for (JsonObject fb : store.feedback) {
            if (fb.get("id").getAsString().equals(id) && fb.get("uid").equals(user.get("id"))) {
                return fb;
            }
        }
        return null;
    }
}
