/*
 * Defines the server endpoints as enum constants. Each constant pairs a method name with a request
 * path and says whether its response may be cached. The Cache argument is reduced to a boolean
 * when the constant is built. Callers read all three values through the getters; among the
 * constants listed, only GET_TASK_CENTER passes Cache.USE_CACHE.
 */
package com.ixneren.readerapi.network.url;

public enum WebParamaters {
    /**
     * 获取任务列表
     */
    GET_TASK_MENU("getTaskMenu", "/task/menu", Cache.NO_CACHE),

    /**
     * 获取所有可获得的任务
     */
    GET_TASK_LIST("getTaskList", "/task/list", Cache.NO_CACHE),

    /**
     * 获取每日任务
     */
    GET_TASK_CENTER("getTaskCenter", "/task/center", Cache.USE_CACHE),

    /**
     * 领取任务奖励,写任务请求
     */
    GET_TASK_REWARD("getTaskReward", "/task/reward", Cache.NO_CACHE),

    /**
     * 添加任务,写加入书架任务的接口
     */
    ADD_BOOK_SHELF_TASK("addBookShelfTask", "/task/bookshelf", Cache.NO_CACHE),

    /**
     * 获取签到,消息任务等状态
     */
    GET_RED_DOT_TASK("getRedDotTask", "/state/init", Cache.NO_CACHE),

    /**
     * 刷新任务
     */
    GET_REFRESH_TASK("getRefreshTask", "/task/refresh", Cache.NO_CACHE),

    /**
     * 获取所有类型
     */
    GET_RANK_TITLES("getRankTitles", "/bookmall/rankingTitle", Cache.NO_CACHE),

    /**
     * 获取排行榜列表
     */
    GET_RANK_CONTENT("getRankContent", "/bookranking/getRankingList", Cache.NO_CACHE),

    /**
     * 搜索-大家正在搜
     */
    GET_SEARCH_ONLINE("getSearchOnline", "/bookmall/listEveryOneSearch", Cache.NO_CACHE),

    /**
     * 搜索-热门搜索
     */
    GET_SEARCH_HOT_TOP("getSearchHotTop", "/bookmall/searchHotBook10", Cache.NO_CACHE),

    /**
     * 搜索-拼音搜索
     */
    GET_SEARCH_KEY_LIST("getSearchKeyList", "/v585/bookmall/search/association", Cache.NO_CACHE),

    /**
     * 搜索-获取搜索结果
     */
    GET_SEARCH_KEYWORDS("getSearchKeywords", "/bookmall/search580", Cache.NO_CACHE),

    /**
     * 获取充值方式
     */
    GET_PAY_RECHARGE("getPayType", "/v585/paycenter", Cache.NO_CACHE),

    /**
     * 获取我的VIP
     */
    GET_MY_VIP("getMyVip", "/v585/vip/index", Cache.NO_CACHE),

    /**
     * 购买VIP
     */
    BUY_MY_VIP("buyMyVip", "/v585/vip/vipPay", Cache.NO_CACHE),

    /**
     * 获取支付宝充值回馈
     */
    GET_ALIPAY_RESULT("getAlipayResult", "/alipay/isSuccess", Cache.NO_CACHE),

    /**
     * 获取其他支付回馈
     */
    GET_OTHER_PAY("getOtherPay", "/ltdx/order_585", Cache.NO_CACHE),

    /**
     * wx 支付回调
     */
    GET_WX_RESULT("getWXResult", "/wx/isSuccess", Cache.NO_CACHE),

    /**
     * 获取充值记录
     */
    GET_RECHARGE_RECORD("getRechargeRecord", "/v585/user/recharge", Cache.NO_CACHE),

    /**
     * 获取消费记录
     */
    GET_CONSUME_RECORD("getConsumeRecord", "/v585/user/consume", Cache.NO_CACHE),

    /**
     * 获取购买单章的信息
     */
    GET_BUY_CHAPTER("getBuyChapter", "/v585/pay/paySingle", Cache.NO_CACHE),

    /**
     * 购买章节
     */
    BUY_CHAPTER("buyChapter", "/v585/pay/orderPay", Cache.NO_CACHE),

    /**
     * 批量购买
     */
    GET_BATCH_CHAPTER("getBatchChapter", "/v585/pay/toPayBatch", Cache.NO_CACHE),

    /**
     * 获取用户账户信息
     */
    GET_USER_ACCOUNT("getUserAccount", "/v585/user/account", Cache.NO_CACHE),

    /**
     * 获取用户昵称头像
     */
    GET_SIMPLE_INFO("getSimpleInfo", "/v585/user/simpleInfo", Cache.NO_CACHE),

    /**
     * 获取记录信息
     */
    GET_RECORDS_INFO("getRecordsInfo", "/v585/user/recordsInfo", Cache.NO_CACHE),

    /**
     * 获取书籍详情
     */
    GET_BOOK_INFO("getBookInfo", "/v585/book/bookDetail", Cache.NO_CACHE),

    /**
     * 获取按类型分类数据
     */
    GET_CATEGORY_INFO("getCategoryInfo", "/v585/bookmall/category", Cache.NO_CACHE),

    /**
     * 获取分类详情书籍
     */
    GET_CATEGORY_DETAIL_INFO("getCategoryDetailInfo", "/v585/bookmall/category/flphAjax", Cache.NO_CACHE),

    /**
     * 分类查询搜索
     */
    GET_CATEGORY_SEARCH_INFO("getCategorySearchInfo", "/v585/bookmall/category/searchinit", Cache.NO_CACHE),

    /**
     * 获取注册礼包
     */
    GET_REGIST_GIFT("getRegistGift", "/v585/gift", Cache.NO_CACHE),

    /**
     * 领取奖励礼包
     */
    GET_AWARD_GIFT("getAwardGift", "/v585/gift/award", Cache.NO_CACHE);

    /**
     * This is a call name kept apart from the constant's own name, and the two need not match:
     * GET_PAY_RECHARGE carries "getPayType".
     */
    private String methodName;
    /**
     * The path is stored exactly as given, starting with "/". Some paths include a "/v585" segment
     * and some do not.
     */
    private String reqUrl;
    /**
     * This initial false is overwritten each time the constructor runs.
     */
    private boolean useCache = false;


    WebParamaters(String methodName, String reqUrl, Cache cache) {
        this.methodName = methodName;
        this.reqUrl = reqUrl;
        // The flag is true only when the argument is Cache.USE_CACHE. Any other value, including
        // null, gives false, because the comparison is by identity.
        useCache = Cache.USE_CACHE == cache;
    }


    public String getMethodName() {
        return this.methodName;
    }

    public String getReqUrl() {
        return this.reqUrl;
    }

    /**
     * For example, GET_TASK_CENTER returns true here and GET_TASK_MENU returns false.
     */
    public boolean useCache() {
        return this.useCache;
    }

}
