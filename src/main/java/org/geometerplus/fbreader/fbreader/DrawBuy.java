/*
 * Paints the parts of a chapter-purchase overlay and a no-network page onto a reading canvas, one
 * enum constant per part, each overriding draw. The caller passes the same paint context and
 * layout values to each constant, and the meaning of the buy string changes from constant to
 * constant. Most vertical positions are measured up from the canvas bottom through getNewTopY, not
 * from top. Colours and bitmaps follow the current read style, picked from parallel arrays through
 * ReadStyleManager.getByStyle. Font, colour and line width set on the context stay set, so a
 * constant that measures or draws text without calling setFont uses whatever font was set last.
 */
package org.geometerplus.fbreader.fbreader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.reader.ui.view.readmenu.ReadStyleManager;
import com.cysanor.common.utils.DensityUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.geometerplus.zlibrary.core.fonts.FontEntry;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

public enum DrawBuy {

    /**
     * Draws the chapter name in bold at the user font size plus 5dip, cut to roughly one line.
     */
    DRAW_TITLE() {
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {
            canvas.setFont(fontEntry, (int) DensityUtils.dip2px(GlobalApp.getInstance(), ReadSettings.getFontSize() + 5), true, false, false, false);
            final int leftMargin = bookTextView.getLeftMargin() + 10;
            int sCharWdith = canvas.getStringWidth("列");
            // Estimates how many characters fit by dividing the free width by the width of one CJK
            // sample glyph, plus one. For example, a 1080px canvas with a 40px margin gives
            // leftMargin 50, a free width of 1080-50-40=990, and with 60px glyphs 16+1=17
            // characters.
            int lineWidth = (canvas.getWidth() - leftMargin - bookTextView.getLeftMargin()) / sCharWdith + 1;
            // Caps the count at the name's length so substring cannot run past the end of the
            // string.
            int strLength = lineWidth > chapterName.length() ? chapterName.length() : lineWidth;
            String title = chapterName.substring(0, strLength);
            int width = canvas.getStringWidth(title);
            // The baseline sits three text heights below top.
            canvas.drawString(leftMargin, canvas.getStringHeight() * 3 + top, title);
        }
    },
    /**
     * Lays out the buy text one character at a time on a fixed grid. Every glyph advances x by the
     * sample glyph's width, whatever its real width.
     */
    DRAW_CONTENT() {
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {
            canvas.setFont(fontEntry, (int) DensityUtils.dip2px(GlobalApp.getInstance(), ReadSettings.getFontSize()), false, false, false, false);
            // Starts 81dip below the title baseline, using the same three-line offset as
            // DRAW_TITLE.
            int mBuyVerticalCoordinate = (int) (canvas.getStringHeight() * 3 + top + DensityUtils.dip2px(GlobalApp.getInstance(), 81));
            final int lineGap = canvas.getStringHeight() + canvas.getDescent();
            int mParaWidth = canvas.getStringWidth("列");
            final int width = canvas.getWidth() - bookTextView.getLeftMargin() * 2;
            char[] mywords = buy.toCharArray();
            StringBuffer line = new StringBuffer();
            int x = bookTextView.getLeftMargin();
            for (char word : mywords) {
                // A carriage return moves to a new line spaced by lineGap only. The '\r' itself is
                // still passed to drawString at the start of that new line.
                if (word == '\r') {
                    line = new StringBuffer();
                    mBuyVerticalCoordinate += lineGap;
                    x = bookTextView.getLeftMargin();
                }
                canvas.drawString(x, mBuyVerticalCoordinate, word + "");
                x += mParaWidth;
                line.append(word);
                // Wraps once x passes the canvas width minus both margins. A wrapped line steps
                // down further than an explicit break, because it adds a second descent and the
                // user line spacing.
                if (x > width) {
                    line = new StringBuffer();
                    mBuyVerticalCoordinate += (canvas.getStringHeight() + canvas.getDescent() * 2 + DensityUtils.dip2px(GlobalApp.getInstance(), ReadSettings.getLineSpace()));
                    x = bookTextView.getLeftMargin();
                }
            }
        }
    },
    /**
     * Fades the page out above the purchase area with a gradient that reaches from one line plus
     * 60dip above the getNewTopY anchor down past the bottom.
     */
    DRA_SHADOW() {
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {
            int lineH = (int) (canvas.getStringHeight() + canvas.getDescent() + DensityUtils.dip2px(GlobalApp.getInstance(), ReadSettings.getLineSpace()));
            int leftToRight = getNewTopY(canvas);
            int bg1 = ReadStyleManager.getColorRes(ReadSettings.getReadStyle(), ReadStyleManager.OBJ_TYPE.READ);
            // Clearing the top byte gives the same background colour with zero alpha, so the
            // gradient starts fully transparent. For example, 0xFFF5E8C8 becomes 0x00F5E8C8.
            int otherColor = GlobalApp.getInstance().getResources().getColor(bg1) & 0x00ffffff;
            int endColor = GlobalApp.getInstance().getResources().getColor(bg1);
            // One transparent stop is followed by four opaque stops of the background colour.
            int[] bg = new int[]{otherColor, endColor, endColor, endColor, endColor};
            canvas.paintStyle(0, (int) (leftToRight - lineH - DensityUtils.dip2px(GlobalApp.getInstance(), 60)), canvas.getWidth(), leftToRight + canvas.getHeight(), bg);
        }
    }, DRAW_PRICE() {
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {
            // Needs buy in the form "old|new" with at least one '|', otherwise price[1] throws.
            // Each side is a space-separated run of words and numbers. The pipe is escaped because
            // split takes a regex.
            int v = getNewTopY(canvas);
            canvas.setFont(fontEntry, (int) DensityUtils.dip2px(GlobalApp.getInstance(), 10), false, false, false, false);
            String oldPrice = "";
            String newPrice = "";
            String price[] = buy.split("\\|");
            oldPrice = price[0];
            newPrice = price[1];
            String option[] = oldPrice.split(" ");
            // chapterName is drawn centred in a 10dip font, 20dip above the height of one price
            // line over the anchor.
            canvas.drawString((canvas.getWidth() - canvas.getStringWidth(chapterName)) / 2, v - canvas.getStringHeight() - (int) DensityUtils.dip2px(GlobalApp.getInstance(), 20), chapterName);
            canvas.setFont(fontEntry, (int) DensityUtils.dip2px(GlobalApp.getInstance(), 15), false, false, false, false);
            // The two halves are measured joined, without the separator, and the result is used
            // only to centre the starting x.
            int lineWidth = canvas.getStringWidth(oldPrice + newPrice);
            int start = (canvas.getWidth() - lineWidth) / 2;
            String option2[] = newPrice.split(" ");
            // Matches tokens made only of digits. Empty tokens never reach it, because drawPrices
            // handles them first.
            Pattern p = Pattern.compile("[0-9]*"); // 正则表达式
            // Each step returns the x where it stopped, so the old price, the divider and the new
            // price follow on from one another.
            start = drawPrices(option, start, v, canvas, p);
            start = drawVerticalLine(start, v, canvas);
            drawPrices(option2, start, v, canvas, p);
        }

        /**
         * 画竖向的线 分隔符
         */
        private int drawVerticalLine(int start, int v, ZLAndroidPaintContext canvas) {
            // Draws a spaced divider and returns the x after it. Two spaces of padding come before
            // the 1dip line and two after it. The second padding is drawn at the returned x but is
            // not added to it.
            canvas.setLineColor(new ZLColor(getCurrentColor()));
            canvas.drawString(start, v, "  ");
            start += canvas.getStringWidth("  ");
            //画直线
            int drawMidLineColor = getLineColor();
            canvas.setLineColor(new ZLColor(drawMidLineColor));
            canvas.setLineWidth((int) DensityUtils.dip2px(GlobalApp.getInstance(), 1));
            // The line runs from 18px below the top of the text height to 5px above the baseline.
            canvas.drawLine(start, v - canvas.getStringHeight() + 18, start, v - 5);
            start += canvas.getStringWidth("  ");
            canvas.drawString(start, v, "  ");
            //恢复参数
            canvas.setLineWidth((int) DensityUtils.dip2px(GlobalApp.getInstance(), 1));
            return start;
        }

        /**
         * 画价钱
         */
        private int drawPrices(String[] option, int start, int v, ZLAndroidPaintContext canvas, Pattern p) {
            // Each token gets its colour by type. For "Price 100 coins", "Price" and "coins" use
            // getProColor, and "100 " uses getCurrentColor with a space appended. An empty token,
            // which consecutive spaces produce, only adds one space's width.
            for (String a : option) {
                if (TextUtils.isEmpty(a)) {
                    canvas.drawString(start, v, " ");
                    start += canvas.getStringWidth(" ");
                    continue;
                }
                Matcher m = p.matcher(a);
                if (m.matches()) {//是数字
                    canvas.setTextColor(new ZLColor(getCurrentColor()));
                    canvas.drawString(start, v, a + " ");
                    start += canvas.getStringWidth(a + " ");
                } else {
                    //文字
                    canvas.setTextColor(new ZLColor(getProColor()));
                    canvas.drawString(start, v, a);
                    start += canvas.getStringWidth(a);
                }
            }
            return start;
        }
    }, DRAW_BUY() {
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {
            // Draws the main buy button 54dip below the anchor: bold 16dip text inside a rounded
            // outline, with its tap area stored in mBuyRec.
            int v = getNewTopY(canvas);
            int mBuyVerticalCoordinate = (int) (v + DensityUtils.dip2px(GlobalApp.getInstance(), 54));
            // The text width is measured before the 16dip font is set, so centring uses the font
            // left by the previous call.
            int start = (canvas.getWidth() - canvas.getStringWidth(buy)) / 2;
            canvas.setFont(fontEntry, (int) DensityUtils.dip2px(GlobalApp.getInstance(), 16), true, false, false, false);
            ZLColor nostalgiaTextColor = new ZLColor(getCurrentColor());
            canvas.setTextColor(nostalgiaTextColor);
            canvas.setLineColor(nostalgiaTextColor);
            canvas.drawString(start, mBuyVerticalCoordinate, buy);
            canvas.setFont(fontEntry, (int) DensityUtils.dip2px(GlobalApp.getInstance(), 15), false, false, false, false);
            canvas.setLineWidth(DensityUtils.dip2px(GlobalApp.getInstance(), 0.5f));
            // The outline is inset 16dip on each side and runs from 27dip above the baseline to
            // 14dip below it, with a 20dip corner radius.
            canvas.drawRoundRectangle((int) DensityUtils.dip2px(GlobalApp.getInstance(), 16), (int) (mBuyVerticalCoordinate - DensityUtils.dip2px(GlobalApp.getInstance(), 27)),
                    (int) (canvas.getWidth() - DensityUtils.dip2px(GlobalApp.getInstance(), 16)), (int) (mBuyVerticalCoordinate + DensityUtils.dip2px(GlobalApp.getInstance(), (14))), DensityUtils.dip2px(GlobalApp.getInstance(), 20));
            // Passes the same left and top as the outline, then the right edge and a fixed 50dip
            // as the last two values.
            mBuyRec.setRect((int) DensityUtils.dip2px(GlobalApp.getInstance(), 16), (int) (mBuyVerticalCoordinate - DensityUtils.dip2px(GlobalApp.getInstance(), 27)),
                    (int) (canvas.getWidth() - DensityUtils.dip2px(GlobalApp.getInstance(), 16)), (int) DensityUtils.dip2px(GlobalApp.getInstance(), 50));
        }
    }, DRAW_BATCH_BUY() {
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {
            // Draws a smaller 12dip link with a chevron 38dip below the DRAW_BUY baseline.
            int v = getNewTopY(canvas);
            int mBuyVerticalCoordinate = (int) (v + DensityUtils.dip2px(GlobalApp.getInstance(), 54));
            mBuyVerticalCoordinate += DensityUtils.dip2px(GlobalApp.getInstance(), 38);
            canvas.setFont(fontEntry, (int) DensityUtils.dip2px(GlobalApp.getInstance(), 12), false, false, false, false);
            int start = (canvas.getWidth() - canvas.getStringWidth(buy)) / 2;
            canvas.drawString(start, mBuyVerticalCoordinate, buy);
            // Here the last two values are the text width and its height plus 30px.
            mBuyRec.setRect(start, mBuyVerticalCoordinate - canvas.getStringHeight(),
                    canvas.getStringWidth(buy), canvas.getStringHeight() + 30);
            // The chevron starts 5dip right of the text end. Two 1dip strokes run from near the
            // text top out 5dip to mid-height and back to the baseline.
            int star = start + canvas.getStringWidth(buy);
            int tempHeight = 5;
            int tempWith = (int) DensityUtils.dip2px(GlobalApp.getInstance(), 5);
            canvas.setLineWidth((int) DensityUtils.dip2px(GlobalApp.getInstance(), 1));
            canvas.drawLine(star + tempWith, mBuyVerticalCoordinate - canvas.getStringHeight() + tempHeight + 5,
                    star + tempWith + tempWith, mBuyVerticalCoordinate - canvas.getStringHeight() / 2 + tempHeight);
            canvas.drawLine(star + tempWith + tempWith, mBuyVerticalCoordinate - canvas.getStringHeight() / 2 + tempHeight,
                    star + tempWith, mBuyVerticalCoordinate);
        }
    },
    DRAW_LINE() {// 横线
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {
            // Draws a 1px full-width rule 50dip above the bottom, the top edge of the strip that
            // DRAW_OPEN_VIP fills.
            int v = (int) (canvas.getHeight() - DensityUtils.dip2px(GlobalApp.getInstance(), 50));
            int drawMidLineColor = getLineColor();
            canvas.setLineColor(new ZLColor(drawMidLineColor));
            canvas.setLineWidth(1.0f);
            canvas.drawLine(0, v, canvas.getWidth(), v);
        }
    },
    DRAW_OPEN_VIP() {
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {
            // Draws a logo, then buy text and a chevron, in the bottom 50dip strip, 30dip below
            // the strip's top.
            ZLColor tColor = new ZLColor(getCUrrentOpenVipColor());
            canvas.setTextColor(tColor);
            canvas.setLineColor(tColor);
            // Measured in the font already set on the context, since this constant never calls
            // setFont.
            int lineWidth = canvas.getStringWidth(buy);
            int bottom = (int) (canvas.getHeight() - DensityUtils.dip2px(GlobalApp.getInstance(), 50));
            int v = (int) (bottom + DensityUtils.dip2px(GlobalApp.getInstance(), 30));
            int start = (canvas.getWidth() - lineWidth) / 2;
            // The whole bottom strip becomes the tap area, not just the text.
            mBuyRec.setRect(0, (int) (canvas.getHeight() - DensityUtils.dip2px(GlobalApp.getInstance(), 50)), (int) canvas.getWidth(), canvas.getHeight());
            // The text starts after the logo plus a 5dip gap. The logo begins at the centred x, so
            // the whole group sits right of centre by that amount.
            start = onDrawBitmap(canvas, start, v);
            canvas.drawString(start, v, buy);
            //画箭头
            int tempHeight = 5;
            int tempWith = (int) DensityUtils.dip2px(GlobalApp.getInstance(), 5);
            canvas.setLineWidth((int) DensityUtils.dip2px(GlobalApp.getInstance(), 1));
            canvas.drawLine(start + lineWidth + tempWith, v - canvas.getStringHeight() + tempHeight + 5,
                    start + lineWidth + tempWith + tempWith, v - canvas.getStringHeight() / 2 + tempHeight);
            canvas.drawLine(start + lineWidth + tempWith + tempWith, v - canvas.getStringHeight() / 2 + tempHeight,
                    start + lineWidth + tempWith, v);
        }

        // Draws the style's VIP logo with its bottom on baseline v and returns the x 5dip past its
        // right edge. The bitmap is decoded fresh on each call and recycled right after drawing.
        public int onDrawBitmap(ZLAndroidPaintContext canvas, int start, int v) {
            Bitmap vipLogo = getCurrentLogo();
            int width = vipLogo.getWidth();
            int left = width + start;
            canvas.drawBitmap(new Rect(start, v - vipLogo.getHeight(), left, v), vipLogo);
            vipLogo.recycle();
            return (int) (left + DensityUtils.dip2px(GlobalApp.getInstance(), 5));
        }
    },
    NO_NET_WORK_REFRESH() {
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {
            // Draws the no-network page: a centred logo, a message 50dip below the logo, and a
            // retry button 50dip below that.
            int start = 0;
            start = onDrawBitmap(canvas, start, 0);
            canvas.setFont(fontEntry, (int) DensityUtils.dip2px(GlobalApp.getInstance(), 14), false, false, false, false);
            int logWidth = (canvas.getWidth() - canvas.getStringWidth(buy)) / 2;
            int bottom = start;
            float logEnd = DensityUtils.dip2px(GlobalApp.getInstance(), 50);
            int stringheight = canvas.getStringHeight();
            // The message baseline is the logo's bottom, at mid-height, plus 50dip and one text
            // height.
            int bottom1 = (int) (bottom + (logEnd + stringheight));
            canvas.setTextColor(new ZLColor(getCurrentNoWorkColor()));
            canvas.drawString(logWidth, bottom1, buy);
            ZLColor refreshColor = new ZLColor(getCurrentNoWorkRefreshColor());
            canvas.setTextColor(refreshColor);
            canvas.setLineColor(refreshColor);
            int start1 = (int) (bottom1 + DensityUtils.dip2px(GlobalApp.getInstance(), 50));
            String refresh = "重试";
            int start2 = (canvas.getWidth() - canvas.getStringWidth(refresh)) / 2;
            canvas.drawString(start2, start1, refresh);
            canvas.setLineWidth(DensityUtils.dip2px(GlobalApp.getInstance(), 1));
            // The retry button is a fixed 100dip wide, centred, and spans 22dip above to 12dip
            // below its label baseline.
            int left = (int) ((canvas.getWidth() - DensityUtils.dip2px(GlobalApp.getInstance(), 100)) / 2);
            int right = (int) (left + DensityUtils.dip2px(GlobalApp.getInstance(), 100));
            canvas.drawRoundRectangle(left, (int) (start1 - DensityUtils.dip2px(GlobalApp.getInstance(), 22)), right, (int) (start1 + DensityUtils.dip2px(GlobalApp.getInstance(), 12)), DensityUtils.dip2px(GlobalApp.getInstance(), 20));
            // Of all the constants, only this one tolerates a null mBuyRec.
            if (mBuyRec != null) {
                mBuyRec.setRect(left, (int) (start1 - DensityUtils.dip2px(GlobalApp.getInstance(), 27)),
                        right, (int) DensityUtils.dip2px(GlobalApp.getInstance(), 50));
            }
        }

        // Centres the no-network logo horizontally with its bottom at half the canvas height, and
        // returns that y. v is not read, and start narrows the centring width. It is 0 in the one
        // call shown.
        private int onDrawBitmap(ZLAndroidPaintContext canvas, int start, int v) {
            Bitmap notWorkLogo = getNotWorkLogo();
            int bottom = canvas.getHeight() / 2;
            int w = (canvas.getWidth() - notWorkLogo.getWidth() - start) / 2;
            canvas.drawBitmap(new Rect(w, bottom - notWorkLogo.getHeight(), notWorkLogo.getWidth() + w, bottom), notWorkLogo);
            notWorkLogo.recycle();
            return bottom;
        }
    },
    /**
     * Draws nothing.
     */
    NOT_NET_WORK_SETTING() {
        @Override
        public void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec) {

        }
    },;
    /**
     * Enum instance fields, so each constant holds its own copy. Each array is indexed by
     * ReadStyleManager.getByStyle for the current read style. This one and the style-colour arrays
     * have seven entries.
     */
    private int[] unWorkLogos = {R.drawable.un_night_state_no_read_net, R.drawable.common_state_no_read_net,
            R.drawable.un_peachblossom_state_no_read_net, R.drawable.un_comfort_state_no_read_net, R.drawable.un_quiet_state_no_read_net,
            R.drawable.un_nostalgia_state_no_read_net, R.drawable.common_state_no_read_net};
    /**
     * Index 0 is used only for the NIGHT style, and index 1 for every other style.
     */
    private int[] vipLogos = {R.drawable.icon_vip_logo_black, R.drawable.icon_vip_logo_light};
    /**
     * Colours are packed ARGB ints. They show as negative decimals because the alpha byte is set.
     */
    private int[] textColors = new int[]{-16758131, -14190850, -5040361, -13658768, -15899224, -5286144, -13658768};
    private int[] openVipColors = new int[]{-16758131, -21930, -5040361, -13658768, -15899224, -5286144, -13658768};
    private int[] noWorkTextColors = new int[]{-16758131, -6710887, -5611938, -13405862, -13805189, -6595039, -5611938};
    private int[] noWorkTextRefreshColors = new int[]{-16758131, -14190850, -5810088, -13405862, -13805189, -6595039, -5611938};
    //横线
    private int[] hLine = new int[]{-13421773, -1118482, -4754573, -5979226, -9137215,
            -4754573, -5286144, -13658768, -13658768};
    //非数字文字的颜色
    private int[] proTextColor = new int[]{-11184811, -13421773, -11918819, -15184069, -15517867, -11914723, -11914723};

    /**
     * Shared anchor for the purchase area: height minus 246dip plus 41dip, which is 205dip above
     * the bottom. At density 3 on a 1920px canvas that is 1920-738+123=1305.
     */
    protected int getNewTopY(ZLAndroidPaintContext canvas) {
        int v = (int) (canvas.getHeight() - DensityUtils.dip2px(GlobalApp.getInstance(), 246) + DensityUtils.dip2px(GlobalApp.getInstance(), 41));
        return v;
    }

    @ColorInt
    protected int getCurrentColor() {
        ReadStyle mReadStyle = ReadSettings.getReadStyle();
        int color = ReadStyleManager.getByStyle(textColors, mReadStyle);
        return color;
    }

    @ColorInt
    protected int getCurrentNoWorkColor() {
        ReadStyle mReadStyle = ReadSettings.getReadStyle();
        int color = ReadStyleManager.getByStyle(noWorkTextColors, mReadStyle);
        return color;
    }

    @ColorInt
    protected int getCUrrentOpenVipColor() {
        ReadStyle mReadStyle = ReadSettings.getReadStyle();
        int color = ReadStyleManager.getByStyle(openVipColors, mReadStyle);
        return color;
    }

    @ColorInt
    protected int getCurrentNoWorkRefreshColor() {
        ReadStyle mReadStyle = ReadSettings.getReadStyle();
        int color = ReadStyleManager.getByStyle(noWorkTextRefreshColors, mReadStyle);
        return color;
    }

    @ColorInt
    protected int restoreColor() {
        return -15517867;
    }

    /**
     * Falls back to the common drawable if the style lookup throws. The exception is swallowed.
     * The bitmap is newly decoded each call, and the caller recycles it.
     */
    protected Bitmap getNotWorkLogo() {
        ReadStyle mReadStyle = ReadSettings.getReadStyle();
        int defValue = R.drawable.common_state_no_read_net;
        try {
            defValue = ReadStyleManager.getByStyle(unWorkLogos, mReadStyle);
        } catch (Exception e) {
        }
        Bitmap notNetLogo = BitmapFactory.decodeResource(GlobalApp.getInstance().getResources(), defValue);
        return notNetLogo;
    }

    /**
     * Decodes a new bitmap on every call, which lets onDrawBitmap recycle it safely after use.
     */
    protected Bitmap getCurrentLogo() {
        Bitmap logo = null;
        if (ReadSettings.getReadStyle() == ReadStyle.NIGHT) {
            logo = BitmapFactory.decodeResource(GlobalApp.getInstance().getResources(), vipLogos[0]);
        } else {
            logo = BitmapFactory.decodeResource(GlobalApp.getInstance().getResources(), vipLogos[1]);
        }
        return logo;
    }

    @ColorInt
    protected int getLineColor() {
        ReadStyle mReadStyle = ReadSettings.getReadStyle();
        return ReadStyleManager.getByStyle(hLine, mReadStyle);
    }

    @ColorInt
    protected int getProColor() {
        ReadStyle mReadStyle = ReadSettings.getReadStyle();
        return ReadStyleManager.getByStyle(proTextColor, mReadStyle);
    }

    /**
     * top is read only by DRAW_TITLE and DRAW_CONTENT, and chapterName only by DRAW_TITLE and
     * DRAW_PRICE. DRAW_BUY, DRAW_BATCH_BUY, DRAW_OPEN_VIP and NO_NET_WORK_REFRESH write their tap
     * area into mBuyRec, and only the last of these allows it to be null.
     */
    public abstract void draw(FBView bookTextView, ZLAndroidPaintContext canvas, int top, String chapterName, String buy, List<FontEntry> fontEntry, TapZoneMap.RectangleZone mBuyRec);
}
