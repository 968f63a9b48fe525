// The stand-in server's daily sign-in (mine.json "signIn" and each user's sign-ins): the current month's calendar from
// the server's date, signing today, the reminder setting, make-up signs (a few a month), the card drawn once per
// signed day and the streak rewards, each granted once (vouchers or VIP days as the data gives them).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

import static stubserver.MineEndpoints.grant;
import static stubserver.MineEndpoints.list;
import static stubserver.MineEndpoints.user;
import static stubserver.MineEndpoints.voucherExpiry;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.failure;

class SignInEndpoints {

    private static int nextOrder = 1;

    static void register(final StubServer server) {
        final Store store = server.store;
        final JsonObject mine = store.object("mine");
        final JsonObject sign = mine.getAsJsonObject("signIn");

        // 签到日历：本月（周日起），signStatus 0 已签 / 1 未签，prizeFlag 已签且未翻牌
        user(server, "/sign/signClendar", (call, user) -> {
            JsonObject state = store.state(user);
            JsonArray signs = list(state, "signs");
            LocalDate today = store.today();
            LocalDate first = today.withDayOfMonth(1);
            JsonArray calendar = new JsonArray();
            int total = 0;
            int unsigned = 0;
            LocalDate last = today.withDayOfMonth(today.lengthOfMonth());
            for (LocalDate d = first.minusDays(first.getDayOfWeek().getValue() % 7);
                    !d.isAfter(last) || d.getDayOfWeek().getValue() % 7 != 0; d = d.plusDays(1)) {
                boolean signed = signs.contains(new JsonPrimitive(d.toString()));
                boolean month = d.getMonth() == today.getMonth();
                JsonObject day = new JsonObject();
                day.addProperty("day", d.getDayOfMonth());
                day.addProperty("signStatus", signed ? 0 : 1);
                day.addProperty("currentMonth", month);
                day.addProperty("currentDay", d.equals(today));
                day.addProperty("beforCurrent", d.isBefore(today));
                day.addProperty("prizeFlag", month && signed && !d.isAfter(today) && !state.has("drawn:" + d));
                calendar.add(day);
                total += month && signed ? 1 : 0;
                unsigned += month && d.isBefore(today) && !signed ? 1 : 0;
            }
            int streak = streak(signs, today);
            JsonArray series = new JsonArray();
            for (JsonElement e : sign.getAsJsonArray("series")) {
                JsonObject prize = e.getAsJsonObject().deepCopy();
                int days = prize.get("seriesDay").getAsInt();
                prize.addProperty("status", list(state, "series").contains(new JsonPrimitive(seriesKey(today, days))) ? 2
                        : streak >= days ? 1 : 0);
                series.add(prize);
            }
            JsonObject info = new JsonObject();
            info.addProperty("todayKey", today.toString());
            info.addProperty("signDay", streak);
            info.addProperty("totalSignDay", total);
            info.addProperty("totalAmount", state.has("signVouchers") ? state.get("signVouchers").getAsInt() : 0);
            info.addProperty("totalCashAmount", state.has("signVouchers") ? state.get("signVouchers").getAsInt() : 0);
            info.addProperty("unSignDay", unsigned);
            info.addProperty("signInPushType", state.has("signInPushType") ? state.get("signInPushType").getAsInt() : 0);
            info.addProperty("todayIsSign", signs.contains(new JsonPrimitive(today.toString())));
            info.add("monthCalendar", calendar);
            info.add("signSeriesPrizes", series);
            return envelope(info);
        });

        user(server, "/sign/signIn", (call, user) -> {
            JsonArray signs = list(store.state(user), "signs");
            String today = store.today().toString();
            if (!today.equals(call.param("signDate"))) {
                return failure("0001", "只能签到今天");
            }
            if (signs.contains(new JsonPrimitive(today))) {
                return failure("0001", "今天已经签到过了");
            }
            signs.add(today);
            return envelope(null);
        });

        // 签到提醒设置
        user(server, "/sign/signRemind", (call, user) -> {
            int type = call.intParam("signInPushType", -1);
            if (type < 0) {
                return failure("0001", "提醒设置不正确");
            }
            store.state(user).addProperty("signInPushType", type);
            return envelope(null);
        });

        // 补签：本月今天以前未签的日子，每月 repairsPerMonth 次
        user(server, "/sign/checkSignRepair", (call, user) -> {
            JsonObject o = new JsonObject();
            o.addProperty("signRepairStatus", repairRefused(store, sign, user, call.param("signDate")) == null ? 1 : 0);
            return envelope(o);
        });
        user(server, "/sign/signRepair", (call, user) -> {
            String refused = repairRefused(store, sign, user, call.param("signDate"));
            if (refused != null) {
                return failure("0001", refused);
            }
            list(store.state(user), "signs").add(call.param("signDate"));
            list(store.state(user), "repairs").add(call.param("signDate"));
            return envelope(null);
        });

        // 翻牌：已签的日子各一次；翻到 (uid + 年内第几天) 取模的那张，是奖品（代金券或会员天数）才中奖，其余几张一并给出
        user(server, "/prize/winPrize", (call, user) -> {
            JsonObject state = store.state(user);
            String date = call.param("winPrizeDate");
            if (date == null || !list(state, "signs").contains(new JsonPrimitive(date))) {
                return failure("0001", "签到后才能翻牌");
            }
            if (state.has("drawn:" + date)) {
                return failure("0001", "今天已经翻过牌了");
            }
            JsonArray cards = sign.getAsJsonArray("cards");
            int won = (int) ((Long.parseLong(user.get("id").getAsString()) + LocalDate.parse(date).getDayOfYear()) % cards.size());
            int orderId = nextOrder++;
            state.addProperty("drawn:" + date, orderId);
            state.addProperty("order:" + orderId, won);
            JsonObject result = new JsonObject();
            JsonArray others = new JsonArray();
            for (int i = 0; i < cards.size(); i++) {
                if (i != won) {
                    others.add(card(store, mine, cards.get(i).getAsJsonObject()));
                }
            }
            boolean win = isPrize(cards.get(won).getAsJsonObject());
            result.addProperty("isWin", win ? 1 : 0);
            result.addProperty("orderId", orderId);
            result.add("prizeV6Vo", win ? card(store, mine, cards.get(won).getAsJsonObject()) : null);
            result.add("list", others);
            return envelope(result);
        });
        user(server, "/prize/acceptPrize", (call, user) -> {
            JsonObject state = store.state(user);
            String key = "order:" + call.param("orderId");
            if (!state.has(key)) {
                return failure("0001", "奖品不存在");
            }
            if (state.has("accepted:" + call.param("orderId"))) {
                return failure("0001", "奖品已领取");
            }
            JsonObject card = sign.getAsJsonArray("cards").get(state.get(key).getAsInt()).getAsJsonObject();
            if (!isPrize(card)) {
                return failure("0001", "没有中奖");
            }
            state.addProperty("accepted:" + call.param("orderId"), true);
            JsonObject reward = new JsonObject();
            reward.addProperty("type", card.get("prizeType").getAsInt() == 2 ? "vip" : "voucher");
            reward.addProperty(card.get("prizeType").getAsInt() == 2 ? "days" : "amount", card.get("amount").getAsInt());
            reward.addProperty("voucherType", 1);
            grant(store, user, reward);
            addSignVouchers(state, card.get("prizeType").getAsInt() == 2 ? 0 : card.get("amount").getAsInt());
            return envelope(null);
        });

        // 连签奖励：orderId 是连签天数，本月达到后领一次
        user(server, "/prize/acceptSeriesPrize", (call, user) -> {
            JsonObject state = store.state(user);
            LocalDate today = store.today();
            for (JsonElement e : sign.getAsJsonArray("series")) {
                JsonObject prize = e.getAsJsonObject();
                int days = prize.get("seriesDay").getAsInt();
                if (days == call.intParam("orderId", -1)) {
                    if (list(state, "series").contains(new JsonPrimitive(seriesKey(today, days)))) {
                        return failure("0001", "奖励已领取");
                    }
                    if (streak(list(state, "signs"), today) < days) {
                        return failure("0001", "连续签到天数不足");
                    }
                    list(state, "series").add(seriesKey(today, days));
                    JsonObject reward = new JsonObject();
                    reward.addProperty("type", "voucher");
                    reward.addProperty("voucherType", 10);
                    reward.add("amount", prize.get("amount"));
                    grant(store, user, reward);
                    addSignVouchers(state, prize.get("amount").getAsInt());
                    JsonObject o = new JsonObject();
                    o.addProperty("voucherCount", 1);
                    o.add("reward", prize.get("amount"));
                    o.addProperty("expireDate", "有效期至" + voucherExpiry(store, mine));
                    return envelope(o);
                }
            }
            return failure("0001", "没有该连签奖励");
        });
    }

    /** Days signed in a row up to today (or up to yesterday while today is not signed yet). */
    private static int streak(JsonArray signs, LocalDate today) {
        LocalDate d = signs.contains(new JsonPrimitive(today.toString())) ? today : today.minusDays(1);
        int n = 0;
        while (signs.contains(new JsonPrimitive(d.toString()))) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private static String seriesKey(LocalDate today, int days) {
        return today.toString().substring(0, 7) + ":" + days;
    }

    private static String repairRefused(Store store, JsonObject sign, JsonObject user, String date) {
        LocalDate today = store.today();
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (Exception e) {
            return "日期不正确";
        }
        JsonObject state = store.state(user);
        if (day.getMonth() != today.getMonth() || day.getYear() != today.getYear() || !day.isBefore(today)) {
            return "只能补签本月今天以前的日子";
        }
        if (list(state, "signs").contains(new JsonPrimitive(date))) {
            return "这一天已经签到了";
        }
        int used = 0;
        for (JsonElement r : list(state, "repairs")) {
            used += r.getAsString().startsWith(date.substring(0, 7)) ? 1 : 0;
        }
        return used >= sign.get("repairsPerMonth").getAsInt() ? "本月补签次数已用完" : null;
    }

    /** A card that wins: vouchers (prizeType 1) or VIP days (prizeType 2), of a positive amount. */
    private static boolean isPrize(JsonObject card) {
        int type = card.get("prizeType").getAsInt();
        return (type == 1 || type == 2) && card.get("amount").getAsInt() > 0;
    }

    /** A card as the app shows it: vouchers with their expiry date; VIP with its days where the app reads the date. */
    private static JsonObject card(Store store, JsonObject mine, JsonObject card) {
        JsonObject o = card.deepCopy();
        o.addProperty("expireDate", card.get("prizeType").getAsInt() == 2 ? card.get("amount").getAsString()
                : voucherExpiry(store, mine));
        return o;
    }

    private static void addSignVouchers(JsonObject state, int amount) {
        state.addProperty("signVouchers", (state.has("signVouchers") ? state.get("signVouchers").getAsInt() : 0) + amount);
    }
}
