/*
 * Keeps one lazily created, shared set of drawing inputs (paint context, view, fonts, top offset,
 * tap zones and a flag) and draws a chapter purchase prompt from them. Callers set these inputs
 * through chained setters, then call builder() to get a DrawBuyChapterTips, fill in its texts and
 * call draw(). The builder holds only its own texts and reads the shared inputs when draw() runs,
 * so it always uses the latest values set. Each drawn element is one call to a DrawBuy constant's
 * draw method, made in a fixed order.
 */
package org.geometerplus.fbreader.fbreader;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;

import java.util.HashMap;
import java.util.List;

import org.geometerplus.zlibrary.core.fonts.FontEntry;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

public class DrawBuyView {

    /**
     * Volatile so the unlocked first check in with() sees a fully constructed instance once
     * another thread has published it.
     */
    private static volatile DrawBuyView mDrawBuyView;
    private ZLAndroidPaintContext contexts;
    private List<FontEntry> myFontEntry;
    private FBView mFBView;
    /**
     * Read by draw(), where true selects the full purchase layout and false the
     * network-unavailable layout.
     */
    private boolean mNeedPay;
    /**
     * 上半部分高度
     */
    private int topY;
    /**
     * FBview 点击区域
     */
    private HashMap<DrawBuy, TapZoneMap.RectangleZone> drawBuyRectangleZoneHashMap;

    /**
     * Private so with() is the only way to get an instance.
     */
    private DrawBuyView() {
        // no-op
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static DrawBuyView with() {
        if (null == mDrawBuyView) {
            synchronized (DrawBuyView.class) {
                if (null == mDrawBuyView) {
                    mDrawBuyView = new DrawBuyView();
                }
            }
        }
        return mDrawBuyView;
    }

    /**
     * Each setter stores into the shared instance and returns it, so calls can be chained; the
     * value then applies to every builder drawn afterwards.
     */
    public DrawBuyView setZLAndroidPaintContext(ZLAndroidPaintContext context) {
        this.contexts = context;
        return mDrawBuyView;
    }

    public DrawBuyView setFBView(FBView view) {
        this.mFBView = view;
        return mDrawBuyView;
    }

    public DrawBuyView setNeedPay(boolean pay) {
        this.mNeedPay = pay;
        return mDrawBuyView;
    }

    public DrawBuyView setTopY(int y) {
        this.topY = y;
        return mDrawBuyView;
    }

    public DrawBuyView setFontEntrys(List<FontEntry> entry) {
        this.myFontEntry = entry;
        return mDrawBuyView;
    }

    /**
     * Maps each tappable DrawBuy element to its tap zone; it must be set before draw(), since both
     * layouts call get on it.
     */
    public DrawBuyView setRectangleZone(HashMap<DrawBuy, TapZoneMap.RectangleZone> zoneHashMap) {
        this.drawBuyRectangleZoneHashMap = zoneHashMap;
        return mDrawBuyView;
    }

    /**
     * Each call returns a new set of texts, but all of them draw with the shared fields of this
     * single instance.
     */
    public DrawBuyChapterTips builder() {
        return new DrawBuyChapterTips();
    }

    /**
     * A non-static inner class, so its draw methods read the enclosing instance's current fields
     * rather than copies.
     */
    class DrawBuyChapterTips {
        private String currTopName;               // 页首/页尾文字
        private String mTitle;                    // 资源内容
        private String mPre;                      // 批量下载
        private String mByBook;                   //  按本购买  按章购买
        private String openVip;                   //  开通VIP
        private String hint;                      // 提示
        private String mPrice;                    // 本书价格/本章价格
        private String noWorkHint;                // 网络不可用
        private int payType;                      // 书籍支付类型
        private byte[] desc;

        /**
         * Defaults come from string resources: the label is per-chapter and the price text is
         * formatted with "10" and "100" until setmPrice replaces it.
         */
        public DrawBuyChapterTips() {
            mPre = GlobalApp.getInstance().getString(R.string.txt_buy_pre);
            openVip = GlobalApp.getInstance().getString(R.string.txt_buy_open_vip);
            mByBook = GlobalApp.getInstance().getString(R.string.txt_buy_by_chapter);
            noWorkHint = GlobalApp.getInstance().getString(R.string.txt_buy_no_work_hint);
            mPrice = GlobalApp.getInstance().getString(R.string.txt_buy_price, "10", "100");
        }

        public String getmTitle() {
            return mTitle;
        }

        public DrawBuyChapterTips setmTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public String getCurrTopName() {
            return currTopName;
        }

        public DrawBuyChapterTips setCurrTopName(String currTopName) {
            this.currTopName = currTopName;
            return this;
        }

        public String getmPrice() {
            return mPrice;
        }

        /**
         * Both prices are substituted into the same format resource, replacing the constructor's
         * default text.
         */
        public DrawBuyChapterTips setmPrice(String vipPrice, String copperPrice) {
            this.mPrice = GlobalApp.getInstance().getString(R.string.txt_buy_price, vipPrice, copperPrice);
            return this;
        }

        public String getmByBook() {
            return mByBook;
        }

        /**
         * Type 2 selects the by-book label and a hint; any other value, 0 included, selects the
         * per-chapter label and clears the hint to "".
         */
        public DrawBuyChapterTips setmByBookType(int bookType) {
            switch (bookType) {
                case 2:
                    this.mByBook = GlobalApp.getInstance().getString(R.string.txt_buy_by_books);
                    this.hint = GlobalApp.getInstance().getString(R.string.txt_buy_hint);
                    break;
                default:
                    this.mByBook = GlobalApp.getInstance().getString(R.string.txt_buy_by_chapter);
                    this.hint = "";
                    break;
            }
            return this;
        }

        public String getmPre() {
            return mPre;
        }

        public void setmPre(String mPre) {
            this.mPre = mPre;
        }

        public String getOpenVip() {
            return openVip;
        }

        public int getPayType() {
            return payType;
        }

        /**
         * A value of 2 leaves the batch purchase button out of drawNetwork.
         */
        public DrawBuyChapterTips setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        public void setOpenVip(String openVip) {
            this.openVip = openVip;
        }

        public byte[] getDesc() {
            return desc;
        }

        public void setDesc(byte[] desc) {
            this.desc = desc;
        }

        /**
         * The layout is picked from the shared mNeedPay flag, passed to the parameter named
         * hasNet.
         */
        public void draw() {
            draw(mNeedPay);
        }

        private void draw(boolean hasNet) {
            if (hasNet) {
                drawNetwork();
            } else {
                drawNoNetwork();
            }
        }

        /**
         * Draws only the title and a refresh button; the refresh button alone gets a tap zone from
         * the map.
         */
        private void drawNoNetwork() {
            DrawBuy.DRAW_TITLE.draw(mFBView, contexts, topY, currTopName, currTopName, myFontEntry, null);
            DrawBuy.NO_NET_WORK_REFRESH.draw(mFBView, contexts, topY, currTopName,
                    noWorkHint, myFontEntry, drawBuyRectangleZoneHashMap.get(DrawBuy.NO_NET_WORK_REFRESH));
        }

        /**
         * Elements are drawn in sequence, so the shadow is laid over the content and the price and
         * buttons come after it. The price call passes the hint where the other calls pass
         * currTopName. Only the buy, batch buy and VIP buttons receive tap zones.
         */
        private void drawNetwork() {
            // 标题
            DrawBuy.DRAW_TITLE.draw(mFBView, contexts, topY, currTopName, currTopName, myFontEntry, null);
            // 内容
            DrawBuy.DRAW_CONTENT.draw(mFBView, contexts, topY, currTopName, mTitle, myFontEntry, null);
            // 半透明阴影
            DrawBuy.DRA_SHADOW.draw(mFBView, contexts, topY, currTopName, "", myFontEntry, null);
            // 价格
            DrawBuy.DRAW_PRICE.draw(mFBView, contexts, topY, hint, mPrice, myFontEntry, null);
            // 购买
            DrawBuy.DRAW_BUY.draw(mFBView, contexts, topY, currTopName, mByBook,
                    myFontEntry, drawBuyRectangleZoneHashMap.get(DrawBuy.DRAW_BUY));
            // 批量购买
            if (payType != 2) {
                // Drawn for every payType except 2; when it is skipped, its zone is not looked up.
                DrawBuy.DRAW_BATCH_BUY.draw(mFBView, contexts, topY, currTopName, mPre,
                        myFontEntry, drawBuyRectangleZoneHashMap.get(DrawBuy.DRAW_BATCH_BUY));
            }
            // 分割线
            DrawBuy.DRAW_LINE.draw(mFBView, contexts, topY, currTopName, "", myFontEntry, null);
            // 开通VIP
            DrawBuy.DRAW_OPEN_VIP.draw(mFBView, contexts, topY, currTopName, openVip,
                    myFontEntry, drawBuyRectangleZoneHashMap.get(DrawBuy.DRAW_OPEN_VIP));
        }
    }

}
