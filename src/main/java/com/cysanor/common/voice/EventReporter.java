/*
 * Maps integer event modes to fixed analytics records sent through LogReporter. Each public static
 * method owns its own set of mode numbers. A switch picks an event id, an optional sub-code such
 * as "1-2", and which caller strings to forward. A mode that a method does not list logs nothing.
 * The class holds no state, so calls need no particular order. Several methods only delegate to
 * another, and two helpers build small brace-wrapped strings that callers can pass as message
 * arguments.
 */
package com.cysanor.common.voice;

import com.cysanor.common.report.LogReporter;

/**
 * Holds only static methods and no fields, so nothing has to be created or initialized before use.
 */
public class EventReporter {

    /**
     * 声音新增入口
     */
    public static void reportEntrance(int eventMode, String bid, String pft) {
        // Accepts modes 8 and 10. Mode 8 sends the same record as reportHome with all three
        // strings empty, so bid and pft are dropped there, while mode 10 forwards both. Any other
        // mode falls to default and nothing is logged.
        switch (eventMode) {
            case 8:
                LogReporter.recordLogWithMsg("3205", "", "", "");
                break;
            case 10:
                LogReporter.recordLogWithMsg("12000", "", bid, pft);
                break;
            default:
                break;
        }
    }

    /**
     * 声音统计
     */
    public static void reportDetail(int eventMode, String bid, String pft, String cfrom) {
        // Accepts modes 11 to 19. Modes 14 and 15 share event id "12004" and differ only by
        // sub-code, as do 16 and 17 under "12005". What is forwarded varies per case: mode 11
        // passes only pft and mode 12 passes nothing. cfrom is read only by mode 18, the one case
        // routed to recordLogWithJson.
        switch (eventMode) {
            case 11:
                LogReporter.recordLogWithMsg("12001", "", "", pft);
                break;
            case 12:
                LogReporter.recordLogWithMsg("12002", "", "", "");
                break;
            case 13:
                LogReporter.recordLogWithMsg("12003", "", "", "");
                break;
            case 14:
                LogReporter.recordLogWithMsg("12004", "1-1", "", pft);
                break;
            case 15:
                LogReporter.recordLogWithMsg("12004", "2-1", "", pft);
                break;
            case 16:
                LogReporter.recordLogWithMsg("12005", "1-1", bid, pft);
                break;
            case 17:
                LogReporter.recordLogWithMsg("12005", "1-2", bid, pft);
                break;
            case 18:
                // Mode 18 is also reached through reportEvent, which passes an empty cfrom, so
                // that path always sends an empty fifth argument.
                LogReporter.recordLogWithJson("12006", "", bid, pft, cfrom);
                break;
            case 19:
                LogReporter.recordLogWithMsg("12007", "", bid, pft);
                break;
            default:
                break;
        }
    }

    /**
     * 专辑数据统计
     */
    public static void reportCampaign(int eventMode, String bid, String cid, String Position) {
        // Accepts modes 20 to 26 and has no default branch, so other values leave the switch
        // without logging, the same result as an empty default. Position is forwarded only for
        // mode 25. Modes 23 and 24 share "12013", and mode 23 sends no ids.
        switch (eventMode) {
            case 20:
                LogReporter.recordLogWithMsg("12010", "", "", "");
                break;
            case 21:
                LogReporter.recordLogWithMsg("12011", "", bid, cid);
                break;
            case 22:
                LogReporter.recordLogWithMsg("12012", "", bid, cid);
                break;
            case 23:
                LogReporter.recordLogWithMsg("12013", "1-1", "", "");
                break;
            case 24:
                LogReporter.recordLogWithMsg("12013", "1-2", bid, cid);
                break;
            case 25:
                LogReporter.recordLogWithJson("12014", "", bid, cid, Position);
                break;
            case 26:
                LogReporter.recordLogWithMsg("12015", "", bid, cid);
                break;
        }
    }


    /**
     * 推荐数据埋点
     */
    public static void reportRecommend(int event, String bid, String cid, String Position){
        // Handles modes 27 to 29 only. Mode 27 forwards cid but not bid, and only mode 28 takes
        // Position through the JSON variant.
        switch (event){
            case 27:
                LogReporter.recordLogWithMsg("12020", "", "", cid);
                break;
            case 28:
                LogReporter.recordLogWithJson("12021", "", bid, cid, Position);
                break;
            case 29:
                LogReporter.recordLogWithMsg("12022", "", bid, cid);
                break;
        }
    }

    /**
     * 排行榜数据统计
     */
    public static void reportRank(int event, String bid, String cid, String Position){
        // Accepts only modes 86 and 87. Mode 86 forwards Position through recordLogWithJson, while
        // 87 sends just bid and cid.
        switch (event){
            case 86:
                LogReporter.recordLogWithJson("12160", "", bid, cid, Position);
                break;
            case 87:
                LogReporter.recordLogWithMsg("12161", "", bid, cid);
                break;
        }
    }

    /**
     * 播放器埋点数据统计
     */
    public static void reportPlayer(int eventMode, String bid, String cid, String Position) {
        // Covers modes 33 to 54. Event ids group related modes and the sub-code tells them apart:
        // "12151" alone spans modes 46 to 54 with sub-codes "1-1" to "1-9". Many cases keep bid
        // but send an empty fourth argument in place of cid. For example, mode 34 sends
        // ("12101","1-1",bid,cid), while mode 35 sends ("12101","1-2",bid,"").
        switch (eventMode) {
            case 33:
                LogReporter.recordLogWithMsg("12100", "", bid, cid);
                break;
            case 34:
                LogReporter.recordLogWithMsg("12101", "1-1", bid, cid);
                break;
            case 35:
                LogReporter.recordLogWithMsg("12101", "1-2", bid, "");
                break;
            case 36:
                LogReporter.recordLogWithMsg("12102", "1-1", bid, "");
                break;
            case 37:
                LogReporter.recordLogWithMsg("12102", "2-1", bid, "");
                break;
            case 38:
                LogReporter.recordLogWithMsg("12102", "3-1", bid, cid);
                break;
            case 39:
                LogReporter.recordLogWithMsg("12103", "1-1", bid, "");
                break;
            case 40:
                LogReporter.recordLogWithMsg("12103", "2-1", bid, "");
                break;
            case 41:
                LogReporter.recordLogWithMsg("12104", "1-1", bid, "");
                break;
            case 42:
                LogReporter.recordLogWithMsg("12104", "1-2", bid, "");
                break;
            case 43:
                LogReporter.recordLogWithMsg("12104", "2-1", bid, "");
                break;
            case 44:
                LogReporter.recordLogWithMsg("12104", "2-2", bid, "");
                break;
            case 45:
                LogReporter.recordLogWithMsg("12150", "", bid, cid);
                break;
            case 46:
                LogReporter.recordLogWithMsg("12151", "1-1", bid, cid);
                break;
            case 47:
                LogReporter.recordLogWithMsg("12151", "1-2", bid, cid);
                break;
            case 48:
                LogReporter.recordLogWithMsg("12151", "1-3", bid, cid);
                break;
            case 49:
                // Mode 49 is the only player mode that reaches recordLogWithJson, so it alone
                // carries Position.
                LogReporter.recordLogWithJson("12151", "1-4", bid, cid, Position);
                break;
            case 50:
                LogReporter.recordLogWithMsg("12151", "1-5", bid, "");
                break;
            case 51:
                LogReporter.recordLogWithMsg("12151", "1-6", bid, "");
                break;
            case 52:
                LogReporter.recordLogWithMsg("12151", "1-7", bid, "");
                break;
            case 53:
                LogReporter.recordLogWithMsg("12151", "1-8", bid, "");
                break;
            case 54:
                LogReporter.recordLogWithMsg("12151", "1-9", bid, "");
                break;
        }
    }

    /**
     * 收藏功能埋点数据统计
     */
    public static void reportCollect(int eventMode, String bid, String cid, String Position) {
        // Modes 55 to 61. Modes 55 to 58 discard bid and cid, though mode 58 still forwards
        // Position. Modes 59 to 61 send both ids plus Position via the JSON variant.
        switch (eventMode) {
            case 55:
                LogReporter.recordLogWithMsg("12120", "", "", "");
                break;
            case 56:
                LogReporter.recordLogWithMsg("12121", "1-1", "", "");
                break;
            case 57:
                LogReporter.recordLogWithMsg("12121", "1-2", "", "");
                break;
            case 58:
                LogReporter.recordLogWithJson("12122", "1-1", "", "", Position);
                break;
            case 59:
                LogReporter.recordLogWithJson("12122", "1-2", bid, cid, Position);
                break;
            case 60:
                LogReporter.recordLogWithJson("12123", "1-1", bid, cid, Position);
                break;
            case 61:
                LogReporter.recordLogWithJson("12123", "1-2", bid, cid, Position);
                break;
        }
    }

    /**
     * 下载功能埋点数据统计
     */
    public static void reportDownload(int eventMode, String bid, String cid, String Position) {
        // Covers modes 62 to 78 plus 88 to 90, all in this one switch. Only modes 73 and 88
        // forward Position. Sub-codes keep a leading group digit: "12204" uses "1-1", "2-1" and
        // then "3-1" to "3-4" across modes 67 to 72.
        switch (eventMode) {
            case 62:
                LogReporter.recordLogWithMsg("12201", "", bid, cid);
                break;
            case 63:
                LogReporter.recordLogWithMsg("12202", "1-1", bid, "");
                break;
            case 64:
                LogReporter.recordLogWithMsg("12202", "2-1", bid, "");
                break;
            case 65:
                LogReporter.recordLogWithMsg("12202", "2-2", bid, "");
                break;
            case 66:
                LogReporter.recordLogWithMsg("12203", "", bid, cid);
                break;
            case 67:
                LogReporter.recordLogWithMsg("12204", "1-1", bid, "");
                break;
            case 68:
                LogReporter.recordLogWithMsg("12204", "2-1", bid, "");
                break;
            case 69:
                LogReporter.recordLogWithMsg("12204", "3-1", bid, "");
                break;
            case 70:
                LogReporter.recordLogWithMsg("12204", "3-2", bid, "");
                break;
            case 71:
                LogReporter.recordLogWithMsg("12204", "3-3", bid, "");
                break;
            case 72:
                LogReporter.recordLogWithMsg("12204", "3-4", bid, "");
                break;
            case 73:
                LogReporter.recordLogWithJson("12205", "", bid, cid, Position);
                break;
            case 74:
                LogReporter.recordLogWithMsg("12206", "", bid, "");
                break;
            case 75:
                LogReporter.recordLogWithMsg("12207", "1-1", "", "");
                break;
            case 76:
                LogReporter.recordLogWithMsg("12207", "1-2", "", cid);
                break;
            case 77:
                LogReporter.recordLogWithMsg("12207", "2-1", bid, cid);
                break;
            case 78:
                LogReporter.recordLogWithMsg("12207", "2-2", bid, cid);
                break;
            case 88:
                LogReporter.recordLogWithJson("12210", "", bid, cid, Position);
                break;
            case 89:
                LogReporter.recordLogWithMsg("12208", "1-1", "", "");
                break;
            case 90:
                LogReporter.recordLogWithMsg("12208", "2-1", "", "");
                break;
        }
    }

    /**
     * 分享功能埋点
     */
    public static void reportShare(int eventMode, String position, String msg) {
        // Modes 79 to 85. position is forwarded only by mode 81, in the third argument where other
        // methods place bid. msg goes in the fifth argument for modes 81 and 85.
        switch (eventMode) {
            case 79:
                LogReporter.recordLogWithMsg("3407", "", "", "");
                break;
            case 80:
                LogReporter.recordLogWithMsg("3440", "", "", "");
                break;
            case 81:
                LogReporter.recordLogWithJson("3441", "", position, "", msg);
                break;
            case 82:
                LogReporter.recordLogWithMsg("3443", "1-1", "", "");
                break;
            case 83:
                LogReporter.recordLogWithMsg("3443", "1-2", "", "");
                break;
            case 84:
                LogReporter.recordLogWithMsg("3443", "1-3", "", "");
                break;
            case 85:
                // Mode 85 is the only "3443" case that carries msg, so it uses recordLogWithJson
                // with empty third and fourth arguments.
                LogReporter.recordLogWithJson("3443", "2-1", "", "", msg);
                break;
        }
    }


    //入口
    public static void reportStart(int eventMode, String msg) {
        // Modes 1 to 5 here overlap numerically with reportPlayStage, so callers must choose the
        // method as well as the mode. msg lands in the third argument for modes 2 to 5 and is not
        // sent for mode 1. Mode 1 sends "3130" through recordLogWithMsg, whereas reportPlayStage
        // stage 1 sends the same id through recordLogWithDid.
        switch (eventMode) {
            case 1:// 应用启动
                LogReporter.recordLogWithMsg("3130", "", "", "");
                break;
            case 2:// 活动页面
                LogReporter.recordLogWithMsg("3131", "2-1", msg, "");
                break;
            case 3:// 推送通知栏启动
                LogReporter.recordLogWithMsg("3131", "1-2", msg, "");
                break;
            case 4:// 在线列表
                LogReporter.recordLogWithMsg("3132", "1-1", msg, "");
                break;
            case 5:// 搜索列表
                LogReporter.recordLogWithMsg("3132", "2-1", msg, "");

                break;
            default:
                break;
        }
    }

    public static void reportStart(int eventMode) {
        // This one-argument overload reacts only to mode 91. It uses the two-argument recordLog,
        // so no ids or message are attached.
        switch (eventMode) {
            case 91:// 更多列表（页面的时长）
                LogReporter.recordLog("3791", "3-1");
                break;
            default:
                break;
        }
    }


    //登录数据埋点
    public static void reportLogin(int eventMode, String position, String msg) {
        // Modes 102 to 105. Only mode 103 uses recordLogWithMsg, placing msg in the fourth
        // argument. The other three use recordLogWithDid with an empty last argument.
        switch (eventMode) {
            case 102:// 登录按钮曝光
                LogReporter.recordLogWithDid("3004", "1-3", "");
                break;
            case 103:// 点击登录
                LogReporter.recordLogWithMsg("3030", "", "", msg);
                break;
            case 104:// 登录成功
                LogReporter.recordLogWithDid("3031", "1-1", "");
                break;
            case 105:// 登录失败
                LogReporter.recordLogWithDid("3031", "1-2", "");
                break;
            default:
                break;
        }
    }


    //设置数据埋点
    public static void reportSettings(int eventMode, String position, String msg) {
        // Modes 92 to 96 plus 109. Modes 92 to 95 all share "3503" and differ only by sub-code.
        // position and msg are forwarded only by mode 96.
        switch (eventMode) {
            case 92:// 点击登录
                LogReporter.recordLogWithDid("3503", "1-1", "");
                break;
            case 93:// 点击退出登录
                LogReporter.recordLogWithDid("3503", "2-1", "");
                break;
            case 94:// 退出成功
                LogReporter.recordLogWithDid("3503", "1-2", "");
                break;
            case 95:// 登录成功
                LogReporter.recordLogWithDid("3503", "2-2", "");
                break;
            case 96:// 点击特定菜单
                LogReporter.recordLogWithMsg("3504", "", position, msg);
                break;
            case 109:// 设置页面
                LogReporter.recordLogWithDid("3501", "", "");
                break;
            default:
                break;
        }

    }

    public static void reportHome() {
        // Takes no mode and always sends "3205" with empty arguments, matching what reportEntrance
        // sends for mode 8.
        LogReporter.recordLogWithMsg("3205", "", "", "");
    }

    //推送反馈数据埋点
    public static void reportFeedback(int eventMode, String fbid) {
        // Modes 106 to 108. fbid is passed as the third argument to recordLogWithDid for 107 and
        // 108, and mode 106 sends an empty one.
        switch (eventMode) {
            case 106:// 反馈页面
                LogReporter.recordLogWithDid("3550", "", "");
                break;
            case 107:// 点击上报
                LogReporter.recordLogWithDid("3551", "1-1", fbid);
                break;
            case 108:// 上报成功
                LogReporter.recordLogWithDid("3551", "2-1", fbid);
                break;
            default:
                break;
        }

    }

    //详情页面埋点
    public static void reportDetailMode(int eventMode) {
        // Modes 97 to 101. Modes 97 to 100 share "3221" with sub-codes "1-1" to "4-1", and mode
        // 101 alone uses recordLogWithMsg with empty arguments.
        switch (eventMode) {
            case 97:// 加入书架
                LogReporter.recordLogWithDid("3221", "1-1", "");
                break;
            case 98:// 开始阅读
                LogReporter.recordLogWithDid("3221", "2-1", "");
                break;
            case 99:// 点击评论功能
                LogReporter.recordLogWithDid("3221", "3-1", "");
                break;
            case 100:// 点击分享功能
                LogReporter.recordLogWithDid("3221", "4-1", "");
                break;
            case 101:// 详情页面
                LogReporter.recordLogWithMsg("3222", "", "", "");
                break;
            default:
                break;
        }
    }

    public static void reportMode(int eventMode) {
        // Delegates so that both names accept the same modes 97 to 101; any other mode logs
        // nothing.
        reportDetailMode(eventMode);
    }

    //搜索页有声书埋点: 1 页面曝光, 2 点击播放, 3 加入书架, 4 同名书曝光, 5 点击同名书
    public static void reportPlayStage(int stage, String bid) {
        // stage follows the numbering in the comment above the method. Stages 2 and 3 pass bid as
        // the third argument of recordLogWithDid. Stages 4 and 5 share "3134" and differ by
        // sub-code.
        switch (stage) {
            case 1:
                LogReporter.recordLogWithDid("3130", "", "");
                break;
            case 2:
                LogReporter.recordLogWithDid("3131", "", bid);
                break;
            case 3:
                LogReporter.recordLogWithDid("3132", "", bid);
                break;
            case 4:
                LogReporter.recordLogWithMsg("3134", "1-1", bid, "");
                break;
            case 5:
                LogReporter.recordLogWithMsg("3134", "2-1", bid, "");
                break;
            default:
                break;
        }
    }

    public static void reportEvent(int eventMode, String eventId, String event) {
        // Forwards eventId as bid and event as pft with an empty cfrom, so only modes 11 to 19
        // have any effect.
        reportDetail(eventMode, eventId, event, "");
    }

    public static String buildPlayState(int playstate) {
        // Concatenates the number into a fixed label; for example, 3 gives "{播放状态：3}". The colon
        // is the full-width character, not ASCII.
        return "{播放状态：" + playstate + "}";
    }

    public static String buildJson(int eventMode, String jsonKey, String jsonVal, String jsonKey2, String jsonVal2) {
        // Starts as the empty string, which is what is returned for any eventMode other than 1 or
        // 2.
        String json = "";
        if (eventMode == 1) {
            // Mode 1 wraps jsonVal in quotes and ignores the second pair: ("a","b") gives {a："b"},
            // with the key unquoted and a full-width colon.
            json = "{" + jsonKey + "：\"" + jsonVal + "\"}";
        } else if (eventMode == 2) {
            // Mode 2 joins both pairs with a full-width semicolon and quotes neither value, so
            // ("a","1","b","2") gives {a：1；b：2}. A null argument appears as the text "null"
            // through string concatenation.
            json = "{" + jsonKey + "：" + jsonVal + "；" + jsonKey2 + "：" + jsonVal2 + "}";
        }
        return json;
    }
}
